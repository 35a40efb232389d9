/*
 * Checks whether the WhatsUp engine service is registered in the Windows registry, read through
 * the wizard's win32RegistryService. When it is, the method publishes the engine directory, the
 * DSN name and the SQL server name as JVM system properties for later wizard steps, such as the
 * running-status check that reads WhatsUp_MAIN_PATH. Each registry value overrides a default set
 * just before it.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

/**
 *  Wizard builder support extension to check for presence of
 *  WhatsUp in the install box. If the condition evaluates false, the panel is
 *  not asked.
 */
 public class WinWizConditionWhatsUpExist extends WizardBeanCondition{
	/**
	 * Joins the parts of registry key paths as well as file paths; on Windows this is a backslash.
	 */
	private String strFileSeparator = System.getProperty("file.separator");

    public void build(WizardBuilderSupport support)
	{
        support.putRequiredService("fileService");
    }

	public String defaultName()
	{
		return "WhatsUp Exist Condition";
	}

	public String describe()
	{
		if (getEvaluate() == 1)
		{
			return "WhatsUp must be Present";
		}
		else
		{
			return "WhatsUp must not be Present";
		}
	}

	protected boolean evaluateTrueCondition()
	{
		try
		{
			// get the 'win32RegistryService' service
			WizardServices wizServices = getWizardBean().getWizard().getServices();
			Win32RegistryService regService = (Win32RegistryService)wizServices.getService("win32RegistryService");
			// check for the registry keys
			String serviceKeyName = "System" + strFileSeparator + "CurrentControlSet" +
										strFileSeparator + "Services" + strFileSeparator + "Ipswitch WhatsUp Engine";
			// The existence of this key alone decides the answer, and the property steps below run
			// only when it is true.
			boolean boolRegServiceKeyExist = regService.keyExists(4,
			serviceKeyName);
			if (boolRegServiceKeyExist)
			{
				String strRegValue = regService.getStringValue(4, serviceKeyName,
			    "ImagePath", false);
				// Keeps the text before the last separator, so an ImagePath of
				// C:\A\B\NmService.exe yields C:\A\B.
				strRegValue = strRegValue.substring(0, strRegValue.lastIndexOf(strFileSeparator));
				System.setProperty("WhatsUp_MAIN_PATH", strRegValue);
				// This default DSN name stays in place when the database settings key is absent.
				System.setProperty("WhatsUp_DSN_NAME", "WhatsUp");

				// read the dsn name from registry
				String dsnKeyName = "Software" + strFileSeparator + "Ipswitch" +
										strFileSeparator + "Network Monitor" + strFileSeparator + "WhatsUp Engine" +
										strFileSeparator + "2005" + strFileSeparator + "Database Settings";
				if(regService.keyExists(4, dsnKeyName))
				{
					strRegValue = (regService.getStringValue(4, dsnKeyName, "DSN", false));
					// Keeps the text after the last '=', so x=Y yields Y. A value with no '=' is
					// kept whole, since lastIndexOf gives -1 and the start becomes 0.
					strRegValue = strRegValue.substring(strRegValue.lastIndexOf("=") + 1 );
					System.setProperty("WhatsUp_DSN_NAME", strRegValue);
				}

				// read the odbc data source
				String sqlServerName = System.getenv("COMPUTERNAME") + strFileSeparator + "WhatsUp";
				System.setProperty("WhatsUp_SQLSERVER_NAME", sqlServerName);
				// This key is built from the DSN property set just above, so it must follow the
				// DSN lookup.
				String sqlServerKeyName= "Software" + strFileSeparator + "ODBC" +
											strFileSeparator + "ODBC.INI" + strFileSeparator + System.getProperty("WhatsUp_DSN_NAME");
				if(regService.keyExists(4, sqlServerKeyName))
				{
					strRegValue = (regService.getStringValue(4, sqlServerKeyName, "Server", false));
					System.setProperty("WhatsUp_SQLSERVER_NAME", strRegValue);
				}
			}
			return boolRegServiceKeyExist;
		}
		catch(ServiceException se)
		{
			// A registry service failure counts as WhatsUp being absent.
			return false;
		}
	}
 }
