package fr.pelnenia.impact.core.utils.io;

/**
 * Marks what drives the browsing of data files: the data file controllers and the browse popups.
 */
public interface IBrowseController
{
}
