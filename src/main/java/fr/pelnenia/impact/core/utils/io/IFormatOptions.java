package fr.pelnenia.impact.core.utils.io;

/**
 * Options of the name shown for a data file; each kind of data file has its own.
 */
public interface IFormatOptions
{
}
