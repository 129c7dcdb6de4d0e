/*
 * Builds a C-scan map whose first dimension is a position on one axis and whose second is the shot
 * index. Each frame fills the cells at its position index, one per shot, with that shot's echo.
 * The position comes from the trigger's time and coder values. A frame off the axis returns false
 * without reading the echo.
 */
package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.core.position.IAxisPositionIndexer;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.frame.grid.base.ABaseGrid;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

public class CScanGrid extends ABaseGrid
{
	private final IGridInfoAccessor gridInfoAccessor;
	private final IDataInfoAccessor dataInfoAccessor;

	public CScanGrid(final IGridInfoAccessor gridInfoAccessor, final IDataInfoAccessor dataInfoAccessor) {
		super(gridInfoAccessor.getFirstAxisPositionIndexer().getPositionCount(),
				gridInfoAccessor.getShotCount(),
				new FloatAdaptedList(dataInfoAccessor.getShotCount(), dataInfoAccessor::getSignalStart),
				new FloatAdaptedList(dataInfoAccessor.getShotCount(), dataInfoAccessor::getSignalEnd),
				dataInfoAccessor.getPeakStep());
		this.gridInfoAccessor = gridInfoAccessor;
		this.dataInfoAccessor = dataInfoAccessor;
	}

	@Override
	public boolean registerFrame(final int frameId, final IFrameInfo frameInfo, final IFrameExtractor frameExtractor, final IFrame frame) {
		final IAxisPositionIndexer firstAxisPositionIndexer = gridInfoAccessor.getFirstAxisPositionIndexer();
		final IPositionExtractor firstAxisPositionExtractor = gridInfoAccessor.getFirstAxisPositionExtractor();
		
		final IFrameExtractor.ITrigger trigger = dataInfoAccessor.getTrigger(frameId, frameInfo, frameExtractor, frame);
		final float time = trigger.getTime();
		final IntList coders = new IntAdaptedList(trigger.getCoderCount(), i -> trigger.getCoderValue(i));
		final double firstAxisPosition = firstAxisPositionExtractor.getPosition(time, coders, frameId);
		int firstAxisIndex = firstAxisPositionIndexer.getIndex(firstAxisPosition);
		if (firstAxisIndex < 0 || firstAxisIndex >= firstAxisPositionIndexer.getPositionCount())
			return false;
		
		final IFrameExtractor.IEchoData echo = dataInfoAccessor.getShotEcho(frameId, frameInfo, frameExtractor, frame);
		boolean registered = false;
		for (final int shotIndex : MathUtil.count(echo.getPeakCount()))
		{
			// Every shot writes its cell with no comparison against earlier frames at the same
			// position. shotIndex serves both as grid index and as shot identifier.
			addInWindow(firstAxisIndex, shotIndex);
			setFrameData(firstAxisIndex, shotIndex, frameId, shotIndex, echo.getSampleIndex(shotIndex), echo.getValue(shotIndex), echo.isValid(shotIndex));
			registered = true;
		}
		// Reaching here, the result is false only when the echo has no peaks.
		return registered;
	}
}
