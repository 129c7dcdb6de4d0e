package fr.pelnenia.impact.app;

/**
 * Window factory, to create display windows.
 *
 */
public interface IViewFactory {
}
