// Stand-in for the installer framework: a small modal folder chooser. Double click opens a folder,
// the field above the list may be typed in, OK chooses the folder it shows, Cancel chooses none.
package com.installshield.wizardx.ui;

import com.installshield.wizard.service.file.FileService;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DirectoryBrowser extends Dialog {
    /** An entry of the folder list: a folder and the name it is listed under. */
    public static class IconBase11 {
        final File folder;
        final String name;

        IconBase11(File folder, String name) {
            this.folder = folder;
            this.name = name;
        }
    }

    /** The list of folders. */
    public static class IconListBox11 extends List {
        final java.util.List<IconBase11> entries = new ArrayList<>();

        void setEntries(java.util.List<IconBase11> newEntries) {
            removeAll();
            entries.clear();
            entries.addAll(newEntries);
            for (IconBase11 entry : entries) {
                add(entry.name);
            }
        }
    }

    /** Shows, and takes, the folder being browsed. */
    public static class DirTextDisplay extends TextField {
    }

    /** The parent and the sorted subfolders of a folder. */
    public static class FileStructure {
        static java.util.List<IconBase11> entries(File folder) {
            java.util.List<IconBase11> entries = new ArrayList<>();
            if (folder.getParentFile() != null) {
                entries.add(new IconBase11(folder.getParentFile(), ".."));
            }
            File[] subfolders = folder.listFiles(File::isDirectory);
            if (subfolders != null) {
                Arrays.sort(subfolders, new Comparator());
                for (File f : subfolders) {
                    entries.add(new IconBase11(f, f.getName()));
                }
            }
            return entries;
        }
    }

    /** Orders folders by name, ignoring case. */
    public static class Comparator implements java.util.Comparator<File> {
        public int compare(File a, File b) {
            return a.getName().compareToIgnoreCase(b.getName());
        }
    }

    private final DirTextDisplay path = new DirTextDisplay();
    private final IconListBox11 list = new IconListBox11();
    private int selectionType;
    private String dirName;

    public DirectoryBrowser(Frame owner, String title, String message, FileService fileService, String folderCaption) {
        super(owner, title, true);
        Panel top = new Panel(new BorderLayout());
        if (message != null) {
            top.add(new Label(message), BorderLayout.NORTH);
        }
        top.add(new Label(folderCaption), BorderLayout.WEST);
        top.add(path, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        add(list, BorderLayout.CENTER);
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        Button ok = new Button("OK");
        Button cancel = new Button("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        list.addActionListener(e -> open(list.entries.get(list.getSelectedIndex()).folder));
        ok.addActionListener(e -> {
            dirName = path.getText();
            dispose();
        });
        cancel.addActionListener(e -> dispose());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        setSize(420, 360);
    }

    /** 1 chooses folders, the only kind this chooser offers. */
    public void setSelectionType(int selectionType) {
        this.selectionType = selectionType;
    }

    /** Opens the folder, or its nearest existing parent. */
    public void setInitialDirectory(String directory) {
        File f = new File(directory).getAbsoluteFile();
        while (f != null && !f.isDirectory()) {
            f = f.getParentFile();
        }
        open(f == null ? new File(System.getProperty("user.home")) : f);
    }

    private void open(File folder) {
        path.setText(folder.getAbsolutePath());
        list.setEntries(FileStructure.entries(folder));
    }

    public void run() {
        dirName = null;
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public String dirName() {
        return dirName;
    }
}
