package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;

/**
 * This condition resolves to true if the current user is an admin. It uses
 * the "securityService" to make this determination.
 */
public class WizConditionAdminCheck extends WizardBeanCondition {

	/**
	 * Returns boolean so that a condition based on this bean would resolve
	 * to true if the current user is an admin.
	 */
	public boolean evaluateTrueCondition() {
		// Stays false if the security service cannot be obtained, so the check falls through to
		// the /bin test.
		boolean boolIsAdmin = false;
		SecurityService secService = null;

		try {

			 secService = (SecurityService)getWizardBean().getWizard().getServices().getService("securityService");
			 boolIsAdmin = secService.isCurrentUserAdmin();	

		} catch ( ServiceException e) {

			// log an error
			logEvent(this, "err", "Unable to use Security Service");

		}
		
		if ( boolIsAdmin) 
			return true;
			
		else {

			try {

				FileService fs = null;	
				
				// Otherwise treat a writable /bin as root privileges
				fs = (FileService) getWizardBean().getServices().getService("fileService");
				// On systems without /bin, such as Windows, this branch never returns true, so the
				// result depends on the security service alone.
				if ( fs.fileExists("/bin") )
				{
					if( fs.isDirectoryWritable("/bin") )
						return true;
				}

			}catch (ServiceException se)	{

				//log an error
				logEvent(this, "err", "Unable to use File Service");
			}

			//return false, not a valid user
			return false;
		}	
	}		

	public String defaultName() {
		return "Admin Condition";
	}

	public String describe() {

		String strMessage = "User must ";

		// An evaluate value of 2 inverts the condition, so the description adds "not".
		if (getEvaluate() == 2)
			strMessage += "not ";

		strMessage += "have admin/root privileges.";

		return strMessage;
	}

	public void build(WizardBuilderSupport support) {
		// Only the security service is declared here, although the fallback also asks for
		// "fileService".
		support.putRequiredService("securityService");
	}
}
