// Stand-in for the installer framework: the product texts that this project asks for.
package com.installshield.product.i18n;

import java.util.ListResourceBundle;

public class ProductResources extends ListResourceBundle {
    protected Object[][] getContents() {
        return new Object[][] {
            { "DestinationPanel.description", "Please specify a directory or press Next to install to this directory. {0} will be installed to the directory below." },
            { "DestinationPanel.destinationDirectory", "Destination Directory" },
            { "DestinationPanel.specifyDirectory", "Please specify a directory." },
            { "DestinationPanel.ote1Title", "{0} Install Location" },
            { "DestinationPanel.ote1Doc", "The install location of the product. Specify a valid directory into which the product should be installed. If the directory contains spaces, enclose it in double-quotes." },
            { "DestinationPanel.consolePrompt", "Please specify a directory or press Enter to accept the default directory" },
            { "notWritable", "The directory {0} is not writable." },
        };
    }
}
