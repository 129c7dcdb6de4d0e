/*
 * Stand-in for the device HAL library (fr.m2m.hal.IPerformanceData): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

/** Frame rates measured by the performance monitoring, in frames per second. */
public interface IPerformanceData {

	double getStreamPerformanceDataFw();

	double getStreamPerformanceDataSw();

	double getStreamWithDropPerformanceDataFw();

	double getSnapshot();
}
