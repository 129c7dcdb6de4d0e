/*
 * Popup that asks for a user and a password and holds a message label for a wrong password, with a
 * localized title passed to the base class. The constructor lays out the lazily built widgets in a
 * grid, with labels in the 60-wide column, inputs in the 180-wide column and 10-wide empty margin
 * columns on both sides. Each getter builds its widget on first call and returns the same instance
 * afterwards.
 */
package fr.pelnenia.impact.gui.userManager;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class UiUserManagerAccess extends ACVPopup
{
	private JLabel lblUserLevel;
	private ACVComboBox<String> cbbUser;
	
	private JLabel lblPwd;
	private JPasswordField ftfPwd;
	private ACVLabel lblIncorrectPwd;
	
	private UiUserListManager uiUserManager;
	
	public UiUserManagerAccess()
	{
		super(createLS(LocalizedResources.Specific.Home.PopUpUserManagerAccess.TITLE), 300);
		
		this.initComponents();
	}
	
	private void initComponents()
	{
		// Columns 0 and 3 stay empty as margins; the three rows hold the user choice, the password
		// and the error message.
		final int[] cols = {10, 60, 180, 10};
		final int[] rows = {0, 0, 0};
		
		this.getCentralPanel().setDefaultInsets(new Insets(8, 5, 5, 5));
		this.getCentralPanel().setLayout(true, cols, rows);
		
		int curRow = 0;
		this.getCentralPanel().addComponent(this.getLblUserLevel(), 1, curRow);
		this.getCentralPanel().addComponent(this.getCbbUser(), 2, curRow);

		curRow ++ ;
		this.getCentralPanel().addComponent(this.getLblPwd(), 1, curRow);
		this.getCentralPanel().addComponent(this.getFtfPwd(), 2, curRow);
		
		curRow ++ ;
		// The error label starts in the input column and spans two columns, the input column and
		// the right margin, centred.
		this.getCentralPanel().addComponent(this.getLblIncorrectPwd(), 2, curRow, 2, 1, GridBagConstraints.CENTER);
	}
	
	public JLabel getLblUserLevel()
	{
		if(this.lblUserLevel == null)
		{
			this.lblUserLevel = this.createLabelParameter(createLS(LocalizedResources.Specific.Home.Login.LBL_LOGIN));
		}
		return this.lblUserLevel;
	}
	
	@SuppressWarnings("unchecked")
	public ACVComboBox<String> getCbbUser()
	{
		if(this.cbbUser == null)
		{
			// The width of 180 matches the input column declared in the layout.
			this.cbbUser = this.createComboBox(180);
			
			// The list offers a single entry, the administrator's name from the application's
			// authentication services, so no other user can be picked here.
			String[] usernames = new String[] {getApplication().getAuthentificationServices()
					.getAdministrator().getName()};

			CVCbbListModel<String> model = new CVCbbListModel<String>(usernames);
			
			this.cbbUser.setListModel(model);
		}
		return this.cbbUser;
	}
	
	public JLabel getLblPwd()
	{
		if(this.lblPwd == null)
		{
			this.lblPwd = this.createLabelParameter(createLS(LocalizedResources.Specific.Home.Login.LBL_PASSWORD));
		}
		return this.lblPwd;
	}
	
	public JPasswordField getFtfPwd()
	{
		if(this.ftfPwd == null)
		{
			this.ftfPwd = this.createPasswordField();
		}
		return this.ftfPwd;
	}
	
	public JLabel getLblIncorrectPwd()
	{
		if(this.lblIncorrectPwd ==null)
		{
			this.lblIncorrectPwd = this.createLabelParameter(createLS(LocalizedResources.Specific.Home.Login.MSG_INCORRECT_PASSWORD));
			// Coloured with the theme's invalid-text colour so it reads as an error message.
			this.lblIncorrectPwd.setTextColor(UiColorFactory.General.Validation.Invalid.TEXT_NOT_VALID);
		}
		return this.lblIncorrectPwd;
	}

	public UiUserListManager getUiUserListManager()
	{
		if(this.uiUserManager==null)
		{
			// Created on first request and kept, so repeated calls share one list manager.
			this.uiUserManager = new UiUserListManager();
		}
		return this.uiUserManager;
	}
}
