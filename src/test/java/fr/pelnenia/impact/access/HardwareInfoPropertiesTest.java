/*
 * Writes a properties file that starts with a byte order mark and holds two amplitude values, then
 * loads it into HardwareInfoProperties. It checks that both values read back, while a key absent
 * from the file gives NaN.
 */
package fr.pelnenia.impact.access;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HardwareInfoPropertiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsRecordedRangeAndLeavesMissingValuesUnknown() throws IOException {
		File file = folder.newFile("hardware.properties");
		try (FileWriter writer = new FileWriter(file, java.nio.charset.StandardCharsets.UTF_8)) {
			writer.write("\uFEFFConvAmplitudeRefValue=2047.5\nConvAmplitudeMaxValue=4095\n");
		}
		HardwareInfoProperties properties = new HardwareInfoProperties();
		properties.load(file);

		Assert.assertEquals(2047.5, properties.getConvAmplitudeRefValue(), 0.0);
		Assert.assertEquals(4095.0, properties.getConvAmplitudeMaxValue(), 0.0);
		// a value the instrument did not record is unknown, not zero
		Assert.assertTrue(Double.isNaN(properties.getTFMAmplitudeRefValue()));
	}
}
