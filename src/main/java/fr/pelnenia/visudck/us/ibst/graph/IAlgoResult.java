/*
 * Defines read access to one algorithm run for a 2D graphic: cell data by grid position,
 * conversion between physical points and grid cells, and the source, displayed data, raw result
 * and coordinate context behind it.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.algo.CellCoord;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.ICellData;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;

import java.awt.geom.Point2D;

public interface IAlgoResult {

	public ICellData getDataAt(CellCoord pos);
	public ICellData getDataAt(int i, int j);
	public CellCoord getGridPointFromPhyPoint(Point2D pt);
	public Point2D getPhyPointFromGridPoint(CellCoord pt);

	public IIBSTSrc getIBSTSrc();
	public IDisplayedDataService.DisplayedData getDisplayedData();
	public AlgoResult getResult();

	public CoordContext getCoordContext();
}
