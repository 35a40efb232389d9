/*
 * Condition that runs the ovstatus tool from the bin folder under the path in the OV_MAIN_PATH
 * system property, and treats enough output as the service running. On Windows, found from the
 * start of os.name, it writes a batch file that sends the tool's standard output and error to two
 * files in that folder. It runs the batch through CMD, waits, judges by the size of the output
 * file and then deletes all three files. Elsewhere it runs ovstatus directly and counts the lines
 * it prints. Any exception during the check makes the condition false.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class WizConditionOVRunning extends WizardBeanCondition
{
	private String strFileSeparator = System.getProperty("file.separator");
	private String strBinFolder;
	/**
	 * Trimmed output lines of the last non-Windows run; reset on every call.
	 */
	protected Vector vecLines;

	public String defaultName()
	{
		return "OpenView Running Condition";
	}

	public String describe()
	{
		if (getEvaluate() == 1)
			return "OpenView must be Running";
		else 
			return "OpenView must not be Running";
	}	

	public boolean evaluateTrueCondition()
	{
		try {
			// Rebuilt on each evaluation, before isOVrunning, which builds every path from it.
			strBinFolder = System.getProperty("OV_MAIN_PATH") + strFileSeparator + "bin";
			boolean bOVrunning = isOVrunning();

			return bOVrunning;
		}
		catch (Exception e){
			logEvent(this,"err",e);
			return false;
		}
	}


	public boolean isOVrunning() throws IOException
	{
	    String cmd = "";
	    vecLines = new Vector();
	    String strWindow = "window";
   
	    String strOSName = System.getProperty("os.name");
	    String strStatusBat = strBinFolder + strFileSeparator + "tatskm.bat";
		// Compares the first six characters without regard to case: an os.name of Windows 10
		// matches window, and one shorter than six characters does not.
		boolean bWin = strWindow.regionMatches(true, 0, strOSName, 0, 6);
		
	    if (bWin) {
			File fileStatus = new File(strStatusBat);
			DataOutputStream dosOutFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileStatus)));
			dosOutFile.writeBytes("ovstatus.exe > \"" + strBinFolder +strFileSeparator + "khcsutat.sxt\" 2> \"" + strBinFolder +strFileSeparator + "kcehcsut.sxt\"");
			dosOutFile.close();

			cmd = "CMD /C \"" + strBinFolder +strFileSeparator + "tatskm.bat\"";
	    }
	    else {
			cmd = strBinFolder + strFileSeparator + "ovstatus";
		}
   
	    Process p = null;
   
	    if (bWin) {
		    try	{
				p = Runtime.getRuntime().exec(cmd);
				p.waitFor();	    	
			}
	    	catch (InterruptedException ie){
		    	// An interrupted wait is only logged; the output files are checked anyway.
		    	logEvent(this,"err",ie);
			}
		}
		else {
			p = Runtime.getRuntime().exec(cmd);
		}

	    if (bWin) {
			try {
	
				String strChkFile = strBinFolder + strFileSeparator + "khcsutat.sxt";
				String strChkFile2 = strBinFolder + strFileSeparator + "kcehcsut.sxt";
	
				FileService fServiceChecker = (FileService)getWizardBean().getServices().getService("fileService");

				// Fewer than five bytes of standard output counts as no status; both branches
				// delete the same three files so none are left in the bin folder.
				if ( fServiceChecker.getFileSize(strChkFile) < 5 ) {
												
					fServiceChecker.deleteFile(strChkFile);
					fServiceChecker.deleteFile(strChkFile2);
					fServiceChecker.deleteFile(strStatusBat);

					// status output file has no data
					return false;
				}
				else {			
					fServiceChecker.deleteFile(strChkFile);
					fServiceChecker.deleteFile(strChkFile2);
					fServiceChecker.deleteFile(strStatusBat);
					
					// status output file has data
					return true;
				}
			
			}	
			catch	(ServiceException se) {
			
				logEvent(this,"err",se);
				return false;
			}
		}
		else {

			BufferedReader stdin = new BufferedReader(new InputStreamReader(p.getInputStream()));
		
			String strData;
			// Reads standard output to its end; more than two lines, for example three status
			// lines, makes the condition true, and two or fewer make it false.
			while ((strData = stdin.readLine()) != null) {
			
				vecLines.addElement(strData.trim());
			}
			// ovstatus has closed its output; this releases its streams
			p.destroy();
		
			// 1st state is (not controlled) and 2nd state is (not completed) and 3rd is success
			if (vecLines.size() > 2)
				return true;
			else
				return false;
		}
	} // end isOVrunning()		
}
