/*
 * Supplies the English message table for the same installer and license texts as a
 * ListResourceBundle. ResourceBundle.getBundle picks this class when the requested language is
 * English. For en_US it first tries ErrorResource_en_US, then this class. getBundle links this
 * class to the base ErrorResource bundle as its parent. The rows here repeat the base table's keys
 * and text, but there is no ver401exist row. A getString("ver401exist") call through this bundle
 * therefore finds nothing here and is answered by the parent ErrorResource. As with the base
 * class, the table is fixed once loaded.
 */
import java.util.ListResourceBundle;

/**
 * The _en suffix is what ties this class to the English language. getBundle builds candidate class
 * names by adding language, country and variant suffixes to the base name ErrorResource, so the
 * name must keep this exact form. The class must also stay public with a usable no-argument
 * constructor, because the library creates it by reflection.
 */
public class  ErrorResource_en extends ListResourceBundle 
{
	/**
	 * Rows follow the same two-element rule as the base table: a String key, then its message. A
	 * null element makes ListResourceBundle throw NullPointerException while loading, and a
	 * repeated key keeps only its last row. Because this table has no ver401exist row, that
	 * message comes from the base class for English lookups too, so a change to the base text
	 * shows up here as well. A key added only to this class exists only for lookups that resolve
	 * to this class. A lookup that resolves to the base class alone cannot see it and throws
	 * MissingResourceException. Line breaks come from embedded "\n", and \" and \\ in the
	 * character lists are literal characters.
	 */
	static final Object[][] contents = {
		{ "convertFailed","Conversion failed."},
		{ "inputRigthNum","Please input the right serial number and authentication key"},
		{ "invalidFormat","Serial number and/or authentication key is invalid!"},
		{ "trialOver","The trial period of the given key was ended."},
		{ "invalidNumber","Serial number and/or authentication key is invalid!"},
		{ "unknownError","Unknown Error"},
		{ "productError","This serial number is wrong for SwimView."},
		{ "licenseError1","Please ask the Allied Telesis for upgrading to Ver.2.0 license."},
		{ "trialError","The given serial number or authentication key is trial version."},
		{ "allInputedError","Serial number and/or authentication key is invalid!"},
		{ "preinstalledforunix","If old version AT-View was installed, click [Cancel] button and stop installation. After uninstall old version AT-View, restart installation. When old version AT-View was not installed, click [Next]."},
		{ "preInstalledForApp","AlliedView-EMS application is already installed on this system. \n\nPlease uninstall AlliedView-EMS application prior to installing AlliedView-EMS 4.0.1. \n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "preInstalledForDoc","AlliedView-EMS documentation is already installed on this system. \n\nPlease uninstall AlliedView-EMS documentation prior to installing AlliedView-EMS 4.0.1. \n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "AppDocInstalled","AlliedView-EMS application and documentation are already installed on this system. \n\nPlease uninstall AlliedView-EMS application and documentation prior to installing AlliedView-EMS 4.0.1. \n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver14exist","AT-View Plus 1.4 is already installed on this system. \n\nPlease uninstall AT-View Plus 1.4 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver20exist","AT-View Plus 2.0 is already installed on this system. \n\nPlease uninstall AT-View Plus 2.0 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver21exist","AT-View Plus 2.1 is already installed on this system. \n\nPlease uninstall AT-View Plus 2.1 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver22exist","AT-View Plus 2.2 is already installed on this system. \n\nPlease uninstall AT-View Plus 2.2 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver23exist","AT-View Plus 2.3 is already installed on this system. \n\nPlease uninstall AT-View Plus 2.3 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver24exist","AT-View Plus 2.4 is already installed on this system. \n\nPlease uninstall AT-View Plus 2.4 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver30exist","AT-View Plus 3.0 is already installed on this system. \n\nPlease uninstall AT-View Plus 3.0 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver31exist","AT-View Plus 3.1 is already installed on this system. \n\nPlease uninstall AT-View Plus 3.1 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver32exist","AT-View Plus 3.2 is already installed on this system. \n\nPlease uninstall AT-View Plus 3.2 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver33exist","AlliedView-EMS 3.3 is already installed on this system. \n\nPlease uninstall AlliedView-EMS 3.3 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver34exist","AlliedView-EMS 3.4 is already installed on this system. \n\nPlease uninstall AlliedView-EMS 3.4 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver35exist","AlliedView-EMS 3.5 is already installed on this system. \n\nPlease uninstall AlliedView-EMS 3.5 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver36exist","AlliedView-EMS 3.6 is already installed on this system. \n\nPlease uninstall AlliedView-EMS 3.6 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver37exist","AlliedView-EMS 3.7 is already installed on this system. \n\nPlease uninstall AlliedView-EMS 3.7 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver38exist","AlliedView-EMS 3.8 is already installed on this system. \n\nPlease uninstall AlliedView-EMS 3.8 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver39exist","AlliedView-EMS 3.9 is already installed on this system. \n\nPlease uninstall AlliedView-EMS 3.9 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver310exist","AlliedView-EMS 3.10 is already installed on this system. \n\nPlease uninstall AlliedView-EMS 3.10 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver311exist","AlliedView-EMS 3.11 is already installed on this system. \n\nPlease uninstall AlliedView-EMS 3.11 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "ver400exist","AlliedView-EMS 4.0 is already installed on this system. \n\nPlease uninstall AlliedView-EMS 4.0 prior to installing AlliedView-EMS 4.0.1.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "verSNMPc","You have previously installed an AlliedView-EMS feature using \nthe SNMPc Plug-in version of the AlliedView-EMS installer. Please use the \nsame version of the installer, or remove the AlliedView-EMS \nfeature that is already installed.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "verFull","You have previously installed an AlliedView-EMS feature using \nthe FULL version of the AlliedView-EMS installer. Please use the \nsame version of the installer, or remove the AlliedView-EMS \nfeature that is already installed.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "verWhatsUp","You have previously installed an AlliedView-EMS feature using \nthe WhatsUp version of the AlliedView-EMS installer. Please use the \nsame version of the installer, or remove the AlliedView-EMS \nfeature that is already installed.\n\nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "msgInstSNMPcService","SNMPc services running. \nFor AlliedView-EMS to integrate with SNMPc, SNMPc services must be stopped. \nDo you want to continue and install AlliedView-EMS without SNMPc integration? \n"},
		{ "msgUninstSNMPcService","SNMPc services running. To uninstall AlliedView-EMS \n4.0.1, please stop SNMPc services. \n\nAlliedView-EMS 4.0.1 Uninstaller will now terminate."},
		{ "msgInstOVService","OpenView services running. \n\nFor AlliedView-EMS to integrate with OpenView, OpenView services must be stopped. \n\nDo you want to continue and install AlliedView-EMS without OpenView integration? \n"},
		{ "msgUninstOVService","OpenView services running. To uninstall AlliedView-EMS \n4.0.1, please stop OpenView services.\n\nAlliedView-EMS 4.0.1 Uninstaller will now terminate."},
		{ "msgInstNVService","NetView services not running. \n\nFor AlliedView-EMS to integrate with NetView, NetView services must be started. \n\nDo you want to continue and install AlliedView-EMS without NetView integration? \n"},
		{ "msgUninstNVService","NetView services not running. To uninstall AlliedView-EMS \n4.0.1, please start NetView services.\n\nAlliedView-EMS 4.0.1 Uninstaller will now terminate."},
		{ "msgMustBeAdmin","You must have administrator rights \nto install the AlliedView-EMS 4.0.1 package. \nAlliedView-EMS 4.0.1 Installer will now terminate."},
		{ "msgUninstWhatsUpService","WhatsUp services running and/or WhatsUp SQL service not running. \n\nTo uninstall AlliedView-EMS 4.0.1, please stop WhatsUp services and start WhatsUp SQL service.\n\nAlliedView-EMS 4.0.1 Uninstaller will now terminate."},
		{ "msgUninstMustBeAdmin","You must have administrator rights \nto uninstall the AlliedView-EMS 4.0.1 package. \nAlliedView-EMS 4.0.1 Uninstaller will now terminate."},
		{ "error","Error!"},
		{ "addAT","Please ask Allied Telesis how to purchase additional AT license."},
		{ "invalidProgramFolder","A program folder name cannot contain any of the following characters ; + ! @ # $ % ^ & ( ) = { } [ ] ' , * ? \" < > | \\ : . / ` ~"},
		{ "invalidCharacters","A directory name cannot contain any of the following characters ; + ! @ # $ % ^ & ( ) = { } [ ] ' , * ? \" < > | `"},
		{ "invalidCharactersUnix","A directory name cannot contain any of the following characters ; + ! @ # $ % ^ & ( ) = { } [ ] ' , * ? \" < > | ` :"},
		{ "invalidDestination","Invalid format for the directory name."},
	};
    /**
     * Returns the same static array on every call. ListResourceBundle reads it once, on the first
     * lookup, and keeps the map it builds, so later edits to the array do not reach an already
     * loaded bundle. Lookup order does not depend on row order. For a key missing here, getString
     * asks the parent ErrorResource bundle. If the parent also lacks the key, getString throws
     * MissingResourceException. For example, "error" resolves here to "Error!", while
     * "ver401exist" resolves through the parent.
     */
    public Object[][] getContents() {
        return contents;
    }
}
