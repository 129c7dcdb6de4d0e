/*
 * Groups the nodes that rasterising depends on: the displayed data, the ramp colour map, the index
 * colour model and the ramp shape, the last typed as a nested class of RasterisationContext.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.mt.common.data.IndexColorModelNode;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.RefInstanceValueNode;

public interface IRasterisationContext {

	public IROValueNode<IDisplayedDataService.DisplayedData> getDisplayedDataNode();
	public RefInstanceValueNode<IRampColorMap> getRampColorMapNode();
	public IndexColorModelNode getIndexColorModelNode();
	public RasterisationContext.RampShapeNode getRampShapeNode();

}
