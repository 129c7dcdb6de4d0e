/*
 * Immutable status of one battery, held twice by BatteriesInfoState. It has an integer level plus
 * charging, level-status and type enums, which Lombok's constructor assigns in declaration order.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumBatteryChargingStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryLevelStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryType;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class BatteryInfoState implements IState
{
    public final int level;

    public final EnumBatteryChargingStatus batteryChargingStatus;

    public final EnumBatteryLevelStatus batteryLevelStatus;

    public final EnumBatteryType batteryType;
}
