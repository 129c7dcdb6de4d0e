/*
 * Connects the TOFD tools settings popup to a TofdToolsSettingsContext, so that the popup's
 * combos, depth fields and PCS field stay in step with the context's nodes. install binds each
 * widget property to a context node or to one of the nodes built here, either both ways or one
 * way. Each derived node is created on the first call to its getter and cached in a field, and
 * recomputes from the context nodes it depends on. The OK and Cancel buttons publish event topics.
 * Their handlers validate or undo the context before closing the popup.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiTofdToolsSettingsPopup;
import priroVio.gui.editionBars.UiTofdToolsSettingsPopup.EnumDetection;
import priroVio.gui.editionBars.UiTofdToolsSettingsPopup.EnumPhase;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.TofdToolsSettingsContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.LambdaConverter;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;

import java.util.EnumSet;
import java.util.Set;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Acts as the master presenter of the popup. Its context is built from the context of the TOFD
 * tools edition bar presenter.
 */
public class UiTofdToolsSettingsPopupPr extends ACVContextPresenter<UiTofdToolsSettingsPopup, TofdToolsSettingsContext> {

	/**
	 * Each cached node below starts null and is built once by its getter, so every binding made in
	 * install shares the same instance.
	 */
	private INode<EnumDetection> detectionNode;
	private INode<EnumPhase> phaseNode;
	private IRONode<Boolean> detectionEnabledNode;
	private IRONode<Set<EnumDetection>> availableDetectionsNode;
	private IRONode<Boolean> phaseEnabledNode;
	private IRONode<Set<EnumPhase>> availablePhasesNode;
	private IRONode<Boolean> depth1VisibleNode;
	private IRONode<Boolean> depth2VisibleNode;
	private IRONode<Boolean> pcsVisibleNode;
	private IRONode<Boolean> pcsEnabledNode;

	/**
	 * Only passes the popup to the base presenter. Bindings are made later, in install, not here.
	 */
	public UiTofdToolsSettingsPopupPr(UiTofdToolsSettingsPopup component) {
		super(component);
	}

	/********************************************************************************************************************************
	 * INITIALISATION
	 ********************************************************************************************************************************/

	@Override
	public void install()
	{
		// ComboBox
		addSynchro(getContext().getTofdToolModeNode().createSynchro(getComponent().getModeSelector(), "selectedItem"));
		// The calibration type combo is shown only while the tool mode is CALIBRATION. A null mode
		// compares unequal here, so it hides the combo.
		addSynchro(getContext().getTofdToolModeNode().createUniSynchro(getComponent().getCalibrationTypeCombo(), "visible", new AForwardConverterWithNullSource<EnumTofdToolMode, Boolean>() {
			@Override
			public Boolean convertForward(EnumTofdToolMode tofdToolMode) {
				return tofdToolMode == EnumTofdToolMode.CALIBRATION;
			}
		}));
		// The combo's selected item and the context's calibration type are bound both ways, so
		// picking an item writes the context node.
		addSynchro(getContext().getTofdCalibrationTypeNode().createSynchro(getComponent().getCalibrationTypeCombo(), "selectedItem"));

		// This works like the calibration combo: the straightening type combo is shown only in
		// STRAIGHTENING mode.
		addSynchro(getContext().getTofdToolModeNode().createUniSynchro(getComponent().getStraighteningTypeCombo(), "visible", new AForwardConverterWithNullSource<EnumTofdToolMode, Boolean>() {
			@Override
			public Boolean convertForward(EnumTofdToolMode tofdToolMode) {
				return tofdToolMode == EnumTofdToolMode.STRAIGHTENING;
			}
		}));
		addSynchro(getContext().getTofdStraighteningTypeNode().createSynchro(getComponent().getStraighteningTypeCombo(), "selectedItem"));
		// The activated flag goes through an inverting converter, so the straightening type can be
		// edited only while the tool is not activated.
		addSynchro(getContext().getActivatedNode().createUniSynchro(getComponent().getStraighteningTypeCombo(), "enabled", new ForwardBooleanInvertionConverter()));

		// For detection and phase, each combo gets its enabled state, a two-way selected item and
		// its list of allowed values from the derived nodes defined below.
		addSynchro(getDetectionEnabledNode().createUniSynchro(getComponent().getDetectionCombo(), "enabled"));
		addSynchro(getDetectionNode().createSynchro(getComponent().getDetectionCombo(), "selectedItem"));
		addSynchro(getAvailableDetectionsNode().createUniSynchro(getComponent().getDetectionCombo(), "availableValues"));

		addSynchro(getPhaseEnabledNode().createUniSynchro(getComponent().getPhaseCombo(), "enabled"));
		addSynchro(getPhaseNode().createSynchro(getComponent().getPhaseCombo(), "selectedItem"));
		addSynchro(getAvailablePhasesNode().createUniSynchro(getComponent().getPhaseCombo(), "availableValues"));

		// Depths and PCS
		addSynchro(getDepth1VisibleNode().createUniSynchro(getComponent().getDepth1Label(), "visible"));
		addSynchro(getDepth1VisibleNode().createUniSynchro(getComponent().getDepth1Field(), "visible"));
		addSynchro(getDepth1VisibleNode().createUniSynchro(getComponent().getDepth1UnitLabel(), "visible"));
		// The field's value is bound both ways to the node that createMmInchNode builds around the
		// context's depth 1 node. The unit label next to it follows the global distance unit
		// preference.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getDepth1Node(), 2, 3).createSynchro(getComponent().getDepth1Field(), "value"));
		addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getDepth1UnitLabel(), "value"));

		// Depth 2 has the same three visibility bindings as depth 1, but its visibility node also
		// depends on the calibration type.
		addSynchro(getDepth2VisibleNode().createUniSynchro(getComponent().getDepth2Label(), "visible"));
		addSynchro(getDepth2VisibleNode().createUniSynchro(getComponent().getDepth2Field(), "visible"));
		addSynchro(getDepth2VisibleNode().createUniSynchro(getComponent().getDepth2UnitLabel(), "visible"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getDepth2Node(), 2, 3).createSynchro(getComponent().getDepth2Field(), "value"));
		addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getDepth2UnitLabel(), "value"));

		addSynchro(getPcsVisibleNode().createUniSynchro(getComponent().getPcsLabel(), "visible"));
		addSynchro(getPcsVisibleNode().createUniSynchro(getComponent().getPcsField(), "visible"));
		addSynchro(getPcsVisibleNode().createUniSynchro(getComponent().getPcsUnitLabel(), "visible"));
		// The PCS field can be visible yet read-only. Its enabled state comes from the calibration
		// type and is separate from its visibility.
		addSynchro(getPcsEnabledNode().createUniSynchro(getComponent().getPcsField(), "enabled"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getPCSNode(), 2, 3).createSynchro(getComponent().getPcsField(), "value"));
		addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getPcsUnitLabel(), "value"));

		// Buttons
		addAction("Analysis_TofdToolsEdition_Settings_Validate", getComponent().getBtnOk());
		// Each button is tied to an event topic, and the handlers at the end of this class
		// subscribe to those same topics.
		addAction("Analysis_TofdToolsEdition_Settings_Cancel", getComponent().getBtnCancel());
	}

	/********************************************************************************************************************************
	 * MODEL
	 ********************************************************************************************************************************/

	/**
	 *  This node is a simple convertedNode that converts between EnumModeDetection and UiTofdToolsSettingsPopup.EnumDetection
	 */
	public INode<EnumDetection> getDetectionNode()
	{
		// The node is built lazily over the context's detection mode node. The converter passed to
		// it is made from EnumDetection::fromMode and EnumDetection::getMode, so the combo works
		// with EnumDetection values while the context stores EnumModeDetection.
		if (detectionNode == null) {
			Converter<EnumModeDetection, UiTofdToolsSettingsPopup.EnumDetection> converter = new LambdaConverter<EnumModeDetection, UiTofdToolsSettingsPopup.EnumDetection>(
					EnumDetection::fromMode, EnumDetection::getMode);
			detectionNode = new ConvertedNode<EnumModeDetection, UiTofdToolsSettingsPopup.EnumDetection>(EnumDetection.class, getContext().getDetectionModeNode(), NodeFactory.getInstance().createExternalNode(converter));
		}
		return detectionNode;
	}

	/**
	 * This node holds no value of its own. It reads and writes the threshold 1 and 2 types through
	 * its property manager, so a phase choice is stored as a pair of threshold types.
	 */
	public INode<EnumPhase> getPhaseNode()
	{
		if (phaseNode == null) {
			phaseNode = new ANode<EnumPhase>(EnumPhase.class) {
				{
					// Registering these five context nodes as dependencies lets the phase be
					// re-read whenever any input of getPropertyValue changes.
					addDependency(getContext().getDetectionModeNode());
					addDependency(getContext().getTofdToolModeNode());
					addDependency(getContext().getTofdCalibrationTypeNode());
					addDependency(getContext().getThreshold1TypeNode());
					addDependency(getContext().getThreshold2TypeNode());
				}

				@Override
				protected IPropertyManager<EnumPhase> createPropertyManager() {
					return new IPropertyManager<EnumPhase>() {

						@Override
						public EnumPhase getPropertyValue() {
							// When no detection mode is set, the phase is NA whatever the
							// thresholds are.
							if (getContext().getDetectionModeNode().getValue() == null)
								return EnumPhase.NA;
							else if (getContext().getTofdToolModeNode().getValue() == EnumTofdToolMode.CALIBRATION && getContext().getTofdCalibrationTypeNode().getValue() == EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS) {
								// In CALIBRATION with WEDGE_DELAY_AND_PCS, the phase comes from
								// both thresholds. For example, POSITIVE with NEGATIVE gives
								// POSITIVE_NEGATIVE, while POSITIVE with POSITIVE gives NA.
								switch (getContext().getThreshold1TypeNode().getValue()) {
								case POSITIVE:
									if (getContext().getThreshold2TypeNode().getValue() == EnumThresholdType.NEGATIVE)
										return EnumPhase.POSITIVE_NEGATIVE;
									return EnumPhase.NA;
								// When threshold 2 is not POSITIVE, execution falls through into
								// the ABSOLUTE case and returns NA. For example, NEGATIVE with
								// NEGATIVE gives NA.
								case NEGATIVE:
									if (getContext().getThreshold2TypeNode().getValue() == EnumThresholdType.POSITIVE)
										return EnumPhase.NEGATIVE_POSITIVE;
								case ABSOLUTE:
									return EnumPhase.NA;
								default:
									throw new UnsupportedOperationException();
								}
							}
							else {
								// Outside wedge-delay-and-PCS calibration, only threshold 1
								// counts. POSITIVE maps to POSITIVE, NEGATIVE to NEGATIVE, and
								// ABSOLUTE to NA.
								switch (getContext().getThreshold1TypeNode().getValue()) {
								case POSITIVE:
									return EnumPhase.POSITIVE;
								case NEGATIVE:
									return EnumPhase.NEGATIVE;
								case ABSOLUTE:
									return EnumPhase.NA;
								default:
									throw new UnsupportedOperationException();
								}
							}
						}

						@Override
						public void setPropertyValue(EnumPhase value) {
							// Writes are ignored while no detection mode is set, which matches the
							// getter returning NA in that state.
							if (getContext().getDetectionModeNode().getValue() != null) {
								switch (value) {
								// Both threshold types are always written as an opposite pair.
								// Selecting POSITIVE stores POSITIVE then NEGATIVE, which reads
								// back as POSITIVE in ordinary mode and as POSITIVE_NEGATIVE in
								// wedge calibration.
								case POSITIVE:
								case POSITIVE_NEGATIVE:
									getContext().getThreshold1TypeNode().setValue(EnumThresholdType.POSITIVE);
									getContext().getThreshold2TypeNode().setValue(EnumThresholdType.NEGATIVE);
									break;
								case NEGATIVE:
								case NEGATIVE_POSITIVE:
									getContext().getThreshold1TypeNode().setValue(EnumThresholdType.NEGATIVE);
									getContext().getThreshold2TypeNode().setValue(EnumThresholdType.POSITIVE);
									break;
								// NA leaves both threshold types unchanged.
								case NA:
									break;
								default:
									throw new UnsupportedOperationException();
								}
							}
						}
					};
				}
			};
		}
		return phaseNode;
	}


	/**
	 *  This node tells if we can change the detection mode
	 */
	public IRONode<Boolean> getDetectionEnabledNode()
	{
		// The node is recomputed from the tool mode and the activated flag. Detection can always
		// be changed in CALIBRATION, but in STRAIGHTENING only while the tool is not activated.
		if (detectionEnabledNode == null) {
			detectionEnabledNode = new AComputeNode<Boolean>(Boolean.class, getContext().getTofdToolModeNode(), getContext().getActivatedNode()) {
				@Override
				protected Boolean computePropertyValue() {
					// Switching on a null tool mode throws NullPointerException, so this
					// computation needs a mode to be set.
					switch (getContext().getTofdToolModeNode().getValue()) {
					case CALIBRATION:
						return true;
					case STRAIGHTENING:
						return !getContext().getActivatedNode().getValue();
					default:
						throw new UnsupportedOperationException();
					}
				}
			};
		}
		return detectionEnabledNode;
	}

	public IRONode<Set<EnumDetection>> getAvailableDetectionsNode()
	{
		if (availableDetectionsNode == null) {
			// The node is built with null in place of a value class, as a generic Set has no
			// single class literal.
			availableDetectionsNode = new AComputeNode<Set<EnumDetection>>(null, getContext().getTofdToolModeNode()) {
				@Override
				protected Set<EnumDetection> computePropertyValue() {
					EnumTofdToolMode tofdToolsMode = getContext().getTofdToolModeNode().getValue();
					// With no tool mode set, the list is empty, so the combo offers no choice.
					if (tofdToolsMode == null)
						return EnumSet.noneOf(EnumDetection.class);
					else
						switch (tofdToolsMode) {
						case CALIBRATION:
							return EnumSet.allOf(EnumDetection.class);
						case STRAIGHTENING:
							// STRAIGHTENING offers every detection except CURSOR. For example, if
							// the enum had four constants, three would be listed.
							return EnumSet.complementOf(EnumSet.of(EnumDetection.CURSOR));
						default:
							throw new UnsupportedOperationException();
						}
				}
			};
		}
		return availableDetectionsNode;
	}

	/**
	 *  Tells if we can change the phase
	 */
	public IRONode<Boolean> getPhaseEnabledNode()
	{
		// The phase can be edited only when a detection mode is set. After that it follows the
		// same tool mode and activation rule as detection.
		if (phaseEnabledNode == null) {
			phaseEnabledNode = new AComputeNode<Boolean>(Boolean.class, getContext().getDetectionModeNode(), getContext().getTofdToolModeNode(), getContext().getActivatedNode()) {
				@Override
				protected Boolean computePropertyValue() {
					if (getContext().getDetectionModeNode().getValue() == null)
						return false;
					switch (getContext().getTofdToolModeNode().getValue()) {
					case CALIBRATION:
						return true;
					case STRAIGHTENING:
						return !getContext().getActivatedNode().getValue();
					default:
						throw new UnsupportedOperationException();
					}
				}
			};
		}
		return phaseEnabledNode;
	}

	public IRONode<Set<EnumPhase>> getAvailablePhasesNode()
	{
		if (availablePhasesNode == null) {
			// Dependencies are added in the initializer here, not passed to the constructor. They
			// are the same inputs that the computation below reads.
			availablePhasesNode = new AComputeNode<Set<EnumPhase>>(null) {
				{
					addDependency(getContext().getTofdToolModeNode());
					addDependency(getContext().getTofdCalibrationTypeNode());
					addDependency(getContext().getDetectionModeNode());
				}
				@Override
				protected Set<EnumPhase> computePropertyValue() {
					// Offering only NA while no detection mode is set matches the NA that the
					// phase node returns in that case.
					if (getContext().getDetectionModeNode().getValue() == null)
						return EnumSet.of(EnumPhase.NA);
					// Wedge-delay-and-PCS calibration offers only the paired phases, so the combo
					// choices match what the phase node's getter can return there.
					if (getContext().getTofdToolModeNode().getValue() == EnumTofdToolMode.CALIBRATION && getContext().getTofdCalibrationTypeNode().getValue() == EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS)
						return EnumSet.of(EnumPhase.POSITIVE_NEGATIVE, EnumPhase.NEGATIVE_POSITIVE);
					return EnumSet.of(EnumPhase.POSITIVE, EnumPhase.NEGATIVE);
				}
			};
		}
		return availablePhasesNode;
	}

	/********************************************************************************************************************************
	 * DEPTHS AND PCS
	 ********************************************************************************************************************************/

	public IRONode<Boolean> getDepth1VisibleNode()
	{
		// Depth 1 is visible only in CALIBRATION mode. Its label, field and unit label all follow
		// this single node.
		if (depth1VisibleNode == null) {
			depth1VisibleNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(getContext().getTofdToolModeNode());
				}
				@Override
				protected Boolean computePropertyValue() {
					return getContext().getTofdToolModeNode().getValue() == EnumTofdToolMode.CALIBRATION;
				}
			};
		}
		return depth1VisibleNode;
	}

	public IRONode<Boolean> getDepth2VisibleNode()
	{
		// Depth 2 needs both CALIBRATION mode and the WEDGE_DELAY_AND_PCS calibration type, so it
		// appears in fewer cases than depth 1.
		if (depth2VisibleNode == null) {
			depth2VisibleNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(getContext().getTofdToolModeNode());
					addDependency(getContext().getTofdCalibrationTypeNode());
				}
				@Override
				protected Boolean computePropertyValue() {
					return getContext().getTofdToolModeNode().getValue() == EnumTofdToolMode.CALIBRATION && getContext().getTofdCalibrationTypeNode().getValue() == EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS;
				}
			};
		}
		return depth2VisibleNode;
	}

	public IRONode<Boolean> getPcsVisibleNode()
	{
		// PCS visibility uses the same rule as depth 1, but kept in its own node.
		if (pcsVisibleNode == null) {
			pcsVisibleNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(getContext().getTofdToolModeNode());
				}
				@Override
				protected Boolean computePropertyValue() {
					return getContext().getTofdToolModeNode().getValue() == EnumTofdToolMode.CALIBRATION;
				}
			};
		}
		return pcsVisibleNode;
	}

	public IRONode<Boolean> getPcsEnabledNode()
	{
		// The PCS value can be edited for every calibration type except WEDGE_DELAY_AND_PCS.
		if (pcsEnabledNode == null) {
			pcsEnabledNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(getContext().getTofdCalibrationTypeNode());
				}
				@Override
				protected Boolean computePropertyValue() {
					return getContext().getTofdCalibrationTypeNode().getValue() != EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS;
				}
			};
		}
		return pcsEnabledNode;
	}

	private EnumUnitNode getDistanceUnitNode()
	{
		// The unit comes from the global preferences, not from this popup's context, so every unit
		// label follows the application-wide distance unit.
		return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();
	}


	/********************************************************************************************************************************
	 * ACTIONS
	 ********************************************************************************************************************************/

	@Override
	public TofdToolsSettingsContext createContext() {
		// The edition bar presenter must already exist and hold a context, because the new context
		// is created from it.
		return new TofdToolsSettingsContext(getEditionBarPresenter().getContext());
	}

	@Override
	public void onSave() {
		// Saving only calls entry on the context. Committing or discarding happens later, in the
		// validate and cancel handlers.
		getContext().entry();
	}

	/**
	 * Handles the topic that the OK button publishes. The context is validated only while the
	 * edition bar presenter is showing, but the popup is removed in every case.
	 */
	@EventTopicSubscriber(topic = "Analysis_TofdToolsEdition_Settings_Validate")
	public void onSoftGateEditionSettingsValidate(String topic, Object data)
	{
		if (getFrameImpact().getUiTofdToolsEditionBar().getPresenter().isPresenterShowing())
			getContext().validate();
		getFrameImpact().removePanel(getComponent());
	}

	/**
	 * Handles the topic that the Cancel button publishes. Undo is guarded by the same showing
	 * check as validate, and the panel is removed either way.
	 */
	@EventTopicSubscriber(topic = "Analysis_TofdToolsEdition_Settings_Cancel")
	public void onSoftGateEditionSettingsCancel(String topic, Object data)
	{
		if (getFrameImpact().getUiTofdToolsEditionBar().getPresenter().isPresenterShowing())
			getContext().undo();
		getFrameImpact().removePanel(getComponent());
	}

	private UiTofdToolsEditionBarPr getEditionBarPresenter()
	{
		// The cast assumes that the UI presenter registered for the edition bar is a
		// UiTofdToolsEditionBarPr. Otherwise a ClassCastException is thrown.
		return (UiTofdToolsEditionBarPr) ACVPresenter.getUiPresenter(getFrameImpact().getUiTofdToolsEditionBar());
	}

	/**
	 * Always returns true, marking this presenter as master.
	 */
	@Override
	protected boolean isMaster() {
		return true;
	}

	/**
	 * Left empty, so no model set-up runs before initialisation.
	 */
	@Override
	protected void preInitModel() {
	}

}
