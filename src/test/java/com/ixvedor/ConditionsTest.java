/*
 * Checks condition beans. Each test runs the SNMPc action bean followed by one condition, then
 * reads a "run a" line on stderr as proof that the condition held. Stub scripts, win.ini files and
 * copies of /bin/sleep take the place of the external programs, and system properties point the
 * conditions at them. The running-program tests also check that the program files are unchanged
 * byte for byte afterwards.
 */
package com.ixvedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/** Conditions decide whether the bean before them runs. */
public class ConditionsTest extends WizardTestSupport {
    private static final String WIZ = "com.ixvedor.wizard.";
    /**
     * Bytes of /bin/sleep, read once and compared against the copies after each running-program
     * check.
     */
    private static final byte[] PROGRAM = read(Paths.get("/bin/sleep"));

    /**
     * Wraps the checked IOException so the static initializer above can call it.
     */
    private static byte[] read(java.nio.file.Path p) {
        try {
            return Files.readAllBytes(p);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs one bean with one condition; true when the bean ran. */
    private boolean holds(String condition) throws Exception {
        // The condition line follows the bean, so it governs bean a; exit code 0 is required
        // whether or not the condition holds.
        assertEquals(0, run("bean a " + WIZ + "WinWizActionForSNMPc\ncondition " + WIZ + condition, "", "-silent"));
        // err holds the stderr of the run just made.
        return err.contains("run a");
    }

    /** A program file that is running: a copy of sleep, started from that file. */
    private Process running(String name) throws Exception {
        File exe = new File(path(name));
        exe.getParentFile().mkdirs();
        Files.copy(Paths.get("/bin/sleep"), exe.toPath(), StandardCopyOption.REPLACE_EXISTING);
        exe.setExecutable(true);
        // The argument 30 keeps the copy running for 30 seconds; the 300 ms pause gives it time to
        // start before a condition checks it.
        Process p = new ProcessBuilder(exe.getPath(), "30").start();
        Thread.sleep(300);
        return p;
    }

    @Test
    public void theAdminConditionHoldsForAnAdministrator() throws Exception {
        // A user counts as administrator when running as root or able to write /bin.
        boolean admin = "root".equals(System.getProperty("user.name")) || Files.isWritable(Paths.get("/bin"));
        // evaluate=1 holds for an administrator, and evaluate=2 gives the inverse.
        assertEquals(admin, holds("WizConditionAdminCheck evaluate=1"));
        assertEquals(!admin, holds("WizConditionAdminCheck evaluate=2"));
    }

    @Test
    public void openViewRunsWhenOvstatusPrintsMoreThanTwoLines() throws Exception {
        System.setProperty("OV_MAIN_PATH", path("ov"));
        // Three lines of output make OpenView count as running and two do not, so the threshold is
        // more than two lines.
        script("ov/bin/ovstatus", "#!/bin/sh", "echo one; echo two; echo three");
        assertTrue(holds("WizConditionOVRunning"));
        file("ov/bin/ovstatus", "#!/bin/sh", "echo one; echo two");
        assertFalse(holds("WizConditionOVRunning"));
    }

    @Test
    public void onWindowsOpenViewIsNotRunningWhenOvstatusPrintsNothingThroughItsBatchFile() throws Exception {
        new File(path("ov/bin")).mkdirs();
        // On the Windows branch the condition calls ovstatus.exe, found through the folder list;
        // this stub prints nothing, so the condition is false.
        script("bin/ovstatus.exe", "#!/bin/sh");
        String folders = STUBS_BIN + ":" + path("bin");
        assertEquals(out, 0, runProcess(folders, "bean a " + WIZ + "WinWizActionForSNMPc\ncondition " + WIZ + "WizConditionOVRunning",
                "-silent", "-Dismp.os.name=Windows XP", "-DOV_MAIN_PATH=" + path("ov")));
        assertTrue(out, out.contains("skip a WizConditionOVRunning(evaluate 1)=false"));
        // ov/bin is expected to be empty afterwards, so any batch file written there to run
        // ovstatus must be removed.
        assertEquals(0, new File(path("ov/bin")).list().length);
    }

    @Test
    public void snmpcIsFoundThroughWinIni() throws Exception {
        System.setProperty("ismp.dir.os_main", path("win"));
        file("snmpc/snmpc32.exe", "x");
        // The Dir under [Other] comes first and must be ignored: only the Dir inside [SNMPc
        // Network Manager] counts, and only where snmpc32.exe exists. [Next] closes that section.
        file("win\\win.ini", "[Other]", "Dir=" + path("other"), "[SNMPc Network Manager]", "Version=5", "Dir=" + path("snmpc"), "[Next]");
        assertTrue(holds("WinWizConditionSNMPcExist"));
        // The folder that was found is published as SNMPC_PATH.
        assertEquals(path("snmpc"), System.getProperty("SNMPC_PATH"));
    }

    @Test
    public void snmpcIsMissingWithoutItsProgramOrDirEntry() throws Exception {
        System.setProperty("ismp.dir.os_main", path("win"));
        file("empty/readme.txt", "x");
        // Each of the three win.ini files points Dir at a folder without snmpc32.exe, so all three
        // must fail, whatever the blank line or section boundary.
        file("win\\win.ini", "[SNMPc Network Manager]", "Dir=" + path("empty"));
        assertFalse(holds("WinWizConditionSNMPcExist"));
        file("win\\win.ini", "[SNMPc Network Manager]", "", "Dir=" + path("empty"));
        assertFalse(holds("WinWizConditionSNMPcExist"));
        file("win\\win.ini", "[SNMPc Network Manager]", "Version=5", "[Next]", "Dir=" + path("empty"));
        assertFalse(holds("WinWizConditionSNMPcExist"));
    }

    @Test
    public void snmpcRunsWhenItsProgramIsLockedAndTheProgramIsLeftIntact() throws Exception {
        System.setProperty("SNMPC_PATH", path("snmpc"));
        Process snmpc = running("snmpc\\crserv.exe");
        try {
            // While the copy is running, its file is held by a process, which the condition reads
            // as SNMPc running.
            assertTrue(holds("WinWizConditionSNMPcRunning"));
        } finally {
            snmpc.destroy();
            snmpc.waitFor();
        }
        // After the process ends, the condition is false, the program bytes still match sleep, and
        // no backup.exe may remain beside the program.
        assertFalse(holds("WinWizConditionSNMPcRunning"));
        assertArrayEquals(PROGRAM, Files.readAllBytes(Paths.get(path("snmpc\\crserv.exe"))));
        assertFalse(exists("snmpc\\backup.exe"));
        // A directory named backup.exe now takes that name; the condition is then expected to hold
        // and the program to stay intact.
        file("snmpc\\backup.exe/in-the-way", "x");
        assertTrue(holds("WinWizConditionSNMPcRunning"));
        assertArrayEquals(PROGRAM, Files.readAllBytes(Paths.get(path("snmpc\\crserv.exe"))));
    }

    @Test
    public void whatsUpBlocksWhenItRunsOrItsSqlServerDoesNotAndBothProgramsAreLeftIntact() throws Exception {
        // Folders for the WhatsUp program and for its SQL server binaries.
        System.setProperty("WhatsUp_MAIN_PATH", path("wu"));
        System.setProperty("WhatsUpSql_BINN_PATH", path("sql"));
        Process sql = running("sql\\sqlservr.exe");
        try {
            file("wu\\NmService.exe", "x");
            // With the SQL server running and NmService.exe only a plain file, nothing blocks, and
            // the file content is left untouched.
            assertFalse(holds("WinWizConditionWhatsUpRunningMessage"));
            assertEquals("x\n", read("wu\\NmService.exe"));
            Process whatsUp = running("wu\\NmService.exe");
            try {
                // WhatsUp itself running blocks the installer.
                assertTrue(holds("WinWizConditionWhatsUpRunningMessage"));
            } finally {
                whatsUp.destroy();
            }
        } finally {
            sql.destroy();
            sql.waitFor();
        }
        // Once the SQL server has stopped, the condition also blocks.
        assertTrue(holds("WinWizConditionWhatsUpRunningMessage"));
        assertArrayEquals(PROGRAM, Files.readAllBytes(Paths.get(path("sql\\sqlservr.exe"))));
        // Directories named like the backup files take those names; the condition still blocks,
        // and both programs stay intact.
        file("sql\\backup_sqlservr.exe/in-the-way", "x");
        assertTrue(holds("WinWizConditionWhatsUpRunningMessage"));
        assertArrayEquals(PROGRAM, Files.readAllBytes(Paths.get(path("sql\\sqlservr.exe"))));
        file("wu\\NmService_backup.exe/in-the-way", "x");
        assertTrue(holds("WinWizConditionWhatsUpRunningMessage"));
        assertArrayEquals(PROGRAM, Files.readAllBytes(Paths.get(path("wu\\NmService.exe"))));
    }
}
