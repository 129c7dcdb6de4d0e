/*
 * Provides the B-scan scan algorithm. Its constructor is private, so getBuilder is the way other
 * classes create one. The builder passes every display and grid setting to AAlgoScan, and the
 * instance keeps only the projector factory, which it calls each time the framework asks for a
 * projector.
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

public class AlgoBScan extends AAlgoScan {

    /**
     * Each call returns a new anonymous IAlgoBuilder whose build simply forwards its arguments to
     * the private constructor.
     */
    public static IAlgoBuilder getBuilder() {
        return new IAlgoBuilder() {
            public IAlgoScan<CellData> build(IProjectorFactory projectorFactory, IIBSTSrc ibstSrc, IAccessor<DataAcquisition> accessor, CoordContext ctx, IDisplayedDataService.DisplayedData displayedData, IRampColorMap.RampShape rampShape, FillingProcessor.FillingAlgo fillingAlgo, AGridAlgo.CritereCumul critereCumul) {
                return new AlgoBScan(projectorFactory, ibstSrc, accessor, ctx, displayedData, rampShape, fillingAlgo, critereCumul);
            }
        };
    }

    private AlgoBScan(IProjectorFactory projectorFactory, IIBSTSrc ibstSrc, IAccessor<DataAcquisition> accessor, CoordContext ctx, IDisplayedDataService.DisplayedData displayedData, IRampColorMap.RampShape rampShape, FillingProcessor.FillingAlgo fillingAlgo, AGridAlgo.CritereCumul critereCumul) {
        // The accessor moves from third place in this signature to sixth place in the parent
        // constructor's argument list.
        super(ibstSrc, ctx, displayedData, rampShape, fillingAlgo, accessor, critereCumul);
        this.projectorFactory = projectorFactory;
    }

    protected IProjector<DataAcquisition> buildProjector() throws InterruptedException {
        // A null factory yields a null projector; otherwise building the projector is left to the
        // factory.
        return projectorFactory != null ? projectorFactory.buildProjector() : null;
    }

    private final IProjectorFactory projectorFactory;
}
