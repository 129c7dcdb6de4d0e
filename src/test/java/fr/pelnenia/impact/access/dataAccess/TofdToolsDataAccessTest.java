/*
 * Checks that lateral-wave synchronisation and removal in TofdToolsDataAccess subtracts the
 * reference frame's sample taken at the same time, not at the same index, when frames start at
 * different times. A proxied IDataAccess serves frames by index and answers 1 for getRefValue and
 * getTimeStep.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;

import java.io.IOException;
import java.lang.reflect.Proxy;

import org.junit.Assert;
import org.junit.Test;

public class TofdToolsDataAccessTest {

	/**
	 * Builds a frame with a step of 1 from startTime, whose samples are read straight from the
	 * varargs array.
	 */
	private static ARegularSignalData signal(float startTime, float... samples) {
		return new ARegularSignalData(startTime, 1f, samples.length) {
			@Override
			protected float getSampleValue(int index) {
				return samples[index];
			}
		};
	}

	@Test
	public void referenceIsRemovedAtTheSameTimeWhenStartTimesDiffer() throws IOException {
		// frame 0 (reference) starts at 0 us, frame 1 at 1 us; both peak (5) at 2 us
		ARegularSignalData[] frames = { signal(0f, 0, 0, 5, 1, 0, 0), signal(1f, 0, 5, 1, 0, 0, 0) };
		IDataAccess access = (IDataAccess) Proxy.newProxyInstance(IDataAccess.class.getClassLoader(),
				new Class<?>[] { IDataAccess.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getSignalData":
						return frames[(Integer) args[0]];
					case "getRefValue":
					case "getTimeStep":
						return 1f;
					default:
						// Any other call fails the test, so the tool may read data only through
						// these three methods.
						throw new UnsupportedOperationException(method.getName());
					}
				});
		TofdToolsDataAccess tofd = new TofdToolsDataAccess(access, 0, 0, 0f, 10f, EnumModeDetection.PIC_MAX, 0.1f,
				EnumThresholdType.ABSOLUTE, EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO_AND_REMOVAL, 0.0);

		// sample at 2 us minus reference sample at 2 us
		Assert.assertEquals(0f, tofd.getSignalData(1, 0).getSamples().get(1).getValue(), 0f);
	}
}
