// Stand-in for the installer framework: empty space between components.
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Dimension;

public class Spacing {
    public static Component createVerticalSpacing(int height) {
        return new Component() {
            public Dimension getPreferredSize() {
                return new Dimension(0, height);
            }
        };
    }
}
