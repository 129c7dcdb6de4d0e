package fr.pelnenia.impact.app;

import m2m.capture.application.IApplication;

/**
 * Factory de l'application
 *
 */
public interface IAppFactory {

    /**
     * Returns the application built by this factory.
     */
    IApplication getApplication();

}
