/*
 * Supplies a per-instance cache of scene nodes for a 3D view: visibility flags, reference frames,
 * direction vectors, the cutting plane, delay-height lists and reflection-path settings. Most
 * public getters check a field or map first. On a miss they call a build method, which a subclass
 * implements or this class defines, so the node is created once and reused until released. Keyed
 * caches hold one node per TransducerNode or RafaleNode, and the beam-frame cache holds two per
 * transducer. releaseResources closes the cached reference, delay-height and some visibility nodes
 * and empties every keyed map. Several computed nodes read their inputs from the global
 * DefaultContext rather than from this context.
 */
package fr.pelnenia.impact.v3d.context.base;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.TransducerRafaleListNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.decoupage.V3DDecoupageMultiRectangleStateNode;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMultiRectangleState;

import java.util.HashMap;
import java.util.Map;

/**
 * Context is a type parameter stored as given and exposed only through getContext. Subclasses
 * supply the remaining interface methods this class relies on, such as getPieceNode,
 * getSelectedTransducerNode, getSelectedRafaleNode, getScanPlanSettingsNode, getRafaleListNode and
 * getCursorTimeSlotNode.
 */
public abstract class AV3DImpactContext<Context> implements IV3DImpactContext {

	private final IActivity activity;

	private final Context context; // final : son contenu peut changer mais pas le context lui-même

	/**
	 * A null field means the node has not been built yet. All the lazy getters below share this
	 * convention, so a build method that returns null is simply called again on the next get.
	 */
	private IRONode<Boolean> trajectoryVisibilityNode = null;

	private IRONode<Boolean> focusingVisibilityNode = null;

	private IRONode<Boolean> signalVisibilityNode = null;

	private IRONode<Boolean> seeVisibilityNode = null;

	private IRONode<Boolean> dataProjectionVisibilityNode = null;

	private IRONode<Boolean> areaVisibilityNode = null;

	private IRONode<Boolean> profileAreaVisibilityNode = null;

	private IV3DReferenceNode specimenOriginReferenceNode = null;

	private IV3DReferenceNode groupOriginReferenceNode = null;

	private IV3DReferenceNode groupMotionReferenceNode = null;

	private IRONode<Vecteur3D> scanningDirectionNode = null;

	private IRONode<Vecteur3D> incrementDirectionNode = null;

	/**
	 * Nodes des hauteurs de retards en réception, mis en cache par rafale.
	 */
	protected final Map<RafaleNode, IListRONode<Double>> lsReceptionDelayHeightsNodeMap = new HashMap<>();

	/**
	 * Nodes des hauteurs de retards en émission, mis en cache par rafale.
	 */
	protected final Map<RafaleNode, IListRONode<Double>> lsTransmissionDelayHeightsNodeMap = new HashMap<>();

	/**
	 * Holds one origin frame per transducer node. getTransducerOriginReferenceNode fills it and
	 * releaseResources empties it.
	 */
	private final Map<TransducerNode, IV3DReferenceNode> transducerOriginReferenceNodeMap = new HashMap<>();

	/**
	 * Holds a two-slot array per transducer. A slot stays null until that beam index is first
	 * requested.
	 */
	private final Map<TransducerNode, IV3DReferenceNode[]> transducerBeamReferenceNodeMap = new HashMap<>();

	private final Map<RafaleNode, IV3DReferenceNode> scanOriginReferenceNodeMap = new HashMap<>();

	/**
	 * getTransducerRafaleListNode reads from this map, and releaseResources closes and clears its
	 * entries.
	 */
	private final Map<TransducerNode, ListPropertyNode<Rafale>> transducerRafaleListNodeMap = new HashMap<>();

	private IRONode<Plan3D> cuttingPlaneNode;

	/**
	 * The field is protected, so subclasses can read or preset it.
	 * getTrajets3DReflexionSettingsNode builds it only while it is null.
	 */
	protected IRONode<ImpactTools.Trajets3DReflexionSettings> trajets3DReflexionSettingsNode;

	public AV3DImpactContext(IActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public final IActivity getActivity() {
		return activity;
	}

	public final Context getContext() {
		return context;
	}

	@Override
	public final IRONode<Boolean> getTrajectoryVisibilityNode() {
		if (trajectoryVisibilityNode == null) {
			trajectoryVisibilityNode = buildTrajectoryVisibilityNode();
		}
		return trajectoryVisibilityNode;
	}

	protected abstract IRONode<Boolean> buildTrajectoryVisibilityNode();

	@Override
	public final IRONode<Boolean> getFocusingVisibilityNode() {
		if (focusingVisibilityNode == null) {
			focusingVisibilityNode = buildFocusingVisibilityNode();
		}
		return focusingVisibilityNode;
	}

	protected abstract IRONode<Boolean> buildFocusingVisibilityNode();

	@Override
	public  IRONode<Boolean> getSignalVisibilityNode() {
		if (signalVisibilityNode == null) {
			signalVisibilityNode = buildSignalVisibilityNode();
		}
		return signalVisibilityNode;
	}

	protected abstract IRONode<Boolean> buildSignalVisibilityNode();

	@Override
	public  IRONode<Boolean> getSEEVisibilityNode() {
		if (seeVisibilityNode == null) {
			seeVisibilityNode = buildSEEVisibilityNode();
		}
		return seeVisibilityNode;
	}

	protected abstract IRONode<Boolean> buildSEEVisibilityNode();

	@Override
	public final IRONode<Boolean> getDataProjectionVisibilityNode() {
		if (dataProjectionVisibilityNode == null) {
			dataProjectionVisibilityNode = buildDataProjectionVisibilityNode();
		}
		return dataProjectionVisibilityNode;
	}

	protected abstract IRONode<Boolean> buildDataProjectionVisibilityNode();

	@Override
	public  IRONode<Boolean> getAreaVisibilityNode() {
		if (areaVisibilityNode == null) {
			areaVisibilityNode = buildAreaVisibilityNode();
		}
		return areaVisibilityNode;
	}

	protected abstract IRONode<Boolean> buildAreaVisibilityNode();

	@Override
	public final IRONode<Boolean> getProfileAreaVisibilityNode() {
		if (profileAreaVisibilityNode == null) {
			profileAreaVisibilityNode = buildProfileAreaVisibilityNode();
		}
		return profileAreaVisibilityNode;
	}

	protected abstract IRONode<Boolean> buildProfileAreaVisibilityNode();

	@Override
	public final IV3DReferenceNode getSpecimenOriginReferenceNode() {
		if (specimenOriginReferenceNode == null) {
			specimenOriginReferenceNode = buildSpecimenOriginReferenceNode();
		}
		return specimenOriginReferenceNode;
	}

	protected abstract IV3DReferenceNode buildSpecimenOriginReferenceNode();

	@Override
	public final IV3DReferenceNode getGroupOriginReferenceNode() {
		if (groupOriginReferenceNode == null) {
			groupOriginReferenceNode = buildGroupOriginReferenceNode();
		}
		return groupOriginReferenceNode;
	}

	protected abstract IV3DReferenceNode buildGroupOriginReferenceNode();

	@Override
	public final IV3DReferenceNode getGroupMotionReferenceNode() {
		if (groupMotionReferenceNode == null) {
			groupMotionReferenceNode = buildGroupMotionReferenceNode();
		}
		return groupMotionReferenceNode;
	}

	protected abstract IV3DReferenceNode buildGroupMotionReferenceNode();

	@Override
	public IRONode<Vecteur3D> getScanningDirectionNode() {
		if (scanningDirectionNode == null) {
			scanningDirectionNode = buildScanningDirectionNode();
		}
		return scanningDirectionNode;
	}

	protected abstract IRONode<Vecteur3D> buildScanningDirectionNode();

	@Override
	public IRONode<Vecteur3D> getIncrementDirectionNode() {
		if (incrementDirectionNode == null) {
			incrementDirectionNode = buildIncrementDirectionNode();
		}
		return incrementDirectionNode;
	}

	protected abstract IRONode<Vecteur3D> buildIncrementDirectionNode();

	@Override
	public final IV3DReferenceNode getTransducerOriginReferenceNode(TransducerNode transducerNode) {
		IV3DReferenceNode transducerOriginReferenceNode = transducerOriginReferenceNodeMap.get(transducerNode);
		if (transducerOriginReferenceNode == null) {
			transducerOriginReferenceNode = buildTransducerOriginReferenceNode(transducerNode);
			transducerOriginReferenceNodeMap.put(transducerNode, transducerOriginReferenceNode);
		}
		return transducerOriginReferenceNode;
	}

	protected abstract IV3DReferenceNode buildTransducerOriginReferenceNode(TransducerNode transducerNode);

	@Override
	public final IV3DReferenceNode getTransducerBeamReferenceNode(TransducerNode transducerNode, int index) {
		// deux repères de faisceau par transducteur : index 0 ou 1
		if (index < 0 || index >= 2)
			throw new IllegalArgumentException();

		// Slots fill independently. For example, asking for index 1 first allocates {null, null}
		// and builds slot 1 only; slot 0 stays null until it is requested. releaseResources skips
		// such null slots because instanceof is false for null.
		IV3DReferenceNode[] transducerBeamReferenceNodes = transducerBeamReferenceNodeMap.get(transducerNode);
		if (transducerBeamReferenceNodes == null) {
			transducerBeamReferenceNodes = new IV3DReferenceNode[2];
			transducerBeamReferenceNodeMap.put(transducerNode, transducerBeamReferenceNodes);
		}
		if (transducerBeamReferenceNodes[index] == null) {
			transducerBeamReferenceNodes[index] = buildTransducerBeamReferenceNode(transducerNode, index);
		}
		return transducerBeamReferenceNodes[index];
	}

	protected abstract IV3DReferenceNode buildTransducerBeamReferenceNode(TransducerNode transducerNode, int index);

	@Override
	public IV3DReferenceNode getScanOriginReferenceNode(RafaleNode rafaleNode) {
		IV3DReferenceNode scanOriginReferenceNode = scanOriginReferenceNodeMap.get(rafaleNode);
		if (scanOriginReferenceNode == null) {
			scanOriginReferenceNode = buildScanOriginReferenceNode(rafaleNode);
			scanOriginReferenceNodeMap.put(rafaleNode, scanOriginReferenceNode);
		}
		return scanOriginReferenceNode;
	}

	protected abstract IV3DReferenceNode buildScanOriginReferenceNode(RafaleNode rafaleNode);

	@Override
	public void releaseResources() {
		// Single frames are closed without a type check. Entries in the keyed maps below are
		// closed only when they are AV3DReferenceNode instances; other implementations are dropped
		// from the maps without being closed.
		if (specimenOriginReferenceNode != null) {
			specimenOriginReferenceNode.close();
		}
		if (groupOriginReferenceNode != null) {
			groupOriginReferenceNode.close();
		}
		if (groupMotionReferenceNode != null) {
			groupMotionReferenceNode.close();
		}
		for (IV3DReferenceNode referenceNode : transducerOriginReferenceNodeMap.values()) {
			if (referenceNode instanceof AV3DReferenceNode) {
				referenceNode.close();
			}
		}
		transducerOriginReferenceNodeMap.clear();
		for (IV3DReferenceNode[] referencesNode : transducerBeamReferenceNodeMap.values()) {
			for (IV3DReferenceNode referenceNode : referencesNode) {
				if (referenceNode instanceof AV3DReferenceNode) {
					referenceNode.close();
				}
			}
		}
		transducerBeamReferenceNodeMap.clear();
		for (IV3DReferenceNode referenceNode : scanOriginReferenceNodeMap.values()) {
			if (referenceNode instanceof AV3DReferenceNode) {
				referenceNode.close();
			}
		}
		scanOriginReferenceNodeMap.clear();
		// Rafale-list and delay-height nodes are closed whatever their concrete type.
		for (IRONode<?> transducerRafaleListNode : transducerRafaleListNodeMap.values()) {
			transducerRafaleListNode.close();
		}
		transducerRafaleListNodeMap.clear();
		scanOriginReferenceNodeMap.clear();
		for (IRONode<?> lsDelayHeightsNode : lsReceptionDelayHeightsNodeMap.values()) {
			lsDelayHeightsNode.close();
		}
		lsReceptionDelayHeightsNodeMap.clear();
		for (IRONode<?> lsDelayHeightsNode : lsTransmissionDelayHeightsNodeMap.values()) {
			lsDelayHeightsNode.close();
		}
		lsTransmissionDelayHeightsNodeMap.clear();

		// Of the visibility nodes, only the signal, focusing and area ones are closed here.
		if (signalVisibilityNode != null) {
			signalVisibilityNode.close();
		}
		if (focusingVisibilityNode != null) {
			focusingVisibilityNode.close();
		}
		if (areaVisibilityNode != null) {
			areaVisibilityNode.close();
		}
	}

	@Override
	public IRONode<EnumReflexionDisplay> getReflexionDisplayNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode();
	}

	@Override
	public IListPropertyNode<Rafale> getTransducerRafaleListNode(TransducerNode tranducerNode) {
		IListPropertyNode<Rafale> transducerRafaleListNode = transducerRafaleListNodeMap.get(tranducerNode);
		if (transducerRafaleListNode == null) {
			transducerRafaleListNode = new TransducerRafaleListNode(getRafaleListNode(), tranducerNode);
		}
		return transducerRafaleListNode;
	}

	@Override
	public IRONode<Plan3D> getCurrentTransducerCuttingPlaneNode() {
		if (cuttingPlaneNode == null) {
			cuttingPlaneNode = buildCurrentTransducerCuttingPlaneNode();
		}
		return cuttingPlaneNode;
	}

	public IRONode<Plan3D> buildCurrentTransducerCuttingPlaneNode() {
		// Both inputs are resolved once, at build time. The frame is beam slot 0 cached for the
		// selected-transducer node object itself. That same node is also added as a dependency
		// below.
		IRONode<Repere3D> referenceNode = getTransducerBeamReferenceNode(getSelectedTransducerNode(), 0);
		INode<Boolean> displayCuttingPlaneNode = getScanPlanSettingsNode().getDisplayCuttingPlaneNode();
		// plan passant par l'origine du premier repère de faisceau du transducteur sélectionné, de normale Dy
		return new AComputeNode<Plan3D>(Plan3D.class) {

			{
				addDependencies(referenceNode, displayCuttingPlaneNode, getSelectedTransducerNode());
			}

			@Override
			protected Plan3D computePropertyValue() {
				// Yields null, meaning no plane, when the display flag is false or no transducer
				// is selected. The flag is tested first.
				if (displayCuttingPlaneNode.getValue() && getSelectedTransducerNode().getValue() != null) {
					Repere3D reference = referenceNode.getValue();
					return new Plan3D(reference.getOrigine(), reference.getDy());
				} else {
					return null;
				}
			}
		};
	}

	@Override
	public IListRONode<Double> getListDelayHeightsNode(RafaleNode rafaleNode, int index) {
		// index 0 : émission, sinon réception
		if (index < 1) {
			// The test is index < 1, so negative indexes also give the transmission list. For
			// example, -1 and 0 map to transmission, while 1 and any larger value map to
			// reception.
			return getTransmissionListDelayHeightsNode(rafaleNode);
		} else {
			return getReceptionListDelayHeightsNode(rafaleNode);
		}
	}

	public IListRONode<Double> getTransmissionListDelayHeightsNode(RafaleNode rafaleNode) {
		// Cached per rafale node. The list is built from the rafale, the Transmission element
		// state and this context's cursor time slot node, and releaseResources closes it.
		IListRONode<Double> lsDelayHeightsNode = lsTransmissionDelayHeightsNodeMap.get(rafaleNode);
		if (lsDelayHeightsNode == null) {
			lsDelayHeightsNode = new V3DDecoupageMultiRectangleStateNode.ListDelayHeightsNode(rafaleNode, V3DDecoupageMultiRectangleState.EElemState.Transmission, getCursorTimeSlotNode());
			lsTransmissionDelayHeightsNodeMap.put(rafaleNode, lsDelayHeightsNode);
		}

		return lsDelayHeightsNode;
	}

	public IListRONode<Double> getReceptionListDelayHeightsNode(RafaleNode rafaleNode) {
		// Same as the transmission variant, but with the Reception state and its own map, so the
		// two lists of one rafale never share a node.
		IListRONode<Double> lsDelayHeightsNode = lsReceptionDelayHeightsNodeMap.get(rafaleNode);
		if (lsDelayHeightsNode == null) {
			lsDelayHeightsNode = new V3DDecoupageMultiRectangleStateNode.ListDelayHeightsNode(rafaleNode, V3DDecoupageMultiRectangleState.EElemState.Reception, getCursorTimeSlotNode());
			lsReceptionDelayHeightsNodeMap.put(rafaleNode, lsDelayHeightsNode);
		}

		return lsDelayHeightsNode;
	}

	@Override
	public  IRONode<Boolean> getElemRefAnnotationVisibilityNode() {
		// Delegates to the scan plan settings node on each call; nothing is cached.
		return getScanPlanSettingsNode().getDisplayElemRefAnnotationNode();
	}

	@Override
	public  IRONode<Double> getDepartNode() {
		// Resolved on every call by walking from the selected rafale node through its calibration
		// nodes; no node is cached.
		return getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getDepartNode();
	}

	@Override
	public  IRONode<Double> getProfondeurNode() {
		// Follows the same path as getDepartNode and ends at the profondeur node.
		return getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode();
	}

	@Override
	public  IRONode<ImpactTools.Trajets3DReflexionSettings> getTrajets3DReflexionSettingsNode() {
		if (trajets3DReflexionSettingsNode == null) {
			trajets3DReflexionSettingsNode = buildTrajets3DReflexionSettingsNode();
		}
		return trajets3DReflexionSettingsNode;
	}

	public  IRONode<ImpactTools.Trajets3DReflexionSettings> buildTrajets3DReflexionSettingsNode() {
		// Assigns the field itself as well as returning the node, so the getter's own assignment
		// stores the same instance.
		trajets3DReflexionSettingsNode = new AComputeNode<ImpactTools.Trajets3DReflexionSettings>(ImpactTools.Trajets3DReflexionSettings.class) {
			{
				// Dependencies are fixed at construction. The decoupage and configuration nodes
				// belong to the probe of the emission transducer reached through the selected
				// rafale node at this moment.
				addDependency(getPieceNode().getPieceParametriqueNode());
				addDependency(getPieceNode().getPieceParametriqueNode().getGeometrieNode());
				addDependency(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
				addDependency(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode());
				addDependency(getSelectedRafaleNode());
				addDependency(getSelectedRafaleNode().getTransducerEmissionNode().getSondeNode().getDecoupageNode());
				addDependency(getSelectedRafaleNode().getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode());
			}

			@Override
			protected ImpactTools.Trajets3DReflexionSettings computePropertyValue() {
				// Only the reflection display mode, the skip count, the selected rafale and the
				// parametric piece are read here. The geometry, decoupage and probe configuration
				// nodes are listed as dependencies but not read.
				EnumReflexionDisplay enumReflexionDisplay = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue();
				int nbSkipsNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue();
				return ImpactTools.getTrajets3DReflexionSettings(enumReflexionDisplay, nbSkipsNode, getSelectedRafaleNode().getValue(), getPieceNode().getPieceParametriqueNode().getValue());
			}
		};
		return trajets3DReflexionSettingsNode;
	}

	@Override
	public TransducerPositionningNode getTransducerPositionningNode(TransducerNode transducerNode) {
		// Looked up in the global calibration rafales map, not through this context's
		// getMapTransducerPositionningNode.
		return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
	}
}
