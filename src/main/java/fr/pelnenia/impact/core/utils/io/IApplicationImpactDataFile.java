package fr.pelnenia.impact.core.utils.io;

import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.util.List;

/**
 * An application data file: the settings of an inspection, without acquired data.
 */
public interface IApplicationImpactDataFile extends IImpactDataFile, IImpactModelEntry
{
    IEntry getIllustrationImageEntry();

    IEntry getDebugEntry();

    /**
     * Each name is passed to getScreenshotSubEntry to reach that screenshot, as a save does.
     */
    List<String> getScreenshotNameList();
}
