package com.allavex.ismp.wizaction;

import com.installshield.util.OperationRejectedException;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardBeanEvent;

import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This action checks the alliedView-EMS version on the server against the one the installer is packaging and installing.
 * If necessary it also downloads information about the current version on the server.
 * If the action successfully gets the current version from the server, but the version is the same as the one being sought,
 * then a flag is set which is used in a branching condition to decide if the installer should abort.
 */

public class CheckVersionAction extends CancelableWizardAction 
{
	/*
	** Computer-Readable Resources
	*/
	ResourceBundle res = ResourceBundle.getBundle ("InstallResource");

	/*
	** Constants
	*/
	private static final String EX_CANCELLED = "Cancelled"; // exception that marks user cancellation
	/**
	 * The connection and format markers travel as exception messages, so execute compares
	 * getMessage() against these exact strings; renaming one without the other drops it into the
	 * generic error branch.
	 */
	private static final String EX_CONNECTION = "EConnect"; // exception that marks that the program could not connect to source file
	private static final String EX_FORMAT = "EFormat"; // exception that marks that the program connected to source file but did not retrieve proper structure

	// these are the possible status values indicated by the properties
	private static final String STATUS_NEW = "New"; // The most current version has been found
	/**
	 * Any successfully parsed version that differs from myVersion gets this status, whether it is
	 * higher or lower.
	 */
	private static final String STATUS_OLD = "Old"; // A newer version has been found
	private static final String STATUS_ERR = "Err"; // An error occurred in retrieving the information
	private static final String STATUS_CAN = "Can"; // User has cancelled the action
	private static final String STATUS_CON = "Con"; // The program could not connect to source file
	
	/*
	** Properties
	*/
	private String serverUrl = ""; // String representing the location of the list of products on the server
	private String status = ""; // Decides the branching in the main flow when updating the installer
	/**
	 * This is compared to the server value as an exact string, so "4.0.1" and "4.0.01" count as
	 * different versions.
	 */
	private final String myVersion = "4.0.1"; // my Version is hardcoded so it is kept in this place rather than returned by other functions invoking it
	private String version = ""; // product.version
	private String notes = ""; // product.version/notes
	private String message = "";  // This is the message that will be displayed in the error or alliedView up-to-date screen
	private String prompt = "";
	
	private ProgressRenderer pr; // progress renderer
	RunnableWizardBeanState progress;
	private boolean cancelled = false;

	// Constructor
	public CheckVersionAction() {
		
	}
	
	public String getPrompt ()
	{
		return prompt;
	}

	public void setPrompt (String prompt)
	{
		this.prompt = prompt;
	}
	
	/*
	** getServerUrl - return the server url property
	** setServerUrl - set the value of the server url property
	*/
	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/*
	** invalidVersion- make sure current version is valid
	**
	** validates a version to ensure it matches the pattern of 5.4.2 or 5.5
	** we allow only this two/three part format, and test with a regular expression
	** Returns true if the version is not valid 
	*/
	private boolean invalidVersion ()
	{
		return version == null || version.trim().equals("") || !version.matches("(\\d+\\.){1,2}\\d+");
	}
	
	/*
	** isVersionCurrent - see if the current version is up to date
	** 
	** returns true if myVersion holds the same version number passed as an argument.
	*/
	private boolean isVersionCurrent (String currentVersion)
	{
		return myVersion.equals(currentVersion);
	}
	
	/*
	** getNotes - return the notes property
	** setNotes - set the value of the notes property 
	*/
	public String getNotes ()
	{
		return notes;
	}

	public void setNotes (String notes)
	{
		this.notes = notes;
	}

	
	/*
	** getStatus - getter for status property
	** setStatus - setter for status property
	*/
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	/*
	** getMessage - return the message property
	** setMessage - set the value of the message property
	*/
	public String getMessage ()
	{
		return message;
	}
	
	public void setMessage (String message)
	{
		this.message = message;
	}
	
	/*
	** getVersion - return the version property
	** setVersion - set the value of the version property
	*/
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void cancel () throws OperationRejectedException
	{
		super.cancel();
		cancelled = true;
		status = STATUS_CAN;
		message = res.getString("vc-cancel");
		prompt = res.getString("vc-chk-again");
	}
	
	//
	// Returns true if the action has been cancelled, false otherwise
	//
	private boolean checkForCancel (String src)
	{
		// only bother checking the actual progress renderer if the cancel action hasn't been called yet.
		if (!cancelled) {
			
		
			// Stays in this loop for as long as the wizard state is suspended, and keeps looping
			// after a cancel is seen until the suspension ends.
			while (progress.isSuspended()) {
				if (progress.isCanceled()) {
					status = STATUS_CAN;
					message = res.getString("vc-cancel");
					prompt = res.getString("vc-chk-again");
					cancelled = true;
				}
			}
		}
		return cancelled;
	}
		
	/*
	** execute - action entry point this gets called when the action is invoked.
	** Makes the connection and reads the version information based on serverUrl.
	** It then  tries to determine if the version of the topology installer is the newest version
	** or if a new version is found on the internet.  If this cannot be determined (if the server can't be
	** connected to, or the file on the server is not the expected format or an exception is thrown
	** the error flag is raised
	*/
	public void execute(final WizardBeanEvent event) 
	{
		// Reset so that a cancel left over from an earlier run does not abort this one
		// immediately.
		cancelled = false;
		progress = this.getState();
		progress.setState (1);
		// UI may be null for silent installs
		if( event.getUserInterface() != null )
		{
			pr = getProgressRenderer();
			// Show the progress step before the user requests the panel, so it doesn't flash on the screen
			progress.setStatusDescription(res.getString ("vc-checking"));
			progress.setStatusDetail("Connecting to server...");
			progress.setPercentComplete(0);
			try
			{
				// get the version info then update the progress renderer.  The catches are for exceptions that get thrown
				// the versionInfo method will also update the Progress Renderer upon completion. 
				retrieveVersionInfo();
				pr.updateProgress(progress);
			}
			catch (Exception ex)
			{
				// On cancel, status, message and prompt have already been set by cancel() or
				// checkForCancel, so they are left as they are.
				if (EX_CANCELLED.equals(ex.getMessage())) {
					return;
				}
				if (EX_CONNECTION.equals(ex.getMessage())) {
					status =STATUS_CON;
					message = res.getString ("vc-cant-connect");
					prompt = res.getString ("vc-try-again");
					return;
	
				} 
				if (EX_FORMAT.equals(ex.getMessage())) {
					status =STATUS_ERR;
					message = res.getString ("vc-cant-retrieve");
					prompt = res.getString ("vc-try-again");
					return;
				} 
				// Any other failure, such as a missing attribute or element, is reported the same
				// way as a format error.
				status =STATUS_ERR;
				message = res.getString ("vc-cant-retrieve");
				prompt = res.getString ("vc-try-again");
				return;
			}
			// Reached only after a successful retrieval; prompt is not set here, so it keeps
			// whatever value it had before.
			if (invalidVersion ()) {
				status = STATUS_ERR;
				message = res.getString ("vc-bad-version");
				return;
			}
			
			progress.setPercentComplete(100);
			if( isVersionCurrent(version) )
			{
				status = STATUS_NEW;
				message = res.getString ("vc-uptodate");
			}
			else
				status = STATUS_OLD;
		}
	}	
	/*
	 ** downloadProductsXml - get the XML Products Definitions
	 **
	 ** Tries to download the products.xml source file from serverUrl, parse it and return it.
	 ** Returns null if no document builder could be created; throws an exception if the
	 ** action was cancelled or the file could not be read or parsed.
	 */
	public Document downloadProductsXml() throws Exception 
	{
		DocumentBuilder docBuilder = null;
		Document doc = null;
		
		/* get a factory */
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setIgnoringElementContentWhitespace(true);
		// do not resolve external entities from the downloaded file
		try {
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features; keep its defaults
		}
		// Cancellation is checked before every blocking step, so a cancel takes effect between
		// steps rather than in the middle of one.
		if (checkForCancel("downloadProductsXml-00")) {
			throw new Exception (EX_CANCELLED);
		}		
		// We will try twice to connect ans successfully parse the first time.  
		// if the connection or parse fails, show the retry message and reset
		for (int tries = 0; tries < 2; tries++) {
			if (tries == 1) {
				progress.setPercentComplete(25);
				progress.setStatusDetail("Retrying...");
				progress.update(progress);
			}
			try 
			{
			 	/* get a new instance of docBuilder */
				docBuilder = docBuilderFactory.newDocumentBuilder();
				
				if (checkForCancel("downloadProductsXml-01")) {
					throw new Exception (EX_CANCELLED);
				}
				
			} catch (ParserConfigurationException e) {
				System.err.println("Wrong parser configuration: " + e.getMessage());
				// Returning null makes retrieveVersionInfo report a connection failure.
				return null;
			}
			try 
			{
				// serverUrl is handed to the parser as a URI, so it must be a URL the parser can
				// open, and the download happens inside this call.
				doc = docBuilder.parse(serverUrl);
				if (checkForCancel("downloadProductsXml")) {
					throw new Exception (EX_CANCELLED);
				}		
				// If we get here, then we have a file.  If we end up with a structure that is not expected, show the retry message
				return doc;
			} catch (SAXException e) {
				System.err.println("Wrong XML file structure: " + e.getMessage());
				if (checkForCancel("downloadProductsXml-02")) {
					throw new Exception (EX_CANCELLED);
				}
					
				// we get here if the connection worked properly and was succeeded in getting the file, but something happened during parsing
				// so we should have gotten a FORMAT exception.
				if (tries == 1)
				{
					throw new Exception (EX_FORMAT);
				}
			} catch (Exception e) {
				System.err.println("Could not read source file: " + e.getMessage());
				if (checkForCancel("downloadProductsXml-03")) {
					throw new Exception (EX_CANCELLED);
				}
					
				// we get here if the connection or parsing fails
				if (tries == 1)
				{
					throw new Exception (EX_CONNECTION);
				}
			}
		}
		
		return doc;
	}
	/*
	 ** retrieveVersionInfo - get the version of the latest release
	 ** The version is read from the version attribute of the product
	 ** element named AV-EMS in the products.xml file, and the notes
	 ** from the text of its version-info child element.
	 */
	public void retrieveVersionInfo () throws Exception 
	{
		Document xmlDoc;
		
		try
		{
			xmlDoc = downloadProductsXml ();
			
			if (checkForCancel("retrieveVersionInfo first")) {
				throw new Exception (EX_CANCELLED);
			}
			
			// if parsing didn't work quit, and mark that we couldn't connect
			if (xmlDoc == null) {
				throw new Exception (EX_CONNECTION);
			}
			
			progress.setPercentComplete(50);
			progress.setStatusDetail("Downloading Version Info...");
			// we only care about the product elements
			
			NodeList products = xmlDoc.getElementsByTagName("product");
			Node ems = null; // representing node in products
			String productName;
			Node product;
			NamedNodeMap attrs;
			
			/* Find the AV-EMS element */
			for( int i = 0; i < products.getLength(); ++i )
			{
				product = products.item(i);
				attrs = product.getAttributes();
				// We need to get the version from the actual alliedView-EMS product.  
				//Retrieve the name from the product tag.  The name attribute should be "AV-EMS"
				productName = attrs.getNamedItem("name").getNodeValue();
				// Only the first product named exactly AV-EMS is used.
				if (productName.equals("AV-EMS")) {
					ems = product;
					break;
				}
			}
				
			if (checkForCancel("retrieveVersionInfo second")) {
				throw new Exception (EX_CANCELLED);
			}
			// if ems is null that means we didn't find anything that was needed, abort
			if (ems == null) {
				throw new Exception (EX_FORMAT);
			}
			NamedNodeMap versionAttrs = ems.getAttributes();
			// The version is stored before it is validated; invalidVersion in execute checks it
			// afterwards.
			version = versionAttrs.getNamedItem("version").getNodeValue();
			NodeList children = ems.getChildNodes();
			/* Find the version-info element */
			String nodeName;
			Node child;
			Node notesNode = null;
			for( int i = 0; i < children.getLength(); ++i )
			{
				child = children.item(i);
				nodeName = child.getNodeName();
				if (nodeName.equals("version-info")) {
					// The notes are taken from the first child only; an empty version-info element
					// leaves notesNode null.
					notesNode = child.getFirstChild();
					break;
				}	
			}// notesNode will be the #text node, and we need to get the value of this,
			// Throws if there is no version-info element or it has no child node.
			setNotes (notesNode.getNodeValue());
	
			progress.setPercentComplete(100);
			if (checkForCancel("retrieveVersionInfo last")) {
				throw new Exception (EX_CANCELLED);
			}
		} catch (ParserConfigurationException ex) {
			System.err.println("Parser Configuration Error: " + ex.getMessage() );
		}
		
	}
}
