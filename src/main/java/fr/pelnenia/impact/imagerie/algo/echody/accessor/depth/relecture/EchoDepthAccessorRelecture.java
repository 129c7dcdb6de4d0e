/*
 * Reads a depth curve for one recorded frame from a data access object. Depth and distance bounds
 * and the depth step are copied from the data access at construction. Each per-row call checks
 * again whether the frame is listed and then fetches that frame's echo data. When the frame is
 * absent, there are no rows and values are zero, while depth and distance fall back to positions
 * computed from the stored bounds.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessor;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.capture.collection.list.tools.IntListTools;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;

import java.io.IOException;

public class EchoDepthAccessorRelecture implements IEchoDepthAccessor {
    private final int frameId;
    private final IDataAccess dataAccess;
    private final float gain;
    private final float distanceStart;
    private final float distanceEnd;
    private final float depthStart;
    private final float depthEnd;
    private final float depthStep;
    private final int rowCount;

    public EchoDepthAccessorRelecture(int frameId, IDataAccess dataAccess, float gain) {
        this.frameId = frameId;
        this.dataAccess = dataAccess;
        this.gain = gain;
        this.distanceStart = dataAccess.getStartDistance();
        this.distanceEnd = dataAccess.getEndDistance();
        this.depthStart = dataAccess.getStartDepth();
        this.depthEnd = dataAccess.getEndDepth();
        this.depthStep = dataAccess.getDepthStep();
        // The row count includes both ends: depths 0 to 10 with a step of 0.5 give round(20) + 1 =
        // 21 rows.
        this.rowCount = Math.round((this.depthEnd - this.depthStart) / this.depthStep) + 1;
    }

    @Override
    public float getMinDepth() {
        return depthStart;
    }

    @Override
    public float getMaxDepth() {
        return depthEnd;
    }

    @Override
    public IntList getRowIds() {
        if (dataAccess.getFrameIds().contains(frameId)) {
            return new IntAdaptedList(rowCount, i -> i);
        } else {
            return IntListTools.empty();
        }
    }

    @Override
    public float getValue(int rowId) {
        try {
            if (!dataAccess.getFrameIds().contains(frameId)) {
                return 0;
            }
            IEchoData echoData = dataAccess.getDepthEchoData(frameId);
            // The amplitude is made absolute and then scaled by the gain fixed at construction, so
            // a sample of -3 with a gain of 2 yields 6.
            return gain * Math.abs(echoData.getPixels().get(rowId).getValue());
        } catch (IOException e) {
            // IO failures are rethrown unchecked because the interface methods declare no checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public float getDepth(int rowId) {
        try {
            if (dataAccess.getFrameIds().contains(frameId)) {
                IEchoData echoData = dataAccess.getDepthEchoData(frameId);
                return depthStart + echoData.getPixels().get(rowId).getVerticalCoord();
            } else {
                // Without frame data, depth follows the regular grid: row 4 with a start of 1 and
                // a step of 0.5 gives 3.
                return depthStart + depthStep * rowId;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public float getDistance(int rowId) {
        try {
            if (dataAccess.getFrameIds().contains(frameId)) {
                IEchoData echoData = dataAccess.getDepthEchoData(frameId);
                return distanceStart + echoData.getPixels().get(rowId).getHorizontalCoord();
            } else {
                // With an absent frame, every row is placed at the end distance.
                return distanceEnd;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
