/*
 * Keeps one lazily computed grid node per sequence, shot, echo count and scan type, all sharing a
 * two-thread pool and one consign. Building a node for an existing key swaps in the new node and
 * closes the old one; lookups go through the same four-value key. Release closes every node and
 * empties the map.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.ILazyTaskFactory;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.lazy.LazyTaskThreadFactory;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @brief Manages nodes of grids in lazy nodes.
 */
public class ProgressiveGridNodeManager
{
	//----- Constants -----
	private static final ExecutorService PROGRESSIVE_GRID_EXECUTOR_SERVICE = Executors.newFixedThreadPool(2, new LazyTaskThreadFactory("ProgressiveGrid"));
	/**
	 * Shared by every node built here, so all grid nodes get the same consign flags.
	 */
	private static final LazyNode.LazyConsign LAZY_CONSIGN = new LazyNode.LazyConsign()
	{
		{
			computeOnCreate = true;
			interuptTaskInProgress = false;
			invalidResult = false;
		}
	};
	

	//----- Members -----
	private final Map<MapKey4<Integer, Integer, Integer, EnumScanType>, LazyNode<IProgressiveGrid>> gridNodeMap;
	

	//----- Default constructor -----
	public ProgressiveGridNodeManager()
	{
		this.gridNodeMap = new HashMap<>();
	}
	
	/**
	 * The put returns the node that was replaced, which is closed only after the new one is in the
	 * map.
	 */
	public void buildGridNode(int sequence, int tir, int nbEchoes, EnumScanType scanType, ILazyTaskFactory<IProgressiveGrid> task, IRONode<?>... dependencies)	
	{
		MapKey4<Integer, Integer, Integer, EnumScanType> gridKey = new MapKey4(sequence, tir, nbEchoes, scanType);
		// Close the node previously registered under the same key, if any
		Optional.ofNullable(this.gridNodeMap.put(gridKey, new LazyNode<IProgressiveGrid>(IProgressiveGrid.class, task, LAZY_CONSIGN, PROGRESSIVE_GRID_EXECUTOR_SERVICE, dependencies))).ifPresent(LazyNode::close);
	}
	
	/**
	 * Returns null when no node was built for these four values.
	 */
	public LazyNode<IProgressiveGrid> getGridNode(int sequence, int tir, int nbEchoes, EnumScanType scanType)
	{
		MapKey4<Integer, Integer, Integer, EnumScanType> gridKey = new MapKey4(sequence, tir, nbEchoes, scanType);
		return this.gridNodeMap.get(gridKey);
	}
	
	public void release()
	{
		// Closing before clearing ensures no open node is dropped; the emptied map lets the
		// manager be filled again.
		this.gridNodeMap.values().forEach(LazyNode::close);
		this.gridNodeMap.clear();
	}
}
