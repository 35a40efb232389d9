/*
 * At install, two WhatsUp script files are rebuilt from their backup templates, with a placeholder
 * token in each replaced by a path read from a system property. Each method reads its template
 * into a buffer, one char per byte, swaps every occurrence of the token, and writes the result to
 * the target file. The template itself is left unchanged. Uninstall does nothing.
 */
package com.ixvedor.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WinProdActionWhatsUpMenuItem extends ProductAction {

    public void install(ProductActionSupport evt) throws ProductException {
        try {
	    // Each method catches and prints its own IOException, so the SQL step still runs when the
	    // menu item step fails to read or write.
	    ReplaceDeviceMenuItemTextString();
	    ReplaceInstallSqlTextString();

        }
        catch(Exception e) {
            logEvent(this, "err", e);
        }
    }
    
    public void uninstall(ProductActionSupport evt) throws ProductException {
    }
    
    private void ReplaceDeviceMenuItemTextString() throws IOException
	 {
	  String whatsUpLocation = System.getProperty("WhatsUp_MAIN_PATH");
	  FileInputStream finstream = null;
	  FileOutputStream foutstream = null;

	  // The _Back file is the template that still holds EMSPATH; it is only read, so every install
	  // can rebuild the target from it.
	  File source_file = new File(whatsUpLocation + "\\DB Scripts\\" + "DeviceMenuItem_AT_Back.txt");
	  File destination_file = new File(whatsUpLocation +"\\DB Scripts\\" + "DeviceMenuItem_AT.txt");
	  String emslocation = System.getProperty("ATV_LOCATION");

	  try
		  {	  
		  StringBuffer stringBuffer = new StringBuffer();
		  String contents = null;
		  int filesize = 0;
		  int i =0;
		  finstream = new FileInputStream(source_file);
		  filesize = finstream.available();
				
		  //Read an entire file in StringBuffer Object
		  for(i=0;i<filesize;i++)
			{
			// Each byte becomes one char with the same value, 0 to 255; writing with ISO-8859-1
			// below turns each char back into that byte.
			stringBuffer.append((char)finstream.read());
			}
		
		  //Replace String EMSPATH with emslocation, resuming after the last replaced position
		  for(int i1=0;i1<(stringBuffer.lastIndexOf("EMSPATH")+1);i1++)
			{
			// Jumps to the first remaining EMSPATH and swaps its 7 chars for the path. The bound
			// is checked again on each pass and drops to 0 once lastIndexOf returns -1. With "a
			// EMSPATH b" one pass runs (i1 becomes 2, then 3, bound 0) and the loop ends.
			i1 = stringBuffer.indexOf("EMSPATH");
			stringBuffer.delete(i1,i1+7);
			stringBuffer.insert(i1,emslocation);
			}

		  contents = stringBuffer.toString();
		  
		  //Write output file
			foutstream = new FileOutputStream(destination_file);
			// Written as Latin-1, as the bytes were read.
			foutstream.write(contents.getBytes("ISO-8859-1"));
		  }
	  catch(IOException ioe)
		  {
		  System.out.println("Error reading/writing files!");
		  }
	  finally
		  {
		  if(finstream!=null){
			  try{
				  finstream.close();
			  } catch(IOException e) {}
		  }		
	  if(foutstream!=null){
		  try{
		  foutstream.close();
		  } catch(IOException e) {}
	  }
	}
}
 private void ReplaceInstallSqlTextString() throws IOException
	 {
	  String whatsUpLocation = System.getProperty("WhatsUp_MAIN_PATH");
	  FileInputStream finstream = null;
	  FileOutputStream foutstream = null;

	  File source_file = new File(whatsUpLocation + "\\DB Scripts" + "\\Upgrade Scripts\\" + "alliedview_install_back.sql");
	  File destination_file = new File(whatsUpLocation + "\\DB Scripts"+ "\\Upgrade Scripts\\" +  "alliedview_install.sql"); 

	  try
		  {	  
		  StringBuffer stringBuffer = new StringBuffer();
		  String contents = null;
		  int filesize = 0;
		  int i =0;
		  finstream = new FileInputStream(source_file);
		  filesize = finstream.available();
				
		  //Read an entire file in StringBuffer Object
		  for(i=0;i<filesize;i++)
			{
			stringBuffer.append((char)finstream.read());
			}
		
		  //Replace String WHATSUPPATH with whatsUpLocation, resuming after the last replaced position
		  for(int i1=0;i1<(stringBuffer.lastIndexOf("WHATSUPPATH")+1);i1++)
			{
			// Same loop as for EMSPATH; 11 is the length of WHATSUPPATH, and the token is swapped
			// for the WhatsUp folder itself.
			i1 = stringBuffer.indexOf("WHATSUPPATH");
			stringBuffer.delete(i1,i1+11);
			stringBuffer.insert(i1,whatsUpLocation);
			}

		  contents = stringBuffer.toString();
		  
		  //Write output file
			foutstream = new FileOutputStream(destination_file);
			foutstream.write(contents.getBytes("ISO-8859-1"));
		  }
	  catch(IOException ioe)
		  {
		  System.out.println("Error reading/writing files!");
		  }
	  finally
		  {
		  if(finstream!=null){
			  try{
				  finstream.close();
			  } catch(IOException e) {}
		  }		
	  if(foutstream!=null){
		  try{
		  foutstream.close();
		  } catch(IOException e) {}
	  }
	}
}
}
