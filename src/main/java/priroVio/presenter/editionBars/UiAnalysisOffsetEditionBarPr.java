/*
 * Presenter for the analysis offset edition bar, which binds the bar's widgets to nodes of an
 * AnalysisOffsetContext built from the layout acquisition offset node. install wires each widget
 * through addSynchro to a node, and most of those nodes are computed or validated nodes created
 * lazily by the getters below and cached in fields. Scan and index offsets pass through two
 * boolean switches, a validator and a unit conversion before reaching their fields. Event-bus
 * topics for apply, confirm, cancel and close validate or undo the context and return the global
 * edition mode to Analysis. A modification node cached per model mode tracks whether offsets have
 * changed since the last reset.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.editionBars.UiAnalysisOffsetEditionBar;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.AnalysisOffsetContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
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
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.BrasSinusNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.EnumControlTypeNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.AutoDoubleValidator;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiReferences;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiReferencesPr;
import fr.pelnenia.impact.scanServices.TransformService;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiAnalysisOffsetEditionBarPr extends ACVContextPresenter<UiAnalysisOffsetEditionBar, AnalysisOffsetContext> {

	private IRONode<EnumUnit> scanningAxisUnitNode;
	private IRONode<EnumUnit> incrementAxisUnitNode;
	private IRONode<List<Double>> availableOrientationListNode;
	private IRONode<AutoDoubleValidator> wedgeDelayValidatorNode;
	private IRONode<UiReferences.EnumEditionMode> transducerOrientationEditionModeNode;
	private IRONode<Boolean> enableTransducerIncrementOffsetField;
	private INumberNode<Double> groupScanOffsetNode;
	private INumberNode<Double> groupIndexOffsetNode;
	/**
	 * One invalidation trigger per transducer slot, filled by initOrientationTrigger and held here
	 * so the triggers stay referenced while the presenter lives.
	 */
	private Set<AMultiInvalidationTrigger> triggers;
	private IMultiValidatorNode validatorNode;
	private INumberNode<Double> wedgeDelayNode;
	private NumberFieldValidatorNode<Double> numberFieldValidatorNode;
	private IRONode<Boolean> enabledOrientationNode;

	public UiAnalysisOffsetEditionBarPr(UiAnalysisOffsetEditionBar component) {
		super(component);
	}

	/**
	 * Lazily combines the references validator from UiReferencesPr with the first salvo (index 0
	 * of the calibration salvo list) into a multi-validator, and caches it after the first call.
	 */
	private IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
					.getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
			validatorNode.addValidatorNode(UiReferencesPr.buildValidatorNode(getContext().getPieceParametriqueNode(),
					getContext().getTrajectoryNode(), getContext().getCodeurNode(),
					getContext().getMapTransducerReferenceNode(), rafaleNode,
					getContext().getSpecimenReferenceNode().getOriginNode(),
					getContext().getTransducerListNode(), this));
		}
		return validatorNode;
	}

	/**
	 * For each transducer slot up to the configured maximum, creates a trigger that fires when
	 * that transducer's reference node or its orientation node changes.
	 */
	private void initOrientationTrigger() {
		int maxTransducerCount = getAppProperties().getCountOfTransducerMax();
		triggers = new HashSet<>();
		// The loop bound is the application's maximum transducer count, not the current list size.
		for (int transducerIndex : MathUtil.count(maxTransducerCount)) {
			TransducerNode transducerNode = (TransducerNode) getContext().getTransducerListNode()
					.getNodeAt(Transducer.class, transducerIndex);
			AnalysisTransducerReferenceNode referenceNode = getContext().getMapTransducerReferenceNode()
					.getElementNode(transducerNode);
			AMultiInvalidationTrigger orientationTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					// Each link of the chain is checked so that a slot with no transducer, no
					// reference or no orientation value does nothing.
					if (transducerNode != null && referenceNode != null && referenceNode.getOrientationNode() != null
							&& referenceNode.getOrientationNode().getValue() != null) {
						double value = referenceNode.getOrientationNode().getValue();
						Transducer transducer = transducerNode.getValue();
						List<Rafale> rafales = (List<Rafale>) getRafalesNode().getListRafaleNode().getValue();
						// A transducer can feed several salvos, so the S-scan transform is rebuilt
						// with the new orientation for every salvo id it maps to.
						Set<Integer> salvoIds = ImpactReferenceTools.getSalvoIdByTransducer(transducer, rafales);
						salvoIds.forEach(
								salvoId -> TransformService.changeSScanTransform(getContext().getImpactNode(), value, salvoId));
					}
				};
			};
			// Both the reference node and its orientation node are dependencies, so replacing the
			// orientation node and editing its value both fire the trigger.
			orientationTrigger.addDependencies(referenceNode);
			orientationTrigger.addDependencies(referenceNode.getOrientationNode());
			triggers.add(orientationTrigger);
		}
	}

	@SuppressWarnings("serial")
	@Override
	public void install() {
		super.install();
		// Resets the change tracker for the current model mode, so values loaded at install count
		// as unmodified.
		getModificationNode().init();
		ACVComboBox<Integer> transducerSelector = getComponent().getTransducerSelector();
		addSynchro(getListTransducerNode().createUniSynchro(transducerSelector, "listModel",
				new AForwardConverter<ObservableListCore<Transducer>, CVCbbListModel<Integer>>() {
					@Override
					public CVCbbListModel<Integer> convertForward(ObservableListCore<Transducer> transducerList) {
						// ADD ALL ITEM
						List<Integer> transducerIds = new ArrayList<>();
						// The selector lists ids starting at -1, the entry the code marks as ALL,
						// so ids run one below the local transducer index.
						MathUtil.range(-1, transducerList.size() - 2).forEach(transducerIds::add);
						return new CVCbbListModel<>(transducerIds.toArray(new Integer[transducerIds.size()]));
					}
				}));
		addSynchro(getContext().getLocalTransducerIndexNode().createSynchro(transducerSelector, "selectedItem",
				new Converter<Integer, Integer>() {
					// The local transducer index is shifted down by one for display. For example,
					// index 0 shows as -1 (the ALL entry) and index 3 shows as 2. convertReverse
					// adds the one back when the user picks an item.
					@Override
					public Integer convertForward(Integer transducerIndex) {
						return transducerIndex - 1;
					}

					@Override
					public Integer convertReverse(Integer transducerId) {
						return transducerId + 1;
					}
				}));
		// The selector is shown only while the context reports several transducers.
		addSynchro(
				getContext().getIsMultiTransducerNode().createUniSynchro(transducerSelector, "visible"));
		// The scan and index offset fields edit the switched, validated and unit-converted nodes
		// built by getTransducerScanOffsetNode and getTransducerIndexOffsetNode.
		addSynchro(getTransducerScanOffsetNode()
				.createSynchro(getComponent().getTransducerScanningOffsetField(), "value"));
		addSynchro(getTransducerIndexOffsetNode()
				.createSynchro(getComponent().getTransducerIncrementOffsetField(), "value"));
		// The skew combo box's selected item follows the edition mode node, which decides between
		// free editing and picking from a list.
		addSynchro(getTransducerOrientationEditionModeNode()
				.createUniSynchro(getComponent().getTransducerSkewField(), "selectedItem"));
		addSynchro(getEnabledOrientationNode()
				.createUniSynchro(getComponent().getTransducerSkewTextField(), "enabled"));
		addSynchro(getEnabledOrientationNode()
				.createUniSynchro(getComponent().getTransducerSkewComboField(), "enabled"));
		// The skew text field and the skew combo box both bind two ways to the same orientation
		// node of the current transducer reference, so editing either one updates the other.
		addSynchro(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode()
				.createSynchro(getComponent().getTransducerSkewTextField(), "value"));
		addSynchro(getAvailableOrientationListNode().createUniSynchro(
				getComponent().getTransducerSkewComboField(), "listModel",
				new AForwardConverterWithNullSource<List<Double>, CVCbbListModel<Double>>() {
					// A null orientation list gives an empty combo model instead of reaching
					// convertForward, which would fail on a null list.
					@Override
					public CVCbbListModel<Double> getValueIfSourceNull() {
						return new CVCbbListModel<>();
					}

					@Override
					public CVCbbListModel<Double> convertForward(List<Double> value) {
						return new CVCbbListModel<>(value.toArray(new Double[value.size()]));
					}
				}));
		addSynchro(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode()
				.createSynchro(getComponent().getTransducerSkewComboField(), "selectedItem"));
		// Colours the skew combo box from the orientation selection validator, which checks the
		// chosen orientation against the geometry, trajectory and current salvo.
		addSynchro(
				UiReferencesPr.buildOrientationSelectionValidatorNode(
						getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode(),
						getContext().getGeometrieNode(), getContext().getTrajectoryNode(),
						getContext().getCurrentRafaleNode(), this)
										.createUniColorSynchro(getComponent().getTransducerSkewComboField()));
		addSynchro(getIncrementAxisUnitNode().createUniSynchro(getComponent().getTransducerIncrementOffsetUnitLabel(),
				"value"));
		addSynchro(getScanningAxisUnitNode().createUniSynchro(getComponent().getTransducerScanningOffsetUnitLabel(),
				"value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getTransducerScanningOffsetField(), "decimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getTransducerIncrementOffsetField(), "decimalFormat"));
		// The delay field uses the validated delay node and the number field validator, so a typed
		// value outside the validator's min and max range is caught before it reaches the context.
		addSynchro(getTimeDelayNode().createSynchro(getComponent().getDelayField(), "value",
				getNumberFieldValidatorNode()));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2)
				.createSynchro(getComponent().getDelayField(), "decimalFormat"));
		// The scanning offset field's enabled state follows whether a bras sinus encoder node has
		// a value, passed through the non-existence converter.
		addSynchro(getContext().getCodeurMecaNode().getBrasSinusNode()
				.createUniSynchro(getComponent().getTransducerScanningOffsetField(), "enabled", new ObjectNonExistenceConverter()));
		addSynchro(getEnableTransducerIncrementOffsetField()
				.createUniSynchro(getComponent().getTransducerIncrementOffsetField(), "enabled"));
		// The delay field's enabled state is bound to a constant false node, so it stays disabled.
		addSynchro(getEnabledWedgeDelayFieldNode()
				.createUniSynchro(getComponent().getDelayField(), "enabled"));
		// The orientation triggers are created last, after every synchro is in place.
		initOrientationTrigger();
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Each time the bar is entered again, the change tracker is reset so earlier edits are not
		// reported as pending.
		getModificationNode().init();
	}

	/**
	 * @return the time delay node.
	 */
	public INumberNode<Double> getTimeDelayNode() {
		if (wedgeDelayNode == null) {
			// Wraps the context's time delay node with the delay validator, so values that break
			// the min or max rule are handled by NumberValidatedNode instead of being written
			// straight through.
			wedgeDelayNode = new NumberValidatedNode<>(getContext().getTimeDelayNode(), getTimeDelayValidatorNode());
		}
		return wedgeDelayNode;
	}

	/**
	 * @return the {@link NumberFieldValidatorNode} depending on the
	 *         wedge delay node.
	 */
	public NumberFieldValidatorNode<Double> getNumberFieldValidatorNode() {
		if (numberFieldValidatorNode == null) {
			// Built on getTimeDelayNode and getTimeDelayValidatorNode, so those two are created
			// first if needed. The trailing null argument is passed as is.
			numberFieldValidatorNode = new NumberFieldValidatorNode<>(getTimeDelayNode(), TrueActivity.get(),
					getTimeDelayValidatorNode(), null);
		}
		return numberFieldValidatorNode;
	}

	/**
	 * Return the validator node for wedge delay.
	 */
	public IRONode<AutoDoubleValidator> getTimeDelayValidatorNode() {
		if (wedgeDelayValidatorNode == null) {
			// min value : until the nearest reflector boundary

			IRONode<Double> minRangeNode = new AComputeNode<Double>(Double.class,
					DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTfmNode(),
					DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode(),
					DefaultContext.getGlobalContext().getCurrentPorteNode().getRangeNode().getSoundpathRangeNode()
							.getStartNode()) {
				@Override
				protected Double computePropertyValue() {
					// With no current salvo the lower bound falls back to 0.
					if (DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue() != null) {
						boolean isTFM = DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTfmNode()
								.getValue();
						double T0 = getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode()
								.getValue();
						double start;

						// For non-TFM salvos with a current gate, the start is the negated
						// sound-path range start if a sound-path range exists, otherwise the
						// negated depth range start, otherwise the negated acquisition start T0.
						// TFM salvos always use -T0.
						if (!isTFM && DefaultContext.getGlobalContext().getCurrentPorteNode().getValue() != null) {
							if (DefaultContext.getGlobalContext().getCurrentPorteNode().getRangeNode()
									.getSoundpathRangeNode().getValue() != null) {
								start = -DefaultContext.getGlobalContext().getCurrentPorteNode().getRangeNode()
										.getSoundpathRangeNode().getStartNode().getValue();
							} else if (DefaultContext.getGlobalContext().getCurrentPorteNode().getRangeNode()
									.getDepthRangeNode().getValue() != null) {
								start = -DefaultContext.getGlobalContext().getCurrentPorteNode().getRangeNode()
										.getDepthRangeNode().getStartNode().getValue();
							} else {
								start = -T0;
							}
						} else {
							start = -T0;
						}
						double wedgeDelayMin = getAppProperties().getTimeDelayMin();
						// The bound is never below the configured application minimum. For
						// example, with a sound-path start of 12 the start is -12; a configured
						// minimum of -5 gives -5, and a minimum of -20 gives -12.
						return Math.max(wedgeDelayMin, start);
					}
					return 0.;
				}
			};

			// max value
			INumberNode<Double> maxRangeNode = NodeFactory.getInstance().createNumberNode(getAppProperties().getTimeDelayMax());
			wedgeDelayValidatorNode = new AutoDoubleValidatorNode(maxRangeNode, minRangeNode,
					NodeFactory.getInstance().getZeroZeroOneConstNode(), this) {
				{
					// The instance initializer registers the validator for activity updates and
					// calls update once, so the bounds hold values before the first synchro reads
					// them.
					addActivityUpdate(this);
					update(UiAnalysisOffsetEditionBarPr.this);
				}
			};
		}
		return wedgeDelayValidatorNode;
	}

	@EventTopicSubscriber(topic = "Analysis_Offset_Edition_Apply")
	public void onOffsetEditionApply(String topic, Object data) {
		// Apply commits the context's edits, then resets the change tracker and returns to
		// Analysis edition mode.
		getContext().validate();
		getModificationNode().init();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
	}

	@EventTopicSubscriber(topic = "Analysis_Offset_Edition_Confirm_Yes")
	public void onOffsetEditionConfirmYes(String topic, Object data) {
		// Confirm-yes resets the tracker and leaves edition mode without calling validate, unlike
		// apply.
		getModificationNode().init();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
	}

	@EventTopicSubscriber(topic = "Analysis_Offset_Edition_Confirm_No")
	public void onOffsetEditionConfirmNo(String topic, Object data) {
	}

	@EventTopicSubscriber(topic = "Analysis_OffsetEdition_Cancel")
	public void onOffsetEditionCancel(String topic, Object data) {
		// Cancel rolls back the context's edits with undo before returning to Analysis edition
		// mode. The change tracker is not reset here.
		getContext().undo();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
	}

	@EventTopicSubscriber(topic = "Analysis_Offset_Edition_Close")
	public void onOffsetEditionClose(String topic, Object data) {
		// Closing behaves exactly like apply, so pending edits are committed.
		onOffsetEditionApply(null, null);
	}

	@Override
	protected void preInitModel() {

	}

	private AnalysisOffsetNode getOffsetNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getOffsetNode();
	}

	@Override
	public AnalysisOffsetContext createContext() {
		ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
		// The context takes the offset node, the motion node and the trajectory node of that same
		// offset node.
		return new AnalysisOffsetContext(getOffsetNode(), impactNode.getReglageNode().getMotionNode(), impactNode
				.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode()
				.getTrajectoryNode());
	}

	@Override
	protected boolean isMaster() {
		// This presenter is marked as master of its context.
		return true;
	}

	public IRONode<Boolean> getEnabledOrientationNode() {
		// Orientation editing is turned off when all transducers are selected, when a tee weld
		// piece exists, when a nozzle uses the SECOND control type or TFM, or when a CAO 2D5
		// geometry exists.
		if (enabledOrientationNode == null) {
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
					addDependencies(isTransducerAllNode, isTfmNode, pieceTeeWeldNode, nozzleNode, controlTypeNode,
							cao2D5Node, trajectoryNode);
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (isTransducerAllNode.getValue()) {
						return false;
					}
					if (pieceTeeWeldNode.getValue() != null) {
						return false;
					}
					if (nozzleNode.getValue() != null
							&& (controlTypeNode.getValue() == EnumControlType.SECOND || isTfmNode.getValue())) {
						return false;
					}
					if (cao2D5Node.getValue() != null) {
						return false;
					}
					// When none of those cases apply, Relecture mode enables editing only for
					// trajectories that are not two-axis, and every other model mode enables it.
					// The model mode node is read here but is not among the dependencies.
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

	private IRONode<Boolean> getEnabledWedgeDelayFieldNode() {
		return NodeFactory.getInstance().getFalseConstNode();
	}

	private IRONode<EnumUnit> getScanningAxisUnitNode() {
		if (scanningAxisUnitNode == null) {
			// The scanning axis unit comes from axis 0's unit node, with a default unit derived
			// from geometry and trajectory.
			scanningAxisUnitNode = UiReferencesPr.buildFirstAxisUnitNode(getContext().getTrajectoryNode(),
					getContext().getAxisUnitNode(0), UiReferencesPr.buildDefaultAxisUnitNode(getContext().getGeometrieNode(),
							getContext().getTrajectoryNode(), 0, this),
					this);
		}
		return scanningAxisUnitNode;
	}

	private IRONode<EnumUnit> getIncrementAxisUnitNode() {
		if (incrementAxisUnitNode == null) {
			// The same construction as the scanning unit, using axis 1.
			incrementAxisUnitNode = UiReferencesPr.buildSecondAxisUnitNode(getContext().getTrajectoryNode(),
					getContext().getAxisUnitNode(1), UiReferencesPr.buildDefaultAxisUnitNode(getContext().getGeometrieNode(),
							getContext().getTrajectoryNode(), 1, this),
					this);
		}
		return incrementAxisUnitNode;
	}

	private ModificationNode getModificationNode() {
		// One modification node is kept per model mode in a global map, so each mode tracks its
		// own changes and the node is built only on first use.
		ModelMode mode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
		ModificationNode modificationNode = DefaultContext.getGlobalContext().getResetOffsetMapNode().get(mode);
		if (modificationNode == null) {
			// The tracker watches the group scan and index offsets and the specimen origin.
			modificationNode = new ModificationNode(this, getContext().getGroupReferenceNode().getScanOffsetNode(),
					getContext().getGroupReferenceNode().getIndexOffsetNode(),
					getContext().getSpecimenReferenceNode().getOriginNode());
			// The per-transducer dependencies come from the preparation transducer list, not from
			// the context's local list. For each transducer, its scan offset, index offset and
			// orientation are added.
			ListPropertyNode<Transducer> listTransducerNode = DefaultContext.getGlobalContext().getImpactNode()
					.getPrepVerifNode().getTransducersNode().getListTransducerNode();
			for (int i : MathUtil.count(listTransducerNode.size())) {
				TransducerNode currentTransducerNode = (TransducerNode) listTransducerNode.getNodeAt(Transducer.class, i);
				AnalysisTransducerReferenceNode currentTransducerReferenceNode = getContext()
						.getTransducerReferenceNode(currentTransducerNode);
				modificationNode.addDependencies(currentTransducerReferenceNode.getScanOffsetNode());
				modificationNode.addDependencies(currentTransducerReferenceNode.getIndexOffsetNode());
				modificationNode.addDependencies(currentTransducerReferenceNode.getOrientationNode());
			}
			// Stored back in the global map so later calls in the same mode return this same node.
			DefaultContext.getGlobalContext().getResetOffsetMapNode().put(mode, modificationNode);
		}
		return modificationNode;
	}

	private IRONode<List<Double>> getAvailableOrientationListNode() {
		if (availableOrientationListNode == null) {
			availableOrientationListNode = UiReferencesPr.buildAvailableOrientationListNode(getContext().getGeometrieNode(),
					getContext().getTrajectoryNode(), getContext().getCurrentRafaleNode(), this);
		}
		return availableOrientationListNode;
	}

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
					// The increment offset field is enabled only when there is no tee weld piece,
					// no CAO 2D5 geometry and no bras sinus encoder.
					return pieceTeeWeldNode.getValue() == null && cao2D5Node.getValue() == null
							&& brasSinusNode.getValue() == null;
				}
			};
		}
		return enableTransducerIncrementOffsetField;
	}

	private IRONode<UiReferences.EnumEditionMode> getTransducerOrientationEditionModeNode() {
		if (transducerOrientationEditionModeNode == null) {
			transducerOrientationEditionModeNode = new AComputeNode<UiReferences.EnumEditionMode>(UiReferences.EnumEditionMode.class, this) {
				{
					addDependency(getContext().getGeometrieNode().getCylindreExterneNode());
					addDependency(getContext().getCodeurMecaNode().getTypeNode());
					addActivityUpdate(this);
				}
				@Override
				protected UiReferences.EnumEditionMode computePropertyValue() {
					CodeurMecaNode.CoderMecaType coderMecaType = getContext().getCodeurMecaNode().getTypeNode().getValue();
					// EDITION, meaning free entry of the skew, is chosen only when the geometry is
					// not a nozzle second cylinder, there is no outer cylinder, and the encoder is
					// neither TwoAxis nor BrasSinus. Any of these gives SELECTION from the
					// available orientation list.
					return  !ImpactTools.isNozzleSecondCylinder(getContext().getGeometrieNode().getValue())
							&& getContext().getGeometrieNode().getCylindreExterneNode().getValue() == null
							&& coderMecaType != CodeurMecaNode.CoderMecaType.TwoAxis
							&& coderMecaType != CodeurMecaNode.CoderMecaType.BrasSinus
							? UiReferences.EnumEditionMode.EDITION // edition
							: UiReferences.EnumEditionMode.SELECTION; // selection
				}
			};
		}
		return transducerOrientationEditionModeNode;
	}

	public ListPropertyNode<Transducer> getListTransducerNode() {
		// Returns the context's local transducer list, which feeds the transducer selector's
		// model, and not the global list.
		return getContext().getLocalTransducersNode().getListTransducerNode();
	}

	public RafalesNode getRafalesNode() {
		return getContext().getImpactNode().getCalibrationNode().getRafalesNode();
	}

	private INumberNode<Double> buildFirstAxisOffsetConvertedNode(INumberNode<Double> refNode) {
		// Converts an offset into the scanning axis unit using the geometry and the trajectory
		// orientation.
		return UiReferencesPr.buildFirstAxisOffsetConvertedNode(refNode, getContext().getGeometrieNode(),
				getScanningAxisUnitNode(), getContext().getTrajectoryNode().getOrientationNode(), this);
	}

	private INumberNode<Double> buildSecondAxisOffsetConvertedNode(INumberNode<Double> refNode) {
		// Converts an offset into the increment axis unit. Unlike the first axis, it passes
		// TrueActivity instead of this presenter.
		return UiReferencesPr.buildSecondAxisOffsetConvertedNode(refNode, getContext().getGeometrieNode(),
				getIncrementAxisUnitNode(), getContext().getTrajectoryNode().getOrientationNode(), TrueActivity.get());
	}

	private INumberNode<Double> getTransducerScanOffsetNode() {
		if (groupScanOffsetNode == null) {
			// The first switch chooses the current transducer's raw scan offset when there is a
			// single transducer, and its converted scan offset when there are several.
			SwitchedNumberNode<Boolean, Double> transducerScanOffsetNode = new SwitchedNumberNode<>(
					Double.class, getContext().getIsMultiTransducerNode(), this);
			transducerScanOffsetNode.addRefNode(false,
					getContext().getLocalCurrentTransducerReferenceNode().getScanOffsetNode());
			transducerScanOffsetNode.addRefNode(true,
					getContext().getLocalCurrentTransducerReferenceNode().getConvertedScanOffsetNode());

			// The second switch replaces that with the group scan offset whenever all transducers
			// are selected.
			SwitchedNumberNode<Boolean, Double> switchedGroupScanOffsetNode = new SwitchedNumberNode<>(
					Double.class, getContext().getIsTransducerAllNode(), this);
			switchedGroupScanOffsetNode.addRefNode(false, transducerScanOffsetNode);
			switchedGroupScanOffsetNode.addRefNode(true,
					getContext().getGroupReferenceNode().getScanOffsetNode());

			// The chosen offset is validated in the reference unit and only then converted into
			// the scanning axis unit shown in the field.
			groupScanOffsetNode = buildFirstAxisOffsetConvertedNode(
					new NumberValidatedNode<>(switchedGroupScanOffsetNode, UiReferencesPr
							.createTransducerScanOffsetValidatorNode(switchedGroupScanOffsetNode,
									getContext().getImpactNode(), this), this));
		}
		return groupScanOffsetNode;
	}

	private INumberNode<Double> getTransducerIndexOffsetNode() {
		if (groupIndexOffsetNode == null) {

			// This uses the same two-level switch as the scan offset, applied to index offsets.
			SwitchedNumberNode<Boolean, Double> transducerIndexOffsetNode = new SwitchedNumberNode<>(
					Double.class, getContext().getIsMultiTransducerNode());
			transducerIndexOffsetNode.addRefNode(false,
					getContext().getLocalCurrentTransducerReferenceNode().getIndexOffsetNode());
			transducerIndexOffsetNode.addRefNode(true,
					getContext().getLocalCurrentTransducerReferenceNode().getConvertedIndexOffsetNode());

			SwitchedNumberNode<Boolean, Double> switchedGroupIndexOffsetNode = new SwitchedNumberNode<>(
					Double.class, getContext().getIsTransducerAllNode());
			switchedGroupIndexOffsetNode.addRefNode(false, transducerIndexOffsetNode);
			switchedGroupIndexOffsetNode.addRefNode(true,
					getContext().getGroupReferenceNode().getIndexOffsetNode());

			// The index offset validator also receives the first salvo of the calibration list, at
			// index 0.
			RafaleNode firstRafaleNode = (RafaleNode) getRafalesNode().getListRafaleNode()
					.getNodeAt(Rafale.class, 0);
			groupIndexOffsetNode = buildSecondAxisOffsetConvertedNode(
					new NumberValidatedNode<>(switchedGroupIndexOffsetNode, UiReferencesPr
							.createTransducerIndexOffsetValidatorNode(switchedGroupIndexOffsetNode,
									getContext().getImpactNode(), firstRafaleNode, this), this));
		}
		return groupIndexOffsetNode;
	}
}
