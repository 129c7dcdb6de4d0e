/*
 * Presenter for a TOFD tools settings popup that keeps the popup's widgets in step with a
 * TofdToolsSettingsContext. The context wraps the context of the tools edition bar presenter.
 * install() links each widget property to a context node or to a derived node through synchros.
 * The derived nodes are built lazily by the getters below and recompute from their dependencies:
 * tool mode, calibration type, detection mode, threshold types and the activated flag. Depth and
 * PCS values are shown in the global distance unit. The validate and cancel buttons publish
 * topics; their subscribers either validate or undo the context, then remove the panel.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.context.TofdToolsSettingsContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.MmInchNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.gui.editionBars.UiTofdToolsSettingsPopup;
import fr.pelnenia.impact.gui.editionBars.UiTofdToolsSettingsPopup.EnumDetection;
import fr.pelnenia.impact.gui.editionBars.UiTofdToolsSettingsPopup.EnumPhase;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.LambdaConverter;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.EnumSet;
import java.util.Set;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiTofdToolsSettingsPopupPr extends AContextPresenter<UiTofdToolsSettingsPopup, TofdToolsSettingsContext> {

	/**
	 * Derived nodes, each created on first call to its getter and cached here. install() calls
	 * every getter, so all of them exist after installation.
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

	public UiTofdToolsSettingsPopupPr(IGlobalContext context, UiTofdToolsSettingsPopup component) {
		super(component);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected TofdToolsSettingsContext createContext() {
		// The context is built on top of the edition bar presenter's context. That presenter must
		// therefore already be registered with the frame when the context is created.
		return new TofdToolsSettingsContext(getEditionBarPresenter().getContext());
	}

	@Override
	protected void onSave() {
		getContext().entry();
	}

	@Override
	public void install() {
		// mode
		addSynchro(getContext().getTofdToolModeNode().createSynchro(getComponent().getModeSelector(), "selectedItem"));
		// The calibration type combo is shown only in CALIBRATION mode; for STRAIGHTENING the
		// converter yields false and the combo is hidden.
		addSynchro(getContext().getTofdToolModeNode().createUniSynchro(getComponent().getCalibrationTypeCombo(), "visible", new AForwardConverterWithNullSource<EnumTofdToolMode, Boolean>() {
			@Override
			public Boolean convertForward(EnumTofdToolMode tofdToolMode) {
				return tofdToolMode == EnumTofdToolMode.CALIBRATION;
			}
		}));
		addSynchro(getContext().getTofdCalibrationTypeNode().createSynchro(getComponent().getCalibrationTypeCombo(), "selectedItem"));
		// Mirror of the rule above: the straightening type combo is visible only in STRAIGHTENING
		// mode, so at most one of the two combos shows at a time.
		addSynchro(getContext().getTofdToolModeNode().createUniSynchro(getComponent().getStraighteningTypeCombo(), "visible", new AForwardConverterWithNullSource<EnumTofdToolMode, Boolean>() {
			@Override
			public Boolean convertForward(EnumTofdToolMode tofdToolMode) {
				return tofdToolMode == EnumTofdToolMode.STRAIGHTENING;
			}
		}));
		// The inverted flag locks the straightening type while the activated node is true and
		// unlocks it when the node is false.
		addSynchro(getContext().getActivatedNode().createUniSynchro(getComponent().getStraighteningTypeCombo(), "enabled", new ForwardBooleanInvertionConverter()));
		addSynchro(getContext().getTofdStraighteningTypeNode().createSynchro(getComponent().getStraighteningTypeCombo(), "selectedItem"));

		// detection
		addSynchro(getDetectionEnabledNode().createUniSynchro(getComponent().getDetectionCombo(), "enabled"));
		addSynchro(getDetectionNode().createSynchro(getComponent().getDetectionCombo(), "selectedItem"));
		addSynchro(getAvailableDetectionsNode().createUniSynchro(getComponent().getDetectionCombo(), "availableValues"));

		// phase
		addSynchro(getPhaseEnabledNode().createUniSynchro(getComponent().getPhaseCombo(), "enabled"));
		addSynchro(getPhaseNode().createSynchro(getComponent().getPhaseCombo(), "selectedItem"));
		addSynchro(getAvailablePhasesNode().createUniSynchro(getComponent().getPhaseCombo(), "availableValues"));

		// depth1
		addSynchro(getDepth1VisibleNode().createUniSynchro(getComponent().getDepth1Label(), "visible"));
		addSynchro(getDepth1VisibleNode().createUniSynchro(getComponent().getDepth1Field(), "visible"));
		addSynchro(getDepth1VisibleNode().createUniSynchro(getComponent().getDepth1UnitLabel(), "visible"));
		// The field reads and writes through whichever ref node matches the current distance unit.
		// In MILIMETER it is the context's depth1 node directly. In INCH it is an MmInchNode
		// wrapped around that same node, so both units edit one stored value.
		SwitchedNumberNode<EnumUnit, Double> depth1Node = new SwitchedNumberNode<>(Double.class, getDistanceUnitNode());
		depth1Node.addRefNode(EnumUnit.MILIMETER, getContext().getDepth1Node());
		depth1Node.addRefNode(EnumUnit.INCH, new MmInchNode(getContext().getDepth1Node()));
		addSynchro(depth1Node.createSynchro(getComponent().getDepth1Field(), "value"));
		// The unit label follows the same preference node, so the label and the field's unit
		// change together.
		addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getDepth1UnitLabel(), "value"));

		// depth2
		addSynchro(getDepth2VisibleNode().createUniSynchro(getComponent().getDepth2Label(), "visible"));
		addSynchro(getDepth2VisibleNode().createUniSynchro(getComponent().getDepth2Field(), "visible"));
		addSynchro(getDepth2VisibleNode().createUniSynchro(getComponent().getDepth2UnitLabel(), "visible"));
		// Same unit switching as depth1, applied to the depth2 value.
		SwitchedNumberNode<EnumUnit, Double> depth2Node = new SwitchedNumberNode<>(Double.class, getDistanceUnitNode());
		depth2Node.addRefNode(EnumUnit.MILIMETER, getContext().getDepth2Node());
		depth2Node.addRefNode(EnumUnit.INCH, new MmInchNode(getContext().getDepth2Node()));
		addSynchro(depth2Node.createSynchro(getComponent().getDepth2Field(), "value"));
		addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getDepth2UnitLabel(), "value"));

		// pcs
		addSynchro(getPcsVisibleNode().createUniSynchro(getComponent().getPcsLabel(), "visible"));
		addSynchro(getPcsVisibleNode().createUniSynchro(getComponent().getPcsField(), "visible"));
		addSynchro(getPcsVisibleNode().createUniSynchro(getComponent().getPcsUnitLabel(), "visible"));
		// Unlike the depths, PCS has an enabled binding separate from its visibility, so the field
		// can be visible yet read-only.
		addSynchro(getPcsEnabledNode().createUniSynchro(getComponent().getPcsField(), "enabled"));
		// Same unit switching as depth1, applied to the PCS value.
		SwitchedNumberNode<EnumUnit, Double> pcsNode = new SwitchedNumberNode<>(Double.class, getDistanceUnitNode());
		pcsNode.addRefNode(EnumUnit.MILIMETER, getContext().getPCSNode());
		pcsNode.addRefNode(EnumUnit.INCH, new MmInchNode(getContext().getPCSNode()));
		addSynchro(pcsNode.createSynchro(getComponent().getPcsField(), "value"));
		addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getPcsUnitLabel(), "value"));

		// panel actions
		addAction("Analysis_TofdToolsEdition_Settings_Validate", getComponent().getBtnValider());
		addAction("Analysis_TofdToolsEdition_Settings_Cancel", getComponent().getBtnAnnuler());
	}

	public INode<EnumDetection> getDetectionNode() {
		if (detectionNode == null) {
			// The forward conversion maps the context's EnumModeDetection to the combo's
			// EnumDetection with fromMode. The reverse uses getMode, so a choice in the combo is
			// written back as a detection mode.
			Converter<EnumModeDetection, EnumDetection> converter = new LambdaConverter<>(EnumDetection::fromMode, EnumDetection::getMode);
			detectionNode = new ConvertedNode<>(EnumDetection.class, getContext().getDetectionModeNode(), NodeFactory.getInstance().createExternalNode(converter));
		}
		return detectionNode;
	}

	public INode<EnumPhase> getPhaseNode() {
		if (phaseNode == null) {
			// A writable node with no stored value of its own. Reads derive a phase from the two
			// threshold types, and writes set those threshold types. The dependencies listed here
			// make it refresh when any of those five inputs changes.
			phaseNode = new ANode<EnumPhase>(EnumPhase.class) {
				{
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
							// With no detection mode the phase is NA, whatever the thresholds are.
							if (getContext().getDetectionModeNode().getValue() == null) {
								return EnumPhase.NA;
							}
							// Only WEDGE_DELAY_AND_PCS calibration uses paired phases. Threshold1
							// POSITIVE with threshold2 NEGATIVE gives POSITIVE_NEGATIVE.
							// Threshold1 POSITIVE with threshold2 POSITIVE hits the break and
							// falls through to NA.
							if (getContext().getTofdToolModeNode().getValue() == EnumTofdToolMode.CALIBRATION && getContext().getTofdCalibrationTypeNode().getValue() == EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS) {
								// Switching on an enum requires a non-null threshold1 type here;
								// an unlisted constant raises UnsupportedOperationException.
								switch (getContext().getThreshold1TypeNode().getValue()) {
								case POSITIVE:
									if (getContext().getThreshold2TypeNode().getValue() == EnumThresholdType.NEGATIVE) {
										return EnumPhase.POSITIVE_NEGATIVE;
									}
									break;
								case NEGATIVE:
									if (getContext().getThreshold2TypeNode().getValue() == EnumThresholdType.POSITIVE) {
										return EnumPhase.NEGATIVE_POSITIVE;
									}
									break;
								case ABSOLUTE:
									break;
								default:
									throw new UnsupportedOperationException();
								}
								return EnumPhase.NA;
							} else {
								// Outside paired calibration, only threshold1 decides the phase
								// and threshold2 is ignored.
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
							// Writes are dropped while no detection mode is set, which matches the
							// getter returning NA in that state. The value must be non-null
							// because it is switched on.
							if (getContext().getDetectionModeNode().getValue() != null) {
								switch (value) {
								// A single and a paired phase write the same threshold pair. For
								// example, setting POSITIVE stores POSITIVE/NEGATIVE, which reads
								// back as POSITIVE outside paired calibration and as
								// POSITIVE_NEGATIVE inside it. NA leaves both thresholds
								// untouched.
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

	public IRONode<Boolean> getDetectionEnabledNode() {
		if (detectionEnabledNode == null) {
			// In CALIBRATION, detection is always editable. In STRAIGHTENING, it is editable only
			// while the activated value is false. The tool mode must be non-null for the switch,
			// and the activated value must be non-null to unbox.
			detectionEnabledNode = new AComputeNode<Boolean>(Boolean.class, getContext().getTofdToolModeNode(), getContext().getActivatedNode()) {
				@Override
				protected Boolean computePropertyValue() {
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

	public IRONode<Set<EnumDetection>> getAvailableDetectionsNode() {
		if (availableDetectionsNode == null) {
			// Recomputed whenever the tool mode changes; a null tool mode offers no detections at
			// all.
			availableDetectionsNode = new AComputeNode<Set<EnumDetection>>(null, getContext().getTofdToolModeNode()) {
				@Override
				protected Set<EnumDetection> computePropertyValue() {
					EnumTofdToolMode tofdToolsMode = getContext().getTofdToolModeNode().getValue();
					if (tofdToolsMode == null) {
						return EnumSet.noneOf(EnumDetection.class);
					}
					switch (tofdToolsMode) {
					case CALIBRATION:
						return EnumSet.allOf(EnumDetection.class);
					case STRAIGHTENING:
						// STRAIGHTENING offers every detection except CURSOR.
						return EnumSet.complementOf(EnumSet.of(EnumDetection.CURSOR)); // no cursor for straightening
					default:
						throw new UnsupportedOperationException();
					}
				}
			};
		}
		return availableDetectionsNode;
	}

	public IRONode<Boolean> getPhaseEnabledNode() {
		if (phaseEnabledNode == null) {
			// Same rule as getDetectionEnabledNode, plus one earlier check: with no detection mode
			// the phase combo is disabled before the tool mode is ever read.
			phaseEnabledNode = new AComputeNode<Boolean>(Boolean.class, getContext().getDetectionModeNode(), getContext().getTofdToolModeNode(), getContext().getActivatedNode()) {
				@Override
				protected Boolean computePropertyValue() {
					if (getContext().getDetectionModeNode().getValue() == null) {
						return false;
					}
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

	public IRONode<Set<EnumPhase>> getAvailablePhasesNode() {
		if (availablePhasesNode == null) {
			// The choices match what the phase getter can return in each state. NA is the only
			// option without a detection mode; the paired phases apply to WEDGE_DELAY_AND_PCS
			// calibration, and POSITIVE/NEGATIVE apply everywhere else.
			availablePhasesNode = new AComputeNode<Set<EnumPhase>>(null) {
				{
					addDependency(getContext().getTofdToolModeNode());
					addDependency(getContext().getTofdCalibrationTypeNode());
					addDependency(getContext().getDetectionModeNode());
				}

				@Override
				protected Set<EnumPhase> computePropertyValue() {
					if (getContext().getDetectionModeNode().getValue() == null) {
						return EnumSet.of(EnumPhase.NA);
					}
					if (getContext().getTofdToolModeNode().getValue() == EnumTofdToolMode.CALIBRATION && getContext().getTofdCalibrationTypeNode().getValue() == EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS) {
						return EnumSet.of(EnumPhase.POSITIVE_NEGATIVE, EnumPhase.NEGATIVE_POSITIVE);
					} else {
						return EnumSet.of(EnumPhase.POSITIVE, EnumPhase.NEGATIVE);
					}
				}
			};
		}
		return availablePhasesNode;
	}

	public IRONode<Boolean> getDepth1VisibleNode() {
		if (depth1VisibleNode == null) {
			// The depth1 row is visible in CALIBRATION mode only, under the same rule as the PCS
			// row.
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

	public IRONode<Boolean> getDepth2VisibleNode() {
		if (depth2VisibleNode == null) {
			// The depth2 row needs both CALIBRATION mode and WEDGE_DELAY_AND_PCS calibration type,
			// so it is a subset of the cases where depth1 shows.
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

	public IRONode<Boolean> getPcsVisibleNode() {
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

	public IRONode<Boolean> getPcsEnabledNode() {
		if (pcsEnabledNode == null) {
			// Combined with getPcsVisibleNode, WEDGE_DELAY_AND_PCS calibration shows the PCS field
			// but makes it read-only. Every other calibration type leaves it editable.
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

	private EnumUnitNode getDistanceUnitNode() {
		// Read from the global preferences on every call. The three SwitchedNumberNodes and the
		// unit labels built in install() all refer to this preference.
		return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();
	}

	// ------- actions -------

	@EventTopicSubscriber(topic = "Analysis_TofdToolsEdition_Settings_Validate")
	public void onSoftGateEditionSettingsValidate(String topic, Object data) {
		// The context is validated only while the edition bar presenter is showing; the panel is
		// removed in either case.
		if (getEditionBarPresenter().isPresenterShowing()) {
			getContext().validate();
		}
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Analysis_TofdToolsEdition_Settings_Cancel")
	public void onSoftGateEditionSettingsCancel(String topic, Object data) {
		// Cancel has the same shape as validate but undoes the context instead.
		if (getEditionBarPresenter().isPresenterShowing()) {
			getContext().undo();
		}
		getFrameImpact().removePanel(getComponent());
	}

	private UiTofdToolsEditionBarPr getEditionBarPresenter() {
		// The edition bar presenter is looked up through its frame component. The cast throws
		// ClassCastException if a presenter of another type is registered for that component.
		return (UiTofdToolsEditionBarPr) getPresenter(getFrameImpact().getUiTofdToolsEditionBar());
	}
}
