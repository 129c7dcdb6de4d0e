/*
 * Checks that a failed merge leaves a 2 by 2 table as four cells, each of width and height 1.
 */
package fr.pelnenia.impact.util.layouts;

import org.junit.Assert;
import org.junit.Test;

public class TableTest {

	@Test
	public void failedMergeLeavesCellsUnchanged() {
		final Table table = new Table(2, 2);
		try {
			// Three cell pairs forming an L, not a rectangle.
			table.mergeCells(new int[] {0,0, 1,0, 0,1});
			Assert.fail("an L of three cells can not be merged");
		} catch (RuntimeException expected) {
		}
		Assert.assertEquals(4, table.getCellCount());
		for (LayoutRange r : table.getRanges()) {
			Assert.assertEquals(1, r.getWidth());
			Assert.assertEquals(1, r.getHeight());
		}
	}
}
