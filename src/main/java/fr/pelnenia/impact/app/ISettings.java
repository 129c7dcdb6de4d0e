package fr.pelnenia.impact.app;

/**
 * Common settings.
 */
public interface ISettings {
}
