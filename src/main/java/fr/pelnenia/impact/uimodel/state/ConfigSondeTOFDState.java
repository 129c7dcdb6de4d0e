package fr.pelnenia.impact.uimodel.state;

/**
 * \class ConfigSondeTOFDState.java
 * Class definition for a ConfigSondeTOFDState 
 */
public class ConfigSondeTOFDState extends ConfigurationSondeState {

    /**
     * Adds nothing to the parent; callers distinguish it only by its class.
     */
    public ConfigSondeTOFDState() {
        super();
    }
}
