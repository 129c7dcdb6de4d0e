/*
 * Keeps, for every shot and sample, the value with the largest magnitude seen across all
 * registered frames, building a remanent envelope. The grid is sized shots by maximum sample
 * count, and registerFrame does no position lookup: every frame is compared against what is
 * stored, cell by cell.
 */
package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.model.data.frame.grid.base.ABaseGrid;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

public class SScanRemnentGrid extends ABaseGrid {
    private final IDataInfoAccessor dataInfoAccessor;

    public SScanRemnentGrid(IGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor) {
        // Unlike the scan grids, the shot count here comes from the grid accessor, both for the
        // width and for the signal start and end lists.
        super(
                gridInfoAccessor.getShotCount(),
                dataInfoAccessor.getMaxSampleCount(),
                new FloatAdaptedList(gridInfoAccessor.getShotCount(), dataInfoAccessor::getSignalStart),
                new FloatAdaptedList(gridInfoAccessor.getShotCount(), dataInfoAccessor::getSignalEnd),
                dataInfoAccessor.getSignalStep()
        );
        this.dataInfoAccessor = dataInfoAccessor;
    }

    @Override
    public boolean registerFrame(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        var isRegister = false;
        // The shot count is the grid width set at construction.
        var shotCount = getXSize();
        for (var shotIndex= 0; shotIndex < shotCount; shotIndex++) {
            var signal = dataInfoAccessor.getSignal(frameId, frameInfo, frameExtractor, frame, shotIndex);
            var sampleCount = signal.getSampleCount();
            for (var sampleIndex = 0; sampleIndex < sampleCount; sampleIndex++) {
                var value = signal.getValue(sampleIndex);
                var oldSample = getSampleAt(shotIndex, sampleIndex);
                // An empty cell always takes the new value; otherwise the larger magnitude wins
                // whatever its sign: stored -0.8 beats a new 0.5 but loses to -0.9, and an equal
                // magnitude keeps the stored sample.
                if (oldSample == null || Math.abs(value) > Math.abs(oldSample.getValue())) {
                    setFrameData(shotIndex, sampleIndex, frameId, shotIndex, sampleIndex, value, true);
                    isRegister = true;
                }
            }
        }
        // true if at least one cell of any shot was replaced by this frame.
        return isRegister;

    }
}
