/*
 * Shows a popup where the user picks a timezone group and then a timezone from two combo boxes.
 * Each time a group is chosen, the timezone combo gets a new model holding only that group's
 * zones. Whenever the popup is entered, local nodes are loaded from the preferences. Validating
 * writes the chosen timezone ID into the preferences, shifts the hour offset by the difference in
 * UTC hours, applies the new date and time, and closes the popup. Cancel only closes the popup.
 */
package fr.pelnenia.impact.presenter.accueil;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinDef;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TimezoneGroupNode;
import fr.pelnenia.impact.core.node.model.TimezoneNode;
import fr.pelnenia.impact.gui.accueil.UiTimezoneControlPopup;
import fr.pelnenia.impact.gui.tools.ImpactSortableComboBoxModel;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;
import fr.pelnenia.impact.uimodel.Timezones;
import fr.m2m.resources.IResourceBundle;

import java.util.Comparator;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiTimezoneControlPopupPr extends AContextPresenter<UiTimezoneControlPopup, PreferencesContext> {
		
	/**
	 * Both comparators read from this bundle, so sort order follows the current language's
	 * strings.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	private Timezones timezones;
	private TimezoneGroupNode localTimezoneGroupNode;
	private TimezoneNode localTimezoneNode;	
	private int timeGap;
	private boolean isSystemFr;
	

	public UiTimezoneControlPopupPr(UiTimezoneControlPopup component) {
		super(component);
	}

	/**
	 * Orders timezones by total UTC offset in minutes, for example 5h30 gives 5*60+30 = 330, which
	 * sorts after 5h00 at 300. Equal offsets are ordered by localized name, ignoring case.
	 */
	private static final Comparator<Timezone> timezoneComparator = new Comparator<Timezone>() {
		@Override
		public int compare(Timezone o1, Timezone o2) {
			int offset1 = o1.getUtcHour() * 60 + o1.getUtcMinute() ;
			int offset2 = o2.getUtcHour() * 60 + o2.getUtcMinute() ;
			if (offset1 == offset2) {
				return resourceBundle.getString(LangUtils.getBundleKey(o1)).compareToIgnoreCase(
						resourceBundle.getString(LangUtils.getBundleKey(o2)));
			} else if (offset1 > offset2) {
				return 1;
			}
			return -1;
		}
	};
	
	/**
	 * Groups have no offset, so they are sorted only by localized name, ignoring case.
	 */
	private static final Comparator<TimezoneGroup> timezoneGroupComparator = new Comparator<TimezoneGroup>() {
		@Override
		public int compare(TimezoneGroup o1, TimezoneGroup o2) {
			return resourceBundle.getString(LangUtils.getBundleKey(o1)).compareToIgnoreCase(
					resourceBundle.getString(LangUtils.getBundleKey(o2)));
		}
	};
	
	private static ImpactSortableComboBoxModel<TimezoneGroup> createTimezoneGroupModel(Timezones timezones){
		ImpactSortableComboBoxModel<TimezoneGroup> timezoneGroupModel = new ImpactSortableComboBoxModel<>(timezoneGroupComparator);
		fillTimezoneGroupModel(timezoneGroupModel,timezones);
		
		return timezoneGroupModel;
	}
	
	/**
	 * Returns a new model on every call; both install and the group-to-model converter use it.
	 */
	private static ImpactSortableComboBoxModel<Timezone> createTimezoneModel(TimezoneGroup tzGroup){
		ImpactSortableComboBoxModel<Timezone> timeModel = new ImpactSortableComboBoxModel<>(timezoneComparator);
		fillTimezoneModel(timeModel, tzGroup);
		
		return timeModel;
	}
	
	private static void fillTimezoneGroupModel(ImpactSortableComboBoxModel<TimezoneGroup> model, Timezones timezones){
		for (TimezoneGroup tzGroup : timezones.getTimezoneGroup()) {
			model.addElement(tzGroup);
		}
	}
	
	private static void fillTimezoneModel(ImpactSortableComboBoxModel<Timezone> model, TimezoneGroup tzGroup){
		for (Timezone tz : tzGroup.getTimezone()) {
			model.addElement(tz);
		}
		
	}
	
	
	@Override
	public void install() {
		super.install();
		
		//remplissage du model timezone group pour la combobox group
		ImpactSortableComboBoxModel<TimezoneGroup> modelGroup = createTimezoneGroupModel(getTimezones());
		// The group combo gets its full model before the synchros below are added.
		getComponent().getCbTimezoneGroup().setModel(modelGroup);
	
		// remplissage du model timezone pour la combobox timezone
		getComponent().getCbTimezone().setModel(createTimezoneModel(getLocalTimezoneGroupNode().getValue()));
		
		// enregistre les differents boutons d'action pour la fenetre pop-up UiTimezoneControlPopup		
		addAction("Home_GeneralSettings_TimezoneSettingsPopup_Validate",getComponent().getBtnValider());
		addAction("Home_GeneralSettings_TimezoneSettingsPopup_Cancel",getComponent().getBtnAnnuler());
		
		//synchronisation bidirectionnelle du noeud locale de timezonegroup avec l'élément sélectionné de la JComboBox des timezoneGroup
		addSynchro(getLocalTimezoneGroupNode().createSynchro(getComponent().getCbTimezoneGroup(),"selectedItem"));
		
		//synchronisation unidirectionnelle du noeud locale de timezonegroup avec le model des timezone de la JComboBox timezone
		addSynchro(getLocalTimezoneGroupNode().createUniSynchro(getComponent().getCbTimezone(),"model",new AForwardConverterWithNullSource<TimezoneGroup, ImpactSortableComboBoxModel<Timezone>>() {

			@Override
			public ImpactSortableComboBoxModel<Timezone> getValueIfSourceNull() {
				// A null group gives a null model rather than a model built from a missing group.
				return null;
			}

			@Override
			public ImpactSortableComboBoxModel<Timezone> convertForward(TimezoneGroup group) {
				
				// Each group change swaps in a fresh model for that group, and the timezone
				// synchro that follows then drives the selection within it.
				return createTimezoneModel(group);
			}
		}));
		
		//synchronisation bidirectionnelle du noeud locale de timezone avec l'élément sélectionné de la JComboBox des timezone
		addSynchro(getLocalTimezoneNode().createSynchro(getComponent().getCbTimezone(), "selectedItem"));
		
		//détecte si la langue par défaut du système est le français (LCID 1036); kernel32 only on Windows
		Kernel32 kernel32 = com.sun.jna.Platform.isWindows() ? Kernel32.INSTANCE : null;
		// Off Windows the LCID stays null, so isSystemFr is false.
		WinDef.LCID lcid = kernel32 == null ? null : kernel32.GetSystemDefaultLCID();
		isSystemFr = (lcid != null && lcid.intValue() == 1036);	

	}

	/**
	 * Only whole UTC hours are used; UTC minutes are ignored. Example: current zone UTC+1, chosen
	 * UTC+3, stored hour offset 2 gives a new offset of 2 + (3 - 1) = 4.
	 */
	@EventTopicSubscriber(topic = "Home_GeneralSettings_TimezoneSettingsPopup_Validate")
	public void onTimezoneControlPopupValidate(String topic, Object data) {
		

		//changement du offset pour changement du fuseau horaire
		int tzSet=getLocalTimezoneNode().getValue().getUtcHour();
		// This is read before the timezone ID is replaced below, so it still reflects the timezone
		// in force before this validation.
		int tzSys=getTimezoneFromIDNode().getValue().getUtcHour();
		getContext().getPreferencesNode().getTimezoneIDNode().setValue(getLocalTimezoneNode().getValue().getIdTZ());
		IntegerPropertyNode mnOffNode = getContext().getPreferencesNode().getTimeMnOffsetNode();
		IntegerPropertyNode hrOffNode = getContext().getPreferencesNode().getTimeHrOffsetNode();
		// The old offset is captured before the node is overwritten on the next line.
		int hrOff = hrOffNode.getValue();
		getContext().getPreferencesNode().getTimeHrOffsetNode().setValue(hrOff + (tzSet-tzSys));
		// The hour node is read again here, so the new offset is passed; the minute offset is
		// passed unchanged.
		GekkoUtil.getApplication().updateDateTime(hrOffNode.getValue(), mnOffNode.getValue());
		
		getFrameImpact().removePanel(getComponent());
		
	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_TimezoneSettingsPopup_Cancel")
	public void onTimezoneControlPopupCancel(String topic, UiTimezoneControlPopupPr data) {
		// Nothing is written to the preferences; the next entryRoutine reloads the local nodes, so
		// unvalidated choices are discarded.
		getFrameImpact().removePanel(getComponent());
	}
		

	@Override
	protected PreferencesContext createContext() {
		
		// Borrows the context of the system preferences presenter, so this popup reads and writes
		// that presenter's PreferencesNode.
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(),
				UiPrefSystemPr.class).getContext();
	}

	@Override
	protected void preInitModel() {
		
	}
	
	private IRONode<Timezone> getTimezoneFromIDNode(){
		return getContext().getPreferencesNode().getTimezoneFromIDNode();
	}
	
	private IRONode<TimezoneGroup> getTimezoneGroupFromIDNode(){
		return getContext().getPreferencesNode().getTimezoneGroupFromIDNode();
	}
	
	/**
	 * Created lazily with no parent, this node holds the popup's own selection until validation
	 * copies it into the preferences.
	 */
	private TimezoneNode getLocalTimezoneNode(){
		if(localTimezoneNode == null){
			localTimezoneNode = (TimezoneNode) NodeFactory.getInstance().createPropertyNode(null, null, Timezone.class);
		}
		return localTimezoneNode;
	}
	
	private TimezoneGroupNode getLocalTimezoneGroupNode(){
		if(localTimezoneGroupNode == null){
			localTimezoneGroupNode = (TimezoneGroupNode) NodeFactory.getInstance().createPropertyNode(null, null, TimezoneGroup.class);
		}
		return localTimezoneGroupNode;
	}


	/**
	 * Cached on first use; later values of the timezones node are not picked up.
	 */
	private Timezones getTimezones(){
		if(timezones == null){
			timezones = (Timezones) getContext().getPreferencesNode().getTimezonesNode().getValue();
		}
		return timezones;
	}
	
	/**
	 * Both models are re-sorted because their comparators use localized names, which change with
	 * the language.
	 */
	@Override
	public void updateI18n() {
		((ImpactSortableComboBoxModel<?>) getComponent().getCbTimezone().getModel()).sort();
		((ImpactSortableComboBoxModel<?>) getComponent().getCbTimezoneGroup().getModel()).sort();
		
	}
	
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// The group is set before the timezone, so the timezone combo's model is rebuilt for that
		// group before its selection is applied.
		getLocalTimezoneGroupNode().setValue(getTimezoneGroupFromIDNode().getValue());
		getLocalTimezoneNode().setValue(getTimezoneFromIDNode().getValue());
		Timezone tz = getLocalTimezoneNode().getValue();
		// Stores the negated UTC offset in minutes; for example UTC+2:00 gives -120.
		timeGap = ((tz.getUtcHour() * 60 + tz.getUtcMinute()) * -1) ;
	}

}
