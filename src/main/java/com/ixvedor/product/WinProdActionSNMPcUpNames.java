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

/**
 * Appends MIB names from MIBORDER.TXT to NAMES.TXT and records which ones were added in
 * ATPORDER.TXT, so that uninstall can remove them again.
 */
public class WinProdActionSNMPcUpNames extends ProductAction {
    private String strNamesFolder;
    private String strNamesFile; 
    private String strBackupFile;
    private String strMibOrderFile;
    private String strNewOrderFile;
    
    private String strLine = "";
    private String strCurrentNamesLine = null;
    private String strCurrentMibOrderLine = null;
    
    protected Vector vecLines;      
    protected Vector vecOrigLines;
    
    public WinProdActionSNMPcUpNames() { }

    /**
     * autoCompileMIB has to run after NAMES.TXT changes so that the compiled MIB data is rebuilt
     * from the new list.
     */
    public void install(ProductActionSupport evt) throws ProductException {
        try {
            getNamesFolder();
            backupFile();
            modifyNames();
            autoCompileMIB();
        }
        catch(Exception e) {
            logEvent(this, "err", e);
        }
    }

    public void uninstall(ProductActionSupport evt) throws ProductException {
        try {
            getNamesFolder();
            restoreBackup();
            autoCompileMIB();
        }
        catch(Exception e) {
            logEvent(this, "err", e);
        }
    }
    
    public void getNamesFolder() throws IOException {
        strNamesFolder = System.getProperty("SNMPC_PATH");
        
        strNamesFile = strNamesFolder + "\\mibfiles" + "\\NAMES.TXT";
        strBackupFile = strNamesFolder + "\\mibfiles" + "\\NAMES.ATP";
        strMibOrderFile = strNamesFolder + "\\mibfiles" + "\\MIBORDER.TXT";
        strNewOrderFile = strNamesFolder + "\\mibfiles" + "\\ATPORDER.TXT";
    }

    public void backupFile() throws IOException  {
        FileService fServiceBackup;    
        try {
            // Backup the original file
            // Check for NAMES.TXT file in SNMPCHome to decide to backup or not
            fServiceBackup  = (FileService) getService("fileService");
            File fileNames =  new File(strNamesFile);
            if (fileNames.exists() ) { // names file exists
                fServiceBackup.copyFile(strNamesFile, strBackupFile, true);
            }   
            else { // names file does not exist, create one
                String[] strDataValue = {"", ""};
                fServiceBackup.createAsciiFile(strNamesFile, strDataValue);
            } 
        } catch (Exception e) {
            logEvent(this, "err", e);
            // NAMES.TXT is not changed without its backup
            throw new IOException(e);
        }
    }

    public void modifyNames() throws IOException {
        vecLines = new Vector();           
        vecOrigLines = new Vector();
        
        // read in the mibOrderFile and store file names
        GetDataOf(strMibOrderFile, 2);

        // read in the strNamesFile and store file names
        GetDataOf(strNamesFile, 1);
        
        // vecLines ends up holding only the MIBORDER names that are not already in NAMES.TXT,
        // compared exactly after trimming. Those are the names that get appended and recorded.
        for (int ctrNames=0; ctrNames < vecOrigLines.size(); ctrNames++) {
            // Remove the old ati6875 MIB from the names list
            // (before the MIBORDER loop, so also once every MIBORDER name has been found)
            if (((String)vecOrigLines.elementAt(ctrNames)).trim().equalsIgnoreCase("ati6875.mib")) {
                // The next line shifts into ctrNames, so that position is read again.
                vecOrigLines.removeElementAt(ctrNames);
                ctrNames--;
                continue;
            }
            for (int ctrMibOrder=0; ctrMibOrder < vecLines.size(); ctrMibOrder++) {
            
                strCurrentNamesLine = (String)vecOrigLines.elementAt(ctrNames);
                strCurrentMibOrderLine = (String)vecLines.elementAt(ctrMibOrder);
            
                // trim the strings
                strCurrentNamesLine = strCurrentNamesLine.trim();
                strCurrentMibOrderLine = strCurrentMibOrderLine.trim();
           
                // compare strings
                if (strCurrentMibOrderLine.compareTo(strCurrentNamesLine) == 0) {
                    // MIB is already listed in strNamesFile, drop it from the new names
                    vecLines.removeElementAt(ctrMibOrder);
                    break;
                }
            }
        }
        
        // Now write in the final names.txt file.
        File fileOldNames = new File(strNamesFile);
        fileOldNames.delete(); // delete old file

        DataOutputStream dosNamesFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strNamesFile)));
       
        for (int ctr=0; ctr < vecOrigLines.size(); ctr++) {// stores/preserves old orig name as is
           dosNamesFile.writeBytes((String)vecOrigLines.elementAt(ctr) + System.getProperty("line.separator"));
       }
        
        for (int ctr=0; ctr < vecLines.size(); ctr++) { // appends the new names from miborder
           dosNamesFile.writeBytes((String)vecLines.elementAt(ctr) + System.getProperty("line.separator"));
        } 
        dosNamesFile.close();
        
        // Now write in the final ATPORDER.txt file.
        // create newatporder and put in new values; delete old file at uninstall
        DataOutputStream dosNewOrderFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strNewOrderFile)));
        for (int ctr=0; ctr < vecLines.size(); ctr++) {
            dosNewOrderFile.writeBytes((String)vecLines.elementAt(ctr) + System.getProperty("line.separator"));
        }
        dosNewOrderFile.close();
    }

    /**
     * Removes the compiled mib.dat, mib.idx and mib.trp files so that they are regenerated. A
     * missing file is simply skipped by File.delete.
     */
    public void autoCompileMIB() throws IOException {// Deletes mib.*, snmpc will recompile the mibs
        File fileOldDat =  new File(strNamesFolder + "\\mibfiles" +  "\\" + "mib.dat");
        fileOldDat.delete();
        File fileOldIdx =  new File(strNamesFolder + "\\mibfiles" +  "\\" + "mib.idx");
        fileOldIdx.delete();
        File fileOldTrp =  new File(strNamesFolder + "\\mibfiles" +  "\\" + "mib.trp");
        fileOldTrp.delete();
    }

    public void restoreBackup() throws IOException {
        vecLines = new Vector();           
        vecOrigLines = new Vector();

        // read in the AtpOrderFile and store file names
        GetDataOf(strNewOrderFile, 2);

        // read in the strNamesFile and store file names
        GetDataOf(strNamesFile, 1);

        for (int ctrMibOrder=0; ctrMibOrder < vecLines.size(); ctrMibOrder++) {
            for (int ctrNames=0; ctrNames < vecOrigLines.size(); ctrNames++) {
                
                strCurrentNamesLine = (String)vecOrigLines.elementAt(ctrNames);
                strCurrentMibOrderLine = (String)vecLines.elementAt(ctrMibOrder);
            
                // trim the strings
                strCurrentNamesLine = strCurrentNamesLine.trim();
                strCurrentMibOrderLine = strCurrentMibOrderLine.trim();
               
                // The filtered vecOrigLines list is never written out. The NAMES.TXT that results
                // comes only from renaming the .ATP backup below.
                if (strCurrentMibOrderLine.equals(strCurrentNamesLine)) {
                    // Remove the MIB from lines in strNamesFile
                    vecOrigLines.removeElementAt(ctrNames);
                    
                    break;
                }
            }
        }
        
        // Now restore the original names.txt file.
        File namesTxtFile = new File(strNamesFile);
        namesTxtFile.delete(); // delete old file

        File namesBckupTxtFile = new File(strBackupFile);
        // If there was no backup because NAMES.TXT did not exist at install time, the rename fails
        // and no NAMES.TXT is left.
        namesBckupTxtFile.renameTo(new File(strNamesFile));

        String strOutMIB = "";
        // delete the MIB files listed in atporder
        for (int ctr=0; ctr < vecLines.size(); ctr++) {   
        	// Every name recorded in ATPORDER is deleted from mibfiles, even if it was present
        	// before the install.
        	strOutMIB = strNamesFolder+"\\mibfiles\\"+(String)vecLines.elementAt(ctr);
            File fileJunkMIB = new File(strOutMIB);
            fileJunkMIB.delete(); // delete old, junk mibfile
        }   
        
        File oldMibOrder = new File(strNewOrderFile);
        oldMibOrder.delete(); // delete old, 

        // Once the rename has succeeded, the .ATP file no longer exists, so this delete only has
        // an effect if the rename failed.
        File fileBackup = new File(strBackupFile);
        fileBackup.delete(); // delete old, 
        
        // MIBORDER.TXT is deleted as well, so a later install has no list to read.
        File theoldMibOrder = new File(strMibOrderFile);
        theoldMibOrder.delete(); // delete old, 

    }
    
    //****************************************************************************************************************
    // GetDataOf: reads in the data of strFileName and puts it in vecOrigLines or vecLines according to intStoreTo
    //          strFileNameToRead filename to read in
    //          intStoreTo 1 = put into vecOrigLines
    //                     2 = put into vecLines
    //****************************************************************************************************************
    private void GetDataOf(String strFileNameToRead, int intStoreTo) throws IOException {
        // Read in single names
        DataInputStream disFile2Read = new DataInputStream(new BufferedInputStream(new FileInputStream(strFileNameToRead)));

        while (true) {  // read until end of file
            strLine = disFile2Read.readLine();
            if (strLine == null) break;
            else {
                if (intStoreTo == 1) {
                    vecOrigLines.addElement(strLine.trim());   
                }    
                else if (intStoreTo == 2) {
                    vecLines.addElement(strLine.trim());   
                }
            }
        }       
        
        disFile2Read.close();
    }

}
