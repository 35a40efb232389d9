package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.StringUtils;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

/**
 * A simple panel that collects a file-system destination.
 */
public class WizPanelDestination extends WizardPanel {
	ResourceBundle rscBundleError = ResourceBundle.getBundle("ErrorResource");
	ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");
	private static final String CREATE_DIR = "createDirectoryResponse";
	private static final String YES_RESPONSE = "yes";
	private static final String NO_RESPONSE  = "no";
	
	private final String  productURL = "/product.xml";
	private String targetBeanId = "";

  private String destinationCaption = ""; 
  private String browseCaption = ""; 
  private String destination = "";
  private boolean destinationSet = false;

  public WizPanelDestination() {
    setDescription("$L(com.installshield.product.i18n.ProductResources,DestinationPanel.description,$P(displayName))");
    setDestinationCaption(rscBundleInstall.getString("destinationFolder"));
    setBrowseCaption("$L(com.installshield.wizard.i18n.WizardResources,browseWithMn)");
  }
  
  /**
   * Sets the panel's destination caption.
   *
   * @param caption the destination caption
   */
  public void setDestinationCaption(String caption) {
    destinationCaption = caption;
    propertyChanged("destinationCaption");
  }

  /**
   * Gets the panel's destination caption.
   *
   * @return the destination caption
   */
  public String getDestinationCaption() {
    return destinationCaption;
  }

  /**
   * Sets the panel's browse button caption.
   * @param caption the browse button caption
   */
  public void setBrowseCaption(String caption) {
    // replace the browse caption proper with the browseWithMn caption.
    if(caption.equals("$L(com.installshield.wizard.i18n.WizardResources,browse)"))
      caption = "$L(com.installshield.wizard.i18n.WizardResources,browseWithMn)";

    browseCaption = caption;
    propertyChanged("browseCaption");
  }

  /**
   * Gets the panel's browse button caption.
   * @return the browse button caption
   */
  public String getBrowseCaption() {
    return browseCaption;
  }


	/**
	 * Sets the target bean Id for the property "installLocation".
	 *
	 * @param  targetBeanId  The target bean Id
	 */
	public void setTargetBeanId(String targetBeanId) {
		this.targetBeanId = targetBeanId;
	}

	/**
	 * Returns the targetBeanId.
	 *
	 * @return targetBeanID
	 */
	public String getTargetBeanId() {
		return targetBeanId;
	}
	
  /**
   * Sets the backing destination.
   *
   * @param destination the destination
   */
  public void setDestination(String destination) {
    this.destination = destination;
  }
  
  /**
   * Gets the backing destination.
   *
   * @return the destination
   */
  public String getDestination() {
    return destination;
  }

	/**
	 * Gets the product's install location.
	 *
	 * @return the product's install location
	 */
	private String getProductInstallLocation() 	{
		// If the product service fails, this falls back to whatever destination the panel already
		// holds.
		try {
      ProductService pservice = (ProductService)getService("productService");
			return (String) pservice.getProductBeanProperty(productURL, null, "absoluteInstallLocation");
		}
		catch (ServiceException e) {
      logEvent(this, "err", e);
      return getDestination();
		}
	}  
  
  /**
   * Returns true to let the panel become displayed.
   *
   * @param event the event representing the panel's entering.
   * @return true if the panel is allowed to enter; otherwise, false
   */
  public boolean queryEnter(WizardBeanEvent event) {
    // The first entry seeds the field from the product's absolute install location. Later entries
    // take the other branch, so a value the user changed is not overwritten when they come back to
    // this panel.
    if (!destinationSet) {
        try {
						setDestination(getProductInstallLocation());
						destinationSet = true;
						// This property is set only when the destination is seeded, never on later
						// entries.
						System.setProperty ("destinationChanged", "true");
         
				} catch (Exception e) {
          logEvent(this, "err", e);
				}
    } else {
    	    // On a return visit the destination still carries the product folder that
    	    // updateProductTree appended on exit. It is stripped here so that the field shows the
    	    // parent the user picked.
    	    try {
    	    		File f = new File(destination);
    	    		String newLocation = f.getAbsolutePath();
    	    		// strip the previously appended product folder
    	    		if(destination.endsWith("AlliedView-EMS")){
    	    			// The parent is kept, with its separator only where it is a root: for
    	    			// example, "/opt/AlliedView-EMS" becomes "/opt" and "/AlliedView-EMS" "/".
    	    			destination = new File(newLocation).getParent();
    	        		setDestination(destination);
    	    		}
    	    }
    	    catch (Exception e) {
        	    	logEvent(this, "err", e);
    	    }
    }
	return true;
  }

  /**
   * Leaving the panel is blocked until the destination passes every check in validateDestination.
   */
  public boolean queryExit(WizardBeanEvent event) {
    return validateDestination();
  }
 
  /**
   * This runs only after queryExit has accepted the destination, so the product folder is appended
   * to a validated path.
   */
  public void exited(final WizardBeanEvent event) {
    updateProductTree();
  }

  /**
   * Checks run in order and stop at the first failure, after showing one message: forbidden
   * characters, colon placement, blank input, the file service's name check, then writability.
   * Only a path that passes all of them is recorded in the "currentDestination" system property.
   */
  private boolean validateDestination() {    
        String dirName = destination;
    	String strWin = "window";
    	String strOSName = System.getProperty("os.name");
    	// True when the first six characters of os.name equal "window", ignoring case. For
    	// example, "Windows 10" matches.
    	boolean bWin = strWin.regionMatches(true, 0, strOSName, 0, 6);
    	String[] strInvalidList = {";","+","!","@","#","$","%","^","&","(",")","=","{","}","[","]","'",",","*","?","\"","<",">","|","`"};
    	
	    for (int ctr=0;ctr < strInvalidList.length;ctr++){
	    	if (dirName.indexOf(strInvalidList[ctr]) > -1) {
	    		String title = rscBundleInstall.getString("frameName");
	    		if (bWin) {
	    			showErrorMsg(title, rscBundleError.getString("invalidCharacters"));
	    		} else {
	    			showErrorMsg(title, rscBundleError.getString("invalidCharactersUnix"));
	    		}
	    		return false;
	    	}
	    }
	    if (bWin) {
	    	// On Windows a colon is allowed only as a drive separator. It must sit at index 1 and
	    	// be followed by a backslash, the path must not start with a colon, and no other colon
	    	// may appear from index 3 on. "C:\apps" passes, while "C:apps" and "C:\a:b" fail.
	    	if (dirName.indexOf(":") != -1){
		    	if (!dirName.startsWith(":\\",1)){
		    		String title = rscBundleInstall.getString("frameName");
		    		showErrorMsg(title, rscBundleError.getString("invalidDestination"));
		    		return false;
		    	} else if (dirName.startsWith(":")){
		    		String title = rscBundleInstall.getString("frameName");
		    		showErrorMsg(title, rscBundleError.getString("invalidDestination"));
		    		return false;	    		
		    	} else if (dirName.indexOf(":",3) != -1){
		    		String title = rscBundleInstall.getString("frameName");
		    		showErrorMsg(title, rscBundleError.getString("invalidDestination"));
		    		return false;	    		
		    	}
	    	}
	    } else {
	    	// Outside Windows any colon rejects the path.
	    	if (dirName.indexOf(":") != -1) {
	    		String title = rscBundleInstall.getString("frameName");
	    		showErrorMsg(title, rscBundleError.getString("invalidCharactersUnix"));
	    		return false;	    	    		
	    	}
	    }
	    
	    if( StringUtils.isWhitespace( destination ) ) {
		    showLocalizedErrorMsg(
		    	"com.installshield.product.i18n.ProductResources",
		    	"DestinationPanel.destinationDirectory",
		    	"DestinationPanel.specifyDirectory");
		    return false;
	    } else {
	    	try {
				FileService fileService = (FileService)getService("fileService");
				fileService.validateFileName( destination );
				if( !isDirectoryWritable( fileService, destination ) ) {
				  showLocalizedErrorMsg(
			    	"com.installshield.product.i18n.ProductResources",
			    	"DestinationPanel.destinationDirectory",
			    	"notWritable",
			    	new String[] { destination } );        				
				  return false;
				}
	    	} catch( ServiceException e ) {
      			showErrorMsg( LocalizedStringResolver.resolve(
      				"com.installshield.product.i18n.ProductResources",
      				"DestinationPanel.destinationDirectory" ), e.getMessage() );
      			return false;
	    	}
	    } 
	    
		System.setProperty ("currentDestination", destination);
		return true;
  } 
 
  /**
   * Any failure while showing the message becomes an Error with no cause. It therefore escapes the
   * ServiceException handlers of the callers.
   */
  private void showErrorMsg(String title,String msg){
  	try {
		getWizard().getServices().displayUserMessage(title, msg, 4);
	} catch (Exception e) {
		throw new Error();
	}	
  }
  private void showLocalizedErrorMsg(String bundle, String titleKey, String msgKey) {
    try {
      String title = rscBundleInstall.getString("frameName");
      String msg = LocalizedStringResolver.resolve(bundle, msgKey);
      getWizard().getServices().displayUserMessage(title, msg, 4);
    } catch (Exception e) {
      throw new Error();
    }
  }

  private void showLocalizedErrorMsg(String bundle, String titleKey, String msgKey, String[] params) {
    try {
      String title = rscBundleInstall.getString("frameName");
      String msg = LocalizedStringResolver.resolve(bundle, msgKey,params);
      getWizard().getServices().displayUserMessage(title, msg, 4);
    } catch (Exception e) {
      throw new Error();
    }
  }  
	//after destination is accepted,this method append the "AlliedView-EMS" at the end of the destination folder
private void updateProductTree() {
		String dirName = destination;
		File f = new File(dirName);
		destination = f.getAbsolutePath();
		
		String fileSeparator = System.getProperty("file.separator");
		if (destination.substring(destination.length()-1).equals(fileSeparator)) {
			destination = destination+"AlliedView-EMS";
		} else {
			destination = destination + fileSeparator + "AlliedView-EMS";
		}
		
		try {
			ProductService service = (ProductService) getService("productService");
			// The result is stored as the target bean's installLocation. If the product service is
			// unavailable, the failure is only logged and the panel still exits.
			service.setProductBeanProperty(productURL, targetBeanId, 
			   "installLocation", resolveString(destination));
		}
		catch (ServiceException e) {
		    logEvent(this, "err", e);
		}		  
	}



  /** 
   * Creates the install location if it is missing and the create-directory response is "yes".
   *
   * @param event the event being executed
   */
	public void execute(WizardBeanEvent event) {
  
		try {
		  String productInstallLocation = "";
  
		  ProductService pservice = (ProductService)getService("productService");
  
		  productInstallLocation = (String)pservice.getProductBeanProperty(productURL, null, "absoluteInstallLocation");
  
		  FileService fileService = (FileService)getService("fileService");
		  String resolvedDestination = "";
  
		  if (productInstallLocation != null) {
			resolvedDestination = resolveString(productInstallLocation);
		  }
  
		  boolean dirExists = false;

		  if(resolvedDestination.trim().length() > 0 && !resolvedDestination.equals("")) {      	    
			dirExists = fileService.fileExists(resolvedDestination);

			if (!dirExists) {	
			  if (getWizard().getServices().getValue(CREATE_DIR) != null) {	
				String response = (String) getWizard().getServices().getValue(CREATE_DIR);
				if(response.equals(YES_RESPONSE)){
				  fileService.createDirectory(resolvedDestination);
				}
			  }
			}
		  }
		}
  
		catch (ServiceException e) {
		      logEvent(this, "err", e);
		}
	}
  
  /**
   * Declares the services and resource bundle this panel needs at run time so the builder includes
   * them.
   */
  public void build(WizardBuilderSupport support) {
    super.build(support);
    support.putRequiredService("productService");
    support.putRequiredService("fileService");
    try {
        support.putResourceBundles("com.installshield.product.i18n.ProductResources");
        support.putClass("com.installshield.product.wizardbeans.WizPanelDestinationSwingImpl$1");
    }
    catch (IOException e) {
        support.logEvent(this, "err", e);
    }
  }

  /**
   * Writability is proven by creating each missing ancestor and then deleting them. For /opt/a/b
   * with only /opt present, /opt/a and then /opt/a/b are created, and /opt/a/b and then /opt/a are
   * deleted. An existing writable directory needs no creation and returns true. Any exception,
   * including a read-only existing directory, logs a warning, deletes the folders created so far
   * and returns false.
   */
  private boolean isDirectoryWritable( FileService fileService, String destination ) {
	Vector created = new Vector();
	try {
	  // check if this directory exists and is writable
	  if( fileService.fileExists(destination) ) {
	    if( !fileService.isDirectoryWritable(destination) ) {
	        throw new IOException( "Directory exists and its read-only" );
	    }
	  }
  
	  // collect all the missing folders for destination
	  Stack parents = new Stack();
	  String cur = destination;
	  // The walk stops at the first existing ancestor, or at null when the file service reports no
	  // parent.
	  while( cur != null &&
			!fileService.fileExists(cur) ) {
  
		parents.push( cur );
		cur = fileService.getParent( cur );
	  }
  
	  // create the missing folders or exit
	  String parent;
	  // The stack pops outermost first, so each parent exists before its child is created.
	  while( !parents.isEmpty() ) {
		parent = (String) parents.pop();
		fileService.createDirectory( parent );
		created.addElement( parent );
	  }
  
	  // remove the created directories
	  for( int i = created.size()-1; i >= 0; i-- ) {
		fileService.deleteDirectory( (String) created.elementAt( i ) );
	  }
  
	  // was enough to state that we can actually write in this directory
	  return true;
	}
	catch( Exception e ) {
		logEvent( this, "wrn", e.getMessage() );
		// the folders created before the failure are removed again
		for( int i = created.size()-1; i >= 0; i-- ) {
		  new File( (String) created.elementAt( i ) ).delete();
		}
		return false;
	}
  }

  /**
   * Builds the single options-file entry for installLocation. A valueType of 1 writes the template
   * placeholder. Any other value writes the current install location in quotes, for example -P
   * installLocation="/opt/AlliedView-EMS".
   */
  public OptionsTemplateEntry[] getOptionsTemplateEntries(int valueType){
	String productName=resolveString("$P(displayName)");

    String title =
      LocalizedStringResolver.resolve(
      "com.installshield.product.i18n.ProductResources",
      "DestinationPanel.ote1Title", new String[] { productName });
    String doc =
      LocalizedStringResolver.resolve(
      "com.installshield.product.i18n.ProductResources",
      "DestinationPanel.ote1Doc");
    String option = "-P installLocation=";
    if (valueType == 1)
    {
      option += getOptionsFileTemplateValueStr();
    }
    else
    {
      option += "\"" + getProductInstallLocation() + "\"";
    }
    
    return new OptionsTemplateEntry[] {new OptionsTemplateEntry(title, doc, option)};

  }
 }
