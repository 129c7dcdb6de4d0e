/*
 * Presents a floating gate, meaning an activation flag plus minimum and maximum dB levels, as a
 * switched node that combines the reference nodes registered under keys of a shared key node. Each
 * of the three child nodes is built only when its getter is first called. It is then filled from
 * every reference node already registered, so references added before that moment are not lost.
 * After that, addRefNode, removeRefNode and removeAllRefNode pass each change on to whichever
 * children exist and then to the base class, which keeps the children's keys in step with the
 * parent's reference map.
 */
package fr.pelnenia.impact.core.node.switched;

import fr.pelnenia.impact.core.node.ASwitchedNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.IFloatingGateNode;
import fr.pelnenia.impact.uimodel.FloatingGate;
import fr.m2m.capture.collection.lazy.Lazy;

public class SwitchedFloatingGateNode<K> extends ASwitchedNode<K, FloatingGate, IFloatingGateNode>
		implements IFloatingGateNode {
	/**
	 * Each holder stays empty until its getter runs, so ifPresent in the reference methods skips
	 * children that nobody has asked for yet.
	 */
	private final Lazy<SwitchedNode<K, Boolean>> activationNode = new Lazy<>();
	private final Lazy<SwitchedNumberNode<K, Double>> leveldBMinNode = new Lazy<>();
	private final Lazy<SwitchedNumberNode<K, Double>> leveldBMaxNode = new Lazy<>();

	/**
	 * The value type is fixed to FloatingGate here instead of being passed in, so a parent can
	 * build this node from its key node alone.
	 */
	public SwitchedFloatingGateNode(IRONode<K> keyNode) {
		super(FloatingGate.class, keyNode);

	}

	@Override
	public void addRefNode(K key, IFloatingGateNode refNode) {
		// The matching child of refNode is registered under the same key in each existing child,
		// before the base class records refNode itself.
		activationNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getActivationNode()));
		leveldBMinNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getLeveldBMinNode()));
		leveldBMaxNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getLeveldBMaxNode()));
		super.addRefNode(key, refNode);
	}

	@Override
	public IFloatingGateNode removeRefNode(K key) {
		// The key is removed from the existing children before the base class removes it from the
		// parent and returns the result.
		activationNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		leveldBMinNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		leveldBMaxNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		return super.removeRefNode(key);
	}

	@Override
	public void removeAllRefNode() {
		// Every existing child is cleared before the parent, so no child keeps a key the parent
		// has dropped.
		activationNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		leveldBMinNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		leveldBMaxNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		super.removeAllRefNode();
	}

	@Override
	public INode<Boolean> getActivationNode() {
		// Example: with refs A under k1 and B under k2 already added, the first call builds a
		// Boolean switched node on the same key node, fills it with k1 to A's activation node and
		// k2 to B's, and caches it; later calls return that same instance.
		return activationNode.computeIfAbsent(() -> {
			final SwitchedNode<K, Boolean> switchedNode = addToInternal(
					new SwitchedNode<K, Boolean>(Boolean.class, this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getActivationNode()));
			return switchedNode;
		});
	}

	@Override
	public INumberNode<Double> getLeveldBMinNode() {
		return leveldBMinNode.computeIfAbsent(() -> {
			final SwitchedNumberNode<K, Double> switchedNode = addToInternal(
					new SwitchedNumberNode<K, Double>(Double.class, this.getKeyNode()));
			// Seeding from the current reference map is what allows addRefNode to skip children
			// that are absent: a child built later still sees every earlier reference.
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getLeveldBMinNode()));
			return switchedNode;
		});
	}

	@Override
	public INumberNode<Double> getLeveldBMaxNode() {
		return leveldBMaxNode.computeIfAbsent(() -> {
			final SwitchedNumberNode<K, Double> switchedNode = addToInternal(
					new SwitchedNumberNode<K, Double>(Double.class, this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getLeveldBMaxNode()));
			return switchedNode;
		});
	}

}
