/*
 * Supplies gate nodes per salvo for a calibration view, all resolved through the two abstract
 * per-salvo lookups that subclasses implement. Nodes that already exist in the model tree, such as
 * start, length, sampling frequency, ray paths and patchworks, are returned directly on every
 * call. Derived nodes are built lazily with computeIfAbsent and cached in maps keyed by salvo id.
 * They stay owned by this context until resetControls closes and discards them, after which the
 * next request builds fresh ones.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.MaxGateDepthNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.MinGateDepthNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.AtfmShotCountNode;
import fr.pelnenia.impact.utils.ShotCountNode;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public abstract class AGateNodeContext<Gate extends Pojo> implements IGateGrObjNodeContext<Gate> {

	/**
	 * Caches of derived nodes keyed by salvo id only: a gate id passed to a getter never selects
	 * an entry here, except that shot counts are split across two maps.
	 */
	private final Map<Integer, IRONode<Double>> digitEndNodeMap = new HashMap<>();
	private final Map<Integer, IRONode<Boolean>> linearizedNodeMap = new HashMap<>();
	private final Map<Integer, IRONode<Integer>> shotCountNodeMap = new HashMap<>();
	private final Map<Integer, IRONode<Integer>> atfmShotCountNodeMap = new HashMap<>();
	private final Map<Integer, IRONode<Double>> minRangeNodeMap = new HashMap<>();
	private final Map<Integer, IRONode<Double>> maxRangeNodeMap = new HashMap<>();
	private final Map<Integer, IRONode<Integer>> skipCountNodeMap = new HashMap<>();

	/**
	 * Only cached derived nodes are closed here. Nodes read straight from the model are left
	 * untouched. Anyone still holding a node returned earlier keeps a closed node, while new calls
	 * get freshly built ones.
	 */
	public void resetControls() {
		// The salvo-id key is ignored; each cached value is closed as a node binding before its
		// map is emptied.
		BiConsumer<Integer, INodeBinding<?>> closer = (k,v) -> v.close();
		digitEndNodeMap.forEach(closer);
		digitEndNodeMap.clear();
		
		linearizedNodeMap.forEach(closer);
		linearizedNodeMap.clear();
		
		shotCountNodeMap.forEach(closer);
		shotCountNodeMap.clear();
		atfmShotCountNodeMap.forEach(closer);
		atfmShotCountNodeMap.clear();
		
		minRangeNodeMap.forEach(closer);
		minRangeNodeMap.clear();
		
		maxRangeNodeMap.forEach(closer);
		maxRangeNodeMap.clear();
		
		skipCountNodeMap.forEach(closer);
		skipCountNodeMap.clear();
	}

	/**
	 * Every getter below reaches model nodes through these two lookups, so a subclass decides
	 * which salvo tree a given id maps to.
	 */
	protected abstract INavigationParameterNodes getNavigationParameterNodes(int salvoId);
	protected abstract RafaleNode getRafaleNode(int salvoId);

	@Override
	public IRONode<Double> getDigitStartNode(int salvoId) {
		return getNavigationParameterNodes(salvoId).getDepartNode();
	}

	@Override
	public IRONode<Double> getDigitLengthNode(int salvoId) {
		return getNavigationParameterNodes(salvoId).getProfondeurNode();
	}

	@Override
	public IRONode<Double> getDigitEndNode(int salvoId) {
		// Built once per salvo with start and length as dependencies, so the sum follows either
		// change: start 10.0 and length 5.0 give 15.0.
		return digitEndNodeMap.computeIfAbsent(salvoId, key -> new AComputeNode<Double>(Double.class, getDigitStartNode(salvoId), getDigitLengthNode(salvoId)) {
			@Override
			protected Double computePropertyValue() {
				double digitStart = getDigitStartNode(salvoId).getValue();
				double digitLength = getDigitLengthNode(salvoId).getValue();
				return digitStart + digitLength;
			}
		});
	}

	@Override
	public IRONode<Double> getSamplingFrequencyNode(int salvoId) {
		// Not cached: the salvo's transducer reception hardware settings are walked on each call.
		return getRafaleNode(salvoId).getTransducerReceptionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	@Override
	public IRONode<Boolean> getLinearizedNode(int salvoId) {
		// Built once per salvo over the salvo's linearize node.
		return linearizedNodeMap.computeIfAbsent(salvoId, key -> {
			PortesNode portesNode = getRafaleNode(salvoId).getPortesNode();
			return new AComputeNode<Boolean>(Boolean.class, portesNode.getLinearizeNode()) {
				@Override
				protected Boolean computePropertyValue() {
					// When the salvo's gates value is null, the node reports false instead of
					// reading the linearize flag.
					if (portesNode.getValue() != null) {
						return portesNode.getLinearizeNode().getValue();
					}
					return false;
				}
			};
		});
	}

	@Override
	public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
		// Cached per salvo, with gate 30 kept in its own map so ATFM and plain nodes never mix
		// until resetControls.
		Map<Integer, IRONode<Integer>> nodeMap = gateId == ModelConstants.ATFM_PROFIL_GATE_ID ? atfmShotCountNodeMap : shotCountNodeMap;
		// The map chosen above and the node type chosen here test the same condition, so each map
		// only ever holds one kind of count node.
		return nodeMap.computeIfAbsent(salvoId, key -> {
			// gate 30 uses the ATFM shot count
			if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
				return new AtfmShotCountNode(getRafaleNode(salvoId));
			} else {
				return new ShotCountNode(getRafaleNode(salvoId));
			}
		});
	}

	@Override
	public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId) {
		// gateId is not used by this getter or the three below, so every gate of a salvo shares
		// the same ray path lists from its scan node.
		return getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathListNode();
	}

	@Override
	public IListRONode<RayPath3D> getDirectRaypathListNode(int salvoId, int gateId) {
		return getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getDirectRaypathListNode();
	}

	@Override
	public IListRONode<RayPath3D> getSynchronizedRaypathListNode(int salvoId, int gateId) {
		return getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getSynchronizedRaypathListNode();
	}

	@Override
	public IListRONode<RayPath3D> getSynchronizedDirectRaypathListNode(int salvoId, int gateId) {
		return getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getSynchronizedDirectRaypathListNode();
	}

	@Override
	public BalayageNode<Balayage> getBalayageNode(int salvoId) {
		// Shared path for the two patchwork getters below; it is not cached.
		return getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
	}

	@Override
	public IRONode<Patchwork> getPatchworkNode(int salvoId, int gateId) {
		return getBalayageNode(salvoId).getPatchworkNode();
	}

	@Override
	public IRONode<Patchwork> getSynchronizedPatchworkNode(int salvoId, int gateId) {
		return getBalayageNode(salvoId).getSynchronizedPatchworkNode();
	}

	@Override
	public IRONode<Double> getMinRangeNode(int salvoId, int gateId) {
		// Cached by salvo only, so the node built for the first gate id requested is returned for
		// every other gate of that salvo; the same holds for the max range below.
		return minRangeNodeMap.computeIfAbsent(salvoId, key -> new MinGateDepthNode(getSamplingFrequencyNode(salvoId)));
	}

	@Override
	public IRONode<Double> getMaxRangeNode(int salvoId, int gateId) {
		return maxRangeNodeMap.computeIfAbsent(salvoId, key -> new MaxGateDepthNode(getSamplingFrequencyNode(salvoId)));
	}

	@Override
	public IRONode<Integer> getSkipCountNode(int salvoId) {
		return skipCountNodeMap.computeIfAbsent(salvoId, key -> {
			// The layout comes from the global context rather than the salvo, so every salvo's
			// node reads the same two source nodes even though each salvo gets its own cached
			// instance.
			final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
			return new AComputeNode<Integer>(Integer.class, layoutAcquisitionNode.getEnumReflexionDisplayNode(), layoutAcquisitionNode.getNbSkipsNode()) {
				@Override
				protected Integer computePropertyValue() {
					// With RAYPATH_REFLEXION display and a skips value of 2 the result is 2; any
					// other display mode gives 0 whatever the skips value.
					if (layoutAcquisitionNode.getEnumReflexionDisplayNode().getValue() == EnumReflexionDisplay.RAYPATH_REFLEXION) {
					return layoutAcquisitionNode.getNbSkipsNode().getValue();
			}
			else {
					return 0;
				}
			}
			};
		});
	}
}
