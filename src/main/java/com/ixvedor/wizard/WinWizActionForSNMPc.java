package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

/**
 * A Custom Action whose job is to determine which functions to be
 * disabled or not.
 */

public class WinWizActionForSNMPc extends WizardAction {
	/**
	 * Get the user response from radio button to determine whether the system is
	 * exclusively only for snmpc.
	 *
	 * @return Either "Yes" or "No" is returned for radio button "For SNMPc".
	 */

	public String getForSnmpc() {
		return ForSnmpc;
	}
	/**
	 * Set the user response for radio button "For SNMPc".
	 *
	 * @param forSnmpc
	 *            "Yes" if the system is for SNMPc only.
	 */

	public void setForSnmpc(String forSnmpc) {
		ForSnmpc = forSnmpc;
	}

	/**
	 * Defaults to "No", so FOR_SNMPC is "FALSE" unless the bean is set to exactly "Yes".
	 */
	private String ForSnmpc = "No";

	/**
	 * Set a system property "FOR_SNMPC". If value is set to TRUE, it means
	 * that the system is for SNMPc only but if it is set to FALSE, the system
	 * is able to function normally.
	 *
	 * @param event
	 *            The event of the action caused by the event.
	 */

	public void execute(WizardBeanEvent event) {
		// The comparison is case-sensitive, so "yes" yields "FALSE". The property stays set for
		// the rest of the JVM's life, so later steps can read it.
		if (ForSnmpc.equals("Yes")) {
			System.setProperty("FOR_SNMPC", "TRUE");
		} else {
			System.setProperty("FOR_SNMPC", "FALSE");
		}
	}

}
