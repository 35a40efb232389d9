// Stand-in for the installer framework: the wizard texts that this project asks for; '&' marks a mnemonic.
package com.installshield.wizard.i18n;

import java.util.ListResourceBundle;

public class WizardResources extends ListResourceBundle {
    protected Object[][] getContents() {
        return new Object[][] {
            { "browse", "Browse..." },
            { "browseWithMn", "B&rowse..." },
        };
    }
}
