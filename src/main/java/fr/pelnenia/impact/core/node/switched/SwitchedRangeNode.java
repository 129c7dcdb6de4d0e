/*
 * Presents a set of range nodes, one per key, as a single range node selected through a key node.
 * Each typed sub-node (type, soundpath, depth, distance-and-depth) is itself a switched node,
 * built only when first requested. Once built, it holds the matching sub-node of every registered
 * reference range. Reference additions and removals are then passed on to each sub-node already
 * built, so the parent and its children always hold the same keys.
 */
package fr.pelnenia.impact.core.node.switched;

import fr.pelnenia.impact.core.node.ASwitchedNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.IDepthRangeNode;
import fr.pelnenia.impact.core.node.model.IDistanceAndDepthRangeNode;
import fr.pelnenia.impact.core.node.model.IRangeNode;
import fr.pelnenia.impact.core.node.model.ISoundpathRangeNode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.uimodel.Range;
import fr.m2m.capture.collection.lazy.Lazy;

public class SwitchedRangeNode<K> extends ASwitchedNode<K, Range, IRangeNode> implements IRangeNode {

	/**
	 * Each Lazy stays empty until its getter runs. Until then, add and remove calls skip it, and
	 * the getter's back-fill later supplies the entries it missed.
	 */
	private final Lazy<SwitchedNode<K, RangeNode.RangeType>> typeNode = new Lazy<>();
	private final Lazy<SwitchedSoundpathRangeNode<K>> soundpathRangeNode = new Lazy<>();
	private final Lazy<SwitchedDepthRangeNode<K>> depthRangeNode = new Lazy<>();
	private final Lazy<SwitchedDistanceAndDepthRangeNode<K>> distanceAndDepthRangeNode = new Lazy<>();

	public SwitchedRangeNode(IRONode<K> keyNode) {
		super(Range.class, keyNode);
	}

	@Override
	public void addRefNode(K key, IRangeNode refNode) {
		// Forwards only to sub-nodes already built. For each one, it asks the incoming reference
		// for its matching sub-node under the same key, then records the reference itself through
		// super.
		typeNode.ifPresent(node -> node.addRefNode(key, refNode.getTypeNode()));
		soundpathRangeNode.ifPresent(node -> node.addRefNode(key, refNode.getSoundpathRangeNode()));
		depthRangeNode.ifPresent(node -> node.addRefNode(key, refNode.getDepthRangeNode()));
		distanceAndDepthRangeNode.ifPresent(node -> node.addRefNode(key, refNode.getDistanceAndDepthRangeNode()));
		super.addRefNode(key, refNode);
	}

	@Override
	public IRangeNode removeRefNode(K key) {
		// Removes the key from every built child before the parent, so no child keeps an entry the
		// parent map no longer has.
		typeNode.ifPresent(node -> node.removeRefNode(key));
		soundpathRangeNode.ifPresent(node -> node.removeRefNode(key));
		depthRangeNode.ifPresent(node -> node.removeRefNode(key));
		distanceAndDepthRangeNode.ifPresent(node -> node.removeRefNode(key));
		return super.removeRefNode(key);
	}

	@Override
	public void removeAllRefNode() {
		// Clears every built child, then the parent, in the same order as removeRefNode.
		typeNode.ifPresent(node -> node.removeAllRefNode());
		soundpathRangeNode.ifPresent(node -> node.removeAllRefNode());
		depthRangeNode.ifPresent(node -> node.removeAllRefNode());
		distanceAndDepthRangeNode.ifPresent(node -> node.removeAllRefNode());
		super.removeAllRefNode();
	}

	@Override
	public INode<RangeNode.RangeType> getTypeNode() {
		// On first call it builds the switched node and copies in every reference already in the
		// parent map. For example, after refs are added under keys A and B, the new node starts
		// with A and B's type nodes. Later calls return the cached instance.
		return typeNode.computeIfAbsent(() -> {
			SwitchedNode<K, RangeNode.RangeType> switchedNode = addToInternal(new SwitchedNode<>(RangeNode.RangeType.class, getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getTypeNode()));
			return switchedNode;
		});
	}

	@Override
	public ISoundpathRangeNode getSoundpathRangeNode() {
		return soundpathRangeNode.computeIfAbsent(() -> {
			// Same build-and-back-fill pattern as getTypeNode, using each reference's soundpath
			// range node.
			SwitchedSoundpathRangeNode<K> switchedNode = addToInternal(new SwitchedSoundpathRangeNode<>(getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getSoundpathRangeNode()));
			return switchedNode;
		});
	}

	@Override
	public IDepthRangeNode getDepthRangeNode() {
		return depthRangeNode.computeIfAbsent(() -> {
			// Same pattern, using each reference's depth range node.
			SwitchedDepthRangeNode<K> switchedNode = addToInternal(new SwitchedDepthRangeNode<>(getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getDepthRangeNode()));
			return switchedNode;
		});
	}

	@Override
	public IDistanceAndDepthRangeNode getDistanceAndDepthRangeNode() {
		return distanceAndDepthRangeNode.computeIfAbsent(() -> {
			// Same pattern, using each reference's distance-and-depth range node.
			SwitchedDistanceAndDepthRangeNode<K> switchedNode = addToInternal(new SwitchedDistanceAndDepthRangeNode<>(getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getDistanceAndDepthRangeNode()));
			return switchedNode;
		});
	}
}
