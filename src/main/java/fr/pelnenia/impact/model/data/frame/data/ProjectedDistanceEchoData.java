/*
 * Projects each shot's echo signal onto the grid's distance columns along that shot's raypath, and
 * keeps for each column the strongest sample over all shots. The constructor does the projection;
 * the accessors then report one peak per column, with its value and the grid row of the depth
 * where it was found.
 */
package fr.pelnenia.impact.model.data.frame.data;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.m2m.capture.collection.accessor.indexed.IndexedAccessor;
import fr.m2m.hal.access.IFrameExtractor;

public class ProjectedDistanceEchoData implements IFrameExtractor.IEchoData {

    private final IGridInfoAccessor gridInfo;
    private final int pixelCount;
    /**
     * Signed sample with the largest magnitude per column so far; columns no sample reaches stay
     * at 0.
     */
    private final float[] values;
    /**
     * Depth at which each column's kept value was found, parallel to values.
     */
    private final float[] depths;

    public ProjectedDistanceEchoData(IGridInfoAccessor gridInfo, IndexedAccessor<RaypathContainer.Raypath> raypathAccessor, IndexedAccessor<IFrameExtractor.ICurveData> signalAccessor) {
        this.gridInfo = gridInfo;
        this.pixelCount = gridInfo.getColumnCount();
        this.values = new float[this.pixelCount];
        this.depths = new float[this.pixelCount];

        for (int shotIndex = 0, shotCount = gridInfo.getShotCount(); shotIndex < shotCount; ++shotIndex) {
            RaypathContainer.Raypath raypath = raypathAccessor.access(shotIndex);
            IFrameExtractor.ICurveData signal = signalAccessor.access(shotIndex);

            // The segment index never moves back within a shot, so samples are matched to segments
            // as their times rise.
            int segmentIndex = 0;
            float timeStart = (float) raypath.getTime(segmentIndex);
            float timeEnd = (float) raypath.getTime(segmentIndex + 1);
            float distanceStart = (float) raypath.getX(segmentIndex);
            float distanceEnd = (float) raypath.getX(segmentIndex + 1);
            float depthStart = (float) raypath.getZ(segmentIndex);
            float depthEnd = (float) raypath.getZ(segmentIndex + 1);

            for (int sampleIndex = 0, sampleCount = signal.getSampleCount(); sampleIndex < sampleCount; ++sampleIndex) {
                float value = signal.getValue(sampleIndex);
                float time = (float) gridInfo.getTime(shotIndex, sampleIndex);
                // Moves to the next segment while the sample lies past its end, but never beyond
                // the last one, so later times extrapolate along it.
                while (time > timeEnd
                        && segmentIndex < raypath.getPointCount() - 2) {
                    ++segmentIndex;
                    timeStart = (float) raypath.getTime(segmentIndex);
                    timeEnd = (float) raypath.getTime(segmentIndex + 1);
                    distanceStart = (float) raypath.getX(segmentIndex);
                    distanceEnd = (float) raypath.getX(segmentIndex + 1);
                    depthStart = (float) raypath.getZ(segmentIndex);
                    depthEnd = (float) raypath.getZ(segmentIndex + 1);
                }

                // Fraction of the way through the segment in time, e.g. times 10 to 20 with depths
                // 0 to 6 and a sample at 15 give 0.5 and depth 3.
                float factor = (time - timeStart) / (timeEnd - timeStart);
                float distance = distanceStart + factor * (distanceEnd - distanceStart);
                float depth = depthStart + factor * (depthEnd - depthStart);
                int pixelIndex = gridInfo.getColumnIndex(distance);

                // Strict comparison keeps the earliest of equal magnitudes; zero samples never
                // replace anything.
                if (Math.abs(value) > Math.abs(this.values[pixelIndex])) {
                    this.values[pixelIndex] = value;
                    this.depths[pixelIndex] = depth;
                }
            }
        }
    }

    @Override
    public int getPeakCount() {
        return pixelCount;
    }

    @Override
    public boolean isValid(int peakIndex) {
        return true;
    }

    @Override
    public boolean isSynchroLoss(int peakIndex) {
        return false;
    }

    public boolean isNotDetected(int peakIndex) {
        return false;
    }

    @Override
    public float getValue(int peakIndex) {
        return values[peakIndex];
    }

    @Override
    public int getSampleIndex(int peakIndex) {
        // For a column no sample reached, this is the row of depth 0.
        return gridInfo.getRowIndex(depths[peakIndex]);
    }
}
