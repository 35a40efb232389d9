/*
 * Checks the build step the wizard reports on stderr. For the example installer, the report lists
 * its services, resource bundles and extra classes. A bean whose build fails cancels the run
 * before any bean executes.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Every bean's build declares what the installer needs; a cancelled build stops the start. */
public class BuildTest extends WizardTestSupport {
    @Test
    public void theExampleInstallerRecordsItsServicesAndClasses() throws Exception {
        // Home folder for the example definition's default paths.
        System.setProperty("ismp.dir.home", path("home"));
        assertEquals(0, start("example/install.def", "", "-silent"));
        assertTrue(err.contains("build: services [fileService, productService, registryService, securityService,"
                + " systemUtilService, win32RegistryService], bundles [com.installshield.product.i18n.ProductResources]"));
        // Inner classes, named with $, must also be recorded for the installer.
        assertTrue(err.contains("com.installshield.wizardx.ui.DirectoryBrowser$IconListBox11"));
        assertTrue(err.contains("com.ixvedor.wizard.WinWizPanelGetProgramFolder$CustomKeyListener"));
        assertTrue(err.contains("wizard: finished"));
    }

    @Test
    public void anUninstallMessageWithoutATypeCancelsTheBuild() throws Exception {
        // Exit code 1 and no "run a" line show that the refused bean's build error also stops bean
        // a, even though a is listed first.
        assertEquals(1, run("bean a com.ixvedor.wizard.WinWizActionForSNMPc\nbean refuse com.ixvedor.wizard.WizActionNMSDispUninst", "", "-silent"));
        assertTrue(err.contains("err WizActionNMSDispUninst: MessageType must be specified"));
        assertTrue(err.contains("wizard: build canceled"));
        assertFalse(err.contains("run a"));
    }
}
