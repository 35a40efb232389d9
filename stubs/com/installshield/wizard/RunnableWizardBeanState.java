// Stand-in for the installer framework: the state of a running action (status, percent, cancel).
package com.installshield.wizard;

public class RunnableWizardBeanState {
    private final ProgressRenderer renderer;
    private int state;
    private String description = "";
    private String detail = "";
    private int percent;
    private volatile boolean canceled;

    public RunnableWizardBeanState(ProgressRenderer renderer) {
        this.renderer = renderer;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStatusDescription() {
        return description;
    }

    public void setStatusDescription(String description) {
        this.description = description;
        update(this);
    }

    public String getStatusDetail() {
        return detail;
    }

    public void setStatusDetail(String detail) {
        this.detail = detail;
        update(this);
    }

    public int getPercentComplete() {
        return percent;
    }

    public void setPercentComplete(int percent) {
        this.percent = percent;
        update(this);
    }

    /** The stand-in never suspends an action. */
    public boolean isSuspended() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void update(RunnableWizardBeanState state) {
        if (renderer != null) {
            renderer.updateProgress(state);
        }
    }
}
