// Stand-in for the installer framework: what a product action is given while it installs or uninstalls.
package com.installshield.product;

import com.installshield.wizard.RunnableWizardBeanState;

public class ProductActionSupport {
    private final RunnableWizardBeanState state;

    public ProductActionSupport(RunnableWizardBeanState state) {
        this.state = state;
    }

    public RunnableWizardBeanState getOperationState() {
        return state;
    }
}
