// Stand-in for the installer framework: the AWT view of a wizard panel; it is its own content pane.
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;

import java.awt.Container;
import java.awt.Panel;

public class DefaultAWTWizardPanelImpl extends Panel {
    private WizardPanel panel;

    public void setPanel(WizardPanel panel) {
        this.panel = panel;
    }

    public WizardPanel getPanel() {
        return panel;
    }

    public void initialize(WizardBeanEvent event) {
    }

    public Container getContentPane() {
        return this;
    }

    public String resolveString(String s) {
        return panel.resolveString(s);
    }

    public void propertyChanged(String property) {
    }

    public void selectField(String property) {
    }

    public void entering(WizardBeanEvent event) {
    }

    public void exiting(WizardBeanEvent event) {
    }

    public void build(WizardBuilderSupport support) {
    }
}
