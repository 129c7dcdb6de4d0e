/*
 * Binds the sectorial sweep focusing and desorientation options panel to the model nodes of a
 * rafale, and builds the validator and enable nodes that guard those options. Each node comes in
 * two forms: static builders that take explicit nodes and use TrueActivity, which
 * buildValidatorNode uses to check a given rafale, and instance getters that build lazily from the
 * current rafale with this presenter as the activity and cache the result in fields. install()
 * then wires those cached nodes to the component through synchros. Changes to the image-group
 * selection are published as EventBus topics, and subscriber methods set the matching selection
 * back.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.BalayageSectorielNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DesorientationNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.FocalisationDistanceNode;
import fr.pelnenia.impact.core.node.model.FocalisationNode;
import fr.pelnenia.impact.core.node.model.FocalisationParcoursUTNode;
import fr.pelnenia.impact.core.node.model.FocalisationProfondeurNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.UiSectorScanFocusingOptions;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.SectorialFinalAngleValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.SectorialInitialAngleValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.StepAngleValidatorNode;
import fr.pelnenia.impact.presenter.converter.ReadOnlyObjectPresentConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter for the UiSectorScanFocusingOptions component; every node it reads resolves through
 * the global context's current rafale at call time.
 */
public class UiSectorScanFocusingOptionsPr extends ACVPresenter<UiSectorScanFocusingOptions> {

	/**
	 * Lazily built caches for the instance getters below; each is null until its getter runs
	 * first, then reused by install().
	 */
	private IRONode<Boolean> enableFocusingDepthNode;
	private IRONode<Boolean> enableFocusingParcoursUTNode;
	private IRONode<Boolean> enableFocusingDistanceNode;

	/**
	 * Cached focusing-validity validator, built against the current rafale's inspection face; see
	 * getFocusingValidityNode.
	 */
	private IValidatorNode<Focalisation> focusingValidityNode;
	
	/**
	 * Cached validators for the number of plans, step angle, start angle and end angle fields;
	 * each is created on first access.
	 */
	private AValidatorNode<Integer> nbPlanValidatorNode;
	/**
	 * Listener on the image group's selectedItem, created once by getImageGroupPCL and attached in
	 * install().
	 */
	private PropertyChangeListener imageGroupPCL;
	private BoundedNumberFieldValidatorNode<Double> stepAngleValidatorNode;
	private AValidatorNode<Double> startAngleValidatorNode;
	private AValidatorNode<Double> endAngleValidatorNode;

	public UiSectorScanFocusingOptionsPr(UiSectorScanFocusingOptions component) {
		super(component);
	}

	/**
	 * Creates and builds the validation for the Options panel
	 * 
	 * @param rafaleNode
	 * @return the root validator node
	 */
	public static IMultiValidatorNode buildValidatorNode(final RafaleNode rafaleNode) {
		// Gathers the panel's field validators and the cross-field validators into one
		// multi-validator for the given rafale, so the whole panel can be checked without a live
		// presenter.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		BalayageSectorielNode balSectorielNode = balayageNode.getBalayageSectorielNode();
		
		validatorNode.addValidatorNode(balSectorielNode.getFocalisationNode().getFocalisationProfondeurNode().getValidatorNode());
		validatorNode.addValidatorNode(balSectorielNode.getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode().getValidatorNode());
		validatorNode.addValidatorNode(balSectorielNode.getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode().getValidatorNode());
		validatorNode.addValidatorNode(balSectorielNode.getFocalisationNode().getFocalisationParcoursUTNode().getValidatorNode());
		validatorNode.addValidatorNode(balSectorielNode.getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode().getValidatorNode());
		validatorNode.addValidatorNode(balSectorielNode.getFocalisationNode().getFocalisationDistanceNode().getValidatorNode());
		validatorNode.addValidatorNode(balSectorielNode.getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode().getValidatorNode());
		validatorNode.addValidatorNode(balSectorielNode.getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode().getValidatorNode());
		validatorNode.addValidatorNode(balSectorielNode.getDesorientationNode().getAngleDebutNode().getValidatorNode());
		validatorNode.addValidatorNode(balSectorielNode.getDesorientationNode().getAngleFinNode().getValidatorNode());
		validatorNode.addValidatorNode(balSectorielNode.getDesorientationNode().getPasAngulaireNode().getValidatorNode());
		// These cross-field validators are built fresh on each call by the static builders, not
		// taken from this presenter's cached fields.
		validatorNode.addValidatorNode(buildNbPlanValidatorNode(balSectorielNode.getDesorientationNode()));
		validatorNode.addValidatorNode(buildStepAngleValidatorNode(balSectorielNode.getDesorientationNode().getPasAngulaireNode(), balayageNode));
		validatorNode.addValidatorNode(buildAngleDesorientationNode(balSectorielNode.getDesorientationNode()));
		// Passes the inspection face of the given rafale's transducer positioning, not the current
		// rafale's one that the one-argument overload would look up.
		validatorNode.addValidatorNode(buildFocusingValidityNode(balSectorielNode.getFocalisationNode(),
				UiCalibrationBalayagePr.getTransducerPositionningNode(rafaleNode).getEnumInspectionFaceNode()));
		// Adds the check that the selected focusing type is one the geometry allows; see
		// buildFocusingTypeValidityNode.
		validatorNode.addValidatorNode(buildFocusingTypeValidityNode(rafaleNode));
		
		return validatorNode;
	}
	
	/**
	 * Builds a validator that fails when focusing is on and the selected focusing type is not
	 * enabled for the current geometry, inspection face and transducer.
	 */
	public static IValidityNode buildFocusingTypeValidityNode (final RafaleNode rafaleNode) {
		final BalayageSectorielNode balayageSectorielNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode();
		final IRONode<Boolean> hasFocusingNode = balayageSectorielNode.getHasFocusingNode();
		final IRONode<BalayageCompoundNode.EnumFocusing> focusingTypeNode = balayageSectorielNode.getFocusingTypeNode();
		final GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
		final EnumInspectionFaceNode inspectionFaceNode = UiCalibrationBalayagePr.getTransducerPositionningNode(rafaleNode).getEnumInspectionFaceNode();
		final FocalisationNode focalisationNode = balayageSectorielNode.getFocalisationNode();
		final TransducerNode transducerNode = rafaleNode.getTransducerEmissionNode();
		// Uses TrueActivity rather than a presenter as the activity, because this static path runs
		// with no presenter instance.
		IActivity activity = TrueActivity.get();
		final IRONode<Boolean> enableFocusingDepthNode = UiSectorScanFocusingOptionsPr.buildEnableFocusingDepthNode(geometrieNode, inspectionFaceNode, focalisationNode, activity);
		final IRONode<Boolean> enableFocusingParcoursUTNode = UiSectorScanFocusingOptionsPr.buildEnableFocusingParcoursUTNode(geometrieNode, inspectionFaceNode, focalisationNode, activity);
		final IRONode<Boolean> enableFocusingDistanceNode = UiSectorScanFocusingOptionsPr.buildEnableFocusingDistanceNode(geometrieNode, inspectionFaceNode, focalisationNode, transducerNode, activity);
		
		// The validator is attached to the sectorial sweep node; the dependencies make it
		// re-verify when the focusing flag, the focusing type or any of the three enable nodes
		// changes.
		return new AValidatorNode<BalayageSectoriel>(balayageSectorielNode){
			{
				addDependency(hasFocusingNode);
				addDependency(focusingTypeNode);
				addDependency(addToInternal(enableFocusingDepthNode));
				addDependency(addToInternal(enableFocusingParcoursUTNode));
				addDependency(addToInternal(enableFocusingDistanceNode));
			}
			
			@Override
			public boolean verify(BalayageSectoriel balayageSectoriel) {
				boolean verified = true;
				// A missing sectorial sweep or focusing turned off counts as valid; only an active
				// focusing is checked against its enable node.
				if (balayageSectoriel != null && hasFocusingNode.getValue()){
							BalayageCompoundNode.EnumFocusing focusing = focusingTypeNode.getValue();
							// Example: with FOCUSING_SOUNDPATH selected and the soundpath enable
							// node false, verified becomes false and the panel is invalid.
							switch (focusing) {
							case FOCUSING_DEPTH:
								verified = enableFocusingDepthNode.getValue();
								break;
							case FOCUSING_SOUNDPATH:
								verified = enableFocusingParcoursUTNode.getValue();
								break;
							case FOCUSING_DISTANCE:
								verified = enableFocusingDistanceNode.getValue();
								break;
							default:
								// Any focusing kind other than the three handled here throws
								// instead of passing silently.
								throw new UnsupportedOperationException();
							}
				}
				return verified;
			}
		};
	}

	/**
	 * The validator node for constraining the angular step
	 * 
	 * @param stepNode
	 * @param balayageNode
	 * @return a validator node for an angle value
	 */
	public BoundedNumberFieldValidatorNode<Double> getStepAngleValidatorNode(
			final IRONode<Double> stepNode, final BalayageNode<Balayage> balayageNode) {
		// Built only on the first call; later calls return the cached node and ignore their
		// arguments.
		if (stepAngleValidatorNode == null) {
			stepAngleValidatorNode = buildStepAngleValidatorNode(stepNode, balayageNode);
		}
		return stepAngleValidatorNode;
	}
	
	public static BoundedNumberFieldValidatorNode<Double> buildStepAngleValidatorNode(
			final IRONode<Double> stepNode, final BalayageNode<Balayage> balayageNode) {
		// The SECTORIEL sweep type is passed so the step-angle rules of the sectorial sweep apply.
		return new StepAngleValidatorNode(stepNode, balayageNode, TrueActivity.get(), UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL);
	}

	/**
	 * The validator node for constraining the number of plans per sector
	 * 
	 * @return a validator node for an integer value
	 */
	public AValidatorNode<Integer> getNbPlanValidatorNode() {
		// Built lazily from the current rafale's desorientation node.
		if (nbPlanValidatorNode == null) {
			nbPlanValidatorNode = buildNbPlanValidatorNode(getDesorientationNode());
		}
		return nbPlanValidatorNode;
	}

	public static AValidatorNode<Integer> buildNbPlanValidatorNode( final DesorientationNode desorientationNode) {
		return new AValidatorNode<Integer>(desorientationNode.getNbPlanNode()) {

			@Override
			public boolean verify(final Integer value) {
				// Accepts 1 to 100 plans inclusive: 0 and 101 fail, 1 and 100 pass.
				return value >= 1 && value <= 100;
			}
		};
	}

	/**
	 * Validator rejecting a start angle greater than the end angle.
	 */
	public static AValidatorNode<Desorientation> buildAngleDesorientationNode(
			final DesorientationNode desorientationNode) {
		// The validator is attached to the whole desorientation node, and it depends on both angle
		// nodes so that editing either one re-verifies the pair.
		return new AValidatorNode<Desorientation>(desorientationNode) {
			{
				addDependency( desorientationNode.getAngleDebutNode());
				addDependency( desorientationNode.getAngleFinNode());
			}
			
			@Override
			public boolean verify(final Desorientation value) {
				// No desorientation means nothing to compare, so it is treated as valid.
				if (value == null) {
					return true;
				}

				// Equal angles are allowed: start 10 and end 10 pass, start 20 and end 10 fail.
				if (value.getAngleDebut() > value.getAngleFin()) {
					return false;
				}

				return true;
			}
		};
	}

	/**
	 * Validator for the start angle.
	 */
	public AValidatorNode<Double> getStartAngleValidatorNode() {
		// The start-angle field's validator gets the start node first and the end node second,
		// plus this presenter.
		if (startAngleValidatorNode == null) {
			startAngleValidatorNode = new SectorialInitialAngleValidatorNode(
				getDesorientationNode().getAngleDebutNode(),
				getDesorientationNode().getAngleFinNode(),
				this);
		}
		return startAngleValidatorNode;
	}

	/**
	 * Validator for the end angle.
	 */
	public AValidatorNode<Double> getEndAngleValidatorNode() {
		if (endAngleValidatorNode == null) {
			// Same pattern as the start angle, with the node order swapped: the end node is the
			// one validated and the start node is the reference.
			endAngleValidatorNode = new SectorialFinalAngleValidatorNode(
				getDesorientationNode().getAngleFinNode(),
				getDesorientationNode().getAngleDebutNode(), this);
		}
		return endAngleValidatorNode;
	}

	/**
	 * Build a basic log for ImpactImage group
	 * 
	 * @param command
	 * @return a log
	 */
	private String buildImageGroupLog(final String command) {
		// Produces a single log line with the command and the current epoch time in milliseconds.
		return "COMMAND " + command + " noinfoclass noinfo TIME " + System.currentTimeMillis();
	}

	/**
	 * The PropertyChangeListener listening to the ImpactImageGroup.
	 */
	private PropertyChangeListener getImageGroupPCL() {
		// Created once and reused, so install() attaches one listener instance to the image group.
		if (imageGroupPCL == null) {
			imageGroupPCL = new PresenterPropertyChangeListener(this) {

				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					// A null selection publishes and logs nothing.
					BalayageCompoundNode.EnumFocusing focusSelected = getComponent().getImpactImageGroup().getSelectedItem();
					if (focusSelected != null) {
						String command;
						if (focusSelected.equals(BalayageCompoundNode.EnumFocusing.FOCUSING_DEPTH)) {
							command = "Settings_FocalLaws_SectorialSweep_FocusingTab_TrueDepth";
						} else if (focusSelected.equals(BalayageCompoundNode.EnumFocusing.FOCUSING_SOUNDPATH)) {
							command = "Settings_FocalLaws_SectorialSweep_FocusingTab_Soundpath";
						} else if (focusSelected.equals(BalayageCompoundNode.EnumFocusing.FOCUSING_DISTANCE)) {
							command = "Settings_FocalLaws_SectorialSweep_FocusingTab_Projection";
						} else {
							throw new UnsupportedOperationException();
						}
						// Publishes the topic named by the command with a null payload; the
						// subscriber methods below listen on these same three topics.
						EventBus.publish(command, null);
						// Logged after publishing, so the log line follows any synchronous
						// subscriber work.
						Logger.getLogger(getClass().getName()).info(buildImageGroupLog(command));
					}
				}
			};
		}
		return imageGroupPCL;
	}

	/**
	 * Behavior with the depth focusing selected from the ImpactImageGroup
	 */
	@EventTopicSubscriber(topic = "Settings_FocalLaws_SectorialSweep_FocusingTab_TrueDepth")
	public void onBalayageSectorielDepthFocusingOption(final String topic, final Object engine) {
		// Sets the selection only when it differs; when this listener itself published the topic,
		// the group already holds that value, so the round trip stops here.
		if (getComponent().getImpactImageGroup().getSelectedItem() != BalayageCompoundNode.EnumFocusing.FOCUSING_DEPTH) {
			getComponent().getImpactImageGroup().setSelectedItem(BalayageCompoundNode.EnumFocusing.FOCUSING_DEPTH);
		}
	}

	/**
	 * Behavior with the soundpath focusing selected from the ImpactImageGroup
	 */
	@EventTopicSubscriber(topic = "Settings_FocalLaws_SectorialSweep_FocusingTab_Soundpath")
	public void onBalayageSectorielSoundpathFocusingOption(final String topic, final Object engine) {
		// Same guard as for depth focusing, for the soundpath choice.
		if (getComponent().getImpactImageGroup().getSelectedItem() != BalayageCompoundNode.EnumFocusing.FOCUSING_SOUNDPATH) {
			getComponent().getImpactImageGroup().setSelectedItem(BalayageCompoundNode.EnumFocusing.FOCUSING_SOUNDPATH);
		}
	}

	/**
	 * Behavior with distance focusing selected from the ImpactImageGroup
	 */
	@EventTopicSubscriber(topic = "Settings_FocalLaws_SectorialSweep_FocusingTab_Projection")
	public void onBalayageSectorielDistanceFocusingOption(final String topic, final Object engine) {
		// Same guard as for depth focusing, for the distance choice.
		if (getComponent().getImpactImageGroup().getSelectedItem() != BalayageCompoundNode.EnumFocusing.FOCUSING_DISTANCE) {
			getComponent().getImpactImageGroup().setSelectedItem(BalayageCompoundNode.EnumFocusing.FOCUSING_DISTANCE);
		}
	}

	/**
	 * Node telling whether depth focusing can be used
	 */
	public IRONode<Boolean> getEnableFocusingDepthNode() {
		// Instance variant: uses this presenter as the activity and the current rafale's
		// positioning and sectorial sweep, and caches the result.
		if (enableFocusingDepthNode == null) {
			// The geometry comes from the parametric part in the global context, so it is shared
			// across all rafales.
			GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			EnumInspectionFaceNode inspectionFaceNode = getCurrentTransducerPositionningNode().getEnumInspectionFaceNode();
			FocalisationNode focalisationNode = getBalayageSectorielNode().getFocalisationNode();
			enableFocusingDepthNode = buildEnableFocusingDepthNode(geometrieNode, inspectionFaceNode, focalisationNode, this);
		}
		return enableFocusingDepthNode;
	}

	public static IRONode<Boolean> buildEnableFocusingDepthNode(
			final GeometrieNode geometrieNode, final EnumInspectionFaceNode inspectionFaceNode,
			final FocalisationNode focalisationNode, final IActivity activity) {
		// Builds a Boolean compute node that is registered with the activity for updates and
		// recomputes when the geometry, inspection face or focusing changes.
		return new AComputeNode<Boolean>(Boolean.class, activity) {

			{
				activity.addActivityUpdate(this);
				addDependency(geometrieNode);
				addDependency(inspectionFaceNode);
				addDependency(focalisationNode);
			}

			@Override
			protected Boolean computePropertyValue() {

				// With no focusing model, depth focusing is reported as unavailable.
				if (focalisationNode.getValue() == null) {
					return false;
				}

				// Tests a newly created depth-focusing model rather than the node's current
				// focusing, so the answer is whether the depth kind fits the geometry and face,
				// whatever kind is selected now.
				FocalisationProfondeur focalisationProfondeur = getFacade().createModel(FocalisationProfondeur.class);
				Geometrie geo = geometrieNode.getValue();
				EnumInspectionFace inspectionFace = inspectionFaceNode.getValue();
				return ImpactTools.matchFocusingGeometrie(focalisationProfondeur, geo, inspectionFace);
			}
		};
	}

	/**
	 * Node telling whether soundpath focusing can be used
	 */
	public IRONode<Boolean> getEnableFocusingParcoursUTNode() {
		// Same lazy build as the depth variant, for soundpath focusing.
		if (enableFocusingParcoursUTNode == null) {
			GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			EnumInspectionFaceNode inspectionFaceNode = getCurrentTransducerPositionningNode().getEnumInspectionFaceNode();
			FocalisationNode focalisationNode = getBalayageSectorielNode().getFocalisationNode();
			enableFocusingParcoursUTNode = buildEnableFocusingParcoursUTNode(geometrieNode, inspectionFaceNode, focalisationNode, this);
		}
		return enableFocusingParcoursUTNode;
	}

	/**
	 * Builds the node telling whether soundpath focusing can be used
	 */
	public static IRONode<Boolean> buildEnableFocusingParcoursUTNode(
			final GeometrieNode geometrieNode, final EnumInspectionFaceNode inspectionFaceNode,
			final FocalisationNode focalisationNode, final IActivity activity) {
		// Same structure as the depth node, with the same three dependencies.
		return new AComputeNode<Boolean>(Boolean.class, activity) {

			{
				activity.addActivityUpdate(this);
				addDependency(geometrieNode);
				addDependency(inspectionFaceNode);
				addDependency(focalisationNode);
			}

			@Override
			protected Boolean computePropertyValue() {

				if (focalisationNode.getValue() == null) {
					return false;
				}

				FocalisationParcoursUT focalisationParcoursUT;
				// A fresh soundpath model stands for the focusing kind being tested, as in the
				// depth node.
				focalisationParcoursUT = getFacade().createModel(FocalisationParcoursUT.class);
				Geometrie geo = geometrieNode.getValue();
				EnumInspectionFace inspectionFace = inspectionFaceNode.getValue();
				return ImpactTools.matchFocusingGeometrie(focalisationParcoursUT, geo, inspectionFace);
			}
		};
	}

	/**
	 * Node telling whether distance focusing can be used
	 */
	public IRONode<Boolean> getEnableFocusingDistanceNode() {
		// Also needs the current rafale's emission transducer, because distance focusing depends
		// on the transducer's cutting.
		if (enableFocusingDistanceNode == null) {
			GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			EnumInspectionFaceNode enumInspectionFaceNode = getCurrentTransducerPositionningNode().getEnumInspectionFaceNode();
			FocalisationNode focalisationNode = getBalayageSectorielNode().getFocalisationNode();
			TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
			enableFocusingDistanceNode = buildEnableFocusingDistanceNode(geometrieNode, enumInspectionFaceNode, focalisationNode, transducerNode, this);
		}
		return enableFocusingDistanceNode;
	}

	public static IRONode<Boolean> buildEnableFocusingDistanceNode(
			final GeometrieNode geometrieNode, final EnumInspectionFaceNode enumInspectionFaceNode,
			final FocalisationNode focalisationNode, final TransducerNode transducerNode, final IActivity activity) {
		// Unlike the other two enable nodes, this one also depends on the transducer and its
		// cutting node, so changing the cutting re-evaluates availability.
		return new AComputeNode<Boolean>(Boolean.class, activity) {

			{
				activity.addActivityUpdate(this);
				addDependency(geometrieNode);
				addDependency(enumInspectionFaceNode);
				addDependency(focalisationNode);
				addDependency(transducerNode);
				addDependency(transducerNode.getSondeNode().getDecoupageNode());
			}

			@Override
			protected Boolean computePropertyValue() {

				// As in the other enable nodes, a null focusing makes the option unavailable
				// before any other check.
				if (focalisationNode.getValue() == null) {
					return false;
				}

				// Distance focusing is not available with a matrix cutting
				if (ImpactTools.isDecoupageMatriciel(transducerNode.getValue())) {
					return false;
				}

				// Reached only for a non-matrix cutting; it then applies the same geometry and
				// face test as the other kinds.
				FocalisationDistance focalisationDistance = getFacade().createModel(FocalisationDistance.class);
				Geometrie geo = geometrieNode.getValue();
				EnumInspectionFace inspectionFace = enumInspectionFaceNode.getValue();
				return ImpactTools.matchFocusingGeometrie(focalisationDistance, geo, inspectionFace);
			}
		};
	}

	/**
	 * Caches the validator built against the current rafale's inspection face.
	 */
	public IValidatorNode<Focalisation> getFocusingValidityNode() {
		if (focusingValidityNode == null) {
			focusingValidityNode = buildFocusingValidityNode(getBalayageSectorielNode().getFocalisationNode());
		}
		return focusingValidityNode;
	}
	
	public static IValidatorNode<Focalisation> buildFocusingValidityNode(final FocalisationNode focalisationNode) {		
		// Resolves the inspection face node from the current rafale once, at build time.
		return buildFocusingValidityNode(focalisationNode, getCurrentTransducerPositionningNode().getEnumInspectionFaceNode());
	}

	private static IValidatorNode<Focalisation> buildFocusingValidityNode(final FocalisationNode focalisationNode, final EnumInspectionFaceNode inspectionFaceNode) {
		// Re-verifies when the part geometry or the inspection face changes, as well as when the
		// focusing node itself changes.
		return new AValidatorNode<Focalisation>(focalisationNode) {
			{
				addDependency(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode());
				addDependency(inspectionFaceNode);
			}
			@Override
			public boolean verify(final Focalisation f) {
				
				// A null focusing is valid; availability is handled by the enable nodes instead.
				if (f == null) {
					return true;
				}
				
				// The geometry is read again at each verification rather than captured, so the
				// latest value is used.
				Geometrie geo = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue();
				EnumInspectionFace inspectionFace = inspectionFaceNode.getValue();
				// Unlike the enable nodes, this tests the focusing actually set on the node.
				return ImpactTools.matchFocusingGeometrie(f, geo, inspectionFace);
			}
		};
	}
	
	@Override
	public void install() {
		// The base install runs first, before any synchro is added.
		super.install();
		
		// A two-way synchro: the focusing on/off selector both shows and edits the hasFocusing
		// node.
		addSynchro(getBalayageSectorielNode().getHasFocusingNode().createSynchro(getComponent().getFocalisationEnableSelector(), "selectedItem"));
		
		// One-way synchros: each image choice panel is enabled from its enable node and never
		// writes back.
		addSynchro(getEnableFocusingDepthNode().createUniSynchro(getComponent().getImageChoicePanelDepth(), "enabled"));
		addSynchro(getEnableFocusingParcoursUTNode().createUniSynchro(getComponent().getImageChoicePanelSoundpath(), "enabled"));
		addSynchro(getEnableFocusingDistanceNode().createUniSynchro(getComponent().getImageChoicePanelDistance(), "enabled"));
		// The listener reacts to every selectedItem change of the group, whether from the user or
		// from the focusing-type synchro below, publishing the matching topic and logging it.
		getComponent().getImpactImageGroup().addPropertyChangeListener("selectedItem", getImageGroupPCL());
		
		// A two-way synchro keeps the selected image and the focusing type node in step.
		addSynchro(getBalayageSectorielNode().getFocusingTypeNode().createSynchro(getComponent().getImpactImageGroup(), "selectedItem"));
		
		// Depth focusing
		addSynchro(getFocalisationProfondeurNode().createUniSynchro(getComponent(), "depthFocusingParametersVisible", new ReadOnlyObjectPresentConverter<>(false)));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getFocalisationProfondeurNode().getProfondeurDebutNode(), 1, 2).createSynchro(getComponent().getFtfFocalisationDebut(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getFocalisationProfondeurNode().getProfondeurFinNode(), 1, 2).createSynchro(getComponent().getFtfFocalisationFin(), "value"));

		// Soundpath
		addSynchro(getFocalisationParcoursUTNode().createUniSynchro(getComponent(), "soundpathFocusingParametersVisible", new ReadOnlyObjectPresentConverter<>(false)));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getFocalisationParcoursUTNode().getProfondeurTrajetNode(), 1, 2).createSynchro(getComponent().getFtfFocalisationTrajet(), "value"));

		// Distance
		addSynchro(getFocalisationDistanceNode().createUniSynchro(getComponent(), "distanceFocusingParametersVisible", new ReadOnlyObjectPresentConverter<>(false)));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getFocalisationDistanceNode().getDistanceDebutNode(), 1 ,2).createSynchro(getComponent().getFtfFocalisationDistance(), "value"));
		// The inclination angle is bound directly, without the createMmInchNode wrapping used for
		// the distance fields.
		addSynchro(getFocalisationDistanceNode().getAngleInclinaisonNode().createSynchro(getComponent().getFtfFocalisationAngleInclinaison(), "value"));
		
		// skew
		addSynchro(getDecMultiMatricielNode().createUniSynchro(getComponent(), "skewVisible", new ReadOnlyObjectPresentConverter<>(false)));

		// Desorientation
		addSynchro(getBalayageSectorielNode().getHasDesorientationNode().createSynchro(getComponent().getDesorientationSelector(), "selectedItem"));
		// Each angle field is bound with its cached validator; the step angle field uses the
		// sectorial step validator.
		addSynchro(getDesorientationNode().getAngleDebutNode().createSynchro(getComponent().getFtfDesorientationAngleDebut(), "value", getStartAngleValidatorNode()));
		addSynchro(getDesorientationNode().getAngleFinNode().createSynchro(getComponent().getFtfDesorientationAngleFin(), "value", getEndAngleValidatorNode()));
		addSynchro(getDesorientationNode().getPasAngulaireNode().createSynchro(getComponent().getFtfDesorientationPasAngulaire(), "value",
										getStepAngleValidatorNode(getDesorientationNode().getPasAngulaireNode(), getCalibrationBalayageNode().getBalayageNode())));
		// The number of plans is one-way, from node to field, and its validator only drives the
		// field's colour.
		addSynchro(getDesorientationNode().getNbPlanNode().createUniSynchro(getComponent().getFtfDesorientationNbPlan(), "value"));
		addSynchro(getNbPlanValidatorNode().createUniColorSynchro(getComponent().getFtfDesorientationNbPlan()));
		
		// The desorientation flag enables the start, end and step fields; the plan-count field is
		// not in this list.
		addSynchro(getBalayageSectorielNode().getHasDesorientationNode().createUniSynchro(getComponent().getFtfDesorientationAngleDebut(), "enabled"));
		addSynchro(getBalayageSectorielNode().getHasDesorientationNode().createUniSynchro(getComponent().getFtfDesorientationAngleFin(), "enabled"));
		addSynchro(getBalayageSectorielNode().getHasDesorientationNode().createUniSynchro(getComponent().getFtfDesorientationPasAngulaire(), "enabled"));
		
		// Units on fields
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblFocalisationDebutUnit(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblFocalisationFinUnit(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblFocalisationTrajetUnit(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblFocalisationDistanceUnit(), "value"));
		
		// Formatting on fields
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createUniSynchro(getComponent().getFtfFocalisationDebut(), "decimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createUniSynchro(getComponent().getFtfFocalisationFin(), "decimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createUniSynchro(getComponent().getFtfFocalisationTrajet(), "decimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createUniSynchro(getComponent().getFtfFocalisationDistance(), "decimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createUniSynchro(getComponent().getFtfFocalisationAngleInclinaison(), "decimalFormat"));
		
		// Messages
		BalayageNode<Balayage> balayageNode = this.getRafaleNodeAt(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue()).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		// The focusing status message is shown in the options message label.
		addSynchro(balayageNode.getFocalisationStatusNode().createUniSynchro(getComponent().getLblOptionsMsg(), "value"));
		
		// mode
		addSynchro(getFocusingValidityNode().createUniSynchro(getComponent().getImageChoicePanelDepth(), "validMode"));
		
	}
	
	/**
	 * Nothing needs preparing before the model initialises.
	 */
	@Override
	protected void preInitModel() {
	}
	
	//------------------
	// Node retrieval
	//------------------
	
	// Local nodes

	private final FocalisationProfondeurNode getFocalisationProfondeurNode() {
		// These lookups walk from the current rafale on every call and are never cached, so each
		// one reflects the rafale selected at that moment.
		return this.getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode();
	}
	
	private final FocalisationParcoursUTNode getFocalisationParcoursUTNode() {
		return this.getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode();
	}
	
	private final FocalisationDistanceNode getFocalisationDistanceNode() {
		return this.getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode();
	}
	
	private DesorientationNode getDesorientationNode() {
		return this.getBalayageSectorielNode().getDesorientationNode();
	}
	
	/**
	 * Root of the local lookups above; every one of them goes through the sectorial sweep of the
	 * current rafale's calibration sweep.
	 */
	private BalayageSectorielNode getBalayageSectorielNode() {
		return this.getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode();
	}

	// Global nodes

	private RafaleNode getRafaleNode() {
		// Taken from the global context each time, so switching rafales changes every node
		// resolved through it.
		return DefaultContext.getGlobalContext().getCurrentRafaleNode();
	}

	private CalibrationBalayageNode getCalibrationBalayageNode() {
		return this.getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode() ;
	}
	
	/**
	 * @return the node
	 */
	private DecMultiMatricielNode getDecMultiMatricielNode() {
		// Follows the emission transducer's probe cutting down to the matrix multi-element node
		// used for skew visibility.
		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode();
	}

	/**
	 * Looks up the positioning entry keyed by the current rafale's emission transducer in the
	 * calibration's positioning map.
	 */
	private static TransducerPositionningNode getCurrentTransducerPositionningNode() {
		TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
		MapTransducerPositionningNode mapTransducerPositionningNode = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
		return mapTransducerPositionningNode.getElementNode(transducerNode);
	}
	
}
