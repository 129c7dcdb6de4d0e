/*
 * Finds, for each pixel column of an ATFM inspection area, the largest absolute sample value
 * inside a 2D zone of the salvo and gate's S_SCAN grid. The constructor turns the zone into a
 * range of sample rows for each column and keeps these in two parallel arrays. getAmp scans that
 * range, and the shot ids are the column numbers 0 to n-1, which also index the arrays.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.acq;

import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessor;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.capture.review.data.standard.ISampleData;

import static fr.pelnenia.impact.core.utils.maths.MathUtil.count;
import static fr.pelnenia.impact.core.utils.maths.MathUtil.range;

public class EchoShotAtfmTcgAccessor implements IEchoShotAccessor {

    private final IntList shotIds;

    private final int[] startSampleIndices;
    private final int[] endSampleIndices;

    private final IFrameGrid remnentGrid;

    public EchoShotAtfmTcgAccessor(DataAccessorProvider dataAccessorProvider, int salvoId, int gateId, ATFM atfm, Zone2D zone) {
        shotIds = new IntAdaptedList(atfm.getZoneInspectionFtpInfo().getCountOfPixelX(), index -> index);

        startSampleIndices = new int[atfm.getZoneInspectionFtpInfo().getCountOfPixelX()];
        endSampleIndices = new int[atfm.getZoneInspectionFtpInfo().getCountOfPixelX()];

        remnentGrid = (IFrameGrid) dataAccessorProvider.getGrid(salvoId, gateId, EnumScanType.S_SCAN);

        for (int tcgIndex : count(atfm.getZoneInspectionFtpInfo().getCountOfPixelX())) {
            // Columns are spread evenly across the width and centred on the X offset: 5 columns,
            // width 10 and offset 0 put column 0 at -5, column 2 at 0 and column 4 at 5.
            double x = atfm.getZoneInspectionXOffset() + atfm.getZoneInspectionWidth() * ((double) tcgIndex / (atfm.getZoneInspectionFtpInfo().getCountOfPixelX() - 1) - 0.5);
            // A column outside the zone's X span, or any column when there is no zone, gets start
            // MAX_VALUE and end MIN_VALUE, the inverted no-window marker.
            if (zone == null || !(x >= zone.getStartX() && x <= zone.getStartX() + zone.getLengthX())) {
                startSampleIndices[tcgIndex] = Integer.MAX_VALUE;
                endSampleIndices[tcgIndex] = Integer.MIN_VALUE;
                continue;
            }

            int deltaY = atfm.getZoneInspectionFtpInfo().getCountOfPixelY();
            double step = atfm.getZoneInspectionHeight() / (deltaY - 1);
            // Rows are counted from the inspection depth and rounded inward. Height 8 over 5 rows
            // gives step 2, so with depth 10 a zone from Y 13 with length 4 covers rows
            // ceil(1.5)=2 to floor(3.5)=3.
            startSampleIndices[tcgIndex] = (int) Math.ceil((zone.getStartY() - atfm.getZoneInspectionDepth()) / step);
            endSampleIndices[tcgIndex] = (int) Math.floor((zone.getStartY() + zone.getLengthY() - atfm.getZoneInspectionDepth()) / step);
        }
    }

    @Override
    public double getAmp(int shotId) {
        int startSampleIndex = startSampleIndices[shotId];
        int endSampleIndex = endSampleIndices[shotId];

        float result = Float.NaN;
        for (int sampleIndex : range(startSampleIndex, endSampleIndex)) {
            ISampleData s = remnentGrid.getSampleAt(shotId, sampleIndex);
            if (s == null) {
                continue;
            }

            // result stays NaN until the first sample is taken
            float amplitude = Math.abs(s.getValue());
            // Keeps the first non-null sample and after that only strictly larger ones, so
            // amplitudes -3, 5, 2 yield 5; NaN comes back when no sample can be read.
            if (result == result && !(amplitude > result)) {
                continue;
            }

            result = amplitude;
        }

        return result;
    }

    @Override
    public double getTime(int shotId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IntList getShotIds() {
        return shotIds;
    }

}
