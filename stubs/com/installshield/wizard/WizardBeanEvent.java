// Stand-in for the installer framework: the event a bean is called with.
package com.installshield.wizard;

public class WizardBeanEvent {
    private final Object userInterface;

    public WizardBeanEvent(Object userInterface) {
        this.userInterface = userInterface;
    }

    /** The AWT user interface, the console's TTYDisplay, or null when the wizard runs silently. */
    public Object getUserInterface() {
        return userInterface;
    }
}
