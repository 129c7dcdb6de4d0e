/*
 * Drives the create/edit user panel. It holds nodes for the user's name, level and current
 * password, plus the new password and its confirmation, and binds them to the panel's fields in
 * install. From these nodes it derives the validity colors, a status label, the visibility of the
 * current-password field and the OK button's enabled state. Whether the panel creates or edits is
 * read on each use from the edit mode node of the user list presenter; in edit mode the user is
 * the one selected in that presenter's list. On each entry, entryRoutine refills the nodes and the
 * level combo box, and the OK and Cancel topics then commit or discard the changes in the
 * authentication services before closing the panel.
 */
package fr.pelnenia.impact.presenter.userManager;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.userManager.UiCreateEditUser;
import fr.pelnenia.impact.gui.userManager.UiUserListManager;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.authentification.IUser;
import fr.m2m.capture.authentification.UserLevel;
import fr.m2m.capture.authentification.UserNode;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCreateEditUserPr extends ACVPresenter<UiCreateEditUser> {

	/**
	 * Holds the loaded name, the level, the text typed as current password and the password check.
	 * It is created once with placeholder values and refilled on each entry.
	 */
	private UserNode userNode;
	/**
	 * Holds the name typed in the panel. The user node's own name keeps the loaded name, which the
	 * current-password check uses for its lookup.
	 */
	private INode<String> currentUserNameNode;
	private INode<String> newPwdNode;
	private INode<String> confirmPwdNode;

	private IRONode<Boolean> visibleCurrentPwdNode;
	private IRONode<UiCreateEditUser.ELabelStatus> lblStatusNode;
	private AValidatorNode<String> currentPwdValidatorNode;
	private AValidatorNode<String> newPwdValidatorNode;
	private AValidatorNode<String> confirmPwdValidatorNode;
	private AValidatorNode<String> userExistValidatorNode;
	private IMultiValidatorNode validatorNode;

	public UiCreateEditUserPr(UiCreateEditUser component) {
		super(component);
	}

	/**
	 * Built once, on first call, from the confirmation, current-password and name-availability
	 * validators. install binds its combined result to the OK button's enabled property.
	 */
	public IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			validatorNode.addValidatorNode(getConfirmPwdValidatorNode());
			validatorNode.addValidatorNode(getCurrentPwdValidatorNode());
			validatorNode.addValidatorNode(getUserExistValidatorNode());
		}
		return validatorNode;
	}

	@Override
	public void install() {
		super.install();

		// Button
		addAction("Home_CreateEditUser_Validate", getComponent().getBtnOk());
		addAction("Home_CreateEditUser_Cancel", getComponent().getBtnCancel());

		// Synchro
		// User name
		addSynchro(getCurrentUserNameNode().createSynchro(getComponent().getFtfUserName(), "value"));
		// Comparison
		addSynchro(getUserNode().getPasswordNode().createSynchro(getComponent().getFtfCurrentPwd(), "text"));
		// Level
		addSynchro(getUserNode().getLevelNode().createSynchro(getComponent().getCbbUserLevel(), "selectedItem"));
		// New pwd
		addSynchro(getNewPwdNode().createSynchro(getComponent().getFtfNewPwd(), "text"));
		// Confirmation pwd
		addSynchro(getConfirmPwdNode().createSynchro(getComponent().getFtfConfirmPwd(), "text"));
		// Visibility
		addSynchro(getVisibleCurrentPwdNode().createUniSynchro(getComponent().getFtfCurrentPwd(), "visible"));
		// One visibility node drives both the current-password field and its label, so the two
		// show and hide together.
		addSynchro(getVisibleCurrentPwdNode().createUniSynchro(getComponent().getLblCurrentPwd(), "visible"));
		// Label status
		addSynchro(getLblStatusNode().createUniSynchro(getComponent().getLblPwdStatus(), "value"));
		// Color
		addSynchro(getConfirmPwdValidatorNode().createUniColorSynchro(getComponent().getFtfConfirmPwd()));
		// Each validator colors the field it checks: confirmation, current password and user name.
		addSynchro(getCurrentPwdValidatorNode().createUniColorSynchro(getComponent().getFtfCurrentPwd()));
		addSynchro(getUserExistValidatorNode().createUniColorSynchro(getComponent().getFtfUserName()));
		// Enabled
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));

	}

	@Override
	protected void preInitModel() {

	}

	/**
	 * Order on each entry: the name is filled first, then the level list is rebuilt. The three
	 * password nodes are then emptied so text from an earlier opening is not kept, because the
	 * nodes are cached. The level is set last, after the combo box has its new list.
	 */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// update user
		updateUser();

		// update comboBox
		updateModel();

		// pwd reset
		getUserNode().getPasswordNode().setValue("");
		getNewPwdNode().setValue("");
		getConfirmPwdNode().setValue("");

		// update user level
		updateLevel();
	}

	/**
	 * In create mode the level node starts at Level_1, the first level the combo box offers.
	 */
	private void updateLevel() {
		// In edit mode the level comes from the user selected in the list presenter.
		if (isEditMode()) {
			getUserNode().getLevelNode().setValue(getSelectedUser().getLevel());
		} else {
			getUserNode().getLevelNode().setValue(UserLevel.Level_1);
		}
	}

	/**
	 * Rebuilds the level list on each entry. In edit mode an Administrator is offered only
	 * Administrator. Any other user is offered every UserLevel constant, with the first declared
	 * constant passed setActive(false); that call changes the shared enum constant, not just this
	 * list. In create mode only Level_1 and Level_2 are offered.
	 */
	private void updateModel() {
		CVCbbListModel<UserLevel> userLevelModel = new CVCbbListModel<>();
		if (isEditMode()) {
			boolean isAdmin = getSelectedUser().getLevel() == UserLevel.Administrator;

			if (isAdmin) {
				userLevelModel.addElement(UserLevel.Administrator);
			} else {
				// The counter i only serves to single out the first constant of values().
				int i = 0;
				for (UserLevel level : UserLevel.values()) {
					if (i == 0) {
						level.setActive(false);
					}
					userLevelModel.addElement(level);
					i++;
				}
			}
		} else {
			userLevelModel.addElement(UserLevel.Level_1);
			userLevelModel.addElement(UserLevel.Level_2);

		}
		getComponent().getCbbUserLevel().setListModel(userLevelModel);
		getComponent().getCbbUserLevel().updateUI();
	}

	/**
	 * In create mode the name starts as the placeholder "newName". In both modes the editable name
	 * node is then copied from the user node, so the two names start equal.
	 */
	private void updateUser() {
		// Current user name
		if (isEditMode()) {
			getUserNode().getNameNode().setValue(getSelectedUser().getName());
		} else {
			getUserNode().getNameNode().setValue("newName");
		}
		getCurrentUserNameNode().setValue(getUserNode().getNameNode().getValue());
	}

	private IUser getSelectedUser() {
		return getUiUserListManagerPr().getComponent().getList().getSelectedValue();
	}

	/**
	 * Created once with placeholder values, which updateUser and entryRoutine overwrite on each
	 * entry.
	 */
	public UserNode getUserNode() {
		if (userNode == null) {
			userNode = new UserNode(getApplication().getAuthentificationServices(), "new user", UserLevel.Level_1, "");
		}
		return userNode;
	}

	public INode<String> getCurrentUserNameNode() {
		if (currentUserNameNode == null) {
			currentUserNameNode = NodeFactory.getInstance().createExternalNode("");
		}
		return currentUserNameNode;
	}

	public INode<String> getNewPwdNode() {
		if (newPwdNode == null) {
			newPwdNode = NodeFactory.getInstance().createExternalNode("");
		}
		return newPwdNode;
	}

	public INode<String> getConfirmPwdNode() {
		if (confirmPwdNode == null) {
			confirmPwdNode = NodeFactory.getInstance().createExternalNode("");
		}
		return confirmPwdNode;
	}

	/**
	 * Passes only when the confirmation is non-empty and equal to the new password. The
	 * new-password node is declared a dependency as well. Example: new "abc" with confirm "abc"
	 * passes, while confirm "" fails even if the new password is empty too.
	 */
	public AValidatorNode<String> getConfirmPwdValidatorNode() {
		if (confirmPwdValidatorNode == null) {
			confirmPwdValidatorNode = new AValidatorNode<String>(getConfirmPwdNode()) {

				{
					addDependency(getNewPwdNode());
				}

				@Override
				public boolean verify(String value) {
					if (value == null || value.isEmpty()) {
						return false;
					}
					return getNewPwdNode().getValue().equals(value);

				}
			};
		}
		return confirmPwdValidatorNode;
	}

	/**
	 * Checks the text in the current-password field. In edit mode it looks up the user by the user
	 * node's loaded name and passes only if that user exists and checkPwd accepts the text. In
	 * create mode it ignores the field and passes when the new password and the confirmation are
	 * equal, so two empty fields pass.
	 */
	public AValidatorNode<String> getCurrentPwdValidatorNode() {
		if (currentPwdValidatorNode == null) {
			currentPwdValidatorNode = new AValidatorNode<String>(getUserNode().getPasswordNode()) {
				{
					addDependencies(getCurrentUserNameNode(), getNewPwdNode(), getConfirmPwdNode());
				}

				@Override
				public boolean verify(String value) {

					if (isEditMode()) {
						IUser user = ACVPresenter.getApplication().getAuthentificationServices()
								.getUser(getUserNode().getNameNode().getValue());

						if (user != null) {
							return user.checkPwd(value);
						} else {
							return false;
						}
					}

					String newPwd = getNewPwdNode().getValue();
					String confirmPwd = getConfirmPwdNode().getValue();

					return newPwd.equals(confirmPwd);
				}
			};
		}
		return currentPwdValidatorNode;
	}

	/**
	 * When isAdmin holds, this rejects a new password equal to the text in the current-password
	 * field; otherwise it always passes.
	 */
	public AValidatorNode<String> getNewPwdValidatorNode() {
		if (newPwdValidatorNode == null) {
			newPwdValidatorNode = new AValidatorNode<String>(getNewPwdNode()) {
				{
					addDependency(getUserNode().getNameNode());
					addDependency(getUserNode().getPasswordNode());
				}

				@Override
				public boolean verify(String value) {

					if (isAdmin()) {
						return !value.equals(getUserNode().getPasswordNode().getValue());
					}

					return true;
				}
			};

		}
		return newPwdValidatorNode;
	}

	/**
	 * In create mode the typed name must not belong to an existing user. In edit mode any name
	 * passes, and a rename to a taken name is instead skipped when the OK topic is handled.
	 */
	public AValidatorNode<String> getUserExistValidatorNode() {
		if (userExistValidatorNode == null) {
			userExistValidatorNode = new AValidatorNode<String>(getCurrentUserNameNode()) {
				{
					addDependency(getUserNode().getPasswordNode());
					addActivityUpdate(this);
				}

				@Override
				public boolean verify(String value) {

					if (!isEditMode()) {
						return !userExist(value);
					}

					return true;
				}
			};

		}
		return userExistValidatorNode;
	}

	/**
	 * Recomputed from the name, password, check and confirmation nodes. It picks the first
	 * matching status in the order coded below, and falls back to DISPLAY_NONE.
	 */
	public IRONode<UiCreateEditUser.ELabelStatus> getLblStatusNode() {
		if (lblStatusNode == null) {
			lblStatusNode = new AComputeNode<UiCreateEditUser.ELabelStatus>(UiCreateEditUser.ELabelStatus.class, this,
					getCurrentUserNameNode(), getUserNode().getNameNode(), getUserNode().getPasswordNode(), getUserNode().getCheckPwdNode(),
					getNewPwdNode(), getConfirmPwdNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected UiCreateEditUser.ELabelStatus computePropertyValue() {

					// Both flags read password fields, the current-password node and the
					// confirmation node. When both are empty no status shows, whatever name is
					// typed.
					boolean isUserNameEmpty = getUserNode().getPasswordNode().getValue().isEmpty();
					boolean isComfirNameEmpty = getConfirmPwdNode().getValue().isEmpty();
					if (isUserNameEmpty && isComfirNameEmpty) {
						return UiCreateEditUser.ELabelStatus.DISPLAY_NONE;
					}

					if (isEditMode()) {

						// In edit mode a failed stored-password check shows INVALID_CURRENT_PWD
						// only when isAdmin holds. Otherwise it shows nothing and skips the
						// confirmation comparison.
						if (!getUserNode().getCheckPwdNode().getValue()) {
							if (!isAdmin()) {
								return UiCreateEditUser.ELabelStatus.DISPLAY_NONE;
							}
							return UiCreateEditUser.ELabelStatus.INVALID_CURRENT_PWD;

						}

						if (!getNewPwdNode().getValue().equals(getConfirmPwdNode().getValue())) {
							return UiCreateEditUser.ELabelStatus.INVALID_CONFIRM_PWD;
						}

					} else {
						// In create mode a taken name wins over a mismatch. Example: with an
						// existing name, new "a" and confirm "b", the status is USER_EXISTS.
						if (userExist(getCurrentUserNameNode().getValue())) {
							return UiCreateEditUser.ELabelStatus.USER_EXISTS;
						}
						if (!getNewPwdNode().getValue().equals(getConfirmPwdNode().getValue())) {
							return UiCreateEditUser.ELabelStatus.INVALID_CONFIRM_PWD;
						}

					}

					return UiCreateEditUser.ELabelStatus.DISPLAY_NONE;
				}

			};
		}
		return lblStatusNode;
	}

	/**
	 * A name counts as taken when the services return a non-null user for it.
	 */
	private boolean userExist(String userName) {
		return getApplication().getAuthentificationServices().getUser(userName) != null;
	}

	/**
	 * True in edit mode or when isAdmin holds, so in create mode the current-password field is
	 * hidden for other levels.
	 */
	public IRONode<Boolean> getVisibleCurrentPwdNode() {
		if (visibleCurrentPwdNode == null) {
			visibleCurrentPwdNode = new AComputeNode<Boolean>(Boolean.class, this, getUiUserListManagerPr().getEditModeNode(),
					getUserNode().getNameNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (isAdmin() || isEditMode()) {
						return true;
					} else {
						return false;
					}
				}
			};
		}
		return visibleCurrentPwdNode;
	}

	/**
	 * True only when someone is logged in and the level chosen for the edited user equals the
	 * level of the services' administrator account. It therefore follows the level node, not the
	 * logged-in user's own level.
	 */
	private boolean isAdmin() {
		IAuthentificationServices service = getApplication().getAuthentificationServices();



		if (getGlobalContext().getLoggedInNode().getValue()
				&& service.getAdministrator().getLevel() == getUserNode().getLevelNode().getValue()) {
			return true;
		} else {
			return false;
		}


	}

	private UiUserListManagerPr getUiUserListManagerPr() {
		return ACVPresenter.getPresenter(UiUserListManagerPr.class);
	}

	/**
	 * Any mode other than EDIT or CREATE throws UnsupportedOperationException. That exception also
	 * leaves the validators and compute nodes that call this method.
	 */
	private boolean isEditMode() {
		switch (getUiUserListManagerPr().getEditModeNode().getValue()) {
		case EDIT:
			return true;

		case CREATE:
			return false;

		default:
			throw new UnsupportedOperationException();
		}
	}

	@EventTopicSubscriber(topic = "Home_CreateEditUser_Validate")
	public void onHomeCreateEditUserValidate(String topic, UiCreateEditUserPr data) {
		IAuthentificationServices service = getApplication().getAuthentificationServices();

		if (isEditMode()) {

			// The user is fetched again from the services by the selected entry's name, so the
			// changes apply to the service-side object.
			IUser user = service.getUser(getUiUserListManagerPr().getComponent().getList().getSelectedValue().getName());

			// setPwd receives the current-password text and the confirmation, but only when they
			// differ.
			if (!getUserNode().getPasswordNode().getValue().equals(getConfirmPwdNode().getValue())) {
				user.setPwd(getUserNode().getPasswordNode().getValue(), getConfirmPwdNode().getValue());
			}

			// A rename happens only when the name changed and the new name is free; a taken name
			// leaves the old one in place.
			if (!user.getName().equals(getCurrentUserNameNode().getValue())) {
				if (!userExist(getCurrentUserNameNode().getValue())) {
					user.setName(getCurrentUserNameNode().getValue());
				}
			}
			// An Administrator level is never written back through this path.
			if (getUserNode().getLevelNode().getValue() != UserLevel.Administrator) {
				user.setLevel(getUserNode().getLevelNode().getValue());
			}

		} else {
			addUser(service);
		}

		// A single commit covers both branches. Afterwards the list presenter reloads, its
		// selection is cleared with -1, and the panel closes.
		service.validateAllModifications();
		getUiUserListManagerPr().updateModel();
		getUiUserListManagerPr().getComponent().getList().setSelectedIndex(-1);

		getFrameImpact().removePanel(getComponent());

	}

	/**
	 * The confirmation is passed as the password; the confirmation validator requires it to be
	 * non-empty and equal to the new password.
	 */
	private void addUser(IAuthentificationServices service) {
		service.addUser(getCurrentUserNameNode().getValue(), getConfirmPwdNode().getValue(), getUserNode().getLevelNode().getValue());
	}

	/**
	 * Pending changes in the services are dropped before the panel closes. The nodes keep their
	 * text until the next entryRoutine resets them.
	 */
	@EventTopicSubscriber(topic = "Home_CreateEditUser_Cancel")
	public void onHomeCreateEditUserCancel(String topic, UiCreateEditUserPr data) {
		getApplication().getAuthentificationServices().discardAllModifications();
		getFrameImpact().removePanel(getComponent());
	}
}
