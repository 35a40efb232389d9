package com.ixvedor.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

/*******************************************************************/
/* This custom action will delete specified file from the machine. */
/* If directory name begins with "$" then the string is resolved.  */
/* Otherwise every slash (/) in the directory name is replaced by   */
/* the system file separator.                                       */
/*******************************************************************/

public class ProdActionDeleteFile extends ProductAction{
   /**
    * Starts empty, so an unset directory gives a path relative to the working directory after the
    * separator is added.
    */
   private String directory="";
   public String getDirectory(){
        return(directory);
    }
   public void setdirectory(String mydir){
       directory=mydir;
   }
   
   private String fileName="";
   public String getFileName(){
        return fileName;
    }
   public void setFileName(String fileName){
       this.fileName=fileName;
   }

   public void install(ProductActionSupport ps) throws ProductException{
         String strFileSeparator    = System.getProperty("file.separator");
		 String strDir = checkDirectoryName(getDirectory());
		 // The trailing separator was already removed from strDir, so only one separator joins
		 // directory and file name.
		 String strFName = strDir + strFileSeparator + getFileName();


		 //Delete the file
		try{
		  // Get the service
		   FileService fs = (FileService)getService("fileService");	
		 
		   //delete the file
		   fs.deleteFile(strFName);
		} catch (ServiceException se){
		   // A failed delete is only logged; the install step continues and no ProductException is
		   // thrown.
		   logEvent(this, "err", se);
		}
   }

   public void build ( ProductBuilderSupport ps){
		// Put the file service in as a required 
	    ps.putRequiredService("fileService");
    }

	/**
	 * Example on Windows: "a/b/" becomes "a\b" after each slash is replaced and the trailing
	 * separator is cut.
	 */
	private String checkDirectoryName(String strDir){
		
		String strFileSeparator= System.getProperty("file.separator");
		if (!strDir.startsWith("$")){
			StringBuffer sBuff = new StringBuffer(strDir);
			int fromIndex = 0;
			while ( fromIndex != -1 ){
				fromIndex = sBuff.toString().indexOf("/",fromIndex);
				if (fromIndex != -1)
				{
					// The replacement is one character long, so moving past it by one keeps the
					// scan from ever seeing it again.
					sBuff = sBuff.replace(fromIndex,fromIndex+1,strFileSeparator);
					// Continue after the replaced character
					fromIndex++;
				}
			}
			strDir = sBuff.toString();
		}
		else{
		   // Strings starting with "$" are resolved by the installer and are not
		   // separator-converted.
		   strDir = resolveString(strDir);
		}

		// Only one trailing separator is removed; "a//" leaves "a/". An empty strDir is returned
		// unchanged.
		if (strDir.endsWith(strFileSeparator) ||strDir.endsWith("/")){
			strDir = strDir.substring(0,strDir.length()-1);
		}

		return strDir;
	}


}
