/*
 * Fills the language combo box with the locales the language manager offers and selects the one
 * matching the stored language id. It then binds that combo box to the language id preference
 * node, using a converter that maps between id strings and locale objects. It also binds the time
 * mode selector to the time mode node. The context comes from the system preferences presenter, so
 * these nodes are the same ones that presenter works with.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters.system;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.core.node.model.EnumTimeModeNode;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefLocalizationProductPC;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.m2m.resources.ILocale;

import javax.swing.DefaultComboBoxModel;

import org.jdesktop.beansbinding.Converter;

public class UiPrefLocalizationProductPCPr extends AContextPresenter<UiPrefLocalizationProductPC, PreferencesContext> {

    public UiPrefLocalizationProductPCPr(UiPrefLocalizationProductPC component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        // Builds the combo box model before any binding is added, so the locale the binding
        // selects is already one of the list's entries.
        initCBoxLocale();

        // Forward conversion turns the node's language id into a locale for the combo box. Reverse
        // conversion turns the chosen locale back into its id, which is what the node stores.
        addSynchro(getLanguageIdNode().createSynchro(getComponent().getLanguageComboBox(), "selectedItem" , new Converter<String, ILocale>() {
            @Override
            public ILocale convertForward(String languageId) {
                return GekkoUtil.getApplication().getLangManager().getLocale(languageId);
            }

            @Override
            public String convertReverse(ILocale locale) {
                return locale.getLanguageId();
            }
        }));
        addSynchro(getTimeModeNode().createSynchro(getComponent().getTimeModeSelector(), "selectedItem"));
    }

    private void initCBoxLocale() {
        DefaultComboBoxModel<ILocale> model = new DefaultComboBoxModel<ILocale>();

        final ILocale[] locales = GekkoUtil.getApplication().getLangManager().getAvailableLocale();

        // Adds the locales in the order the language manager returns them, and that order becomes
        // the list order.
        for(final ILocale local:locales) {
            model.addElement(local);
        }
        getComponent().getLanguageComboBox().setModel(model);
        // Sets the first selection by the same id-to-locale lookup that the converter's forward
        // step uses.
        getComponent().getLanguageComboBox().setSelectedItem(GekkoUtil.getApplication().getLangManager().getLocale(getContext().getPreferencesNode().getLanguageIdNode().getValue()));
    }


    @Override
    protected void preInitModel() {
    }

    private StringPropertyNode getLanguageIdNode() {
        return getContext().getPreferencesNode().getLanguageIdNode();
    }

    private EnumTimeModeNode getTimeModeNode() {
        return getContext().getPreferencesNode().getEnumTimeModeNode();
    }

    @Override
    protected PreferencesContext createContext() {
        // Reuses the PreferencesContext of the UiPrefSystem panel's presenter instead of building
        // a new one.
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class).getContext();
    }
}
