/*
 * Condition that is true when the registry service lists at least one installed software object
 * for one fixed integration feature UID. isInstalled forwards the UID to checkVersionKey, which
 * asks the registry for every object with that UID and tests whether the array is non-empty. A
 * registry service failure is logged and gives false.
 */
package com.ixvedor.wizard;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class WizConditionWhatsUpIntegrationCheck extends WizardBeanCondition
{
    public void build(WizardBuilderSupport s) {
        s.putRequiredService("registryService");
    }

    public String defaultName()
	{
        return "WhatsUp Integrated Condition";
    }

    public String describe()
	{
		// An evaluate mode of 1 gets the positive text; any other mode gets the negated text.
		if (getEvaluate() == 1)
			return "WhatsUp Integration Exist";
		else 
			return "WhatsUp Integration Does Not Exist";
    }

    public synchronized boolean evaluateTrueCondition()
	{
		return isInstalled("FeatureWhatsUpIntegrationV401AlliedTelesis");
    }

	private boolean isInstalled(String strKeyUID)
	{
		return checkVersionKey(strKeyUID);
	}

	private boolean checkVersionKey(String strUID)
	{

		RegistryService regServiceUID = null;
		int intInstanceCount = 0;
		SoftwareObject[] softObjChkUID = null;

		try
		{

			WizardServices wizServicesUID = getWizardBean().getWizard().getServices();
			regServiceUID = (RegistryService)wizServicesUID.getService("registryService");
			softObjChkUID = regServiceUID.getSoftwareObjects(strUID);
			intInstanceCount = softObjChkUID.length;

			if (intInstanceCount > 0)
				return true;
			else
				return false;

		}
		catch (ServiceException se)
		{
			logEvent(this,"err","Can not use RegistryService: " + se.toString());
			return false;
		}

	}

}
