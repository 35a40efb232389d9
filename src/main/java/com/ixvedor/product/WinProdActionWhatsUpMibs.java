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
 * On install, appends to mib.txt the MIB names from atpmib.txt that it does not already list,
 * after saving mib.txt as mib.atp. On uninstall, puts mib.atp back as mib.txt, deletes the MIB
 * files that atpmib.txt lists under Data\Mibs, and deletes atpmib.txt.
 */
public class WinProdActionWhatsUpMibs extends ProductAction
{
    // installation directory of whatsup - to be derived later
    private String strMibsFolder;
    private String strMibsFile;
    private String strBackupFile;
    private String strMibOrderFile;
    private String strLine="";

    private String strCurrentMibsLine=null;
    private String strCurrentMibOrderLine=null;

    protected Vector vecLines;
    protected Vector vecOrigLines;

    /**
     * getMibFolder must run first because every later step uses the paths it sets. backupFile must
     * run before modifyNames, which deletes and rewrites mib.txt. Any exception is only logged, so
     * the install goes on.
     */
    public void install( ProductActionSupport support ) throws ProductException
    {
        try
        {
           getMibFolder();
           backupFile();
           modifyNames();
           autoCompileMIB();
        }
        catch( Exception e )
        {
            logEvent( this, "err", e );
        }
    }

 	/**
 	 * The paths must be set before restoreBackup runs. Failures are logged, not rethrown.
 	 */
 	public void uninstall( ProductActionSupport support ) throws ProductException
 	{
	    try
        {
            getMibFolder();
            restoreBackup();
            autoCompileMIB();
        }
        catch( Exception e )
        {
            logEvent( this, "err", e );
        }
    }

    public void getMibFolder() throws IOException
    {
        // If the property is unset, getProperty returns null and every path below starts with
        // "null\".
        strMibsFolder = System.getProperty("WhatsUp_MAIN_PATH");

        // The paths are joined with backslashes, so they only hold on Windows.
        strMibsFile = strMibsFolder + "\\mib.txt";

        strBackupFile = strMibsFolder + "\\mib.atp";

        strMibOrderFile = strMibsFolder + "\\atpmib.txt";
    }

    public void  backupFile() throws IOException
    {
        try
        {
            FileService fServiceBackup = (FileService) getService( "fileService" );

            File fileNames = new File( strMibsFile );

            // If there is no mib.txt, no mib.atp is made. A new mib.txt is created so that
            // modifyNames can still open it.
            if ( fileNames.exists() )
            {
                fServiceBackup.copyFile( strMibsFile, strBackupFile, true );
            }
            else
            {
                String [] strDataValue = { "", "" };
                fServiceBackup.createAsciiFile( strMibsFile, strDataValue );
            }
        }
        catch( Exception e )
        {
            logEvent( this, "err", e );
            // mib.txt is not changed without its backup
            throw new IOException( e );
        }
    }

    /**
     * The result is mib.txt's own lines in their order, then the atpmib.txt lines not already
     * present. For example, mib.txt {a, b} and atpmib.txt {b, c} give {a, b, c}. Each mib.txt line
     * removes at most one matching atpmib.txt line, so a name repeated in atpmib.txt can end up
     * twice. atpmib.txt is read first, so if it is missing the read throws before mib.txt is
     * deleted.
     */
    public void modifyNames() throws IOException
    {
        vecLines = new Vector();
        vecOrigLines = new Vector();

        // get data of mib order file
        GetDataOf( strMibOrderFile, 2 );

        // get data of mib names file (mib.txt)
        GetDataOf( strMibsFile, 1 );

        // remove from mib order file, MIBs that are already in the mib names file
        for ( int ctrOrigMibs=0; ctrOrigMibs<vecOrigLines.size(); ctrOrigMibs++ )
        {
            for ( int ctrMibOrder=0; ctrMibOrder<vecLines.size(); ctrMibOrder++ )
            {
                strCurrentMibsLine = (String) vecOrigLines.elementAt( ctrOrigMibs );
                strCurrentMibOrderLine = (String) vecLines.elementAt( ctrMibOrder );

                strCurrentMibsLine = strCurrentMibsLine.trim();
                strCurrentMibOrderLine = strCurrentMibOrderLine.trim();

                // The match is exact and case-sensitive on trimmed lines.
                if ( strCurrentMibOrderLine.compareTo( strCurrentMibsLine ) == 0 )
                {
                    // if found, remove from MibOrder array
                    vecLines.removeElementAt( ctrMibOrder );
                    // The break is needed because the removal shifts later elements down one
                    // place, and going on would skip the next one.
                    break;
                }
            }
        }

        // delete old names file
        File fileOldNames = new File( strMibsFile );
        fileOldNames.delete();

        // create and open new names file
        DataOutputStream dosNamesFile = new DataOutputStream( new BufferedOutputStream( new FileOutputStream( strMibsFile ) ) );

        int ctr;
        for ( ctr=0; ctr<vecOrigLines.size(); ctr++ )
        {
            // writeBytes keeps only the low byte of each char, so characters above 0xFF are not
            // written intact. Lines are written trimmed.
            dosNamesFile.writeBytes( (String) vecOrigLines.elementAt( ctr ) + System.getProperty( "line.separator" ) );
        }

        // write contents of MibOrder array (mibs in atpmib.txt unadded to mib.txt) to mibs file
        for ( ctr=0; ctr<vecLines.size(); ctr++ )
        {
            dosNamesFile.writeBytes( (String) vecLines.elementAt( ctr ) + System.getProperty( "line.separator" ) );
        }

        // close file
        dosNamesFile.close();
    }

    public void autoCompileMIB() throws IOException
    {
        // only the path of the MIBs is built; nothing is compiled here
        File theCompileMib = new File( strMibsFolder + "\\mibextra" + " " + "\\Data" + "\\Mibs" + "\\*.mib");
    }

    public void restoreBackup() throws IOException
	{
        vecLines = new Vector();
        vecOrigLines = new Vector();

        // get data of mib order file
        GetDataOf( strMibOrderFile, 2 );

        // get data of mib names file (mib.txt)
        GetDataOf( strMibsFile, 1 );

        // remove from mib names file, MIBs that are only ATP mibs
        for ( int ctrMibOrder=0; ctrMibOrder<vecLines.size(); ctrMibOrder++ )
        {
            for ( int ctrOrigMibs=0; ctrOrigMibs<vecOrigLines.size(); ctrOrigMibs++ )
            {
                strCurrentMibsLine = (String) vecOrigLines.elementAt( ctrOrigMibs );
                strCurrentMibOrderLine = (String) vecLines.elementAt( ctrMibOrder );

                strCurrentMibsLine = strCurrentMibsLine.trim();
                strCurrentMibOrderLine = strCurrentMibOrderLine.trim();

                if ( strCurrentMibOrderLine.equals( strCurrentMibsLine ) )
                {
                    // if found, remove from MibsFile array
                    vecOrigLines.removeElementAt( ctrOrigMibs );
                    break;
                }
            }
        }

        // delete old mib "names file" (mib.txt)
        File mibsTxtFile = new File( strMibsFile );
        mibsTxtFile.delete();

        // restore the backup as the names file
        File mibsBckupTxtFile = new File( strBackupFile );
        // If install found no mib.txt, there is no mib.atp, so the rename fails and mib.txt stays
        // deleted.
        mibsBckupTxtFile.renameTo( new File( strMibsFile ) );

        String strOutMIB = "";
        int ctr;

        //Delete the MIBs
        for ( ctr=0; ctr<vecLines.size(); ctr++ )
        {
            strOutMIB = strMibsFolder + "\\Data" + "\\Mibs\\" + (String) vecLines.elementAt( ctr );
            File fileJunkMIB = new File( strOutMIB );
            fileJunkMIB.delete();
        }

        // Delete the backup file (discarded)
        File fileBackup = new File( strBackupFile );
        // After a successful rename nothing exists at this path, so this delete only has an effect
        // when the rename failed.
        fileBackup.delete();

        File theoldMibOrder = new File( strMibOrderFile );
        theoldMibOrder.delete();
    }

    /**
     * intStoreTo 1 appends to vecOrigLines and 2 appends to vecLines; any other value reads the
     * file and keeps nothing. The caller must create both vectors first. A missing file throws
     * FileNotFoundException. Every line is trimmed, and blank lines are kept as empty strings.
     */
    private void GetDataOf( String strFileNameToRead, int intStoreTo ) throws IOException
    {
        // opens input stream on the file to read
        DataInputStream disFile2Read = new DataInputStream( new BufferedInputStream( new FileInputStream( strFileNameToRead ) ) );

        // read contents of the file line by line
        for( ;; )
        {
            // readLine turns each byte into one char with no charset decoding.
            strLine = disFile2Read.readLine();
            if ( strLine == null )
            {
                break;
            }
            else if ( intStoreTo == 1 )
            {
                vecOrigLines.addElement( strLine.trim() );
            }
            else if ( intStoreTo == 2 )
            {
                vecLines.addElement( strLine.trim() );
            }
        }

        // close input stream
        disFile2Read.close();
    }

}
