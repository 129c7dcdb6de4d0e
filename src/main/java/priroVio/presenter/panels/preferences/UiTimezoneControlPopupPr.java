/*
 * Presenter for a popup that selects a time zone in two combos, a group and then a zone within it.
 * Both combos use sortable models ordered by localized names, and zones are ordered first by their
 * UTC offset. Selecting a group rebuilds the zone combo's model from that group. On validate, the
 * zone ID is stored, and the zone's offset relative to the system default zone is written as hour
 * and minute clock offsets to the preferences.
 */
package priroVio.presenter.panels.preferences;

import priroVio.gui.panels.preferences.UiTimezoneControlPopup;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TimezoneGroupNode;
import fr.pelnenia.impact.core.node.model.TimezoneNode;
import fr.pelnenia.impact.gui.tools.ImpactSortableComboBoxModel;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;
import fr.pelnenia.impact.uimodel.Timezones;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Comparator;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiTimezoneControlPopupPr extends ACVContextPresenter<UiTimezoneControlPopup, PreferencesContext> {

	/**
	 * Loaded once from the preferences on first use and cached for the life of the presenter.
	 */
	private Timezones timezones;
	private TimezoneGroupNode localTimezoneGroupNode;
	private TimezoneNode localTimezoneNode;

	public UiTimezoneControlPopupPr(UiTimezoneControlPopup component) {
		super(component);
	}

	// //////////////////////////////
	// CHRONOLOGY TOOLS
	// //////////////////////////////
	private static final Comparator<Timezone> timezoneComparator = new Comparator<Timezone>() {
		@Override
		public int compare(Timezone o1, Timezone o2) {
			// Offsets are compared in minutes, so UTC+5:30 becomes 330 and sorts after UTC+5:00,
			// which is 300.
			int offset1 = o1.getUtcHour() * 60 + o1.getUtcMinute();
			int offset2 = o2.getUtcHour() * 60 + o2.getUtcMinute();
			if (offset1 == offset2) {
				// Zones with equal offsets are ordered by their localized name, ignoring case.
				return getBundle().getString(CVLangUtils.getBundleKey(o1)).compareToIgnoreCase(getBundle().getString(CVLangUtils.getBundleKey(o2)));
			} else if (offset1 > offset2) {
				return 1;
			}
				return -1;
		}
	};

	/**
	 * Groups are ordered only by localized name.
	 */
	private static final Comparator<TimezoneGroup> timezoneGroupComparator = new Comparator<TimezoneGroup>() {
		@Override
		public int compare(TimezoneGroup o1, TimezoneGroup o2) {
			return getBundle().getString(CVLangUtils.getBundleKey(o1)).compareToIgnoreCase(getBundle().getString(CVLangUtils.getBundleKey(o2)));
		}
	};

	// //////////////////////////////
	// GUI TOOLS
	// //////////////////////////////
	private static ImpactSortableComboBoxModel<TimezoneGroup> createTimezoneGroupModel(Timezones timezones) {
		ImpactSortableComboBoxModel<TimezoneGroup> timezoneGroupModel = new ImpactSortableComboBoxModel<TimezoneGroup>(timezoneGroupComparator);
		fillTimezoneGroupModel(timezoneGroupModel, timezones);
		return timezoneGroupModel;
	}

	private static ImpactSortableComboBoxModel<Timezone> createTimezoneModel(TimezoneGroup tzGroup) {
		ImpactSortableComboBoxModel<Timezone> timeModel = new ImpactSortableComboBoxModel<Timezone>(timezoneComparator);
		fillTimezoneModel(timeModel, tzGroup);
		return timeModel;
	}

	private static void fillTimezoneGroupModel(ImpactSortableComboBoxModel<TimezoneGroup> model, Timezones timezones) {
		for (TimezoneGroup tzGroup : timezones.getTimezoneGroup()) {
			model.addElement(tzGroup);
		}
	}

	private static void fillTimezoneModel(ImpactSortableComboBoxModel<Timezone> model, TimezoneGroup tzGroup) {
		for (Timezone tz : tzGroup.getTimezone()) {
			model.addElement(tz);
		}
	}

	@Override
	public void install() {
		super.install();

		// Model
		ImpactSortableComboBoxModel<TimezoneGroup> modelGroup = createTimezoneGroupModel(getTimezones());
		getComponent().getCbTimezoneGroup().setListModel(modelGroup);
		// The initial zone model is built from the group held in the local node when install runs.
		getComponent().getCbTimezone().setListModel(createTimezoneModel(getLocalTimezoneGroupNode().getValue()));

		addAction("Home_GeneralSettings_TimezoneSettingsPopup_Validate", getComponent().getBtnOk());
		addAction("Home_GeneralSettings_TimezoneSettingsPopup_Cancel", getComponent().getBtnCancel());

		addSynchro(getLocalTimezoneGroupNode().createSynchro(getComponent().getCbTimezoneGroup(), "selectedItem"));
		// Every group selection replaces the zone combo's whole list model with the zones of that
		// group. A null group yields a null model.
		addSynchro(getLocalTimezoneGroupNode().createUniSynchro(getComponent().getCbTimezone(), "listModel", new AForwardConverterWithNullSource<TimezoneGroup, ImpactSortableComboBoxModel<Timezone>>() {

			@Override
			public ImpactSortableComboBoxModel<Timezone> getValueIfSourceNull() {
				return null;
			}

			@Override
			public ImpactSortableComboBoxModel<Timezone> convertForward(TimezoneGroup group) {
				return createTimezoneModel(group);
			}
		}));

		addSynchro(getLocalTimezoneNode().createSynchro(getComponent().getCbTimezone(), "selectedItem"));
	}

	// //////////////////////////////
	// ACTIONS
	// //////////////////////////////
	@EventTopicSubscriber(topic = "Home_GeneralSettings_TimezoneSettingsPopup_Validate")
	public void onTimezoneControlPopupValidate(String topic, Object data) {
		
		// Stores the zone ID in the preferences. This step requires a zone to be selected.
		getContext().getPreferencesNode().getTimezoneIDNode().setValue(this.getLocalTimezoneNode().getValue().getIdTZ());
		//Mettre à jour l'offset d'horloge pour la timezone
		int utcOffset = ZonedDateTime.now( ZoneId.systemDefault() ).getOffset().getTotalSeconds();
		// Converts the system offset from seconds to minutes.
		utcOffset /= 60;
		// Example: the selected zone is UTC+2:00, which is 120 minutes, and the system zone is
		// UTC+1:00, which is 60. The total is 60 minutes, giving 1 hour and 0 minutes.
		int totalOffset = this.getLocalTimezoneNode().getValue().getUtcHour() * 60 + this.getLocalTimezoneNode().getValue().getUtcMinute() - utcOffset;
		int hourOffset = totalOffset / 60;
		// Java division and remainder truncate toward zero, so -90 minutes splits into -1 hour and
		// -30 minutes, with both parts keeping the same sign.
		int minuteOffset = totalOffset % 60;
		getContext().getPreferencesNode().getTimeHrOffsetNode().setValue(hourOffset);
		getContext().getPreferencesNode().getTimeMnOffsetNode().setValue(minuteOffset);
		// The same offsets are also written to the global context's preferences node, which may be
		// a separate node from the context used by this popup.
		DefaultContext.getGlobalContext().getPreferencesNode().getTimeHrOffsetNode().setValue(hourOffset);
		DefaultContext.getGlobalContext().getPreferencesNode().getTimeMnOffsetNode().setValue(minuteOffset);
		
		GekkoUtil.getApplication().updateDateTime(hourOffset, minuteOffset);
		

		getFrameImpact().removePanel(getComponent());

	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_TimezoneSettingsPopup_Cancel")
	public void onTimezoneControlPopupCancel(String topic, UiTimezoneControlPopupPr data) {
		getFrameImpact().removePanel(getComponent());
	}

	// //////////////////////////////
	// MODEL
	// //////////////////////////////
	private IRONode<Timezone> getTimezoneFromIDNode() {
		// Read-only nodes that resolve the stored timezone ID to its zone and its group.
		return getContext().getPreferencesNode().getTimezoneFromIDNode();
	}

	private IRONode<TimezoneGroup> getTimezoneGroupFromIDNode() {
		return getContext().getPreferencesNode().getTimezoneGroupFromIDNode();
	}

	private TimezoneNode getLocalTimezoneNode() {
		if (localTimezoneNode == null) {
			// Local nodes hold the selection while the popup is open, so the preferences change
			// only on validate.
			localTimezoneNode = (TimezoneNode) NodeFactory.getInstance().createPropertyNode(null, null, Timezone.class);
		}

		return localTimezoneNode;
	}

	private TimezoneGroupNode getLocalTimezoneGroupNode() {
		if (localTimezoneGroupNode == null) {
			localTimezoneGroupNode = (TimezoneGroupNode) NodeFactory.getInstance().createPropertyNode(null, null, TimezoneGroup.class);
		}

		return localTimezoneGroupNode;
	}

	@Override
	public PreferencesContext createContext() {
		return getPresenter(UiPrefSystemPr.class).getContext();
	}

	
	private Timezones getTimezones() {
		if (timezones == null) {
			timezones = getContext().getPreferencesNode().getTimezonesNode().getValue();
		}
		return timezones;
	}

	/**
	 * Both comparators use localized names, so the models are re-sorted when the language changes.
	 */
	@Override
	public void updateI18n() {
		((ImpactSortableComboBoxModel<Timezone>) getComponent().getCbTimezone().getListModel()).sort();
		((ImpactSortableComboBoxModel<TimezoneGroup>) getComponent().getCbTimezoneGroup().getListModel()).sort();
	}

	@Override
	protected void preInitModel() {

	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		
		// Each entry resets the selection to the zone and group saved in the preferences,
		// discarding any earlier unconfirmed choice.
		getLocalTimezoneGroupNode().setValue(getTimezoneGroupFromIDNode().getValue());
		getLocalTimezoneNode().setValue(getTimezoneFromIDNode().getValue());
	}
}
