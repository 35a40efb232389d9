/*
 * Deletes the current user's .ini file from the swimview folder of the newest registered instance
 * of the product whose UID is held in uid. The registry service gives that instance and its
 * install location. The path is built from the location, the folder name and the user name, and
 * the file is removed only if it exists. Errors are logged and never rethrown, so the wizard goes
 * on either way.
 */
package com.ixvedor.wizard;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

/**
 * Removes the current user's *.ini file from the swimview folder of the
 * installed product. The user name is taken from the "user.name" system property.
 **/

public class WizActionUnSetUserIni extends WizardAction
{

	private String strFileSeparator = System.getProperty("file.separator");

	private String uid = "FeatureAlliedViewEMSApplicationV401AlliedTelesis";
	/**
	 * Read once when the action is built; the file name below is this user name plus .ini.
	 */
	private String strUserName = System.getProperty("user.name");
	private String strFileName = "";

	public void execute(WizardBeanEvent evnt)
	{
		SoftwareObjectKey sok = new SoftwareObjectKey();
		sok.setUID(uid);
		SoftwareObject ATVProduct = null;
		int productInstance = 0;
		
		try
		{

			RegistryService regserv = (RegistryService)getService("registryService");

			productInstance = regserv.getNewestInstance(sok);
            
			// A negative instance number skips the deletion and only logs an error.
			if (productInstance >= 0)
			{
				sok.setInstance(productInstance);

				ATVProduct = regserv.getSoftwareObject(sok);

				if (ATVProduct != null)
				{
                
					strFileName = ATVProduct.getInstallLocation();

					// For an install location of /opt/app and a user name of user1 on a system
					// whose separator is a slash, this gives /opt/app/swimview/user1.ini.
					strFileName = strFileName + strFileSeparator + "swimview" + strFileSeparator + strUserName + ".ini";

					
					try
					{
						FileService fServiceCleaner = (FileService)getService("fileService");

						File fileUserIni = new File(strFileName);
						
						// A file that is not there is not an error; the action then does nothing.
						if (fileUserIni.exists())
						{
							fileUserIni.delete();
						}

					}
					catch (Exception e)
					{
						logEvent(this,"err",e);
					}

				}

			}
			else
			{

				logEvent(this,"err","Error occured getting RegistryService. vpd.properties was modified");

			}

		}
		catch (ServiceException se)
		{

			WizardLog wLog = getWizard().getWizardLog();

			if (wLog.isLogOutputEnabled())
			{
				// Nothing is written unless both the global log switch and the err event filter
				// allow it; the exception data is added only when stack trace logging is on.
				if (isEventLogged("err"))
				{
					logEvent(this,"err","Error occured getting RegistryService.");

					if (wLog.getLogExceptionStackTraces())
						logEvent(this,"err",se.getData());

				}

			}

		}


    }
}
