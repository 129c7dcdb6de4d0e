/*
 * Collapses each frame into one cell of a two-axis C-scan map. The cell comes from the trigger's
 * time and coder values, with no skew or per-shot offset. Among the frame's shots, only the one
 * with the largest absolute echo value is written, keeping its signed value, sample index and
 * validity. Returns false when the position is off the grid or no shot is chosen.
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

public class CScanCumulGrid extends ABaseGrid
{
	private final IGridInfoAccessor gridInfoAccessor;
	private final IDataInfoAccessor dataInfoAccessor;

	public CScanCumulGrid(final IGridInfoAccessor gridInfoAccessor, final IDataInfoAccessor dataInfoAccessor) {
		super(gridInfoAccessor.getFirstAxisPositionIndexer().getPositionCount(),
				gridInfoAccessor.getSecondAxisPositionIndexer().getPositionCount(),
				new FloatAdaptedList(gridInfoAccessor.getShotCount(), dataInfoAccessor::getSignalStart),
				new FloatAdaptedList(gridInfoAccessor.getShotCount(), dataInfoAccessor::getSignalEnd),
				dataInfoAccessor.getPeakStep());
		this.gridInfoAccessor = gridInfoAccessor;
		this.dataInfoAccessor = dataInfoAccessor;
	}

	@Override
	public boolean registerFrame(final int frameId, final IFrameInfo frameInfo, final IFrameExtractor frameExtractor, final IFrame frame) {
		final IAxisPositionIndexer firstAxisPositionIndexer = gridInfoAccessor.getFirstAxisPositionIndexer();
		final IAxisPositionIndexer secondAxisPositionIndexer = gridInfoAccessor.getSecondAxisPositionIndexer();
		final IPositionExtractor firstAxisPositionExtractor = gridInfoAccessor.getFirstAxisPositionExtractor();
		final IPositionExtractor secondAxisPositionExtractor = gridInfoAccessor.getSecondAxisPositionExtractor();
		
		final IFrameExtractor.ITrigger trigger = dataInfoAccessor.getTrigger(frameId, frameInfo, frameExtractor, frame);
		final float time = trigger.getTime();
		final IntList coders = new IntAdaptedList(trigger.getCoderCount(), i -> trigger.getCoderValue(i));
		final double firstAxisPosition = firstAxisPositionExtractor.getPosition(time, coders, frameId);
		int firstAxisIndex = firstAxisPositionIndexer.getIndex(firstAxisPosition);
		// The first axis is checked before the second position is extracted or the echo read, so
		// an off-grid frame stops after one extraction.
		if (firstAxisIndex < 0 || firstAxisIndex >= firstAxisPositionIndexer.getPositionCount())
			return false;
		
		final double secondAxisPosition = secondAxisPositionExtractor.getPosition(time, coders, frameId);
		int secondAxisIndex = secondAxisPositionIndexer.getIndex(secondAxisPosition);
		if (secondAxisIndex < 0 || secondAxisIndex >= secondAxisPositionIndexer.getPositionCount())
			return false;
		
		final IFrameExtractor.IEchoData echo = dataInfoAccessor.getShotEcho(frameId, frameInfo, frameExtractor, frame);
		
		// Negative infinity lets any finite value win, and the strict > keeps the lowest index on
		// ties. A NaN never wins. Example: values -0.8 and 0.5 pick shot 0 and store -0.8.
		float maxValue = Float.NEGATIVE_INFINITY;
		int maxShotIndex = Integer.MIN_VALUE;
		for (final int shotIndex : MathUtil.count(echo.getPeakCount()))
		{
			final float absValue = Math.abs(echo.getValue(shotIndex));
			if (absValue > maxValue)
			{
				maxValue = absValue;
				maxShotIndex = shotIndex;
			}
		}
		// Stays Integer.MIN_VALUE when the echo has no peaks or only NaN values, so nothing is
		// written.
		if (maxShotIndex >= 0)
		{
			// No comparison with what the cell already holds is made here, unlike the per-shot
			// check in CScanCartoGrid.
			addInWindow(firstAxisIndex, secondAxisIndex);
			setFrameData(firstAxisIndex, secondAxisIndex, frameId, maxShotIndex, echo.getSampleIndex(maxShotIndex), echo.getValue(maxShotIndex), echo.isValid(maxShotIndex));
			return true;
		}
		else
			return false;
		
	}
}
