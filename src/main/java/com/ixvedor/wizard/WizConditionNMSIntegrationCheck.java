/*
 * Condition that is true when the registry service records at least one installed instance of the
 * feature UID chosen by ToCheck. evaluateTrueCondition maps ToCheck, compared without regard to
 * case, to one of four fixed UIDs. isInstalled passes that UID to checkVersionKey, which asks the
 * registry for all software objects with it. Any other ToCheck value, or a registry service
 * failure, gives false.
 */
package com.ixvedor.wizard;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class WizConditionNMSIntegrationCheck extends WizardBeanCondition
{

	/**
	 * Default choice; setToCheck replaces it, and the value must be non-null because
	 * evaluateTrueCondition calls equalsIgnoreCase on it.
	 */
	private String ToCheck = "SNMP";

	public String getToCheck()
	{
        return ToCheck;
    }

    public void setToCheck(String value)
	{
        ToCheck = value;
    }

    public void build(WizardBuilderSupport s)
	{
        s.putRequiredService("registryService");
    }

    public String defaultName()
	{
        return "NMS Integrated Condition";
    }

    public String describe()
	{

		String strMessage = "NMS Integration ";

		// An evaluate mode of 2 inverts the wording, giving NMS Integration do not Exist.
		if (getEvaluate() == 2)
			strMessage += "do not ";

		strMessage += "Exist.";

		return strMessage;
    }

    public synchronized boolean evaluateTrueCondition()
	{

		if (ToCheck.equalsIgnoreCase("HPOV"))
			return isInstalled("FeatureOpenViewIntegrationV401AlliedTelesis");
		else if (ToCheck.equalsIgnoreCase("NetView"))
			return isInstalled("FeatureNetViewIntegrationV401AlliedTelesis");
		else if (ToCheck.equalsIgnoreCase("SNMP"))
			return isInstalled("FeatureSNMPcIntegrationV401AlliedTelesis");
		else if (ToCheck.equalsIgnoreCase("WhatsUp"))
			return isInstalled("FeatureWhatsUpIntegrationV401AlliedTelesis");
		else
			return false;


    }

	private boolean isInstalled(String strKeyUID)
	{

		boolean boolExistKey = false;

		boolExistKey = checkVersionKey(strKeyUID);

		if (boolExistKey)
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	private boolean checkVersionKey(String strUID)
	{
		RegistryService regServiceUID = null;
		int intInstanceCount = 0;
		SoftwareObject[] softObjChkUID = null;

		try
		{

			// check if AppUID is installed
			WizardServices wizServicesUID = getWizardBean().getWizard().getServices();
			regServiceUID = (RegistryService)wizServicesUID.getService("registryService");
			softObjChkUID = regServiceUID.getSoftwareObjects(strUID);
			intInstanceCount = softObjChkUID.length;

			// A count of one or more means installed; an empty array gives false.
			if (intInstanceCount > 0)
			{
				return true;
			}
			else
			{
				return false;
			}

		}
		catch (ServiceException se)
		{
			logEvent(this,"err","Can not use RegistryService: " + se.toString());
			return false;
		}

	}

}
