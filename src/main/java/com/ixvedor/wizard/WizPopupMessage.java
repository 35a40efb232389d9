/*
 * Wizard action that shows a modal warning dialog with one button, labelled by the ok resource.
 * The message is ShowMessage after the wizard resolves it, and the title is the frameName
 * resource.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

    public class WizPopupMessage extends WizardAction
{
	ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");

	public String getShowMessage()
	{
        return ShowMessage;
	}

	public void setShowMessage(String message)
	{
	    ShowMessage = message;
	}

	/**
	 * Default text, replaced through setShowMessage; it is set at construction even though it is
	 * declared after its accessors.
	 */
	private String ShowMessage = "AlliedView-EMS";


    public void execute(WizardBeanEvent event) 
	{
		Object[] options = { rscBundleInstall.getString("ok"), };

		JOptionPane.showOptionDialog(
                             null,resolveString(ShowMessage),   
                           rscBundleInstall.getString("frameName"),
                           JOptionPane.DEFAULT_OPTION,
                           JOptionPane.WARNING_MESSAGE, null, options, options[0]);
		return;
    }
}
