/*
 * Immutable snapshot of power status: an overall level and status, two BatteryInfoState entries,
 * the AC power status, and the remaining lifetime both as seconds and as text. Nothing here
 * derives one lifetime form from the other, so callers must keep them consistent.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryLevelStatus;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class BatteriesInfoState implements IState
{
    public final int globalLevel;

    public final EnumBatteryLevelStatus globalLevelStatus;

    public final BatteryInfoState firstBattery;

    public final BatteryInfoState secondBattery;

    public final EnumACPowerStatus acPowerStatus;

    public final int lifeTimeInSecond;

    public final String lifeTimeFormatted;
}
