/*
 * Builds a view in which each column is a first-axis scan position and each row is one sample of a
 * single shot's signal. registerFrame maps the trigger to both axes, but only the first-axis index
 * chooses the column; the second axis only filters frames out. The shot comes from the injected
 * IShotIndexAccessor on each frame, and that shot's signal samples are written down the column.
 */
package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.ABaseGrid;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

public class DScanIndexGrid extends ABaseGrid {
    private final IGridInfoAccessor gridInfoAccessor;
    private final IDataInfoAccessor dataInfoAccessor;

    private final IShotIndexAccessor cursorAccessor;

    /**
     * The height is the largest sample count any shot may have, and the signal step (not the peak
     * step) is passed, because rows here are raw samples rather than peaks.
     */
    public DScanIndexGrid(IGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor, IShotIndexAccessor cursorAccessor) {
        super(
                gridInfoAccessor.getFirstAxisPositionIndexer().getPositionCount(),
                dataInfoAccessor.getMaxSampleCount(),
                new FloatAdaptedList(dataInfoAccessor.getShotCount(), dataInfoAccessor::getSignalStart),
                new FloatAdaptedList(dataInfoAccessor.getShotCount(), dataInfoAccessor::getSignalEnd),
                dataInfoAccessor.getSignalStep()
        );
        this.gridInfoAccessor = gridInfoAccessor;
        this.dataInfoAccessor = dataInfoAccessor;
        this.cursorAccessor = cursorAccessor;
    }

    @Override
    public boolean registerFrame(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {

        var firstAxisPositionIndexer = gridInfoAccessor.getFirstAxisPositionIndexer();
        var firstAxisPositionExtractor = gridInfoAccessor.getFirstAxisPositionExtractor();
        var secondAxisPositionIndexer = gridInfoAccessor.getSecondAxisPositionIndexer();
        var secondAxisPositionExtractor = gridInfoAccessor.getSecondAxisPositionExtractor();

        var trigger = dataInfoAccessor.getTrigger(frameId, frameInfo, frameExtractor, frame);
        var time = trigger.getTime();
        // Exposes the trigger's coders as an IntList whose size and elements are read from the
        // trigger on each call.
        var coders = new IntList() {
            @Override
            public int size() {
                return trigger.getCoderCount();
            }

            @Override
            public int get(int index) {
                return trigger.getCoderValue(index);
            }
        };

        // Get first axis index
        var firstAxisPosition = firstAxisPositionExtractor.getPosition(time, coders, frameId);
        var firstAxisIndex = firstAxisPositionIndexer.getIndex(firstAxisPosition);
        // An out-of-range first-axis index, e.g. 50 when there are 50 positions, rejects the
        // frame.
        if (firstAxisIndex < 0 || firstAxisIndex >= firstAxisPositionIndexer.getPositionCount()) {
            return false;
        }

        // Check the second axis
        var secondAxisPosition = secondAxisPositionExtractor.getPosition(time, coders, frameId);
        var secondAxisIndex = secondAxisPositionIndexer.getIndex(secondAxisPosition);
        // The second-axis index is only checked and never stored, so frames off the second axis
        // are dropped even though the grid has no second-axis dimension.
        if (secondAxisIndex < 0 || secondAxisIndex >= secondAxisPositionIndexer.getPositionCount()) {
            return false;
        }

        // The shot index is asked for on every frame, so a change in the accessor affects the
        // frames registered after it.
        var shotIndex = cursorAccessor.getShotIndex();

        var isRegister = false;

        var signal = dataInfoAccessor.getSignal(frameId, frameInfo, frameExtractor, frame, shotIndex);

        // Samples are capped at the grid height: a 600-sample signal in a 512-row grid writes rows
        // 0 to 511 and the rest are ignored.
        for (var sampleIndex : MathUtil.count(Math.min(signal.getSampleCount(), getYSize()))) {
            addInWindow(firstAxisIndex, sampleIndex);

            var value = signal.getValue(sampleIndex);

            // The row index and the sample index are the same value, and every sample is stored as
            // valid.
            setFrameData(firstAxisIndex, sampleIndex, frameId, shotIndex, sampleIndex, value, true);

            isRegister = true;
        }

        // false both for frames off the axes and for a signal with zero samples.
        return isRegister;
    }
}
