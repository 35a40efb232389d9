/*
 * Runs the beans and conditions that read a text registry, named by ismp.win32registry, and a
 * records file of installed software, named by ismp.registry, and checks what they change or
 * report. Registry files hold [key] lines, each followed by its name=value lines; record lines are
 * uid|instance|location. Condition results are read back from err, where each bean is logged as
 * run or skip with its condition's evaluate number and value.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Beans that read the Windows registry or the installed software records. */
public class RegistryBeansTest extends WizardTestSupport {
    /**
     * Package prefix of every bean and condition class used below.
     */
    private static final String WIZ = "com.ixvedor.wizard.";

    /**
     * Writes the lines and points the property at that file for the next run.
     */
    private void registry(String... lines) throws Exception {
        System.setProperty("ismp.win32registry", file("registry.txt", lines));
    }

    private void records(String... lines) throws Exception {
        System.setProperty("ismp.registry", file("records.txt", lines));
    }

    @Test
    public void theOldRegistryKeyIsDeletedWithItsSubkeys() throws Exception {
        // The SwimView key and its Sub key go, while the sibling key and its value stay.
        registry("[Software/IxveDor/SwimView]", "Folder=x", "[Software/IxveDor/SwimView/Sub]", "[Software/IxveDor/Other]", "a=b");
        assertEquals(0, run("bean clean " + WIZ + "WinWizActionCleanRegistry", "", "-silent"));
        assertEquals("[Software/IxveDor/Other]\na=b\n", read("registry.txt"));
    }

    @Test
    public void theUsersSettingsAreRemovedUnderTheNewestInstance() throws Exception {
        // The settings file is named after the running user.
        String user = System.getProperty("user.name");
        file("old/swimview/" + user + ".ini", "x");
        file("new/swimview/" + user + ".ini", "x");
        file("new/swimview/other.ini", "x");
        // Two instances of one feature: only the file under instance 2's location is removed, and
        // another user's file there stays.
        records("FeatureAlliedViewEMSApplicationV401AlliedTelesis|1|" + path("old"),
                "FeatureAlliedViewEMSApplicationV401AlliedTelesis|2|" + path("new"));
        assertEquals(0, run("bean unset " + WIZ + "WizActionUnSetUserIni", "", "-silent"));
        assertFalse(exists("new/swimview/" + user + ".ini"));
        assertTrue(exists("new/swimview/other.ini"));
        assertTrue(exists("old/swimview/" + user + ".ini"));
    }

    @Test
    public void withoutARegisteredInstanceNothingIsRemoved() throws Exception {
        // No record carries the feature's uid, so nothing is removed; the run still logs that
        // vpd.properties was modified.
        records("FeatureOther|1|" + path("new"));
        assertEquals(0, run("bean unset " + WIZ + "WizActionUnSetUserIni", "", "-silent"));
        assertTrue(err.contains("vpd.properties was modified"));
    }

    @Test
    public void theIntegrationConditionsAskForTheFeatureOfTheirNms() throws Exception {
        // hpov matches the first record and the WhatsUp condition the second, while SNMP and Other
        // match none and are skipped. The evaluate=2 condition is logged as evaluate 2 and true.
        records("FeatureOpenViewIntegrationV401AlliedTelesis|0|/x", "FeatureWhatsUpIntegrationV401AlliedTelesis|0|/x");
        String definition = "bean ov " + WIZ + "WinWizActionForSNMPc\n"
                + "condition " + WIZ + "WizConditionNMSIntegrationCheck toCheck=hpov\n"
                + "bean snmp " + WIZ + "WinWizActionForSNMPc\n"
                + "condition " + WIZ + "WizConditionNMSIntegrationCheck toCheck=SNMP\n"
                + "bean nv " + WIZ + "WinWizActionForSNMPc\n"
                + "condition " + WIZ + "WizConditionNMSIntegrationCheck toCheck=NetView evaluate=2\n"
                + "bean other " + WIZ + "WinWizActionForSNMPc\n"
                + "condition " + WIZ + "WizConditionNMSIntegrationCheck toCheck=Other\n"
                + "bean whatsup " + WIZ + "WinWizActionForSNMPc\n"
                + "condition " + WIZ + "WizConditionWhatsUpIntegrationCheck\n";
        assertEquals(0, run(definition, "", "-silent"));
        assertTrue(err.contains("run ov WizConditionNMSIntegrationCheck(evaluate 1)=true"));
        assertTrue(err.contains("skip snmp WizConditionNMSIntegrationCheck(evaluate 1)=false"));
        assertTrue(err.contains("run nv WizConditionNMSIntegrationCheck(evaluate 2)=true"));
        assertTrue(err.contains("skip other WizConditionNMSIntegrationCheck(evaluate 1)=false"));
        assertTrue(err.contains("run whatsup WizConditionWhatsUpIntegrationCheck(evaluate 1)=true"));
    }

    @Test
    public void whatsUpIsFoundInTheRegistryWithItsDatabase() throws Exception {
        // Each of the four keys feeds one property checked below. Folders are the ImagePath's
        // parent, e.g. /wu/bin/NmService.exe gives /wu/bin, and the DSN value loses its DSN=
        // prefix, so DSN=DSN=WhatsUpDB gives WhatsUpDB.
        registry("[System/CurrentControlSet/Services/Ipswitch WhatsUp Engine]", "ImagePath=/wu/bin/NmService.exe",
                "[Software/Ipswitch/Network Monitor/WhatsUp Engine/2005/Database Settings]", "DSN=DSN=WhatsUpDB",
                "[Software/ODBC/ODBC.INI/WhatsUpDB]", "Server=host/SQLWU",
                "[System/CurrentControlSet/Services/MSSQL$WHATSUP]", "ImagePath=/sql/Binn/sqlservr.exe");
        String definition = "bean wu " + WIZ + "WinWizActionForSNMPc\n"
                + "condition " + WIZ + "WinWizConditionWhatsUpExist\n"
                + "condition " + WIZ + "WinWizConditionWhatsUpSqlExist\n";
        assertEquals(0, run(definition, "", "-silent"));
        assertTrue(err.contains("run wu"));
        assertEquals("/wu/bin", System.getProperty("WhatsUp_MAIN_PATH"));
        assertEquals("WhatsUpDB", System.getProperty("WhatsUp_DSN_NAME"));
        assertEquals("host/SQLWU", System.getProperty("WhatsUp_SQLSERVER_NAME"));
        assertEquals("/sql/Binn", System.getProperty("WhatsUpSql_BINN_PATH"));
    }

    @Test
    public void withoutTheServiceKeysWhatsUpIsNotThere() throws Exception {
        // Only a parent key exists: under evaluate=2 the bean still runs, but WhatsUp_MAIN_PATH is
        // never set.
        registry("[Software/Ipswitch]");
        String definition = "bean wu " + WIZ + "WinWizActionForSNMPc\n"
                + "condition " + WIZ + "WinWizConditionWhatsUpExist evaluate=2\n"
                + "condition " + WIZ + "WinWizConditionWhatsUpSqlExist evaluate=2\n";
        assertEquals(0, run(definition, "", "-silent"));
        assertTrue(err.contains("run wu"));
        assertEquals(null, System.getProperty("WhatsUp_MAIN_PATH"));
    }

    @Test
    public void theSqlConditionsMainShowsTheBinnFolderOfAWindowsPath() throws Exception {
        // The backslash separator and the captured stdout let the printed default Binn path be
        // compared; stdout is restored in finally even if main throws.
        System.setProperty("file.separator", "\\");
        java.io.PrintStream stdout = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            com.ixvedor.wizard.WinWizConditionWhatsUpSqlExist.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertEquals("C:\\Program Files\\Microsoft SQL Server\\MSSQL$WHATSUP\\Binn", printed.toString().trim());
    }
}
