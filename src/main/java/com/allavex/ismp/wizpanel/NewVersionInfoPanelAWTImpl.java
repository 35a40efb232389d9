package com.allavex.ismp.wizpanel;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;
import com.installshield.wizard.awt.InsetsPanel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

public class NewVersionInfoPanelAWTImpl
	extends DefaultAWTWizardPanelImpl 
{

	/**
	 * Never assigned in this class, so selectField("port") would fail on a null field.
	 */
	private TextField portField;
	private TextArea txtArea;
	private CheckboxGroup cbgDecision;

	/**
	 * Called to initialize the AWT user interface components.  Shows the
	 * latest version, a text area for its notes and the Yes/No choice
	 * whether to quit and download the new version.
	 *
	 * @param e the event data
	 */
	public void initialize( WizardBeanEvent e ) 
	{
		super.initialize( e );
		 
		getContentPane().setLayout( new ColumnLayout() );

		Panel p = new InsetsPanel( 0, 10, 0, 10 );
		getContentPane().add( p, ColumnConstraints.createLeftAlign() );
		p.setLayout( new FlowLayout() );
		p.add( new Label( "A newer version of AlliedView-EMS has been found.") );

		p = new InsetsPanel( 0, 10, 0, 10 );
		getContentPane().add( p, ColumnConstraints.createLeftAlign() );
		p.setLayout( new FlowLayout() );
		// Resolved once while the panel is built, so it does not follow later changes to
		// latestVersion.
		p.add( new Label( "The latest version of AlliedView-EMS is " + resolveString("$W(verchk.version)")));
		
		p = new InsetsPanel( 0, 10, 0, 10 );
		getContentPane().add( p, ColumnConstraints.createLeftAlign() );
		p.setLayout( new FlowLayout() );
		txtArea = new TextArea ("", 5, 70);
		txtArea.setEditable (false);
		txtArea.setForeground (Color.black);
		p.add (txtArea);
		
		p = new InsetsPanel( 0, 10, 0, 10 );
		getContentPane().add( p, ColumnConstraints.createLeftAlign() );
		p.setLayout( new ColumnLayout() );
		p.add( new Label("If you wish to download and install the new version, please follow the steps provided"),
				ColumnConstraints.createLeftAlign());

		p.add( new Label( "in the Download Instructions."),
				ColumnConstraints.createLeftAlign());

		// ask the user if they really want to abort
		p = new InsetsPanel(0, 10, 0, 10);
		getContentPane().add(p, ColumnConstraints.createLeftAlign());
		p.setLayout(new ColumnLayout());
		cbgDecision = new CheckboxGroup();
		p.add(new Label("Would you like to quit the current installer and download the new version?"));
		// The checkbox labels double as the values stored in decision, so "Yes" and "No" must
		// match whatever later reads that property.
		p.add(new Checkbox ("Yes", cbgDecision, true), ColumnConstraints.createLeftAlign());
		p.add(new Checkbox ("No", cbgDecision, false), ColumnConstraints.createLeftAlign());
	}

	/**
	 * <code>propertyChanged</code> calls the superclass and sets the
	 * <code>txtArea</code> text to the notes property.
	 *
	 * @param propertyName the changed property
	 */
	public void propertyChanged( String propertyName ) 
	{
		super.propertyChanged( propertyName );
		// txtArea is created in initialize; a "notes" change that arrives before initialize runs
		// would find it null.
		if( propertyName.equals( "notes" ) ) {
			txtArea.setText( getNewVersionInfoPanel().getNotes() );
		}
	}

	/**
	 * <code>exiting</code> sets the decision property to the label of the
	 * selected checkbox
	 *
	 * @param e the event data
	 */
	public void exiting( WizardBeanEvent e ) 
	{
		NewVersionInfoPanel panel = getNewVersionInfoPanel();
		// The group always has a selection because "Yes" starts selected and radio-style groups
		// cannot be cleared by the user.
		panel.setDecision (cbgDecision.getSelectedCheckbox().getLabel());	
	}

	/**
	 * Place the focus in the specified property to highlight the contents
	 * of the property.  The name corresponds to the property or nested
	 * property where the focus should be placed.  For nested properties
	 * use the following naming convention:
	 * <p>
	 * <code>property1/property2/property3[2]/property2</code>
	 * <p>
	 * Note that the index number is required for indexed properties.
	 *
	 * @param propertyName the name of the property to select
	 */
	public void selectField( String propertyName ) 
	{
		super.selectField( propertyName );
		if( propertyName.equals( "port" ) ) {
			portField.requestFocus();
			portField.setSelectionStart( 0 );
			portField.setSelectionEnd( portField.getText().length() );
		}
	}

	/**
	 * Convenience method to cast to the specific WizardPanel.
	 */
	private NewVersionInfoPanel getNewVersionInfoPanel() {
		return (NewVersionInfoPanel)getPanel();
	}	
}
