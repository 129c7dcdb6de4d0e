/*
 * Maps each pixel column of an FTP image to the band of S-scan sample rows that a 2D zone covers,
 * and reports the strongest absolute echo in that band. The constructor works out each column's
 * horizontal position and the zone's vertical range once, in sample units. getAmp later clamps
 * that range to the grid and scans it. Shot ids are the column indices themselves, and time lookup
 * is not supported.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.acq;

import static fr.pelnenia.impact.core.utils.maths.MathUtil.count;
import static fr.pelnenia.impact.core.utils.maths.MathUtil.range;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessor;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.capture.review.data.standard.ISampleData;

public class EchoShotTfmTcgAccessor implements IEchoShotAccessor {
    private final IntList shotIds;
    private final int[] startSampleIndices;
    private final int[] endSampleIndices;
    private final IFrameGrid remnentGrid;

    public EchoShotTfmTcgAccessor(final DataAccessorProvider dataAccessorProvider, final int salvoId, final int gateId,
        final FTP ftp, final Zone2D zone) {
        // Identity list 0..countX-1, so a shot id is used directly as the column index into the
        // two index arrays and into the grid.
        this.shotIds = new IntAdaptedList(ftp.getFtpInfo().getCountOfPixelX(), e -> e);
        this.startSampleIndices = new int[ftp.getFtpInfo().getCountOfPixelX()];
        this.endSampleIndices = new int[ftp.getFtpInfo().getCountOfPixelX()];

        // The S-scan grid for the salvo and gate is fetched once and kept; getAmp reads samples
        // from it with the shot id as X and the sample row as Y.
        this.remnentGrid = (IFrameGrid) dataAccessorProvider.getGrid(salvoId, gateId, EnumScanType.S_SCAN);

        for (final int shotIndex : count(ftp.getFtpInfo().getCountOfPixelX())) {
            // Spreads columns evenly across the width, centred on offsetX: with 5 columns, width
            // 10 and offset 0, column 0 sits at -5, column 2 at 0 and column 4 at +5.
            final double x = ftp.getOffsetX() + ftp.getLargeur() * ((double)shotIndex / (ftp.getFtpInfo().getCountOfPixelX() - 1) - 0.5);
            if (zone != null && x >= zone.getStartX() && x <= zone.getStartX() + zone.getLengthX()) {
                final int sampleCount = ftp.getFtpInfo().getCountOfPixelY();
                // Height divided by the number of gaps between rows: a height of 10 over 11 rows
                // gives a step of 1.
                final double samplingStep = ftp.getHauteur() / (sampleCount - 1);
                switch (ftp.getOrigin()) {
                    case TOP:
                        // With a TOP origin, profondeur is the depth of row 0. Ceil on the start
                        // and floor on the end keep only rows lying inside the zone: depth 2, step
                        // 1 and a zone from 3.5 to 5.5 give rows 2 to 3.
                        this.startSampleIndices[shotIndex] = (int) Math.ceil((zone.getStartY() - ftp.getProfondeur()) / samplingStep);
                        this.endSampleIndices[shotIndex] = (int) Math.floor((zone.getStartY() + zone.getLengthY() - ftp.getProfondeur()) / samplingStep);
                        break;
                    case CENTER:
                        // With a CENTER origin, profondeur is the middle of the image, so row 0
                        // lies half a height above it.
                        this.startSampleIndices[shotIndex] = (int) Math.ceil((zone.getStartY() - (ftp.getProfondeur() - ftp.getHauteur() / 2)) / samplingStep);
                        this.endSampleIndices[shotIndex] = (int) Math.floor((zone.getStartY() + zone.getLengthY() - (ftp.getProfondeur() - ftp.getHauteur() / 2)) / samplingStep);
                        break;
                }
            } else {
                // Columns outside the zone, or every column when the zone is null, get an inverted
                // range. getAmp's first test then returns NaN for them.
                this.startSampleIndices[shotIndex] = Integer.MAX_VALUE;
                this.endSampleIndices[shotIndex] = Integer.MIN_VALUE;
            }
        }
    }

    @Override
    public double getAmp(final int shotId) {
        // A range lying wholly above or below the grid, or an excluded column, gives NaN.
        // Otherwise clamping keeps indices inside the grid.
        if (this.startSampleIndices[shotId] > this.remnentGrid.getYSize() - 1 || this.endSampleIndices[shotId] < 0) {
            return Double.NaN;
        }
        // Only a range that partly overlaps the grid is clamped: with 100 rows, a start of -3
        // becomes 0.
        final int startSampleIndex = MathUtil.clamp(this.startSampleIndices[shotId], 0, this.remnentGrid.getYSize() - 1);
        final int endSampleIndex = MathUtil.clamp(this.endSampleIndices[shotId], 0, this.remnentGrid.getYSize() - 1);
        float amp = Float.NaN;
        for (final int sampleIndex : range(startSampleIndex, endSampleIndex)) {
            final ISampleData sample = this.remnentGrid.getSampleAt(shotId, sampleIndex);
            if (sample == null) continue;
            final float sampleAmp = Math.abs(sample.getValue());
            // amp == amp is false only while amp is still NaN, so the first non-null sample always
            // sets it. After that, only a strictly larger value replaces it. A NaN sample is never
            // taken, and if every sample is null the result stays NaN.
            if (amp == amp && !(sampleAmp > amp)) continue;
            amp = sampleAmp;
        }
        return amp;
    }

    @Override
    public double getTime(final int shotIndex) {
        // This accessor has no time of flight to report.
        throw new UnsupportedOperationException();
    }

    @Override
    public IntList getShotIds() {
        return this.shotIds;
    }
}
