// Stand-in for the installer framework: a label whose text wraps to its width.
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

public class FlowLabel extends Component {
    private String text = "";

    public FlowLabel() {
    }

    public FlowLabel(String text) {
        setText(text);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        repaint();
    }

    public String getText() {
        return text;
    }

    private FontMetrics metrics() {
        return getFontMetrics(getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 12));
    }

    private List<String> lines(int width) {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ")) {
            if (line.length() > 0 && metrics().stringWidth(line + " " + word) > width) {
                lines.add(line);
                line = word;
            } else {
                line = line.length() == 0 ? word : line + " " + word;
            }
        }
        lines.add(line);
        return lines;
    }

    public Dimension getPreferredSize() {
        int width = getWidth() > 0 ? getWidth() : 520;
        return new Dimension(Math.min(width, metrics().stringWidth(text) + 4), lines(width).size() * metrics().getHeight() + 4);
    }

    public void paint(Graphics g) {
        int y = metrics().getAscent() + 2;
        for (String line : lines(getWidth())) {
            g.drawString(line, 2, y);
            y += metrics().getHeight();
        }
    }
}
