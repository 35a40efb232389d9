// Stand-in for the installer framework: shows the progress of a running action.
package com.installshield.wizard;

public interface ProgressRenderer {
    void updateProgress(RunnableWizardBeanState state);
}
