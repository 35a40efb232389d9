// Stand-in for the installer framework: the builder's support for product actions.
package com.installshield.product;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBuilderSupport;

public class ProductBuilderSupport extends WizardBuilderSupport {
    public ProductBuilderSupport(Wizard wizard) {
        super(wizard);
    }
}
