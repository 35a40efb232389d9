// Stand-in for the installer framework: an action that shows its progress and that the user may cancel.
package com.installshield.wizard;

import com.installshield.util.OperationRejectedException;

public class CancelableWizardAction extends WizardAction {
    private RunnableWizardBeanState state;
    private ProgressRenderer renderer;

    void start(ProgressRenderer renderer) {
        this.renderer = renderer;
        state = new RunnableWizardBeanState(renderer);
    }

    public void cancel() throws OperationRejectedException {
        state.setCanceled(true);
    }

    public RunnableWizardBeanState getState() {
        return state;
    }

    public ProgressRenderer getProgressRenderer() {
        return renderer;
    }
}
