package fr.pelnenia.impact.uimodel.state;

/**
 * \class ConfigSondeTRLState.java
 * Class definition for a ConfigSondeTRLState 
 *
 */
public class ConfigSondeTRLState extends ConfigurationSondeState {

    /**
     * Carries no fields; only its type separates it from the other configurations.
     */
    public ConfigSondeTRLState() {
        super();
    }
}
