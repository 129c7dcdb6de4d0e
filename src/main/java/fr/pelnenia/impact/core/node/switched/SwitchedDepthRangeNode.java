/*
 * Switched node for depth ranges: the base class keeps one reference IDepthRangeNode per key, and
 * keyNode chooses among them. Its start and end are switched number nodes over the same key node.
 * Each is created lazily on first request, registered through addToInternal, and seeded with the
 * matching sub-node of every reference already in the map. After that, each add, remove or
 * removeAll forwards to whichever of the two already exists and then updates the base map.
 */
package fr.pelnenia.impact.core.node.switched;

import fr.pelnenia.impact.core.node.ASwitchedNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.IDepthRangeNode;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.m2m.capture.collection.lazy.Lazy;

public class SwitchedDepthRangeNode<K> extends ASwitchedNode<K,DepthRange,IDepthRangeNode> implements IDepthRangeNode
{
	/**
	 * Holders that stay empty until getStartNode or getEndNode first creates the switched number
	 * node.
	 */
	private final Lazy<SwitchedNumberNode<K,Double>> startNode;
	private final Lazy<SwitchedNumberNode<K,Double>> endNode;

	public SwitchedDepthRangeNode(IRONode<K> keyNode)
	{
		super(DepthRange.class, keyNode);
		startNode = new Lazy<SwitchedNumberNode<K, Double>>();
		endNode = new Lazy<SwitchedNumberNode<K, Double>>();
	}

	@Override
	public void addRefNode(K key, IDepthRangeNode refNode)
	{
		// Forwards only to sub-nodes that exist; a sub-node created later is seeded from
		// getRefNodeMap, so it still picks up this reference.
		startNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getStartNode()));
		endNode.ifPresent(switchedNode -> switchedNode.addRefNode(key, refNode.getEndNode()));
		super.addRefNode(key, refNode);
	}

	@Override
	public IDepthRangeNode removeRefNode(K key)
	{
		// Removes the key from any existing sub-node so it stays in step with the base map.
		startNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		endNode.ifPresent(switchedNode -> switchedNode.removeRefNode(key));
		return super.removeRefNode(key);
	}

	@Override
	public void removeAllRefNode()
	{
		startNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		endNode.ifPresent(switchedNode -> switchedNode.removeAllRefNode());
		super.removeAllRefNode();
	}

	@Override
	public INumberNode<Double> getStartNode()
	{
		// Runs the creation block only on the first call; later calls return the same switched
		// node.
		return startNode.computeIfAbsent(()->
		{
			SwitchedNumberNode<K, Double> switchedNode = addToInternal(new SwitchedNumberNode<>(Double.class, getKeyNode()));
			// Copies the start node of each reference already registered, under the same key.
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getStartNode()));
			return switchedNode;
		});
	}

	@Override
	public INumberNode<Double> getEndNode()
	{
		return endNode.computeIfAbsent(()->
		{
			SwitchedNumberNode<K, Double> switchedNode = addToInternal(new SwitchedNumberNode<>(Double.class, getKeyNode()));
			// Same seeding as getStartNode, using each reference's end node.
			getRefNodeMap().forEach((key, refNode) -> switchedNode.addRefNode(key, refNode.getEndNode()));
			return switchedNode;
		});
	}
}
