package com.ixvedor.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 *	<code>WizActionSetUserIni</code> automatically sets the Application Settings for AlliedViewPlus
 *
 * <b>Task Overview:</b> <br/>
 *  <ul>
 *   <li> Detects the web browser and telnet client and writes them to the user's ini file.
 *  </ul>
 */
public class WizActionSetUserIni extends WizardAction
{

    /**
     * In the Windows branch this separator also builds the registry key paths, where it is a
     * backslash.
     */
    private String strFileSeparator = System.getProperty("file.separator");

    //set up the OS Name parameters.
    String strWin = "window";
    String strOSName = System.getProperty("os.name");
    /**
     * Case-insensitive match of the first 6 characters, so "Windows XP" gives true. An os.name
     * shorter than 6 characters gives false.
     */
    boolean bWin = strWin.regionMatches(true, 0, strOSName, 0, 6);

    String strWebBrowserSetting = ""; //Holder for final settings to be used in the user.ini file
    String strTelnetSetting = ""; //Holder for the final settings to be used in the user.ini file
                                  //This includes parameters required for execution.

	String strKeyName = ""; //Registry key to probe
	String cmd = ""; //command to passed to Runtime
    String strMozillaPresent = "";
    String strDTTermPresent = "";

    String[] strDataValue;


    /**
     * Main Entry point
     * @param   event    WizardBeanEvent
     */
    public void execute( WizardBeanEvent event )
    {
        // The bean property must be a non-null Boolean, because it is unboxed in the if below.
        Boolean isFeatureActive = null;
        try {

            //make sure we can find a reference to the product service
            ProductService prodServiceChecker = (ProductService)getServices().getService("productService");
            //check in the bean property given.
            isFeatureActive = (Boolean)prodServiceChecker.getProductBeanProperty("/product.xml", "ATVAppReference_swimProduct", "active");
            //if the isFeatureActive boolean is true, we can proceed
            if (isFeatureActive){

                //detect OS and set proper values
                //Windows Platform
                if (bWin){
                    //establish we are looking for the IE app paths.
                    strKeyName = "Software"+strFileSeparator+"Microsoft"+strFileSeparator+"Windows"+strFileSeparator
                             +"CurrentVersion"+strFileSeparator+"App Paths"+strFileSeparator+"IEXPLORE.EXE";
                    // The first App Paths key is tried first, and the second key is read only when
                    // the first yields an empty string.
                    strWebBrowserSetting = strApplySetting(strKeyName);

                    if (strWebBrowserSetting.equals("")){
                        strKeyName = "Software"+strFileSeparator+"Microsoft"+strFileSeparator+"Windows"+strFileSeparator
                             +"CurrentVersion"+strFileSeparator+"App Paths"+strFileSeparator+"Netscape.exe";
			            strWebBrowserSetting = strApplySetting(strKeyName);
                    }
                            
                    //Windows 2000 and XP use HyperTerminal, other versions use the bundled telnet.exe
                    if (strOSName.equals("Windows 2000") || strOSName.equals("Windows XP")){
                        strKeyName = "Software"+strFileSeparator+"Microsoft"+strFileSeparator+"Windows"+strFileSeparator
                                 +"CurrentVersion"+strFileSeparator+"App Paths"+strFileSeparator+"hypertrm.exe";
                        strTelnetSetting = strApplySetting(strKeyName);
                        
                        // " /t" is appended only when a path was found, so an empty setting stays
                        // empty and is not written.
                        if (!strTelnetSetting.equals("")){
                        strTelnetSetting += " /t";
                        }
                    }else{
                        // telnet.exe is taken from the wizard's resolved lib directory. It is used
                        // only if the file exists there.
                        String strLibraryLocation = getServices().resolveString("$D(lib)");
                        String strFileName = strLibraryLocation + strFileSeparator + "telnet.exe";
                        try{
                            File fileTelnet = new File(strFileName);
                            //only use telnet.exe if it is present
                            if(fileTelnet.exists()){
                                // Passed through SetWindowsValue so that this path gets the same
                                // backslash doubling as the registry values.
                                strTelnetSetting = SetWindowsValue(strFileName);
                            }
                        }catch(Exception e) {
			                logEvent(this, "err", e);
		                }                    
                    }
                }else{
                    //start processing for the linux environment.
                    //execute the 'which' command at the shell for Mozilla to verify installation
                    try {
                        cmd = "which mozilla";
                        Process p = null;
                        try {
                            // waitFor lets the command finish before its output is read. If
                            // waitFor is interrupted, this is logged and the output is still read.
                            p = Runtime.getRuntime().exec(cmd);
                            //Make sure its done
                            p.waitFor();
                        }
				        catch (InterruptedException ie) {
					        logEvent(this, "err", ie);
		   		        }
                        //read the first line of the command output
                        BufferedReader stdinBrowser =new BufferedReader (new InputStreamReader(p.getInputStream()));
                        // Only the first output line is used. It is null when the command printed
                        // nothing.
                        strMozillaPresent = stdinBrowser.readLine();
                        p.destroy(); // releases the finished command's streams
                        //if the returned string doesn't start with 'no', it appears to have found the location.
                        if (strMozillaPresent != null && !strMozillaPresent.startsWith("no")){
                            strWebBrowserSetting = strMozillaPresent;
                        }

                        //now we do the dtterm check
                        cmd = "which dtterm";
                        p = null; //clear the old run this again...
                        try {
                            p = Runtime.getRuntime().exec(cmd);
                            //Make sure its done
                            p.waitFor();
                        }
				        catch (InterruptedException ie) {
					        logEvent(this, "err", ie);
		   		        }
                        //read the first line of the command output
                        BufferedReader stdinTelnet =new BufferedReader (new InputStreamReader(p.getInputStream()));
                        strDTTermPresent = stdinTelnet.readLine();
                        p.destroy(); // releases the finished command's streams
                        //if the returned string doesn't start with 'no', it appears to have found the location.
                        if (strDTTermPresent != null && !strDTTermPresent.startsWith("no")){
                            // The telnet setting runs the found terminal with "-e telnet".
                            strTelnetSetting = strDTTermPresent + " -e telnet";
                        }
                    }
                    catch (Exception e){
                        // A failed command is logged, and any setting already found is kept.
                        logEvent(this, "err", e);
                    }
                }//end os targets

                //from this point all is the same, its for a common ini file.

                //this gets the ATV_LOCATION path
                String strATVPPath = System.getProperty("ATV_LOCATION");
                //get the user name
                String strUserName = System.getProperty("user.name");
                //but the user name path together with with '.ini' to come up with the real file name
                //no further checking of the file is done.
                String strIniFileName = strATVPPath+strFileSeparator+"swimview"+strFileSeparator+strUserName+".ini";

                //check if are not blank things we don't want to write out.
                if (!strWebBrowserSetting.equals("") || !strTelnetSetting.equals("")){

                    //now we know what we (or the user) has set for the values and have a place to put them, we write to the file
                    try
                    {
                        //get a ref to the file service object
            				        WizardServices wizFileServices = getWizard().getServices();
                        FileService fService = (FileService) wizFileServices.getService( "fileService" );
                        //first we handle a web browser setting without telnet settings.
                        if(!strWebBrowserSetting.equals("") && strTelnetSetting.equals("")){
                            // The outer check guarantees that at least one setting is non-empty,
                            // so exactly one of these three branches assigns strDataValue before
                            // it is written.
                            strDataValue = new String[]{"# Copyright (C) 2003 by Example Vendor Co.  All rights reserved. ",
                                          "#","",
                                          "[option]",
                                          "WebBrowser="+strWebBrowserSetting};
                          }
                        //second we handle blank webbrowser, but additional telnet settings to save.
                        if(strWebBrowserSetting.equals("") && !strTelnetSetting.equals("")){
                            strDataValue = new String[]{"# Copyright (C) 2003 by Example Vendor Co.  All rights reserved. ",
                                          "#","",
                                          "[option]",
                                          "Telnet="+strTelnetSetting};
                          }
                        //finally if both have settings in which to write, we write both.
                        if(!strWebBrowserSetting.equals("") && !strTelnetSetting.equals("")){
                            strDataValue = new String[]{"# Copyright (C) 2003 by Example Vendor Co.  All rights reserved. ",
                                          "#","",
                                          "[option]",
                                          "WebBrowser="+strWebBrowserSetting,
                                          "Telnet="+strTelnetSetting};
                          }
                        
                        // The ini path is built from the ATV_LOCATION property and the user name,
                        // and is not checked before writing.
                        fService.createAsciiFile(strIniFileName, strDataValue); //this writes out the real file.
                      }catch( ServiceException se ){
                        logEvent( this, "err",se);
                      }
                }   
            }
        }catch( ServiceException se ){
            // A product service failure is logged, and no ini file is written.
            logEvent( this, "err",se);
        }
    }

    /**
     * Registry Operation
     *
     * @return  String value read from the registry, with backslashes doubled
     */
    private String strApplySetting(String strTheKey)
    {
        //initialize some defaults, we want to make sure we are being smart, and make sure the key is there.
        boolean boolRegKeyExist = false;
        String strOriginalValue = "";
        String strFinalSetting = "";

        try {

            //get a ref to the registry service object
            WizardServices wizServices = getWizard().getServices();
            // Both registry calls below must use the same root argument, 4, so that the existence
            // check and the read refer to the same key.
            Win32RegistryService regService = (Win32RegistryService) wizServices.getService("win32RegistryService");
             //check for the key we are wanting.
            boolRegKeyExist = regService.keyExists(4, strTheKey);
            //only read the value if the key was found
            if(boolRegKeyExist){
                strOriginalValue = regService.getStringValue(4,strTheKey, "", false);

                //call the value setting method, and return what it gives you.
                 strFinalSetting = SetWindowsValue(strOriginalValue);
            }
        } catch (ServiceException se) {
			logEvent(this, "err", se);
        }
        // Returns "" when the key is absent or the service fails. Callers test for "" to fall back
        // to the next source.
        return strFinalSetting;
    }

    /**
     * Setting Operations for Windows
     *
     * @param   String      Source Value for the Destination Value
     * @return  String      Destination Path Value
     */
    private String SetWindowsValue(String strSourceValue)
    {
        String strTempHolder = "";
        String strValue = "";

        int intNextIndex = 0;
        int intBaseIndex = 0;

        // Quotes are stripped only when the value both starts and ends with one.
        if(strSourceValue.startsWith("\"")&strSourceValue.endsWith("\"")){
            strTempHolder = strSourceValue.substring(1,(strSourceValue.length()-1));
        }else{
            strTempHolder = strSourceValue;
        }

        // A value without a backslash, such as an empty one, has nothing to double.
        intNextIndex = strTempHolder.indexOf("\\",intBaseIndex);
        if(intNextIndex == -1){
            return strTempHolder;
        }

        // Doubles every backslash. Example: "C:\Prog\ie.exe" with its quotes becomes
        // C:\\Prog\\ie.exe. A trailing backslash is doubled as well.
        for(;;){
            strValue += strTempHolder.substring(intBaseIndex,intNextIndex);
            strValue += "\\\\";

            intBaseIndex = intNextIndex + 1;
            intNextIndex = strTempHolder.indexOf("\\",intBaseIndex);

            // No further backslash was found, so the remainder is copied unchanged. It is empty
            // when the input ended with a backslash.
            if(intNextIndex == -1){
                 strValue += strTempHolder.substring(intBaseIndex);
                break;
            }
        }
         return strValue;
    }

}
