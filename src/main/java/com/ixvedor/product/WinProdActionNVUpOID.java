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
public class WinProdActionNVUpOID extends ProductAction
{
	// _______________ Variables definition here ____________

	// Arraylist for temporary storing of the oid_sym, oid_type and IxveDor
	protected Vector vecLines, vecOrigLines;

	//File name holding the OID's and its respective value
	private String strFileNameSym;
	private String strFileNameType;
	private String strOidToFolder;
	private String strFileBackSym;
	private String strFileBackType;
	private String strFileATPOIDSym;
	private String strFileATPOIDType;

	// _______________ End of variables definition

	public void setFileNames()
	{
		String win = "window";
		String osName = System.getProperty("os.name");
		// Matches the first 6 characters of os.name ignoring case, for example "Windows XP".
		boolean bWin = win.regionMatches(true, 0, osName, 0, 6);

		//Point to the location of oid_to_sym and oidtotype file from Topology daemon
        strOidToFolder = System.getProperty("NV_OID2SYM_FILE");

		// Paths are set only on Windows; on other systems they stay null and the later steps fail
		// and are logged.
		if(bWin)
		{	
			//For windows 
			strFileNameSym = "\\c\\oid_to_sym";
			strFileNameType = "\\oid_to_type";	
			strFileBackSym = strOidToFolder + "\\c\\oid_to_sym.ATP";
			strFileBackType = strOidToFolder + "\\oid_to_type.ATP";	
			strFileATPOIDSym = strOidToFolder + "\\c\\ATV_oid_to_sym";
			strFileATPOIDType = strOidToFolder + "\\ATV_oid_to_type"; 		
		}
 	}

	public void install (ProductActionSupport ps) throws ProductException
	{
		try
        {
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
			// Failures are only logged; a failed oid_sym update skips the oid_type update.
			logEvent(this, "err", e);
        }
	}

	public void uninstall (ProductActionSupport ps) throws ProductException
	{
        try
        {
			setFileNames();

			// Remove the Allied Telesis entries from oid_to_sym
            restoreBackup(strFileNameSym,strFileBackSym);

            // Remove the Allied Telesis entries from oid_to_type
            restoreBackup(strFileNameType,strFileBackType); 	
        }
        catch (Exception e)
        {
			logEvent(this, "err", e);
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
				// The true argument overwrites any earlier backup, so a second install replaces it
				// with the already modified file.
				fileService.copyFile(strOidToFolder + strFileNameSym, strFileBackSym, true); 
			}

			if(fileSourceType.exists())
			{
				fileService.copyFile(strOidToFolder + strFileNameType, strFileBackType, true); 
			}    			    
        }
        catch (Exception e)
        {
			// Backup errors are swallowed, so the later modification runs without a backup.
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
        GetDataOf(strFileATPOIDSymType, vecLines);

        // Get Data from filetype into vecOrigLines vector
        GetDataOf(strOidToXXX, vecOrigLines);

        // Delete old file
        File fileOldOidToXXX = new File(strOidToXXX);
        // The target is deleted before it is rewritten; a write failure after this loses the file
        // on disk.
        fileOldOidToXXX.delete();

        // Create the file oid_sym
        DataOutputStream dosOutFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strOidToXXX)));

        // Append data from Vector to newly create oid_sym or oid_type file
        for(int iCounter = 0; iCounter < vecOrigLines.size(); iCounter++)
        {
            // writeBytes drops the high byte of each char, and lines are written trimmed with the
            // platform line separator.
            dosOutFile.writeBytes((String)vecOrigLines.elementAt(iCounter) + System.getProperty("line.separator"));
        }

        // New entries go after the original lines; a repeated install adds a second copy.
        for(int iCounter = 0; iCounter < vecLines.size(); iCounter++)
        {
            dosOutFile.writeBytes((String)vecLines.elementAt(iCounter) + System.getProperty("line.separator"));
        }

        // Close DataOutputStream
        dosOutFile.close();

        // Delete old file
        File fileOldAtpOid = new File(strFileATPOIDSymType);
        // With the source deleted, a second install fails on reading before any change.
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
		GetDataOf(strOidSymType, vecOrigLines);

		// To contain the current line read
        String strCurrentLine = null;
        // Marker lines must equal the text exactly after trimming; only the first matching block
        // is removed.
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
                    // A start marker with no end marker makes this throw, and the file is not
                    // rewritten.
                    strNextLine = (String)vecOrigLines.elementAt(iIndex+1);
                }

                // Remove the Allied Telesis End also
                vecOrigLines.removeElementAt(iIndex + 1);

                // Remove the Allied Telesis Start 
                vecOrigLines.removeElementAt(iCounter);        
                // Further marked blocks are kept.
                break;
            }
        }

		// Delete old file
        File fileOldOid = new File(strOidSymType);
        fileOldOid.delete();

        //Delete old backup file, as new file is created
        File fileOldBackup = new File(strFileBackupSymType);
		// The backup is deleted and not restored; the rewritten file is built only from the
		// current file.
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
	private void GetDataOf(String strFileNameToRead, Vector vecStoreTo) throws IOException
    {
        // Get all data from the file name into the given vector
        DataInputStream disFile2Read = new DataInputStream(new BufferedInputStream(new FileInputStream(strFileNameToRead)));

        // Read the file line by line
        while(true)
        {
            // Read the strCurrentLine
            String strLine = disFile2Read.readLine();

            // readLine returns null at end of file; it reads bytes as chars and does not decode
            // the platform charset.
            if(strLine == null)
            {
                break;
            }
            else
            {
				// Add into the vector the data
				vecStoreTo.addElement(strLine.trim());
			}
        }

        // Close DataInputStream
        disFile2Read.close();
    }

}
