/*
 * Drives the destination panel bean through console input, silent runs and options files. The
 * tests check which folders it refuses, the install location it resolves and the folders it
 * creates. Console answers are one folder per line, and the panel is expected to append the
 * AlliedView-EMS product folder to the chosen one.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ResourceBundle;

import org.junit.Test;

/** The destination panel on the console, silently, and in the options file. */
public class DestinationTest extends WizardTestSupport {
    /**
     * PRODUCTS supplies the ATVPwithNMSsuite bean that targetBeanId names.
     */
    private static final String DEFINITION = PRODUCTS
            + "bean destination com.installshield.product.wizardbeans.WizPanelDestination targetBeanId=ATVPwithNMSsuite\n";
    /**
     * Messages come from the ErrorResource bundle, so the assertions match the localized text.
     */
    private final ResourceBundle errors = ResourceBundle.getBundle("ErrorResource");

    @Test
    public void theExampleInstallerAsksForTheFolderAndAppendsTheProductFolder() throws Exception {
        System.setProperty("ismp.dir.home", path("home"));
        // The console answer opt becomes opt/AlliedView-EMS, while currentDestination keeps the
        // folder as typed.
        assertEquals(0, start("example/install.def", path("opt") + "\n", "-console"));
        assertTrue(out.contains("Directory Name:  [" + path("home") + "]"));
        assertEquals(path("opt/AlliedView-EMS"), resolve("$P(absoluteInstallLocation)"));
        assertEquals(path("opt"), System.getProperty("currentDestination"));
    }

    @Test
    public void badFoldersAreRefusedWithTheirMessageAndAskedAgain() throws Exception {
        file("afile");
        System.setProperty("test.location", path("start"));
        // Four answers: two names with characters refused on Unix, one folder under a plain file,
        // then a good folder.
        String input = "a;b\n" + "x:y\n" + path("afile/sub") + "\n" + path("good") + "\n";
        assertEquals(0, run(DEFINITION, input, "-console"));
        assertTrue(out.contains(errors.getString("invalidCharactersUnix")));
        // Counts by splitting: two refused names give three pieces, so the message must appear
        // exactly twice.
        assertEquals(2, out.split(java.util.regex.Pattern.quote(errors.getString("invalidCharactersUnix")), -1).length - 1);
        // afile is a plain file, so afile/sub cannot be written.
        assertTrue(out.contains("The directory " + path("afile/sub") + " is not writable."));
        assertEquals(path("good/AlliedView-EMS"), resolve("$P(absoluteInstallLocation)"));
        // The console run accepts the folder without creating it.
        assertFalse(exists("good"));
    }

    @Test
    public void onWindowsAColonIsOnlyADriveSeparator() throws Exception {
        System.setProperty("os.name", "Windows XP");
        System.setProperty("test.location", path("start"));
        // C:apps has no backslash after the drive, :\apps has no drive letter, and C:\a:b has a
        // colon past the drive; each is expected to give invalidDestination, three in all.
        assertEquals(0, run(DEFINITION, "C:apps\n" + ":\\apps\n" + "C:\\a:b\n" + path("good") + "\n", "-console"));
        assertEquals(3, out.split(java.util.regex.Pattern.quote(errors.getString("invalidDestination")), -1).length - 1);
    }

    @Test
    public void theEndOfTheInputCancelsABadFolder() throws Exception {
        System.setProperty("test.location", path("a|b"));
        // The pipe makes the start folder invalid, and no input is left to replace it, so the run
        // exits with 1.
        assertEquals(1, run(DEFINITION, "", "-console"));
    }

    @Test
    public void aSilentRunCreatesTheFolderOnlyWhenAskedTo() throws Exception {
        System.setProperty("test.location", path("silent/AlliedView-EMS"));
        // Without createDirectoryResponse=yes, a silent run leaves the folder uncreated.
        assertEquals(0, run(DEFINITION, "", "-silent"));
        assertFalse(exists("silent"));
        assertEquals(0, run(DEFINITION, "", "-silent", "-G", "createDirectoryResponse=yes"));
        assertTrue(new File(path("silent/AlliedView-EMS")).isDirectory());
    }

    @Test
    public void theOptionsTemplateAndRecordHoldTheInstallLocation() throws Exception {
        System.setProperty("test.location", path("start"));
        // The template lists installLocation with a placeholder; the record holds the chosen
        // folder, quoted, with the product folder appended.
        run(DEFINITION, path("rec") + "\n", "-console", "-options-template", path("template.txt"));
        assertTrue(read("template.txt").contains("### AlliedView-EMS Install Location"));
        assertTrue(read("template.txt").contains("-P installLocation=<value>"));
        run(DEFINITION, path("rec") + "\n", "-console", "-options-record", path("record.txt"));
        assertTrue(read("record.txt").contains("-P installLocation=\"" + path("rec/AlliedView-EMS") + "\""));
    }
}
