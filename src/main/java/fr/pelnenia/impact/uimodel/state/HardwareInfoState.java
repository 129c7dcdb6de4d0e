/*
 * Bundles a BatteriesInfoState, TemperatureInfoState, ScreenInfoState and DateTimeInfoState into
 * one object whose fields are final and also readable through getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class HardwareInfoState implements IState
{
	public final BatteriesInfoState batteriesInfo;
	public final TemperatureInfoState temperatureInfo;
	public final ScreenInfoState screenInfo;
	public final DateTimeInfoState dateTimeInfo;

	/**
	 * References are stored as given and none is null checked, so any part may be missing and
	 * readers of the getters must handle that.
	 */
	public HardwareInfoState(BatteriesInfoState batteriesInfo,
			TemperatureInfoState temperatureInfo, ScreenInfoState screenInfo,
			DateTimeInfoState dateTimeInfo)
	{
		this.batteriesInfo = batteriesInfo;
		this.temperatureInfo = temperatureInfo;
		this.screenInfo = screenInfo;
		this.dateTimeInfo = dateTimeInfo;
	}

	public final BatteriesInfoState getBatteriesInfo()
	{
		return this.batteriesInfo;
	}

	public final TemperatureInfoState getTemperatureInfo()
	{
		return this.temperatureInfo;
	}

	public final ScreenInfoState getScreenInfo()
	{
		return this.screenInfo;
	}

	public final DateTimeInfoState getDateTimeInfo()
	{
		return this.dateTimeInfo;
	}
}
