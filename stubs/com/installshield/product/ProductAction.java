// Stand-in for the installer framework: an action that runs when the product is installed or uninstalled.
package com.installshield.product;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class ProductAction {
    private Wizard wizard;

    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    public void install(ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }

    public void build(ProductBuilderSupport support) {
    }

    public WizardServices getServices() {
        return wizard.getServices();
    }

    public Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public String resolveString(String s) {
        return getServices().resolveString(s);
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.logEvent(source, type, message);
    }
}
