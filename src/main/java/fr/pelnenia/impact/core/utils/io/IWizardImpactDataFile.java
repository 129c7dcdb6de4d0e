package fr.pelnenia.impact.core.utils.io;

import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;
import fr.pelnenia.impact.core.WizardProperties;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * A wizard data file: an application model with the properties of the wizard that builds it.
 */
public interface IWizardImpactDataFile extends IImpactDataFile, IImpactModelEntry
{
    IEntry getWizardPropertiesEntry();

    WizardProperties getWizardProperties();

    IEntry getIllustrationImageEntry();

    IEntry getDebugEntry();

    List<String> getScreenshotNameList();

    /**
     * Writes the application data file built by the wizard into the destination.
     */
    IApplicationImpactDataFile createApplicationImpactData(File destination) throws IOException;
}
