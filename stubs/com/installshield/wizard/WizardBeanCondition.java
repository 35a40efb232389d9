// Stand-in for the installer framework: a condition attached to a wizard bean; the bean runs
// only when it holds. evaluate 1: the condition must be true, 2: it must be false.
package com.installshield.wizard;

public abstract class WizardBeanCondition {
    private int evaluate = 1;
    private WizardBean wizardBean;

    void setWizardBean(WizardBean bean) {
        wizardBean = bean;
    }

    public WizardBean getWizardBean() {
        return wizardBean;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    protected abstract boolean evaluateTrueCondition();

    boolean holds() {
        return evaluateTrueCondition() == (evaluate == 1);
    }

    public String defaultName() {
        return getClass().getName();
    }

    public String describe() {
        return defaultName();
    }

    public void logEvent(Object source, String type, Object message) {
        wizardBean.logEvent(source, type, message);
    }

    public void build(WizardBuilderSupport support) {
    }
}
