package fr.pelnenia.impact.gui.userManager;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.list.CVSliderList;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.m2m.capture.authentification.IUser;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Popup showing a list of the users, allowing to add/delete new ones.
 * 
 */
public class UiUserListManager extends ACVPopup {

	private JButton btnDelete;
	private JButton btnAdd;
	private JButton btnEdit;

	private CVSliderList<IUser> list;
	private UiUserListRenderer renderer;
	private CVSliderLayeredPane<JList<IUser>> cellPane;
	private CVBoolSelector<Boolean> selectAuthentification;

	private UiCreateEditUser uiCreateEditUser;
	private CVMessagePopup deletePopup;
	/**
	 * The constructor
	 */
	public UiUserListManager() {
		super(createLS(LocalizedResources.Specific.Home.PopUpUserManager.TITLE), 450);
		initComponents();
	}

	private void initComponents() {
		// Row 0 holds the authentication selector, and row 1 the 220-pixel-high list spanning all
		// columns.
		int[] columnWidths = new int[] { 300, 150, 50 };
		int[] rowHeights = new int[] { 40, 220, 0 };

		getCentralPanel().setDefaultInsets(getCentralInsets());
		getCentralPanel().setLayout(true, columnWidths, rowHeights);

		int tmpY = 0;
		// The selector label sits in column 0 and the selector itself in column 2.
		getCentralPanel().addComponent(getSelectAuthentificationSelector().getLbl(), 0, tmpY);
		getCentralPanel().addComponent(getSelectAuthentificationSelector(), 2, tmpY);
		++tmpY;
		getCentralPanel().addComponent(getCellPane(), 0, tmpY, 3, 1, GridBagConstraints.CENTER, 1);

		// Delete, add and edit buttons line up from the left in this order.
		getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, getPanelButtonGapWidth(), getPanelButtonGapHeight()));
		getBottomLeftButtonBand().add(getBtnDelete());
		getBottomLeftButtonBand().add(getBtnAdd());	
		getBottomLeftButtonBand().add(getBtnEdit());	
	}

	/**
	 * @return the renderer for user list
	 */
	public UiUserListRenderer getRenderer() {
		if (renderer == null) {
			renderer = new UiUserListRenderer();
		}
		return renderer;
	}

	/**
	 * @return the component to select and view the user list
	 */
	public CVSliderList<IUser> getList() {
		if (list == null) {
			// The list and the cell pane create each other lazily: getList builds the pane first,
			// and the pane then calls getList for its view. The null checks keep this from looping
			// only if each field is set before the other getter is reached.
			list = new CVSliderList<>(getCellPane());
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setCellRenderer(getRenderer());
		}
		return list;
	}

	/**
	 * @return the pane of this list
	 */
	public CVSliderLayeredPane<JList<IUser>> getCellPane() {
		if (cellPane == null) {
			cellPane = new CVSliderLayeredPane<>();
			// Gives the numeric popup priority on the scroll pane.
			cellPane.getScrollPane().setPriorityComponent(getFrameImpact().getNumericPopup());
			// Attaching the view here makes the pane and the list refer to each other.
			cellPane.setView(getList());
			// fixed size
			cellPane.setPreferredSize(new Dimension(480, 220));
		}
		return cellPane;
	}

	/**
	 * @return the selector to activate the authentification mode
	 */
	public CVBoolSelector<Boolean> getSelectAuthentificationSelector() {
		if (selectAuthentification == null) {
			// Choices are FALSE then TRUE, so the selector controls a Boolean flag for whether
			// authentication is on.
			selectAuthentification = createCentralLeftSelector(
					createLabelParameterBold(createLS(LocalizedResources.Specific.Home.PopUpUserManager.MSG_ACTIVATE_AUTHENTIFICATION)),
					Boolean.FALSE, Boolean.TRUE);
		}
		return selectAuthentification;
	}

	/**
	 * @return the group button to activate the authentification mode
	 */
	public ICVButtonGroup<Boolean> getSelectAuthentification() {
		// Gives access to the selector's buttons so callers can read or listen to the chosen
		// value.
		return getSelectAuthentificationSelector().getGroupButtons();
	}

	/**
	 * @return the button for deleting a user from the list
	 */
	public JButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
		}
		return btnDelete;
	}

	/**
	 * @return the button for adding a user to the list
	 */
	public JButton getBtnAdd() {
		if (btnAdd == null) {
			btnAdd = createCentralIconButton(IconResources.CentralPanel.Button.Plus);
		}
		return btnAdd;
	}

	/**
	 * @return the button for editing a user from the list
	 */
	public final JButton getBtnEdit() {
		if (btnEdit == null) {
			btnEdit = createCentralIconButton(IconResources.CentralPanel.Button.Edit);
		}
		return btnEdit;
	}

	/**
	 * @return the popup for a user creation
	 */
	public UiCreateEditUser getUiCreateEditUser() {
		if (uiCreateEditUser == null) {
			// One shared instance serves both creating and editing; callers set the mode before
			// each use.
			uiCreateEditUser = new UiCreateEditUser();
		}
		return uiCreateEditUser;
	}

	/**
	 * @return the popup for a user delete
	 */
	public CVMessagePopup getDeletePopup() {
		if (deletePopup == null) {
			// A single confirmation popup with a fixed message is reused for every deletion.
			deletePopup = new CVMessagePopup(
					createLS(LocalizedResources.Specific.Home.PopUpEditUserAccount.DELETE_USER), 220);
			deletePopup.setMessage(createLS(LocalizedResources.Specific.Home.PopUpEditUserAccount.MSG_DELETE_USER));
		}
		return deletePopup;
	}
}
