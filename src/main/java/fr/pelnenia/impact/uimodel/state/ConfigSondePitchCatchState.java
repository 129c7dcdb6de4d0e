package fr.pelnenia.impact.uimodel.state;

/**
 * \class ConfigSondePitchCatchState.java
 * Class definition for a ConfigSondePitchCatchState
 */
public class ConfigSondePitchCatchState extends ConfigurationSondeState {

    /**
     * Carries no fields; only the class type distinguishes this configuration from its siblings.
     */
    public ConfigSondePitchCatchState() {
        super();
    }
    
}
