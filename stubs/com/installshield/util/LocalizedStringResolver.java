// Stand-in for the installer framework: looks a key up in a resource bundle and fills in its arguments.
package com.installshield.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class LocalizedStringResolver {
    public static String resolve(String bundle, String key) {
        return ResourceBundle.getBundle(bundle).getString(key);
    }

    public static String resolve(String bundle, String key, String[] args) {
        return MessageFormat.format(resolve(bundle, key), (Object[]) args);
    }
}
