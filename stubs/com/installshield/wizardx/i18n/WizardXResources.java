// Stand-in for the installer framework: the texts of its extra components that this project asks for.
package com.installshield.wizardx.i18n;

import java.util.ListResourceBundle;

public class WizardXResources extends ListResourceBundle {
    protected Object[][] getContents() {
        return new Object[][] {
            { "DirectoryInputComponent.selectDirectory", "Select a Directory" },
            { "DirectoryBrowser.Folder", "Folder: " },
        };
    }
}
