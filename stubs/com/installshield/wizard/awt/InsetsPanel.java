// Stand-in for the installer framework: a panel with margins, laid out in a column.
package com.installshield.wizard.awt;

import java.awt.Insets;
import java.awt.Panel;

public class InsetsPanel extends Panel {
    private Insets insets;

    public InsetsPanel() {
        this(0, 0, 0, 0);
    }

    public InsetsPanel(int top, int left, int bottom, int right) {
        super(new ColumnLayout());
        insets = new Insets(top, left, bottom, right);
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public Insets getInsets() {
        return insets;
    }
}
