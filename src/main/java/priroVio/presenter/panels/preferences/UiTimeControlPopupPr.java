/*
 * Presenter for a popup where the user sets the clock time, kept in a 12 or 24 hour display. It
 * edits a private copy of the device time: hour and minute live in a local Time node, always in
 * 24-hour form. A computed display hour feeds the hour field, and a read-only synchro converts
 * what is typed back to 24-hour form. Two listeners keep the AM/PM combo and the 24-hour value
 * consistent with each other. On validate, the difference from the system clock becomes hour and
 * minute offsets stored in the preferences.
 */
package priroVio.presenter.panels.preferences;

import priroVio.gui.panels.preferences.UiTimeControlPopup;
import priroVio.gui.panels.preferences.UiTimeControlPopup.EnumAMPM;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumTimeModeNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.TimeNode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Time;

import java.beans.PropertyChangeEvent;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiTimeControlPopupPr extends ACVContextPresenter<UiTimeControlPopup, PreferencesContext> {

	/**
	 * Both listeners are created lazily on first use and reused, so registering the same getter
	 * twice adds one shared instance.
	 */
	private PresenterPropertyChangeListener localEnumAPPMNodePPCL;
	private PresenterPropertyChangeListener hourNodePPCL;

	/**
	 * Copied from the preferences on creation and again in entryRoutine, so changing the mode here
	 * does not write back to the preferences.
	 */
	private EnumTimeModeNode localEnumTimeModeNode;
	private ANode<EnumAMPM> localEnumAMPMNode;
	private TimeNode localTimeNode;
	/**
	 * Holds the hour as shown in the field: 1 to 12 in 12-hour mode, or the raw 24-hour value
	 * otherwise.
	 */
	private AComputeNode<Integer> localHourNode;

	public UiTimeControlPopupPr(UiTimeControlPopup component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();

		// The topic strings match the @EventTopicSubscriber methods at the end of the class, which
		// is how the OK and Cancel buttons reach them.
		addAction("Home_GeneralSettings_TimeSettingsPopup_Validate", getComponent().getBtnOk());
		addAction("Home_GeneralSettings_TimeSettingsPopup_Cancel", getComponent().getBtnCancel());

		// Minute text field
		addSynchro(getLocalTimeNode().getMinuteNode().createSynchro(getComponent().getFtfMinute(), "value"));

		// Hour text field
		addSynchro(getLocalHourNode().createUniSynchro(getComponent().getFtfHeure(), "value"));
		// The display hour is pushed into the field by the uni-synchro above, and this READ_ONLY
		// synchro carries edits from the field back into the 24-hour hour node.
		addSynchro(new ASynchro(getComponent().getFtfHeure(), "value", getLocalTimeNode().getHourNode(), "value", SynchroStrategy.READ_ONLY, new AForwardConverterWithNullSource<Integer, Integer>() {
			@Override
			public Integer getValueIfSourceNull() {
				// When the field is empty, the hour falls back to the current hardware hour from
				// the context.
				return getContext().getHardwareInfoNode().getDateTimeInfoNode().getTimeNode().getHourNode().getValue();
			}

			@Override
			public Integer convertForward(Integer arg0) {
				// Example in 12-hour mode: 3 PM gives 15 and 12 PM gives 24, which is folded back
				// to 12. 12 AM gives 0, and every other AM hour passes through unchanged.
				if (getLocalEnumAMPMNode().getValue() == EnumAMPM.PM && getLocalEnumTimeModeNode().getValue() == EnumTimeMode.H_12) {
					arg0 = arg0 + 12;
					if (arg0 == 24) {
						arg0 = 12;
					}
				} else if (getLocalEnumAMPMNode().getValue() == EnumAMPM.AM && getLocalEnumTimeModeNode().getValue() == EnumTimeMode.H_12) {
					if (arg0 == 12) {
						arg0 = 0;
					}
				} else if (getLocalEnumTimeModeNode().getValue() == EnumTimeMode.H_24 && arg0 >= 24) {
					// The validator accepts 24 in 24-hour mode, and this line maps it to midnight.
					arg0 = 0;
				}

				return arg0;
			}

		}));
		// Any change to the 24-hour hour or to the display mode re-derives the AM/PM value from
		// the hour.
		getLocalTimeNode().getHourNode().addPropertyChangeListener("value", getHourNodePPCL());
		getLocalEnumTimeModeNode().addPropertyChangeListener("value", getHourNodePPCL());

		// Combo AM/PM
		addSynchro(getLocalEnumAMPMNode().createSynchro(getComponent().getcbAMPM(), "selectedItem"));
		// Choosing AM or PM in the combo recomputes the 24-hour hour from the shown hour, so
		// switching 3 AM to PM turns 3 into 15.
		getLocalEnumAMPMNode().addPropertyChangeListener("value", getLocalEnumAPPMNodePPCL());

		// Combo AMPM visibility
		addSynchro(getLocalEnumTimeModeNode().createUniSynchro(getComponent().getcbAMPM(), "visible", new AForwardConverterWithNullSource<EnumTimeMode, Boolean>() {
			@Override
			public Boolean getValueIfSourceNull() {
				return Boolean.FALSE;
			}

			@Override
			public Boolean convertForward(EnumTimeMode eValue) {
				// The AM/PM combo is shown only outside 24-hour mode. A null mode hides it.
				if (eValue == EnumTimeMode.H_24) {
					return Boolean.FALSE;
				}

				return Boolean.TRUE;
			}
		}));
	}

	private PresenterPropertyChangeListener getLocalEnumAPPMNodePPCL() {
		if (localEnumAPPMNodePPCL == null) {
			localEnumAPPMNodePPCL = new PresenterPropertyChangeListener(this) {

				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					// The recomputation is posted to the Swing event thread instead of running
					// inside the property-change callback.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// determiner l'heure dans le jtxt en fonction de la preference et du combo
							int hourIn24H;
							int hourInFtf = getLocalHourNode().getValue();
							if (getLocalEnumTimeModeNode().getValue() == EnumTimeMode.H_12) {
								if (getLocalEnumAMPMNode().getValue() == EnumAMPM.PM) {
									hourIn24H = hourInFtf + 12;

									if (hourIn24H == 24) {
										hourIn24H = 12;
									}
								} else {
									// The modulo maps 12 AM to 0, while 1 to 11 stay the same.
									hourIn24H = hourInFtf % 12;
								}
							} else {
								hourIn24H = hourInFtf;
							}

							// heure en 24 h
							getLocalTimeNode().getHourNode().setValue(hourIn24H);
						}
					});
				}
			};
		}

		return localEnumAPPMNodePPCL;
	}

	

	// //////////////////////////////
	// LOCAL NODES
	// //////////////////////////////
	private ANode<EnumAMPM> getLocalEnumAMPMNode() {
		if (localEnumAMPMNode == null) {
			localEnumAMPMNode = NodeFactory.getInstance().createExternalNode(EnumAMPM.class);

			// mise a jour du combo AMPM en fonction de l'heure systeme
			if (getLocalTimeNode().getHourNode().getValue() >= 12) {
				localEnumAMPMNode.setValue(EnumAMPM.PM);
			} else {
				localEnumAMPMNode.setValue(EnumAMPM.AM);
			}
		}
		return localEnumAMPMNode;
	}

	private PresenterPropertyChangeListener getHourNodePPCL() {
		if (hourNodePPCL == null) {
			hourNodePPCL = new PresenterPropertyChangeListener(this) {

				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					// Met à jour le combobox de type AM/PM selon l'heure de la noeud TimeNode

					Integer syst24Hour = getLocalTimeNode().getHourNode().getValue();
					// Values outside 0 to 23 leave the AM/PM value unchanged.
					if (syst24Hour >= 0 && syst24Hour <= 11) {
						getLocalEnumAMPMNode().setValue(EnumAMPM.AM);
					} else if (syst24Hour >= 12 && syst24Hour <= 23) {
						getLocalEnumAMPMNode().setValue(EnumAMPM.PM);
					}
				}
			};
		}

		return hourNodePPCL;
	}

	/**
	 * Bounds the hour field from 0 up to 12 or 24 depending on the mode. The dependency on the
	 * mode node lets the limit follow mode changes.
	 */
	private static class HourValidatorNode extends BoundedNumberFieldValidatorNode<Integer> {

		private final EnumTimeModeNode enumTimeModeNode;

		public HourValidatorNode(IRONode<Integer> node, EnumTimeModeNode enumTimeModeNode, IActivity activity) {
			super(node, activity, null);
			this.enumTimeModeNode = enumTimeModeNode;
			addDependency(enumTimeModeNode);
		}

		@Override
		public boolean verify(Integer value) {
			// A null value or missing bounds counts as valid.
			if (value == null || getMinValue() == null || getMaxValue() == null) {
				return true;
			} else {
				return value >= getMinValue() & value <= getMaxValue();
			}
		}

		@Override
		public Integer getMinValue() {
			return 0;
		}

		@Override
		public Integer getMaxValue() {
			if (enumTimeModeNode.getValue() == EnumTimeMode.H_24) {
				return 24;
			} else {
				return 12;
			}
		}

		@Override
		public Integer getResolution() {
			return 1;
		}

		@Override
		public Integer formatValue(Number value) {
			return value.intValue();
		}

		@Override
		public Class<? extends Integer> getClassType() {
			return Integer.class;
		}
	}

	/**
	 * Derives the display hour from the local 24-hour hour and the mode, and recomputes when
	 * either one changes.
	 */
	private static class LocalHourNode extends AComputeNode<Integer> {

		private final TimeNode timeInfoNode;
		private final EnumTimeModeNode enumTimeModeNode;
		private final HourValidatorNode hourValidatorNode;

		public LocalHourNode(IActivity activity, TimeNode dateTimeInfoNode, EnumTimeModeNode enumTimeModeNode,
				ANode<EnumAMPM> enumAMPMNode) {
			super(Integer.class);
			this.timeInfoNode = dateTimeInfoNode;
			this.enumTimeModeNode = enumTimeModeNode;

			addDependency(dateTimeInfoNode.getHourNode());
			addDependency(enumTimeModeNode);
			hourValidatorNode = new HourValidatorNode(this, enumTimeModeNode, activity);
		}

		@Override
		protected Integer computePropertyValue() {
			Integer syst24Hour = timeInfoNode.getHourNode().getValue();
			// Example: 0 gives 0, which becomes 12. 13 gives 1. 12 gives 0, which becomes 12. This
			// value is used only in 12-hour mode.
			Integer affHour = syst24Hour % 12;
			// no zero hours
			if (affHour == 0) {
				affHour = Integer.valueOf(12);
			}

			if (enumTimeModeNode.getValue() == EnumTimeMode.H_12) {
				return affHour;
			} else {
				return syst24Hour;
			}
		}

		@Override
		protected void installTextFieldConstraints(Object target, SynchroStrategy ss, String propertyName,
				boolean withColorSynchro) {
			// Only number-validating targets get the hour validator and the colour feedback bound
			// to their text field. Other targets get no constraints.
			if (target instanceof INumberTextFieldValidator) {
				INumberTextFieldValidator<Integer> numberTextFieldValidator = (INumberTextFieldValidator<Integer>) target;
				numberTextFieldValidator.installPropertyValidator(hourValidatorNode.getValidator());
				hourValidatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
			}
		}
	}

	private AComputeNode<Integer> getLocalHourNode() {
		if (localHourNode == null) {
			localHourNode = new LocalHourNode(this, getLocalTimeNode(), getLocalEnumTimeModeNode(), getLocalEnumAMPMNode());
		}

		return localHourNode;
	}

	// //////////////////////////////
	// MODEL
	// //////////////////////////////
	private EnumTimeModeNode getLocalEnumTimeModeNode() {
		if (localEnumTimeModeNode == null) {
			localEnumTimeModeNode = (EnumTimeModeNode) NodeFactory.getInstance().createPropertyNode(null, null, EnumTimeMode.class);
			localEnumTimeModeNode.setValue(getPreferencesNode().getEnumTimeModeNode().getValue());
		}
		return localEnumTimeModeNode;
	}

	/**
	 * The hardware time is deep-cloned so that editing the hour or minute does not change the
	 * hardware node. The mode is refreshed from the preferences on each entry.
	 */
	@Override
	protected void entryRoutine() {
		// Mise à jour de l'heure presenter avec l'heure de l'appareil
		getLocalTimeNode().setValue(getGlobalContext().getHardwareInfoNode().getDateTimeInfoNode().getTimeNode().getValue().deepClone());
		
		getLocalEnumTimeModeNode().setValue(getPreferencesNode().getEnumTimeModeNode().getValue());
	}

	@Override
	protected void preInitModel() {

	}

	private TimeNode getLocalTimeNode() {
		if (localTimeNode == null) {
			localTimeNode = (TimeNode) NodeFactory.getInstance().createPropertyNode(null, null, Time.class);
		}

		return localTimeNode;
	}

	@Override
	public PreferencesContext createContext() {
		// Reuses the context of the UiPrefSystemPr presenter, so both presenters read the same
		// preferences node.
		return getPresenter(UiPrefSystemPr.class).getContext();
	}

	private PreferencesNode getPreferencesNode() {
		return getGlobalContext().getPreferencesNode();
	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_TimeSettingsPopup_Validate")
	public void onTimeControlPopupValidate(String topic, Object data) {
		// The offsets are set time minus the current system time, per field. Example: setting
		// 14:05 at 13:50 gives +1 hour and -45 minutes.
		Calendar cal = Calendar.getInstance();
		int mnSys = cal.get(Calendar.MINUTE);
		int hrSys = cal.get(Calendar.HOUR_OF_DAY);
		int hrSet = getLocalTimeNode().getHourNode().getValue().intValue();
		int mnSet = getLocalTimeNode().getMinuteNode().getValue().intValue();
		
		Preferences pref = getContext().getPreferencesNode().getValue();
		pref.setTimeHrOffset(hrSet-hrSys);
		pref.setTimeMnOffset(mnSet-mnSys);
		
		// The application clock is updated from the offsets just stored in the preferences object.
		GekkoUtil.getApplication().updateDateTime(pref.getTimeHrOffset(), pref.getTimeMnOffset());

		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_TimeSettingsPopup_Cancel")
	public void onTimeControlPopupCancel(String topic, UiTimeControlPopupPr data) {
		// Cancel closes the popup without touching the preferences, so local edits are discarded.
		getFrameImpact().removePanel(getComponent());
	}

}
