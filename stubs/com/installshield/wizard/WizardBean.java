// Stand-in for the installer framework: the base of every wizard bean (actions and panels).
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class WizardBean {
    private Wizard wizard;

    void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    public Wizard getWizard() {
        return wizard;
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

    public boolean isEventLogged(String type) {
        return true;
    }

    public void build(WizardBuilderSupport support) {
    }
}
