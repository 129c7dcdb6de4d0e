package fr.pelnenia.impact.uimodel.state;

/**
 * \class ContinuousTriggerState.java
 * Class definition for a ContinuousTriggerState
 */
public class ContinuousTriggerState extends MotionTriggerState {

    /**
     * Adds no fields; the class type alone identifies continuous triggering.
     */
    public ContinuousTriggerState() {
        super();
    }
}
