/*
 * Runs wizard definitions in the wizard's AWT frame and plays the user. It waits for components to
 * show, then types, selects and clicks through the event queue, and finally checks the exit status
 * and resolved values. In-process tests run the wizard on a single-thread executor so the test
 * thread stays free to drive the frame: open submits the run and ended collects its status. Tests
 * in which the installer must be free to exit run it in another JVM, with launcher set to
 * ClosingDialogs or PressingNext. The daemon threads of those classes close dialogs and press
 * Next, printing what they saw for the test to read from out.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizardx.ui.DirectoryBrowser;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The version check, the panels and the dialogs that end the installer, in the wizard's AWT frame
 * (run under Xvfb where there is no display).
 */
public class FrameTest extends WizardTestSupport {
    private static final String WIZ = "com.ixvedor.wizard.";
    /**
     * serverUrl is taken from the test.url property, so each test points the version check at its
     * own server or file.
     */
    private static final String VERCHK = "bean verchk com.allavex.ismp.wizaction.CheckVersionAction serverUrl=$J(test.url)\n";
    private final ResourceBundle install = ResourceBundle.getBundle("InstallResource");
    private final ResourceBundle errors = ResourceBundle.getBundle("ErrorResource");
    /**
     * A single thread, so only one wizard runs at a time and wizardRun refers to it.
     */
    private final ExecutorService wizardThread = Executors.newSingleThreadExecutor();
    private Future<Integer> wizardRun;

    @After
    public void stopTheWizard() {
        // Interrupts a wizard that a failed test left running, so it does not linger into the next
        // test.
        wizardThread.shutdownNow();
    }

    /** Starts the definition in the wizard's frame, on a thread of its own. */
    private void open(String definition) throws Exception {
        String file = file("test.def", definition);
        // start gets empty input, and its exit code becomes the value of the Future.
        wizardRun = wizardThread.submit(() -> start(file, ""));
    }

    /** The wizard's exit status, once it has ended and closed its frame. */
    private int ended() throws Exception {
        // Waits at most 20 seconds for the exit status; a timeout fails the test.
        int code = wizardRun.get(20, TimeUnit.SECONDS);
        // No frame may still be showing once the wizard has ended.
        assertFalse(Arrays.stream(Frame.getFrames()).anyMatch(Window::isShowing));
        return code;
    }

    /** Waits for a value that is neither null nor false. */
    static <T> T await(Callable<T> probe) throws Exception {
        // Polls up to 400 times with 50 ms pauses, about 20 seconds in all. Boolean false counts
        // as not ready, so a probe can simply return a condition.
        for (int i = 0; i < 400; i++) {
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for a showing component of the type that passes the test, in any window. */
    static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
        // Each poll walks every window again, so a window opened after the call is found on a
        // later pass.
        return await(() -> {
            for (Window w : Window.getWindows()) {
                T found = find(w, type, test);
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
    }

    /**
     * Depth-first search that skips hidden components together with their children and tests each
     * component before its children.
     */
    private static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
        if (!c.isShowing()) {
            return null;
        }
        if (type.isInstance(c) && test.test(type.cast(c))) {
            return type.cast(c);
        }
        // A non-container gets an empty array, so the loop runs zero times.
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Button button(String label) throws Exception {
        // Labels are compared after trimming, so spaces around a label's text do not matter.
        return find(Button.class, b -> b.getLabel().trim().equals(label));
    }

    /** Clicks as the user does, without waiting for what the click opens. */
    private static void click(Component c) {
        // invokeLater returns at once, so a click that opens a modal dialog does not block the
        // test thread; callers then wait with find or await.
        EventQueue.invokeLater(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "")));
    }

    /** Selects a list's item as a click does, telling its listeners. */
    private static void choose(List list, int index) throws Exception {
        // Calling select does not fire an item event, so the ItemEvent is dispatched by hand,
        // letting listeners react as they would to a click.
        EventQueue.invokeAndWait(() -> {
            list.select(index);
            list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, index, ItemEvent.SELECTED));
        });
    }

    private static void type(TextField field, String text) throws Exception {
        // The second, empty invokeAndWait is queued behind any events posted by setText, so those
        // are handled before the caller goes on.
        EventQueue.invokeAndWait(() -> field.setText(text));
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Reads the open dialog as "title (message type): message", prints it (before an installer that
     * ends can exit) and closes it with its button.
     */
    static String closeDialog() throws Exception {
        // Takes any showing JOptionPane, and its window ancestor as the dialog.
        JOptionPane pane = find(JOptionPane.class, p -> true);
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(pane);
        // The message type is the JOptionPane constant's number, for example 0 for ERROR_MESSAGE
        // and 2 for WARNING_MESSAGE, as the tests below expect.
        String text = dialog.getTitle() + " (" + pane.getMessageType() + "): " + pane.getMessage();
        // Printing first keeps the text in the output even if closing the dialog lets the
        // installer exit the JVM.
        System.out.println("dialog " + text);
        // The first showing button in the dialog is taken as its OK button.
        JButton ok = find(dialog, JButton.class, b -> true);
        EventQueue.invokeLater(ok::doClick);
        // Waits until the dialog has closed, so the next call cannot find it again.
        await(() -> !dialog.isShowing());
        return text;
    }

    /** The launcher in a JVM of its own, with the test reading and closing each dialog it opens. */
    public static class ClosingDialogs {
        public static void main(String[] args) throws Exception {
            // Loops without end: each closeDialog call waits about 20 seconds before timing out,
            // and the timeout is swallowed, so the thread keeps watching for the next dialog.
            Thread closer = new Thread(() -> {
                for (;;) {
                    try {
                        closeDialog();
                    } catch (Throwable e) {
                        // no dialog yet
                    }
                }
            });
            // A daemon thread, so the endless loop never keeps the JVM alive after the wizard
            // ends.
            closer.setDaemon(true);
            closer.start();
            // Wizard.main gets the arguments unchanged.
            Wizard.main(args);
        }
    }

    /** As ClosingDialogs, and presses Next on each panel: prints its list, choosing the first item, and its summary. */
    public static class PressingNext {
        public static void main(String[] args) throws Exception {
            Thread stepper = new Thread(() -> {
                // done remembers the last panel handled, so Next is not pressed twice on a panel
                // that is still showing.
                for (Component done = null;;) {
                    try {
                        Button next = button("Next >");
                        // The panel area is taken as the second child of the Next button's
                        // grandparent, and the shown panel as that area's first child.
                        Container center = (Container) next.getParent().getParent().getComponent(1);
                        Component[] shown = new Component[1];
                        // Read on the event thread; a disabled Next gives null, so the loop waits
                        // and tries again.
                        EventQueue.invokeAndWait(() -> shown[0] = next.isEnabled() ? center.getComponent(0) : null);
                        Component panel = shown[0];
                        if (panel == null || panel == done) {
                            Thread.sleep(50);
                            continue;
                        }
                        List list = find(panel, List.class, l -> true);
                        if (list != null) {
                            // The items are sorted in a copy, and the alphabetically first one is
                            // selected by its index in the unsorted list.
                            String[] items = list.getItems().clone();
                            Arrays.sort(items);
                            System.out.println("list " + Arrays.toString(items));
                            choose(list, Arrays.asList(list.getItems()).indexOf(items[0]));
                        }
                        JEditorPane summary = find(panel, JEditorPane.class, p -> true);
                        if (summary != null) {
                            // Waits until the summary holds text that is not blank, then prints it
                            // with each run of whitespace collapsed to one space.
                            System.out.println("summary " + await(() -> {
                                String text = summary.getDocument().getText(0, summary.getDocument().getLength());
                                return text.isBlank() ? null : text.replaceAll("\\s+", " ");
                            }));
                        }
                        done = panel;
                        click(next);
                    } catch (Throwable e) {
                        // no panel yet
                    }
                }
            });
            stepper.setDaemon(true);
            stepper.start();
            // Then starts the dialog closer and the wizard, as ClosingDialogs does.
            ClosingDialogs.main(args);
        }
    }

    @Test
    public void cancelStopsTheVersionCheckWithStatusCanAndItsMessage() throws Exception {
        // The socket never calls accept, so the request gets no answer and the check stays on its
        // checking label until Cancel is clicked.
        try (ServerSocket silentServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("test.url", "http://127.0.0.1:" + silentServer.getLocalPort() + "/products.xml");
            open(VERCHK);
            find(Label.class, l -> l.getText().equals(install.getString("vc-checking")));
            click(button("Cancel"));
            // Cancelling is expected to end the wizard with status 0, then record status Can, the
            // cancel message and a prompt to check again.
            assertEquals(0, ended());
        }
        assertEquals("Can", resolve("$W(verchk.status)"));
        assertEquals(install.getString("vc-cancel"), resolve("$W(verchk.message)"));
        assertEquals(install.getString("vc-chk-again"), resolve("$W(verchk.prompt)"));
    }

    @Test
    public void theNewVersionPanelShowsVersionAndNotesAndTakesTheDecision() throws Exception {
        // A products file offering version 4.0.2 with the notes Fixes; the new-version panel runs
        // only when the check sets its status to Old.
        System.setProperty("test.url", "file:" + file("products.xml",
                "<products><product name=\"AV-EMS\" version=\"4.0.2\"><version-info>Fixes</version-info></product></products>"));
        open(VERCHK + "bean newinfo com.allavex.ismp.wizpanel.NewVersionInfoPanel if $W(verchk.status) == Old\n");
        find(Label.class, l -> l.getText().equals("The latest version of " + install.getString("view") + " is 4.0.2"));
        TextArea notes = find(TextArea.class, t -> true);
        await(() -> notes.getText().equals("Fixes"));
        Checkbox no = find(Checkbox.class, c -> c.getLabel().equals("No"));
        // Choosing No is what the panel must record as its decision after Next.
        EventQueue.invokeAndWait(() -> no.setState(true));
        click(button("Next >"));
        assertEquals(0, ended());
        assertEquals("No", resolve("$W(newinfo.decision)"));
    }

    @Test
    public void theDestinationIsRefusedBrowsedAndKeptThroughBackAndNext() throws Exception {
        System.setProperty("test.location", path("start"));
        new File(path("opt/sub")).mkdirs();
        open(PRODUCTS + "bean destination com.installshield.product.wizardbeans.WizPanelDestination targetBeanId=ATVPwithNMSsuite\n"
                + "bean summary " + WIZ + "WizPanelInstallPreview\n");
        TextField field = find(TextField.class, f -> f.getText().equals(path("start")));
        // A bad name comes first: Next must bring up the invalid-characters dialog and leave the
        // panel in place.
        type(field, "a;b");
        click(button("Next >"));
        assertTrue(closeDialog().endsWith(errors.getString("invalidCharactersUnix")));
        type(field, path("opt"));
        click(find(Button.class, b -> b.getLabel().trim().startsWith("Browse")));
        DirectoryBrowser chooser = find(DirectoryBrowser.class, d -> true);
        // Browsing from opt lists ".." and "sub"; selecting sub at index 1 and sending an action
        // event opens it, so the chooser's field shows opt/sub.
        List folders = find(List.class, l -> Arrays.asList(l.getItems()).equals(Arrays.asList("..", "sub")));
        EventQueue.invokeAndWait(() -> folders.select(1));
        click(folders);
        await(() -> find(chooser, TextField.class, f -> f.getText().equals(path("opt/sub"))));
        click(find(chooser, Button.class, b -> b.getLabel().equals("OK")));
        await(() -> field.getText().equals(path("opt/sub")));
        // Expected final location: the chosen folder plus the product folder taken from the "view"
        // resource.
        String chosen = path("opt/sub/" + install.getString("view"));
        click(button("Next >"));
        JEditorPane summary = find(JEditorPane.class, p -> true);
        await(() -> summary.getDocument().getText(0, summary.getDocument().getLength()).contains(chosen));
        // Going Back and then Next again must keep opt/sub in the field and on the summary.
        click(button("< Back"));
        await(() -> field.isShowing() && field.getText().equals(path("opt/sub")));
        click(button("Next >"));
        await(() -> summary.isShowing());
        click(button("Next >"));
        assertEquals(0, ended());
        assertEquals(chosen, resolve("$P(absoluteInstallLocation)"));
    }

    @Test
    public void theProgramFolderIsPickedFromTheListAndCheckedOnNext() throws Exception {
        System.setProperty("ismp.dir.os_main", path("win"));
        // Start Menu folder that the panel lists under ismp.dir.os_main; only the two folders must
        // be listed, not readme.txt.
        String programs = "win/Profiles/Administrator/Start Menu/Programs/";
        new File(path(programs + "Accessories")).mkdirs();
        new File(path(programs + "Tools")).mkdirs();
        file(programs + "readme.txt");
        open("bean programfolder " + WIZ + "WinWizPanelGetProgramFolder\n");
        List list = find(List.class, l -> true);
        java.util.List<String> items = Arrays.asList(list.getItems());
        assertEquals(Arrays.asList("Accessories", "Tools"), items.stream().sorted().collect(java.util.stream.Collectors.toList()));
        TextField field = find(TextField.class, f -> f.getText().equals(install.getString("view")));
        Button next = button("Next >");
        // An empty name disables Next; choosing a list item fills the field with that item and
        // enables Next again.
        type(field, "");
        await(() -> !next.isEnabled());
        choose(list, items.indexOf("Tools"));
        await(() -> field.getText().equals("Tools") && next.isEnabled());
        // A name with a slash is refused with invalidProgramFolder; My Tools is then accepted and
        // stored in APP_FOLDER.
        type(field, "Tools/New");
        click(next);
        assertTrue(closeDialog().endsWith(errors.getString("invalidProgramFolder")));
        type(field, "My Tools");
        click(next);
        assertEquals(0, ended());
        assertEquals("My Tools", System.getProperty("APP_FOLDER"));
    }

    @Test
    public void withoutItsProgramsFolderTheProgramFolderListIsEmpty() throws Exception {
        System.setProperty("ismp.dir.os_main", path("win"));
        open("bean programfolder " + WIZ + "WinWizPanelGetProgramFolder\n");
        // With no Programs folder the list is empty, and Next keeps the default "view" name.
        assertEquals(0, find(List.class, l -> true).getItemCount());
        click(button("Next >"));
        assertEquals(0, ended());
        assertEquals(install.getString("view"), System.getProperty("APP_FOLDER"));
    }

    @Test
    public void theSummaryShowsTheLocationAndTheChosenFeatures() throws Exception {
        System.setProperty("test.location", path("loc"));
        // With test.app set to false, the summary names setupDocName but not setupAppDocName, and
        // it still lists SNMPc and WhatsUp.
        System.setProperty("test.app", "false");
        open(PRODUCTS + "bean summary " + WIZ + "WizPanelInstallPreview\n");
        JEditorPane summary = find(JEditorPane.class, p -> true);
        String text = summary.getDocument().getText(0, summary.getDocument().getLength());
        assertTrue(text, text.contains(path("loc")));
        assertTrue(text, text.contains(install.getString("setupDocName")) && !text.contains(install.getString("setupAppDocName")));
        assertTrue(text, text.contains(install.getString("setupSNMPName")) && text.contains(install.getString("setupWhatsUpName")));
        click(button("Next >"));
        assertEquals(0, ended());
        // Leaving the summary publishes the location as ATV_LOCATION.
        assertEquals(path("loc"), System.getProperty("ATV_LOCATION"));
    }

    @Test
    public void aMessageIsAWarningDialogResolvedWhenReachedAndTheWizardGoesOn() throws Exception {
        // Runs in another JVM, where ClosingDialogs closes the dialogs. The message is resolved
        // when its bean is reached, so it shows the version the check found just before.
        launcher = ClosingDialogs.class;
        String products = file("products.xml", "<products><product name=\"AV-EMS\" version=\"4.0.2\"></product></products>");
        String definition = VERCHK + "bean note " + WIZ + "WizPopupMessage showMessage=\"Found $W(verchk.version)\"\n"
                + "bean after " + WIZ + "WinWizActionForSNMPc\n";
        assertEquals(out, 0, runProcess(path(""), definition, "", "-Dtest.url=file:" + products));
        // Type 2 is a warning dialog; once it is closed, the next bean runs and the wizard
        // finishes.
        assertTrue(out, out.contains("dialog " + install.getString("frameName") + " (2): Found 4.0.2"));
        assertTrue(out, out.contains("wizard: run after") && out.contains("wizard: finished"));
    }

    /** Runs an example definition in the frame: it shows the error dialog and ends before the next bean. */
    private void endsWithDialog(String definition, String title, String message, String nextBean, String... settings) throws Exception {
        // An error dialog (type 0) ends the run with status 0, and neither the named next bean nor
        // "wizard: finished" may appear in the output.
        launcher = ClosingDialogs.class;
        assertEquals(out, 0, runProcess(path(""), definition, "", settings));
        assertTrue(out, out.contains("dialog " + title + " (0): " + message));
        assertFalse(out, out.contains(nextBean) || out.contains("wizard: finished"));
    }

    @Test
    public void anInstalledReleaseOfTheListEndsTheExampleInstaller() throws Exception {
        // A product record read through ismp.registry makes the example installer show ver400exist
        // and stop before chk14installed.
        String records = "-Dismp.registry=" + file("records.txt", "ProductAlliedViewEMSApplicationV400AlliedTelesis|1|/opt/x");
        endsWithDialog("example/install.def", install.getString("frameName"), errors.getString("ver400exist"), "chk14installed", records);
        // The check bean run alone and silently, without that record, lets the wizard finish.
        assertEquals(0, run("bean chkinstalled " + WIZ + "WizActionChkATVPExist\n", "", "-silent"));
        assertTrue(err, err.contains("wizard: finished"));
    }

    @Test
    public void anInstalledFirstReleaseEndsTheExampleInstaller() throws Exception {
        // The registry key passed through ismp.win32registry ends the run with ver14exist before
        // cleanregistry.
        String registry = "-Dismp.win32registry=" + file("registry.txt", "[Software/IxveDor/TcpPackages/SwimView Version 1.4 pl 3]");
        endsWithDialog("example/install.def", install.getString("frameName"), errors.getString("ver14exist"), "cleanregistry", registry);
    }

    @Test
    public void anIntegratedOpenViewRefusesTheExampleUninstall() throws Exception {
        // ovstatus lists three services, which together with the integration feature record make
        // the uninstaller refuse with msgUninstOVService.
        script("ov/bin/ovstatus", "#!/bin/sh", "echo ovwdb; echo ovtopmd; echo netmon");
        String records = "-Dismp.registry=" + file("records.txt", "FeatureOpenViewIntegrationV401AlliedTelesis|0|/x");
        endsWithDialog("example/uninstall.def", install.getString("uninstframeName"), errors.getString("msgUninstOVService"),
                "unsetini", records, "-DOV_MAIN_PATH=" + path("ov"));
    }

    @Test
    public void onWindowsXpTheExampleListsTheStartMenuProgramsAndRunsOpenViewAndNetView() throws Exception {
        // PressingNext answers every panel; Windows XP is set through ismp.os.name, and the stubs
        // folder comes first on the search path.
        launcher = PressingNext.class;
        new File(path("home/Start Menu/Programs/Accessories")).mkdirs();
        new File(path("home/Start Menu/Programs/Tools")).mkdirs();
        file("home/Start Menu/Programs/readme.txt");
        new File(path("ov/bin")).mkdirs();
        // The stub ovstatus.exe reports a running service, so the OVRunning warning must be shown.
        script("bin/ovstatus.exe", "#!/bin/sh", "echo ovwdb RUNNING");
        // The loadmibv2 stub logs its arguments, showing that the MIB named in MibList is loaded
        // with -load and its full path.
        script("nv/bin/loadmibv2", "#!/bin/sh", "echo \"$@\" >> " + path("loadmibv2.log"));
        file("nv/snmp_mibs/MibList", "at-base.mib");
        String folders = STUBS_BIN + ":" + path("bin");
        assertEquals(out, 0, runProcess(folders, "example/install.def", "", "-Dismp.os.name=Windows XP",
                "-Dismp.dir.home=" + path("home"), "-DOV_MAIN_PATH=" + path("ov"), "-DNV_MAIN_PATH=" + path("nv")));
        // The Start Menu folders are listed without the file; the first one, Accessories, is
        // chosen and must appear in the summary.
        assertTrue(out, out.contains("list [Accessories, Tools]"));
        assertTrue(out, out.contains(install.getString("programFolder").trim() + " Accessories"));
        assertTrue(out, out.contains("dialog " + install.getString("frameName") + " (2): " + install.getString("OVRunning")));
        assertEquals("-load " + path("nv/snmp_mibs/at-base.mib") + "\n", read("loadmibv2.log"));
        // No file may be left in ov/bin after the run.
        assertEquals(0, new File(path("ov/bin")).list().length);
    }
}
