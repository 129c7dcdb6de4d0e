/*
 * Presenter for a reduced localization panel that offers only the language and the 12/24-hour time
 * mode. It borrows the PreferencesContext of UiPrefSystemPr. On install it fills the language
 * combo with the available locales and selects the saved one. It then binds the combo to the
 * language id node through an id/locale converter and binds the time mode selector directly to the
 * time mode node, both in both directions.
 */
package priroVio.presenter.panels.preferences.parameters;

import priroVio.gui.comboBox.CVCbbListModel;
import fr.m2m.resources.ILocale;
import priroVio.gui.panels.preferences.parameters.UiPrefLocalizationProductPC;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.core.node.model.EnumTimeModeNode;

import org.jdesktop.beansbinding.Converter;

/**
 * {@link UiPrefLocalizationProductPC} view presenter.
 */
public class UiPrefLocalizationProductPCPr extends ACVContextPresenter<UiPrefLocalizationProductPC, PreferencesContext>
{
    /**
     * Constructor
     * 
     * @param p_component view associated
     */
    public UiPrefLocalizationProductPCPr(UiPrefLocalizationProductPC p_component)
    {
        super(p_component);
    }

    /*
     * @see fr.pelnenia.impact.presenter.APresenter#install()
     */
    @Override
    public void install()
    {
        super.install();

        // The combo gets its model and its initial selection before the language synchro below is
        // added.
        initCBoxLocale();

        // The node stores a language id while the combo shows ILocale objects. Forward resolves
        // the id through the lang manager, and reverse reads the id from the chosen locale.
        addSynchro(getLanguageIdNode().createSynchro(getComponent().getLanguageComboBox(), "selectedItem",
                new Converter<String, ILocale>()
                {
                    /*
                     * @see org.jdesktop.beansbinding.Converter#convertForward(java.lang.Object)
                     */
                    @Override
                    public ILocale convertForward(String p_value)
                    {
                        return getLocalizationResourceManager().getLangManager().getLocale(p_value);
                    }

                    /*
                     * @see org.jdesktop.beansbinding.Converter#convertReverse(java.lang.Object)
                     */
                    @Override
                    public String convertReverse(ILocale p_value)
                    {
                        return p_value.getLanguageId();
                    }
                }));

        // No converter is needed here, since the selector item and the node both hold the time
        // mode value.
        addSynchro(getTimeModeNode().createSynchro(getComponent().getTimeModeSelector(), "selectedItem"));
    }

    /**
     * Init language combo box
     */
    private void initCBoxLocale()
    {
        // Lists every locale the lang manager returns, in array order.
        CVCbbListModel<ILocale> model = new CVCbbListModel<ILocale>();
        ILocale[] locales = getLocalizationResourceManager().getLangManager().getAvailableLocales();
        for (ILocale locale : locales)
        {
            model.addElement(locale);
        }
        getComponent().getLanguageComboBox().setListModel(model);

        // Selects the locale that matches the saved language id.
        getComponent().getLanguageComboBox().setSelectedItem(getLocalizationResourceManager().getLangManager().getLocale(getContext().getPreferencesNode().getLanguageIdNode().getValue()));
    }

    /*
     * @see fr.pelnenia.impact.presenter.APresenter#preInitModel()
     */
    @Override
    protected void preInitModel()
    {
    }

    /**
     * Returns the language id node
     * 
     * @return the language id node
     */
    private StringPropertyNode getLanguageIdNode()
    {
        // Reads the node from the shared preferences context, so changes here reach the same
        // preference node as the other localization panel.
        return getContext().getPreferencesNode().getLanguageIdNode();
    }

    /**
     * Returns the time mode node
     * 
     * @return the time mode node
     */
    private EnumTimeModeNode getTimeModeNode()
    {
        return getContext().getPreferencesNode().getEnumTimeModeNode();
    }

    /*
     * @see fr.pelnenia.impact.presenter.context.IContextPresenter#createContext()
     */
    @Override
    public PreferencesContext createContext()
    {
        // Reuses the UiPrefSystemPr presenter's context rather than building a new one.
        return getPresenter(UiPrefSystemPr.class).getContext();
    }
}
