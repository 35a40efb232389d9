/*
 * Stops the wizard when the registry shows that an earlier release, up to 1.4, is installed.
 * execute runs two checks. The first looks for application keys under
 * Software/IxveDor/TcpPackages, and the second looks for documentation keys under Software/Allied
 * Telesyn. Each check walks a fixed list of key names and stops at the first key it finds. If
 * either check finds a key, an error dialog with text from two resource bundles is shown and the
 * process exits.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class WinWizActionChkATVP14Exist extends WizardAction
{
    String strRegValue = "";
    /**
     * Joins the registry key path segments; on Windows this is a backslash.
     */
    String strFileSeparator = System.getProperty( "file.separator" );

    /**
     * Both bundles are loaded when the action object is created, so a missing bundle fails with
     * MissingResourceException before execute ever runs.
     */
    ResourceBundle rscBundleInstall = ResourceBundle.getBundle( "InstallResource" );
    ResourceBundle rscBundleError = ResourceBundle.getBundle( "ErrorResource" );

    public void build( WizardBuilderSupport support )
    {
        // Declaring the services here has the builder include them, so getService can find
        // win32RegistryService at run time.
        support.putRequiredService( "win32RegistryService" );
        support.putRequiredService( "systemUtilService" );
    }

    public void execute( WizardBeanEvent event )
    {
        boolean boolATVAppInstalled = false;
        boolean boolATVDocInstalled = false;

        // check if atv app is installed
        boolATVAppInstalled = ATVAppInstalledCheck();

        // check if atv doc is installed
        boolATVDocInstalled = ATVDocInstalledCheck();

        Object options[] = {rscBundleInstall.getString("ok")};

        // This is a non-short-circuit OR, but both checks have already run, so it gives the same
        // result as ||. Example: with no application key and only "AT-View Plus Documentation"
        // present, false | true is true and the dialog is shown.
        if (boolATVAppInstalled | boolATVDocInstalled)
        {
            // break the installation if a version up to 1.4 is installed
            JOptionPane.showOptionDialog( null,
                                            rscBundleError.getString("ver14exist"),
                                            rscBundleInstall.getString("frameName"),
                                            JOptionPane.DEFAULT_OPTION,
                                            JOptionPane.ERROR_MESSAGE,
                                            null,
                                            options,
                                            options[0] );

            // Ends the whole JVM with status 0 once the dialog is dismissed, so no later wizard
            // step runs.
            System.exit(0);
        }
    }

    private boolean ATVAppInstalledCheck()
    {
        // Key names must match exactly, which is why 1.4 appears both with and without a trailing
        // space.
        String [] versions = {"SwimView Version 1.4 pl 3",
                              "SwimView Version 1.4 pl 2",
                              "SwimView Version 1.4 pl 1",
                              "SwimView Version 1.4 pl 0",
                              "SwimView Version 1.3 pl 1",
                              "SwimView Version 1.3 pl 0",
                              "SwimView Version 1.2 pl 4",
                              "SwimView Version 1.2 pl 3",
                              "SwimView Version 1.2 pl 2",
                              "SwimView Version 1.2 pl 1",
                              "SwimView Version 1.2 pl 0",
                              "SwimView Version 1.1 pl 1",
                              "SwimView Version 1.1 pl 0",
                              "SwimView Version 1.0 pl 1",
                              "SwimView Version 1.0 pl 0",
                              "SwimViewEX Version 1.4 pl 3",
                              "SwimViewEX Version 1.4 pl 2",
                              "SwimViewEX Version 1.4 pl 1",
                              "SwimViewEX Version 1.4 pl 0",
                              "SwimViewEX Version 1.4 ",
                              "SwimViewEX Version 1.4",
                              "SwimViewEX Version 1.3 pl 1",
                              "SwimViewEX Version 1.3 pl 0",
                              "SwimViewEX Version 1.2 pl 4",
                              "SwimViewEX Version 1.2 pl 3",
                              "SwimViewEX Version 1.2 pl 2",
                              "SwimViewEX 1.2 pl 1" };

        boolean boolExistKey = false;

        // check for all key in versions and stop when one of the keyversion exist in the registry
        for (int ctr=0; ctr<versions.length; ctr++)
        {
            // Each pass overwrites the flag. The break keeps it true once a key is found;
            // otherwise the result is that of the last name, which is false.
            boolExistKey = checkVersionKey(versions[ctr]);

            if (boolExistKey)
            {
                break;
            }
        }

        return boolExistKey;
    }

    private boolean checkVersionKey(String strKey)
    {

        try
        {
            WizardServices wizServices = getWizard().getServices();

            Win32RegistryService regService = (Win32RegistryService) wizServices.getService( "win32RegistryService" );
            String strKeyName = "Software" + strFileSeparator + "IxveDor" + strFileSeparator + "TcpPackages" + strFileSeparator + strKey;
            // checkDocKey passes the same root argument 4, so both checks look under one registry
            // root.
            boolean boolRegKeyExist = regService.keyExists(4,strKeyName);

            return boolRegKeyExist;

        }
        catch (ServiceException se)
        {
            // A service failure is only printed and counts as key absent, so it never stops the
            // install.
            System.out.println( se.getMessage() );
            return false;
        }

    }

    private boolean ATVDocInstalledCheck()
    {
        // "SwimView Version 1.4 pl 3" is looked up here under the Allied Telesyn path, not under
        // the TcpPackages path used for the same name in ATVAppInstalledCheck.
        String [] versions = {"AT-View Plus 1.4 Documentation",
                              "SwimView Version 1.4 pl 3",
                              "AT-View Plus Documentation",
                              "AT-View Plus PL 3 Documentation",
                              "AT-View Plus PL3 Documentation" };

        boolean boolExistKey = false;

        // check for all key in versions and stop when one of the keyversion exist in the registry
        for (int ctr=0; ctr<versions.length; ctr++)
        {
            boolExistKey = checkDocKey(versions[ctr]);

            if (boolExistKey)
            {
                break;
            }
        }

        return boolExistKey;
    }

    private boolean checkDocKey(String strKey)
    {

        try
        {
            WizardServices wizServices = getWizard().getServices();

            Win32RegistryService regService = (Win32RegistryService) wizServices.getService( "win32RegistryService" );
            // Unlike checkVersionKey, the key sits directly under Software/Allied Telesyn with no
            // TcpPackages level.
            String strKeyName = "Software" + strFileSeparator + "Allied Telesyn" + strFileSeparator + strKey;
            boolean boolRegKeyExist = regService.keyExists(4,strKeyName);

            return boolRegKeyExist;

        }
        catch (ServiceException se)
        {
            // As in checkVersionKey, a service error is printed and reported as no key.
            System.out.println( se.getMessage() );
            return false;
        }

    }
}
