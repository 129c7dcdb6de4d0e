/*
 * Runs the general settings screen and owns the PreferencesContext that the other preference
 * presenters fetch. On entry it records the current language id and a deep copy of the
 * preferences, and it hides the ribbon's home button. A language listener applies each new
 * language id at once to both language managers and broadcasts localisation and size events.
 * Validate saves the preferences and triggers a global language update if the language differs
 * from the entry value. Cancel restores the entry locale and reloads texts if the language had
 * been switched. Both paths leave and return to the home process.
 */
package priroVio.presenter.panels.preferences;

import fr.m2m.resources.ILocale;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.panels.preferences.UiPrefSystem;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.uimodel.Preferences;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiPrefSystemPr extends ACVContextPresenter<UiPrefSystem, PreferencesContext> {

	/**
	 * Created lazily so that install registers one single listener instance on the language id
	 * node.
	 */
	private PropertyChangeListener languageListener;

	/**
	 * Starts as an empty string so that the comparisons below never call methods on null before
	 * the first entry.
	 */
	private String entryLanguageId = "";

	/**
	 * Stays null until the listener fires, so a Cancel without any language change does not
	 * restore the locale.
	 */
	private String lastAppliedLocale;

	/**
	 * Deep copy taken on each entry; this class only exposes it through the getter and never
	 * writes it back.
	 */
	private Preferences PreferencesBackUp;

	/**
	 * Selected tab, starting on the system-parameters tab and bound to the tab button's selected
	 * item.
	 */
	private INode<UiPrefSystem.EnumTab> selectedTabNode;

	public UiPrefSystemPr(UiPrefSystem ui) {
		super(ui);
	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_Validate")
	public void onPrefSystemValider(String topic, Object data) {
		// Validation, including leave, runs before navigation so that leaveRoutine restores the
		// ribbon before the home process is shown.
		valider();
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.HOME);
	}

	private INode<UiPrefSystem.EnumTab> getSelectedTabNode() {
		if (selectedTabNode == null) {
			selectedTabNode = NodeFactory.getInstance().createExternalNode(UiPrefSystem.EnumTab.SYSTEMS_PARAMETERS);
		}
		return selectedTabNode;
	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_Cancel")
	public void onPrefSystemAnnuler(String topic, Object data) {
		annuler();
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.HOME);
	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_Upgrade")
	public void onPrefSystemUpgrade(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getUiUpgradePopup());
	}

	public PropertyChangeListener getLanguageListener() {
		if (languageListener == null)
			languageListener = new PresenterPropertyChangeListener(this) {

				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					// Assumes the language id property carries a String value; the same id is then
					// looked up in the application's language manager.
					lastAppliedLocale = (String) evt.getNewValue();
					ILocale locale = GekkoUtil.getApplication().getLangManager().getLocale(lastAppliedLocale);
					GekkoUtil.getApplication().getLangManager().setCurrentLocale(locale);
					// change the local ILocale
					LocalizationResourceManager.getSingleton().getLangManager().setCurrentLocale(
							LocalizationResourceManager.getSingleton().getLangManager().getLocale(locale.getLanguageId()));
					EventBus.publish("LocalizationChanged", null);
					EventBus.publish("SizeChanged", null);
				}
			};
		return languageListener;
	}

	public Preferences getPreferencesBackUp() {
		return PreferencesBackUp;
	}

	@Override
	public void entryRoutine() {
		super.entryRoutine();
		entryLanguageId = getContext().getPreferencesNode().getLanguageIdNode().getValue();
		// Deep-cloned so that later edits to the preferences node do not alter the backup.
		PreferencesBackUp = getContext().getPreferencesNode().getValue().deepClone();
		getFrameImpact().showFirstRibbon();
		// Hidden while the screen is open and made visible again in leaveRoutine.
		getFrameImpact().getUiFirstRibbon().getHomeButton().setVisible(false);
	}

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		getFrameImpact().hideWorkflowRibbon();
		getFrameImpact().getUiFirstRibbon().getHomeButton().setVisible(true);
	}

	@Override
	public void install() {
		super.install();
		addAction("Home_GeneralSettings_Cancel", getComponent().getBtnCancel());
		addAction("Home_GeneralSettings_Validate", getComponent().getBtnOk());
		// Listens to the value property of the context's language id node, so selecting a language
		// updates the UI before any Validate.
		getContext().getPreferencesNode().getLanguageIdNode().addPropertyChangeListener("value",
				getLanguageListener());
		addSynchro(getSelectedTabNode().createSynchro(getComponent().getTabButton(), "selectedItem"));
	}

	public void annuler() {
		setListening(false);
		// Restores the locale before leave, so texts are reloaded while this panel is still
		// active.
		cancelLanguageModification();
		leave();
	}

	public void valider() {
		onValidate();
		// Preferences are saved before the language check, and that check reads the global
		// context, not this panel's context.
		getFacade().savePreferences(getContext().getPreferencesNode().getValue());
		checkAndApplyGlobalLanguageChange();
		leave();
	}

	private void checkAndApplyGlobalLanguageChange() {
		if (hasLanguageChanged()) {
			getApplication().updateGlobalLanguage();
		}
	}

	private void cancelLanguageModification() {
		if (hasLocalLanguageChanged()) {
			GekkoUtil.getApplication().getLangManager()
					.setCurrentLocale(GekkoUtil.getApplication().getLangManager().getLocale(entryLanguageId));
			// Only the settings panel is reloaded here; other panels are not refreshed by this
			// call.
			recursiveI18nReload(getFrameImpact().getUiImpact().getUiPrefSystem());
		}
	}

	private boolean hasLanguageChanged() {
		// Case-insensitive: ids that differ only in letter case count as unchanged, and no global
		// update is triggered.
		return !entryLanguageId.equalsIgnoreCase(
				DefaultContext.getGlobalContext().getPreferencesNode().getLanguageIdNode().getValue());
	}

	private boolean hasLocalLanguageChanged() {
		// False when no locale was applied since startup, or when the last applied id equals the
		// entry id apart from case.
		return lastAppliedLocale != null && !lastAppliedLocale.equalsIgnoreCase(entryLanguageId);
	}

	public PreferencesNode getPreferencesNode() {
		return getContext().getPreferencesNode();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public PreferencesContext createContext() {
		// Each instance creates its own context, which sibling presenters then obtain through
		// getPresenter.
		return new PreferencesContext();
	}

}
