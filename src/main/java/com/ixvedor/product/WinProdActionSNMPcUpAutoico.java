package com.ixvedor.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/*
  Reason: 
  For modifying some lines in the AUTOICO.TXT file.  If it does
  exist, then do the following, otherwise create it and add
  these following lines. 

  Requirements:
  ========================
  1.  install if the AUTOICO.TXT contents (second column for the corresponding OID) has SwimKick.exe
  1.a. if they do not, append at the bottom of list the OID and text "SwimKick.exe" using the OID list below in ATPICO.TXT
  ATPICO.TXT
  atport101=atportTitle1
  atport102=atportTitle2
  atport103=atportTitle3
  atport104=atportTitle4
  atport105=atportTitle5
  atport106=atportTitle6

  2.  replace again all previous occurrences in AUTOICO.TXT using the list below
  AUTOICO.TXT
  atport101	1.3.6.1.4.1.207.1.4.165.101
  atport102	1.3.6.1.4.1.207.1.4.165.102
  atport103	1.3.6.1.4.1.207.1.4.165.103
  atport104	1.3.6.1.4.1.207.1.4.165.104
  atport105	1.3.6.1.4.1.207.1.4.165.105
  atport106	1.3.6.1.4.1.207.1.4.165.106

  Please note: above OIDs are not fixed and may vary in number of lines. So, 
  you may have to analyze which OIDs are already there is the AUTOICO.txt
  first before adding to it.

  -------
  IMPLEMENTATION (for install)
  Modify by commenting out the old values (replacing the old with the new ones (values of atport<XXX> are unique))
  CASE 1:
  Old file:
  	atport101	1.3.6.1.4.1.207.1.4.165.xxx		telnet.exe
  	atport102	1.3.6.1.4.1.207.1.4.165.xxx		fftelnet.exe
  	.
  	.
  	.
  	atportConm	1.3.6.1.4.1.207.1.4.137.xxx		conm.exe
  New file: (note no ("--" included. replaced SwimKick instead of telnet.exe
          note SwimKick.exe parameters are separated by tab(s))
  	atport101	1.3.6.1.4.1.207.1.4.165.xxx		SwimKick.exe
  	--atport101	1.3.6.1.4.1.207.1.4.165.xxx		telnet.exe ("--" appended)
  	.
  	.
  	.
  	atportConm	1.3.6.1.4.1.207.1.4.137.xxx		conm.exe
	
  CASE 2:
  Old file:
  	atport101	1.3.6.1.4.1.207.1.4.165.xxx		telnet.exe
  	atport102	1.3.6.1.4.1.207.1.4.165.xxx		fftelnet.exe
  	.
  	.
  	.
  	.
  New file: (note no ("--" included. replaced SwimKick instead of telnet.exe
          note SwimKick.exe parameters are separated by tab(s))
  	atport101	1.3.6.1.4.1.207.1.4.165.xxx		SwimKick.exe
  	--atport101	1.3.6.1.4.1.207.1.4.165.xxx		telnet.exe ("--" appended)
  	.
  	.
  	.
  	.
  New file: (for existing lines without matches with the new lines)
  	xxxxxxxx	xxxxxxxxxxxxxxxxxxxxxxxxxxx		xxxxxxx.exe
  	.
  	.
  	.

  CASE 3:
  Old file:
  	atport101	1.3.6.1.4.1.207.1.4.165.x		telnet.exe

  New file:
  	atport101	1.3.6.1.4.1.207.1.4.165.x		SwimKick.exe		
         (be aware of no "--" sign added and SwimKick.exe parameters are separated by tab(s)
  	--atport101	1.3.6.1.4.1.207.1.4.165.x		telnet.exe ("--" appended)	
*/


public class WinProdActionSNMPcUpAutoico extends ProductAction {
    /**
     * Set by getIcoFolder from the SNMPC_PATH system property; every other path is built from it,
     * so getIcoFolder must run before any other step.
     */
    private String strAutoicoFolder;
    private String strAutoIcoFile; 
    private String strBackupFile;
    private String strATPICOListFile;
    
    private String strCurrentLine = null;
    private String strLine = "";
    
    /**
     * vecLines holds trimmed ATPICO.TXT lines and vecOrigLines holds trimmed AUTOICO.TXT lines.
     * vecVariableOID and vecSwimLine are parallel: index k in one always matches index k in the
     * other, so they must be removed from together.
     */
    protected Vector vecLines;      
    protected Vector vecVariableOID;
    protected Vector vecSwimLine;
    protected Vector vecOrigLines;
    
    public WinProdActionSNMPcUpAutoico() { }

    /**
     * Order matters: the backup has to be taken before modifyAutoico rewrites AUTOICO.TXT, because
     * uninstall later deletes the .ATP file. Any exception is logged and not rethrown, so a failed
     * step never stops the installer.
     */
    public void install(ProductActionSupport evt) throws ProductException {
        try {
            getIcoFolder();
            backupFile();
            modifyAutoico();
        }
        catch(Exception e) {
            logEvent(this, "err", e);
        }
    }

    public void uninstall(ProductActionSupport evt) throws ProductException {
        try {
            getIcoFolder();
            restoreBackup();
        }
        catch(Exception e) {
            logEvent(this, "err", e);
        }
    }
    
    public void getIcoFolder() throws IOException {
        strAutoicoFolder = System.getProperty("SNMPC_PATH");

        // The separators are hard-coded backslashes, so these paths only work on Windows. If
        // SNMPC_PATH is unset, the literal text "null" becomes the folder prefix.
        strAutoIcoFile = strAutoicoFolder + "\\mibfiles" + "\\AUTOICO.TXT";
        strBackupFile = strAutoicoFolder + "\\mibfiles" + "\\AUTOICO.ATP";
        strATPICOListFile = strAutoicoFolder + "\\mibfiles" + "\\ATPICO.TXT";

        
    }

    public void backupFile() throws IOException  {
        FileService fServiceBackup;
        
        try {
            // Backup the original file
            // Check for AUTOICO.TXT file in SNMPCHome to decide to backup or not
            fServiceBackup  = (FileService) getService("fileService");
            File fileAutoico =  new File(strAutoIcoFile);
            if (fileAutoico.exists() ) {
                fServiceBackup.copyFile(strAutoIcoFile, strBackupFile, true);
            }   
            else {
                // When there is no AUTOICO.TXT, an empty one is created so that modifyAutoico can
                // still read it. No .ATP backup is made in this case.
                String[] strDataValue = {"", ""};
                fServiceBackup.createAsciiFile(strAutoIcoFile, strDataValue);
            } 

        } catch (Exception e) {
            logEvent(this, "err", e);
        }
    }


    public void modifyAutoico() throws IOException {
        vecLines = new Vector();      
        vecVariableOID = new Vector();
        vecSwimLine = new Vector();
        vecOrigLines = new Vector();

        String strSwimHolder = "";
        
        // read in the atpicoFile and store OID and swimHolder
        GetDataOf(strATPICOListFile, 1);
        
        for (int ctr=0; ctr < vecLines.size(); ctr++) {
            strCurrentLine = (String)vecLines.elementAt(ctr);
            
            // get OID string and insert it into vecVariableOID
            int intIndex  = strCurrentLine.indexOf("=");
            // A line without "=", such as a blank line, names no key and is skipped.
            if (intIndex == -1) continue;
            vecVariableOID.addElement(strCurrentLine.substring(0, intIndex));
            
            // construct the SwimHolder string and insert it into vecSwimLine
            strSwimHolder = strCurrentLine.substring(0, intIndex);
            // Builds "key<TAB>value<TAB>SwimKick.exe". For example, "atport101=atportTitle1"
            // becomes "atport101\tatportTitle1\tSwimKick.exe".
            strSwimHolder = strSwimHolder + "\t" + strCurrentLine.substring(intIndex+1, strCurrentLine.length());
            strSwimHolder = strSwimHolder + "\t" + "SwimKick.exe";
            vecSwimLine.addElement(strSwimHolder);
        }

        
        // read in the AUTOICO file and add "--" in file and insert SwimKick
        GetDataOf(strAutoIcoFile, 2);
        
        String strCurrentOidLine = null;
        
        // For each AUTOICO line, the first ATPICO key equal to its first tab-delimited field wins.
        // The old line is prefixed with "--" and the SwimKick line is inserted above it, so the
        // list grows by one.
        for (int intOidAutoicoIndex=0; intOidAutoicoIndex < vecOrigLines.size(); intOidAutoicoIndex++) {
            for (int intOidATPICOIndex=0; intOidATPICOIndex < vecVariableOID.size(); intOidATPICOIndex++) {
                // After an insert, the element at this index is the new SwimKick line. Its first
                // field matches a key that has already been removed, and the "--" prefix stops the
                // moved original from matching again.
                strCurrentOidLine  = (String)vecOrigLines.elementAt(intOidAutoicoIndex);
                int intOIDindex = strCurrentOidLine.indexOf("\t");
                
                // Note: There maybe lines without "\t", just stored it anyway
                if (intOIDindex != -1) {
                    String strOrigOID = strCurrentOidLine.substring(0, intOIDindex);
                    String strCurrentVarOid = (String)vecVariableOID.elementAt(intOidATPICOIndex);

                    // trim the strings
                    strOrigOID = strOrigOID.trim();
                    strCurrentVarOid = strCurrentVarOid.trim();

                    if (strOrigOID.compareTo(strCurrentVarOid) == 0) {
                        // Place comment in the line by prepending it with "--"
                        String strTempLine = "--" + strCurrentOidLine;
                        vecOrigLines.set(intOidAutoicoIndex, strTempLine);
                                                 
                        // Place the SwimLine from atpico above the "--" line
                        vecOrigLines.insertElementAt(vecSwimLine.elementAt(intOidATPICOIndex), intOidAutoicoIndex);
                            
                        // remove OID and SWIM lines from vecVariableOID, vecSwimLine.
                        vecVariableOID.removeElementAt(intOidATPICOIndex);
                        // Removing the key means each ATPICO entry replaces at most one AUTOICO
                        // line. A second AUTOICO line with the same key is left untouched.
                        vecSwimLine.removeElementAt(intOidATPICOIndex);

                        // step back over the removed entry
                        intOidATPICOIndex--;
                        break;
                    }
                }
            }
        }
        
        // Now write in the final AUTOICO.TXT file.
        
        // delete/create newico and put in new values
        File fileOldAutoico = new File(strAutoIcoFile);
        // The old file is deleted before the new one is written. If writing then fails, only the
        // .ATP backup (if one was made) still holds the old contents.
        fileOldAutoico.delete(); // delete old

        DataOutputStream dosNewAutoico = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strAutoIcoFile)));
        
        // write in origLines first 
        for (int ctr=0; ctr < vecOrigLines.size(); ctr++) {
            dosNewAutoico.writeBytes((String)vecOrigLines.elementAt(ctr) + System.getProperty("line.separator"));
        }
        
        // write in remaining SwimNames next
        for (int ctr=0; ctr < vecSwimLine.size(); ctr++) {
            // Keys that matched no AUTOICO line are appended at the end, which covers the case
            // where the file had no matching entry.
            dosNewAutoico.writeBytes((String)vecSwimLine.elementAt(ctr) + System.getProperty("line.separator"));
        }

        dosNewAutoico.close();
               
        // only delete oldatpico (when successfully done with the modifications)
        File fileOldATPICO = new File(strATPICOListFile);
        // ATPICO.TXT is consumed here, so running the install a second time would fail to read it.
        fileOldATPICO.delete(); // delete old (when data already updated)

    }

    /**
     * Undoes modifyAutoico by pattern rather than by copying back AUTOICO.ATP. The .ATP file is
     * simply deleted.
     */
    public void restoreBackup() throws IOException {
        vecOrigLines = new Vector(); 
        String strSwimLine = null;
        
        // Reads in all the lines in AUTOICO
        GetDataOf(strAutoIcoFile, 2);
        for (int ctr=0; ctr < vecOrigLines.size(); ctr++) {
            strCurrentLine  = (String)vecOrigLines.elementAt(ctr);  

            // check if the line is terminated with SwimKick.exe, if so remove line
            int intIndexSwimLine  = strCurrentLine.lastIndexOf("\t");
            if (intIndexSwimLine != -1) {
                strSwimLine = strCurrentLine.substring(intIndexSwimLine + 1).trim();
                // Only the text after the last tab is checked, so any line that ends in
                // SwimKick.exe is removed, including ones that were appended and had no "--"
                // partner.
                if (strSwimLine.equals("SwimKick.exe")) { // remove the SwimKick line
                    if (ctr == (vecOrigLines.size() - 1)) { // Swim is at end
                        vecOrigLines.removeElementAt(ctr);
                      
                    }
                    else {  // Swim is not at end and the next line should be uncommented (i.e replace with (new file) to (orig file))
                        vecOrigLines.removeElementAt(ctr); // delete the orig SwimKick line
                        // After the removal, ctr points to the line that followed the SwimKick
                        // line. If that line carries the "--" marker it is restored; otherwise ctr
                        // is stepped back so the same position is checked again.
                        strCurrentLine = (String)vecOrigLines.elementAt(ctr);
                        if (strCurrentLine.startsWith("--")) {
                            vecOrigLines.set(ctr, strCurrentLine.substring(2));
                        }
                        else {
                            ctr--;
                        }
                    }
                }
            }
        }
        
        // Now write in the final AUTOICO.TXT file.
        
        // delete/create autoico and write in original lines.
        File fileOldAutoico = new File(strAutoIcoFile);
        fileOldAutoico.delete(); // delete old
        File fileOldBackup = new File(strBackupFile);
        fileOldBackup.delete(); // delete old

        DataOutputStream dosNewAutoico = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strAutoIcoFile)));
        for (int ctr=0; ctr < vecOrigLines.size(); ctr++) {
            dosNewAutoico.writeBytes((String)vecOrigLines.elementAt(ctr) + System.getProperty("line.separator"));
        }
        
        dosNewAutoico.close();
    }
    
    
    //****************************************************************************************************************
    // GetDataOf: reads in the data of strFileName and puts it in vecLines or vecOrigLines according to intStoreTo
    //          strFileNameToRead filename to read in
    //          intStoreTo 1 = put into vecLines
    //                     2 = put into vecOrigLines
    //****************************************************************************************************************
    private void GetDataOf(String strFileNameToRead, int intStoreTo) throws IOException {
        // Read in single names
        DataInputStream disFile2Read = new DataInputStream(new BufferedInputStream(new FileInputStream(strFileNameToRead)));

        // DataInputStream.readLine treats bytes as Latin-1 characters. Each line is trimmed before
        // it is stored, so leading and trailing whitespace is not kept on rewrite.
        while (true) {  // read until end of file
            strLine = disFile2Read.readLine();
            if (strLine == null) break;
            else {
                if (intStoreTo == 1) {
                    vecLines.addElement(strLine.trim());   
                }    
                else if (intStoreTo == 2) {
                    vecOrigLines.addElement(strLine.trim());   
                }
            }
        }          
        disFile2Read.close();
    }

}
