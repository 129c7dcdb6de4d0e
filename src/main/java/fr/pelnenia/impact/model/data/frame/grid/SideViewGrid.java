/*
 * Lays out one frame per first-axis position as a column of depth-echo peaks, one row per peak.
 * registerFrame maps the trigger to the first axis only, rejects frames outside it, then writes
 * every peak of the depth echo into that column. Rows come from the grid accessor's row count,
 * while the signal step sets the third dimension.
 */
package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.frame.grid.base.ABaseGrid;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

public class SideViewGrid extends ABaseGrid {
    private final IGridInfoAccessor gridInfoAccessor;
    private final IDataInfoAccessor dataInfoAccessor;

    public SideViewGrid(IGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor) {
        // Only the first axis is used, so the width is its position count and the height is the
        // grid accessor's row count.
        super(
                gridInfoAccessor.getFirstAxisPositionIndexer().getPositionCount(),
                gridInfoAccessor.getRowCount(),
                new FloatAdaptedList(dataInfoAccessor.getShotCount(), dataInfoAccessor::getSignalStart),
                new FloatAdaptedList(dataInfoAccessor.getShotCount(), dataInfoAccessor::getSignalEnd),
                dataInfoAccessor.getSignalStep()
        );
        this.gridInfoAccessor = gridInfoAccessor;
        this.dataInfoAccessor = dataInfoAccessor;
    }

    @Override
    public boolean registerFrame(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {

        var firstAxisPositionIndexer = gridInfoAccessor.getFirstAxisPositionIndexer();
        var firstAxisPositionExtractor = gridInfoAccessor.getFirstAxisPositionExtractor();

        var trigger = dataInfoAccessor.getTrigger(frameId, frameInfo, frameExtractor, frame);
        var time = trigger.getTime();
        var coders = new IntAdaptedList(trigger.getCoderCount(), index -> trigger.getCoderValue(index));

        // Get first axis index
        var firstAxisPosition = firstAxisPositionExtractor.getPosition(time, coders, frameId);
        var firstAxisIndex = firstAxisPositionIndexer.getIndex(firstAxisPosition);
        // A first-axis index below 0 or at or beyond the position count rejects the frame, with
        // nothing written.
        if (firstAxisIndex < 0 || firstAxisIndex >= firstAxisPositionIndexer.getPositionCount()) {
            return false;
        }

        // The depth echo gives one entry per peak; its peak index becomes the row.
        var echo = dataInfoAccessor.getDepthEcho(frameId, frameInfo, frameExtractor, frame);

        var isRegister = false;

        // Rows are visited in peak order; a peak count larger than the row count is not capped
        // here.
        for (var rowIndex : MathUtil.count(echo.getPeakCount())) {
            addInWindow(firstAxisIndex, rowIndex);

            var value = echo.getValue(rowIndex);
            var isPeakValid = echo.isValid(rowIndex);

            // The shot index is always stored as 0, and the row index doubles as the sample index,
            // so the position in the signal is not recorded.
            setFrameData(firstAxisIndex, rowIndex, frameId, 0, rowIndex, value, isPeakValid);

            isRegister = true;
        }

        // false if the frame was off axis or the echo had no peaks.
        return isRegister;
    }
}
