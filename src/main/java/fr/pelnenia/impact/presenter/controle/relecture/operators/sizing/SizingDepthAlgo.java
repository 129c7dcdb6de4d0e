/*
 * Second pass that finds the time extent of the defect, using the result of SizingAlgo. For each
 * signal acquisition it reads the stored grid cell at the signal's Y and B indices. It goes on
 * only when that cell's amplitude reaches the first pass's extension threshold and its time lies
 * within eight periods of the peak time. From the sample at the stored time it then walks left and
 * right, recording the times of samples whose absolute value stays at or above a threshold derived
 * from the sizing type. The grid must be filled by SizingAlgo.run before this runs, and its
 * manager is released at the end.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureDomainDefinition;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.util.List;

public class SizingDepthAlgo extends ACaptureAlgo<ICaptureSizingDepthMeasure> {

    private final IIbstAccessor<CaptureSignalAcquisition> datas;
    private final Sizing sizing;
    private final EIbstTypeView ibstTypeView;
    private final ICaptureSizingMeasure captureSizingMeasure;
    private final double period;

    public SizingDepthAlgo(IIbstAccessor<CaptureSignalAcquisition> datas, Sizing sizing, ICaptureDomainDefinition domainDefinition, EIbstTypeView ibstTypeView, ICaptureSizingMeasure captureSizingMeasure,
            double period) {
        this.datas = datas;
        this.sizing = sizing;
        this.ibstTypeView = ibstTypeView;
        this.captureSizingMeasure = captureSizingMeasure;
        this.period = period;
    }

    // Y axis codes: 6 -> I, 2 -> S, 3 -> T
    private int getY(CaptureSignalAcquisition captureSignalAcquisition) {
        if (ibstTypeView.getYAxis() == 6) {
            return captureSignalAcquisition.i;
        } else if (ibstTypeView.getYAxis() == 2) {
            return captureSignalAcquisition.s;
        } else if (ibstTypeView.getYAxis() == 3) {
            return captureSignalAcquisition.t;
        } else if (ibstTypeView.isSpecimen()) {
            return captureSignalAcquisition.t;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    private double getThreshold(double amp) throws InterruptedException {
        double max = Math.abs(amp);
        // The dB criterion is the max depth one for AMPLITUDE_MAX and the reference depth one
        // otherwise.
        double valueDb = sizing.getTypeSizing() == EnumTypeSizing.AMPLITUDE_MAX ? sizing.getCriteriaMaxDepthdB() : sizing.getCriteriaRefDepthdB();
        double threshold;
        // For AMPLITUDE_MAX the threshold is the dB criterion taken relative to this cell's
        // absolute amplitude. For AMPLITUDE_REF it is taken relative to the user's reference
        // percent, then converted through the source's amplitude reference. Any other sizing type
        // throws RuntimeException.
        if (sizing.getTypeSizing() == EnumTypeSizing.AMPLITUDE_MAX) {
            AmpDecibelUnit unit = new AmpDecibelUnit(max);
            threshold = unit.getRaw(valueDb);
        } else if (sizing.getTypeSizing() == EnumTypeSizing.AMPLITUDE_REF) {
            AmpDecibelUnit unit = new AmpDecibelUnit(sizing.getAmpRefPct());
            double tmp = unit.getRaw(valueDb);

            AmpPercentUnit amppercentUnit = new AmpPercentUnit(this.datas.getIBSTSrc().getAmpReference());
            threshold = amppercentUnit.getRaw(tmp);
        } else {
            throw new RuntimeException();
        }
        return threshold;
    }

    @Override
    public ICaptureSizingDepthMeasure run() throws InterruptedException {
        IInterruptedIterator<CaptureSignalAcquisition> iterator = datas.getDataIterator();
        // With no iterator this returns null straight away.
        if (iterator == null) {
            return null;
        }

        CaptureSizingUtil.IDataSizingStorage sizingStorage = captureSizingMeasure.getManagerSizing2D().getDataSizingStorage();
        CaptureSizingUtil.IDataSizingAccesor dataSizingAccesor = sizingStorage.getDataAccesor();
        // A single Data object is refilled by getData for each signal.
        CaptureSizingUtil.Data data = new CaptureSizingUtil.Data();
        IIBSTSrc src = this.datas.getIBSTSrc();

        int cpt = 0;
        CaptureSizingUtil.SizingDepthExtension sizingExtension = new CaptureSizingUtil.SizingDepthExtension();

        while (iterator.hasNext()) {
            // cpt only grows inside the amplitude test below, so polling happens on every signal
            // until a cell passes, and again whenever the count rests on a multiple of 1000.
            if (cpt % 1000 == 0) {
                checkCancelled();
            }
            CaptureSignalAcquisition signal = iterator.next();
            dataSizingAccesor.getData(getY(signal), signal.b, data);

            // The window is the same as in SizingAlgo, e.g. peak 12.0 and period 0.5 allow 8.0 to
            // 16.0 inclusive.
            double peakTps = captureSizingMeasure.getCapturePeakMeasure().getTps();
            double tpsMin = peakTps - 8 * period;
            double tpsMax = peakTps + 8 * period;

            // The cell must be valid, and its absolute amplitude must reach the absolute extension
            // threshold from the first pass.
            if (data.valid && Math.abs(data.amp) >= Math.abs(this.captureSizingMeasure.getExtension().threshold)) {
                double threshold = getThreshold(data.amp);
                // The stored time of flight is turned into a sample index by the source, and that
                // index is where both walks start.
                int echTofPeakMax = src.getNumEch(data.tof);

                List<ISampleData> samples = signal.signal.getSamples();
                if (data.tof >= tpsMin && data.tof <= tpsMax) {

                    //Extension à gauche
                    for (int i = echTofPeakMax; i >= 0; i--) {
                        ISampleData sp = samples.get(i);
                        if (Math.abs(sp.getValue()) >= Math.abs(threshold)) {
                            sizingExtension.addExtension(sp.getTime());
                        } else {
                            break;
                        }
                    }
                    //Extension à droite
                    for (int i = echTofPeakMax; i < samples.size(); i++) {
                        ISampleData sp = samples.get(i);
                        if (Math.abs(sp.getValue()) >= Math.abs(threshold)) {
                            sizingExtension.addExtension(sp.getTime());
                        } else {
                            break;
                        }
                    }
                }
                cpt++;
            }

        }
        // Frees the shared 2D storage once every signal has been read.
        captureSizingMeasure.getManagerSizing2D().release();
        return new CaptureSizingDepthMeasure(captureSizingMeasure, sizingExtension);
    }
}
