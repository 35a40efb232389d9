package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 *  Wizard custom builder support extension to check the running status of
 *  WhatsUp and its SQL instance in the install box. A running application is
 *  detected by its executable being locked against writing.
 */
 public class WinWizConditionWhatsUpRunningMessage extends WizardBeanCondition
 {
	public String defaultName()
	{
		return "WhatsUp and SQL Running Condition";
	}

	public String describe()
	{
		if (getEvaluate() == 1)
		{
			return "WhatsUp must be running or SQL must not be running";
		}
		else
		{
			return "WhatsUp must not be running and SQL must be running";
		}
	}

	/**
	 * Either check may copy, delete and rename the executables on disk, so evaluating this
	 * condition has side effects.
	 */
	public boolean evaluateTrueCondition()
	{
		// Returns true if 'WhatsUp' is running or 'Sql' is not running
		return (evaluateWhatsUpRunning() || evaluateWhatsUpSqlRunning());
	}

	public boolean evaluateWhatsUpRunning()
	{
		// Set by the WhatsUp exist condition; must be evaluated first or the paths start with
		// "null".
		String strWhatsUpDir = System.getProperty("WhatsUp_MAIN_PATH");
		String source_name = strWhatsUpDir + "\\NmService.exe";
		String dest_name = strWhatsUpDir + "\\NmService_backup.exe";
		try
		{
			// get fileService
			FileService fileService = (FileService)(getWizardBean().getServices()).getService("fileService");
			// taking backup for the NmService.exe
			File fileSource1 = new File(source_name);
			if(fileSource1.exists())
			{
				// A copy is made first because the write test below truncates the executable.
				fileService.copyFile(source_name, dest_name, true);
			}
		}
		catch(Exception e)
		{
			logEvent(this, "err", e);
			// Without a backup the executable is not opened for writing, and it is taken as
			// running, which warns the user.
			return true;
		}
		try
		{
			File source_file = new File(source_name);
			File destination_file = new File(dest_name);
			if (source_file.exists())
			{
				// Opening for writing fails with IOException while the file is locked by a running
				// process; if it succeeds the file is emptied, so the copy replaces it.
				FileWriter fileWriter = new FileWriter(source_file);
				fileWriter.close();
				source_file.delete();
				destination_file.renameTo(source_file);
			}
			// Reaching here means the file could be opened, so WhatsUp is taken as not running.
			return false;
		}
		catch(IOException ioe)
		{
			File destination_file = new File(dest_name);
			destination_file.delete();
			// Locked file means running; the unneeded copy is removed.
			return true;
    	}
	}

	public boolean evaluateWhatsUpSqlRunning()
	{
		// Set by the WhatsUp Sql exist condition, which must run before this one.
		String strWhatsUpSqlDir = System.getProperty("WhatsUpSql_BINN_PATH");
		String source_name = strWhatsUpSqlDir + "\\sqlservr.exe";
		String dest_name = strWhatsUpSqlDir + "\\backup_sqlservr.exe";
		File source_file = new File(source_name);
		File destination_file = new File(dest_name);

		try
		{
			// get fileService
			FileService fileService = (FileService)(getWizardBean().getServices()).getService("fileService");
			// taking backup for the sqlservr.exe
			File fileSource1 = new File(source_name);
			if(fileSource1.exists())
			{
				fileService.copyFile(source_name, dest_name, true);
			}
		}
		catch(Exception e)
		{
			logEvent(this, "err", e);
			// Without a backup the executable is not opened for writing, and the answer is true,
			// which warns the user as when SQL is not running.
			return true;
		}

		try
		{
			if (source_file.exists())
			{
				FileWriter fileWriter = new FileWriter(source_file);
				fileWriter.close();
				source_file.delete();
				destination_file.renameTo(source_file);
			}
			// Unlike the WhatsUp check, this returns true when the file is not locked, so true
			// means SQL is not running.
			return true;
		}
		catch(IOException ioe)
		{
			if (destination_file.exists())
				destination_file.delete();
			return false;
    	}
	}
 }
