// Stand-in for the installer framework: an action that runs when the product is installed or uninstalled.
package com.installshield.product;

import com.installshield.wizard.WizardBean;

public class ProductAction extends WizardBean {
    public void install(ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }

    public void build(ProductBuilderSupport support) {
    }
}
