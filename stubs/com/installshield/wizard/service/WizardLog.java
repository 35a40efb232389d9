// Stand-in for the installer framework: the wizard's log settings; the log itself goes to standard error.
package com.installshield.wizard.service;

public class WizardLog {
    public boolean isLogOutputEnabled() {
        return true;
    }

    public boolean getLogExceptionStackTraces() {
        return true;
    }

    public void log(String line) {
        System.err.println(line);
    }
}
