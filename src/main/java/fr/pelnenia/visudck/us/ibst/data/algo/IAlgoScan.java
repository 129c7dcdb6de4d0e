/*
 * Declares a scan algorithm that runs as a grid algorithm producing an AlgoResult, and gives
 * callers its IBST source, plotting context, cell grid, displayed-data selection and colour ramp
 * shape.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.algo.IGrid;
import fr.pelnenia.civavisu.mt.common.algo.IGridAlgo;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.ICellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;

/**
 * CD fixes the cell data type held by the grid that getGrid returns, so implementations and
 * callers agree on one ICellData subtype.
 */
public interface IAlgoScan<CD extends ICellData> extends IGridAlgo<AlgoResult> {

	/** Plans de projection disponibles */
	public static enum PLANPROJ {XY, YZ, XZ, YTheta, YR, RTheta, IJ, IncMecBalMec, BalMecJ, IIncMec, PseudoPosIncMec, BalMecPseudoPos, IncMecTps, BalMecTps, ITps};
	
	public IIBSTSrc getSrc();
	
	/** Récupère le contexte de tracé pour les données traitées par cet algorithme.*/
	public CoordContext getCoordContext();
	
	/**
	 * Grid cells pair DataAcquisition entries with CD values.
	 */
	public IGrid<DataAcquisition, CD> getGrid();
	
	public void setDisplayedData(IDisplayedDataService.DisplayedData dd);
	public IDisplayedDataService.DisplayedData getDisplayedData();
	
	
	public void setRampShape(IRampColorMap.RampShape rampShape);
	
}
