package fr.pelnenia.impact.core.utils.io;

import java.util.Date;

/**
 * Name options of an inspection data file: whether its date and size follow the name, and how.
 */
public interface IInspectionImpactDataFileOptions extends IFormatOptions
{
    boolean useDateInName();

    boolean useSizeInName();

    /**
     * Formats the date shown when useDateInName is true; formatSize likewise serves useSizeInName.
     */
    String formatDate(Date date);

    String formatSize(long sizeInByte);
}
