package fr.pelnenia.impact.uimodel.extend;

import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.SoundpathRange;

import org.junit.Test;

/**
 * The default AVG calibration's gate (a factory with no facade gives plain defaults) starts
 * before it ends, so it can select an echo.
 */
public class ObjectFactoryExTest {

	@Test
	public void defaultAvgGateStartsBeforeItEnds() {
		AVG avg = new ObjectFactoryEx(null).createAVG();
		SoundpathRange range = (SoundpathRange) avg.getPorte().getRange();
		assertTrue("gate " + range.getStart() + " to " + range.getEnd(), range.getStart() < range.getEnd());
	}
}
