/*
 * Exercises wizard action beans by running short bean definitions and checking the system
 * properties, resolved placeholders and per-user settings file that each run leaves behind. Each
 * test sets its inputs as system properties or stub files before it starts the run, so setting
 * them first is required.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The SNMPc-only mark, the destination refresh and the user's settings. */
public class ActionsTest extends WizardTestSupport {
    /**
     * Package prefix joined to each bean class name in the definitions below.
     */
    private static final String WIZ = "com.ixvedor.wizard.";

    @Test
    public void onlyYesMarksTheSnmpcOnlyMode() throws Exception {
        // Only the exact value "Yes" is expected to set FOR_SNMPC to "TRUE"; the lowercase "yes"
        // in the next run is expected to give "FALSE", so the match is case-sensitive.
        run("bean a " + WIZ + "WinWizActionForSNMPc forSnmpc=Yes", "", "-silent");
        assertEquals("TRUE", System.getProperty("FOR_SNMPC"));
        run("bean a " + WIZ + "WinWizActionForSNMPc forSnmpc=yes", "", "-silent");
        assertEquals("FALSE", System.getProperty("FOR_SNMPC"));
    }

    @Test
    public void theRefreshStripsTheProductFolderOnly() throws Exception {
        // PRODUCTS comes first so the product bean exists for the refresh action to act on; the
        // same definition is reused for both locations.
        String definition = PRODUCTS + "bean refresh " + WIZ + "WizActionRefreshDestination\n";
        System.setProperty("test.location", path("opt/AlliedView-EMS"));
        run(definition, "", "-silent");
        // For opt/AlliedView-EMS the trailing product folder is removed, leaving opt; for
        // opt/other the location is expected unchanged.
        assertEquals(path("opt"), resolve("$P(ATVPwithNMSsuite.installLocation)"));
        System.setProperty("test.location", path("opt/other"));
        run(definition, "", "-silent");
        assertEquals(path("opt/other"), resolve("$P(ATVPwithNMSsuite.installLocation)"));
    }

    @Test
    public void elsewhereTheUsersSettingsComeFromWhich() throws Exception {
        // Two stub executables in the folder handed to runProcess; the settings file is expected
        // to name their full paths.
        script("bin/mozilla", "#!/bin/sh");
        script("bin/dtterm", "#!/bin/sh");
        // Runs in a separate process so the bin folder can serve as the search path, and
        // ATV_LOCATION is passed as a -D setting.
        int code = runProcess(path("bin"), PRODUCTS + "bean userini " + WIZ + "WizActionSetUserIni\n", "-silent", "-DATV_LOCATION=" + path("atv"));
        // out is the assertion message, so a failure shows the process output.
        assertEquals(out, 0, code);
        String ini = read("atv/swimview/" + System.getProperty("user.name") + ".ini");
        assertTrue(ini.contains("[option]\nWebBrowser=" + path("bin/mozilla") + "\nTelnet=" + path("bin/dtterm") + " -e telnet\n"));
    }

    @Test
    public void onWindowsTheUsersSettingsComeFromTheAppPaths() throws Exception {
        // Setting os.name sends the run down the Windows branch, which reads the App Paths keys
        // from the registry text file named by ismp.win32registry.
        System.setProperty("os.name", "Windows XP");
        System.setProperty("ATV_LOCATION", path("atv"));
        System.setProperty("ismp.win32registry", file("registry.txt",
                "[Software/Microsoft/Windows/CurrentVersion/App Paths/IEXPLORE.EXE]", "=\"C:\\Program Files\\IE\\iexplore.exe\"",
                "[Software/Microsoft/Windows/CurrentVersion/App Paths/hypertrm.exe]", "=C:\\Hyper\\hypertrm.exe"));
        String definition = PRODUCTS + "bean userini " + WIZ + "WizActionSetUserIni\n";
        run(definition, "", "-silent");
        String ini = read("atv/swimview/" + System.getProperty("user.name") + ".ini");
        // Backslashes from the registry come out doubled in the ini, and the Telnet line gets "
        // /t" after hypertrm.
        assertTrue(ini, ini.endsWith("[option]\nWebBrowser=C:\\\\Program Files\\\\IE\\\\iexplore.exe\nTelnet=C:\\\\Hyper\\\\hypertrm.exe /t\n"));
        // An empty IEXPLORE.EXE value makes the browser fall back to Netscape.exe, and with no
        // hypertrm entry no Telnet line is expected.
        file("registry.txt", "[Software/Microsoft/Windows/CurrentVersion/App Paths/IEXPLORE.EXE]", "=",
                "[Software/Microsoft/Windows/CurrentVersion/App Paths/Netscape.exe]", "=C:\\NS\\netscape.exe");
        run(definition, "", "-silent");
        ini = read("atv/swimview/" + System.getProperty("user.name") + ".ini");
        assertTrue(ini, ini.endsWith("[option]\nWebBrowser=C:\\\\NS\\\\netscape.exe\n"));
        new File(path("atv/swimview/" + System.getProperty("user.name") + ".ini")).delete();
        // With test.app set to false, the file deleted just above is expected not to be written
        // again.
        System.setProperty("test.app", "false");
        run(definition, "", "-silent");
        assertFalse(exists("atv/swimview/" + System.getProperty("user.name") + ".ini"));
    }
}
