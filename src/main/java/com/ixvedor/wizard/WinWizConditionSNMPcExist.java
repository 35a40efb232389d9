package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * True when win.ini has the section named in strSubject and its Dir entry names an existing
 * directory holding snmpc32.exe. As a side effect it sets the SNMPC_PATH system property.
 */
public class WinWizConditionSNMPcExist extends WizardBeanCondition {
    private String strFileName = "\\win.ini";
	private String strSubject = "SNMPc Network Manager";
	private String strVariable = "Dir";
	private String strValue = "";
	private String strFileSeparator = System.getProperty( "file.separator" );

	protected Vector vecLines;

	/**
     * This method will viewed as the default name for the wizard builder.
     */

	public String defaultName() {
		return "SNMPc Exist Condition";
	}

	/**
	 * This method will be viewed as the description for the wizard builder.
	 */
	public String describe() {
		if (getEvaluate() == 1)
			return "SNMPc must be Present";
		else
			return	"SNMPc must not be Present";
    	}

	/**
	 * Sections are matched exactly on trimmed lines. The line right after the header must be
	 * non-blank, or the result is false. Within the section, the first line starting with "Dir"
	 * decides; this prefix test is case-sensitive and also matches, for example, "Directory=".
	 * Reaching the next header first gives false.
	 */
	protected boolean evaluateTrueCondition() {
		// A value found by an earlier evaluation does not count for this one.
		strValue = "";
		try {
	        String strIniLocation = getWizardBean().getServices().resolveString("$D(os_main)");
	        String strTheIniFile = strIniLocation + strFileName;

	        String strTemp = "";

	        FileService fService = (FileService) getWizardBean().getServices().getService("fileService");

	        if (fService.fileExists(strTheIniFile)) {
				// vector containing the lines of the .ini file
				vecLines = new Vector();

				try {
					// open the .ini file
					DataInputStream disIniFile;
					disIniFile = new DataInputStream(new BufferedInputStream(new FileInputStream(strTheIniFile)));
					// read contents of .ini file
					String strLine = "";

					for (;;) {
						strLine = disIniFile.readLine();

						if (strLine == null) {
							break;
						} else {
							vecLines.addElement(strLine.trim());
						}
					}

					disIniFile.close();
				} catch (IOException ioe) {
					throw new IOException("IniFile load failed: " + ioe.getMessage());
				}

				String strCurrentLine = null;
				String strCurrentSubject = "";
				String strCurrentTarget = null;

				String strBlank = "";

				// go through the win.ini file
				for (int ctr = 0; ctr < vecLines.size(); ctr++) {
					// get a line
             		strCurrentLine = (String)vecLines.elementAt(ctr);

					if (strCurrentLine.startsWith("[")) {
						if (strCurrentLine.endsWith("]")) {
							// check if this is the SNMPc section
							strCurrentSubject = strCurrentLine.substring(1, strCurrentLine.length() - 1);

							if (strCurrentSubject.equals(strSubject) == true) {
								// check if actually contains
                        		// a value for snmpc key
                        		int intVariableCtr = ctr + 1;

                        		if (intVariableCtr >= vecLines.size()) {
                        			return false;
                        		} else {
									strBlank = vecLines.elementAt(ctr + 1).toString();

	                        		if(strBlank.equals("")){
	                        			return false;
		                        	}

									// get the value of the key
									intVariableCtr = ctr + 1;

									for (; intVariableCtr < vecLines.size(); intVariableCtr++) {
										// get current line
										strCurrentTarget =(String)vecLines.elementAt(intVariableCtr);

										// if the next section starts, stop now
				                        if (strCurrentTarget.startsWith("[") && strCurrentTarget.endsWith("]")) {
											strValue = "";
											return false;
			                            } else {
				                        	if (strCurrentTarget.startsWith(strVariable)) {
				                        		int intTestIndex = strCurrentTarget.indexOf("=");

				                        		if (intTestIndex == -1) {
		                            				strValue = "";
													return false;
		                        				} else {
		                        					// from this line containing the string
				                        			// extract the string value and store
				                        			// it in a temp variable
	                            					String strSNMPcDestination = strCurrentTarget;
	                            					// Everything after the first "=" is kept, including
	                            					// spaces. "Dir=C:\App" gives "C:\App", but "Dir =
	                            					// C:\App" gives " C:\App".
	                            					strTemp = strSNMPcDestination.substring(intTestIndex+1, strSNMPcDestination.length());
	                            					strValue = toStream(strTemp);
	                            					File fileDirOfSNMPc = new File(strValue);

	                            					if (fileDirOfSNMPc.isDirectory()) {
	                            						// set a system property to make the existing directory of SNMPc for other use
		                            					System.setProperty("SNMPC_PATH", strValue);

		                            					// make sure that snmpc32.exe exists in the directory of SNMPc.
														String strSNMPcFile = strValue + strFileSeparator + "snmpc32.exe";

														if (fService.fileExists(strSNMPcFile)) {
															// Leaves the key scan with strValue set. The break
															// below then leaves the section scan, and the
															// non-empty strValue makes the result true.
															break;
														} else {
															return false;
														}
	                            					} else {
														strValue = "";
														return false;
													}
		                            			}
				                            }
				                        }
									}
                                }

								// Also reached when the section runs to the end of the file with
								// no Dir line.
								break;
							}
						}
					}
				}
			}
		} catch (ServiceException se) {
			// Errors are logged, not thrown, and the result then depends on strValue alone.
			logEvent(this, "err", "Unable to use FileService");
        } catch (IOException ioe) {
        	logEvent(this, "err", "Unable to retrieve value of " + strVariable + " from INI file: " + strFileName);
        }

		if (strValue.length() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Passes the string through StringBufferInputStream, which keeps only the low byte of each
	 * char, and back through the platform default charset. On an error a dialog is shown and the
	 * chars read so far are returned.
	 */
	public String toStream(String entry) {
		  InputStreamReader reader;
		  int readstream = 0;
		  String output = "";

		  try {
		    reader = new InputStreamReader(new StringBufferInputStream(entry));

		    while ((readstream = reader.read()) != -1) {
		        output = output + (char)readstream + "";
		    }
		  } catch (UnsupportedEncodingException e) {
		      JOptionPane.showMessageDialog(null, "Unsupported Encoding :" + e );
		      e.printStackTrace();
		  }
		  catch(IOException e) {
		      JOptionPane.showMessageDialog(null,"IO Error :" + e);
		      e.printStackTrace();
		  }
		  return output;
	}
}
