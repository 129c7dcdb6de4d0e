/*
 * Adapts an algorithm's grid and its computed result to lookups by screen point or grid cell. Both
 * coordinate conversions read the algorithm's current coordinate context and return null while it
 * is absent. Cell data is found through the result's per-position id array, whose values index
 * cells in the algorithm's grid.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.algo.Cell;
import fr.pelnenia.civavisu.mt.common.algo.CellCoord;
import fr.pelnenia.civavisu.mt.common.algo.IGrid;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.ICellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;

import java.awt.geom.Point2D;

public class Graphics2DAlgoResult implements IAlgoResult {

	private final IAlgoScan<? extends ICellData> algo;
	private final AlgoResult result;

	public Graphics2DAlgoResult(IAlgoScan<? extends ICellData> algo, AlgoResult result) {
		this.algo = algo;
		this.result = result;
	}

	/**
	 * Maps a user-space point to device space, truncates toward zero, then removes the left and
	 * top margins; e.g. device (105.7, 42.3) with margins 5 and 2 gives cell (100, 40).
	 */
	@Override
	public CellCoord getGridPointFromPhyPoint(Point2D pt) {

		Point2D ptDst = new Point2D.Double();

		CoordContext ctx = algo.getCoordContext();
		if (ctx == null) {
			return null;
		}

		ctx.getUser2DevTransform().transform(pt, ptDst);

		int i = (int) ptDst.getX();
		i -= ctx.getLmargin();

		int j = (int) ptDst.getY();
		j -= ctx.getTmargin();

		return new CellCoord(i, j);
	}

	@Override
	public Point2D getPhyPointFromGridPoint(CellCoord pt) {

		Point2D toReturn = new Point2D.Double();

		CoordContext ctx = algo.getCoordContext();
		if (ctx == null) {
			return null;
		}


		// Reverses the conversion above by adding the margins back before the device-to-user
		// transform, so a cell maps to its corner point, not its centre.
		Point2D ptSrc = new Point2D.Double((double) pt.i + ctx.getLmargin(), (double) pt.j + ctx.getTmargin());
		ctx.getDev2UserTransform().transform(ptSrc, toReturn);

		return toReturn;
	}

	@Override
	public ICellData getDataAt(CellCoord pt) {
		return getDataAt(pt.i, pt.j);
	}

	@Override
	public ICellData getDataAt(int i, int j) {

		IGrid<DataAcquisition, ? extends ICellData> grid = algo.getGrid();

		if ((grid != null) && grid.contains(i, j) && (result != null)) {

			int w = grid.getWidth();

			int h = grid.getHeight();

			int[] maxIds = result.getMaxIds();

			// Row-major index: with width 10, cell (3, 2) reads maxIds[23]; the value found is a
			// flat cell id, and zero or an id outside 1..w*h-1 yields null.
			int id = maxIds[i + (j * w)];

			if (id > 0) {

				Cell<? extends ICellData> cell = null;

				if ((id > 0) && (id < (w * h))) {

					cell = grid.getCellAt(id);
				}
				return (null != cell)? cell.getData():null;
			}
		}
		return null;
	}

	@Override
	public IIBSTSrc getIBSTSrc() {
		return algo.getSrc();
	}

	@Override
	public IDisplayedDataService.DisplayedData getDisplayedData() {
		return algo.getDisplayedData();
	}


	@Override
	public AlgoResult getResult() {
		return result;
	}

	@Override
	public CoordContext getCoordContext() {
		return algo.getCoordContext();
	}
}
