package fr.pelnenia.impact.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The hardware limits: without a hardware.properties file they are the defaults the property names
 * carry.
 */
public class HardwarePropertiesManagerTest {

	@Test
	public void missingFileGivesTheDefaultLimits() throws Exception {
		Method load = HardwarePropertiesManager.class.getDeclaredMethod("loadPropertyFile", String.class);
		load.setAccessible(true);
		Field path = HardwarePropertiesManager.class.getDeclaredField("PROP_FILE_PATH");
		path.setAccessible(true);
		try {
			load.invoke(null, new File("no-such-folder", "hardware.properties").getPath());
			assertEquals(6, HardwarePropertiesManager.getCountOfGateMax());
			assertEquals(64000, HardwarePropertiesManager.getCountOfSampleMax());
			assertEquals(40.0, HardwarePropertiesManager.getGainNumTCGMax(), 0);
			assertEquals(-6.0, HardwarePropertiesManager.getGainNumTCGMin(), 0);
			assertEquals(2.0, HardwarePropertiesManager.getRatioCompressionFactor(), 0);
		} finally {
			// The limits of the repository's file again, for the other tests.
			load.invoke(null, path.get(null));
		}
	}
}
