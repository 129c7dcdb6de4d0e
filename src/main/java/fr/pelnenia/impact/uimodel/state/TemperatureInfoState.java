/*
 * Reports a temperature reading as a value object: the current level, the source that crossed a
 * threshold, the shutdown level and an overall status.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumTemperatureStatus;
import fr.pelnenia.impact.uimodel.EnumTemperatureThresholdCrossingSrc;
import lombok.Getter;

public class TemperatureInfoState implements IState{
    @Getter
    public final double level;
    @Getter
    public final EnumTemperatureThresholdCrossingSrc temperatureThresholdCrossingSrc;
    @Getter
    public final double shutdownLevel;
    @Getter
    public final EnumTemperatureStatus temperatureStatus;

    /**
     * No relation between level and shutdownLevel is enforced here, and the status enum is stored
     * as given rather than derived from the two levels.
     */
    public TemperatureInfoState(double level, EnumTemperatureThresholdCrossingSrc temperatureThresholdCrossingSrc,
            double shutdownLevel, EnumTemperatureStatus temperatureStatus) {
        super();
        this.level = level;
        this.temperatureThresholdCrossingSrc = temperatureThresholdCrossingSrc;
        this.shutdownLevel = shutdownLevel;
        this.temperatureStatus = temperatureStatus;
    }
    
    
}
