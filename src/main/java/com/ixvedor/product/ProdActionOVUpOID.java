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
 * This class is responsible to : 
 *  - Backup oid_sym and oid_type
 *  - Modify/append oid_sym and oid_type with new entry from Allied Telesis's MIBs
 *  - Restore backup files
 */
public class ProdActionOVUpOID extends ProductAction
{
	// _______________ Variables definition here ____________

	// Arraylist for temporary storing of the oid_sym, oid_type and IxveDor
	protected Vector vecLines, vecOrigLines;

	//File name holding the OID's and its respective value
	private String strFileNameSym;
	private String strFileNameType;
	private String strOidToFolder;
	private String strFileBackupSym;
	private String strFileBackupType;
	private String strFileATPOIDSym;
	private String strFileATPOIDType;

	// _______________ End of variables definition

	public void setFileNames()
	{
		String win = "window";
		String osName = System.getProperty("os.name");
		// Compares the first 6 characters of os.name ignoring case, so "Windows 2000" matches. An
		// os.name shorter than 6 characters gives false.
		boolean bWin = win.regionMatches(true, 0, osName, 0, 6);

		//Point to the location of oid_to_sym and oidtotype file from Topology daemon
        strOidToFolder = System.getProperty("OV_OID2SYM_FILE");

		if(bWin)
		{	
			//For windows 
			strFileNameSym = "\\oid_to_sym";
			strFileNameType = "\\oid_to_type";	
			// The Windows names add a backslash, but the Unix names below add none, so on Unix the
			// property value must already end with a separator.
			strFileBackupSym = strOidToFolder + "\\oid_to_sym.ATP";
			strFileBackupType = strOidToFolder + "\\oid_to_type.ATP";	
			strFileATPOIDSym = strOidToFolder + "\\ATV_oid_to_sym";
			strFileATPOIDType = strOidToFolder + "\\ATV_oid_to_type"; 			
		}
		else
		{
			//Unix
			strFileNameSym = "oid_to_sym";
			strFileNameType = "oid_to_type"; 		
			strFileBackupSym = strOidToFolder + "oid_to_sym.ATP";
			strFileBackupType = strOidToFolder + "oid_to_type.ATP";					
			strFileATPOIDSym = strOidToFolder + "ATV_oid_to_sym";
			strFileATPOIDType = strOidToFolder + "ATV_oid_to_type"; 			
		}
 	}

	public void install (ProductActionSupport ps) throws ProductException
	{
		try
        {
			// Paths are rebuilt on every call, so install and uninstall never depend on each
			// other's state.
			setFileNames();

            // Create a backupfile of oid_sym and oid_type
            backupFile();

            // To modify or update oid_sym
            modifyOid(strFileNameSym, strFileATPOIDSym);

			// To modify or update oid_type
            modifyOid(strFileNameType, strFileATPOIDType);
        }
        catch (Exception e)
        {
			// Any failure, including a missing input file, is only logged, so the install
			// continues and oid files may be left half updated.
			logEvent(this, "err", "Error found on install function --> " + e);
        }
	}

	public void uninstall (ProductActionSupport ps) throws ProductException
	{
        try
        {
			// Uninstall does not copy the .ATP backup back; it only strips the marked block and
			// then deletes the backup.
			setFileNames();

			// Remove the Allied Telesis entries from oid_to_sym
            restoreBackup(strFileNameSym,strFileBackupSym);

            // Remove the Allied Telesis entries from oid_to_type
            restoreBackup(strFileNameType,strFileBackupType);
        }
        catch (Exception e)
        {
			logEvent(this, "err", "Error found on uninstall function --> " + e);
        }
	}

   	/*
	 * This method backup the original oid_sym and oid_type to *.ATP.
	 */
    public void backupFile() throws IOException
    {
        try
        {
			// Get the file service 
            FileService fileService = (FileService)getServices().getService("fileService");

            // Check if source file exists
            File fileSourceSym = new File(strOidToFolder + strFileNameSym);
            File fileSourceType = new File(strOidToFolder + strFileNameType);  
            
			// Check is file is exists, else disregard
			if(fileSourceSym.exists())
			{
				// The last argument is true, so an older backup is overwritten on a second
				// install.
				fileService.copyFile(strOidToFolder + strFileNameSym, strFileBackupSym, true); 
			}

			if(fileSourceType.exists())
			{
				fileService.copyFile(strOidToFolder + strFileNameType, strFileBackupType, true); 
			}    			    
        }
        catch (Exception e)
        {
			// Errors are logged here and not rethrown, so modifyOid still runs when the backup
			// fails.
			logEvent(this, "err", e);
        }
    }

	/*
	 * This method appends the entries of the ATV file to the existing
	 * oid_sym or oid_type file and then deletes the ATV file.
	 */
	public void modifyOid(String strFileSymType, String strFileATPOIDSymType) throws IOException 
	{
        // Initialize array list
        vecLines = new Vector();

        // Initialize arraylist for storing of original file
        vecOrigLines = new Vector();
    
        // File name of the oid to sym    
        String strOidToXXX = strOidToFolder + strFileSymType;

        // Get Data from strFileNameATPOID into vecLines vector
        GetDataOf(strFileATPOIDSymType, 0x1);

        // Get Data from filetype into vecOrigLines vector
        GetDataOf(strOidToXXX, 0x2);

        // Delete old file
        File fileOldOidToXXX = new File(strOidToXXX);
        // The original is deleted before the rewrite; if writing fails after this, its lines exist
        // only in vecOrigLines.
        fileOldOidToXXX.delete();

        // Create the file oid_to_sym
        DataOutputStream dosOutFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strOidToXXX)));

        // Append data from Vector to newly create oid_sym or oid_type file
        for(int iCounter = 0; iCounter < vecOrigLines.size(); iCounter++)
        {
            // writeBytes keeps only the low byte of each char, so non-Latin-1 text is changed on
            // rewrite.
            dosOutFile.writeBytes((String)vecOrigLines.elementAt(iCounter) + System.getProperty("line.separator"));
        }

        // The new entries are appended after the original lines; repeating the install appends
        // them again.
        for(int iCounter = 0; iCounter < vecLines.size(); iCounter++)
        {
            dosOutFile.writeBytes((String)vecLines.elementAt(iCounter) + System.getProperty("line.separator"));
        }

        // Close DataOutputStream
        dosOutFile.close();

        // Delete old file
        File fileOldAtpOid = new File(strFileATPOIDSymType);
        // Removing the source file means a second run cannot read it and fails in GetDataOf before
        // the target is touched.
        fileOldAtpOid.delete();
	}

	/*
	 *This method restore the backup file of oid_sym and oid_type
	 */
	public void restoreBackup(String strFileNameSymType, String strFileBackupSymType) throws IOException
	{
		// Initialize arraylist for storing of original file
        vecOrigLines = new Vector();

        // File name of the oid to sym    
        String strOidSymType = strOidToFolder + strFileNameSymType;

		//Read oid_sym accordingly.
		GetDataOf(strOidSymType, 0x2);

		// To contain the current line read
        String strCurrentLine = null;
        // Only the first block between the start and end markers is removed; the markers must
        // match the whole trimmed line.
        String strNextLine = null;

		// Locate the first Allied Telesis block and remove it
        for(int iCounter = 0; iCounter < vecOrigLines.size(); iCounter++)
        {
            strCurrentLine = (String)vecOrigLines.elementAt(iCounter);

            if(strCurrentLine.equals("# Allied Telesis Start"))
            {
                // Index of the start marker
                int iIndex = iCounter;

                // Set the next line
                strNextLine = (String)vecOrigLines.elementAt(iIndex+1);

                // Remove array until this line
                while(!strNextLine.equals("# Allied Telesis End"))
                {
                    vecOrigLines.removeElementAt(iIndex + 1);
                    // If the end marker is missing, this index runs past the end and throws,
                    // leaving the file untouched.
                    strNextLine = (String)vecOrigLines.elementAt(iIndex+1);
                }

                // Remove the Allied Telesis End also
                vecOrigLines.removeElementAt(iIndex + 1);

                // Remove the Allied Telesis Start 
                vecOrigLines.removeElementAt(iCounter);        
                // Stops after one block, so a file appended twice keeps its second block.
                break;
            }
        }

		// Delete old file
        File fileOldOid = new File(strOidSymType);
        // The file is deleted and rewritten from the trimmed lines, so leading and trailing spaces
        // are not kept.
        fileOldOid.delete();

        //Delete old backup file, as new file is created
        File fileOldBackup = new File(strFileBackupSymType);
		// The backup is removed even though it was never read here.
		fileOldBackup.delete();

        // Create the file oid_sym*
        DataOutputStream dosOutFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strOidSymType)));

        // Append data from Vector to newly create oid_to_sym file
        for(int iCounter = 0; iCounter < vecOrigLines.size(); iCounter++)
        {
            dosOutFile.writeBytes((String)vecOrigLines.elementAt(iCounter) + System.getProperty("line.separator"));
        }

        // Close DataOutputStream
        dosOutFile.close();
	}

	/*
	 * This method read and store line by line from the oid file into an arrayList.
	 */
	private void GetDataOf(String strFileNameToRead, int intStoreTo) throws IOException
    {
        // Get all data from the file name into the vector 
        // selected by intStoreTo
        DataInputStream disFile2Read = new DataInputStream(new BufferedInputStream(new FileInputStream(strFileNameToRead)));

        // Read the file line by line
        while(true)
        {
            // Read the strCurrentLine
            String strLine = disFile2Read.readLine();

            // readLine returns null only at end of file; empty lines are kept as empty strings.
            if(strLine == null)
            {
                break;
            }
            else
            {
                // A selector other than 0x1 or 0x2 reads the file and keeps nothing.
                if(intStoreTo == 0x1)
                {
                    // Add the line into vecLines
                    vecLines.addElement(strLine.trim());
                }
                else if(intStoreTo == 0x2)
                {
                    // Add the line into vecOrigLines
                    vecOrigLines.addElement(strLine.trim());
                } 
            }
        }

        // Close DataInputStream
        disFile2Read.close();
    }
}
