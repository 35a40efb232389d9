/*
 * Shows one localized error dialog chosen by the MessageType property and then ends the JVM with
 * status 0. build cancels the build when that property is still empty, so a missing value is
 * caught before the wizard runs.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class WizActionNMSDispUninst extends WizardAction
{
	ResourceBundle rscBundleError = ResourceBundle.getBundle( "ErrorResource" );
	ResourceBundle rscBundleInstall = ResourceBundle.getBundle( "InstallResource" );

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    /**
     * Selects which uninstall message is shown
     */
    private String MessageType = "";

	public void execute(WizardBeanEvent wizEvent)
	{
		// One localized button label serves as both the option list and its default, so each
		// dialog has a single choice.
		Object[] options = { rscBundleInstall.getString( "ok" ) };

		// The comparisons are exact and case-sensitive; a value matching none of the four names
		// shows no dialog but still reaches the exit below.
		if(MessageType.equals("SNMPC"))
		{
			JOptionPane.showOptionDialog(null,rscBundleError.getString( "msgUninstSNMPcService" ),rscBundleInstall.getString( "uninstframeName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
		}
		else if(MessageType.equals("OV"))
		{
			JOptionPane.showOptionDialog(null,rscBundleError.getString( "msgUninstOVService" ),rscBundleInstall.getString( "uninstframeName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
		}
		else if(MessageType.equals("NV"))
		{
			JOptionPane.showOptionDialog(null,rscBundleError.getString( "msgUninstNVService" ),rscBundleInstall.getString( "uninstframeName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
		}
		else if(MessageType.equals("WhatsUp"))
		{
			JOptionPane.showOptionDialog(null,rscBundleError.getString( "msgUninstWhatsUpService" ),rscBundleInstall.getString( "uninstframeName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
		}
		// Runs after the modal dialog is closed, or at once when no name matched, so the wizard
		// stops here in every case.
		System.exit(0);
	}
	public void build( WizardBuilderSupport support )
	{
		// Only the empty default is rejected; a name matching none of the four passes the build
		// and shows nothing at run time.
		if(MessageType.equals(""))
		{
			support.logEvent( this, "err" , "MessageType must be specified" );
			support.setBuildCanceled(true);
		}
	}
}
