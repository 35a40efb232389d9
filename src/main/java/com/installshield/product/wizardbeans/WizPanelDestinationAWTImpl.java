package com.installshield.product.wizardbeans;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;
import com.installshield.wizard.awt.FlowLabel;
import com.installshield.wizard.awt.Spacing;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizardx.ui.DirectoryBrowser;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;

/**
 * Presents the user with a GUI representation of the Destination panel.
 */
public class WizPanelDestinationAWTImpl extends DefaultAWTWizardPanelImpl implements ActionListener, TextListener {
    private Panel captionPane = null;
    private FlowLabel caption = null;
    private TextField destination = null;
    private Button browse = null;
    
  /**
   * Initializes the panel.
   *
   * @param event the event triggering the panel's initialization
   */
  public void initialize(WizardBeanEvent event) {
    super.initialize(event);

    getContentPane().add(Spacing.createVerticalSpacing(6));
    
    getContentPane().setLayout(new ColumnLayout());

    getContentPane().add(captionPane = new Panel(), ColumnConstraints.createHorizontalFill());
    captionPane.setLayout(new ColumnLayout());
    caption = new FlowLabel();
    
    refreshDestinationCaption();

    getContentPane().add(destination = new TextField(), ColumnConstraints.createHorizontalFill());
    // Every edit is pushed into the panel model through textValueChanged, so the model's
    // destination always follows the field.
    destination.addTextListener(this);
    refreshDestination();

    getContentPane().add(Spacing.createVerticalSpacing(4));

    getContentPane().add(browse = new Button(), ColumnConstraints.createRightAlign());
    browse.addActionListener(this);
    refreshBrowseCaption();
  }
  
  /**
   * Refreshes the destination from the panel.
   *
   * @param event the event triggering this method
   */
  public void entering(WizardBeanEvent event) {
    refreshDestination();
  }
  
  /**
   * Sets the destination field from the contained panel.
   */
  private void refreshDestination() {
    destination.setText(resolveString(getDP().getDestination()));
  }

  /**
   * Respond to property change notifications from the
   * model.  We only want to react for the destination
   * caption and browse button caption properties.
   *
   * @param property the name of the property that registered a change notification
   */
  public void propertyChanged(String property) {
    super.propertyChanged(property);

    if(property.equals("destinationCaption"))
      refreshDestinationCaption();
    else if(property.equals("browseCaption"))
      refreshBrowseCaption();
  }  
  
  /**
   * Update the destination caption on the GUI.
   */
  private void refreshDestinationCaption() {
    // The pane is cleared first, so an empty caption leaves it with no label and no extra spacing.
    captionPane.removeAll();

    String capStr = MnemonicString.stripMn(resolveString(getDP().getDestinationCaption()));

    if(capStr.length() > 0) {
      caption.setText(capStr);

      captionPane.add(caption, ColumnConstraints.createHorizontalFill());
      captionPane.add(Spacing.createVerticalSpacing(4));

      caption.validate();
      caption.repaint();
    }
  } 
  
  private void refreshBrowseCaption() {
    // put some padding around the caption so it appears less cramped inside the button
    browse.setLabel("  " + MnemonicString.stripMn(resolveString(getDP().getBrowseCaption())) + "  ");
  }
    
  /**
   * Called when the user clicks the browse button.
   *
   * @param event the action event triggered by the browse button's
   *              being clicked
   */
  public void actionPerformed(ActionEvent event) {
    // get parent frame
    Component c = getParent();
    // Walks up to the enclosing Frame to use as the browser's owner. The result is null if there
    // is none.
    while(c != null && !(c instanceof Frame))
      c = c.getParent();
    
    try {
      DirectoryBrowser  dirBrowser = new DirectoryBrowser(
                       (Frame)c,
                       LocalizedStringResolver.resolve(
                            "com.installshield.wizardx.i18n.WizardXResources",
                            "DirectoryInputComponent.selectDirectory"),
                       null,
                       (FileService)getPanel().getServices().getService("fileService"),
                       LocalizedStringResolver.resolve(
                            "com.installshield.wizardx.i18n.WizardXResources",
                            "DirectoryBrowser.Folder"));
      dirBrowser.setSelectionType(1);
      // begin first browing at the destination directory 
      dirBrowser.setInitialDirectory(destination.getText());
      dirBrowser.run();
      // A null result leaves the field unchanged.
      if(dirBrowser.dirName() != null) {
          destination.setText(dirBrowser.dirName());
      }
    }
    catch( Exception e ) {
      getPanel().logEvent( this, "ERROR", e );
    }
  }
    
	private WizPanelDestination getDP() {
	    return (WizPanelDestination)getPanel();
	}
	
  public void textValueChanged(TextEvent e) {
	  getDP().setDestination( destination.getText() );
  }
  
  /**
   * Registers the directory browser and its inner classes so they are packaged with the AWT panel.
   */
  public void build( WizardBuilderSupport support ) {
	  try {
		  support.putClass( DirectoryBrowser.class.getName() );
		  support.putClass( "com.installshield.wizardx.ui.DirectoryBrowser$1" );
		  support.putClass( DirectoryBrowser.IconBase11.class.getName() );
		  support.putClass( DirectoryBrowser.IconListBox11.class.getName() );
		  support.putClass( DirectoryBrowser.DirTextDisplay.class.getName() );
		  support.putClass( DirectoryBrowser.FileStructure.class.getName() );
		  support.putClass( DirectoryBrowser.Comparator.class.getName() );
		  support.putClass( "com.installshield.product.wizardbeans.WizPanelDestinationAWTImpl$CustomTextListener" );
		  support.putClass( "com.installshield.product.wizardbeans.WizPanelDestinationAWTImpl$CustomKeyListener" );
	  }
	  catch( IOException e ) {
		  support.logEvent( this, "ERROR", e );
		  e.printStackTrace();
	  }
  }
}
