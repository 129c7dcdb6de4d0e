/*
 * Stand-in for the device HAL library (fr.m2m.hal.IPerformanceMonitoring): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

import java.io.File;

public interface IPerformanceMonitoring {

	void decorateClass(String className, String methodName, Class<?>[] parameterTypes);

	void commitAllClassDecoration();

	void start();

	void stop();

	void reset();

	void printStat();

	IPerformanceData getPerformanceData();

	void exportToCSV(File file);

	void exportToSdtExchangeFile();

	void exportMissedDataRateToSdtExchangeFile(Double missedDataRate);
}
