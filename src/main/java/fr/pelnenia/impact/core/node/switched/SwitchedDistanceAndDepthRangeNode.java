/*
 * Switched node for distance-and-depth ranges: the base class keeps one reference
 * IDistanceAndDepthRangeNode per key, and keyNode chooses among them. It exposes four switched
 * number nodes over the same key: start distance, end distance, start depth and end depth. Each is
 * created lazily on first request, registered through addToInternal, and seeded from every
 * reference already in the map. Each add, remove and removeAll forwards to whichever of the four
 * exist and then updates the base map, so a sub-node created at any time matches the map.
 */
package fr.pelnenia.impact.core.node.switched;

import fr.pelnenia.impact.core.node.ASwitchedNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.IDistanceAndDepthRangeNode;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.m2m.capture.collection.lazy.Lazy;

public class SwitchedDistanceAndDepthRangeNode<K>
				extends ASwitchedNode<K, DistanceAndDepthRange, IDistanceAndDepthRangeNode>
				implements IDistanceAndDepthRangeNode
{
	/**
	 * Each holder stays empty until its getter first creates the switched number node.
	 */
	private final Lazy<SwitchedNumberNode<K, Double>> startDistanceNode;
	private final Lazy<SwitchedNumberNode<K, Double>> endDistanceNode;
	private final Lazy<SwitchedNumberNode<K, Double>> startDepthNode;
	private final Lazy<SwitchedNumberNode<K, Double>> endDepthNode;


	public SwitchedDistanceAndDepthRangeNode(IRONode<K> keyNode)
	{
		super(DistanceAndDepthRange.class, keyNode);
		startDistanceNode = new Lazy<SwitchedNumberNode<K, Double>>();
		endDistanceNode = new Lazy<SwitchedNumberNode<K, Double>>();
		startDepthNode = new Lazy<SwitchedNumberNode<K, Double>>();
		endDepthNode = new Lazy<SwitchedNumberNode<K, Double>>();
	}

	@Override
	public void addRefNode(K key, IDistanceAndDepthRangeNode refNode)
	{
		// Forwards the matching sub-node of the new reference only to the switched nodes that
		// already exist; a sub-node created later takes its entries from getRefNodeMap, so none
		// are lost. Each key therefore appears both in the base map and in every existing
		// sub-node.
		startDistanceNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getStartDistanceNode()));
		endDistanceNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getEndDistanceNode()));
		startDepthNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getStartDepthNode()));
		endDepthNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getEndDepthNode()));
		super.addRefNode(key, refNode);
	}

	@Override
	public IDistanceAndDepthRangeNode removeRefNode(K key)
	{
		// Removes the key from each existing sub-node before the base map removal, whose removed
		// reference is returned.
		startDistanceNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		endDistanceNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		startDepthNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		endDepthNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		return super.removeRefNode(key);
	}

	@Override
	public void removeAllRefNode()
	{
		// Clears every existing sub-node as well as the base map.
		startDistanceNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		endDistanceNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		startDepthNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		endDepthNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		super.removeAllRefNode();
	}

	@Override
	public INumberNode<Double> getStartDistanceNode()
	{
		// Creates the switched node only on the first call and fills it with the start distance
		// node of each reference already registered.
		return startDistanceNode.computeIfAbsent(()->
		{
			SwitchedNumberNode<K, Double> switchedNode = addToInternal(new SwitchedNumberNode<>(Double.class, getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getStartDistanceNode()));
			return switchedNode;
		});
	}

	@Override
	public INumberNode<Double> getEndDistanceNode()
	{
		// Same lazy creation and seeding as getStartDistanceNode, using each reference's end
		// distance node.
		return endDistanceNode.computeIfAbsent(()->
		{
			SwitchedNumberNode<K, Double> switchedNode = addToInternal(new SwitchedNumberNode<>(Double.class, getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getEndDistanceNode()));
			return switchedNode;
		});
	}

	@Override
	public INumberNode<Double> getStartDepthNode()
	{
		// Same lazy creation and seeding, using each reference's start depth node.
		return startDepthNode.computeIfAbsent(()->
		{
			SwitchedNumberNode<K, Double> switchedNode = addToInternal(new SwitchedNumberNode<>(Double.class, getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getStartDepthNode()));
			return switchedNode;
		});
	}

	@Override
	public INumberNode<Double> getEndDepthNode()
	{
		// Same lazy creation and seeding, using each reference's end depth node.
		return endDepthNode.computeIfAbsent(()->
		{
			SwitchedNumberNode<K, Double> switchedNode = addToInternal(new SwitchedNumberNode<>(Double.class, getKeyNode()));
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getEndDepthNode()));
			return switchedNode;
		});
	}
}
