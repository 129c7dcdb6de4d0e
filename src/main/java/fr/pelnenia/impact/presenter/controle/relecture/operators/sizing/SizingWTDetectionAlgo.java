/*
 * Finds thin-wall sizing candidates in an acquisition. The constructor takes grid counts and start
 * indices from the domain definition, choosing them by the view's Y-axis code. It also turns the
 * user minimal sizes into scan and index steps, then builds a ManagerSizing2D around a
 * DataSizingStorage. run() walks the acquisition samples once: it computes each sample's depth,
 * pushes the sample into that storage at its (Y, B) cell, and collects the cells whose depth is at
 * or below the detection thickness. When either step exceeds one, a candidate survives only if its
 * whole step-sized window is also a candidate. The result pairs the shared manager with the kept
 * points, which SizingWTDimensionAlgo consumes.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.algo.ComputeDepth;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil.DataSizingStorage;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil.IManagerSizing2D;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil.ManagerSizing2D;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil.SizingPoint;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil.StatsSizing;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

import java.util.ArrayList;
import java.util.List;

public class SizingWTDetectionAlgo extends ACaptureAlgo<ICaptureSizingWTDetectionMeasure> {

    private final IIbstAccessor<DataAcquisition> datas;
    private final boolean isCylndric;
    private final boolean isExternal;
    private final double depthRef;
    private final IBSTIndexationTool indexTool;
    private final Sizing sizing;
    private final EIbstTypeView ibstTypeView;
    /**
     * Shared with every measure run() returns, including the cancelled one, so the stored samples
     * stay reachable after the run.
     */
    private final CaptureSizingUtil.IManagerSizing2D managerSizing;
    /**
     * Sampling steps counted in data cells along scan and index. Each is at least 1 and is set
     * once in the constructor.
     */
    private int stepScan, stepIndex;
    private final IFrameImpact.IProcessingMode processingMode;

    public SizingWTDetectionAlgo(IIbstAccessor<DataAcquisition> datas,
                                 Sizing sizing,
                                 ICaptureDomainDefinition domainDefinition,
                                 EIbstTypeView ibstTypeView,
                                 double stepIncrement,
                                 IFrameImpact.IProcessingMode processingMode) {
        this.datas = datas;
        this.indexTool = datas.getIBSTSrc().getIndexationTool();
        this.sizing = sizing;
        this.ibstTypeView = ibstTypeView;
        this.processingMode = processingMode;
        try {
            depthRef = datas.getIBSTSrc().getUserBoundsReference().getDepthRef();
            double geomCylRadius = datas.getIBSTSrc().getGeomCylRadius();
            // An infinite or NaN cylinder radius means the geometry is not cylindrical. isExternal
            // is fixed to true, so ComputeDepth always receives true for it.
            isCylndric = Double.isFinite(geomCylRadius);
            isExternal = true;

            //nb
            int countRow;
            // The Y-axis code picks the row count: 6, 2, and 3 or 18 each read a different domain
            // count. Any other code aborts construction with UnsupportedOperationException.
            // Columns always come from getNbBalMec(0).
            if (ibstTypeView.getYAxis() == 6) {
                countRow = domainDefinition.getNbIncMec();
            } else if (ibstTypeView.getYAxis() == 2) {
                countRow = domainDefinition.getNbBalElec();
            } else if (ibstTypeView.getYAxis() == 3 || ibstTypeView.getYAxis() == 18) {
                countRow = domainDefinition.getNbTir();
            } else {
                throw new UnsupportedOperationException();
            }
            int countColumn = domainDefinition.getNbBalMec(0);

            //start
            double stepIncrementMecanique = stepIncrement;
            int startRowIndex;
            if (ibstTypeView.getYAxis() == 6) {
                startRowIndex = domainDefinition.getStartIncMec();
            } else if (ibstTypeView.getYAxis() == 2) {
                startRowIndex = domainDefinition.getStartBalElec();
            } else if (ibstTypeView.getYAxis() == 3 || ibstTypeView.getYAxis() == 18) {
                startRowIndex = domainDefinition.getStartTir();
            } else {
                throw new UnsupportedOperationException();
            }
            int startColumnIndex = domainDefinition.getStartBalMec(0);
            // Total grid size. SizingWTDimensionAlgo later uses it to size its position array.
            int countCells = countRow * countColumn;

            double stepBalayageMecanique = datas.getIBSTSrc().getPasBalayageMecanique();

            double stepScanUser = sizing.getAdvancedSizingMinimalScan();
            double stepIndexUser = sizing.getAdvancedSizingMinimalIndex();

            // The user minimal scan length becomes a whole number of acquisition pitches by
            // truncation. For example, 2.5 over a 1.0 pitch gives 2. Any user value not above the
            // pitch gives 1.
            if (stepScanUser > stepBalayageMecanique)
                stepScan = (int) (stepScanUser / stepBalayageMecanique); //adapting step to real data num
            else
                stepScan = 1;
            // Same conversion for the index axis, with the stepIncrement argument as the pitch.
            if (stepIndexUser > stepIncrementMecanique)
                stepIndex = (int) (stepIndexUser / stepIncrementMecanique);
            else
                stepIndex = 1;
            StatsSizing statsSizing = new StatsSizing(countRow, countColumn, startRowIndex, startColumnIndex, countCells, stepScan, stepIndex);
            DataSizingStorage storage = new DataSizingStorage(statsSizing);
            this.managerSizing = new ManagerSizing2D(storage, statsSizing);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public ICaptureSizingWTDetectionMeasure run() throws InterruptedException {
        IInterruptedIterator<DataAcquisition> iterator = datas.getDataIterator();
        // No iterator yields null rather than an empty measure, so callers must handle null.
        if (iterator == null) {
            return null;
        }
        int cpt = 0;
        IBSTIndices indice = null;
        List<SizingPoint> sizingPoints = new ArrayList<>();
        double threshold = sizing.getCriteriaDetectionThickness();

        while (iterator.hasNext()) {

            DataAcquisition ech = iterator.next();
            // checkCancelled runs on the first sample and on every 1000th after it. The
            // processing-mode flag is checked on every sample.
            if ((cpt % 1000) == 0) {
                checkCancelled();
            }
            if (processingMode.isCancel()) {
                // On cancel, no points are returned, but the manager is, holding whatever samples
                // were stored so far.
                return new ICaptureSizingWTDetectionMeasure() {
                    @Override
                    public List<SizingPoint> getSizingPoints() {
                        return new ArrayList<>();
                    }

                    @Override
                    public IManagerSizing2D getManagerSizing2D() {
                        return managerSizing;
                    }
                };
            }
            indice = getIBST(ech); //on ne peut pas sauvegarder les indices en cours de parcours car ils appartiennent à l'itérateur
            // The depth is written back into the sample before storage, so stored samples carry
            // it.
            float depth = ComputeDepth.compute(ech.trajet3D, ech.getTof(), isCylndric, isExternal, depthRef);
            ech.setDepth(depth);

            managerSizing.getDataSizingStorage().pushEch(getY(indice), indice.getB(), ech); // stockage des datas

            // The test is inclusive: a depth equal to the detection thickness counts as a
            // candidate.
            if (depth <= threshold) {
                sizingPoints.add(new SizingPoint(getY(indice), indice.getB()));
            }
            cpt++;
        }

        List<SizingPoint> sizingPointsAfterSeleted = new ArrayList<>();
        if (stepScan == 1 && stepIndex == 1) { //if can't get finner detection step => take all
            sizingPointsAfterSeleted = sizingPoints;
        } else {
            for (SizingPoint point : sizingPoints) { //step is min 2 => select point at center of square
                if (checkPointsBySteps(sizingPoints, point)) {
                    sizingPointsAfterSeleted.add(point);
                }
            }
        }
        return new CaptureSizingWTDetectionMeasure(managerSizing, sizingPointsAfterSeleted);
    }

    /**
     * Keeps a point only if every cell of a stepScan by stepIndex window around it is a candidate,
     * the point itself included. The x offsets run from stepScan/2 - stepScan + 1 to stepScan/2.
     * For example, stepScan 3 gives -1..1 and stepIndex 2 gives y offsets 0..1, which means six
     * lookups. One mutable probe is reused for all of them, and contains compares it by equals.
     */
    private boolean checkPointsBySteps(List<SizingPoint> sizingPoints, SizingPoint point) { //search point at center of square
        SizingPoint sizingPoint = new SizingPoint(point.y, point.x);
        int iEnd = stepScan / 2;
        int iStart = iEnd - stepScan + 1;
        int jEnd = stepIndex / 2;
        int jStart = jEnd - stepIndex + 1;
        for (int i = iStart; i <= iEnd; i++) {
            for (int j = jStart; j <= jEnd; j++) {
                sizingPoint.x = point.x + i;
                sizingPoint.y = point.y + j;
                if (!sizingPoints.contains(sizingPoint)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Must keep the same Y-axis mapping as the constructor, so that pushed cells fall inside the
     * grid sized there.
     */
    private int getY(IBSTIndices indice) {
        if (ibstTypeView.getYAxis() == 6) {
            return indice.getI();
        } else if (ibstTypeView.getYAxis() == 2) {
            return indice.getS();
        } else if (ibstTypeView.getYAxis() == 3 || ibstTypeView.getYAxis() == 18) {
            return indice.getT();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    private IBSTIndices getIBST(DataAcquisition ech) {
        // Turns the sample's numeric id into grid indices through the source's indexation tool.
        long index = ech.getNumId();
        return indexTool.getIndicesFromIndex(index);
    }


}
