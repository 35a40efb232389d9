/*
 * Summary panel that shows the install location, on Windows the program folder, and the features
 * chosen for install in a text display component. getSummary builds the text with br line breaks
 * from resource bundle strings, resolved product properties and the active flag of product beans
 * read through the product service. On Windows it also uses Folder values read from the registry.
 * The registry read stores its result in the shared regValue field, which getSummary uses right
 * after each successful check. The text is built once in initialize and again each time the panel
 * is entered.
 */
package com.ixvedor.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.util.ResourceBundle;

public class WizPanelInstallPreview extends ExtendedWizardPanel
{

    /**
     * Loaded when the panel is constructed; if the InstallResource bundle cannot be found,
     * construction fails with MissingResourceException.
     */
    ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");
	/**
	 * Set only by evaluateValueCondition when the registry key exists, and read by getSummary
	 * right after such a call returns true.
	 */
	String regValue;
	String fileSeparator = System.getProperty("file.separator");
    private TextDisplayComponent tdcTextArea;   

                                          
    public void build(WizardBuilderSupport s) 
	{      		
        s.putRequiredService("productService");	           	        
    }       
	        	              	
    public void createUI(WizardBeanEvent event) 
	{		    	    	        
		super.createUI(event);		
		// Needs tdcTextArea already built by initialize; otherwise this call fails on null.
		tdcTextArea.createComponentUI();      	                 
    }
    
    protected void initialize() 
	{		    	    
		super.initialize();				 
        tdcTextArea = new TextDisplayComponent(getSummary(),false);
		tdcTextArea.setDisplayType(1);		
		tdcTextArea.setShowBorder(true);
       	getContentPane().add(tdcTextArea, "Center");              
    }
    
    public boolean entered(WizardBeanEvent event) 
	{
    	super.entered(event);    
	    // Rebuilt on every entry so that choices made on earlier panels show up.
	    tdcTextArea.setText(getSummary());
		return true;	    
    }          
	
    // This method builds a summary of the installation based on
    // panel selections. The resulting string is displayed in a
    // TextDisplayComponent panel.
    public String getSummary() 
	{       

		String win = "window";
		String osName = System.getProperty("os.name");
		boolean bWin = win.regionMatches(true, 0, osName, 0, 6);

        String summary = rscBundleInstall.getString("summaryStart") + "<br>";
		summary += "<br><br>";
		summary += rscBundleInstall.getString("destinationFolder") + "<br>";

		summary += resolveString("$P(absoluteInstallLocation)") + "<br>";

		// Each summary build also sets the install location as the ATV_LOCATION system property.
		System.setProperty("ATV_LOCATION",resolveString("$P(absoluteInstallLocation)"));

		if (bWin) {		

			summary += "<br>";
			summary += rscBundleInstall.getString("programFolder") + "<br>";

			// With both products active, the folder comes from resolving APP_FOLDER. With only one
			// active, the registry entry of the other product, if present, gives the folder and is
			// saved as the APP_FOLDER system property; otherwise the existing property is shown.
			// With neither active, no folder line is added.
			if ((evaluateTrueCondition("ATVAppReference_swimProduct")) && (evaluateTrueCondition("ATVDocReference_docuProduct")))
				summary += resolveString("$J(APP_FOLDER)") + "<br>";
			else if (evaluateTrueCondition("ATVAppReference_swimProduct")) {
				if(evaluateValueCondition("AlliedView-EMS Documentation")) {
					summary += regValue + "<br>";
					System.setProperty("APP_FOLDER",regValue);
				}
				else
					summary += System.getProperty("APP_FOLDER") + "<br>";
			}	
			else if (evaluateTrueCondition("ATVDocReference_docuProduct")) {
				if(evaluateValueCondition("TcpPackages" + fileSeparator + "AlliedView-EMS 4.0.1")) {
					summary += regValue + "<br>";
					System.setProperty("APP_FOLDER",regValue);
				}
				else {							
					summary += System.getProperty("APP_FOLDER") + "<br>";
				}
			}						
		}

        summary += "<br>";
        summary += rscBundleInstall.getString("features") + "<br>";
        
		// These three branches exclude each other, and no product line is listed when neither
		// product is active; the four integration lines below are added independently.
		if ((evaluateTrueCondition("ATVAppReference_swimProduct")) && (evaluateTrueCondition("ATVDocReference_docuProduct")))
			summary += rscBundleInstall.getString("setupAppDocName") + "<br>";
		else if ((evaluateTrueCondition("ATVAppReference_swimProduct")) && (!evaluateTrueCondition("ATVDocReference_docuProduct")))
			summary += rscBundleInstall.getString("setupAppName") + "<br>";
		else if ((!evaluateTrueCondition("ATVAppReference_swimProduct")) && (evaluateTrueCondition("ATVDocReference_docuProduct")))
			summary += rscBundleInstall.getString("setupDocName") + "<br>";

		if (evaluateTrueCondition("SNMPcReference_ATSNMPc"))		
	        summary += rscBundleInstall.getString("setupSNMPName") + "<br>";

		if (evaluateTrueCondition("OpenViewReference_ATHPOV"))	
	        summary += resolveString("$P(OpenViewReference_OVFeature.displayName)") + "<br>";

		if (evaluateTrueCondition("NetViewReference_ATNetView"))	
	        summary += resolveString("$P(NetViewReference_NVFeature.displayName)") + "<br>";

		if (evaluateTrueCondition("WhatsUpReference_ATWHATSUP"))	
	        summary += resolveString("$P(WhatsUpReference_WhatsUpFeature.displayName)") + "<br>";

        return summary;
    }

	// Function to determine if a feature is installed or not
	public boolean evaluateTrueCondition(String beanID)
	{

		ProductService prodServiceChecker = null;
		Boolean isFeatureActive = null;

		try
		{
		
			prodServiceChecker = (ProductService)getServices().getService("productService");
			// Reads the active property of the bean with this ID in /product.xml; a service
			// failure counts as inactive.
			isFeatureActive = (Boolean)prodServiceChecker.getProductBeanProperty("/product.xml", beanID, "active");
		
			if (!isFeatureActive.booleanValue())
				return false;
			else
				return true;

		}
		catch (ServiceException se)
		{

			return false;

		}
	}    

	// Special function to check installed versions of AlliedView-EMS
	public boolean evaluateValueCondition(String myKey) 
	{
		Win32RegistryService regService = null;
		String strKeyName = null;
		boolean boolRegKeyExist;

		try {
			regService = (Win32RegistryService)getService("win32RegistryService");
			// On Windows the file separator is a backslash, which is also the registry key
			// separator, so myKey may itself hold further key levels.
			strKeyName = "Software" + fileSeparator + "IxveDor" + fileSeparator + myKey;
			boolRegKeyExist = regService.keyExists(4,strKeyName);

			// We do not need to check for empty version.  Could be just Documentation
			if (boolRegKeyExist)			
				regValue = regService.getStringValue(4,strKeyName,"Folder",false);			
	    	// Returns whether the key exists; regValue keeps its previous content when it does
	    	// not, and a service failure gives false.
	    	return boolRegKeyExist;

		}	catch (ServiceException se)	{
       		return false;
		}
	}
    
}
