/*
 * Stand-in for the device HAL library: part of the emulated device. Calibration tables kept in
 * memory for the session.
 */
package fr.m2m.hal.emu;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import fr.m2m.hal.calibration.ICalibrationData;
import fr.m2m.hal.calibration.ICalibrationManager;

final class EmuCalibrationManager implements ICalibrationManager {

	private static final int TABLE_SIZE = 128;

	private final Map<String, double[]> tables = new HashMap<>();
	private Date calibrationDate = new Date();

	private static String key(Type type, int index) {
		return type + "/" + index;
	}

	@Override
	public synchronized boolean hasCalibration(Type type, int index) {
		return tables.containsKey(key(type, index));
	}

	/** A copy of the table; a table of zeros (no correction) when none was set. */
	@Override
	public synchronized ICalibrationData getCalibrationTable(Type type, int index) {
		double[] table = tables.get(key(type, index));
		double[][] data = { table != null ? table.clone() : new double[TABLE_SIZE] };
		return new ICalibrationData() {
			@Override
			public double[] getData() {
				return data[0];
			}

			@Override
			public void setData(double[] values) {
				data[0] = values.clone();
			}
		};
	}

	@Override
	public synchronized void setCalibrationTable(Type type, int index, ICalibrationData table, boolean store, double lnaThreshold) {
		tables.put(key(type, index), table.getData().clone());
	}

	@Override
	public synchronized void resetCalibration(Type type, int index) {
		tables.remove(key(type, index));
	}

	@Override
	public synchronized Date getCalibrationDate() {
		return calibrationDate;
	}

	@Override
	public synchronized void setCalibrationDate() {
		calibrationDate = new Date();
	}
}
