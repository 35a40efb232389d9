// Stand-in for the installer framework: a wizard panel that builds its own AWT content.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Panel;

public class ExtendedWizardPanel extends WizardPanel {
    private Panel contentPane;

    public void createUI(WizardBeanEvent event) {
        if (contentPane == null) {
            contentPane = new Panel(new BorderLayout());
        }
        initialize();
    }

    protected void initialize() {
    }

    public Container getContentPane() {
        return contentPane;
    }
}
