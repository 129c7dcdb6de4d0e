/*
 * Presents a gate as a switched node that gathers reference gate nodes under keys of one key node.
 * It exposes seven child views: range, threshold, detection mode, synchronisation type, colour,
 * synchronisation id and a nested floating gate. Each child is built when its getter is first
 * called, on the same key node, and is then filled from the reference map. From then on,
 * addRefNode, removeRefNode and removeAllRefNode forward each change to the existing children
 * before the base class. The range, threshold and floating-gate children are composite switched
 * nodes themselves, so a change here carries down through their own children in the same way.
 */
package fr.pelnenia.impact.core.node.switched;

import fr.pelnenia.impact.core.node.ASwitchedNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.IFloatingGateNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.IRangeNode;
import fr.pelnenia.impact.core.node.model.IThresholdNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.m2m.capture.collection.lazy.Lazy;

/**
 * Gate is a type parameter for the gate value type, supplied through the constructor's Class
 * argument and shared with the IGateNode references this node holds.
 */
public class SwitchedGateNode<K, Gate> extends ASwitchedNode<K, Gate, IGateNode<Gate>> implements IGateNode<Gate> {
	/**
	 * The seven holders stay empty until requested. The enum and integer children are
	 * SwitchedRONode, while range, threshold and floating gate use their own switched composites.
	 */
	private final Lazy<SwitchedRangeNode<K>> rangeNode = new Lazy<>();
	private final Lazy<SwitchedThresholdNode<K>> thresholdNode = new Lazy<>();
	private final Lazy<SwitchedRONode<K, EnumModeDetection>> detectionNode = new Lazy<>();
	private final Lazy<SwitchedRONode<K, EnumTypeSynchronisation>> synchronisationNode = new Lazy<>();
	private final Lazy<SwitchedRONode<K, Integer>> colorNode = new Lazy<>();
	private final Lazy<SwitchedRONode<K, Integer>> synchroIdNode = new Lazy<>();
	private final Lazy<SwitchedFloatingGateNode<K>> floatingGateNode = new Lazy<>();

	/**
	 * The key node given here is passed to every child, so all the children switch on the same key
	 * as this node.
	 */
	public SwitchedGateNode(Class<Gate> type, IRONode<K> keyNode) {
		super(type, keyNode);
	}

	@Override
	public void addRefNode(K key, IGateNode<Gate> refNode) {
		// Each existing child receives refNode's matching child under the same key. For the
		// composite children this call runs their own forwarding, so a range child that exists
		// passes the key on to its own built children.
		rangeNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getRangeNode()));
		thresholdNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getThresholdNode()));
		detectionNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getDetectionNode()));
		synchronisationNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getSynchronizationNode()));
		colorNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getColorNode()));
		synchroIdNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getSynchroIdNode()));
		floatingGateNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getFloatingGateNode()));
		// The base class records refNode after the children, so any child created later picks up
		// this key from the reference map.
		super.addRefNode(key, refNode);
	}

	@Override
	public IGateNode<Gate> removeRefNode(K key) {
		// Keys are removed from the existing children, including through the nested composites,
		// before the base class removes and returns the parent's entry.
		rangeNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		thresholdNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		detectionNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		synchronisationNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		colorNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		synchroIdNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		floatingGateNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		return super.removeRefNode(key);
	}

	@Override
	public void removeAllRefNode() {
		// Every existing child is cleared first; children that were never built need nothing,
		// since they hold no keys.
		rangeNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		thresholdNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		detectionNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		synchronisationNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		colorNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		synchroIdNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		floatingGateNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		super.removeAllRefNode();
	}

	@Override
	public IRangeNode getRangeNode() {
		return rangeNode.computeIfAbsent(() -> {
			// Example: with references under k1 and k2, the first call builds a range node on the
			// shared key node and adds k1 to the first reference's range node and k2 to the
			// second's; the cached instance is returned from then on.
			final SwitchedRangeNode<K> switchedNode = addToInternal(new SwitchedRangeNode<K>(this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getRangeNode()));
			return switchedNode;
		});
	}

	@Override
	public IThresholdNode getThresholdNode() {
		return thresholdNode.computeIfAbsent(() -> {
			final SwitchedThresholdNode<K> switchedNode = addToInternal(new SwitchedThresholdNode<K>(this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getThresholdNode()));
			return switchedNode;
		});
	}

	@Override
	public INode<EnumModeDetection> getDetectionNode() {
		return detectionNode.computeIfAbsent(() -> {
			// The detection child is typed by EnumModeDetection.class and exposed only through the
			// INode interface.
			final SwitchedRONode<K, EnumModeDetection> switchedNode = addToInternal(
					new SwitchedRONode<K, EnumModeDetection>(EnumModeDetection.class, this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getDetectionNode()));
			return switchedNode;
		});
	}

	@Override
	public INode<EnumTypeSynchronisation> getSynchronizationNode() {
		return synchronisationNode.computeIfAbsent(() -> {
			final SwitchedRONode<K, EnumTypeSynchronisation> switchedNode = addToInternal(
					new SwitchedRONode<K, EnumTypeSynchronisation>(EnumTypeSynchronisation.class, this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getSynchronizationNode()));
			return switchedNode;
		});
	}

	@Override
	public INode<Integer> getColorNode() {
		return colorNode.computeIfAbsent(() -> {
			// Colour and synchronisation id use separate holders of the same Integer type, so each
			// getter keeps its own instance.
			final SwitchedRONode<K, Integer> switchedNode = addToInternal(
					new SwitchedRONode<K, Integer>(Integer.class, this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getColorNode()));
			return switchedNode;
		});
	}

	@Override
	public INode<Integer> getSynchroIdNode() {
		return synchroIdNode.computeIfAbsent(() -> {
			final SwitchedRONode<K, Integer> switchedNode = addToInternal(
					new SwitchedRONode<K, Integer>(Integer.class, this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getSynchroIdNode()));
			return switchedNode;
		});
	}

	@Override
	public IFloatingGateNode getFloatingGateNode() {
		return floatingGateNode.computeIfAbsent(() -> {
			// The floating-gate child is built with only the key node, because
			// SwitchedFloatingGateNode fixes its own value type. Filling it with each reference's
			// floating gate node runs that class's addRefNode, which also fills any of its
			// children that already exist.
			final SwitchedFloatingGateNode<K> switchedNode = addToInternal(
					new SwitchedFloatingGateNode<K>(this.getKeyNode()));
			this.getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getFloatingGateNode()));
			return switchedNode;
		});
	}
}
