/*
 * Threshold used by SoftGateState: a double level and an EnumThresholdType, both fixed at
 * construction with no range check on the level.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import lombok.Getter;

public class ThresholdState implements IState{
    @Getter public final double level;
    @Getter public final EnumThresholdType type;
    
    
    public ThresholdState(double level, EnumThresholdType type) {
        super();
        this.level = level;
        this.type = type;
    }
    
   
}
