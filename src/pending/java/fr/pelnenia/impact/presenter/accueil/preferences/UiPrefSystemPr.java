/*
 * Drives the general settings screen: it edits a preferences context, previews a language choice
 * live, and either saves or rolls back when the user leaves. On entry it records the current
 * language id and a deep copy of the preferences, and it locks the navigation bar. While the
 * screen is open, a listener on the language id node switches the application locale and reloads
 * the screen's texts. Validate applies and saves the preferences, then updates the global language
 * and the overlay colour. Cancel puts the entry locale back, and both buttons then return to the
 * home menu.
 */
package fr.pelnenia.impact.presenter.accueil.preferences;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.accueil.preferences.UiPrefSystem;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.Preferences;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

@SuppressWarnings("boxing")
public class UiPrefSystemPr extends
        AManageContextPresenter<UiPrefSystem, PreferencesContext> {

    /**
     * Created on first call to getLanguageListener and reused, so install registers one and the
     * same instance.
     */
    private PropertyChangeListener languageListener;
    private String entryLanguageId = "";
    /**
     * Stays null until the language listener first fires, which lets cancel skip the locale
     * restore when no language was picked.
     */
    private String lastAppliedLocale;
    /**
     * Deep copy of the preferences taken in entryRoutine, kept apart from the node value being
     * edited.
     */
    private Preferences PreferencesBackUp;
    private INode<UiPrefSystem.EnumTab> selectedTabNode;

	public UiPrefSystemPr(UiPrefSystem component) {
		super(component);
	}

    @EventTopicSubscriber(topic = "Home_GeneralSettings_Validate")
    public void onPrefSystemValider(String topic, Object data) {
        // Preferences are applied and saved before the view switches to the reception step and the
        // home process.
        valider();
        // got to Menu
        getFrameImpact().getUiImpact().getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.RECEPTION);
        getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.HOME);
    }

	/**
	 * Created lazily with SYSTEMS_PARAMETERS, so that tab is selected when install first binds it
	 * to the tab button.
	 */
	private INode<UiPrefSystem.EnumTab> getSelectedTabNode() {
        if (selectedTabNode == null) {
            selectedTabNode = NodeFactory.getInstance()
                    .createExternalNode(UiPrefSystem.EnumTab.SYSTEMS_PARAMETERS);
        }
        return selectedTabNode;
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_Cancel")
    public void onPrefSystemAnnuler(String topic, Object data) {
        // Rolls back first, then leaves through the same navigation steps as validate.
        annuler();
        // got to Menu
        getFrameImpact().getUiImpact().getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.RECEPTION);
        getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.HOME);
    }

	@EventTopicSubscriber(topic = "Home_GeneralSettings_Upgrade")
	public void onPrefSystemUpgrade(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getUiUpgradePopup());
	}

	@EventTopicSubscriber(topic = "TouchScreenActionEnded")
	public void onPrefSystemTouchScreenActionEnded(String topic, Object data) {
		getComponent().repaint();
	}

    public PropertyChangeListener getLanguageListener() {
        if (languageListener == null) {
            languageListener = new PresenterPropertyChangeListener(this) {

                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    // Remembers the id so cancel can tell whether the live locale now differs from
                    // the one recorded on entry.
                    lastAppliedLocale = (String) evt.getNewValue();
                    GekkoUtil.getApplication().getLangManager().setCurrentLocale(
                            GekkoUtil.getApplication().getLangManager()
                                    .getLocale(lastAppliedLocale));
                    // Only this settings view and the shared warning popup are reloaded, so the
                    // choice is previewed without a global update; that happens in valider.
                    APresenterEx.recursiveI18nReload(UiPrefSystemPr.this.getFrameImpact().getUiImpact()
                            .getUiPrefSystem());
                    APresenterEx.recursiveI18nReload(WarningDisplayMessagePopup.getSingleton());
                }
            };
        }
        return languageListener;
    }


    public Preferences getPreferencesBackUp() {
        return PreferencesBackUp;
    }

    @Override
    public void entryRoutine() {
        super.entryRoutine();
        // Disabled for as long as the screen is shown; leaveRoutine turns it back on.
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(false);

        // Retrieve current language saved on system
        entryLanguageId = getContext().getPreferencesNode().getLanguageIdNode().getValue();
        // Cloned rather than referenced, so later edits to the node value do not reach the backup.
        PreferencesBackUp = getContext().getPreferencesNode().getValue().deepClone();
	}

    @Override
	protected void leaveRoutine() {
        super.leaveRoutine();
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(true);
    }

    @Override
    public void install() {
        // Validate and cancel are routed as event topics to onPrefSystemValider and
        // onPrefSystemAnnuler. The language listener watches the node's value property, so each
        // combo selection triggers the live preview.
        super.install();

        // Annuler
        addAction("Home_GeneralSettings_Cancel", getComponent().getBtnAnnuler());

        // Valider
        addAction("Home_GeneralSettings_Validate", getComponent().getBtnValider());

        // Static synchronization
        getContext().getPreferencesNode().getLanguageIdNode()
                .addPropertyChangeListener("value", getLanguageListener());

        addSynchro(getSelectedTabNode().createSynchro(getComponent().getTabButton(),
                "selectedItem"));
    }

    /**
     * Method wrapping cancelling of modified preferences.
     */
    public void annuler() {
        // Listening is switched off before the locale is restored and onCancel runs.
        setListening(false);

        // Restore current language if necessary
        cancelLanguageModification();

        onCancel();
    }

    /**
     * Method wrapping application of new preferences.
     */
    public void valider() {
        // Apply new value
        onValidate();

        // Persist new value
        getFacade().savePreferences(getContext().getPreferencesNode().getValue());

        // Local language modification
        checkAndApplyGlobalLanguageChange();

        // Overlay color
        RelectureViewUtilities.applyColor(getContext()
                .getPreferencesNode().getOverlayColorNode().getValue());
        
    }
   
    
    // ==================================== //
    // ========= LANGUAGE CHANGE ========== //
    // ==================================== //
    /**
     * This method check for modification of language and call for a global update if modified.
     */
    private void checkAndApplyGlobalLanguageChange() {
        // Only when the saved language differs from the entry one does the application run a
        // global language update.
        if (hasLanguageChanged()) {
            getApplication().updateGlobalLanguage();
        }
    }

    private void cancelLanguageModification() {
        // For example, entry "fr" with last applied "en" restores "fr"; entry "fr" with last
        // applied "FR" does nothing, because case is ignored.
        if (hasLocalLanguageChanged()) {
            GekkoUtil.getApplication().getLangManager().setCurrentLocale(
                    GekkoUtil.getApplication().getLangManager()
                            .getLocale(entryLanguageId));
            // Unlike the listener, only this settings view is reloaded here.
            recursiveI18nReload(getFrameImpact().getUiImpact().getUiPrefSystem());
        }
    }

    private boolean hasLanguageChanged() {
        // Compares the entry language with the language held in the global context, not with this
        // presenter's own context.
        return !entryLanguageId
                .equalsIgnoreCase(DefaultContext.getGlobalContext().getPreferencesNode()
                        .getLanguageIdNode().getValue());
    }

    private boolean hasLocalLanguageChanged() {
        return lastAppliedLocale != null && !lastAppliedLocale.equalsIgnoreCase(entryLanguageId);
    }

    public PreferencesNode getPreferencesNode() {
        return getContext().getPreferencesNode();
    }

    @Override
    protected void preInitModel() {
        // No need to pre init something.
    }

    @Override
    protected PreferencesContext createContext() {
        // A fresh context is created; the sub-panel presenters fetch it from here instead of
        // making their own.
        return new PreferencesContext();
    }

}
