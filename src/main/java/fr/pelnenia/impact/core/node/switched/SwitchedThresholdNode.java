/*
 * Combines thresholds, one per key, into a single threshold chosen through a key node. Its level
 * and threshold type are switched children, created only on first access and filled from the
 * references already registered. After that, adding, removing or clearing references also updates
 * whichever children exist, keeping their keys in step with the parent.
 */
package fr.pelnenia.impact.core.node.switched;

import fr.pelnenia.impact.core.node.ASwitchedNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.IThresholdNode;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.m2m.capture.collection.lazy.Lazy;

public class SwitchedThresholdNode<K> extends ASwitchedNode<K, Threshold, IThresholdNode> implements IThresholdNode {

	/**
	 * Both start empty, and the add and remove methods below skip an empty child.
	 */
	private final Lazy<SwitchedNumberNode<K, Double>> levelNode = new Lazy<>();
	private final Lazy<SwitchedNode<K, EnumThresholdType>> typeNode = new Lazy<>();

	public SwitchedThresholdNode(IRONode<K> keyNode) {
		super(Threshold.class, keyNode);
	}

	@Override
	public void addRefNode(K key, IThresholdNode refNode) {
		// Passes the reference's level and type parts, under the same key, to the children already
		// built, then records the reference through super.
		levelNode.ifPresent(node -> node.addRefNode(key, refNode.getLevelNode()));
		typeNode.ifPresent(node -> node.addRefNode(key, refNode.getTypeNode()));
		super.addRefNode(key, refNode);
	}

	@Override
	public IThresholdNode removeRefNode(K key) {
		levelNode.ifPresent(node -> node.removeRefNode(key));
		typeNode.ifPresent(node -> node.removeRefNode(key));
		return super.removeRefNode(key);
	}

	@Override
	public void removeAllRefNode() {
		levelNode.ifPresent(node -> node.removeAllRefNode());
		typeNode.ifPresent(node -> node.removeAllRefNode());
		super.removeAllRefNode();
	}

	@Override
	public INumberNode<Double> getLevelNode() {
		// The first call builds a Double number node, adds every registered reference's level
		// node, and caches it for later calls.
		return levelNode.computeIfAbsent(() -> {
			SwitchedNumberNode<K, Double> switchedNode = addToInternal(new SwitchedNumberNode<>(Double.class, getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getLevelNode()));
			return switchedNode;
		});
	}

	@Override
	public INode<EnumThresholdType> getTypeNode() {
		// Same pattern, but produces a plain switched node over EnumThresholdType values.
		return typeNode.computeIfAbsent(() -> {
			SwitchedNode<K, EnumThresholdType> switchedNode = addToInternal(new SwitchedNode<>(EnumThresholdType.class, getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getTypeNode()));
			return switchedNode;
		});
	}
}
