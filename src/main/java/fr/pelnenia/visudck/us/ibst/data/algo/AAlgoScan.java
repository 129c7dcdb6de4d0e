/*
 * Serves as the common base for the scan-image algorithms. It holds the IBST source, coordinate
 * context, displayed data, ramp shape, filling algorithm and accessor that the AAlgoScanImage
 * framework calls back into. The multi-pass criterion is fixed to MAX_AMP, while the accumulation
 * criterion comes from the caller. buildGrid maps the context's device drawing size onto data
 * bounds oriented to match the context's local transform. Each grid cell builds CellData and a
 * projected envelope kernel per acquisition, and buildAlgoResult sizes an indexed image and an id
 * array from that grid. Amplitude and depth limits are read from the source.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.mt.common.algo.ABaseGridAlgo;
import fr.pelnenia.civavisu.mt.common.algo.AGrid;
import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.mt.common.algo.IGrid;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor;
import fr.pelnenia.civavisu.mt.common.filling.IFillingProcessor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.civavisu.us.common.algo.CellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.AAlgoScanImage;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

abstract class AAlgoScan extends AAlgoScanImage<DataAcquisition> implements IAlgoScan<CellData> {

    AAlgoScan(IIBSTSrc ibstSrc, CoordContext ctx, IDisplayedDataService.DisplayedData dispData, IRampColorMap.RampShape rampShape,
            FillingProcessor.FillingAlgo fillingAlgo, IAccessor<DataAcquisition> accessor, AGridAlgo.CritereCumul critereCumul) {
        super(critereCumul, AGridAlgo.CritereMultiPass.MAX_AMP);
        this.ibstSrc = ibstSrc;
        this.ctx = ctx;
        this.dispData = dispData;
        this.rampShape = rampShape;
        this.fillingAlgo = fillingAlgo;
        this.accessor = accessor;
    }

    public final IIBSTSrc getSrc() {
        return ibstSrc;
    }

    public final CoordContext getCoordContext() {
        return ctx;
    }

    /**
     * The id array has one slot per grid pixel plus one per external cell. For example, a 200 x
     * 100 grid with 5 external cells gives 20005 ints. This relies on getGrid returning a grid.
     */
    public final AlgoResult buildAlgoResult() {
        final int gridWidth = getGrid().getWidth();
        final int gridHeight = getGrid().getHeight();
        final BufferedImage newImage = new BufferedImage(gridWidth, gridHeight, BufferedImage.TYPE_BYTE_INDEXED);
        final int[] dstIds = new int[gridWidth * gridHeight + getGrid().getExternalCellsCount()];
        return new AlgoResult(newImage, dstIds);
    }

    protected final IGrid<DataAcquisition, CellData> buildGrid() {
        // Without a coordinate context no grid is built and null is returned.
        if (ctx != null) {
            AffineTransform tr = ctx.getLocalTransform();
            double xMin = ctx.getXmin();
            double xMax = ctx.getXmax();
            double yMin = ctx.getYmin();
            double yMax = ctx.getYmax();
            // When both shear terms are nonzero, the transform exchanges axes. The new x range
            // becomes the old y range, and the new y range is the old x range reversed (yMin = old
            // xMax, yMax = old xMin).
            if (tr.getShearX() != 0.0 && tr.getShearY() != 0.0) {
                double tmp2 = yMax;
                double tmp = yMin;
                yMax = xMin;
                yMin = xMax;
                xMax = tmp2;
                xMin = tmp;
            }
            // A negative x scale or a negative x shear reverses x, so xMin can end up greater than
            // xMax. For example, xMin = 0 and xMax = 10 with scale -1 become xMin = 10 and xMax =
            // 0.
            if (tr.getScaleX() < 0.0 || tr.getShearX() < 0.0) {
                double tmp = xMax;
                xMax = xMin;
                xMin = tmp;
            }
            // The y bounds flip for a negative y scale or for a positive y shear; the sign test on
            // the shear is the opposite of the x case.
            if (tr.getScaleY() < 0.0 || tr.getShearY() > 0.0) {
                double tmp = yMax;
                yMax = yMin;
                yMin = tmp;
            }
            return new AGrid<DataAcquisition, CellData>(ctx.getDevDrawWidth(), ctx.getDevDrawHeight(), xMin, xMax, yMin, yMax) {
                // The envelope is moved to the acquisition's time of flight before it is
                // projected, so the kernel reflects that position. The envelope must be non-null,
                // which the assert only checks when assertions are enabled.
                public CellData createData(DataAcquisition dataAcq, ABaseGridAlgo.Output ret) {
                    final CellData cellData = new CellData(dataAcq.numPass, dataAcq.getNumId(), dataAcq.getAmpAlongRef(), dataAcq.getAmpAlongMax(), dataAcq.getRelativeEchNum(), dataAcq.getReferenceEchNum(), dataAcq.getDepth());
                    assert dataAcq.getEnvelop() != null;
                    dataAcq.getEnvelop().move(dataAcq.getTof());
                    ret.kernel = dataAcq.getEnvelop().getProjection(AAlgoScan.this.ctx);
                    return cellData;
                }
            };
        }
        return null;
    }

    protected final int getNbEchReference() throws InterruptedException {
        return ibstSrc.getNbEchReference();
    }

    protected double getAmplitudeMax() throws InterruptedException {
        return ibstSrc.getMaxSigValue();
    }

    protected double getAmplitudeMin() throws InterruptedException {
        return ibstSrc.getMinSigValue();
    }

    /**
     * An infinite or NaN user depth bound is reported as -1.0 rather than passed through.
     */
    protected final double getDepthMax() throws InterruptedException {
        double xmax = ibstSrc.getUserBoundsReference().getDepthMax();
        if (Double.isInfinite(xmax) || Double.isNaN(xmax)) {
            xmax = -1.0;
        }
        return xmax;
    }

    protected final double getDepthMin() throws InterruptedException {
        double xmin = ibstSrc.getUserBoundsReference().getDepthMin();
        if (Double.isInfinite(xmin) || Double.isNaN(xmin)) {
            xmin = -1.0;
        }
        return xmin;
    }

    protected IFillingProcessor<AlgoResult, DataAcquisition, CellData> buildFillingProcessor() {
        return new FillingProcessor<DataAcquisition, CellData>(fillingAlgo);
    }

    public final IDisplayedDataService.DisplayedData getDisplayedData() {
        return dispData;
    }

    public final void setDisplayedData(IDisplayedDataService.DisplayedData dispData) {
        this.dispData = dispData;
    }

    protected IAccessor<DataAcquisition> buildAccessor() {
        return accessor;
    }

    public void setRampShape(IRampColorMap.RampShape rampShape) {
        this.rampShape = rampShape;
    }

    protected IRampColorMap.RampShape getRampShape() {
        return rampShape;
    }

    private final CoordContext ctx;
    private final IIBSTSrc ibstSrc;
    /**
     * dispData and rampShape can change after construction through their setters; the other fields
     * stay as the constructor set them.
     */
    private IDisplayedDataService.DisplayedData dispData = null;
    private IRampColorMap.RampShape rampShape = null;
    private FillingProcessor.FillingAlgo fillingAlgo = null;
    private final IAccessor<DataAcquisition> accessor;
}
