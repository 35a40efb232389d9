/*
 * Asks on the console for the install destination, printing a localized title and prompt line,
 * offering the panel's current destination (or "/" when blank) as the default, and writing the
 * answer back with setDestination.
 */
package com.installshield.product.wizardbeans;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class WizPanelDestinationConsoleImpl extends DefaultConsoleWizardPanelImpl {

  protected void consoleInteraction(TTYDisplay tty){
  
      WizPanelDestination panel = (WizPanelDestination)getPanel();

      // show default destination
      String destination = panel.getDestination();
      if (destination.trim().length() == 0) {
	    // A blank or whitespace-only destination becomes "/", so the prompt always shows a
	    // default.
	    destination = "/";
      }

	String productName=resolveString("$P(displayName)");

    // Same title text, with the product's display name, that getOptionsTemplateEntries builds.
    tty.printLine(LocalizedStringResolver.resolve(
      "com.installshield.product.i18n.ProductResources",
      "DestinationPanel.ote1Title", new String[] { productName }));
    tty.printLine();
	
	tty.printLine(
		LocalizedStringResolver.resolve(
		"com.installshield.product.i18n.ProductResources",
		"DestinationPanel.consolePrompt") + ".");

      tty.printLine();

      // Mnemonic markers are stripped so the caption prints as plain text.
      String destinationCaption =
                MnemonicString.stripMn(resolveString(((WizPanelDestination)getPanel()).getDestinationCaption()));

      // prompt
      destination = tty.prompt(
                                    destinationCaption,
                                    destination
                                    );

      // set it again in the panel
      panel.setDestination(destination);
    }
}
