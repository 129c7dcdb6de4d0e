/*
 * Presents and edits the focusing options of a compound scan, keeping a view's controls in step
 * with the focusing nodes of the current RafaleNode. Static builders assemble validator and enable
 * nodes for any given RafaleNode without needing a view. Instance getters build the same enable
 * nodes lazily against the global context, and install() binds them and the focalisation parameter
 * nodes to the component. Selecting a focusing type in the image group publishes an EventBus topic
 * and logs a command line. Subscriber methods on those same topics set the selection, so a command
 * published elsewhere can drive the view.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode.EnumFocusing;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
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
import fr.pelnenia.impact.gui.calibration.calibbal.UiCompoundScanFocusingOptions;
import fr.pelnenia.impact.presenter.converter.ReadOnlyObjectPresentConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.util.ImpactTools;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCompoundScanFocusingOptionsPr extends ACVPresenter<UiCompoundScanFocusingOptions> {

	/**
	 * Cached enable nodes, one per focusing type: null until their getter first runs, then reused;
	 * install() binds each to the enabled state of its image panel.
	 */
	private IRONode<Boolean> enableFocusingDepthNode;
	private IRONode<Boolean> enableFocusingParcoursUTNode;
	private IRONode<Boolean> enableFocusingDistanceNode;

	/**
	 * Cached geometry/inspection-face validator for the current focalisation, built on the first
	 * call to getFocusingValidityNode().
	 */
	private IValidatorNode<Focalisation> focusingValidityNode;

	public UiCompoundScanFocusingOptionsPr(UiCompoundScanFocusingOptions component) {
		super(component);
	}

	/**
	 * Gathers into one multi-validator every field validator of the three focalisation variants,
	 * plus the geometry match check and the focusing-type check, so the whole focusing tab of the
	 * given rafale is valid only if each part is.
	 */
	public static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		BalayageCompoundNode balCompoundNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageCompoundNode();
		// Depth contributes its own validator plus start and end depth; parcours UT contributes
		// its own plus the path depth; distance contributes its own plus start distance and tilt
		// angle.
		validatorNode.addValidatorNode(balCompoundNode.getFocalisationNode().getFocalisationProfondeurNode().getValidatorNode());
		validatorNode.addValidatorNode(balCompoundNode.getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode().getValidatorNode());
		validatorNode.addValidatorNode(balCompoundNode.getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode().getValidatorNode());
		validatorNode.addValidatorNode(balCompoundNode.getFocalisationNode().getFocalisationParcoursUTNode().getValidatorNode());
		validatorNode.addValidatorNode(balCompoundNode.getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode().getValidatorNode());
		validatorNode.addValidatorNode(balCompoundNode.getFocalisationNode().getFocalisationDistanceNode().getValidatorNode());
		validatorNode.addValidatorNode(balCompoundNode.getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode().getValidatorNode());
		validatorNode.addValidatorNode(balCompoundNode.getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode().getValidatorNode());

		// Uses the inspection face of the positioning node resolved for this rafale, not the
		// current one, so validators can be built for any rafale index.
		validatorNode.addValidatorNode(buildFocusingValidityNode(balCompoundNode.getFocalisationNode(),
				UiCalibrationBalayagePr.getTransducerPositionningNode(rafaleNode).getEnumInspectionFaceNode()));
		validatorNode.addValidatorNode(buildFocusingTypeValidityNode(rafaleNode));
		return validatorNode;
	}

	/**
	 * Builds a validator that fails when focusing is switched on but the chosen type is not
	 * currently possible for the part geometry and inspection face.
	 */
	public static IValidityNode buildFocusingTypeValidityNode(RafaleNode rafaleNode) {
		BalayageCompoundNode balayageCompoundNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageCompoundNode();
		final IRONode<Boolean> hasFocusingNode = balayageCompoundNode.getHasFocusingNode();
		final IRONode<EnumFocusing> focusingTypeNode = balayageCompoundNode.getFocusingTypeNode();
		GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
		EnumInspectionFaceNode inspectionFaceNode = UiCalibrationBalayagePr.getTransducerPositionningNode(rafaleNode).getEnumInspectionFaceNode();
		FocalisationNode focalisationNode  = balayageCompoundNode.getFocalisationNode();
		// Static builds use TrueActivity, while the instance getters pass the presenter itself as
		// the activity of the enable nodes.
		IActivity activity = TrueActivity.get();
		
		final IRONode<Boolean> enableFocusingDepthNode = buildEnableFocusingDepthNode(geometrieNode, inspectionFaceNode, focalisationNode, activity);
		final IRONode<Boolean> enableFocusingParcoursUTNode = buildEnableFocusingParcoursUTNode(geometrieNode, inspectionFaceNode, focalisationNode, activity);
		final IRONode<Boolean> enableFocusingDistanceNode = buildEnableFocusingDistanceNode(geometrieNode, inspectionFaceNode, focalisationNode, activity);

		// Validates the BalayageCompound value; each node added as a dependency makes verify run
		// again when that node changes.
		return new AValidatorNode<BalayageCompound>(balayageCompoundNode){
			{
				addDependency(hasFocusingNode);
				addDependency(focusingTypeNode);
				// The enable nodes are created here rather than taken from the presenter, so they
				// are wrapped with addToInternal before being declared as dependencies.
				addDependency(addToInternal(enableFocusingDepthNode));
				addDependency(addToInternal(enableFocusingParcoursUTNode));
				addDependency(addToInternal(enableFocusingDistanceNode));
			}
			@Override
			public boolean verify(BalayageCompound balayageCompound) {
				boolean verified = true;
				// If focusing node does not exist, or if focusing option is disabled, verification passes
				if ((balayageCompound != null) && hasFocusingNode.getValue()) {
					EnumFocusing focusing = focusingTypeNode.getValue();
					// For example, with focusing on, type FOCUSING_SOUNDPATH and the parcours UT
					// enable node false, verify returns false; any enum constant other than the
					// three handled ones throws.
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
						throw new UnsupportedOperationException();
					}
				}
				return verified;
			}

		};
	}



	/**
	 * Built once from the rafale that is current at the first call; a later change of current
	 * rafale does not rebuild it.
	 */
	public IValidatorNode<Focalisation> getFocusingValidityNode() {
		if (focusingValidityNode == null) {
			focusingValidityNode= buildFocusingValidityNode(getBalayageCompoundNode().getFocalisationNode());
		}
		return focusingValidityNode;
	}

	public static IValidatorNode<Focalisation> buildFocusingValidityNode(FocalisationNode focalisationNode) {
		// Takes the inspection face from the positioning node of the current rafale's emission
		// transducer.
		return buildFocusingValidityNode(focalisationNode, getCurrentTransducerPositionningNode().getEnumInspectionFaceNode());
	}

	private static IValidatorNode<Focalisation> buildFocusingValidityNode(FocalisationNode focalisationNode, final EnumInspectionFaceNode inspectionFaceNode) {
		// Passes for a null focalisation; otherwise the value must match the part geometry and
		// inspection face through ImpactTools.matchFocusingGeometrie.
		return new AValidatorNode<Focalisation>(focalisationNode) {
			{
				// Geometry and face are dependencies so a change of either re-runs verify; the
				// geometry value is read again inside verify instead of being captured here.
				addDependency(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode());
				addDependency(inspectionFaceNode);
			}
			@Override
			public boolean verify(Focalisation focalisation) {
				if (focalisation == null) {
					return true;
				} else {
					Geometrie geo = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue();
					EnumInspectionFace inspectionFace= inspectionFaceNode.getValue();
					return ImpactTools.matchFocusingGeometrie(focalisation, geo, inspectionFace);
				}
			}
		};
	}

	/*
	 * Builds the log line for a focusing selection command
	 */
	private String buildImageGroupLog(String command) {
		// Produces a line such as "COMMAND <topic> noinfoclass noinfo TIME <epoch millis>", with
		// the EventBus topic as the command.
		return "COMMAND " + command + " noinfoclass noinfo TIME " + System.currentTimeMillis();
	}

	private PropertyChangeListener imageGroupPCL;
	/**
	 * Built once so the same listener instance is registered with the image group.
	 */
	private PropertyChangeListener getImageGroupPCL() {
		if (imageGroupPCL == null) {
			imageGroupPCL = new PresenterPropertyChangeListener(this) {
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					// Reads the selection from the component rather than from the event, and does
					// nothing when no item is selected.
					EnumFocusing focusSelected = getComponent().getImpactImageGroup().getSelectedItem();
					if (focusSelected !=null) {
						String command;
						// Each focusing type maps to the topic string that one of the subscriber
						// methods below listens on.
						if (focusSelected.equals(EnumFocusing.FOCUSING_DEPTH)) {
							command = "Settings_FocalLaws_CompoundSweep_FocusingTab_TrueDepth";
						}
						else if (focusSelected.equals(EnumFocusing.FOCUSING_SOUNDPATH)) {
							command = "Settings_FocalLaws_CompoundSweep_FocusingTab_Soundpath";
						}
						else if (focusSelected.equals(EnumFocusing.FOCUSING_DISTANCE)) {
							command = "Settings_FocalLaws_CompoundSweep_FocusingTab_Projection";
						}
						else {
							throw new UnsupportedOperationException();
						}

						// Publishes first, then logs the same topic through this listener's class
						// logger.
						EventBus.publish(command, null);
						Logger.getLogger(getClass().getName()).info(buildImageGroupLog(command));
					}

				}				
			};
		}
		return imageGroupPCL;
	}

	@EventTopicSubscriber(topic="Settings_FocalLaws_CompoundSweep_FocusingTab_TrueDepth")
	public void onBalayageCompoundDepthFocusingOption(String event, Object data) {	
		// The equality guard stops a loop: setting the item fires selectedItem, the listener
		// publishes this same topic, and the second call finds the item already selected and
		// returns.
		if (getComponent().getImpactImageGroup().getSelectedItem() != EnumFocusing.FOCUSING_DEPTH) {
			getComponent().getImpactImageGroup().setSelectedItem(EnumFocusing.FOCUSING_DEPTH);
		}
	}

	@EventTopicSubscriber(topic="Settings_FocalLaws_CompoundSweep_FocusingTab_Soundpath")
	public void onBalayageCompoundSoundpathFocusingOption(String event, Object data) {	
		if (getComponent().getImpactImageGroup().getSelectedItem() != EnumFocusing.FOCUSING_SOUNDPATH) {
			getComponent().getImpactImageGroup().setSelectedItem(EnumFocusing.FOCUSING_SOUNDPATH);
		}
	}

	@EventTopicSubscriber(topic="Settings_FocalLaws_CompoundSweep_FocusingTab_Projection")
	public void onBalayageCompoundDistanceFocusingOption(String event, Object data) {	
		if (getComponent().getImpactImageGroup().getSelectedItem() != EnumFocusing.FOCUSING_DISTANCE) {
			getComponent().getImpactImageGroup().setSelectedItem(EnumFocusing.FOCUSING_DISTANCE);
		}
	}

	/**
	 * Return true if depth focusing is possible.
	 * Build on UiSectorScanFocusingOptionsPr behaviour.
	 */
	public IRONode<Boolean> getEnableFocusingDepthNode() {
		// Resolves geometry, inspection face and focalisation from the global context at first
		// call and caches the result.
		if (enableFocusingDepthNode == null) {
			GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			EnumInspectionFaceNode inspectionFaceNode = getCurrentTransducerPositionningNode().getEnumInspectionFaceNode();
			FocalisationNode focalisationNode = getBalayageCompoundNode().getFocalisationNode();
			// The presenter is passed as the activity, unlike the static path which uses
			// TrueActivity.
			enableFocusingDepthNode = buildEnableFocusingDepthNode(geometrieNode, inspectionFaceNode, focalisationNode, this);
		}
		return enableFocusingDepthNode;
	}

	public static IRONode<Boolean> buildEnableFocusingDepthNode(GeometrieNode geometrieNode, EnumInspectionFaceNode inspectionFaceNode, FocalisationNode focalisationNode, IActivity activity) {
		// Delegates to the sector-scan presenter so both scan kinds share one rule for depth
		// focusing.
		return UiSectorScanFocusingOptionsPr.buildEnableFocusingDepthNode(geometrieNode, inspectionFaceNode, focalisationNode, activity);
	}

	/**
	 * Return true if parcours UT focusing is possible.
	 * Build on UiSectorScanFocusingOptionsPr behaviour.
	 */
	public IRONode<Boolean> getEnableFocusingParcoursUTNode() {
		// Same lazy build and caching as the depth getter, using the parcours UT builder.
		if (enableFocusingParcoursUTNode == null) {
			GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			EnumInspectionFaceNode inspectionFaceNode = getCurrentTransducerPositionningNode().getEnumInspectionFaceNode();
			FocalisationNode focalisationNode = getBalayageCompoundNode().getFocalisationNode();
			enableFocusingParcoursUTNode = buildEnableFocusingParcoursUTNode(geometrieNode, inspectionFaceNode, focalisationNode, this);
		}
		return enableFocusingParcoursUTNode;
	}

	public static IRONode<Boolean> buildEnableFocusingParcoursUTNode(GeometrieNode geometrieNode, EnumInspectionFaceNode inspectionFaceNode, FocalisationNode focalisationNode, IActivity activity) {
		// Delegates to the sector-scan presenter, like the depth builder.
		return UiSectorScanFocusingOptionsPr.buildEnableFocusingParcoursUTNode(geometrieNode, inspectionFaceNode, focalisationNode, activity);
	}

	/**
	 * Return true if projection focusing is possible.
	 */
	public IRONode<Boolean> getEnableFocusingDistanceNode() {
		// Same lazy build and caching as the other enable getters, using the local distance
		// builder.
		if (enableFocusingDistanceNode == null) {
			GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			EnumInspectionFaceNode inspectionFaceNode = getCurrentTransducerPositionningNode().getEnumInspectionFaceNode();
			FocalisationNode focalisationNode = getBalayageCompoundNode().getFocalisationNode();
			enableFocusingDistanceNode = buildEnableFocusingDistanceNode(geometrieNode, inspectionFaceNode, focalisationNode, this);
		}
		return enableFocusingDistanceNode;
	}

	/**
	 * Unlike depth and parcours UT, this rule is computed here: a freshly created
	 * FocalisationDistance model is matched against the geometry and inspection face, so the
	 * current focalisation contents matter only through the null check.
	 */
	public static IRONode<Boolean> buildEnableFocusingDistanceNode(final GeometrieNode geometrieNode, final EnumInspectionFaceNode inspectionFaceNode, final FocalisationNode focalisationNode, IActivity activity) {
		return new AComputeNode<Boolean>(Boolean.class, activity) {
			{
				// Registers the node for updates with the given activity and recomputes when
				// geometry, face or focalisation changes.
				activity.addActivityUpdate(this);
				addDependency(geometrieNode);
				addDependency(inspectionFaceNode);
				addDependency(focalisationNode);
			}
			@Override
			protected Boolean computePropertyValue() {
				// No focalisation means distance focusing is reported as not possible.
				if (focalisationNode.getValue() == null) {
					return false;
				} else {
					FocalisationDistance focalisationDistance = getFacade().createModel(FocalisationDistance.class);
					Geometrie geo = geometrieNode.getValue();
					EnumInspectionFace inspectionFace= inspectionFaceNode.getValue();
					return ImpactTools.matchFocusingGeometrie(focalisationDistance, geo, inspectionFace);
				}
			}
		};
	}

	@Override
	public void install() {
		super.install();
		// Two-way binding between the has-focusing node and the enable selector's selectedItem.
		addSynchro(getBalayageCompoundNode().getHasFocusingNode().createSynchro(getComponent().getFocalisationEnableSelector(), "selectedItem"));

		// One-way bindings: each enable node drives the enabled state of its image panel, and the
		// view cannot write back.
		addSynchro(getEnableFocusingDepthNode().createUniSynchro(getComponent().getImageChoicePanelDepth(), "enabled"));
		addSynchro(getEnableFocusingParcoursUTNode().createUniSynchro(getComponent().getImageChoicePanelSoundpath(), "enabled"));
		addSynchro(getEnableFocusingDistanceNode().createUniSynchro(getComponent().getImageChoicePanelDistance(), "enabled"));

		// The listener reacts to changes of the image group's selectedItem, which is also bound
		// two-way to the focusing type node on the next line.
		getComponent().getImpactImageGroup().addPropertyChangeListener("selectedItem", getImageGroupPCL());
		addSynchro(getBalayageCompoundNode().getFocusingTypeNode().createSynchro(getComponent().getImpactImageGroup(), "selectedItem"));

		// Each parameter group's visibility is driven one-way by its focalisation sub-node through
		// a ReadOnlyObjectPresentConverter built with false.
		addSynchro(getFocalisationProfondeurNode().createUniSynchro(getComponent(), "depthFocusingParametersVisible", new ReadOnlyObjectPresentConverter(false)));
		// Length fields go through mm/inch nodes so the text fields show and edit values in the
		// unit set in preferences; the tilt angle field is bound directly.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getFocalisationProfondeurNode().getProfondeurDebutNode()).createSynchro(getComponent().getFtfFocalisationDebut(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getFocalisationProfondeurNode().getProfondeurFinNode()).createSynchro(getComponent().getFtfFocalisationFin(), "value"));

		addSynchro(getFocalisationParcoursUTNode().createUniSynchro(getComponent(), "soundpathFocusingParametersVisible", new ReadOnlyObjectPresentConverter(false)));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getFocalisationParcoursUTNode().getProfondeurTrajetNode()).createSynchro(getComponent().getFtfFocalisationTrajet(), "value"));

		addSynchro(getFocalisationDistanceNode().createUniSynchro(getComponent(), "distanceFocusingParametersVisible", new ReadOnlyObjectPresentConverter(false)));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getFocalisationDistanceNode().getDistanceDebutNode()).createSynchro(getComponent().getFtfFocalisationDistance(), "value"));
		addSynchro(getFocalisationDistanceNode().getAngleInclinaisonNode().createSynchro(getComponent().getFtfFocalisationAngleInclinaison(), "value"));

		// Units
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblFocalisationDebutUnit(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblFocalisationFinUnit(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblFocalisationTrajetUnit(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblFocalisationDistanceUnit(), "value"));
		// decimal format
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).createUniSynchro(getComponent().getFtfFocalisationDebut(), "decimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).createUniSynchro(getComponent().getFtfFocalisationFin(), "decimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).createUniSynchro(getComponent().getFtfFocalisationTrajet(), "decimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).createUniSynchro(getComponent().getFtfFocalisationDistance(), "decimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).createUniSynchro(getComponent().getFtfFocalisationAngleInclinaison(), "decimalFormat"));

		// Resolves the rafale by the current index property rather than through
		// getCurrentRafaleNode, then shows its focalisation status in the options message label.
		BalayageNode<Balayage> balayageNode = getRafaleNodeAt(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue()).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		addSynchro(balayageNode.getFocalisationStatusNode().createUniSynchro(getComponent().getLblOptionsMsg(), "value"));
		
		// Focusing validity synchro
		addSynchro(getFocusingValidityNode().createUniSynchro(getComponent().getImageChoicePanelDepth(), "validMode"));


	}

	@Override
	protected void preInitModel() {

	}

	/**
	 * These accessors walk from the current rafale on every call, so they follow changes of
	 * current rafale, unlike the cached nodes.
	 */
	private final FocalisationProfondeurNode getFocalisationProfondeurNode() {
		return getBalayageCompoundNode().getFocalisationNode().getFocalisationProfondeurNode();
	}

	private final FocalisationParcoursUTNode getFocalisationParcoursUTNode() {
		return getBalayageCompoundNode().getFocalisationNode().getFocalisationParcoursUTNode();
	}

	private final FocalisationDistanceNode getFocalisationDistanceNode() {
		return getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode();
	}

	// TOOLS ===============================================
	private BalayageCompoundNode getBalayageCompoundNode() {
		// Path to the compound node: current rafale, then its calibration tirs, calibration
		// balayage and balayage nodes.
		return getCalibrationBalayageNode().getBalayageNode().getBalayageCompoundNode();
	}

	private CalibrationBalayageNode getCalibrationBalayageNode() {
		return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	private RafaleNode getRafaleNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode();
	}	

	/**
	 * The positioning node is looked up in the rafales map using the emission transducer of the
	 * current rafale as key.
	 */
	private static TransducerPositionningNode getCurrentTransducerPositionningNode() {
		TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
		MapTransducerPositionningNode mapTransducerPositionningNode = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
		return mapTransducerPositionningNode.getElementNode(transducerNode);
	}
	
}
