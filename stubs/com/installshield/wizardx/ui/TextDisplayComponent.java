// Stand-in for the installer framework: shows a text, as HTML for display type 1.
package com.installshield.wizardx.ui;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextArea;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class TextDisplayComponent extends Panel {
    private String text;
    private final boolean editable;
    private int displayType;
    private boolean showBorder;
    private JEditorPane html;
    private TextArea plain;

    public TextDisplayComponent(String text, boolean editable) {
        super(new BorderLayout());
        this.text = text;
        this.editable = editable;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void createComponentUI() {
        removeAll();
        if (displayType == 1) {
            html = new JEditorPane("text/html", text);
            html.setEditable(editable);
            JScrollPane scroll = new JScrollPane(html);
            if (!showBorder) {
                scroll.setBorder(null);
            }
            add(scroll, BorderLayout.CENTER);
        } else {
            plain = new TextArea(text, 10, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
            plain.setEditable(editable);
            add(plain, BorderLayout.CENTER);
        }
    }

    public void setText(String text) {
        this.text = text;
        if (html != null) {
            html.setText(text);
        }
        if (plain != null) {
            plain.setText(text);
        }
    }

    public String getText() {
        return text;
    }
}
