/*
 * Runs the user list screen. It lists the authentication service's users and enables Edit and
 * Delete according to the selection. It also opens the create/edit panel or the delete
 * confirmation, and closes through the system preferences presenter. The list's selected index is
 * bound to selectedIndexNode. Button states are refreshed both by a trigger depending on that node
 * and by a list selection listener. The delete popup's Validate commits the service's
 * modifications and Cancel discards them; both reset the selection to -1.
 */
package fr.pelnenia.impact.presenter.userManager;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.userManager.UiCreateEditUser;
import fr.pelnenia.impact.gui.userManager.UiUserListManager;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.authentification.IUser;
import fr.m2m.capture.authentification.UserLevel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiUserListManagerPr extends ACVPresenter<UiUserListManager>
{
	/**
	 * Trigger whose invalidation recomputes the Edit and Delete button states; created lazily by
	 * getUpdateListTrigger.
	 */
	private AMultiInvalidationTrigger updateListTrigger;

	/**
	 * Selected list index kept in sync with the list; -1 means no selection.
	 */
	private INode<Integer> selectedIndexNode;
	
	/**
	 * Mode pushed to the create/edit panel so it knows whether it is creating or editing.
	 */
	private INode<UiCreateEditUser.USER_LIST_EDITMODE> editModeNode;
	
	public UiUserListManagerPr(UiUserListManager component)
	{
		super(component);
	}
	
	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();
		// The list is rebuilt on every entry so users added or removed elsewhere show up, and the
		// selection is then cleared so no user is preselected.
		updateModel();
		getComponent().getList().setSelectedIndex(-1);
	}

	@Override
	public void install()
	{
		super.install();

		addAction("Home_UserListManager_Add", getComponent().getBtnAdd());
		addAction("Home_UserListManager_Delete", getComponent().getBtnDelete());
		addAction("Home_UserListManager_Edit", getComponent().getBtnEdit());
		addAction("Home_UserListManager_Validate", getComponent().getBtnOk());
		addAction("Home_UserListManager_Cancel", getComponent().getBtnCancel());
		addAction("Home_DeleteUser_Validate", getComponent().getDeletePopup().getBtnOk());
		addAction("Home_DeleteUser_Cancel", getComponent().getDeletePopup().getBtnCancel());
		
		// The authentication choice lives in the system preferences presenter's context, which the
		// Validate handler passes on through valider().
		addSynchro(getUiPrefSystemPr().getContext().getPreferencesNode().getAuthentificationNode().createSynchro(getComponent().getSelectAuthentificationSelector(), "selectedItem"));
		addSynchro(getSelectedIndexNode().createSynchro(getComponent().getList(), "selectedIndex"));

		// The listener refreshes the buttons directly on each selection change, alongside the
		// trigger that depends on selectedIndexNode.
		getComponent().getList().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent lse)
			{
				updateComponent();
			}
		});
		
		addSynchro(getEditModeNode().createUniSynchro(getComponent().getUiCreateEditUser(), "editMode"));
		addActivityUpdate(getUpdateListTrigger());
		// Invalidated once at install so button states are computed before any selection happens.
		getUpdateListTrigger().invalidate();
	}

	public INode<Integer> getSelectedIndexNode(){
		if(selectedIndexNode == null){
			// Created lazily with -1, matching an empty selection.
			selectedIndexNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(-1));
		}
		return selectedIndexNode;
	}

	public void updateComponent()
	{
		// Example: no selection disables both buttons; a regular user enables both; an
		// administrator enables Edit but leaves Delete disabled.
		IUser user = getComponent().getList().getSelectedValue();
		boolean isEnabled = user != null;
		getComponent().getBtnEdit().setEnabled(isEnabled);
		// The administrator account cannot be deleted
		if(user != null && user.getLevel() == UserLevel.Administrator) isEnabled = false;
		getComponent().getBtnDelete().setEnabled(isEnabled);
	}

	public void updateModel()
	{
		// A fresh model is built on each call, holding IUser objects rather than names so
		// updateComponent can read the level of the selected item.
		CVCbbListModel<IUser> model = new CVCbbListModel<IUser>();
		for(IUser user : getApplication().getAuthentificationServices().getUsers())
		{
			model.addElement(user);
		}
		getComponent().getList().setModel(model);
	}

	public AMultiInvalidationTrigger getUpdateListTrigger(){
		if(updateListTrigger == null){
			// Each time a dependency changes, invalidated() reruns updateComponent.
			updateListTrigger = new AMultiInvalidationTrigger(this){
				@Override
				protected void invalidated(){
					updateComponent();
				}
			};
			updateListTrigger.addDependencies(new INodeBinding[]{getSelectedIndexNode()});
		}
		return updateListTrigger;
	}

	@EventTopicSubscriber(topic = "Home_UserListManager_Validate")
	public void onHomeUserListManagerValidate(String topic, UiUserListManagerPr data)
	{
		// Preferences are validated first, then the screen is closed.
		getUiPrefSystemPr().valider();			
		getFrameImpact().removePanel(getComponent());
	}
	
	@EventTopicSubscriber(topic = "Home_UserListManager_Cancel")
	public void onHomeUserListManagerCancel(String topic, UiUserListManagerPr data)
	{			
		// Closes without calling valider on the preferences presenter.
		getFrameImpact().removePanel(getComponent());
	}
	
	@EventTopicSubscriber(topic = "Home_UserListManager_Add")
	public void onHomeUserListManagerAdd(String topic, UiUserListManagerPr data)
	{	
		// The mode is set before the panel is shown, so the panel already has CREATE when it
		// appears.
		getEditModeNode().setValue(UiCreateEditUser.USER_LIST_EDITMODE.CREATE);
		getFrameImpact().putPanel(getComponent().getUiCreateEditUser());
	}
	
	@EventTopicSubscriber(topic = "Home_UserListManager_Edit")
	public void onHomeUserListManagerEdit(String topic, UiUserListManagerPr data)
	{
		IUser user = null;
		IAuthentificationServices authService = getApplication().getAuthentificationServices();
		// The selected user is looked up again by name in the service, and the handler stops if
		// none is found.
		user = authService.getUser(getComponent().getList().getSelectedValue().getName());
		if (user == null) return;		
		getEditModeNode().setValue(UiCreateEditUser.USER_LIST_EDITMODE.EDIT);
		getFrameImpact().putPanel(getComponent().getUiCreateEditUser()); 
	}
	
	@EventTopicSubscriber(topic = "Home_UserListManager_Delete")
	public void onHomeUserListManagerDelete(String topic, UiUserListManagerPr data)
	{
		IUser user = null;
		IAuthentificationServices authService = getApplication().getAuthentificationServices();
		user = authService.getUser(getComponent().getList().getSelectedValue().getName());
		if (user == null) return;
		// Administrators never get the confirmation popup, matching the disabled Delete button set
		// in updateComponent.
		if(user.getLevel() != UserLevel.Administrator) {
			getFrameImpact().putPanel(getComponent().getDeletePopup());
		}
	}
	
	@EventTopicSubscriber(topic = "Home_DeleteUser_Validate")
	public void onHomeDeleteUserValidate(String topic, UiUserListManagerPr data)
	{
		IUser user = null;
		IAuthentificationServices authService = getApplication().getAuthentificationServices();
		// The user is resolved by name at confirmation time, removed, and the change committed.
		// The list is then rebuilt so the deleted entry disappears, and the selection is cleared.
		user = authService.getUser(getComponent().getList().getSelectedValue().getName());
		if(user != null){
			authService.removeUser(user);
		}
		authService.validateAllModifications();
		updateModel();
		getComponent().getList().setSelectedIndex(-1);
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}
	
	@EventTopicSubscriber(topic = "Home_DeleteUser_Cancel")
	public void onHomeDeleteUserCancel(String topic, UiUserListManagerPr data)
	{
		IAuthentificationServices authService = getApplication().getAuthentificationServices();
		// Pending service modifications are dropped before the popup closes.
		authService.discardAllModifications();
		getFrameImpact().removePanel(getComponent().getDeletePopup());
		getComponent().getList().setSelectedIndex(-1);
	}

	@Override
	protected void preInitModel()
	{		
	}
	
	public INode<UiCreateEditUser.USER_LIST_EDITMODE> getEditModeNode(){
		if(editModeNode == null){
			// Defaults to CREATE until an Add or Edit handler sets it.
			editModeNode = NodeFactory.getInstance().createExternalNode(UiCreateEditUser.USER_LIST_EDITMODE.CREATE);
		}
		return editModeNode;
	}

	private UiPrefSystemPr getUiPrefSystemPr()
	{
		// Looks up the system preferences presenter on every call, from the frame's preferences
		// panel.
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class);
	}
}
