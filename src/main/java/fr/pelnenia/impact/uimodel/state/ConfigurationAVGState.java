package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

/**
 * \class ConfigurationAVGState.java
 * Class definition for a ConfigurationAVGState 
 */
public class ConfigurationAVGState implements IState {
    
    /**
     * Has no fields; subclasses add their own values and call this empty constructor.
     */
    public ConfigurationAVGState() {
    }
}
