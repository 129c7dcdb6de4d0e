/*
 * Exposes the ATFM profile zone as a curve with one column per profile sample. Distances come from
 * the width and X offset of the profile zone, and depths come from the grid's profile depth array
 * shifted by z0. Amplitudes are always zero.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.acq;

import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessor;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.ATFMDataAccessor;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;

public class EchoDistanceAtfmProfileAccessor implements IEchoDistanceAccessor {
    private final ATFM atfm;
    private final ATFMDataAccessor atfmDataAccessor;
    private final int salvoIndex;
    /**
     * This offset is removed from each profile depth; the factory passes the value from
     * computeHauteurSabot here.
     */
    private final float z0;

    public EchoDistanceAtfmProfileAccessor(ATFM atfm, ATFMDataAccessor atfmDataAccessor, int salvoIndex, float z0) {
        this.atfm = atfm;
        this.atfmDataAccessor = atfmDataAccessor;
        this.salvoIndex = salvoIndex;
        this.z0 = z0;
    }

    private ATFMData getGrid() {
        return atfmDataAccessor.getAtfmData(salvoIndex);
    }

    @Override
    public float getMinDistance() {
        // The range is centred on the profile X offset and spans the profile width.
        return (float) (atfm.getZoneProfileXOffset() - atfm.getZoneProfileWidth() / 2.0);
    }

    @Override
    public float getMaxDistance() {
        return (float) (atfm.getZoneProfileXOffset() + atfm.getZoneProfileWidth() / 2.0);
    }

    @Override
    public IntList getColumnIds() {
        return new IntAdaptedList(getGrid().getWidthProfil(), i -> i);
    }

    @Override
    public float getValue(int columnId) {
        return 0;
    }

    @Override
    public float getDistance(int columnId) {
        // Columns use the same even spacing as in the inspection accessor, but over the profile
        // zone: a width of 6, an offset of 0 and 4 columns put column 1 at -1.
        return (float) (
            atfm.getZoneProfileXOffset() +
                atfm.getZoneProfileWidth() * ((double) columnId / (getGrid().getWidthProfil() - 1) - 0.5)
        );
    }

    @Override
    public float getDepth(int columnId) {
        // z0 is subtracted from each stored depth, so a stored depth of 12 with a z0 of 2 gives
        // 10.
        return getGrid().getProfilDepth()[columnId] - z0;
    }
}
