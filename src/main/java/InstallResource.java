/*
 * Supplies the installer's and uninstaller's user-visible text as a key-to-string table for
 * java.util.ResourceBundle. The class sits in the default package, so its bundle base name is
 * simply InstallResource. It is the fallback bundle when no locale-specific variant answers a key.
 * ResourceBundle calls getContents on first use and copies the rows into its own lookup map.
 * Callers then fetch each string through getString or getObject with its key.
 */
import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means only getContents has to be written, because key lookup,
 * caching and parent fallback come from the superclass. The implicit public no-argument
 * constructor matters because ResourceBundle.getBundle creates the instance by reflection. Keys
 * are matched exactly, including case and hyphens, so a caller must use the spelling found here
 * (for example "convertExcecute", "vc-offer1"). A key found in no bundle of the chain makes
 * getString throw MissingResourceException.
 */
public class InstallResource extends ListResourceBundle
{
	/**
	 * Each row is a two-element {key, value} pair, and every value here is a String built when the
	 * class is initialized. If two rows shared a key, the later row would overwrite the earlier
	 * one in the superclass's map. A null key or value would make the bundle fail to load with a
	 * NullPointerException. The preinstalldir value embeds the line.separator system property,
	 * read once at class initialization, so it holds "\r\n" on Windows and "\n" on Unix-like
	 * systems. The other multi-line values use a literal "\n". The <br> tags in uninstallWarning
	 * only produce blank lines where the string is rendered as HTML.
	 */
	final static Object[][] contents =
	{
		{ "name",						  "AlliedView-EMS Version 4.0.1"},
		{ "view",							"AlliedView-EMS" }, 
		{ "devman",						  "Device Manager" },
		{ "vlanman",						"VLAN Manager" }, 
		{ "qosmgr",						  "QoS Manager" }, 
		{ "browser",						"AMIGO" }, 
		{ "mibcom",						  "MIB Compiler" }, 
		{ "releasenote",					"Release Notes" }, 
		{ "document",						"Documentation" }, 
		{ "frameName",					   "AlliedView-EMS 4.0.1 Installer" },
		{ "uninstframeName",				 "AlliedView-EMS 4.0.1 Uninstaller" },
		{ "serial",						  "Enter your serial number and authentication key. " },
		{ "serial1",						 "" },
		{ "serial2",		 "If you do not enter a serial number and authentication key, " },
		{ "serial3",			 "AlliedView-EMS 4.0.1 will be installed as a trial version." },
		{ "serialKey",					   "Serial Number : " },
		{ "authenticationKey",			   "Authentication Key : " },
		{ "closeMessage",					"Click \"Close\" button." },
		{ "convertButton",				   "Convert" },
		{ "convertDescr",					"" },
		{ "convertDescr1",				   "Enter your AlliedView-EMS 1.4 serial number and authentication key." },
		{ "convertExcecute",				 "Convert" },
		{ "information",					 "Information" },
		{ "trialperiod",
			"This will install a 45-day trial version of AlliedView-EMS 4.0.1." + "\n"
			+ "If you want to continue to use AlliedView-EMS 4.0.1 after the" + "\n"
			+ "trial period expires, enter a valid license key in the License " + "\n"
			+ "Registration window of the Device Manager application." },
		{ "at",							 "AT License" },
		{ "programFolder",				   "Program Folder: " }, 
		{ "destinationFolder",			   "Directory Name: " }, 
		{ "existingFolder",				  "Existing Folders: " }, 
		{ "features",						"Features: " }, 
		{ "withDocu",						" with Documentation" },
		{ "folderDescription",   "Setup will add Program Icons to the Program Folder listed " + 
		                         "below. You may type a new folder name, or select one from " +
		                         "the existing folder list. Click Next to continue." },
		{ "yes",							 "Yes" },
		{ "no",							  "No" },
		{ "next",							"Next" },
		{ "continue",					   "Continue" },
		{ "cancel",						  "Cancel" },
		{ "ok",							  "OK" },
		{ "back",							"Back" },
		{ "ignore",						  "Ignore" },
		{ "close",						   "Close" },
		{ "browse",						  "Browse" },
		{ "none",					   		"NONE" },
		{ "destinationDesc",     "Setup will install AlliedView-EMS 4.0.1 in the following folder. To " + 
		                          "install to this folder, click Next. To install to a different folder, click Browse and select another folder." },
		{ "destinationDescDoc",  "Setup will install AlliedView-EMS 4.0.1 documentation in the following " + 
		                         "folder. To " + "install to this folder, click Next. To install to a different folder, click Browse and select another folder." },
		{ "selectFeature",				   "Select the features you want to install." },
		{ "selectCountry",				   "Please select your location.\n"},	
		{ "setupAppDocName",			 "AlliedView-EMS Application with Documentation" },
		{ "setupAppDocDesc",	"The program will install AlliedView-EMS application \nwith AlliedView-EMS documentation." },
		{ "setupAppDocOnly",			 "No NMS integration." },
		{ "setupAppName",				 "AlliedView-EMS Application" },
		{ "setupAppDesc", 	"The program will install AlliedView-EMS \napplication only." },
		{ "setupDocName",				 "AlliedView-EMS Documentation" },
		{ "setupDocDesc",				 "The program will install AlliedView-EMS \ndocumentation only." },
		{ "setupWhatsUpName",			 "WhatsUp Integration" },
		{ "setupWhatsUpDesc",	"The program will install AlliedView-EMS application \nand documentation with WhatsUp integration." },
		{ "setupWhatsUpApp",	"The program will install AlliedView-EMS application \nwith WhatsUp integration." },
		{ "setupNMS",					 "NMS Integration." },
		{ "setupSNMPName",				 "SNMPc Integration" },
		{ "setupSNMPDesc",		"The program will install AlliedView-EMS application \nand documentation with SNMPc integration." },
		{ "setupSNMPApp",		"The program will install AlliedView-EMS application \nwith SNMPc integration." },
		{ "setupOVName",				 "OpenView Integration" },
		{ "setupOVDesc",		"The program will install AlliedView-EMS application \nand documentation with OpenView integration." },
		{ "setupOVApp",			"The program will install AlliedView-EMS application \nwith OpenView integration." },
		{ "setupNVName",				 "NetView Integration" },
		{ "setupNVDesc",		"The program will install AlliedView-EMS application \nand documentation with NetView integration." },
		{ "setupNVApp",			"The program will install AlliedView-EMS application \nwith NetView integration." },
		{ "WindowsPlatformCheck",   "AlliedView-EMS and this installer have not been certified to run on your " +
		"current Windows platform. Successful installation and full functionality " +
		"support of AlliedView-EMS cannot be guaranteed.\n\n" +
		"Do you want to continue with the installation?\n"},
		{ "SNMPcRunning",   "SNMPc services running. \n\nFor AlliedView-EMS to integrate with SNMPc, " +
		"SNMPc services must be stopped. \n\nDo you want to continue and install AlliedView-EMS " +
		"without SNMPc integration? \n"},
		{ "OVRunning",  "OpenView services running. \n\nFor AlliedView-EMS to integrate with OpenView, " +
		"OpenView services must be stopped. \n\nDo you want to continue and install " +
		"AlliedView-EMS without OpenView integration?\n"},
		{ "NVRunning", "NetView services not running. \n\nFor AlliedView-EMS to integrate with NetView, " +
		"NetView services must be started. \n\nDo you want to continue and install AlliedView-EMS " +
		"without NetView integration?\n"},
	   	{ "WhatsUpRunning",   "WhatsUp services running and/or WhatsUp SQL service not running.\n\n" +
		"For AlliedView-EMS to integrate with WhatsUp, WhatsUp services must be stopped " +
		"and WhatsUp SQL service must be running.\n\n" +
		"Do you want to continue and install AlliedView-EMS without WhatsUp integration?\n"},
		{ "NVWarning",  "NetView services will be restarted \nduring NMS integration." +
		"\n\nDo not use the NetView console until \nAlliedView-EMS 4.0.1 installation is complete.\n"},
		{ "preinstalldir",  "AlliedView-EMS Application is installed into the indicated directory." + 
						System.getProperty("line.separator") + " Click [Back] button, and indicate another directory." +
						System.getProperty("line.separator") + "If you wish to stop installation, click [Cancel] button." },
		{ "ATVExistCondition",			  "AlliedView-EMS Exist Condition" },
		{ "ATVPresent",					 "AlliedView-EMS must be Present" },
		{ "ATVNotPresent",				  "AlliedView-EMS must not be Present" },
		{ "summaryStart",				   "AlliedView-EMS 4.0.1 will be installed with the following configuration:" },
		{ "summaryUninstall",			   "AlliedView-EMS 4.0.1 will be uninstalled from the following location:" },
		{ "withTheFeature",  "with the following features:" },
		{ "captionUserName",  "Name:" },
		{ "captionCompany",  "Company:" },
		{ "queryUserInfo", "Please enter your name and the name of the company for whom you work." },
		{ "FolderStartMenu",  "Start Menu" },
		{ "FolderPrograms",  "Programs" },
		{ "FolderProfiles",  "Profiles" },
		{ "FolderAdministrator",  "Administrator" },
		{ "uninstallWarning", "<br><br><br><br><br><br><br><br><br><br><br><br><br><br><br>Note: It is " +
		"strongly recommended to close all AlliedView-EMS applications before proceeding with " +
		"the uninstallation." },	
		{ "vc-cancel", "You have cancelled the AlliedView-EMS Version Check."},
		{ "vc-checking", "Checking for new version. Please wait."},
		{ "vc-cant-connect", "Unable to connect to AT Servers to retrieve AlliedView-EMS application information."},
		{ "vc-cant-retrieve", "Unable to retrieve AlliedView-EMS application information."},
		{ "vc-bad-version", "Unable to retrieve version info."},
		{ "vc-uptodate", "You already have the latest version of AlliedView-EMS."},
		{ "vc-try-again", "Would you like to try again?"},
		{ "vc-chk-again", "Would you like to check again?"},
		{ "vc-offer1", "Would you like to check if there is a newer version of " +
		"AlliedView-EMS available?"},
		{ "vc-offer2", "Note that this will require an active internet connection."}
	};

	/**
	 * ListResourceBundle invokes this once, on the first lookup of any key, and builds a HashMap
	 * from the returned rows in array order. Because of that, writing into the array after the
	 * bundle has loaded would not change what getString returns for that bundle instance. Rows are
	 * not validated for duplicates or missing keys beyond the null check the superclass performs
	 * while loading.
	 */
	public Object[][] getContents()
	{
		// Hands back the shared static array itself rather than a copy, so every instance of this
		// class sees the same rows. The superclass only reads them once to fill its map.
		return contents;
	}
}
