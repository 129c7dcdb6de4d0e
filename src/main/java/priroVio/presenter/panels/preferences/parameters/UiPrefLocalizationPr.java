/*
 * Presenter for the localization preferences panel: language, date, time, 12/24-hour time mode and
 * timezone. It shares the PreferencesContext of the UiPrefSystemPr presenter. The language combo
 * and the time mode selector are bound both ways to preference nodes. Date, time and timezone are
 * shown as read-only strings built by lazily created compute nodes, which recompute when the nodes
 * they depend on change. Date and time come from the hardware date/time info in the global
 * context. Three buttons publish topics whose subscribers open the matching popup.
 */
package priroVio.presenter.panels.preferences.parameters;

import priroVio.gui.comboBox.CVCbbListModel;
import fr.m2m.resources.ILocale;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.panels.preferences.parameters.UiPrefLocalization;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.CVLangUtils;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.core.node.model.DateNode;
import fr.pelnenia.impact.core.node.model.EnumTimeModeNode;
import fr.pelnenia.impact.core.node.model.TimeNode;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * {@link UiPrefLocalization} view presenter.
 * 
 * <br/>
 * <b>Dependencies:</b>
 * <ul>
 * <li>{@link GlobalContext}</li>
 * </ul>
 * 
 */
public class UiPrefLocalizationPr extends ACVContextPresenter<UiPrefLocalization, PreferencesContext>
{
    /** Resource bundle */
    private final static IResourceBundle resourceBundle = getLocalizationResourceManager().getLangManager().getBundle();

    /** Date string node */
    private AComputeNode<String> dateFormattedNode;
    /** Time string node */
    private AComputeNode<String> timeFormattedNode;
    /** Timezone string node */
    private AComputeNode<String> timezoneFormattedNode;

    /**
     * Constructor
     * 
     * @param p_component view associated
     */
    public UiPrefLocalizationPr(UiPrefLocalization p_component)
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

        // Fills the combo and selects the saved language before the synchro below ties the combo
        // to the language node.
        initCBoxLocale();

        // The node holds a language id string while the combo holds ILocale objects. Forward maps
        // the id to its locale through the lang manager, and reverse takes the chosen locale's id
        // back.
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

        // Date, time and timezone are one-way text bindings that only display computed strings,
        // whereas the time mode selector below is bound both ways.
        addSynchro(getDateFormattedNode().createUniSynchro(getComponent().getDateControlField(), "text"));
        addSynchro(getTimeFormattedNode().createUniSynchro(getComponent().getTimeControlField(), "text"));
        addSynchro(getTimeModeNode().createSynchro(getComponent().getTimeModeSelector(), "selectedItem"));
        addSynchro(getTimezoneFormattedNode().createUniSynchro(getComponent().getTimezoneControlField(), "text"));

        // Each button is registered under a topic that one of the subscriber methods below
        // handles, opening its popup on the frame.
        addAction("Home_GeneralSettings_TimeSettingsPopup", getComponent().getTimeControlButton());
        addAction("Home_GeneralSettings_DateSettingsPopup", getComponent().getDateControlButton());
        addAction("Home_GeneralSettings_TimezoneSettingsPopup", getComponent().getTimezoneControlButton());
    }

    /**
     * Event topic subscriber.
     * 
     * @param p_topic on which the event must be received.
     * @param p_data topic sender data.
     */
    @EventTopicSubscriber(topic = "Home_GeneralSettings_DateSettingsPopup")
    public void onLocalisationDateControl(String p_topic, Object p_data)
    {
        getFrameImpact().putPanel(getComponent().getDateControlPopup());
    }

    /**
     * Event topic subscriber.
     * 
     * @param p_topic on which the event must be received.
     * @param p_data topic sender data.
     */
    @EventTopicSubscriber(topic = "Home_GeneralSettings_TimeSettingsPopup")
    public void onLocalisationTimeControl(String p_topic, Object p_data)
    {
        getFrameImpact().putPanel(getComponent().getTimeControlPopup());
    }

    /**
     * Event topic subscriber.
     * 
     * @param p_topic on which the event must be received.
     * @param p_data topic sender data.
     */
    @EventTopicSubscriber(topic = "Home_GeneralSettings_TimezoneSettingsPopup")
    public void onLocalisationTimezoneControl(String p_topic, Object p_data)
    {
        getFrameImpact().putPanel(getComponent().getTimezoneControlPopup());
    }

    /**
     * Init language combo box
     */
    private void initCBoxLocale()
    {
        // The model lists every locale the lang manager offers, in the order the array returns
        // them.
        CVCbbListModel<ILocale> model = new CVCbbListModel<ILocale>();
        ILocale[] locales = getLocalizationResourceManager().getLangManager().getAvailableLocales();
        for (ILocale locale : locales)
        {
            model.addElement(locale);
        }
        getComponent().getLanguageComboBox().setListModel(model);

        // Pre-selects the locale matching the saved language id, so the combo opens on the current
        // preference.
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
     * Returns the node linked to date string
     */
    private AComputeNode<String> getDateFormattedNode()
    {
        // Built once; later calls return the same node, so install's synchro and its dependencies
        // stay attached to a single instance.
        if (dateFormattedNode == null)
        {
            dateFormattedNode = new AComputeNode<String>(String.class)
            {
                {
                    // The instance initializer runs during construction, before the dependencies
                    // below are added.
                    addActivityUpdate(this);
                }

                /*
                 * @see fr.pelnenia.impact.core.node.AComputeNode#computePropertyValue()
                 */
                @Override
                protected String computePropertyValue()
                {
                    // Builds day/month/year with each part zero-padded to at least two digits. For
                    // example, 5, 3 and 2024 give 05/03/2024; a four-digit year keeps all its
                    // digits.
                    String value = String.format("%02d/", getDateNode().getDayNode().getValue());
                    value += String.format("%02d/", getDateNode().getMonthNode().getValue());
                    value += String.format("%02d", getDateNode().getYearNode().getValue());
                    return value;
                }
            };

            // Recomputes when any of day, month or year changes.
            dateFormattedNode.addDependency(getDateNode().getDayNode());
            dateFormattedNode.addDependency(getDateNode().getMonthNode());
            dateFormattedNode.addDependency(getDateNode().getYearNode());
        }
        return dateFormattedNode;
    }

    /**
     * Returns the node linked to time string
     */
    private AComputeNode<String> getTimeFormattedNode()
    {
        if (timeFormattedNode == null)
        {
            timeFormattedNode = new AComputeNode<String>(String.class)
            {
                {
                    addActivityUpdate(this);
                }

                /*
                 * @see fr.pelnenia.impact.core.node.AComputeNode#computePropertyValue()
                 */
                @Override
                protected String computePropertyValue()
                {
                    String AMPM;
                    // The branches below treat the hour as 0 to 23.
                    int hour = (int) getTimeNode().getHourNode().getValue();
                    String value;
                    // In 24-hour mode the hour is printed as is with no suffix, so 14 becomes
                    // "14:".
                    if (getTimeModeNode().getValue() == EnumTimeMode.H_24)
                    {
                        value = String.format("%02d:", hour);
                        AMPM = "";
                    }
                    else
                    {
                        // Otherwise hours 12 to 23 take PM and 0 to 11 take AM. Then hour % 12,
                        // with 0 mapped to 12, gives the 12-hour clock: 0 becomes 12 AM, 12
                        // becomes 12 PM and 15 becomes 03 PM.
                        if (hour > 11)
                        {
                            AMPM = "PM";
                        }
                        else
                        {
                            AMPM = "AM";
                        }
                        hour = hour % 12;
                        if (hour == 0)
                        {
                            hour = 12;
                        }
                        value = String.format("%02d:", hour);
                    }
                    // Minutes are zero-padded and followed by a space. 24-hour text therefore ends
                    // in a space ("14:05 "), while 12-hour text reads "03:05 PM".
                    value += String.format("%02d ", getTimeNode().getMinuteNode().getValue());
                    value += AMPM;

                    return value;
                }
            };

            // Also depends on the time mode, so switching between 12 and 24 hours reformats the
            // text without any change of time.
            timeFormattedNode.addDependency(getTimeNode().getHourNode());
            timeFormattedNode.addDependency(getTimeNode().getMinuteNode());
            timeFormattedNode.addDependency(getTimeModeNode());
        }
        return timeFormattedNode;
    }

    /**
     * Returns the node linked to timezone string
     */
    private AComputeNode<String> getTimezoneFormattedNode()
    {
        if (timezoneFormattedNode == null)
        {
            timezoneFormattedNode = new AComputeNode<String>(String.class)
            {
                {
                    addActivityUpdate(this);
                }

                /*
                 * @see fr.pelnenia.impact.core.node.AComputeNode#computePropertyValue()
                 */
                @Override
                protected String computePropertyValue()
                {
                    // Looks up the translated names of the timezone group and of the timezone
                    // through their bundle keys in the class-level bundle, joined as "group /
                    // zone".
                    String value = resourceBundle.getString(CVLangUtils.getBundleKey(getContext().getPreferencesNode().getTimezoneGroupFromIDNode().getValue()));
                    value += " / " + resourceBundle.getString(CVLangUtils.getBundleKey(getContext().getPreferencesNode().getTimezoneFromIDNode().getValue()));

                    return value;
                }
            };

            // Recomputation is tied to changes of the timezone group node.
            timezoneFormattedNode.addDependency(getContext().getPreferencesNode().getTimezoneGroupFromIDNode());
        }
        return timezoneFormattedNode;
    }

    /**
     * Returns the language id node
     * 
     * @return the language id node
     */
    private StringPropertyNode getLanguageIdNode()
    {
        return getContext().getPreferencesNode().getLanguageIdNode();
    }

    /**
     * Returns the date node
     * 
     * @return the date node
     */
    private DateNode getDateNode()
    {
        // Date and time are read from the hardware info in the global context, not from the
        // preferences context.
        return getGlobalContext().getHardwareInfoNode().getDateTimeInfoNode().getDateNode();
    }

    /**
     * Returns the time node
     * 
     * @return the time node
     */
    private TimeNode getTimeNode()
    {
        return getGlobalContext().getHardwareInfoNode().getDateTimeInfoNode().getTimeNode();
    }

    /**
     * Returns the time mode node
     * 
     * @return the time mode node
     */
    private EnumTimeModeNode getTimeModeNode()
    {
        // Time mode lives in the preferences context and drives both the selector and the time
        // text.
        return getContext().getPreferencesNode().getEnumTimeModeNode();
    }

    /*
     * @see fr.pelnenia.impact.presenter.context.IContextPresenter#createContext()
     */
    @Override
    public PreferencesContext createContext()
    {
        // Returns the UiPrefSystemPr presenter's context instead of creating one, so this panel
        // reads and writes the same preference nodes.
        return getPresenter(UiPrefSystemPr.class).getContext();
    }
}
