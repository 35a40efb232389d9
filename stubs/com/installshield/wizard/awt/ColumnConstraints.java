// Stand-in for the installer framework: where a component sits in a ColumnLayout.
package com.installshield.wizard.awt;

public class ColumnConstraints {
    /** Alignment: 1 left, 2 centre, 3 right. Fill: 1 none, 2 the width, 4 the width and the spare height. */
    final int align, fill;

    public ColumnConstraints(int align, int fill) {
        this.align = align;
        this.fill = fill;
    }

    public static ColumnConstraints createLeftAlign() {
        return new ColumnConstraints(1, 1);
    }

    public static ColumnConstraints createRightAlign() {
        return new ColumnConstraints(3, 1);
    }

    public static ColumnConstraints createHorizontalFill() {
        return new ColumnConstraints(1, 2);
    }
}
