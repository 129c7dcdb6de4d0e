/*
 * Guards the user manager behind the administrator's password. It keeps its own UserNode, separate
 * from the global current user, and binds the password field, incorrect-password label and OK
 * button to it. Each entry clears the password, sets the node's name to the service's
 * administrator name, and offers only that name in the combo. Validate replaces this panel with
 * the user list manager and marks the session logged in, while Cancel only closes it.
 */
package fr.pelnenia.impact.presenter.userManager;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.gui.userManager.UiUserManagerAccess;
import fr.m2m.capture.authentification.UserLevel;
import fr.m2m.capture.authentification.UserNode;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiUserManagerAccessPr extends ACVPresenter<UiUserManagerAccess>
{
	/**
	 * Created lazily at administrator level and never shared with the global context.
	 */
	private UserNode userNode;
	
	public UiUserManagerAccessPr(UiUserManagerAccess component)
	{
		super(component);
	}
	
	@Override
	public void install()
	{
		super.install();
		
		addAction("Home_UserManagerAccess_Validate", getComponent().getBtnOk());
		addAction("Home_UserManagerAccess_Cancel", getComponent().getBtnCancel());
		
		addSynchro(getUserNode().getPasswordNode().createSynchro(getComponent().getFtfPwd(), "text"));
		addSynchro(getUserNode().getVisibleIncorrectPwdNode().createUniSynchro(getComponent().getLblIncorrectPwd(), "visible"));
		addSynchro(getUserNode().getCheckPwdNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
	}

	@Override
	protected void preInitModel()
	{
	}
	
	public UserNode getUserNode(){
		if(userNode == null){
			// The name given here is replaced on each entry by the service's administrator name.
			userNode = new UserNode(getApplication().getAuthentificationServices(),"admin",UserLevel.Administrator,"");
		}
		return userNode;
	}
	
	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();
		// Cleared on every entry so an earlier password does not remain.
		getUserNode().getPasswordNode().setValue("");
		// Sets the name the password is checked against to the administrator's name.
		getUserNode().getNameNode().setValue(getApplication().getAuthentificationServices().getAdministrator().getName());
		updateModel();
	}
	
	private void updateModel()
	{
		CVCbbListModel<String> userNameModel = new CVCbbListModel<String>();
		// Only the administrator may access the user manager
		userNameModel.addElement(getApplication().getAuthentificationServices().getAdministrator().getName());
		getComponent().getCbbUser().setListModel(userNameModel);
		getComponent().getCbbUser().updateUI();
	}

	@EventTopicSubscriber(topic = "Home_UserManagerAccess_Validate")
	public void onHomeManageUserAccessValidate(String topic, UiUserManagerAccessPr data)
	{
		// This panel is removed first, then the user list manager is shown in its place.
		getFrameImpact().removePanel(getComponent());
		getFrameImpact().putPanel(getComponent().getUiUserListManager());
		// Logged-in is set only after the list manager has been opened.
		getGlobalContext().getLoggedInNode().setValue(true);
	}
	
	@EventTopicSubscriber(topic = "Home_UserManagerAccess_Cancel")
	public void onHomeManageUserAccessCancel(String topic, UiUserManagerAccessPr data)
	{
		getFrameImpact().removePanel(getComponent());
	}
}
