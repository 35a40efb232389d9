// Stand-in for the installer framework: one entry of an options file.
package com.installshield.wizard;

public class OptionsTemplateEntry {
    private final String title;
    private final String doc;
    private final String value;

    public OptionsTemplateEntry(String title, String doc, String value) {
        this.title = title;
        this.doc = doc;
        this.value = value;
    }

    public String toString() {
        return "### " + title + System.lineSeparator() + "# " + doc + System.lineSeparator() + value + System.lineSeparator();
    }
}
