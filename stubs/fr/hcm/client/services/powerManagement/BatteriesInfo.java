/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here.
 * Written from the program's callers (CaptureApplication, CaptureBatteryAndTemperatureEvents, the
 * presenters that call getHAL().getHCMSystem()).
 */
package fr.hcm.client.services.powerManagement;

/**
 * The batteries' state as the system service reports it (levels in %, temperatures in °C, life
 * time in seconds). Not the program's model class fr.pelnenia.impact.uimodel.BatteriesInfo, which
 * shares only the name. A new instance has no source and no battery.
 */
public class BatteriesInfo {

	private Object src;
	private int globalLevel;
	private int globalLifeTimeInSecond;
	private double systemTemperature;
	private boolean firstBattery;
	private boolean firstBatteryInternal;
	private boolean firstBatteryCharging;
	private int firstBatteryLevel;
	private double firstBatteryTemperature;
	private String firstBatterySN;
	private boolean secondBattery;
	private boolean secondBatteryCharging;
	private int secondBatteryLevel;
	private double secondBatteryTemperature;
	private String secondBatterySN;

	/** The report these values were copied from, null before the first copy. */
	public Object getSrc() {
		return src;
	}

	/** Copies the values of another report. */
	public void setSource(BatteriesInfo source) {
		src = source;
		globalLevel = source.globalLevel;
		globalLifeTimeInSecond = source.globalLifeTimeInSecond;
		systemTemperature = source.systemTemperature;
		firstBattery = source.firstBattery;
		firstBatteryInternal = source.firstBatteryInternal;
		firstBatteryCharging = source.firstBatteryCharging;
		firstBatteryLevel = source.firstBatteryLevel;
		firstBatteryTemperature = source.firstBatteryTemperature;
		firstBatterySN = source.firstBatterySN;
		secondBattery = source.secondBattery;
		secondBatteryCharging = source.secondBatteryCharging;
		secondBatteryLevel = source.secondBatteryLevel;
		secondBatteryTemperature = source.secondBatteryTemperature;
		secondBatterySN = source.secondBatterySN;
	}

	public int getGlobalLevel() { return globalLevel; }
	public int getGlobalLifeTimeInSecond() { return globalLifeTimeInSecond; }
	public double getSystemTemperature() { return systemTemperature; }
	public boolean hasBattery() { return firstBattery || secondBattery; }
	public boolean hasFirstBattery() { return firstBattery; }
	public boolean isFirstBatteryInternal() { return firstBatteryInternal; }
	public boolean isFirstBatteryCharging() { return firstBatteryCharging; }
	public int getFirstBatteryLevel() { return firstBatteryLevel; }
	public double getFirstBatteryTemperature() { return firstBatteryTemperature; }
	public String getFirstBatterySN() { return firstBatterySN; }
	public boolean hasSecondBattery() { return secondBattery; }
	public boolean isSecondBatteryCharging() { return secondBatteryCharging; }
	public int getSecondBatteryLevel() { return secondBatteryLevel; }
	public double getSecondBatteryTemperature() { return secondBatteryTemperature; }
	public String getSecondBatterySN() { return secondBatterySN; }
}
