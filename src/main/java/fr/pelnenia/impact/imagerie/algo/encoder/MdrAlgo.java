package fr.pelnenia.impact.imagerie.algo.encoder;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.util.ModelConstants;

/**
 * Algorithm to raise an alarm when the number of MDR increases
 */
public class MdrAlgo extends AAlgoImpact<IAccessor, MdrAlgo.Result> {

    /**
     * Result of the MDR algorithm
     */
    public static class Result {

        private boolean alarm;

        public boolean getAlarm() {
            return alarm;
        }
    }

    private final FrameReaderManager frameReaderManager;
    private final int salvo;
    private final int gate;

    // Number of MDR found at the previous build
    private int alarm = 0;

    /**
     * Construct the algorithm to check the MDR count of a grid.
     *
     * @param frameReaderManager        manager that provides the grids
     * @param autoBuildAlgoResult       flag to indicates if the algorithm must automatically execute to obtain the result
     * @param salvoId salvo of the MDR to check
     * @param gateId gate of the MDR to check
     */
    public MdrAlgo(final FrameReaderManager frameReaderManager, boolean autoBuildAlgoResult, int salvoId, int gateId) {
        super(1, null, autoBuildAlgoResult);
        this.frameReaderManager = frameReaderManager;
        this.salvo = salvoId;
        this.gate = gateId;

        updateAlgo(new CoordContext());
    }

    @Override
    public Result buildAlgo(Result result, IAccessor accessor) {
        // TODO Mettre dans les preferences le postScanType de reference. En cas d'absence, voir si il y a d_scan, etc.
        IFrameGrid grid = (IFrameGrid) frameReaderManager.getDataAccessorProvider().getGrid(salvo, gate, EnumScanType.C_SCAN);
        // Scan types are tried in a fixed order and the first grid found wins; reordering changes
        // which grid the count comes from.
        if (grid == null)
            grid = (IFrameGrid) frameReaderManager.getDataAccessorProvider().getGrid(salvo, gate, EnumScanType.C_SCAN_CUMUL);

        if (grid == null)
            grid = (IFrameGrid) frameReaderManager.getDataAccessorProvider().getGrid(salvo, gate, EnumScanType.C_SCAN_TIR_FIXE);

        if (grid == null)
            grid = (IFrameGrid) frameReaderManager.getDataAccessorProvider().getGrid(salvo, gate, EnumScanType.D_SCAN);

        if (grid == null)
            grid = (IFrameGrid) frameReaderManager.getDataAccessorProvider().getGrid(salvo, gate, EnumScanType.D_SCAN_CUMUL);

        if (grid == null)
            grid = (IFrameGrid) frameReaderManager.getDataAccessorProvider().getGrid(salvo, gate, EnumScanType.B_SCAN_MECA);

        // Last fallbacks ignore the requested gate and use gate 32 with the D and B scan types
        // only.
        if (grid == null)
            grid = (IFrameGrid) frameReaderManager.getDataAccessorProvider().getGrid(salvo, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.D_SCAN);

        if (grid == null)
            grid = (IFrameGrid) frameReaderManager.getDataAccessorProvider().getGrid(salvo, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.D_SCAN_CUMUL);

        if (grid == null)
            grid = (IFrameGrid) frameReaderManager.getDataAccessorProvider().getGrid(salvo, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.B_SCAN_MECA);

        // With no grid found, the result and the stored count stay as they were at the previous
        // build.
        if (grid != null) {
            // Counts cells covered but not registered; e.g. 120 covered and 115 registered gives
            // 5.
            int nombreMDR =  grid.getCoverageDataCount() - grid.getRegisteredDataCount();

            if (nombreMDR > alarm)
                result.alarm = true;
            else
                result.alarm = false;

            // Stores the count even when it dropped, so an alarm fires only on a rise relative to
            // the previous build, not to the highest count ever seen.
            this.alarm = nombreMDR;
        }
        return result;
    }


    @Override
    protected Result buildAlgoResult(CoordContext ctx, IAccessor accessor) {
        return new Result();
    }

    @Override
    protected void preBuildAlgo(IAccessor accessor) {
    }

    @Override
    protected void releaseResourcesInternal() {
    }
}
