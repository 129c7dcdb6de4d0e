/*
 * Provides the C-scan scan algorithm as a final class. Its private constructor is reached only
 * through the builder from getBuilder. All settings go to AAlgoScan, and the stored projector
 * factory supplies the projector whenever the framework asks for one.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.mt.common.algo.IProjector;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.civavisu.us.common.algo.CellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;

public final class AlgoCScan extends AAlgoScan {

    /**
     * Each call creates a new anonymous builder, and build passes its arguments unchanged to the
     * private constructor.
     */
    public static IAlgoBuilder getBuilder() {
        return new IAlgoBuilder() {
            public IAlgoScan<CellData> build(IProjectorFactory projectorFactory, IIBSTSrc ibstSrc, IAccessor<DataAcquisition> accessor, CoordContext ctx, IDisplayedDataService.DisplayedData displayedData, IRampColorMap.RampShape rampShape, FillingProcessor.FillingAlgo fillingAlgo, AGridAlgo.CritereCumul critereCumul) {
                return new AlgoCScan(projectorFactory, ibstSrc, accessor, ctx, displayedData, rampShape, fillingAlgo, critereCumul);
            }
        };
    }

    private AlgoCScan(IProjectorFactory projectorFactory, IIBSTSrc ibstSrc, IAccessor<DataAcquisition> accessor, CoordContext ctx, IDisplayedDataService.DisplayedData dispData, IRampColorMap.RampShape rampShape, FillingProcessor.FillingAlgo fillingAlgo, AGridAlgo.CritereCumul critereCumul) {
        // The parent constructor takes the same values in a different order, with the accessor
        // placed after the filling algorithm.
        super(ibstSrc, ctx, dispData, rampShape, fillingAlgo, accessor, critereCumul);
        this.projectorFactory = projectorFactory;
    }

    protected IProjector<DataAcquisition> buildProjector() throws InterruptedException {
        // The result is null when no factory was given; otherwise the factory's buildProjector
        // decides what is returned.
        return projectorFactory != null ? projectorFactory.buildProjector() : null;
    }

    private final IProjectorFactory projectorFactory;
}
