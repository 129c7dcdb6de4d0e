/*
 * Login popup with a user combo box, a password field and an incorrect-password message, laid out
 * in a grid by initComponents from the constructor. Each component is created lazily by its getter
 * and cached. The user combo is filled only once, on its first creation, with the names of the
 * users the application's authentication services return at that moment. Users added afterwards do
 * not show in an already built popup.
 */
package fr.pelnenia.impact.gui.userManager;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.m2m.capture.authentification.IUser;

import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * Login popup allowing the user to log in.
 * 
 */
public class UiLoginPopup extends ACVPopup {

	/**
	 * Despite the field name, this label carries the login text and sits beside the user combo
	 * box.
	 */
	private JLabel lblUserLevel;
	private ACVComboBox<String> cbbUser;

	private JLabel lblPwd;
	private JPasswordField ftfPwd;

	private ACVLabel lblIncorrectPwd;

	/**
	 * The constructor
	 */
	public UiLoginPopup() {
		super(createLS(LocalizedResources.Specific.Home.PopUpLogin.TITLE), 340);
		initComponents();
	}

	private void initComponents() {
		// Same grid as the create/edit user popup: labels in column 0, inputs in column 2, and the
		// weighted middle column takes extra width. Only three of the six rows are filled.
		int[] columnWidths = new int[] { 150, 100, 250 };
		int[] rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		double[] columnWeights = new double[] { 0.0, 1.0, 0.0 };
		double[] rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		getCentralPanel().setTopView(true);
		getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		getCentralPanel().setDefaultInsets(getCentralInsets());
		int curRow = 0;
		getCentralPanel().addComponent(getLblUserLevel(), 0, curRow);
		getCentralPanel().addComponent(getCbbUser(), 2, curRow);
		++curRow;
		getCentralPanel().addComponent(getLblPwd(), 0, curRow);
		getCentralPanel().addComponent(getFtfPwd(), 2, curRow);
		++curRow;
		// The incorrect-password label spans all three columns of the third row.
		getCentralPanel().addComponent(getLblIncorrectPwd(), 0, curRow, 3, 1, 10, 1);
	}

	/**
	 * @return the label for the login
	 */
	public JLabel getLblUserLevel() {
		if (lblUserLevel == null) {
			lblUserLevel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Login.LBL_LOGIN));
		}
		return lblUserLevel;
	}

	/**
	 * @return the combo box that shows all available users
	 */
	public ACVComboBox<String> getCbbUser() {
		if (cbbUser == null) {
			cbbUser = createComboBox(250);
			// The array is sized from the collection and filled in iteration order, so the combo
			// follows that order. An empty collection gives an empty combo, and duplicate names
			// appear twice.
			final Collection<IUser> list = getApplication().getAuthentificationServices().getUsers();
			final String[] users = new String[list.size()];
			int i = 0;
			for (final IUser user : list) {
				users[i] = user.getName();
				++i;
			}
			final CVCbbListModel<String> model = new CVCbbListModel<>(users);
			cbbUser.setListModel(model);
		}
		return cbbUser;
	}

	/**
	 * @return the label for password
	 */
	public JLabel getLblPwd() {
		if (lblPwd == null) {
			lblPwd = createLabelParameter(createLS(LocalizedResources.Specific.Home.Login.LBL_PASSWORD));
		}
		return lblPwd;
	}

	/**
	 * @return the password text field for setting the password
	 */
	public JPasswordField getFtfPwd() {
		if (ftfPwd == null) {
			ftfPwd = createPasswordField();
		}
		return ftfPwd;
	}

	/**
	 * @return the label warning the password is incorrect.
	 */
	public JLabel getLblIncorrectPwd() {
		if (lblIncorrectPwd == null) {
			lblIncorrectPwd= createLabelParameter(createLS(LocalizedResources.Specific.Home.Login.MSG_INCORRECT_PASSWORD));
			// The warning text and its invalid colour are fixed here at creation.
			lblIncorrectPwd.setTextColor(UiColorFactory.General.Validation.Invalid.TEXT_NOT_VALID);
		}
		return lblIncorrectPwd;
	}

}
