/*
 * Deletes the SwimView registry key below Software/IxveDor, but only if that key exists, using the
 * wizard's win32RegistryService.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class WinWizActionCleanRegistry extends WizardAction
{
    String strRegValue = "";
    String strFileSeparator = System.getProperty( "file.separator" );

    public void execute( WizardBeanEvent event )
    {
        try
        {
            WizardServices wizServices = getWizard().getServices();

            Win32RegistryService regService = (Win32RegistryService) wizServices.getService( "win32RegistryService" );
            String strKeyName = "Software" + strFileSeparator + "IxveDor";
            String strCheckKeyName = "Software" + strFileSeparator + "IxveDor" + strFileSeparator + "SwimView";

            // deleteKey is called only after the full SwimView path is confirmed to exist.
            if (regService.keyExists(4,strCheckKeyName))
            {
                // The parent path and the child name SwimView are passed separately, so only that
                // child is named for deletion.
                regService.deleteKey(4,strKeyName,"SwimView",false);
            }
        }
        catch (ServiceException se)
        {
            // A service failure is only printed, and the wizard goes on.
            System.out.println( se.getMessage() );
        }
    }

    public void build( WizardBuilderSupport support )
    {
        support.putRequiredService( "win32RegistryService" );
        support.putRequiredService( "systemUtilService" );
    }
}
