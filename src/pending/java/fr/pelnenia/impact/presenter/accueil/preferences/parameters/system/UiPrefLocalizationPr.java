/*
 * Binds the localization part of the settings screen (language, date, time, time mode and
 * timezone) to the shared preferences context. The language combo is filled from the language
 * manager and synchronized with the language id node through a converter between ids and locales.
 * Date, time and timezone are shown as read-only text produced by lazily built compute nodes,
 * which recompute when the nodes they depend on change. Each text field has a button whose event
 * topic opens the matching edit popup.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters.system;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.core.node.model.DateNode;
import fr.pelnenia.impact.core.node.model.EnumTimeModeNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.TimeNode;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefLocalization;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;
import fr.m2m.resources.ILocale;
import fr.m2m.resources.IResourceBundle;

import javax.swing.DefaultComboBoxModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiPrefLocalizationPr extends AContextPresenter<UiPrefLocalization, PreferencesContext> {
	
	/**	Localized resources bundle */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Each compute node is built on first access and then reused, so install binds a single
	 * instance per field.
	 */
	private AComputeNode<String> dateFormattedNode;
    private AComputeNode<String> timeFormattedNode;
    private AComputeNode<String> timezoneFormattedNode;


	public UiPrefLocalizationPr(UiPrefLocalization component) {
		super(component);
	}

    @Override
    public void install() {
    	super.install();
    	initCBoxLocale();
    	// The combo holds ILocale objects while the node stores a language id string; the
    	// converter maps each way through the language manager.
    	addSynchro(getLanguageIdNode().createSynchro(getComponent().getLanguageComboBox(), "selectedItem", new Converter<String, ILocale>() {
			
			@Override
			public ILocale convertForward(String languageId) {
				return GekkoUtil.getApplication().getLangManager().getLocale(languageId);
			}
			
			@Override
			public String convertReverse(ILocale locale) {
				return locale.getLanguageId();
			}
		}));

    	// Text fields show formatted copies of the date, time and timezone; they are edited
    	// through the popups, not typed in.
    	addSynchro(getDateFormattedNode().createSynchro(getComponent().getDateControlField(), "text"));
    	addSynchro(getTimeFormattedNode().createSynchro(getComponent().getTimeControlField(), "text"));
    	addSynchro(getTimeModeNode().createSynchro(getComponent().getTimeModeSelector(), "selectedItem"));
    	addSynchro(getTimezoneFormattedNode().createSynchro(getComponent().getTimezoneControlField(), "text"));

		// The buttons publish these topics, which the subscriber methods below handle by opening a
		// popup.
		addAction("Home_GeneralSettings_TimeSettingsPopup", getComponent().getTimeControlButton());
		addAction("Home_GeneralSettings_DateSettingsPopup", getComponent().getDateControlButton());
		addAction("Home_GeneralSettings_TimezoneSettingsPopup", getComponent().getTimezoneControlButton());
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_DateSettingsPopup")
    public void onLocalisationDateControl(String topic, Object data){
    	getFrameImpact().putPanel(getComponent().getDateControlPopup());
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_TimeSettingsPopup")
    public void onLocalisationTimeControl(String topic, Object data){
    	getFrameImpact().putPanel(getComponent().getTimeControlPopup());
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_TimezoneSettingsPopup")
    public void onLocalisationTimezoneControl(String topic, Object data){
    	getFrameImpact().putPanel(getComponent().getTimezoneControlPopup());
    }

    /**
     * Initialize the combo box for the languages management
     */
	private void initCBoxLocale() {
        // Filled before the language synchronization in install is created, so the stored language
        // can be selected in the combo.
        final DefaultComboBoxModel<ILocale> model = new DefaultComboBoxModel<ILocale>();
        for (ILocale locale : GekkoUtil.getApplication().getLangManager().getAvailableLocale()) {
            model.addElement(locale);
        }
        getComponent().getLanguageComboBox().setModel(model);

        // Preselects the combo entry that matches the language id stored in the preferences.
        getComponent().getLanguageComboBox().setSelectedItem(
        		GekkoUtil.getApplication().getLangManager().getLocale(
        				getContext().getPreferencesNode().getLanguageIdNode().getValue()));
    }

	@Override
	protected void preInitModel() { }
	
    private AComputeNode<String> getDateFormattedNode() {
    	if(dateFormattedNode == null){
    		dateFormattedNode = new AComputeNode<String>(String.class) {

    			@Override
    			protected String computePropertyValue() {
    				// Day and month are padded to two digits; day 5 and month 3 give "05/03/"
    				// followed by the year.
    				String formatted = String.format("%02d/", getDateNode().getDayNode().getValue());
    				formatted  += String.format("%02d/", getDateNode().getMonthNode().getValue());
    				formatted  += String.format("%02d", getDateNode().getYearNode().getValue());
    				return formatted;
    			}
    		};
    		dateFormattedNode.addDependency(getDateNode().getDayNode());
    		dateFormattedNode.addDependency(getDateNode().getMonthNode());
    		dateFormattedNode.addDependency(getDateNode().getYearNode());
    	}
    	return dateFormattedNode;
    }

    @SuppressWarnings("boxing")
	private AComputeNode<String> getTimeFormattedNode() {
    	if(timeFormattedNode == null){
    		timeFormattedNode = new AComputeNode<String>(String.class) {

    			@Override
    			protected String computePropertyValue() {
    				// Read from the hardware date and time info, not from the preferences.
    				int hour = getTimeNode().getHourNode().getValue();
    				String formatted;
    				String AMPM;
    				// In 24-hour mode the hour is printed as is, with no suffix.
    				if(getTimeModeNode().getValue() == EnumTimeMode.H_24){
    					formatted = String.format("%02d:", hour);
    					AMPM = "";
    				}else{
    					// Hours 12 to 23 get PM and hours 0 to 11 get AM.
    					if(hour > 11){
							AMPM = "PM";
    					}else{
							AMPM = "AM";
						}
						// Maps 0 and 12 to 12 and 13 to 1, so 0:05 becomes "12:05 AM" and 13:30
						// becomes "01:30 PM".
						hour = hour % 12;
						if(hour == 0){
							hour = 12;
						}
						formatted = String.format("%02d:", hour);
    				}
    				// The format always adds a space after the minutes; in 24-hour mode the suffix
    				// is empty, so 13:30 gives "13:30 ".
    				formatted  += String.format("%02d ", getTimeNode().getMinuteNode().getValue());
    				formatted  += AMPM;
    				return formatted;
    			}
    		};
    		timeFormattedNode.addDependency(getTimeNode().getHourNode());
    		timeFormattedNode.addDependency(getTimeNode().getMinuteNode());
    		// The time mode is a dependency too, so switching between 12 and 24 hours reformats
    		// the text.
    		timeFormattedNode.addDependency(getTimeModeNode());
    	}
    	return timeFormattedNode;
    }

    private AComputeNode<String> getTimezoneFormattedNode() {
    	if(timezoneFormattedNode == null){
    		timezoneFormattedNode = new AComputeNode<String>(String.class) {

    			@Override
    			protected String computePropertyValue() {
    				// Both ids resolve to localized bundle names, joined as "group / timezone".
    				String formatted = resourceBundle.getString(LangUtils.getBundleKey((TimezoneGroup) getPreferencesNode().getTimezoneGroupFromIDNode().getValue()));
    				formatted  += " / " + resourceBundle.getString(LangUtils.getBundleKey((Timezone) getPreferencesNode().getTimezoneFromIDNode().getValue()));
    				return formatted;
    			}
    		};
    		// Registered on the timezone group node, so a change to the group triggers
    		// recomputation.
    		timezoneFormattedNode.addDependency(getPreferencesNode().getTimezoneGroupFromIDNode());
    	}
    	return timezoneFormattedNode;
    }


    
    private StringPropertyNode getLanguageIdNode() {
        return getContext().getPreferencesNode().getLanguageIdNode();
    }
    
    private DateNode getDateNode(){
    	return getContext().getHardwareInfoNode().getDateTimeInfoNode().getDateNode();
    }

    private TimeNode getTimeNode(){
    	return getContext().getHardwareInfoNode().getDateTimeInfoNode().getTimeNode();
    }

    private PreferencesNode getPreferencesNode() {
        return getContext().getPreferencesNode();
    }
    private EnumTimeModeNode getTimeModeNode() {
        return getContext().getPreferencesNode().getEnumTimeModeNode();
    }

	@Override
	protected PreferencesContext createContext() {
		// Takes the parent settings presenter's context, the same one used by the parameters
		// panel.
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class).getContext();
	}
}
