/*
 * Drives the login popup shown from the home screen. On entry it clears the password, fills the
 * user combo with the names from the authentication service, and seeds the current-user name from
 * the combo's selection. The combo, password field, incorrect-password label and OK button are
 * bound to nodes of the global context's current-user node. Validating therefore reads the chosen
 * name from that node and copies the user's level and module activation into the context. It then
 * marks the session logged in, switches home to the application tab and closes the popup.
 */
package fr.pelnenia.impact.presenter.userManager;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.contrainte.ModuleActivationContextFactory;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.userManager.UiLoginPopup;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.authentification.IUser;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiLoginPopupPr extends ACVPresenter<UiLoginPopup>
{

	public UiLoginPopupPr(UiLoginPopup component)
	{
		super(component);
	}

	@Override
	public void install()
	{
		super.install();

		// Clicking OK publishes this topic, which onHomeLoginValidate below subscribes to.
		addAction("Home_Login_Validate", getComponent().getBtnOk());

		addSynchro(getGlobalContext().getCurrentUserNode().getNameNode().createSynchro(getComponent().getCbbUser(), "selectedItem"));
		addSynchro(getGlobalContext().getCurrentUserNode().getPasswordNode().createSynchro(getComponent().getFtfPwd(), "text"));
		addSynchro(getGlobalContext().getCurrentUserNode().getVisibleIncorrectPwdNode().createUniSynchro(getComponent().getLblIncorrectPwd(), "visible"));
		// The OK button's enabled state follows checkPwdNode, so the validate handler can only be
		// reached through the button when that node allows it.
		addSynchro(getGlobalContext().getCurrentUserNode().getCheckPwdNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
	}

	@Override
	protected void preInitModel()
	{
	}

	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();

		// Cancel is hidden, so this popup offers no dismiss button.
		getComponent().getBtnCancel().setVisible(false);
		// Cleared on every entry so a password typed for an earlier login is not shown again.
		getGlobalContext().getCurrentUserNode().getPasswordNode().setValue("");
		updateModel();
		// Reads back whatever the rebuilt combo now selects, so the name node matches the combo
		// before the user touches it. The model holds names, hence the String cast.
		getGlobalContext().getCurrentUserNode().getNameNode().setValue((String)getComponent().getCbbUser().getSelectedItem());
	}

	private void updateModel()
	{
		CVCbbListModel<String> userNameModel = new CVCbbListModel<String>();
		// One combo entry per user, in the order getUsers returns them.
		for(IUser user : getApplication().getAuthentificationServices().getUsers())
		{
			userNameModel.addElement(user.getName());
		}
		getComponent().getCbbUser().setListModel(userNameModel);
		getComponent().getCbbUser().updateUI();
	}

	@EventTopicSubscriber(topic = "Home_Login_Validate")
	public void onHomeLoginValidate(String topic, UiLoginPopupPr data)
	{
		IAuthentificationServices authService = getApplication().getAuthentificationServices();
		// The name node holds the combo selection, so this resolves the user that was picked.
		IUser currentUser = authService.getUser(getGlobalContext().getCurrentUserNode().getNameNode().getValue());
		getGlobalContext().getCurrentUserNode().getLevelNode().setValue(currentUser.getLevel());
		getGlobalContext().getLoggedInNode().setValue(true);
		getGlobalContext().getCurrentUserNode().getNameNode().setValue(currentUser.getName());
		// Module activation is derived from the same level stored just above.
		getGlobalContext().getCaptureHomeActivationNode().setValue(ModuleActivationContextFactory.createCaptureHomeActivation(currentUser.getLevel()));
		ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiAccueil(), UiAccueilPr.class).setAccueilMode(UiHome.EnumHomeTab.APPLICATION);
		// Closed only after the context has been fully updated.
		getFrameImpact().removePanel(getComponent());
	}
}
