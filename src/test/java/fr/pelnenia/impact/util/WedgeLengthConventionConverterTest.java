package fr.pelnenia.impact.util;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.uimodel.EnumRepereConvention;

import org.junit.Test;

public class WedgeLengthConventionConverterTest {

	@Test
	public void reverseGivesBackTheConventionALength() {
		// Ha 10 at 30 degrees: a = 5 is shown as b = 5 + 10 * sin(30) = 10, and 10 goes back to 5.
		WedgeLengthConventionConverter converter = new WedgeLengthConventionConverter(EnumRepereConvention.B, 30, 10, null);
		assertEquals(10, converter.convertForward(5.), 1e-9);
		assertEquals(5, converter.convertReverse(10.), 1e-9);
	}
}
