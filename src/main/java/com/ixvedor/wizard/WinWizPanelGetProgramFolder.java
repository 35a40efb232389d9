package com.ixvedor.wizard;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.FlowLabel;
import com.installshield.wizard.awt.InsetsPanel;
import com.installshield.wizardx.panels.ExtendedWizardPanel;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 *  Wizard builder support class to prompt users to enter wizard application the program folder.
 */
 public class WinWizPanelGetProgramFolder extends ExtendedWizardPanel implements ItemListener
 {
	String strFileSeparator = System.getProperty("file.separator");
	Locale locCurrentLanguage = Locale.getDefault();
    String strCurrentLanguage = locCurrentLanguage.toString();
	public TextField txtProgramFolder;
	List listProgramFolders = null;

	ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");
	ResourceBundle rscBundleError = ResourceBundle.getBundle("ErrorResource");

	/**
	 * Default folder name shown in the text field before the user edits it.
	 */
	private String strProgramFolder = rscBundleInstall.getString("view");
	/**
	 * Upper bound on folder name length, enforced by both the key listener and the text listener.
	 */
	static final int maxCharacters = 180;

	private AWTWizardUI awtWizUIProgramFolder = null;

	public void build(WizardBuilderSupport support)
	{
		try
		{
			// Inner listener classes are registered so they are packaged with the built installer.
			support.putClass( "com.ixvedor.wizard.WinWizPanelGetProgramFolder$CustomTextListener" );
			support.putClass( "com.ixvedor.wizard.WinWizPanelGetProgramFolder$CustomKeyListener" );
		}
		catch(IOException ioProb)
		{
			ioProb.printStackTrace();
		}
	}

	public void createUI( WizardBeanEvent event ) {
		super.createUI( event );
	}

	/**
	 * Answer <code>true</code> if the specified text field's text string is null or
	 * empty (or contains only whitespace/newline characters). This is useful for
	 * checking whether a field needs data before proceeding to the next panel.
	 * <br/><br/>
	 *
	 * @param txtData The data entered in the specified text field.
	 * @return <code>true</code> if the text string is empty, <code>false</code> otherwise.
	 */
	protected boolean isEmpty( TextField txtData ) {
		String strText = txtData.getText();

		if (strText == null || strText.trim().equals("")) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Initialize the visual layout
	 */
	public void initialize()
	{
		super.initialize();
		InsetsPanel MainPane = new InsetsPanel();
		MainPane.setInsets(new Insets(0, 0, 10, 10));

		// adding label to the UI
		FlowLabel lblMessage = new FlowLabel(rscBundleInstall.getString("folderDescription"));
		MainPane.add(lblMessage);

		ColumnConstraints colHolder = new ColumnConstraints(1, 2);
		Panel insidePane = new Panel(new ColumnLayout(5));
		insidePane.setBackground(SystemColor.control);
		insidePane.setForeground(SystemColor.controlText);

		// adding label to the UI
		lblMessage = new FlowLabel(rscBundleInstall.getString("programFolder"));
		insidePane.add(lblMessage, colHolder);
		// adding textfield to the UI
		txtProgramFolder = new TextField(strProgramFolder);
		txtProgramFolder.addTextListener(new CustomTextListener());
		txtProgramFolder.addKeyListener(new CustomKeyListener(maxCharacters));
		insidePane.add(txtProgramFolder, colHolder);

		// check for English language and cretae the new list of program folder
		if(strCurrentLanguage.startsWith("en"))
		{
			lblMessage = new FlowLabel(rscBundleInstall.getString("existingFolder"));
			insidePane.add(lblMessage, colHolder);

			colHolder = new ColumnConstraints(1, 4);
			listProgramFolders = getListItems();
			listProgramFolders.addItemListener(this);
			insidePane.add(listProgramFolders, colHolder);
		}

		getContentPane().setLayout(new BorderLayout());
    	getContentPane().add(MainPane, BorderLayout.NORTH);
		getContentPane().add(insidePane, BorderLayout.CENTER);
		// Stores the default folder name so APP_FOLDER is set even if the panel is never left
		// through queryExit.
		setIconProperty();
	}

	protected List getListItems()
	{
		// Folder name
		String strFolderName = resolveString("$D(home)");
		// The OS name decides where the Start Menu Programs folder is looked for.
		String strOSName = System.getProperty("os.name");

		if(strOSName.equals("Windows 2000"))
		{
			// $D(home)\Start Menu\Programs
			File[] fileProgramList = new File(strFolderName + strFileSeparator +
										rscBundleInstall.getString("FolderStartMenu") + strFileSeparator +
										rscBundleInstall.getString("FolderPrograms")).listFiles();
			// listFiles returns null when the folder is missing, which lists nothing; an empty
			// folder gives a row count of -1.
			if(fileProgramList == null) fileProgramList = new File[0];
			List listProgram = new List(fileProgramList.length - 1, false);
			for(int ctr = 0; ctr < fileProgramList.length; ctr++)
			{
				// Only subfolders are listed, since program groups are folders.
				if(fileProgramList[ctr].isDirectory())
					listProgram.add(fileProgramList[ctr].getName());
			}
			return listProgram;
		}
		else if(strOSName.equals("Windows XP"))
		{
			// $D(home)\Start Menu\Programs
			File[] fileProgramList = new File(strFolderName + strFileSeparator +
										rscBundleInstall.getString("FolderStartMenu") + strFileSeparator +
										rscBundleInstall.getString("FolderPrograms")).listFiles();
			if(fileProgramList == null) fileProgramList = new File[0];
			List listProgram = new List(fileProgramList.length - 1, false);
			for(int ctr = 0; ctr < fileProgramList.length; ctr++)
			{
				if(fileProgramList[ctr].isDirectory())
					listProgram.add(fileProgramList[ctr].getName());
			}
			return listProgram;
		}
		else
		{
			// $D(os_main)\Profiles\Administrator\Start Menu\Programs
			File[] fileProgramList = new File(resolveString("$D(os_main)") +
										strFileSeparator + rscBundleInstall.getString("FolderProfiles") + strFileSeparator +
										rscBundleInstall.getString("FolderAdministrator") + strFileSeparator +
										rscBundleInstall.getString("FolderStartMenu") + strFileSeparator +
										rscBundleInstall.getString("FolderPrograms")).listFiles();
			if(fileProgramList == null) fileProgramList = new File[0];
			List listProgram = new List(fileProgramList.length - 1, false);
			for(int ctr = 0; ctr < fileProgramList.length; ctr++)
			{
				if(fileProgramList[ctr].isDirectory())
					listProgram.add(fileProgramList[ctr].getName());
			}
			return listProgram;
		}
	}

	public void itemStateChanged(ItemEvent ie)
	{
		// For a List, the event item is the selected index as an Integer, so it is parsed back to
		// an int.
		int intListIndex = Integer.parseInt("" + ie.getItem());
		txtProgramFolder.setText(listProgramFolders.getItem(intListIndex).trim());
	}

	/*
	 * Sets the value to system property "APP_FOLDER"
	 */
	protected void setIconProperty()
	{
		// Publishes the folder name for later wizard steps through a system property.
		System.setProperty("APP_FOLDER", txtProgramFolder.getText());
	}

	/**
	 * Set the focus to the program text file.
	 */
	public boolean entered( WizardBeanEvent event )
	{
		if(event.getUserInterface() instanceof AWTWizardUI)
		{
			awtWizUIProgramFolder = (AWTWizardUI)event.getUserInterface();
		}

		if( isEmpty(txtProgramFolder) )
		{
			// Next stays disabled while the field is empty; this assumes an AWT user interface,
			// otherwise awtWizUIProgramFolder is null.
			awtWizUIProgramFolder.getNavigationController().next().setEnabled( false );
		}
		// set the focus to Text field.
		txtProgramFolder.requestFocus();
		return true;
	}

	/**
	 * Redisplay panel interface.
	 */
	protected void resetUI() {
        getContentPane().removeAll();
        createUI(null);
        ((AWTWizardUI)getWizard().getUI()).getFrame().validate();
    }

	/**
	 * Validates the contents of the text field, and displays a message
	 * if it contains invalid characters.
	 */
	public boolean queryExit( WizardBeanEvent event ) {
		boolean canContinue = true;
		// Compares references, not contents, so this is true for almost any text and validation
		// usually runs.
		if(txtProgramFolder.getText().trim() != "")
		{
			canContinue = validateProgramFolder(event);
			if (canContinue)
				setIconProperty();
		}
		return canContinue;
	}

	/* Validates the user entered program folder,
	 * if it finds any invalid characters the validation is failed
	 */
	private boolean validateProgramFolder(WizardBeanEvent event)
	{
		String strProgramFolder = txtProgramFolder.getText();
		// Characters rejected in a folder name, including path separators and the dot.
		String[] strInvalidList = {";", "+","!", "@", "#", "$", "%", "^", "&", "(", ")", "=",
								   "{", "}", "[", "]", "'", ",", "*", "?", "\"", "<", ">", "|",
								   "~", "`", "\\", ".", ":", "/"};

		for (int ctr = 0; ctr < strInvalidList.length; ctr++)
		{
			if (strProgramFolder.indexOf(strInvalidList[ctr]) > -1)
			{
				String title = rscBundleInstall.getString("frameName");
				showErrorMsg(title, rscBundleError.getString("invalidProgramFolder"));
				// Stops at the first invalid character and reports it once.
				return false;
			}
		}
		return true;
	}

	/* display the message for invalid characteres present in the given
	 * program folder
	 */
	private void showErrorMsg(String title, String msg)
	{
		try
		{
			// use the wizard's message service to display an alert
			getWizard().getServices().displayUserMessage(title, msg, 4);
		}
		catch (Exception e)
		{
			// A message that cannot be shown aborts the wizard with an Error.
			throw new Error();
		}
	}

	/* display an error message resolved from the given resource bundle
	 */
	private void showLocalizedErrorMsg(String bundle, String titleKey, String msgKey)
	{
		try
		{
			// resolve the strings from the appropriate resource bundle
			String title = LocalizedStringResolver.resolve(bundle, titleKey);
			String msg = LocalizedStringResolver.resolve(bundle, msgKey);
			// use the wizard's message service to display an alert
			getWizard().getServices().displayUserMessage(title, msg, 4);
		}
		catch (Exception e)
		{
			throw new Error();
		}
	}

	/* display an error message resolved from the given resource bundle
	 * with the given parameters
	 */
	private void showLocalizedErrorMsg(String bundle, String titleKey, String msgKey, String[] params)
	{
		try
		{
			// resolve the strings from the appropriate resource bundle
			String title = LocalizedStringResolver.resolve(bundle, titleKey);
			// resolve the localized message with its parameters
			String msg = LocalizedStringResolver.resolve(bundle, msgKey, params);
			// use the wizard's message service to display an alert
			getWizard().getServices().displayUserMessage(title, msg, 4);
		}
		catch (Exception e)
		{
			throw new Error();
		}
	}

	/**
    * Inner class - which implements TextListener and overrides the textValueChanged() method.
    * It enables the Next button only while the field has text and truncates
    * the text to maxCharacters.
    */
	private class CustomTextListener implements TextListener
	{
		public void textValueChanged( TextEvent textEvent )
		{
			String strTxtContent = "";
			if( isEmpty(txtProgramFolder) )
			{
				awtWizUIProgramFolder.getNavigationController().next().setEnabled( false );
			}
			else
			{
				awtWizUIProgramFolder.getNavigationController().next().setEnabled( true );
				strTxtContent = txtProgramFolder.getText();
				// Pasted text can exceed the key limit, so it is cut to maxCharacters here.
				if(strTxtContent.length() > maxCharacters)
					txtProgramFolder.setText(strTxtContent.substring(0, maxCharacters));
			}
		}
	}


	private class CustomKeyListener implements KeyListener
	{
        int maxChars;

		public CustomKeyListener(int maxChars )
		{
			this.maxChars = maxChars;
		}

		public void keyTyped( KeyEvent keyEvent )
		{   /* Implementation not necessary */   }

		public void keyPressed( KeyEvent keyEvent )
		{
			// Once the text reaches maxChars, only Backspace, Home, End and the arrow keys get
			// through; others are consumed with a beep.
			if(!((((TextField)keyEvent.getSource()).getText().length() < maxChars) ||
				(keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE) ||
				(keyEvent.getKeyCode() == KeyEvent.VK_HOME) ||
				(keyEvent.getKeyCode() == KeyEvent.VK_LEFT) ||
				(keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) ||
				(keyEvent.getKeyCode() == KeyEvent.VK_END)))
			{
				keyEvent.consume();
				Toolkit.getDefaultToolkit().beep();
			}

		}

		public void keyReleased( KeyEvent keyEvent )
		{
			/* Implementation not necessary */
		}
	}
 }
