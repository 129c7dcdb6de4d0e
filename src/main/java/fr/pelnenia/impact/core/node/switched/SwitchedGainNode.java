/*
 * Presents gain settings as a switched node over reference gain nodes held per key: three Double
 * values and one Boolean converter-attenuator flag. Each child node is made on first request,
 * bound to this node's key node and filled from every reference already registered. After that,
 * addRefNode, removeRefNode and removeAllRefNode repeat each change on the children that exist
 * before applying it to the base class. As a result, a child built at any time holds the same keys
 * as the parent, each mapped to the corresponding child of that key's reference node.
 */
package fr.pelnenia.impact.core.node.switched;

import fr.pelnenia.impact.core.node.ASwitchedNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.IGainNode;
import fr.pelnenia.impact.uimodel.Gain;
import fr.m2m.capture.collection.lazy.Lazy;

public class SwitchedGainNode<K> extends ASwitchedNode<K, Gain, IGainNode> implements IGainNode {
	/**
	 * These holders are empty until their getters run; the three numeric ones use
	 * SwitchedNumberNode and the flag uses the plain SwitchedNode.
	 */
	private final Lazy<SwitchedNumberNode<K, Double>> gainAnaElementaireNode = new Lazy<>();
	private final Lazy<SwitchedNumberNode<K, Double>> gainNumSommeNode = new Lazy<>();
	private final Lazy<SwitchedNumberNode<K, Double>> gainNumAjustementNode = new Lazy<>();
	private final Lazy<SwitchedNode<K, Boolean>> convAttenuatorNode = new Lazy<>();

	/**
	 * The value type is supplied by the caller and handed to the base class together with the key
	 * node, which every child later reuses.
	 */
	public SwitchedGainNode(Class<Gain> type, IRONode<K> keyNode) {
		super(type, keyNode);
	}

	@Override
	public void addRefNode(K key, IGainNode refNode) {
		// Only children already built receive the new key here; children built later take it from
		// the reference map instead. Example: getGainNumSommeNode was called but no other getter
		// was, so only that child gains key k mapped to refNode's sum node.
		gainAnaElementaireNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getGainAnaElementaireNode()));
		gainNumSommeNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getGainNumSommeNode()));
		gainNumAjustementNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getGainNumAjustementNode()));
		convAttenuatorNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getConvAttenuatorNode()));
		// The base class records refNode last, so the reference map that later getters fill from
		// includes this key.
		super.addRefNode(key, refNode);
	}

	@Override
	public IGainNode removeRefNode(K key) {
		// Each existing child drops the key first; the return value is whatever the base class
		// gives back for that key.
		gainAnaElementaireNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		gainNumSommeNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		gainNumAjustementNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		convAttenuatorNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		return super.removeRefNode(key);
	}

	@Override
	public void removeAllRefNode() {
		// Every existing child is cleared before the parent, keeping the children's key sets equal
		// to the parent's.
		gainAnaElementaireNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		gainNumSommeNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		gainNumAjustementNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		convAttenuatorNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		super.removeAllRefNode();
	}

	@Override
	public INumberNode<Double> getGainAnaElementaireNode() {
		// The first call creates the child through addToInternal, then copies in each registered
		// reference's elementary analog gain node under its key; Lazy keeps the result, so later
		// calls return the same instance.
		return gainAnaElementaireNode.computeIfAbsent(() -> {
			final SwitchedNumberNode<K, Double> switchedNode = addToInternal(
					new SwitchedNumberNode<K, Double>(Double.class, this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getGainAnaElementaireNode()));
			return switchedNode;
		});
	}

	@Override
	public INumberNode<Double> getGainNumSommeNode() {
		return gainNumSommeNode.computeIfAbsent(() -> {
			final SwitchedNumberNode<K, Double> switchedNode = addToInternal(
					new SwitchedNumberNode<K, Double>(Double.class, this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getGainNumSommeNode()));
			return switchedNode;
		});
	}

	@Override
	public INumberNode<Double> getGainNumAjustementNode() {
		return gainNumAjustementNode.computeIfAbsent(() -> {
			final SwitchedNumberNode<K, Double> switchedNode = addToInternal(
					new SwitchedNumberNode<K, Double>(Double.class, this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getGainNumAjustementNode()));
			return switchedNode;
		});
	}

	@Override
	public INode<Boolean> getConvAttenuatorNode() {
		return convAttenuatorNode.computeIfAbsent(() -> {
			// The flag child uses SwitchedNode with Boolean rather than the number variant, so it
			// is exposed only as INode<Boolean>.
			final SwitchedNode<K, Boolean> switchedNode = addToInternal(
					new SwitchedNode<K, Boolean>(Boolean.class, this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getConvAttenuatorNode()));
			return switchedNode;
		});
	}
}
