/*
 * Builds a two-axis C-scan map where each shot of a frame lands in its own cell. The trigger's
 * time and coder values give a position on both axes and a skew angle. Each shot's offset is
 * rotated by that skew and added to the position before it is turned into cell indices, and shots
 * off either axis are dropped. The last cell written by each shot is remembered, so a repeated hit
 * on that cell only replaces the stored value when its amplitude is at least as large.
 */
package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.core.position.IAxisPositionIndexer;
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

import java.util.Arrays;

public class CScanCartoGrid extends ABaseGrid
{
	private final IGridInfoAccessor gridInfoAccessor;
	private final IDataInfoAccessor dataInfoAccessor;
	
	// Number of shots managed inside a CScanCarto.
	// One slot for each shot, containing the last values registered.
	// The values are in the indexes of the axis.
	private final int[] lastFirstAxisIndex;
	private final int[] lastSecondAxisIndex;

	public CScanCartoGrid(final IGridInfoAccessor gridInfoAccessor, final IDataInfoAccessor dataInfoAccessor) {
		super(gridInfoAccessor.getFirstAxisPositionIndexer().getPositionCount(),
				gridInfoAccessor.getSecondAxisPositionIndexer().getPositionCount(),
				new FloatAdaptedList(dataInfoAccessor.getShotCount(), dataInfoAccessor::getSignalStart),
				new FloatAdaptedList(dataInfoAccessor.getShotCount(), dataInfoAccessor::getSignalEnd),
				dataInfoAccessor.getPeakStep());
		this.gridInfoAccessor = gridInfoAccessor;
		this.dataInfoAccessor = dataInfoAccessor;
		// Indexed by shotIndex from the echo's peak count, so that count must not exceed
		// gridInfoAccessor's shot count.
		this.lastFirstAxisIndex = new int[gridInfoAccessor.getShotCount()];
		// Integer.MIN_VALUE means no cell yet. It never equals a real index, so a shot's first hit
		// always writes and the || stops before getSampleAt sees it.
		Arrays.fill(lastFirstAxisIndex, Integer.MIN_VALUE);
		this.lastSecondAxisIndex = new int[gridInfoAccessor.getShotCount()];
		Arrays.fill(lastSecondAxisIndex, Integer.MIN_VALUE);
	}

	@Override
	public boolean registerFrame(final int frameId, final IFrameInfo frameInfo, final IFrameExtractor frameExtractor, final IFrame frame) {
		final IAxisPositionIndexer firstAxisPositionIndexer = gridInfoAccessor.getFirstAxisPositionIndexer();
		final IAxisPositionIndexer secondAxisPositionIndexer = gridInfoAccessor.getSecondAxisPositionIndexer();
		
		final IFrameExtractor.ITrigger trigger = dataInfoAccessor.getTrigger(frameId, frameInfo, frameExtractor, frame);
		final float time = trigger.getTime();
		final IntList coders = new IntAdaptedList(trigger.getCoderCount(), i -> trigger.getCoderValue(i));
		final double firstAxisPosition = gridInfoAccessor.getFirstAxisPositionExtractor().getPosition(time, coders, frameId);
		final double secondAxisPosition = gridInfoAccessor.getSecondAxisPositionExtractor().getPosition(time, coders, frameId);
		// Position in degrees.
		final double skewPosition = gridInfoAccessor.getSkewPositionExtractor().getPosition(time, coders, frameId);
		// Converted to radians once per frame, and every shot reuses the same cos and sin.
		final double skewCos = Math.cos(Math.toRadians(skewPosition));
		final double skewSin = Math.sin(Math.toRadians(skewPosition));

		final IFrameExtractor.IEchoData echo = dataInfoAccessor.getShotEcho(frameId, frameInfo, frameExtractor, frame);
		boolean registered = false;
		for (final int shotIndex : MathUtil.count(echo.getPeakCount()))
		{
			// offsets[0] is added on the first axis and offsets[1] on the second.
			final double[] offsets = MathUtil.rotate(skewCos, skewSin, gridInfoAccessor.getShotOffsets(shotIndex));
			int firstAxisIndex = firstAxisPositionIndexer.getIndex(firstAxisPosition + offsets[0]);
			// An off-grid shot writes nothing and does not count toward the return value.
			if (firstAxisIndex < 0 || firstAxisIndex >= firstAxisPositionIndexer.getPositionCount())
				continue;
			int secondAxisIndex = secondAxisPositionIndexer.getIndex(secondAxisPosition + offsets[1]);
			if (secondAxisIndex < 0 || secondAxisIndex >= secondAxisPositionIndexer.getPositionCount())
				continue;

			// The cell joins the window even when its value is not replaced below.
			addInWindow(firstAxisIndex, secondAxisIndex);
			final int sampleIndex = echo.getSampleIndex(shotIndex);
			final float amplitude = echo.getValue(shotIndex);
			final boolean validity = echo.isValid(shotIndex);
			// If it is the same point as the data already registered, look if the value needs to be kept.
			if (firstAxisIndex != lastFirstAxisIndex[shotIndex]
				|| secondAxisIndex != lastSecondAxisIndex[shotIndex]
				|| amplitude >= getSampleAt(lastFirstAxisIndex[shotIndex], lastSecondAxisIndex[shotIndex]).getValue())
			{
				// Example: shot 0 writes 0.5 at (4,7). A later 0.3 at (4,7) is dropped, 0.6
				// replaces it, and a hit on another cell always writes. The comparison uses signed
				// amplitude.
				setFrameData(firstAxisIndex, secondAxisIndex, frameId, shotIndex, sampleIndex, amplitude, validity);
				lastFirstAxisIndex[shotIndex] = firstAxisIndex;
				lastSecondAxisIndex[shotIndex] = secondAxisIndex;
			}
			// True once any shot lands in the grid, whether or not its value was kept.
			registered = true;
		}
		return registered;
	}
	
	@Override
	public void reset()
	{
		// Sentinels are restored so the first hit after reset writes instead of comparing against
		// a cell from before the reset.
		super.reset();
		Arrays.fill(lastFirstAxisIndex, Integer.MIN_VALUE);
		Arrays.fill(lastSecondAxisIndex, Integer.MIN_VALUE);
	}
}
