/*
 * Stand-in for the device HAL library (fr.m2m.hal.IPerformanceData): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

/** Rates measured by the performance monitoring: of the device (Fw) and of the program (Sw). */
public interface IPerformanceData {

	/** Rates of a frame stream. */
	interface IStreamPerformanceData {
		double getFramePerSecond();

		/** Bytes per second. */
		double getFrameDataRate();

		/** Bytes of a frame. */
		long getFrameSize();
	}

	IStreamPerformanceData getStreamPerformanceDataFw();

	IStreamPerformanceData getStreamPerformanceDataSw();

	IStreamPerformanceData getStreamWithDropPerformanceDataFw();

	/** The rates as they are now, no longer following the measure. */
	IPerformanceData getSnapshot();
}
