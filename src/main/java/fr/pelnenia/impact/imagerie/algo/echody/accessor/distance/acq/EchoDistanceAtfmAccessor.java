/*
 * Exposes the echo-dynamic curve of the ATFM inspection zone as columns. Distances and bounds come
 * from the zone geometry, while amplitudes and sample indices come from the ATFM grid of one
 * salvo.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.acq;

import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessor;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.ATFMDataAccessor;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;

public class EchoDistanceAtfmAccessor implements IEchoDistanceAccessor {
    private final ATFM atfm;
    private final ATFMDataAccessor atfmDataAccessor;
    private final int salveIndex;

    public EchoDistanceAtfmAccessor(ATFM atfm, ATFMDataAccessor atfmDataAccessor, int salveIndex) {
        this.atfm = atfm;
        this.atfmDataAccessor = atfmDataAccessor;
        this.salveIndex = salveIndex;
    }

    /**
     * The grid is looked up again on each call rather than stored.
     */
    private ATFMData getGrid() {
        return atfmDataAccessor.getAtfmData(salveIndex);
    }

    @Override
    public float getMinDistance() {
        // The zone is centred on its X offset: an offset of 10 and a width of 4 give a range of 8
        // to 12.
        return (float) (atfm.getZoneInspectionXOffset() - atfm.getZoneInspectionWidth() / 2.0);
    }

    @Override
    public float getMaxDistance() {
        return (float) (atfm.getZoneInspectionXOffset() + atfm.getZoneInspectionWidth() / 2.0);
    }

    @Override
    public IntList getColumnIds() {
        return new IntAdaptedList(getGrid().getWidthInspection(), i -> i);
    }

    @Override
    public float getValue(int columnId) {
        return getGrid().getEchoDynHAmplitudes()[columnId];
    }

    @Override
    public float getDistance(int columnId) {
        // Columns span the zone evenly from end to end: with 5 columns, an offset of 10 and a
        // width of 4, columns 0, 2 and 4 give 8, 10 and 12.
        return (float) (
            atfm.getZoneInspectionXOffset() +
            atfm.getZoneInspectionWidth() * ((double) columnId / (getGrid().getWidthInspection() - 1) - 0.5)
        );
    }

    @Override
    public float getDepth(int columnId) {
        // The column's stored sample index is mapped onto the zone height, centred on the zone
        // depth: a depth of 20, a height of 10, 11 samples and index 0 give 15.
        return (float) (
            atfm.getZoneInspectionDepth() +
                atfm.getZoneInspectionHeight() * ((double) getGrid().getEchoDynHSampleIndices()[columnId] / (getGrid().getHeightInspection() - 1) - 0.5)
        );
    }
}
