/*
 * Holds an editable copy of one gate's settings (range type, threshold type, detection mode,
 * color, and floating-gate activation with its minimum and maximum levels) in nodes kept apart
 * from the gate node reached through the shared IGateContext. entry() loads the copy from the gate
 * node, undo() clears it, validate() writes it back, and isModified() compares the two sides. When
 * validate() finds that the edited range type differs from the gate's, for certain pairs among
 * Soundpath, Depth and DistanceAndDepth, it converts the stored bounds along the ray path before
 * writing. The local nodes are built lazily by their getters, and all code reaches them through
 * those getters.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ITransactional;
import fr.pelnenia.impact.core.node.NodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeUtil;
import fr.pelnenia.impact.core.node.model.IDepthRangeNode;
import fr.pelnenia.impact.core.node.model.IDistanceAndDepthRangeNode;
import fr.pelnenia.impact.core.node.model.IFloatingGateNode;
import fr.pelnenia.impact.core.node.model.ISoundpathRangeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RangeNode.RangeType;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;

/**
 * Contexte sur les parametres de porte.
 *
 *
 */
public class GateSettingsContext implements IManageContext {

	/**
	 * Source of the gate node, ray path, distance limits and selection nodes; every read in
	 * entry() and every write-back in validate() goes through it.
	 */
	private final IGateContext gateContext;

	/**
	 * Edited range type. validate() compares it with the gate's current range type to choose which
	 * bound conversion to run, and undo() sets it to null, which sends validate() to its last
	 * branch where the gate's range mode is left unchanged.
	 */
	private INode<RangeType> rangeTypeNode;
	private INode<EnumThresholdType> thresholdTypeNode;
	private INode<EnumModeDetection> detectionNode;
	private INode<Integer> colorNode;
	private INode<Boolean> floatingGateActivateNode;
	/**
	 * Unlike the other local copies, the two level nodes are DoublePropertyNode instances built
	 * with their constructor rather than through NodeFactory, and undo() resets them to NaN rather
	 * than null.
	 */
	private DoublePropertyNode floatingGateMinLevelNode;
	private DoublePropertyNode floatingGateMaxLevelNode;

	/**
	 * Nothing is copied from the gate here and no local node is created, so entry() is what fills
	 * the local nodes before they are edited, compared or validated.
	 */
	public GateSettingsContext(final IGateContext gateContext) {
		this.gateContext = gateContext;
	}

	/**
	 * Delegates to the gate context; no local copy of the RafaleNode is kept.
	 */
	public RafaleNode getRafaleNode() {
		return gateContext.getRafaleNode();
	}

	public INode<EnumThresholdType> getThresholdTypeNode() {
		// On the first call this builds an external node for the enum type through the NodeFactory
		// singleton, and later calls return that same instance. Bindings made on it therefore keep
		// working across entry() and undo(), which only change its value.
		if (thresholdTypeNode == null) {
			thresholdTypeNode = NodeFactory.getInstance().createExternalNode(EnumThresholdType.class);
		}
		return thresholdTypeNode;
	}

	public INode<EnumModeDetection> getDetectionNode() {
		if (detectionNode == null) {
			detectionNode = NodeFactory.getInstance().createExternalNode(EnumModeDetection.class);
		}
		return detectionNode;
	}

	public INode<Integer> getColorNode() {
		if (colorNode == null) {
			colorNode = NodeFactory.getInstance().createExternalNode(Integer.class);
		}
		return colorNode;
	}

	/**
	 * Synchronization has no local copy. The gate node's own node is returned, so changes made
	 * through it reach the gate at once. They are not held back until validate() and not cleared
	 * by undo().
	 */
	public INode<EnumTypeSynchronisation> getSynchronizationNode() {
		return gateContext.getGateNode().getSynchronizationNode();
	}

	/**
	 * Returned straight from the gate context, so a selection change applies immediately rather
	 * than on validate().
	 */
	public INode<Integer> getSelectedGateIdNode() {
		return gateContext.getSelectedGateIdNode();
	}

	/**
	 * Also the gate context's own node rather than a lazily built local copy.
	 */
	public INode<Integer> getSelectedSynchroGateIdNode() {
		return gateContext.getSelectedSynchroGateIdNode();
	}

	public INode<RangeType> getRangeTypeNode() {
		if (rangeTypeNode == null) {
			rangeTypeNode = NodeFactory.getInstance().createExternalNode(RangeType.class);
		}
		return rangeTypeNode;
	}

	public INode<Boolean> getFloatingGateActivateNode() {
		if (floatingGateActivateNode == null) {
			floatingGateActivateNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
		}
		return floatingGateActivateNode;
	}

	public DoublePropertyNode getFloatingGateMinLevelNode() {
		if (floatingGateMinLevelNode == null) {
			// Created once on first request and then reused, like the factory-built nodes above.
			floatingGateMinLevelNode = new DoublePropertyNode(null, null, Double.class);
		}
		return floatingGateMinLevelNode;
	}

	public DoublePropertyNode getFloatingGateMaxLevelNode() {
		if (floatingGateMaxLevelNode == null) {
			floatingGateMaxLevelNode = new DoublePropertyNode(null, null, Double.class);
		}
		return floatingGateMaxLevelNode;
	}

	@Override
	public void entry() {
		// Copies the gate's current range type, which validate() later compares with this copy to
		// detect a change of range mode.
		this.getRangeTypeNode().setValue(this.gateContext.getGateNode().getRangeNode().getTypeNode().getValue());
		this.getSelectedSynchroGateIdNode().setValue(this.gateContext.getSelectedSynchroGateIdNode().getValue());

		// The remaining settings are plain value copies from the gate node and its threshold and
		// floating-gate sub-nodes; no conversion takes place on entry.
		this.getThresholdTypeNode().setValue(this.gateContext.getGateNode().getThresholdNode().getTypeNode().getValue());
		this.getDetectionNode().setValue(this.gateContext.getGateNode().getDetectionNode().getValue());
		this.getColorNode().setValue(this.gateContext.getGateNode().getColorNode().getValue());
		this.getFloatingGateActivateNode().setValue(this.gateContext.getGateNode().getFloatingGateNode().getActivationNode().getValue());
		this.getFloatingGateMinLevelNode().setValue(this.gateContext.getGateNode().getFloatingGateNode().getLeveldBMinNode().getValue());
		this.getFloatingGateMaxLevelNode().setValue(this.gateContext.getGateNode().getFloatingGateNode().getLeveldBMaxNode().getValue());
	}

	@Override
	public void undo() {
		// Enum and color copies go to null, activation to false and both levels to NaN. A later
		// validate() would still copy these cleared values into the gate through its final branch,
		// because a null range type matches none of the conversion pairs.
		this.getRangeTypeNode().setValue(null);
		this.getThresholdTypeNode().setValue(null);
		this.getDetectionNode().setValue(null);
		this.getColorNode().setValue(null);
		this.getFloatingGateActivateNode().setValue(false);
		this.getFloatingGateMaxLevelNode().setValue(Double.NaN);
		this.getFloatingGateMinLevelNode().setValue(Double.NaN);
	}

	/**
	 * Writes the edited settings back to the gate node. The branch is chosen from the pair made of
	 * the gate's range type and the edited range type. Each of the six listed pairs sets the
	 * gate's range type, then in one transaction rewrites the new mode's bounds from the old
	 * mode's bounds and copies the six other settings. Every other pair, including equal types or
	 * a null edited type, copies only the six settings.
	 */
	@Override
	public void validate() {

		// Recuperation informations porteuses utiles
		final RayPath3D raypath = gateContext.getRaypathNode().getValue();
		// The gate's sub-nodes are captured once in final locals, because the lambdas below need
		// effectively final references and the node lists passed to runTransaction name the same
		// instances.
		final INode<RangeType> rangeTypeNode = gateContext.getGateNode().getRangeNode().getTypeNode();
		final ISoundpathRangeNode soundpathRangeNode = gateContext.getGateNode().getRangeNode().getSoundpathRangeNode();
		final IDepthRangeNode depthRangeNode = gateContext.getGateNode().getRangeNode().getDepthRangeNode();
		final IDistanceAndDepthRangeNode distanceAndDepthRangeNode = gateContext.getGateNode().getRangeNode().getDistanceAndDepthRangeNode();
		final INode<EnumThresholdType> thresholdTypeNode = gateContext.getGateNode().getThresholdNode().getTypeNode();
		final INode<EnumModeDetection> detectionNode = gateContext.getGateNode().getDetectionNode();
		final INode<Integer> colorNode = gateContext.getGateNode().getColorNode();
		final IFloatingGateNode floatingGateNode = gateContext.getGateNode().getFloatingGateNode();

		// Soundpath to Depth: the soundpath bounds are turned into depths along the ray path.
		if (rangeTypeNode.getValue() == RangeType.Soundpath
				&& this.getRangeTypeNode().getValue() == RangeType.Depth) {

			// Bounds are read before the range type changes and held as final locals so the
			// transaction block can use them. The block itself reads nothing from the old mode's
			// nodes.
			final double soundpathStart = soundpathRangeNode.getStartNode().getValue();
			final double soundpathEnd = soundpathRangeNode.getEndNode().getValue();

			// Mise a jour des informations concernant la gate range
			// lorsqu'il a change de mode soundpath vers Depth
			rangeTypeNode.setValue(RangeType.Depth);
			// The range type is written just above, outside the transaction. The block then writes
			// the new bounds and settings, and the nodes listed after it are passed with it to
			// runTransaction.
			NodeBinding.runTransaction(() -> {

				// Each bound is converted on its own with the ray path read at the top of
				// validate(), start to start and end to end.
				depthRangeNode.getStartNode().setValue(UVGateAlgo.computeCartesianDepth(raypath, soundpathStart));
				depthRangeNode.getEndNode().setValue(UVGateAlgo.computeCartesianDepth(raypath, soundpathEnd));

				// These six setting copies are identical in all seven branches, so any change to
				// how settings are written back has to be repeated in each of them.
				thresholdTypeNode.setValue(this.getThresholdTypeNode().getValue());
				detectionNode.setValue(this.getDetectionNode().getValue());
				colorNode.setValue(this.getColorNode().getValue());

				floatingGateNode.getActivationNode().setValue(this.getFloatingGateActivateNode().getValue());
				floatingGateNode.getLeveldBMinNode().setValue(this.getFloatingGateMinLevelNode().getValue());
				floatingGateNode.getLeveldBMaxNode().setValue(this.getFloatingGateMaxLevelNode().getValue());

			}, depthRangeNode.getStartNode(), depthRangeNode.getEndNode(), thresholdTypeNode, detectionNode, colorNode,
					floatingGateNode.getActivationNode(), floatingGateNode.getLeveldBMinNode(),
					floatingGateNode.getLeveldBMaxNode());

		} else if (rangeTypeNode.getValue() == RangeType.Soundpath
				&& this.getRangeTypeNode().getValue() == RangeType.DistanceAndDepth) {

			// Same capture as in the Depth case, because the soundpath bounds are the only source
			// for the new depth bounds.
			final double soundpathStart = soundpathRangeNode.getStartNode().getValue();
			final double soundpathEnd = soundpathRangeNode.getEndNode().getValue();

			// Mise a jour des informations concernant la gate range
			// lorsqu'il a change de mode soundpath vers
			// distance and Depth
			rangeTypeNode.setValue(RangeType.DistanceAndDepth);
			NodeBinding.runTransaction(() -> {

				// The distance bounds are not derived from the old range. They are taken from the
				// gate context's minimum and maximum distance nodes.
				distanceAndDepthRangeNode.getStartDistanceNode().setValue(gateContext.getMinDistanceNode().getValue());
				distanceAndDepthRangeNode.getEndDistanceNode().setValue(gateContext.getMaxDistanceNode().getValue());
				// The depth bounds come from the soundpath bounds through the same
				// computeCartesianDepth conversion used in the Soundpath-to-Depth branch.
				distanceAndDepthRangeNode.getStartDepthNode().setValue(UVGateAlgo.computeCartesianDepth(raypath, soundpathStart));
				distanceAndDepthRangeNode.getEndDepthNode().setValue(UVGateAlgo.computeCartesianDepth(raypath, soundpathEnd));

				thresholdTypeNode.setValue(this.getThresholdTypeNode().getValue());
				detectionNode.setValue(this.getDetectionNode().getValue());
				colorNode.setValue(this.getColorNode().getValue());

				floatingGateNode.getActivationNode().setValue(this.getFloatingGateActivateNode().getValue());
				floatingGateNode.getLeveldBMinNode().setValue(this.getFloatingGateMinLevelNode().getValue());
				floatingGateNode.getLeveldBMaxNode().setValue(this.getFloatingGateMaxLevelNode().getValue());

			}, distanceAndDepthRangeNode.getStartDistanceNode(), distanceAndDepthRangeNode.getEndDistanceNode(),
					distanceAndDepthRangeNode.getStartDepthNode(), distanceAndDepthRangeNode.getEndDepthNode(),
					thresholdTypeNode, detectionNode, colorNode,
					floatingGateNode.getActivationNode(), floatingGateNode.getLeveldBMinNode(),
					floatingGateNode.getLeveldBMaxNode());

		} else if (rangeTypeNode.getValue() == RangeType.Depth && this.getRangeTypeNode().getValue() == RangeType.DistanceAndDepth) {

			// Coming from Depth, the depth values are copied unchanged, so only the distance
			// bounds need the context limits.
			final double depthStart = depthRangeNode.getStartNode().getValue();
			final double depthEnd = depthRangeNode.getEndNode().getValue();

			// Mise a jour des informations concernant la gate range
			// lorsqu'il a change de mode Depth vers distance and Depth
			rangeTypeNode.setValue(RangeType.DistanceAndDepth);
			NodeBinding.runTransaction(() -> {

				distanceAndDepthRangeNode.getStartDistanceNode().setValue(gateContext.getMinDistanceNode().getValue());
				distanceAndDepthRangeNode.getEndDistanceNode().setValue(gateContext.getMaxDistanceNode().getValue());
				// No ray path conversion here: the captured depth start and end become the
				// DistanceAndDepth depth start and end as they are.
				distanceAndDepthRangeNode.getStartDepthNode().setValue(depthStart);
				distanceAndDepthRangeNode.getEndDepthNode().setValue(depthEnd);

				thresholdTypeNode.setValue(this.getThresholdTypeNode().getValue());
				detectionNode.setValue(this.getDetectionNode().getValue());
				colorNode.setValue(this.getColorNode().getValue());

				floatingGateNode.getActivationNode().setValue(this.getFloatingGateActivateNode().getValue());
				floatingGateNode.getLeveldBMinNode().setValue(this.getFloatingGateMinLevelNode().getValue());
				floatingGateNode.getLeveldBMaxNode().setValue(this.getFloatingGateMaxLevelNode().getValue());

			}, distanceAndDepthRangeNode.getStartDistanceNode(), distanceAndDepthRangeNode.getEndDistanceNode(),
					distanceAndDepthRangeNode.getStartDepthNode(), distanceAndDepthRangeNode.getEndDepthNode(),
					distanceAndDepthRangeNode.getStartDepthNode(), distanceAndDepthRangeNode.getEndDepthNode(),
					thresholdTypeNode, detectionNode, colorNode,
					floatingGateNode.getActivationNode(), floatingGateNode.getLeveldBMinNode(),
					floatingGateNode.getLeveldBMaxNode());

		} else if (rangeTypeNode.getValue() == RangeType.Depth && this.getRangeTypeNode().getValue() == RangeType.Soundpath) {

			// Depth to Soundpath runs the opposite way. Each depth bound is turned back into a
			// soundpath value with computeCartesianTimeFromDepth on the same ray path.
			final double depthStart = depthRangeNode.getStartNode().getValue();
			final double depthEnd = depthRangeNode.getEndNode().getValue();

			// Mise a jour des informations concernant la gate range
			// lorsqu'il a change de mode Depth vers
			// soundpath
			rangeTypeNode.setValue(RangeType.Soundpath);
			NodeBinding.runTransaction(() -> {

				soundpathRangeNode.getStartNode().setValue(UVGateAlgo.computeCartesianTimeFromDepth(raypath, depthStart));
				soundpathRangeNode.getEndNode().setValue(UVGateAlgo.computeCartesianTimeFromDepth(raypath, depthEnd));

				thresholdTypeNode.setValue(this.getThresholdTypeNode().getValue());
				detectionNode.setValue(this.getDetectionNode().getValue());
				colorNode.setValue(this.getColorNode().getValue());

				floatingGateNode.getActivationNode().setValue(this.getFloatingGateActivateNode().getValue());
				floatingGateNode.getLeveldBMinNode().setValue(this.getFloatingGateMinLevelNode().getValue());
				floatingGateNode.getLeveldBMaxNode().setValue(this.getFloatingGateMaxLevelNode().getValue());

			}, soundpathRangeNode.getStartNode(), soundpathRangeNode.getEndNode(),
					distanceAndDepthRangeNode.getStartDepthNode(), distanceAndDepthRangeNode.getEndDepthNode(),
					thresholdTypeNode, detectionNode, colorNode,
					floatingGateNode.getActivationNode(), floatingGateNode.getLeveldBMinNode(),
					floatingGateNode.getLeveldBMaxNode());

		} else if (rangeTypeNode.getValue() == RangeType.DistanceAndDepth && this.getRangeTypeNode().getValue() == RangeType.Soundpath) {

			// From DistanceAndDepth only the depth bounds are read; the distance bounds play no
			// part in the new soundpath range.
			final double depthStart = distanceAndDepthRangeNode.getStartDepthNode().getValue();
			final double depthEnd = distanceAndDepthRangeNode.getEndDepthNode().getValue();

			// Mise a jour des informations concernant la gate range
			// lorsqu'il a change de mode distance and Depth vers
			// soundpath
			rangeTypeNode.setValue(RangeType.Soundpath);
			NodeBinding.runTransaction(() -> {

				// Same depth-to-soundpath conversion as the Depth branch, applied to the
				// DistanceAndDepth depth bounds.
				soundpathRangeNode.getStartNode().setValue(UVGateAlgo.computeCartesianTimeFromDepth(raypath, depthStart));
				soundpathRangeNode.getEndNode().setValue(UVGateAlgo.computeCartesianTimeFromDepth(raypath, depthEnd));

				thresholdTypeNode.setValue(this.getThresholdTypeNode().getValue());
				detectionNode.setValue(this.getDetectionNode().getValue());
				colorNode.setValue(this.getColorNode().getValue());

				floatingGateNode.getActivationNode().setValue(this.getFloatingGateActivateNode().getValue());
				floatingGateNode.getLeveldBMinNode().setValue(this.getFloatingGateMinLevelNode().getValue());
				floatingGateNode.getLeveldBMaxNode().setValue(this.getFloatingGateMaxLevelNode().getValue());

			}, soundpathRangeNode.getStartNode(), soundpathRangeNode.getEndNode(),
					distanceAndDepthRangeNode.getStartDepthNode(), distanceAndDepthRangeNode.getEndDepthNode(),
					thresholdTypeNode, detectionNode, colorNode,
					floatingGateNode.getActivationNode(), floatingGateNode.getLeveldBMinNode(),
					floatingGateNode.getLeveldBMaxNode());

		} else if (rangeTypeNode.getValue() == RangeType.DistanceAndDepth && this.getRangeTypeNode().getValue() == RangeType.Depth) {

			// DistanceAndDepth to Depth keeps the depth bounds unchanged and drops the distance
			// bounds.
			final double depthStart = distanceAndDepthRangeNode.getStartDepthNode().getValue();
			final double depthEnd = distanceAndDepthRangeNode.getEndDepthNode().getValue();

			// Mise a jour des informations concernant la gate range
			// lorsqu'il a change de mode distance and Depth vers
			// depth
			rangeTypeNode.setValue(RangeType.Depth);
			NodeBinding.runTransaction(() -> {

				// Copied without conversion, since both modes store depth. For example, a depth
				// start of 12.5 stays 12.5.
				depthRangeNode.getStartNode().setValue(depthStart);
				depthRangeNode.getEndNode().setValue(depthEnd);

				thresholdTypeNode.setValue(this.getThresholdTypeNode().getValue());
				detectionNode.setValue(this.getDetectionNode().getValue());
				colorNode.setValue(this.getColorNode().getValue());

				floatingGateNode.getActivationNode().setValue(this.getFloatingGateActivateNode().getValue());
				floatingGateNode.getLeveldBMinNode().setValue(this.getFloatingGateMinLevelNode().getValue());
				floatingGateNode.getLeveldBMaxNode().setValue(this.getFloatingGateMaxLevelNode().getValue());

			}, depthRangeNode.getStartNode(), depthRangeNode.getEndNode(), distanceAndDepthRangeNode.getStartDepthNode(),
					distanceAndDepthRangeNode.getEndDepthNode(), thresholdTypeNode, detectionNode, colorNode,
					floatingGateNode.getActivationNode(), floatingGateNode.getLeveldBMinNode(),
					floatingGateNode.getLeveldBMaxNode());

		} else {
			// Pour les autres cas
			// Mise a jour des autres informations

			NodeBinding.runTransaction(() -> {
				// This branch covers equal range types, a null edited type and any pair not listed
				// above. The range type and bounds stay as they are, so an edited range mode
				// outside those pairs is never written to the gate.
				thresholdTypeNode.setValue(this.getThresholdTypeNode().getValue());
				detectionNode.setValue(this.getDetectionNode().getValue());
				colorNode.setValue(this.getColorNode().getValue());

				floatingGateNode.getActivationNode().setValue(this.getFloatingGateActivateNode().getValue());
				floatingGateNode.getLeveldBMinNode().setValue(this.getFloatingGateMinLevelNode().getValue());
				floatingGateNode.getLeveldBMaxNode().setValue(this.getFloatingGateMaxLevelNode().getValue());
			}, thresholdTypeNode, detectionNode, colorNode, floatingGateNode.getActivationNode(),
					floatingGateNode.getLeveldBMinNode(), floatingGateNode.getLeveldBMaxNode());
		}
	}

	/**
	 * Returns true as soon as any one of the eight local values differs from its gate counterpart
	 * under NodeUtil.isEqual, and the OR chain stops at the first difference. For example, after
	 * entry() with only the color changed from 3 to 5, the color test fails and the result is
	 * true. A pending range-mode change alone also counts, even before validate() converts any
	 * bound.
	 */
	@Override
	public boolean isModified() {
		return !NodeUtil.isEqual(this.getRangeTypeNode().getValue(),
				this.gateContext.getGateNode().getRangeNode().getTypeNode().getValue())
				|| !NodeUtil.isEqual(this.getThresholdTypeNode().getValue(),
						this.gateContext.getGateNode().getThresholdNode().getTypeNode().getValue())
				|| !NodeUtil.isEqual(this.getDetectionNode().getValue(),
						this.gateContext.getGateNode().getDetectionNode().getValue())
				|| !NodeUtil.isEqual(this.getColorNode().getValue(),
						this.gateContext.getGateNode().getColorNode().getValue())
				|| !NodeUtil.isEqual(this.getFloatingGateActivateNode().getValue(),
						this.gateContext.getGateNode().getFloatingGateNode().getActivationNode().getValue())
				|| !NodeUtil.isEqual(this.getFloatingGateMinLevelNode().getValue(),
						this.gateContext.getGateNode().getFloatingGateNode().getLeveldBMinNode().getValue())
				|| !NodeUtil.isEqual(this.getFloatingGateMaxLevelNode().getValue(),
						this.gateContext.getGateNode().getFloatingGateNode().getLeveldBMaxNode().getValue())
				|| !NodeUtil.isEqual(this.getSelectedSynchroGateIdNode().getValue(),
						this.gateContext.getSelectedSynchroGateIdNode().getValue());

	}

}
