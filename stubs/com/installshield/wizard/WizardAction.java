// Stand-in for the installer framework: a wizard bean that does its work when the wizard reaches it.
package com.installshield.wizard;

public class WizardAction extends WizardBean {
    public void execute(WizardBeanEvent event) {
    }
}
