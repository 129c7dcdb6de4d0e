package fr.pelnenia.impact.app;

/**
 * Factory to create settings.
 * 
 * @param <SettingsType>
 */
public interface ISettingsProducer<SettingsType extends ISettings> {

    /** Returns a new settings object */
    SettingsType createSettings();
}
