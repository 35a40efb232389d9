// Stand-in for the installer framework: lays components out one under another.
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class ColumnLayout implements LayoutManager2 {
    private final int gap;
    private final Map<Component, ColumnConstraints> constraints = new HashMap<>();

    public ColumnLayout() {
        this(0);
    }

    public ColumnLayout(int gap) {
        this.gap = gap;
    }

    private ColumnConstraints of(Component c) {
        return constraints.getOrDefault(c, ColumnConstraints.createHorizontalFill());
    }

    public void addLayoutComponent(Component c, Object constraint) {
        if (constraint instanceof ColumnConstraints) {
            constraints.put(c, (ColumnConstraints) constraint);
        }
    }

    public void addLayoutComponent(String name, Component c) {
    }

    public void removeLayoutComponent(Component c) {
        constraints.remove(c);
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        Dimension size = new Dimension(0, 0);
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                size.width = Math.max(size.width, d.width);
                size.height += d.height + gap;
            }
        }
        return new Dimension(size.width + in.left + in.right, size.height + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int spare = parent.getHeight() - preferredLayoutSize(parent).height;
        int growing = 0;
        for (Component c : parent.getComponents()) {
            growing += c.isVisible() && of(c).fill == 4 ? 1 : 0;
        }
        int y = in.top;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            ColumnConstraints cc = of(c);
            Dimension d = c.getPreferredSize();
            int w = cc.fill > 1 ? width : Math.min(d.width, width);
            int h = d.height + (cc.fill == 4 && spare > 0 ? spare / growing : 0);
            int x = in.left + (cc.align == 3 ? width - w : cc.align == 2 ? (width - w) / 2 : 0);
            c.setBounds(x, y, w, h);
            y += h + gap;
        }
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0;
    }

    public void invalidateLayout(Container parent) {
    }
}
