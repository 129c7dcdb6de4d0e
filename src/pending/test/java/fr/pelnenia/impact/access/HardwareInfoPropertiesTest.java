package fr.pelnenia.impact.access;

import java.io.File;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HardwareInfoPropertiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void recordedRangeIsReadBackAndMissingValuesStayUnknown() throws IOException {
		HardwareInfoProperties recorded = new HardwareInfoProperties();
		recorded.setConvAmplitudeRefValue(2047.5);
		recorded.setConvAmplitudeMaxValue(4095);
		File file = new File(folder.getRoot(), "hardware.properties");
		recorded.save(file);

		HardwareInfoProperties read = new HardwareInfoProperties();
		read.load(file);
		Assert.assertEquals(2047.5, read.getConvAmplitudeRefValue(), 0.0);
		Assert.assertEquals(4095.0, read.getConvAmplitudeMaxValue(), 0.0);
		// a value the instrument did not record is unknown, not zero
		Assert.assertTrue(Double.isNaN(read.getTFMAmplitudeRefValue()));
	}
}
