// Stand-in for the installer framework: the console view of a wizard panel.
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardPanel;

public class DefaultConsoleWizardPanelImpl {
    private WizardPanel panel;

    public void setPanel(WizardPanel panel) {
        this.panel = panel;
    }

    public WizardPanel getPanel() {
        return panel;
    }

    public String resolveString(String s) {
        return panel.resolveString(s);
    }

    protected void consoleInteraction(TTYDisplay tty) {
    }

    /** Called by the wizard each time the panel is shown on the console. */
    public void interact(TTYDisplay tty) {
        consoleInteraction(tty);
    }
}
