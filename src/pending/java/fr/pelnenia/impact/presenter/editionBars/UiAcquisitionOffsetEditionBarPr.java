/*
 * Presenter for the acquisition offset edition bar, which edits transducer or group scan and index
 * offsets, transducer skew and a time delay. Each getter builds its node on first call and caches
 * it in a field; install() then binds those nodes to the bar's widgets through synchros and maps
 * the buttons to event topics. The topics are handled by the subscriber methods: apply and
 * confirm-yes validate the context, re-initialise the modification node and switch edition mode to
 * Scan, while cancel and close undo the context. The modification node is not held by the
 * presenter but shared through the global context's reset-offset map, one per model mode.
 */
package fr.pelnenia.impact.presenter.editionBars;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.AcquisitionOffsetContext;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AutoDoubleValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.BrasSinusNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.EnumControlTypeNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.AutoDoubleValidator;
import fr.pelnenia.impact.gui.editionBars.UiAcquisitionOffsetEditionBar;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiReferences;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiReferencesPr;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.scanServices.TransformService;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.ListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Its context is created by createContext from the global impact node's motion node, so every node
 * read through getContext() comes from that motion model.
 */
public class UiAcquisitionOffsetEditionBarPr
extends AEditionBarPr<UiAcquisitionOffsetEditionBar, AcquisitionOffsetContext>{

	private IRONode<EnumUnit> scanningAxisUnitNode;
	private IRONode<EnumUnit> incrementAxisUnitNode;
	private IRONode<List<Double>> availableOrientationListNode;
	protected IRONode<AutoDoubleValidator> wedgeDelayValidatorNode;
	private IRONode<UiReferences.EnumEditionMode> transducerOrientationEditionModeNode;
	private IRONode<Boolean> enableTransducerIncrementOffsetField;
	/**
	 * Outermost node of the nested scan-offset switches; the inner per-transducer switch is
	 * reachable only through it.
	 */
	private SwitchedNumberNode<Boolean, Double> groupScanOffsetNode;
	/**
	 * Validated wrapper around the nested index-offset switches, not the switch itself.
	 */
	private INumberNode<Double> groupIndexOffsetNode;
	private AMultiInvalidationTrigger orientationTrigger;
	/**
	 * Drives both the enabled and validMode properties of the OK button.
	 */
	private IMultiValidatorNode validatorNode;
	private IRONode<Boolean> enabledWedgeDelayFieldNode;
	private IRONode<Boolean> enabledOrientationNode;
	private INumberNode<Double> wedgeDelayNode;
	private NumberFieldValidatorNode<Double> numberFieldValidatorNode;

	public UiAcquisitionOffsetEditionBarPr(UiAcquisitionOffsetEditionBar comp) {
		super(comp);
	}

	/**
	 * Built once, from UiReferencesPr's reference validator fed with context nodes plus a rafale
	 * taken from the global calibration rather than from the context.
	 */
	private IMultiValidatorNode getValidatorNode() {
		if(validatorNode == null){
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			// Takes the rafale at index 0 of the global rafale list, so the validator is tied to
			// the first salvo whatever the current one is.
			RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
			validatorNode.addValidatorNode(UiReferencesPr.buildValidatorNode(
					getContext().getPieceParametriqueNode(),
					getContext().getTrajectoryNode(),
					getContext().getCodeurNode(),
					getContext().getMapTransducerReferenceNode(),
					rafaleNode,
					getContext().getSpecimenReferenceNode().getOriginNode(),
					getContext().getTransducerListNode(),
					this));
		}
		return validatorNode;
	}

	/**
	 * Pushes a skew change into the S-scan transforms: when the current transducer reference or
	 * its orientation is invalidated, the new orientation is applied to every salvo that uses the
	 * current transducer.
	 */
	private AMultiInvalidationTrigger getOrientationTrigger() {
		if (orientationTrigger == null){
			orientationTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
                    // Nothing is applied unless the reference node, its orientation node and the
                    // orientation value are all present.
                    if(getContext().getLocalCurrentTransducerReferenceNode() != null &&
                       getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode() != null &&
                       getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().getValue() != null){
                        double value = getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().getValue().doubleValue();
                        Transducer transducer = getContext().getLocalCurrentTransducerNode().getValue();
                        List<Rafale> rafales = getRafalesNode().getListRafaleNode().getValue();
                        // One transducer can feed several salvos; each returned id gets the same
                        // orientation value, e.g. ids {0, 2} lead to two changeSScanTransform
                        // calls with that value.
                        Set<Integer> salvoIds = ImpactReferenceTools.getSalvoIdByTransducer(transducer, rafales);
                        salvoIds.forEach(salvoId -> TransformService.changeSScanTransform(getContext().getImpactNode(), value, salvoId));
                    }
				}
			};
			// Dependencies are registered only when the trigger is first built, on the reference
			// and orientation nodes returned at that moment.
			orientationTrigger.addDependencies(getContext().getLocalCurrentTransducerReferenceNode());
			orientationTrigger.addDependencies(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode());
		}
		return orientationTrigger;
	}

	@Override
	public void install() {
		// Base installation runs first so the component and context exist before any synchro below
		// is added.
		super.install();
		// The cancel button is hidden but still mapped to its action below, so the cancel topic
		// stays reachable from that button.
		getComponent().getCancelButton().setVisible(false);


		addSynchro(getValidatorNode().createUniSynchro(getComponent().getOkButton(), "enabled"));
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getOkButton(), "validMode"));

		// Action names must match the subscriber topics exactly, including the differently spelled
		// confirm-yes topic.
		addAction("Acquisition_Offset_Edition_Apply", getComponent().getOkButton());
		addAction("Acquisition_Offset_Edition_Cancel", getComponent().getCancelButton());

		addAction("Acquisition_OffsetEdition_Confirm_Yes", getComponent().getConfirmPopup().getBtnYes());
		addAction("Acquisition_Offset_Edition_Confirm_No", getComponent().getConfirmPopup().getBtnNo());

		// Adds the global current rafale's wedge delay to the modification node of the mode active
		// at install time, alongside the offset dependencies added when that node is built.
		getModificationNode().addDependencies(DefaultContext.getGlobalContext().getCurrentRafaleNode().getAcquisitionWedgeDelayNode());

		// multi transducer
		ImpactComboSelector<Integer> transducerSelector = getComponent().getTransducerSelector();
		// Rebuilds the selector's ids from the transducer list each time it changes, starting at
		// -1 and ending at size - 2, so ids stay offset by one from list indices.
		addSynchro(getListTransducerNode().createUniSynchro(transducerSelector, "listModel",
				new AForwardConverter<ObservableListCore<Transducer>, ListModel<Integer>>() {
			@Override
			public ListModel<Integer> convertForward(ObservableListCore<Transducer> transducerList) {
				List<Integer> transducerIds = new ArrayList<>();
				MathUtil
					.range(-1, transducerList.size() - 2)
					.forEach(transducerIds::add);
				return new FixedComboBoxModel<Integer>(transducerIds.toArray(new Integer[transducerIds.size()]));
			}
		}));
		// selector ids are the transducer list indices shifted by one
		addSynchro(getContext().getLocalTransducerIndexNode().createSynchro
				(transducerSelector, "selectedItem", new Converter<Integer, Integer>() {
			@Override
			public Integer convertForward(Integer transducerIndex) {
				return transducerIndex - 1;
			}

			@Override
			public Integer convertReverse(Integer transducerId) {
				return transducerId + 1;
			}
		}));

		transducerSelector.setLocalizator(
				new IComboBoxLocalizator<Integer>() {
					@Override
					public ILocalizedString getTextFor(Integer transducerId) {
						// A null id yields a null label.
						ILocalizedString text = null;
						if (transducerId != null) {
							// An id equal to the TRANSDUCER_ALL id gets the shared localized
							// label; any other id reads the transducer at list index id + 1, e.g.
							// id 0 reads entry 1, and is named through ImpactModelUtilities.
							if (transducerId == MotionContext.TRANSDUCER_ALL.getId()) {
								text = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_TRANSDUCER_ALL);
							} else {
								Transducer transducer = getListTransducerNode().get(transducerId + 1);
								text = ImpactModelUtilities.getTransducerName(transducer, getListTransducerNode(), getRafalesNode().getListRafaleNode());
							}
						}
						return text;
					}
				});
		// The selector is shown only while the context reports multi-transducer mode.
		addSynchro(getContext().getIsMultiTransducerNode().createUniSynchro(transducerSelector, "visible"));

		// ------------------------------ Transducer skew ------------------------------


		getComponent().getTransducerScanningOffsetField().setModifyOnAdjusting(false);
		getComponent().getTransducerIncrementOffsetField().setModifyOnAdjusting(false);
		getComponent().getTransducerSkewTextField().setModifyOnAdjusting(false);
		// Two-way binding: edits in the field are written back to whichever reference node the
		// nested switches currently select.
		addSynchro(getTransducerScanOffsetNode().
				createSynchro(getComponent().getTransducerScanningOffsetField(), "value"));

		addSynchro(getTransducerIndexOffsetNode().
				createSynchro(getComponent().getTransducerIncrementOffsetField(), "value"));

		// Chooses between free edition and selection from a list for the skew widget, as computed
		// by getTransducerOrientationEditionModeNode.
		addSynchro(getTransducerOrientationEditionModeNode().
				createUniSynchro(getComponent().getTransducerSkewField(), "selectedItem"));
		// Text and combo skew widgets share one enabling rule so they are always enabled together.
		addSynchro(getEnabledOrientationNode().
				createUniSynchro(getComponent().getTransducerSkewTextField(), "enabled"));
		addSynchro(getEnabledOrientationNode().
				createUniSynchro(getComponent().getTransducerSkewComboField(), "enabled"));
		// Both skew widgets are bound two-way to the same orientation node, so a change in either
		// updates the other and fires the orientation trigger.
		addSynchro(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().
				createSynchro(getComponent().getTransducerSkewTextField(), "value"));
		addSynchro(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().
				createSynchro(getComponent().getTransducerSkewComboField(), "selectedItem"));
		addSynchro(getAvailableOrientationListNode().createUniSynchro(getComponent().getTransducerSkewComboField(),
				"availableValues"));
		// Colours the skew combo according to whether the selected orientation passes
		// UiReferencesPr's orientation selection validator.
		addSynchro(UiReferencesPr.buildOrientationSelectionValidatorNode(
				getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode(),
				getContext().getGeometrieNode(),
				getContext().getTrajectoryNode(),
				getContext().getCurrentRafaleNode(),
				this).
				createUniColorSynchro(getComponent().getTransducerSkewComboField()));
		// Unit labels follow the axis unit nodes, which also feed the offset conversions, so the
		// label and the displayed value use the same unit.
		addSynchro(getIncrementAxisUnitNode().createUniSynchro(getComponent().getTransducerIncrementOffsetUnitLabel(), "value"));
		addSynchro(getScanningAxisUnitNode().createUniSynchro(getComponent().getTransducerScanningOffsetUnitLabel(), "value"));

		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getTransducerScanningOffsetField(), "decimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getTransducerIncrementOffsetField(), "decimalFormat"));
		// The delay field reads and writes through the validated time delay node, with the field
		// validator reporting out-of-range input.
		addSynchro(getTimeDelayNode().createSynchro
				(getComponent().getDelayField(), "value", getNumberFieldValidatorNode()));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro
				(getComponent().getDelayField(), "decimalFormat"));
		// Scan offset editing is enabled from the bras-sinus node through
		// ObjectNonExistenceConverter.
		addSynchro(getContext().getCodeurMecaNode().getBrasSinusNode().createUniSynchro(getComponent().getTransducerScanningOffsetField(), "enabled", new ObjectNonExistenceConverter()));
		addSynchro(getEnableTransducerIncrementOffsetField().createUniSynchro(getComponent().getTransducerIncrementOffsetField(), "enabled"));
		addSynchro(getEnabledWedgeDelayFieldNode().createUniSynchro(getComponent().getDelayField(), "enabled"));
		// Registered after the orientation synchros so skew edits made through them reach the
		// S-scan transforms.
		addActivityUpdate(getOrientationTrigger());
	}
    /**
     * In Acquisition_Enregistrement mode the delay field is enabled only when the salvo is not
     * TFM, recording has not started and the calibration amplitude has no AVG; every other mode
     * enables it. Example: recording mode, not TFM, not started, but with AVG gives false.
     */
    public IRONode<Boolean> getEnabledWedgeDelayFieldNode() {
    	if(enabledWedgeDelayFieldNode == null){
    		enabledWedgeDelayFieldNode = new AComputeNode<Boolean>(Boolean.class, this, getUiAcquisitionDepartPr().getRecordStartedNode(), DefaultContext.getGlobalContext().getModelModeNode(), getContext().getCurrentRafaleNode().getIsTfmNode(), getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getAVGNode().getCalibrationAVGRefNode()) {
				{
					// Keeps the computed value refreshed with the presenter's activity.
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					switch (DefaultContext.getGlobalContext().getModelModeNode().getValue()) {
					case Acquisition_Enregistrement:
						// Each of the three conditions alone disables the field, so starting a
						// recording locks the delay even on a non-TFM salvo without AVG.
						return !getContext().getCurrentRafaleNode().getIsTfmNode().getValue() && !getUiAcquisitionDepartPr().getRecordStartedNode().getValue() && !ImpactCalibrationTools.hasAVG(getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getValue());
					default:
						return true;
					}
				}
			};
    	}
        return enabledWedgeDelayFieldNode;
    }

	/**
	 * Looks up the presenter attached to the frame's acquisition start panel to read its
	 * record-started state.
	 */
	private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
	}

	/**
	 * Range for the time delay: the minimum is the larger of the configured minimum and the
	 * negated acquisition start, so the delay cannot bring the start below zero. Example:
	 * configured minimum 0 and start 2.5 give minimum 0; start -4 gives minimum 4.
	 */
	public IRONode<AutoDoubleValidator> getTimeDelayValidatorNode() {
		if (wedgeDelayValidatorNode == null){
			// Recomputed whenever the current rafale's start node changes.
			IRONode<Double> minRangeNode = new AComputeNode<Double>(Double.class, getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode()) {
				@Override
				protected Double computePropertyValue() {
					double wedgeDelayMin = APresenterEx.getAppProperties().getTimeDelayMin();
					double start = -getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode().getValue();
                                        return Math.max(wedgeDelayMin, start);
				}
			};
			// The maximum is read from the application properties once, when the validator is
			// built.
			INumberNode<Double> maxRangeNode = NodeFactory.getInstance().createNumberNode(getAppProperties().getTimeDelayMax());
			// Arguments are ordered maximum, minimum, then the factory's constant step node.
			wedgeDelayValidatorNode = new AutoDoubleValidatorNode(maxRangeNode, minRangeNode, NodeFactory.getInstance().getZeroZeroOneConstNode(), this) {
				{
					addActivityUpdate(this);
					update(UiAcquisitionOffsetEditionBarPr.this);
				}
			};
		}
		return wedgeDelayValidatorNode;
	}

	protected IRONode<Double> getSamplingFrequencyNode() {
		// Reached through the current rafale's emission and hardware settings, so it follows salvo
		// changes.
		return getContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	@EventTopicSubscriber(topic = "Acquisition_Offset_Edition_Apply")
	public void onOffsetEditionApply(String topic, Object data){
		// Context validation comes first, then the modification node is re-initialised and both
		// the global edition mode and the menu popup mode are set to Scan so the two stay
		// consistent.
		getContext().validate();
		getModificationNode().init();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
		getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Scan);
	}

	@EventTopicSubscriber(topic = "Acquisition_OffsetEdition_Confirm_Yes")
	public void onOffsetEditionConfirmYes(String topic, Object data) {
		// The confirmation popup is closed and processing mode entered before the same validate
		// and Scan-mode steps as apply.
		getFrameImpact().removePanel(getComponent().getConfirmPopup());
		getFrameImpact().enterProcessingMode();

		getContext().validate();
		getModificationNode().init();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
		getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Scan);
	}

	@EventTopicSubscriber(topic = "Acquisition_Offset_Edition_Confirm_No")
	public void onOffsetEditionConfirmNo(String topic, Object data) {
		// Declining only closes the popup; offsets stay pending in the context.
		getFrameImpact().removePanel(getComponent().getConfirmPopup());
	}

	@EventTopicSubscriber(topic = "Acquisition_Offset_Edition_Cancel")
	public void onOffsetEditionCancel(String topic, Object data){
		// Undo rolls the context back; unlike apply, the modification node is not re-initialised
		// here.
		getContext().undo();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
		getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Scan);
	}

	@EventTopicSubscriber(topic = "Acquisition_Offset_Edition_Close")
	public void onOffsetEditionClose(String topic, Object data) {
		// Closing the bar is handled exactly as cancel; the topic and data arguments are not used.
		onOffsetEditionCancel(null, null);
	}

	/**
	 * Skew editing is disabled when all transducers are selected, for tee weld or CAO 2D5 pieces,
	 * and for a nozzle whose control type is SECOND or whose salvo is TFM. Otherwise Relecture
	 * mode allows it only for non two-axis trajectories and every other mode allows it.
	 */
	public IRONode<Boolean> getEnabledOrientationNode() {
		if(enabledOrientationNode == null){
			// Nodes are captured in locals so the compute method and dependency list refer to the
			// same node objects.
			IRONode<Boolean> isTransducerAllNode = getContext().getIsTransducerAllNode();
			IRONode<Boolean> isTfmNode = getContext().getCurrentRafaleNode().getIsTfmNode();
            GeometrieNode geometrieNode = getContext().getGeometrieNode();
            PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
            NozzleNode nozzleNode = geometrieNode.getNozzleNode();
            EnumControlTypeNode controlTypeNode = nozzleNode.getControlTypeNode();
            Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
            MotionTrajectoryNode trajectoryNode = getContext().getTrajectoryNode();
            enabledOrientationNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependencies(isTransducerAllNode, isTfmNode, pieceTeeWeldNode, nozzleNode, controlTypeNode, cao2D5Node, trajectoryNode);
        			addActivityUpdate(this);
                }
				@Override
				protected Boolean computePropertyValue() {
                    if(isTransducerAllNode.getValue()) return false;
                    if(pieceTeeWeldNode.getValue() != null) return false;
                    // Only applies when a nozzle is present; a nozzle with another control type on
                    // a non-TFM salvo passes on to the remaining checks.
                    if(nozzleNode.getValue() != null && (controlTypeNode.getValue() == EnumControlType.SECOND || isTfmNode.getValue())) return false;
                    if(cao2D5Node.getValue() != null) return false;
                    switch (DefaultContext.getGlobalContext().getModelModeNode().getValue()) {
                        case Relecture:
                            return !ImpactTools.isTwoAxes(trajectoryNode.getValue());
                        default:
                            return true;
                    }
				}
			};
		}
		return enabledOrientationNode;
	}

	public INumberNode<Double> getTimeDelayNode() {
		if (wedgeDelayNode == null) {
			// Wraps the context's time delay with the range validator so the field and other users
			// share one validated node.
			wedgeDelayNode = new NumberValidatedNode<>(getContext().getTimeDelayNode(), getTimeDelayValidatorNode());
		}
		return wedgeDelayNode;
	}

	public NumberFieldValidatorNode<Double> getNumberFieldValidatorNode() {
		if (numberFieldValidatorNode == null) {
			// Uses TrueActivity as its activity and passes null as the last argument.
			numberFieldValidatorNode = new NumberFieldValidatorNode<Double>(getTimeDelayNode(), TrueActivity.get(), getTimeDelayValidatorNode(), null);

		}
		return numberFieldValidatorNode;
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected AcquisitionOffsetContext createContext() {
		// Context is built on the global impact node's motion node with this presenter as owner.
		return new AcquisitionOffsetContext(DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode(), this);
	}
	private ListPropertyNode<Transducer> getListTransducerNode() {
		return getContext().getLocalTransducersNode().getListTransducerNode();
	}

	private RafalesNode getRafalesNode() {
		return getContext().getImpactNode().getCalibrationNode().getRafalesNode();
	}
	/**
	 * Converts a raw scan offset into the first axis display unit, using geometry, scanning unit
	 * and trajectory orientation.
	 */
	private INumberNode<Double> buildFirstAxisOffsetConvertedNode(INumberNode<Double> refNode){
        return UiReferencesPr.buildFirstAxisOffsetConvertedNode(refNode,
            getContext().getGeometrieNode(),
            getScanningAxisUnitNode(),
            getContext().getTrajectoryNode().getOrientationNode(), this);
	}
	/**
	 * Same conversion for the increment axis, but with TrueActivity instead of this presenter.
	 */
	private INumberNode<Double> buildSecondAxisOffsetConvertedNode(INumberNode<Double> refNode){
        return UiReferencesPr.buildSecondAxisOffsetConvertedNode(refNode,
            getContext().getGeometrieNode(),
            getIncrementAxisUnitNode(),
            getContext().getTrajectoryNode().getOrientationNode(), TrueActivity.get());
	}
    /**
     * Two nested switches: the inner one picks the raw scan offset for a single transducer or the
     * converted one in multi-transducer mode; the outer one uses that chain for a single
     * transducer and the group reference offset when all are selected, each through the first-axis
     * conversion.
     */
    private SwitchedNumberNode<Boolean, Double> getTransducerScanOffsetNode() {
        if (groupScanOffsetNode == null) {
        	SwitchedNumberNode<Boolean, Double> transducerScanOffsetNode = new SwitchedNumberNode<>(Double.class, getContext().getIsMultiTransducerNode(), this);
            transducerScanOffsetNode.addRefNode(false, getContext().getLocalCurrentTransducerReferenceNode().getScanOffsetNode());
            transducerScanOffsetNode.addRefNode(true, getContext().getLocalCurrentTransducerReferenceNode().getConvertedScanOffsetNode());
            groupScanOffsetNode = new SwitchedNumberNode<>(Double.class, getContext().getIsTransducerAllNode(), this);
            // Example: multi-transducer true and all false give the current reference's converted
            // scan offset, then converted to the scanning unit.
            groupScanOffsetNode.addRefNode(false, buildFirstAxisOffsetConvertedNode(transducerScanOffsetNode));
            groupScanOffsetNode.addRefNode(true, buildFirstAxisOffsetConvertedNode(getContext().getGroupReferenceNode().getScanOffsetNode()));
        }
        return groupScanOffsetNode;
    }

    /**
     * Mirrors the scan offset chain on the index axis, with switches built without an activity
     * argument and the result wrapped in a validated node checked against the first rafale.
     */
    private INumberNode<Double> getTransducerIndexOffsetNode() {
        if (groupIndexOffsetNode == null) {
            SwitchedNumberNode<Boolean, Double> transducerIndexOffsetNode = new SwitchedNumberNode<>(Double.class, getContext().getIsMultiTransducerNode());
            transducerIndexOffsetNode.addRefNode(false, getContext().getLocalCurrentTransducerReferenceNode().getIndexOffsetNode());
            transducerIndexOffsetNode.addRefNode(true, getContext().getLocalCurrentTransducerReferenceNode().getConvertedIndexOffsetNode());
            SwitchedNumberNode<Boolean, Double>  switchedGroupIndexOffsetNode = new SwitchedNumberNode<Boolean, Double> (Double.class, getContext().getIsTransducerAllNode());
            switchedGroupIndexOffsetNode.addRefNode(false, buildSecondAxisOffsetConvertedNode(transducerIndexOffsetNode));
            switchedGroupIndexOffsetNode.addRefNode(true, buildSecondAxisOffsetConvertedNode(getContext().getGroupReferenceNode().getIndexOffsetNode()));
            // As in the validator node, index 0 is used, so the range check depends on the first
            // salvo only.
            RafaleNode firstRafaleNode = (RafaleNode)getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
            groupIndexOffsetNode = new NumberValidatedNode<Double>(switchedGroupIndexOffsetNode,
					UiReferencesPr.createTransducerIndexOffsetValidatorNode(switchedGroupIndexOffsetNode,
							getContext().getImpactNode(), firstRafaleNode, this), this) {
				{
					// Only the outer validated node is tied to the presenter's activity.
					addActivityUpdate(this);
				}
			};
        }
        return groupIndexOffsetNode;
    }

    /**
     * Axis 0 is the scanning axis; its unit falls back to a default derived from geometry and
     * trajectory.
     */
    private IRONode<EnumUnit> getScanningAxisUnitNode() {
        if (scanningAxisUnitNode == null) {
            scanningAxisUnitNode = UiReferencesPr.buildFirstAxisUnitNode(
            		getContext().getTrajectoryNode(),
            		getContext().getAxisUnitNode(0),
                    UiReferencesPr.buildDefaultAxisUnitNode(
                    		getContext().getGeometrieNode(),
                    		getContext().getTrajectoryNode(), 0, this), this);
        }
        return scanningAxisUnitNode;
    }

    /**
     * Axis 1 is the increment axis, built the same way as the scanning unit.
     */
    private IRONode<EnumUnit> getIncrementAxisUnitNode() {
        if (incrementAxisUnitNode == null) {
            incrementAxisUnitNode = UiReferencesPr.buildSecondAxisUnitNode(
            		getContext().getTrajectoryNode(),
            		getContext().getAxisUnitNode(1),
                    UiReferencesPr.buildDefaultAxisUnitNode(
                    		getContext().getGeometrieNode(),
                    		getContext().getTrajectoryNode(), 1, this), this);
        }
        return incrementAxisUnitNode;
    }

	@Override
	public ModificationNode getModificationNode() {
		// Not cached in a field: each call looks up the node for the current model mode, so modes
		// keep separate nodes shared across presenter instances.
		ModelMode mode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
		ModificationNode modificationNode = DefaultContext.getGlobalContext().getResetOffsetMapNode().get(mode);
		if(modificationNode == null){
			// Tracks the group offsets and the specimen origin; per-transducer dependencies are
			// added just below.
			modificationNode = new ModificationNode(this,
													getContext().getGroupReferenceNode().getScanOffsetNode(),
													getContext().getGroupReferenceNode().getIndexOffsetNode(),
													getContext().getSpecimenReferenceNode().getOriginNode());
			ListPropertyNode<Transducer> listTransducerNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
			// Dependencies are added once, for the transducers present when the node is first
			// built for that mode; scan offset, index offset and orientation of each reference are
			// watched.
			for (int i : MathUtil.count(listTransducerNode.size())) {
				TransducerNode currentTransducerNode = (TransducerNode) listTransducerNode.getNodeAt(Transducer.class, i);
				AcquisitionTransducerReferenceNode currentTransducerReferenceNode = getContext().getTransducerReferenceNode(currentTransducerNode);
				modificationNode.addDependencies(currentTransducerReferenceNode.getScanOffsetNode());
				modificationNode.addDependencies(currentTransducerReferenceNode.getIndexOffsetNode());
				modificationNode.addDependencies(currentTransducerReferenceNode.getOrientationNode());
			}
			// Stored so later calls in the same mode return this node instead of building another.
			DefaultContext.getGlobalContext().getResetOffsetMapNode().put(mode, modificationNode);
		}
		return modificationNode;
	}

	private IRONode<List<Double>> getAvailableOrientationListNode() {
		if (availableOrientationListNode == null){
			// Candidate skew values for the combo, derived from geometry, trajectory and current
			// rafale.
			availableOrientationListNode = UiReferencesPr.buildAvailableOrientationListNode(
					getContext().getGeometrieNode(),
					getContext().getTrajectoryNode(),
					getContext().getCurrentRafaleNode(), this);
		}
		return availableOrientationListNode;
	}

	/**
	 * The increment offset field is enabled only when there is no tee weld piece, no CAO 2D5 piece
	 * and no bras-sinus value.
	 */
	public IRONode<Boolean> getEnableTransducerIncrementOffsetField() {
        if (enableTransducerIncrementOffsetField == null) {
            GeometrieNode geometrieNode = getContext().getGeometrieNode();
            PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
            Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
            BrasSinusNode brasSinusNode = getContext().getCodeurMecaNode().getBrasSinusNode();
			enableTransducerIncrementOffsetField = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependencies(pieceTeeWeldNode, cao2D5Node, brasSinusNode);
        			addActivityUpdate(this);
                }
				@Override
				protected Boolean computePropertyValue() {
					return pieceTeeWeldNode.getValue() == null && cao2D5Node.getValue() == null && brasSinusNode.getValue() == null;
				}
			};
		}
		return enableTransducerIncrementOffsetField;
	}

	/**
	 * Returns EDITION only for a geometry that is not a nozzle second cylinder, has no external
	 * cylinder and a coder type other than TwoAxis and BrasSinus; any other case gives SELECTION.
	 */
	private IRONode<UiReferences.EnumEditionMode> getTransducerOrientationEditionModeNode(){
		if(transducerOrientationEditionModeNode == null){
			transducerOrientationEditionModeNode = new AComputeNode<UiReferences.EnumEditionMode>(UiReferences.EnumEditionMode.class, this) {
				{
					// Recomputed when the external cylinder or the coder type changes.
					addDependency(getContext().getGeometrieNode().getCylindreExterneNode());
					addDependency(getContext().getCodeurMecaNode().getTypeNode());
					addActivityUpdate(this);
				}
				@Override
				protected UiReferences.EnumEditionMode computePropertyValue() {
					CodeurMecaNode.CoderMecaType coderMecaType = getContext().getCodeurMecaNode().getTypeNode().getValue();
					return (!ImpactTools.isNozzleSecondCylinder(getContext().getGeometrieNode().getValue())
							&& getContext().getGeometrieNode().getCylindreExterneNode().getValue() == null &&
									coderMecaType != CodeurMecaNode.CoderMecaType.TwoAxis &&
									coderMecaType != CodeurMecaNode.CoderMecaType.BrasSinus) ?
											UiReferences.EnumEditionMode.EDITION:UiReferences.EnumEditionMode.SELECTION;
				}
			};
		}
		return transducerOrientationEditionModeNode;
	}
}
