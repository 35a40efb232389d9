package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Condition on whether the exe in SNMPC_PATH is locked against writing.
 */
public class WinWizConditionSNMPcRunning extends WizardBeanCondition {
	/**
     * This method will viewed as the default name for the wizard builder.
     * @return The default name for the wizard.
     */
	public String defaultName() {
		return "SNMPc Running Condition";
	}
    /**
     * This method will be viewed as the description for the wizard builder.
     * @return The description shown to the wizard builder.
     */
	public String describe() {
		if (getEvaluate() == 1)
			return "SNMPc must be Running";
		else
			return	"SNMPc must not be Running";
	}

	/**
	 * This method determines whether SNMPc is running.
	 * It makes a backup copy "backup.exe" of the SNMPc exe file and then
	 * tries to open the exe file for writing. If that succeeds, the exe
	 * file is replaced by the backup copy.
	 * @return true if the exe file could not be backed up or opened, which
	 *         is taken to mean that SNMPc is running; false otherwise.
	 */
	public boolean evaluateTrueCondition() {
		// SNMPC_PATH is set by WinWizConditionSNMPcExist. If it is unset, every path starts with
		// "null\", no exe is found and the result is false.
		String strSNMPcDir = System.getProperty("SNMPC_PATH");
		// create backup copy of the SNMPc exe file, since opening it
		// for writing below truncates it.
		try {
			FileService fileService = (FileService)getWizardBean().getServices().getService("fileService");

			File fileSource1 = new File(strSNMPcDir + "\\crserv.exe");
			File fileSource2 = new File(strSNMPcDir + "\\snmpc32.exe");

			// crserv.exe takes precedence over snmpc32.exe. The check below uses the same order,
			// so the backup is of the file that gets opened.
			if (fileSource1.exists()) {
				fileService.copyFile(strSNMPcDir + "\\crserv.exe",strSNMPcDir + "\\backup.exe",true);
			} else if (fileSource2.exists()) {
				fileService.copyFile(strSNMPcDir + "\\snmpc32.exe", strSNMPcDir + "\\backup.exe",true);
			}
		} catch(Exception e) {
			logEvent(this,"err",e);
			// Without a backup the exe is not opened for writing; it is taken as running, so
			// nothing is changed.
			return true;
		}

		// if the exe file cannot be opened for writing, SNMPc is running
		try {
			File fileChkExe1 = new File(strSNMPcDir + "\\crserv.exe");
			File fileChkExe2 = new File(strSNMPcDir + "\\snmpc32.exe");
			File fileBackup = new File(strSNMPcDir + "\\backup.exe");

			if(fileChkExe1.exists()){
				FileWriter fwTry2Open = new FileWriter(fileChkExe1);
				fwTry2Open.close();
				// The truncated exe is removed, and the backup is renamed to its name to restore
				// it.
				fileChkExe1.delete();
				fileBackup.renameTo(fileChkExe1);
			} else if (fileChkExe2.exists()) {
				FileWriter fwTry2Open = new FileWriter(fileChkExe2);
				fwTry2Open.close();
				fileChkExe2.delete();
				fileBackup.renameTo(fileChkExe2);
			}
			// Also false when neither exe exists.
			return false;

		} catch (IOException ioe) {
			// Opening failed, so the exe was not truncated and the copy is not needed.
			File fileNoNeedBackup = new File(strSNMPcDir + "\\backup.exe");
			fileNoNeedBackup.delete();
			return true;
		}
  	}
}
