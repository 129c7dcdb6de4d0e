package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.DateTimeInfo;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Assert;
import org.junit.Test;

/**
 * Rules of ImpactTools used to place the trajectory axes, and the ribbon's date and
 * time in the preferences' time zone.
 */
public class ImpactToolsTest {

	@Test
	public void axisRunningDownwardsIsInvertedAndItsLengthIsPositive() {
		// Start 100 above end 20 runs downwards.
		Assert.assertTrue(ImpactTools.computeInverted(100.0, 20.0));
		// Equal ends are not inverted.
		Assert.assertFalse(ImpactTools.computeInverted(20.0, 20.0));
		// The length is the absolute gap, 100 - 20 = 80.
		Assert.assertEquals(80.0, ImpactTools.computeDistance(100.0, 20.0), 0.0);
	}

	/** 03:28 on the 13th, 5 hours behind and 40 minutes on, is 23:08 on the 12th. */
	@Test
	public void timeZoneOffsetsCarryIntoTheHourAndTheDate() {
		// Calendar months count from 0; -5 hours and 40 minutes give 22:28 + 0:40.
		final DateTimeInfo shown = ImpactTools.convert(new GregorianCalendar(2026, Calendar.DECEMBER, 13, 3, 28).getTime(), -5, 40);
		Assert.assertEquals(12, shown.getDate().getDay());
		Assert.assertEquals(23, shown.getTime().getHour());
		Assert.assertEquals(8, shown.getTime().getMinute());
	}
}
