/*
 * Presents one column of an ATFM grid as an A-scan. The times and period come from the caller, and
 * the samples are a FloatList view that reads the grid through atfmData on each get rather than
 * copying it. The profile gate uses the profile grid; any other gate number uses the inspection
 * grid. Saturation flags are not supported, and asking for them throws.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq;

import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.ATFMDataAccessor;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;

public class AScanAtfmAccessor implements IAScanAccessor {

    private final double startTime;
    private final double endTime;
    private final double timePeriod;
    private final FloatList samples;

    public AScanAtfmAccessor(ATFMDataAccessor atfmDataAccessor, int numTir, int numRafale, int numPorte, double startTime, double endTime, double timePeriod) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.timePeriod = timePeriod;

        ATFMData atfmData = atfmDataAccessor.getAtfmData(numRafale);
        // Only an exact match with the profile gate id selects the profile grid.
        if (numPorte == ModelConstants.ATFM_PROFIL_GATE_ID) {
            this.samples = new FloatList() {
                @Override
                public int size() {
                    // The view's size is the grid height, so it holds one sample per grid row.
                    return atfmData.getHeightProfil();
                }

                @Override
                public float get(int index) {
                    // The grid is laid out row by row with width entries per row, so sample index
                    // of column numTir sits at numTir + width * index; for example, width 4,
                    // numTir 1 and index 2 give element 9.
                    return atfmData.getGridProfil()[numTir + atfmData.getWidthProfil() * index++];
                }
            };
        } else {
            this.samples = new FloatList() {
                @Override
                public int size() {
                    return atfmData.getHeightInspection();
                }

                @Override
                public float get(int index) {
                    // Same layout as the profile grid, using the inspection width and grid.
                    return atfmData.getGridInspection()[numTir + atfmData.getWidthInspection() * index++];
                }
            };
        }
    }

    @Override
    public double getStartTime() {
        return startTime;
    }

    @Override
    public double getEndTime() {
        return endTime;
    }

    @Override
    public double getTimePeriod() {
        return timePeriod;
    }

    @Override
    public FloatList getSamples() {
        return samples;
    }

    @Override
    public BooleanList getSaturationSampleFlags() {
        throw new UnsupportedOperationException();
    }

}
