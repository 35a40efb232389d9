// Stand-in for the installer framework: what the beans declare when the installer is built.
package com.installshield.wizard;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

public class WizardBuilderSupport {
    private final Wizard wizard;
    final Set<String> services = new TreeSet<>();
    final Set<String> classes = new TreeSet<>();
    final Set<String> bundles = new TreeSet<>();
    boolean canceled;

    public WizardBuilderSupport(Wizard wizard) {
        this.wizard = wizard;
    }

    public void putRequiredService(String name) {
        services.add(name);
    }

    public void putResourceBundles(String name) throws IOException {
        bundles.add(name);
    }

    public void putClass(String name) throws IOException {
        classes.add(name);
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.logEvent(source, type, message);
    }

    public void setBuildCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
