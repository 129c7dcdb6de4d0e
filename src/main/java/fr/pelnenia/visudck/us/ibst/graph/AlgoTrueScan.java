/*
 * Fills the scan grid by walking every trajectory sample range that the sector strategy reports,
 * mapping each image cell to a pixel and updating that grid cell with the signal. The constructor
 * installs a callback on a SecteurAlgoStrategy. updateGrid resets the pixel bounds and runs the
 * strategy, whose callback both updates cells and widens the bounds. Those bounds become the
 * returned update rectangle.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.image.algo.SecteurAlgo;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;

import java.awt.Rectangle;

public class AlgoTrueScan extends AAlgoTrueScan {
	
	private final CoordSystemImm coordSystemImm;
	private final IDataAccessorIterator dataAccessorIterator;	
	private final SecteurAlgoStrategy algoStrategy;
	
	public AlgoTrueScan(IIBSTSrc ibstSrc, CoordContext ctx, IDisplayedDataService.DisplayedData dispData, IRampColorMap.RampShape rampShape, IDataAccessorIterator dataAccessorIterator, CoordSystemImm coordSystemImm, double gain) throws InterruptedException {
		super(ibstSrc, ctx, dispData, rampShape, gain);

		this.dataAccessorIterator = dataAccessorIterator;
		this.coordSystemImm = coordSystemImm;

		
		// Scratch point overwritten by every callback invocation, so the strategy must not call
		// addData concurrently.
		final double[] pt = new double[2];
		algoStrategy = new SecteurAlgoStrategy(new SecteurAlgoStrategy.ISecteurAlgoDataStrategy() {
			@Override
			public void addData(SecteurAlgo.Contexte ctx, int iligne, int icol, int numTraj, int echMin, int echMax)
					throws InterruptedException {
				SecteurAlgoStrategy.AccessorAdapter acc = (SecteurAlgoStrategy.AccessorAdapter) ctx.getAcc();
				SecteurAlgoStrategy.SignalData signData = acc.datas.get(numTraj);
				pt[0] = icol;
				pt[1] = iligne ;
				final double[] point = AlgoTrueScan.this.transformPointImage(pt);
				
				final int x = (int) point[0];
				final int y = (int) point[1];
				
				// Both sample bounds are shifted by the source's first sample number; for example,
				// echMin 10 with first sample 100 reaches updateGridCell as 110.
				updateGridCell(signData, AlgoTrueScan.this.getSrc().getFirstEchNum()+echMin, AlgoTrueScan.this.getSrc().getFirstEchNum()+echMax, x, y);
									
				//Maintien du FOV
				if(xmin > x) xmin = x;
				if(ymin > y) ymin = y;
				
				if(xmax < x) xmax = x;
				if(ymax < y) ymax = y;
				
			}});
	}


	/**
	 * Running pixel bounds, written by the callback and reset at the start of each updateGrid.
	 */
	int xmin;
	int ymin;
	int xmax;
	int ymax;
	
	@Override
	protected Rectangle updateGrid(IDataProgress dp) throws InterruptedException {
		xmin = Integer.MAX_VALUE;
		ymin = Integer.MAX_VALUE;
		xmax = 0;
		ymax = 0;
		
		algoStrategy.build(dataAccessorIterator, getSrc().getIndexationTool(), new CoordContextAdapter(this.getCoordContext()), coordSystemImm, dp);

		// Bounds are inclusive, so x running from 3 to 7 gives a width of 5.
		return new Rectangle(xmin, ymin, xmax - xmin +1, ymax - ymin +1);
	}
}
