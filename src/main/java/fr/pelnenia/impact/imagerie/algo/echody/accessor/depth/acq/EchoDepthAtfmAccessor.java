/*
 * Maps the rows of one salve's ATFM grid to depths and to echodynamic amplitudes for drawing. The
 * zone settings come from the ATFM object, and each call reads the grid again through the data
 * accessor. Row ids run from 0 to the inspection height minus 1.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.acq;

import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessor;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.ATFMDataAccessor;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;

public class EchoDepthAtfmAccessor implements IEchoDepthAccessor {

    private final ATFM atfm;
    private final ATFMDataAccessor atfmDataAccessor;
    private final int salveIndex;

    public EchoDepthAtfmAccessor(ATFM atfm, ATFMDataAccessor atfmDataAccessor, final int salveIndex) {

        this.atfm = atfm;
        this.atfmDataAccessor = atfmDataAccessor;
        this.salveIndex = salveIndex;
    }

    /**
     * Each call asks the data accessor for the salve's grid, so the values follow whatever data it
     * holds at that moment.
     */
    private ATFMData getGrid() {
        return atfmDataAccessor.getAtfmData(salveIndex);
    }

    @Override
    public float getMinDepth() {
        // The zone is centred on its inspection depth. A depth of 10 and a height of 4 give 8 here
        // and 12 in getMaxDepth.
        return (float) (atfm.getZoneInspectionDepth() - atfm.getZoneInspectionHeight() / 2.0);
    }

    @Override
    public float getMaxDepth() {
        return (float) (atfm.getZoneInspectionDepth() + atfm.getZoneInspectionHeight() / 2.0);
    }

    @Override
    public IntList getRowIds() {
        // The identity mapping gives ids 0, 1, ..., heightInspection - 1.
        return new IntAdaptedList(getGrid().getHeightInspection(), index -> index);
    }

    @Override
    public float getValue(int rowId) {
        return getGrid().getEchoDynVAmplitudes()[rowId];
    }

    @Override
    public float getDepth(int rowId) {
        // Spreads rows linearly over the zone. With depth 10, height 4 and 5 rows, row 0 gives 10
        // + 4*(0 - 0.5) = 8 and row 4 gives 12, equal to the min and max depths.
        return (float) (atfm.getZoneInspectionDepth() + atfm.getZoneInspectionHeight() * ((double) rowId / (getGrid().getHeightInspection() - 1) - 0.5));
    }

    @Override
    public float getDistance(int rowId) {
        // Turns the row's sample index into a distance centred on the X offset. With offset 0,
        // width 20 and 11 columns, index 10 gives 20*(1 - 0.5) = 10.
        return (float) (atfm.getZoneInspectionXOffset() + atfm.getZoneInspectionWidth() * ((double) getGrid().getEchoDynVSampleIndices()[rowId] / (getGrid().getWidthInspection() - 1) - 0.5));
    }

}
