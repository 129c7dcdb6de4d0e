package fr.pelnenia.impact.uimodel.state;

/**
 * \class ConfigSondeSimpleState.java
 * Class definition for a ConfigSondeSimpleState 
 */
public class ConfigSondeSimpleState extends ConfigurationSondeState {

    /**
     * Holds no data; the subclass type alone identifies this configuration.
     */
    public ConfigSondeSimpleState() {
        super();
    }
}
