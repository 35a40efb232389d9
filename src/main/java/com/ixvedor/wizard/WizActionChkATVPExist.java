/*
 * Detects whether an earlier release is already registered with the installer's registry service
 * and, if so, shows a localized error dialog naming that release and ends the JVM. execute runs
 * the application check first and runs the documentation check only when the application check
 * finds nothing. Each check walks a fixed list of registry UIDs from oldest to newest, writing the
 * matching version label into strVersionToDisplay before probing each UID through checkVersionKey.
 * The label left in that shared field when a probe succeeds picks the message key, so the checks
 * must run before the dialog step. build declares the registry service that checkVersionKey later
 * looks up.
 */
package com.ixvedor.wizard;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 *	<code>WizActionChkATVPExist</code> checks if AT-ViewPlus is already installed in
 *	the system.
 *
 *	<b>Task overview:</b><br/>
 *	- Check if AT-ViewPlus Application installed and display message if true.<br/>
 *	- Check if AT-ViewPlus Documentation installed and display message if true.<br/>
 * 	<ul>	
 *	</ul>
 */
public class WizActionChkATVPExist extends WizardAction
{

	/**
	 * Both bundles are loaded when the action is constructed, so a missing bundle makes getBundle
	 * throw MissingResourceException at that point rather than when a message is shown.
	 */
	ResourceBundle rscBundleInstall = ResourceBundle.getBundle( "InstallResource" );
	ResourceBundle rscBundleError = ResourceBundle.getBundle( "ErrorResource" );

	/**
	 * Holds the version label of the UID being probed and is shared between the check methods and
	 * execute; after a check finds nothing it is left at the label of the last UID probed, "V4.0".
	 */
	String strVersionToDisplay = "";

	/**
	 * Declares the registry service as required.
	 * @param support
	 */
    public void build(WizardBuilderSupport support){	
        // Declares the service under the same name that checkVersionKey later looks up, so the
        // built wizard includes it.
        support.putRequiredService("registryService"); 
    }

/**
     * Get the version number installed check/display message.
     * @param   wizEvent  WizarBeanEvent
     */
	public void execute(WizardBeanEvent wizEvent)
	{		

		// Both flags start false, so when the application is found the documentation check is
		// skipped and its flag stays false.
		boolean boolATVAppInstalled = false;
		boolean boolATVDocInstalled = false;

		// check if AT-ViewPlus is already installed on this machine.
		boolATVAppInstalled = ATVAppInstalledCheck();
		
		// The documentation loop also writes strVersionToDisplay, so running it only when no
		// application UID was found keeps the label set by an application hit from being
		// overwritten.
		if (!boolATVAppInstalled) {
			boolATVDocInstalled = ATVDocInstalledCheck();
		}
		
		// A single localized button label is passed as both the option list and the initial value,
		// so each dialog offers only one choice.
		Object[] options = { rscBundleInstall.getString( "ok" ) };

		// Either flag being true means a release was found, and strVersionToDisplay then holds the
		// label written just before the successful probe.
		if (boolATVAppInstalled | boolATVDocInstalled)
		{
			// Every label the check loops can write has its own branch here with its own error
			// key, and the labels are distinct, so exactly one dialog is shown; for example a hit
			// on the third UID (index 2) leaves "V2.2" and selects "ver22exist". A new UID needs a
			// matching case in both loops and a branch here.
			if (this.strVersionToDisplay.equals("V2.0")){
				// showOptionDialog is modal, so the call returns only after the user closes the
				// dialog; the null parent means the dialog has no owning frame.
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver20exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V2.1")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver21exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V2.2")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver22exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V2.3")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver23exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V2.4")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver24exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V3.0")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver30exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V3.1")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver31exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V3.2")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver32exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V3.3")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver33exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V3.4")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver34exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V3.5")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver35exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V3.6")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver36exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V3.7")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver37exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V3.8")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver38exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V3.9")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver39exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			// The label "V3.10", its key "ver310exist" and the UID text ending in "V3100" are
			// separate strings that are tied together only by array position and this comparison.
			if (this.strVersionToDisplay.equals("V3.10")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver310exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V3.11")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver311exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			if (this.strVersionToDisplay.equals("V4.0")){
				JOptionPane.showOptionDialog(null,rscBundleError.getString( "ver400exist" ),rscBundleInstall.getString( "frameName" ),JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
			}
			// Reached once the dialog is closed whenever either check succeeded, and status 0 ends
			// the JVM at once, so the wizard goes no further; when neither check succeeds execute
			// just returns and the wizard proceeds.
			System.exit(0);
		}	
	}

	/**
	 * Application Version Detection
	 *
	 * @return  Boolean     Existensce of the key
	 */	
	private boolean ATVAppInstalledCheck(){

	// Keys for AT-ViewPlus Application Check
		String[] keyUID = {"49cbc6318cb248cfceaa372fd2623612", 
							"ProductATViewPlusApplicationV21AlliedTelesyn",
							"ProductATViewPlusApplicationV22AlliedTelesyn", 
							"ProductATViewPlusApplicationV23AlliedTelesyn",
							"ProductATViewPlusApplicationV24AlliedTelesyn", 
							"ProductATViewPlusApplicationV30AlliedTelesyn",
							"ProductATViewPlusApplicationV31AlliedTelesyn",
							"ProductATViewPlusApplicationV32AlliedTelesyn",
                            "ProductAlliedViewEMSApplicationV33AlliedTelesyn",
                            "ProductAlliedViewEMSApplicationV34AlliedTelesyn",
                            "ProductAlliedViewEMSApplicationV35AlliedTelesyn",
                            "ProductAlliedViewEMSApplicationV36AlliedTelesyn",
                            "ProductAlliedViewEMSApplicationV37AlliedTelesis",
                            "ProductAlliedViewEMSApplicationV38AlliedTelesis",
                            "ProductAlliedViewEMSApplicationV39AlliedTelesis",
                            "ProductAlliedViewEMSApplicationV3100AlliedTelesis",
                            "ProductAlliedViewEMSApplicationV311AlliedTelesis",
                            "ProductAlliedViewEMSApplicationV400AlliedTelesis",
                        };
		boolean boolExistKey = false;
		int ctr = 0;
		// UIDs are probed in array order, oldest label first, so when several releases are
		// registered the earliest one in the list is reported.
		for (ctr=0;ctr<keyUID.length;ctr++){
			// The switch maps each array index to its display label, so positions in keyUID and
			// the case numbers must stay aligned; for example index 5 is the sixth UID and sets
			// "V3.0".
			switch (ctr){
				case 0: strVersionToDisplay = "V2.0";
						break;
				case 1: strVersionToDisplay = "V2.1";
						break;
				case 2: strVersionToDisplay = "V2.2";
						break;
				case 3: strVersionToDisplay = "V2.3";
						break;
				case 4: strVersionToDisplay = "V2.4";
						break;
				case 5: strVersionToDisplay = "V3.0";
						break;
				case 6: strVersionToDisplay = "V3.1";
						break;
				case 7: strVersionToDisplay = "V3.2";
						break;
                case 8: strVersionToDisplay = "V3.3";
                        break;
                case 9: strVersionToDisplay = "V3.4";
                        break;
                case 10: strVersionToDisplay = "V3.5";
                        break;
                case 11: strVersionToDisplay = "V3.6";
                        break;
                case 12: strVersionToDisplay = "V3.7";
                        break;
                case 13: strVersionToDisplay = "V3.8";
                        break;
                case 14: strVersionToDisplay = "V3.9";
                        break;
                case 15: strVersionToDisplay = "V3.10";
                        break;
                case 16: strVersionToDisplay = "V3.11";
                        break;
                case 17: strVersionToDisplay = "V4.0";
                        break;
			}
		
			// The label is written before the probe, so when the probe succeeds the field already
			// names the release that matched.
			boolExistKey = checkVersionKey(keyUID[ctr]);
			
			// Breaking on the first hit keeps that label; without it later iterations would
			// overwrite the label, and boolExistKey would end false unless the last UID also
			// matched.
			if (boolExistKey) break;
		}
		
		// False here means every UID was probed and none was found.
		return boolExistKey;
	}

	/**
	 * Document Version Detection
	 *
	 * @return  Boolean     Existensce of the key
	 */	
	private boolean ATVDocInstalledCheck(){

		// Keys for AT-ViewPlus Document Check

		String[] keyUID = {"409e51630f0592bed37ba7444e8dbd13", 
							"ProductATViewPlusDocumentationV21AlliedTelesyn",
							"ProductATViewPlusDocumentationV22AlliedTelesyn", 
							"ProductATViewPlusDocumentationV23AlliedTelesyn",
							"ProductATViewPlusDocumentationV24AlliedTelesyn", 
							"ProductATViewPlusDocumentationV30AlliedTelesyn",
							"ProductATViewPlusDocumentationV31AlliedTelesyn",
							"ProductATViewPlusDocumentationV32AlliedTelesyn",
                            "ProductAlliedViewEMSDocumentationV33AlliedTelesyn",
                            "ProductAlliedViewEMSDocumentationV34AlliedTelesyn",
                            "ProductAlliedViewEMSDocumentationV35AlliedTelesyn",
                            "ProductAlliedViewEMSDocumentationV36AlliedTelesyn",
                            "ProductAlliedViewEMSDocumentationV37AlliedTelesis",
                            "ProductAlliedViewEMSDocumentationV38AlliedTelesis",
                            "ProductAlliedViewEMSDocumentationV39AlliedTelesis",
                            "ProductAlliedViewEMSDocumentationV3100AlliedTelesis",
                            "ProductAlliedViewEMSDocumentationV311AlliedTelesis",
                            "ProductAlliedViewEMSDocumentationV400AlliedTelesis",
                        };
		boolean boolExistKey = false;
		int ctr = 0;
		// Uses the same index-to-label mapping and first-hit rule as the application check,
		// applied to the documentation UIDs.
		for (ctr=0;ctr<keyUID.length;ctr++){
			switch (ctr){
				case 0: strVersionToDisplay = "V2.0";
						break;
				case 1: strVersionToDisplay = "V2.1";
						break;
				case 2: strVersionToDisplay = "V2.2";
						break;
				case 3: strVersionToDisplay = "V2.3";
						break;
				case 4: strVersionToDisplay = "V2.4";
						break;
				case 5: strVersionToDisplay = "V3.0";
						break;
				case 6: strVersionToDisplay = "V3.1";
						break;
				case 7: strVersionToDisplay = "V3.2";
						break;
                case 8: strVersionToDisplay = "V3.3";
                        break;
                case 9: strVersionToDisplay = "V3.4";
                        break;
                case 10: strVersionToDisplay = "V3.5";
                        break;
                case 11: strVersionToDisplay = "V3.6";
                        break;
                case 12: strVersionToDisplay = "V3.7";
                        break;
                case 13: strVersionToDisplay = "V3.8";
                        break;
                case 14: strVersionToDisplay = "V3.9";
                        break;
                case 15: strVersionToDisplay = "V3.10";
                        break;
                case 16: strVersionToDisplay = "V3.11";
                        break;
                case 17: strVersionToDisplay = "V4.0";
                        break;
			}
		
			// A hit here leaves the label of the documentation release found, and execute shows it
			// with the same message keys it uses for the application.
			boolExistKey = checkVersionKey(keyUID[ctr]);
			
			if (boolExistKey) break;
		}
		
		return boolExistKey;
	}

	/**
	 * Common Key Matching
     *
	 * @param   strUID  String      Registry key in UID form
     * @return  Boolean Existensce of the key
	 */
    private boolean checkVersionKey(String strUID) {

		int intInstanceCount = 0;

        try {
            // The service is fetched from the running wizard on every call, once per UID probed.
            WizardServices wizServicesUID = getWizard().getServices();
            RegistryService regServiceUID = (RegistryService) wizServicesUID.getService("registryService");      

		    // Any software object recorded under the UID counts as installed, and an empty array
		    // gives false.
		    SoftwareObject[] softObjChkUID = regServiceUID.getSoftwareObjects(strUID);
		    intInstanceCount = softObjChkUID.length;
            return intInstanceCount > 0;
        } catch (ServiceException se) {
			// A ServiceException is logged and reported as not installed, so when the registry
			// service fails every probe returns false and execute lets the install continue.
			logEvent(this, "err", "Can not use RegistryService: " + se.toString());
		    return false;
        } 				
    }
}
