package fr.pelnenia.impact.core.utils.io;

/**
 * Why a data file cannot be opened by this software version: it is older than the first
 * compatible version (Less), or as recent as or newer than this software (GreaterOrEqual).
 */
public interface ICompatibleVersionInfo
{
    enum ComparaisonType
    {
        Less,
        GreaterOrEqual
    }

    /**
     * Tells which side of the compatible range the file lies on, as listed above.
     */
    ComparaisonType getComparaisonType();

    /**
     * The version to show to the user.
     */
    String getVersionName();
}
