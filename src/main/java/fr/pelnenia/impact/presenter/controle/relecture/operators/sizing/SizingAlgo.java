/*
 * Finds the strongest echo in one pass over the acquisitions and sizes a defect around it. The
 * constructor builds a 2D sizing grid from the domain definition, taking the row range from the
 * view's Y axis code, and creates the manager that owns this grid. run reads each acquisition
 * once: it tracks the one with the largest absolute amplitude, keeps a running mean of those
 * amplitudes, and pushes every acquisition into the grid cell given by its Y and B indices. Next
 * it builds a peak measure for the strongest acquisition. It then asks the 2D computer for an
 * extension around that cell, limited to eight periods on each side of the peak time. The manager,
 * the extension and the peak go into the result, which SizingDepthAlgo then reads.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.algo.ComputeDepth;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CaptureTypeMeasure;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.geom.g3d.Point3d;

public final class SizingAlgo extends ACaptureAlgo<ICaptureSizingMeasure> {

    /**
     * Returned by getPos when there is no trajectory or no position at the time of flight, so the
     * peak measure then gets NaN for X, Y and Z.
     */
    private static final Point3d ERROR = new Point3d(Double.NaN, Double.NaN, Double.NaN);
    private final IIbstAccessor<DataAcquisition> datas;
    /**
     * True when the source's cylinder radius is finite, and a NaN or infinite radius counts as
     * flat; passed on to ComputeDepth.
     */
    private final boolean isCylndric;
    private final boolean isExternal;
    private final double depthRef;
    private final IBSTIndexationTool indexTool;
    private final Sizing sizing;
    private final EIbstTypeView ibstTypeView;
    private final CaptureSizingUtil.IManagerSizing2D managerSizing2D;
    private final boolean isSectorial;
    private final double period;

    public SizingAlgo(IIbstAccessor<DataAcquisition> datas, Sizing sizing, ICaptureDomainDefinition domainDefinition, EIbstTypeView ibstTypeView,
            boolean isSectorial, double period) {
        this.datas = datas;
        this.indexTool = datas.getIBSTSrc().getIndexationTool();
        this.sizing = sizing;
        this.ibstTypeView = ibstTypeView;
        this.isSectorial = isSectorial;
        this.period = period;

        try {
            this.depthRef = datas.getIBSTSrc().getUserBoundsReference().getDepthRef();
            double geomCylRadius = datas.getIBSTSrc().getGeomCylRadius();
            this.isCylndric = Double.isFinite(geomCylRadius);
            // Fixed to true, so depth is always computed with the external flag set.
            this.isExternal = true;

            // Init 2D sizing
            int nb_y;
            // Row count comes from the Y axis code: 6 uses getNbIncMec, 2 uses getNbBalElec, and 3
            // or a specimen view uses getNbTir. Any other view throws
            // UnsupportedOperationException. This order must stay the same as in getY, so that the
            // rows pushed in run fall inside this grid.
            if (ibstTypeView.getYAxis() == 6) {
                nb_y = domainDefinition.getNbIncMec();
            } else if (ibstTypeView.getYAxis() == 2) {
                nb_y = domainDefinition.getNbBalElec();
            } else if (ibstTypeView.getYAxis() == 3) {
                nb_y = domainDefinition.getNbTir();
            } else if (ibstTypeView.isSpecimen()) {
                nb_y = domainDefinition.getNbTir();
            } else {
                throw new UnsupportedOperationException();
            }

            // The column side always uses entry 0 of the domain; run fills these columns with
            // indice.getB().
            int nb_x = domainDefinition.getNbBalMec(0);
            int start_y;
            if (ibstTypeView.getYAxis() == 6) {
                start_y = domainDefinition.getStartIncMec();
            } else if (ibstTypeView.getYAxis() == 2) {
                start_y = domainDefinition.getStartBalElec();
            } else if (ibstTypeView.getYAxis() == 3) {
                start_y = domainDefinition.getStartTir();
            } else if (ibstTypeView.isSpecimen()) {
                start_y = domainDefinition.getStartTir();
            } else {
                throw new UnsupportedOperationException();
            }

            int start_x = domainDefinition.getStartBalMec(0);
            // One cell per row and column pair, e.g. 40 rows by 120 columns gives 4800 values.
            final int nb_values = nb_y * nb_x;
            CaptureSizingUtil.StatsSizing statsSizing = new CaptureSizingUtil.StatsSizing(nb_y, nb_x, start_y, start_x, nb_values);
            CaptureSizingUtil.DataSizingStorage storage = new CaptureSizingUtil.DataSizingStorage(statsSizing);
            // This manager is shared by the computer built in run and by the returned measure;
            // SizingDepthAlgo reads its storage and then releases it.
            this.managerSizing2D = new CaptureSizingUtil.ManagerSizing2D(storage, statsSizing);

        } catch (InterruptedException ex) {
            // Interruption while reading the source is wrapped unchecked, because a constructor
            // here cannot declare InterruptedException.
            throw new RuntimeException(ex);
        }

    }

    /**
     * Efectue les mesures relative à la taille : taille sectorielle
     * <br>
     * Remplissage de la map de signaux d'echos par amplitude max<br>
     * Comparaison des amplitudes par les seuils (user)<br>
     * Calcul des maxima par seuil
     * @return donnée contenant l'ensemble des mesures et des informations utile pour l'afficahge (image)
     */
    @Override
    public ICaptureSizingMeasure run() throws InterruptedException {
        IInterruptedIterator<DataAcquisition> iterator = datas.getDataIterator();
        // With no iterator there is no measure at all, and the caller gets null.
        if (iterator == null) {
            return null;
        }
        // A new computer is made on each run, using the source's amplitude reference and the
        // sectorial flag.
        CaptureSizingUtil.IComputerSizing2D sizing2D = new CaptureSizingUtil.ComputerSizing2D(managerSizing2D, datas.getIBSTSrc().getAmpReference(), isSectorial);
        ExtendedComputer computerAmp = new ExtendedComputer();

        DataAcquisition ampMaxEch = null;
        double ampMaxValue = Double.MIN_VALUE;

        int cpt = 0;
        while (iterator.hasNext()) {
            DataAcquisition ech = iterator.next();
            // Cancellation is polled on acquisitions 0, 1000, 2000 and so on.
            if (cpt % 1000 == 0) {
                checkCancelled();
            }

            double ampMax = Math.abs(ech.ampAlongMax);
            computerAmp.addValue(ampMax);
            // Because the test is >=, a tie replaces the kept acquisition, so the last of equal
            // maxima wins: amplitudes 5, 7, 7 keep the third.
            if ((ampMaxEch == null) || (ampMax >= ampMaxValue)) {
                ampMaxEch = new DataAcquisition(ech);//Deep Copy
                ampMaxValue = ampMax;
            }
            // Grid coordinates come from the acquisition's numeric id through the indexation tool.
            // Every acquisition is pushed, not only the strongest one.
            IBSTIndices indice = this.getIBST(ech);
            managerSizing2D.getDataSizingStorage().pushEch(this.getY(indice), indice.getB(), ech);
            cpt++;
        }

        CapturePeakMeasure captureAmpMaxPeakMeasure;
        CaptureSizingUtil.SizingExtension extension;
        // An empty iteration leaves no peak, and both the peak and the extension stay null in the
        // result.
        if (ampMaxEch != null) {
            double depth = ComputeDepth.compute(ampMaxEch.trajet3D, ampMaxEch.getTof(), isCylndric, isExternal, depthRef);
            // Non-finite depths become NaN, e.g. positive infinity becomes NaN.
            if (Double.isNaN(depth) || Double.isInfinite(depth)) {
                depth = Double.NaN;
            }

            captureAmpMaxPeakMeasure = this.build(ampMaxEch, depth, computerAmp);
            IBSTIndices indice = this.getIBST(ampMaxEch);
            // The search window is eight periods either side of the peak time, e.g. tps 12.0 and
            // period 0.5 give 8.0 to 16.0.
            double tpsMin = captureAmpMaxPeakMeasure.getTps()-8*this.period;
            double tpsMax = captureAmpMaxPeakMeasure.getTps()+8*this.period;
            extension = sizing2D.compute(sizing, new CaptureSizingUtil.SizingPoint(this.getY(indice), indice.getB()), tpsMin, tpsMax);
        } else {
            captureAmpMaxPeakMeasure = null;
            extension = null;
        }

        return new CaptureSizingMeasure(extension, managerSizing2D, captureAmpMaxPeakMeasure);
    }

    // Y axis codes: 6 -> I, 2 -> S, 3 -> T
    private int getY(IBSTIndices indice) {
        if (ibstTypeView.getYAxis() == 6) {
            return indice.getI();
        } else if (ibstTypeView.getYAxis() == 2) {
            return indice.getS();
        } else if (ibstTypeView.getYAxis() == 3) {
            return indice.getT();
        } else if (ibstTypeView.isSpecimen()) {
            return indice.getT();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Builds a PEAK_MAX measure from the given acquisition. It uses the running mean amplitude,
     * the raw incr and bal fields, all five indices, the time of flight shifted by the source time
     * offset, the depth and the 3D position. The last three values are left NaN.
     */
    private CapturePeakMeasure build(DataAcquisition ech, double valueDepth, ExtendedComputer computer) throws InterruptedException {
        Point3d position3D = this.getPos(ech);//TODO position 2D???
        IBSTIndices indices = this.getIBST(ech);
        double offset = this.datas.getIBSTSrc().getTimeOffset();

        return new CapturePeakMeasure(
                ech.getAmpAlongMax(),
                computer.getAverageValue(),
                ech.incr,
                ech.bal,
                indices.getI(),
                indices.getB(),
                indices.getS(),
                indices.getT(),
                indices.getV(),
                ech.getTof() + offset,
                valueDepth,
                position3D.getX(),//TODO position 2D???
                position3D.getY(),
                position3D.getZ(),
                CaptureTypeMeasure.PEAK_MAX,
                Double.NaN,
                Double.NaN,
                Double.NaN
        );
    }

    /**
     * Each acquisition's numeric id is its flat index, which the indexation tool splits into I, B,
     * S, T and V.
     */
    private IBSTIndices getIBST(DataAcquisition ech) {
        long index = ech.getNumId();
        return indexTool.getIndicesFromIndex(index);
    }

    /**
     * Gives the trajectory position at the acquisition's time of flight, or ERROR when the
     * trajectory or that position is null.
     */
    private Point3d getPos(DataAcquisition acq) throws InterruptedException {
        if (acq.trajet3D != null) {
            Point3d pt = acq.trajet3D.getPosition(acq.getTof());
            if (pt != null) {
                return acq.trajet3D.getPosition(acq.getTof());
            }
        }
        return ERROR;
    }

    /**
     * Keeps a running min, max, sum, sum of squares and count of the values added; run only reads
     * the average.
     */
    private static class ExtendedComputer {

        private double maxValue = Double.MIN_VALUE;
        private double minValue = Double.MAX_VALUE;
        private double sumValue = 0;
        private double sumValue2 = 0;
        private double countValue = 0;

        protected void addValue(double value) {
            if (value < minValue) {
                minValue = value;
            }
            if (value > maxValue) {
                maxValue = value;
            }
            sumValue += value;
            sumValue2 += (value * value);
            countValue += 1;
        }

        protected double getAverageValue() {
            // With no values the average is NaN; values 2, 4, 6 give 4.
            if (countValue > 0) {
                return sumValue / countValue;
            }
            return Double.NaN;
        }

        protected double getSigmaValue() {
            double value = getAverageValue();
            if ((countValue > 0) && !Double.isNaN(value)) {
                // This is the population deviation, sqrt(E[x²] − mean²): for 2, 4, 6 that is
                // sqrt(56/3 − 16) ≈ 1.633.
                return Math.sqrt((sumValue2 / countValue) - (value * value));
            } else {
                return Double.NaN;
            }
        }

    }

}
