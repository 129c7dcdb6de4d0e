package fr.pelnenia.impact.model.data.frame.grid.base;

import static org.junit.Assert.assertEquals;

import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

import org.junit.Test;

/**
 * After a reset, the strongest echo of a column is looked for among the new data only, so a grid
 * refilled with weaker echoes still reports its top echo.
 */
public class ABaseGridTest {

	@Test
	public void topEchoAfterResetComesFromTheNewData() {
		ABaseGrid grid = new ABaseGrid(1, 2, null, null, 1f) {
			@Override
			public boolean registerFrame(int frameIndex, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
				return false;
			}
		};
		grid.setFrameData(0, 0, 1, 0, 0, 10f, true);
		// Unless the reset drops the stored maximum, 10 from frame 1 would still outrank 5 from
		// frame 2.
		grid.reset();
		grid.setFrameData(0, 1, 2, 0, 0, 5f, true);

		// Frame 2 holds the only echo after the reset, so it must be reported even though it is
		// weaker.
		assertEquals(2, grid.getTopFrameIdAt(0));
		assertEquals(2, grid.getSideFrameIdAt(1));
	}
}
