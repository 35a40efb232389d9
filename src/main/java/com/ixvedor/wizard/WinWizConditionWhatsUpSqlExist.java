/*
 * Checks through the wizard's win32RegistryService whether the MSSQL$WHATSUP service is registered
 * in the Windows registry. When it is, the directory part of its ImagePath is stored as the
 * WhatsUpSql_BINN_PATH system property, which the running-status check uses to find sqlservr.exe.
 * A registry service failure gives false.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

/**
 *  Wizard builder support extension to check for presence of
 *  WhatsUpSql in the install box. If the condition evaluates false, the panel is
 *  not asked.
 */
 public class WinWizConditionWhatsUpSqlExist extends WizardBeanCondition
{
	private String strFileSeparator = System.getProperty("file.separator");

	public void build(WizardBuilderSupport support)
	{
		support.putRequiredService("fileService");
	}

	public String defaultName()
	{
		return "WhatsUp Sql Exist Condition";
	}

	public String describe()
	{
		if (getEvaluate() == 1)
		{
			return "WhatsUp Sql must be Present";
		}
		else
		{
			return "WhatsUp Sql must not be Present";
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
			String strWhatsUpKey = "MSSQL$WHATSUP";

			// Build the key name
			String serviceKeyName = "System" + strFileSeparator + "CurrentControlSet" +
										strFileSeparator + "Services" + strFileSeparator + strWhatsUpKey;
			// Only this key's existence decides the answer.
			boolean boolRegServiceKeyExist = regService.keyExists(4,
													serviceKeyName);
			if (boolRegServiceKeyExist)
			{
				String strRegValue = regService.getStringValue(4, serviceKeyName,
			                         "ImagePath", false);
				// Cuts at the last separator. For the sample path in main, the trailing -sWHATSUP
				// argument holds no backslash, so the result is the Binn directory.
				strRegValue = strRegValue.substring(0, strRegValue.lastIndexOf(strFileSeparator));
				System.setProperty("WhatsUpSql_BINN_PATH", strRegValue);
			}
			return boolRegServiceKeyExist;
		}
		catch(ServiceException se)
		{
			return false;
		}
	}

	/**
	 * Prints the directory that the cut in evaluateTrueCondition gives for a sample ImagePath,
	 * using the running JVM's separator.
	 */
	public static void main(String[] args)
	{
		String strFileSeparator = System.getProperty("file.separator");
		String test = "C:\\Program Files\\Microsoft SQL Server\\MSSQL$WHATSUP\\Binn\\sqlservr.exe -sWHATSUP";
		System.out.println(test.substring(0, test.lastIndexOf(strFileSeparator)));
	}
}
