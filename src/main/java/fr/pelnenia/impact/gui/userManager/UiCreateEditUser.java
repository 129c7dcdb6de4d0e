/*
 * Popup for creating or editing a user account, laid out as a grid of rows: user name, user level,
 * current password, new password, confirm password, and a status label across the full width. Each
 * component is built by its getter on first call and cached in a field. initComponents, run from
 * the constructor, makes those first calls and places the results. setEditMode records the mode
 * and swaps the title. The status label holds one message per ELabelStatus constant, so callers
 * show a message by picking a constant.
 */
package fr.pelnenia.impact.gui.userManager;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.passwordField.ACVPasswordField;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.ACVTextField;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.m2m.capture.authentification.UserLevel;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The panel used to create or edit a user
 * 
 */
public class UiCreateEditUser extends ACVPopup {

	private JLabel lblUserName;
	private ACVTextField ftfUserName;

	private JLabel lblUserLevel;
	private ACVComboBox<UserLevel> cbbUserLevel;

	private JLabel lblCurrentPwd;
	private ACVPasswordField ftfCurrentPwd;

	private JLabel lblNewPwd;
	private ACVPasswordField ftfNewPwd;
	
	private JLabel lblConfirmPwd;
	private ACVPasswordField ftfConfirmPwd;

	private LabelMultiValue<ELabelStatus> lblPwdStatus;
	/**
	 * Each mode wraps a title resource key and hands getResourceKey to it, so a mode can be passed
	 * wherever a resource key is expected.
	 */
	public static enum USER_LIST_EDITMODE implements IResourcePropertyKey {
		CREATE(LocalizedResources.Specific.Home.PopUpEditUserAccount.TITLE_CREATE),
		EDIT(LocalizedResources.Specific.Home.PopUpEditUserAccount.TITLE_EDIT);
		
		IResourcePropertyKey key;
		
		private USER_LIST_EDITMODE(final IResourcePropertyKey key) {
			this.key = key;
		}
		
		@Override
		public String getResourceKey() {
			return key.getResourceKey();
		}
	}
	
	/**
	 * Both titles are created once, when instance fields are initialized just after the superclass
	 * constructor returns. setEditMode then reuses them instead of building a new localized string
	 * on every switch.
	 */
	private final ILocalizedString CREATE_LSTR  = createLS(LocalizedResources.Specific.Home.PopUpEditUserAccount.TITLE_CREATE);
	private final ILocalizedString EDIT_LSTR    = createLS(LocalizedResources.Specific.Home.PopUpEditUserAccount.TITLE_EDIT);
	/**
	 * Stays null until setEditMode is called, so getEditMode returns null on a new popup even
	 * though the create title is shown.
	 */
	private USER_LIST_EDITMODE editMode;
	
	/**
	 * The enumeration modes for displaying the password label message.
	 * For an authentification mode and displaying messages 
	 */
	public static enum ELabelStatus implements IResourcePropertyKey {

		/**
		 * Each status wraps its own message key. DISPLAY_NONE is registered on the label like the
		 * other statuses, so it also has text and the invalid colour.
		 */
		INVALID_CURRENT_PWD(LocalizedResources.Specific.Home.PopUpEditUserAccount.INVALID_CURRENT_PWD),
		INVALID_CONFIRM_PWD(LocalizedResources.Specific.Home.PopUpEditUserAccount.INVALID_CONFIRM_PWD),
		USER_EXISTS(LocalizedResources.Specific.Home.PopUpEditUserAccount.USER_EXISTS),
		DISPLAY_NONE(LocalizedResources.Specific.Home.PopUpEditUserAccount.DISPLAY_NONE);

		IResourcePropertyKey key;

		private ELabelStatus(final IResourcePropertyKey key) {
			this.key = key;
		}

		@Override
		public String getResourceKey() {
			return key.getResourceKey();
		}
	};

	/**
	 * The constructor
	 */
	public UiCreateEditUser() {
		// The create title is passed here, so a new popup reads as create until setEditMode(EDIT)
		// changes it.
		super(createLS(LocalizedResources.Specific.Home.PopUpEditUserAccount.TITLE_CREATE), 500);
		initComponents();
	}

	private void initComponents() {
		// Only the middle column has weight 1.0, and labels go in column 0 and inputs in column 2.
		// Column 1 is therefore an empty gap that takes any extra width. The six rows have zero
		// height and zero weight, so they size to their content.
		int[] columnWidths = new int[] { 150, 100, 250 };
		int[] rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		double[] columnWeights = new double[] { 0.0, 1.0, 0.0 };
		double[] rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		getCentralPanel().setTopView(true);
		getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		getCentralPanel().setDefaultInsets(getCentralInsets());
		int curRow = 0;
		getCentralPanel().addComponent(getLblUserName(), 0, curRow);
		getCentralPanel().addComponent(getFtfUserName(), 2, curRow);
		++curRow;
		getCentralPanel().addComponent(getLblUserLevel(), 0, curRow);
		getCentralPanel().addComponent(getCbbUserLevel(), 2, curRow);
		++curRow;
		getCentralPanel().addComponent(getLblCurrentPwd(), 0, curRow);
		getCentralPanel().addComponent(getFtfCurrentPwd(), 2, curRow);
		++curRow;
		getCentralPanel().addComponent(getLblNewPwd(), 0, curRow);
		getCentralPanel().addComponent(getFtfNewPwd(), 2, curRow);
		++curRow;
		getCentralPanel().addComponent(getLblConfirmPwd(), 0, curRow);
		getCentralPanel().addComponent(getFtfConfirmPwd(), 2, curRow);
		++curRow;
		// The status label starts at column 0 and spans all three columns of the last row.
		getCentralPanel().addComponent(getLblPwdStatus(), 0, curRow, 3, 1, 10);
		
	}

	/**
	 * @return the label for user name
	 */
	public JLabel getLblUserName() {
		// As in every getter below, the component is built once and cached, so initComponents and
		// outside callers work on the same instance.
		if (lblUserName == null) {
			lblUserName = createLabelParameter(createLS(LocalizedResources.Specific.Home.Login.LBL_USER_NAME));
			// Only the user-name label is set to trailing alignment; the other labels keep
			// whatever createLabelParameter gives them.
			lblUserName.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblUserName;
	}

	/**
	 * @return the text field for the user name
	 */
	public ACVTextField getFtfUserName() {
		if (ftfUserName == null) {
			ftfUserName = createTextField();
		}
		return ftfUserName;
	}

	/**
	 * @return the label for user level
	 */
	public JLabel getLblUserLevel() {
		if (lblUserLevel == null) {
			lblUserLevel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Login.LBL_USER_LEVEL));
		}
		return lblUserLevel;
	}

	/**
	 * @return the combo box that shows all available user level
	 */
	public ACVComboBox<UserLevel> getCbbUserLevel() {
		if (cbbUserLevel == null) {
			cbbUserLevel = createComboBox(250);
			// The model is filled once with every UserLevel constant, in declaration order.
			final CVCbbListModel<UserLevel> model = new CVCbbListModel<>(UserLevel.values());
			cbbUserLevel.setListModel(model);
		}
		return cbbUserLevel;
	}

	/**
	 * @return the label for the current password
	 */
	public JLabel getLblCurrentPwd() {
		if (lblCurrentPwd == null) {
			lblCurrentPwd = createLabelParameter(createLS(LocalizedResources.Specific.Home.Login.LBL_CURRENT_PASSWORD));
		}
		return lblCurrentPwd;
	}

	/**
	 * @return the password text field for setting the current password
	 */
	public ACVPasswordField getFtfCurrentPwd() {
		if (ftfCurrentPwd == null) {
			ftfCurrentPwd = createPasswordField();
		}
		return ftfCurrentPwd;
	}
	/**
	 * @return the label for new password
	 */
	public JLabel getLblNewPwd() {
		if (lblNewPwd == null) {
			lblNewPwd = createLabelParameter(createLS(LocalizedResources.Specific.Home.Login.LBL_NEW_PASSWORD));
		}
		return lblNewPwd;
	}
	
	/**
	 * @return the password text field for setting the new password
	 */
	public ACVPasswordField getFtfNewPwd() {
		if (ftfNewPwd == null) {
			ftfNewPwd = createPasswordField();
		}
		return ftfNewPwd;
	}

	/**
	 * @return the label for confirm password
	 */
	public JLabel getLblConfirmPwd() {
		if (lblConfirmPwd == null) {
			lblConfirmPwd = createLabelParameter(createLS(LocalizedResources.Specific.Home.Login.LBL_CONFIRM_PASSWORD));
		}
		return lblConfirmPwd;
	}
	
	/**
	 * @return the password text field for confirm password
	 */
	public ACVPasswordField getFtfConfirmPwd() {
		if (ftfConfirmPwd == null) {
			ftfConfirmPwd = createPasswordField();
		}
		return ftfConfirmPwd;
	}

	/**
	 * @return the label showing the password status message
	 */
	public LabelMultiValue<ELabelStatus> getLblPwdStatus() {
		if (lblPwdStatus == null) {
			lblPwdStatus = createLabelMulti(ELabelStatus.class);
			// Adds one entry per ELabelStatus constant, each with its wrapped key's text and the
			// invalid text colour. Every status, DISPLAY_NONE included, can then be selected on
			// the label.
			for (final ELabelStatus e : ELabelStatus.values()) {
				lblPwdStatus.addValue(e, createLS(e.key), UiColorFactory.General.Validation.Invalid.TEXT_NOT_VALID);
			}
		}
		return lblPwdStatus;
	}

	public USER_LIST_EDITMODE getEditMode() {
		return editMode;
	}

	/**
	 * Any value other than CREATE, null included, shows the edit title. For example,
	 * setEditMode(null) stores null but displays EDIT_LSTR.
	 */
	public void setEditMode(USER_LIST_EDITMODE editMode) {
		this.editMode = editMode;
		if(editMode == USER_LIST_EDITMODE.CREATE) {
			setPopupTitle(CREATE_LSTR);
		} else {
			setPopupTitle(EDIT_LSTR);
		}
	}

}
