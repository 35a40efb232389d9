// Stand-in for the installer framework: a wizard bean that the user sees as a page of the wizard.
package com.installshield.wizard;

import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;

public class WizardPanel extends WizardBean {
    private String description = "";
    private DefaultAWTWizardPanelImpl view;

    void setView(DefaultAWTWizardPanelImpl view) {
        this.view = view;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Tells the panel's AWT view that a property changed. */
    public void propertyChanged(String property) {
        if (view != null) {
            view.propertyChanged(property);
        }
    }

    public boolean queryEnter(WizardBeanEvent event) {
        return true;
    }

    public boolean entered(WizardBeanEvent event) {
        return true;
    }

    public boolean queryExit(WizardBeanEvent event) {
        return true;
    }

    public void exited(WizardBeanEvent event) {
    }

    /** Runs in the panel's place when the wizard is silent. */
    public void execute(WizardBeanEvent event) {
    }

    /** valueType 1 asks for a template entry, 2 for the values the user gave. */
    public OptionsTemplateEntry[] getOptionsTemplateEntries(int valueType) {
        return new OptionsTemplateEntry[0];
    }

    public String getOptionsFileTemplateValueStr() {
        return "<value>";
    }
}
