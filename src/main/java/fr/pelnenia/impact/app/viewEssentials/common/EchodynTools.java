package fr.pelnenia.impact.app.viewEssentials.common;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.imagerie.algo.common.TDS;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.presenter.tools.AlgoAScanPeaks;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.tools.FloatListTools;

import java.util.List;

public class EchodynTools {

    /**
     * Copies column i of FTP data 0 for each column, builds the echodyn over shots [startShot,
     * endShot), and finds peaks above level times the model reference amplitude. Example: level
     * 0.5 with reference 80 gives threshold 40.
     */
    public static List<IPeak> findPeaksFromEchodyn(FrameReaderManager frameReaderManager, IAcquisitionController appController, IGlobalContext context, final double startGate, final double endGate, final double level, final int countOfPeakMax, int startShot, int endShot, int columnCount, IImmutableModelImpact model) {

        final float[][] samples = new float[columnCount][];
        for (int i = 0; i < columnCount; i++) {
            final FloatList data = frameReaderManager.getDataAccessorProvider().getFtpDataAccessor().getFtpData(0).getColumn(i);
            // Missing columns stay null; getEchodyn returns null when column 0 is missing.
            if (data != null) {
                samples[i] = FloatListTools.copy(data);
            }

        }
        float[] echodyn = getEchodyn(samples, startShot, endShot);

        final double deltaTof = ImpactCalibrationTools.getDeltaTof(context.getCurrentTransducerNode().getValue(),HardwarePropertiesManager.getRatioDeltaTofAssistantGridVerif());

        final double T0 = FTPTools.getT0(model.getMateriau(), model.getFTP());
        final double dt = FTPTools.getDt(model.getMateriau(), model.getFTP());

        double threshold = level * model.getAmplitudeRefValue();

        // *************************************************************
        // Recherche du 2d/3d MAX du tir
        // *************************************************************
        return AlgoAScanPeaks.findMaxPeak(echodyn, threshold, deltaTof, T0, dt, startGate, endGate, countOfPeakMax);

    }

    /**
     * Returns the maximum rectified value of the given sample over the shots
     * from {@code startShot} (inclusive) to {@code endShot} (exclusive).
     * 
     * @param data
     * @param startShot
     * @param endShot
     * @param sampleIndex
     */
    public static double getEchodyn(final FTPData data, final int startShot, final int endShot, final int sampleIndex) {
        // Double.MIN_VALUE is the smallest positive value, not a negative one, so a result of all
        // zeros comes back as that tiny positive number.
        double max = Double.MIN_VALUE;
        for (int i = startShot; i < endShot; i++) {
            try {
                float value = TDS.redressage(data.getColumn(i).get(sampleIndex));
                if (value >= max) {
                    max = value;
                }
            } catch (ArrayIndexOutOfBoundsException e) {}
        }
        return max;
    }

    /**
     * For each sample index, takes the maximum over the shot columns from startShot (inclusive) to
     * endShot (exclusive); the output length is taken from column 0.
     */
    public static float[] getEchodyn(final float[][] data, final int startShot, final int endShot) {
        if (data[0] == null) {
            return null; // FTP not defined
        }
        int countY = data[0].length;
        float[] echodyn = new float[countY];

        float max = Float.MIN_VALUE;
        for (int sampleIndex = 0; sampleIndex < countY; sampleIndex++) {
            for (int i = startShot; i < endShot; i++) {
                try {
                    float[] cols = data[i];
                    if (cols == null) {
                        continue;
                    }
                    // Rectifies the column array in place, so the caller's arrays are changed, and
                    // it is redone for every sample index.
                    TDS.redressage(cols);
                    if (cols[sampleIndex] >= max) {
                        max = cols[sampleIndex];
                    }
                } catch (ArrayIndexOutOfBoundsException e) {}
            }
            echodyn[sampleIndex] = max;
            // Reset for each sample so maxima do not carry over between indices.
            max = Float.MIN_VALUE;
        }
        return echodyn;
    }
}
