/*
 * Combines soundpath ranges, one per key, into a single range switched by a key node. Its start,
 * end and length parts are each a separate switched child, built on first request. When built, a
 * child is filled from the references already registered, and later additions and removals reach
 * every child that exists. Start and end are number nodes, while length is a read-only node.
 */
package fr.pelnenia.impact.core.node.switched;

import fr.pelnenia.impact.core.node.ASwitchedNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.ISoundpathRangeNode;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.m2m.capture.collection.lazy.Lazy;

public class SwitchedSoundpathRangeNode<K> extends ASwitchedNode<K, SoundpathRange, ISoundpathRangeNode>
		implements ISoundpathRangeNode {

	/**
	 * All three start empty, and an empty child is skipped by the add and remove methods below.
	 */
	private final Lazy<SwitchedNumberNode<K, Double>> startNode = new Lazy<>();
	private final Lazy<SwitchedNumberNode<K, Double>> endNode = new Lazy<>();
	private final Lazy<SwitchedRONode<K, Double>> lengthNode = new Lazy<>();

	public SwitchedSoundpathRangeNode(IRONode<K> keyNode) {
		super(SoundpathRange.class, keyNode);
	}

	@Override
	public void addRefNode(K key, ISoundpathRangeNode refNode) {
		// Each built child receives the incoming reference's matching part under the same key
		// before the parent stores the reference itself.
		startNode.ifPresent(node -> node.addRefNode(key, refNode.getStartNode()));
		endNode.ifPresent(node -> node.addRefNode(key, refNode.getEndNode()));
		lengthNode.ifPresent(node -> node.addRefNode(key, refNode.getLengthNode()));
		super.addRefNode(key, refNode);
	}

	@Override
	public ISoundpathRangeNode removeRefNode(K key) {
		startNode.ifPresent(node -> node.removeRefNode(key));
		endNode.ifPresent(node -> node.removeRefNode(key));
		lengthNode.ifPresent(node -> node.removeRefNode(key));
		return super.removeRefNode(key);
	}

	@Override
	public void removeAllRefNode() {
		startNode.ifPresent(node -> node.removeAllRefNode());
		endNode.ifPresent(node -> node.removeAllRefNode());
		lengthNode.ifPresent(node -> node.removeAllRefNode());
		super.removeAllRefNode();
	}

	@Override
	public INumberNode<Double> getStartNode() {
		// The first call builds a Double number node and adds each registered reference's start
		// node to it, then caches it. Repeat calls return that instance without re-copying.
		return startNode.computeIfAbsent(() -> {
			SwitchedNumberNode<K, Double> switchedNode = addToInternal(new SwitchedNumberNode<>(Double.class, getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getStartNode()));
			return switchedNode;
		});
	}

	@Override
	public INumberNode<Double> getEndNode() {
		// Mirrors getStartNode, using each reference's end node.
		return endNode.computeIfAbsent(() -> {
			SwitchedNumberNode<K, Double> switchedNode = addToInternal(new SwitchedNumberNode<>(Double.class, getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getEndNode()));
			return switchedNode;
		});
	}

	@Override
	public IRONode<Double> getLengthNode() {
		return lengthNode.computeIfAbsent(() -> {
			// Length is switched as a read-only node, so each key maps to the reference's
			// read-only length node rather than a number node.
			SwitchedRONode<K, Double> switchedNode = addToInternal(new SwitchedRONode<>(Double.class, getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getLengthNode()));
			return switchedNode;
		});
	}
}
