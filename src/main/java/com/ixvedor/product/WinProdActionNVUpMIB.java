package com.ixvedor.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * This class is responsible to : 
 * Load or unload AlliedWare mib during install or uninstall, respectively.
 */
public class WinProdActionNVUpMIB extends ProductAction
{
	// _______________ Variables definition here ____________

	// Arraylist for temporary storing of the MIB list lines
	protected Vector vecLines;

	// File name holding the file list that defines the order of MIB to be loaded/unloaded
	private String strFolderMIB;
	private String strFolderBin;
	private String strFileMibOrder;
	private String strFileMibOrderNV;
	/**
	 * Shared fields hold the last command and line, so concurrent calls on one object would
	 * overwrite each other.
	 */
	private String cmd = "";
	private String strCurrentLine = null;
	/**
	 * Fixed at construction from the running JVM, so the separator is the installer host's.
	 */
	private String strFileSeparator    = System.getProperty("file.separator");

	// List of MIB files in order 
	private String strFileMIBList = "MibList";
	private String strFileMIBListNV = "MibList.nv";

	// _______________ End of variables definition

	// Set the folders and MIB list file names  
	public void setFileNames()
	{
		// Point to the bin dir on NetView to get loadmibv2
		strFolderBin = System.getProperty("NV_MAIN_PATH") + strFileSeparator + "bin";

		// Point to the MIB dir on NetView
        strFolderMIB = System.getProperty("NV_MAIN_PATH") + strFileSeparator + "snmp_mibs";
		strFileMibOrder = strFolderMIB + strFileSeparator + strFileMIBList;
		// Unloading reads a different list from loading, so the two lists may give different MIB
		// orders.
		strFileMibOrderNV = strFolderMIB + strFileSeparator + strFileMIBListNV;
	}

	public void install(ProductActionSupport ps) throws ProductException
	{
		try
		{
			//Initialize the filename and set them accordingly.
			setFileNames();

			//Load the MIB via loadmibv2
			LoadMIB(ps);
		}
		catch(Exception e)
		{
			// Errors such as a missing MibList are only logged and do not stop the installation.
			logEvent(this, "err", e);
		}
	}

	public void uninstall (ProductActionSupport ps) throws ProductException
	{
        try
        {
			setFileNames();

			//Unload the MIB via loadmibv2
			UnLoadMIB(ps);
        }
        catch (Exception e)
        {
			logEvent(this, "err", e);
        }
	}

	// Function to load MIB accordingly by executing loadmibv2.exe
	public void LoadMIB(ProductActionSupport ps) throws IOException 
	{
		// Initialize array list
		vecLines = new Vector();
		
		// Get and parse the Mib order list
		GetDataOf(strFileMibOrder);

		// Lines are processed in file order, and each loadmibv2 run is waited for, so MIBs load
		// one at a time in the listed order.
		for(int iCounter = 0; iCounter < vecLines.size(); iCounter++)
        {
			// Read the line
            strCurrentLine = (String)vecLines.elementAt(iCounter);

			// If line starts with "#", then ignore it
			if(!strCurrentLine.startsWith("#"))
			{
				try
				{
					// Form the loadmibv2 command
					cmd = "cmd /C " +strFolderBin + strFileSeparator + "loadmibv2 -load " + strFolderMIB + strFileSeparator + strCurrentLine;
				
					// Set the status
					ps.getOperationState().setStatusDetail("Loading " + strFolderMIB + strFileSeparator + strCurrentLine);

					// Run loadmibv2; its output is discarded, so that it never waits on a full pipe
                    Process p = new ProcessBuilder(cmd.split("\\s+")).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
					// The exit code of loadmibv2 is not checked; a failed load is not reported.
					p.waitFor(); 
					
				}
				catch(InterruptedException IE)
				{
					// Only an interrupted wait is caught here; an IOException from exec leaves the
					// loop and skips the remaining MIBs.
					ps.getOperationState().setStatusDetail("ATVP Error: " + IE);	
					logEvent(this, "err", IE);
				}
			}
        }
	}

	// Function to unload MIB accordingly by executing loadmibv2.exe with params -unload
	public void UnLoadMIB(ProductActionSupport ps) throws IOException 
	{
		// Initialize array list
		vecLines = new Vector();
		
		// Get and parse the Mib order list
		GetDataOf(strFileMibOrderNV);

		for(int iCounter = 0; iCounter < vecLines.size(); iCounter++)
        {
			// Read the line
            strCurrentLine = (String)vecLines.elementAt(iCounter);

			// If line starts with "#", then ignore it
			if(!strCurrentLine.startsWith("#"))
			{
				try
				{
					// Form the loadmibv2 command
					cmd = strFolderBin + strFileSeparator + "loadmibv2 -unload " + strFolderMIB + strFileSeparator + strCurrentLine;

					// Set the status
					ps.getOperationState().setStatusDescription("Unloading " + strFolderMIB + strFileSeparator + strCurrentLine);
				
					// Run loadmibv2; its output is discarded, so that it never waits on a full pipe
                    Process p = new ProcessBuilder(cmd.split("\\s+")).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();	
					// Unloads run one after another in the order given in the MibList.nv list.
					p.waitFor(); 
				}
				catch(InterruptedException IE)
				{
					ps.getOperationState().setStatusDetail("ATVP Error: " + IE);
					logEvent(this, "err", IE);
				}
			}
        }
	}

	/*
	 * This method read and store line by line from the MIB list file into an arrayList.
	 */
	private void GetDataOf(String strFileNameToRead) throws IOException
    {
        // Get all data from MiB order file name into vector 
        // that correspond to the filename
        DataInputStream disFile2Read = new DataInputStream(new BufferedInputStream(new FileInputStream(strFileNameToRead)));

        // Read the line of MIB by line
        while(true)
        {
            // Read the strCurrentLine
            String strLine = disFile2Read.readLine();

            // Blank lines are kept; after trimming they do not start with "#", so they are passed
            // to loadmibv2 as empty names.
            if(strLine == null)
            {
                break;
            }
            else
            {
				// Add into the vector the order of MIB to be loaded
				vecLines.addElement(strLine.trim());
			}
        }

        // Close DataInputStream
        disFile2Read.close();
    }

}
