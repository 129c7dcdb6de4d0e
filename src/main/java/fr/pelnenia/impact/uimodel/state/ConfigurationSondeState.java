package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

/**
 * \class ConfigurationSondeState.java
 * Class definition for a ConfigurationSondeState 
 */
public class ConfigurationSondeState implements IState {
 
    /**
     * Has no fields; its subclasses differ from each other only by type.
     */
    public ConfigurationSondeState() {
    }
}
