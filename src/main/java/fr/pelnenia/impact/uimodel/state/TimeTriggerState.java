/*
 * A MotionTriggerState subtype whose only setting is the double triggerStep, stored without a sign
 * or zero check.
 */
package fr.pelnenia.impact.uimodel.state;

import lombok.Getter;

public class TimeTriggerState extends MotionTriggerState{
    @Getter public final double triggerStep;
    
    
    public TimeTriggerState(double triggerStep) {
        super();
        this.triggerStep = triggerStep;
    }
    
    

}
