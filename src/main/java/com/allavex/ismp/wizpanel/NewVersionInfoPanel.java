package com.allavex.ismp.wizpanel;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

/**
 * Wizard Panel for informing the user that a newer version exists out
 * on the server and that the user can download it.
 */

public class NewVersionInfoPanel extends WizardPanel {
	/*
	 ** Major Properties
	 */
	private String latestVersion = ""; // version that the server provides
	/**
	 * Filled in entered() from the version check bean's resolved properties, so it reflects the
	 * most recent check.
	 */
	private String notes = "";	// release notes of the latest version, resolved from $W(verchk.notes)
	/**
	 * Defaults to "Yes", matching the AWT checkbox that starts selected; exiting overwrites it
	 * with the selected label.
	 */
	private String decision = "Yes";

	/*
	** entered - this is the first thing that gets invoked when the panel loads
	** we resolve the latest version and its notes from the version check bean
	*/
	public boolean entered(WizardBeanEvent e)
	{
		boolean proceed = true;
		
		setLatestVersion (resolveString("$W(verchk.version)"));
		setNotes (resolveString("$W(verchk.notes)"));
		
		return proceed;
	}

	public String getDecision() {
		return decision;
	}

	public void setDecision(String decision) {
		this.decision = decision;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
		// Notifying listeners lets the AWT implementation copy the notes into its text area.
		propertyChanged("notes");
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
		propertyChanged("latestVersion");
	}
	/*
	** queryExit- called when the panel should be exited.
	*/
	public boolean queryExit(WizardBeanEvent e) 
	{
		return true; // we can go any time
	}
	
}
