/*
 * Drives each product action through one silent wizard run per step, using a productaction line
 * appended to PRODUCTS, and checks the files the action leaves in the test folder. Each test first
 * writes the files the action reads and runs install. It then compares the rewritten files and
 * their .ATP backups, and usually runs uninstall to check that the originals return and the
 * backups and helper files are gone. System properties point the actions at the test folder, and
 * the base class restores them after each test. Expected contents are built with text so they
 * match the newline-ended lines that file writes.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

/** The product actions at the install and uninstall step. */
public class ProductActionsTest extends WizardTestSupport {
    /**
     * Existing lines of an oid_to_sym file; ATV_SYM is the block that install appends, framed by
     * the start and end marker lines that uninstall looks for.
     */
    private static final String[] SYM = {"1.3.6.1.4.1.11:HP", "1.3.6.1.4.1.9:Cisco"};
    private static final String[] ATV_SYM = {"# Allied Telesis Start", "1.3.6.1.4.1.207.1:Allied", "# Allied Telesis End"};
    /**
     * The same pairing for oid_to_type; installOid checks a backup only for the sym file.
     */
    private static final String[] TYPE = {"1.3.6.1.4.1.11:HP:Router"};
    private static final String[] ATV_TYPE = {"# Allied Telesis Start", "1.3.6.1.4.1.207.1:Allied:Switch", "# Allied Telesis End"};
    /**
     * Relative folder of the MIB list files, written with backslashes and passed through path()
     * like every other name.
     */
    private static final String MIBFILES = "snmpc\\mibfiles\\";

    /** Runs the product action at the given step (install or uninstall), silently. */
    private void step(String action, String step) throws Exception {
        // Registers the action class under the bean name a and puts the step on the next line, so
        // one run performs exactly that step; any exit code but 0 fails the test.
        assertEquals(0, run(PRODUCTS + "productaction a com.ixvedor.product." + action + "\n" + step + "\n", "", "-silent"));
    }

    /**
     * Joins with \n and adds one trailing \n, e.g. text("a", "b") gives "a\nb\n".
     */
    private static String text(String... lines) {
        return String.join("\n", lines) + "\n";
    }

    /**
     * Returns a new array of length a.length + b.length with a's items first; neither input is
     * changed.
     */
    private static String[] join(String[] a, String[] b) {
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** Installs an OID action on the given oid_to_sym and oid_to_type, with their ATV files beside them. */
    private void installOid(String action, String sym, String type) throws Exception {
        // Each ATV_ file sits beside its target, its name made by replacing oid_to_ in the path.
        file(sym, SYM);
        file(sym.replace("oid_to_", "ATV_oid_to_"), ATV_SYM);
        file(type, TYPE);
        file(type.replace("oid_to_", "ATV_oid_to_"), ATV_TYPE);
        step(action, "install");
        // After install each target holds its old lines followed by the whole marked block, the
        // sym file's pre-install lines are kept in its .ATP file, and both ATV_ files are
        // consumed.
        assertEquals(text(join(SYM, ATV_SYM)), read(sym));
        assertEquals(text(join(TYPE, ATV_TYPE)), read(type));
        assertEquals(text(SYM), read(sym + ".ATP"));
        assertFalse(exists(sym.replace("oid_to_", "ATV_oid_to_")) || exists(type.replace("oid_to_", "ATV_oid_to_")));
    }

    @Test
    public void theExampleInstallerDeletesItsTempFileAndSwapsSnmpcIconsUntilUninstalled() throws Exception {
        // Points the installer's home, temp and OS main folders into the test folder, so the
        // example definition only touches files written here.
        System.setProperty("ismp.dir.home", path("home"));
        System.setProperty("ismp.dir.temp", path("temp"));
        System.setProperty("ismp.dir.os_main", path("win"));
        file("temp/swimview.tmp", "x");
        file("snmpc/snmpc32.exe", "x");
        // The Dir entry of this section points at the folder whose mibfiles are rewritten below.
        file("win\\win.ini", "[SNMPc Network Manager]", "Dir=" + path("snmpc"));
        // Two tab-separated entries; the first has the same OID as atport101 in ATPICO.TXT, the
        // second matches nothing there.
        String[] autoico = {"atport101\t1.3.6.1.4.1.207.1.4.165.101\t\ttelnet.exe", "other\t1.3.6.1.4.1.9.1\tping.exe"};
        file(MIBFILES + "AUTOICO.TXT", autoico);
        // name=OID pairs, with a blank line between them, that install merges into AUTOICO.TXT.
        file(MIBFILES + "ATPICO.TXT", "atport101=1.3.6.1.4.1.207.1.4.165.101", "", "atport102=1.3.6.1.4.1.207.1.4.165.102");
        file(MIBFILES + "NAMES.TXT", "rfc1213.mib");
        file(MIBFILES + "MIBORDER.TXT", "at-base.mib");
        // createDirectoryResponse=yes answers the folder question in the silent run; err becomes
        // the failure message.
        assertEquals(err, 0, start("example/install.def", "", "-silent", "-G", "createDirectoryResponse=yes"));
        assertFalse(exists("temp/swimview.tmp"));
        // Each ATPICO pair becomes a SwimKick.exe line, e.g. atport101 with its OID. The old line
        // with the same OID stays right below it, prefixed with --, unrelated lines keep their
        // place, and an OID that is not yet present, atport102, is appended at the end.
        assertEquals(text("atport101\t1.3.6.1.4.1.207.1.4.165.101\tSwimKick.exe", "--" + autoico[0], autoico[1],
                "atport102\t1.3.6.1.4.1.207.1.4.165.102\tSwimKick.exe"), read(MIBFILES + "AUTOICO.TXT"));
        // AUTOICO.ATP keeps the pre-install file, ATPICO.TXT is consumed, and NAMES.TXT gains the
        // MIBORDER.TXT entry.
        assertEquals(text(autoico), read(MIBFILES + "AUTOICO.ATP"));
        assertFalse(exists(MIBFILES + "ATPICO.TXT"));
        assertEquals(text("rfc1213.mib", "at-base.mib"), read(MIBFILES + "NAMES.TXT"));
        // Uninstall restores AUTOICO.TXT from its backup, deletes the backup and takes the added
        // name out of NAMES.TXT again.
        assertEquals(err, 0, start("example/uninstall.def", "", "-silent"));
        assertEquals(text(autoico), read(MIBFILES + "AUTOICO.TXT"));
        assertFalse(exists(MIBFILES + "AUTOICO.ATP"));
        assertEquals(text("rfc1213.mib"), read(MIBFILES + "NAMES.TXT"));
    }

    @Test
    public void openViewOidFilesGetTheMarkedBlockUntilUninstalled() throws Exception {
        // The trailing slash makes the property a folder prefix in front of oid_to_sym and
        // oid_to_type.
        System.setProperty("OV_OID2SYM_FILE", path("ov") + "/");
        installOid("ProdActionOVUpOID", "ov/oid_to_sym", "ov/oid_to_type");
        // Uninstall cuts the marked block from both files and deletes the .ATP backups.
        step("ProdActionOVUpOID", "uninstall");
        assertEquals(text(SYM), read("ov/oid_to_sym"));
        assertEquals(text(TYPE), read("ov/oid_to_type"));
        assertFalse(exists("ov/oid_to_sym.ATP") || exists("ov/oid_to_type.ATP"));
    }

    @Test
    public void aBlockWithoutItsEndMarkerLeavesTheOidFileAsItIs() throws Exception {
        System.setProperty("OV_OID2SYM_FILE", path("ov") + "/");
        // A start marker with no end marker gives uninstall no block to delimit.
        file("ov/oid_to_sym", "a", "# Allied Telesis Start", "b");
        step("ProdActionOVUpOID", "uninstall");
        assertEquals(text("a", "# Allied Telesis Start", "b"), read("ov/oid_to_sym"));
        // The failure is only logged to err: the run still exits 0 and the file keeps all three
        // lines.
        assertTrue(err, err.contains("err ProdActionOVUpOID: Error found on uninstall function"));
    }

    @Test(timeout = 60000)
    public void netViewLoadsTheListedMibsInOrderAndUnloadsThemAgainWhateverLoadmibv2Prints() throws Exception {
        // cmd is STUBS_BIN, put first on PATH of the separate JVM.
        String nv = path("nv"), mibs = nv + "/snmp_mibs/", cmd = STUBS_BIN;
        script("nv/bin/loadmibv2", "#!/bin/sh", "head -c 200000 /dev/zero; head -c 200000 /dev/zero >&2", "echo \"$@\" >> " + path("loadmibv2.log"));
        // Install loads MibList's entries in file order and skips the # line. Uninstall unloads
        // at-port before at-base, which is both MibList.nv's order without its commented line and
        // the reverse of MibList.
        file("nv/snmp_mibs/MibList", "# AlliedWare MIBs", "at-base.mib", "at-port.mib");
        file("nv/snmp_mibs/MibList.nv", "at-port.mib", "#at-old.mib", "at-base.mib");
        String definition = PRODUCTS + "productaction nvmib com.ixvedor.product.WinProdActionNVUpMIB\n";
        // runProcess starts its own JVM so the child program is found through that PATH;
        // NV_MAIN_PATH arrives there as a -D property.
        assertEquals(out, 0, runProcess(cmd, definition + "install\n", "-console", "-DNV_MAIN_PATH=" + nv));
        assertTrue(out, out.contains("Loading " + mibs + "at-port.mib"));
        assertEquals(text("-load " + mibs + "at-base.mib", "-load " + mibs + "at-port.mib"), read("loadmibv2.log"));
        assertEquals(out, 0, runProcess(cmd, definition + "uninstall\n", "-console", "-DNV_MAIN_PATH=" + nv));
        assertTrue(out, out.contains("Unloading " + mibs + "at-base.mib"));
        assertEquals(text("-load " + mibs + "at-base.mib", "-load " + mibs + "at-port.mib",
                "-unload " + mibs + "at-port.mib", "-unload " + mibs + "at-base.mib"), read("loadmibv2.log"));
    }

    @Test
    public void netViewOidFilesLoseOnlyTheMarkedBlockAtUninstall() throws Exception {
        // The os.name override selects the action's Windows paths; here NV_OID2SYM_FILE has no
        // trailing separator, and the two files sit in different folders.
        System.setProperty("os.name", "Windows XP");
        System.setProperty("NV_OID2SYM_FILE", path("nv"));
        installOid("WinProdActionNVUpOID", "nv\\c\\oid_to_sym", "nv\\oid_to_type");
        // A line appended after the block must survive uninstall, showing that only the lines from
        // the start marker through the end marker are removed.
        Files.write(new File(path("nv\\c\\oid_to_sym")).toPath(), "1.3.6.1.4.1.5:Later\n".getBytes(), StandardOpenOption.APPEND);
        step("WinProdActionNVUpOID", "uninstall");
        assertEquals(text(join(SYM, new String[] {"1.3.6.1.4.1.5:Later"})), read("nv\\c\\oid_to_sym"));
        assertEquals(text(TYPE), read("nv\\oid_to_type"));
        assertFalse(exists("nv\\c\\oid_to_sym.ATP") || exists("nv\\oid_to_type.ATP"));
    }

    @Test
    public void snmpcNamesGetTheNewMibsUntilUninstalled() throws Exception {
        System.setProperty("SNMPC_PATH", path("snmpc"));
        // NAMES.TXT before install; ati6875.mib is the name that install drops.
        String[] names = {"rfc1213.mib", "ati6875.mib", "at-old.mib"};
        file(MIBFILES + "NAMES.TXT", names);
        file(MIBFILES + "MIBORDER.TXT", "at-old.mib", "at-new.mib", "at-port.mib");
        // Install deletes mib.dat; uninstall deletes at-new.mib, the listed MIB that exists.
        file(MIBFILES + "mib.dat", "x");
        file(MIBFILES + "at-new.mib", "x");
        step("WinProdActionSNMPcUpNames", "install");
        // Dropping ati6875.mib leaves rfc1213 and at-old, and at-old keeps its place because it
        // was already listed. at-new and at-port are then appended, and ATPORDER.TXT records only
        // these two added names.
        assertEquals(text("rfc1213.mib", "at-old.mib", "at-new.mib", "at-port.mib"), read(MIBFILES + "NAMES.TXT"));
        assertEquals(text("at-new.mib", "at-port.mib"), read(MIBFILES + "ATPORDER.TXT"));
        assertEquals(text(names), read(MIBFILES + "NAMES.ATP"));
        assertFalse(exists(MIBFILES + "mib.dat"));
        // Uninstall restores NAMES.TXT from NAMES.ATP and deletes the backup, both order files and
        // the added MIB file.
        step("WinProdActionSNMPcUpNames", "uninstall");
        assertEquals(text(names), read(MIBFILES + "NAMES.TXT"));
        assertFalse(exists(MIBFILES + "NAMES.ATP") || exists(MIBFILES + "ATPORDER.TXT") || exists(MIBFILES + "MIBORDER.TXT"));
        assertFalse(exists(MIBFILES + "at-new.mib"));
        // On a second install atkk and atport are already listed, so nothing is appended and they
        // keep their places, while ati6875.mib is still removed.
        file(MIBFILES + "NAMES.TXT", "rfc1213.mib", "atkk.mib", "atport.mib", "ati6875.mib", "rfc1471.mib");
        file(MIBFILES + "MIBORDER.TXT", "atkk.mib", "atport.mib");
        step("WinProdActionSNMPcUpNames", "install");
        assertEquals(text("rfc1213.mib", "atkk.mib", "atport.mib", "rfc1471.mib"), read(MIBFILES + "NAMES.TXT"));
    }

    @Test
    public void ati6875IsDroppedWhereverItStandsAndEachNameIsAddedOnce() throws Exception {
        System.setProperty("SNMPC_PATH", path("snmpc"));
        // Here ati6875.mib is the last line, and both MIBORDER names are new.
        file(MIBFILES + "NAMES.TXT", "a.mib", "ati6875.mib");
        file(MIBFILES + "MIBORDER.TXT", "x.mib", "y.mib");
        step("WinProdActionSNMPcUpNames", "install");
        assertEquals(text("a.mib", "x.mib", "y.mib"), read(MIBFILES + "NAMES.TXT"));
        assertEquals(text("x.mib", "y.mib"), read(MIBFILES + "ATPORDER.TXT"));
        // Now ati6875.mib is first and x.mib is already present, so only y.mib is appended and
        // ATPORDER.TXT holds just y.mib.
        file(MIBFILES + "NAMES.TXT", "ati6875.mib", "x.mib");
        step("WinProdActionSNMPcUpNames", "install");
        assertEquals(text("x.mib", "y.mib"), read(MIBFILES + "NAMES.TXT"));
        assertEquals(text("y.mib"), read(MIBFILES + "ATPORDER.TXT"));
    }

    @Test
    public void whatsUpScriptsGetTheInstallPathsFilledIn() throws Exception {
        System.setProperty("WhatsUp_MAIN_PATH", path("wu"));
        System.setProperty("ATV_LOCATION", path("atv"));
        // The _back files are templates. Install writes copies without _back, replacing every
        // EMSPATH with ATV_LOCATION and every WHATSUPPATH with WhatsUp_MAIN_PATH, including both
        // on one line.
        file("wu\\DB Scripts\\DeviceMenuItem_AT_Back.txt", "'EMSPATH\\SwimKick.exe'", "cd EMSPATH");
        file("wu\\DB Scripts\\Upgrade Scripts\\alliedview_install_back.sql", "EXEC 'WHATSUPPATH\\Data' -- WHATSUPPATH");
        step("WinProdActionWhatsUpMenuItem", "install");
        assertEquals(text("'" + path("atv") + "\\SwimKick.exe'", "cd " + path("atv")), read("wu\\DB Scripts\\DeviceMenuItem_AT.txt"));
        assertEquals(text("EXEC '" + path("wu") + "\\Data' -- " + path("wu")),
                read("wu\\DB Scripts\\Upgrade Scripts\\alliedview_install.sql"));
    }

    @Test
    public void whatsUpMibTxtGetsTheMissingNamesAndUninstallDeletesTheListedMibs() throws Exception {
        System.setProperty("WhatsUp_MAIN_PATH", path("wu"));
        // mib.txt is the existing list and atpmib.txt the product's list.
        file("wu\\mib.txt", "rfc1213.mib", "at-base.mib");
        file("wu\\atpmib.txt", "at-base.mib", "at-port.mib");
        file("wu\\Data\\Mibs\\at-port.mib", "x");
        file("wu\\Data\\Mibs\\rfc1213.mib", "x");
        step("WinProdActionWhatsUpMibs", "install");
        // Install appends only at-port.mib, the one name mib.txt lacked, and keeps the old list in
        // mib.atp.
        assertEquals(text("rfc1213.mib", "at-base.mib", "at-port.mib"), read("wu\\mib.txt"));
        assertEquals(text("rfc1213.mib", "at-base.mib"), read("wu\\mib.atp"));
        // Uninstall restores mib.txt and deletes mib.atp, atpmib.txt and the Data\Mibs files named
        // in atpmib.txt, so the unlisted rfc1213.mib stays.
        step("WinProdActionWhatsUpMibs", "uninstall");
        assertEquals(text("rfc1213.mib", "at-base.mib"), read("wu\\mib.txt"));
        assertFalse(exists("wu\\mib.atp") || exists("wu\\atpmib.txt"));
        assertFalse(exists("wu\\Data\\Mibs\\at-port.mib"));
        assertTrue(exists("wu\\Data\\Mibs\\rfc1213.mib"));
    }
}
