/*
 * Declares one no-argument method, updateI18n, for implementing types to provide.
 */
package fr.pelnenia.impact.core.utils.tools;

public interface I18nSupport {
    public void updateI18n();
}
