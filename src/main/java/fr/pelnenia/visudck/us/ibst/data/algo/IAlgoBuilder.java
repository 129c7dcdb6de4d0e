/*
 * Lets callers create a scan algorithm without naming its concrete class; AlgoBScan and AlgoCScan
 * each supply an implementation through getBuilder. build takes the projector factory plus every
 * setting AAlgoScan needs, and returns an IAlgoScan over some ICellData subtype.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.civavisu.us.common.algo.ICellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;

public interface IAlgoBuilder {

    IAlgoScan<? extends ICellData> build(IProjectorFactory projectorFactory, IIBSTSrc ibstSrc, IAccessor<DataAcquisition> accessor, CoordContext ctx, IDisplayedDataService.DisplayedData displayedData, IRampColorMap.RampShape rampShape, FillingProcessor.FillingAlgo fillingAlgo, AGridAlgo.CritereCumul critereCumul);
}
