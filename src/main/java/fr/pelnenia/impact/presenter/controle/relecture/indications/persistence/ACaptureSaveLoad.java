/*
 * Base for versioned save/load handlers. It stores a version string and the indication manager,
 * and judges whether a data file matches by reading the model version recorded in the file's
 * indication entry and comparing it with version(). isCompatibleForDirectory first requires that
 * entry to exist and then delegates to isCompatibleForFile. Subclasses that override
 * getIndicationEntry redirect both checks to another entry.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.core.JAXBFileHelper;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.resources.IEntry;

import java.io.IOException;

public abstract class ACaptureSaveLoad implements ICaptureSaveLoad {
    private final String version;
    private final ICaptureIndicationManager indicationManager;

    public ACaptureSaveLoad(String version, ICaptureIndicationManager indicationManager) {
        this.version = version;
        this.indicationManager = indicationManager;
    }

    @Override
    public final String version() {
        return this.version;
    }

    @Override
    public IEntry getIndicationEntry(IInspectionImpactDataFile impactDataFile) {
        return impactDataFile.getCaptureIndicationXmlEntry();
    }

    @Override
    public boolean isCompatibleForDirectory(IInspectionImpactDataFile impactDataFile) {
        IEntry entry = getIndicationEntry(impactDataFile);
        if (entry.exists())
            return isCompatibleForFile(impactDataFile);
        return false;
    }

    @Override
    public boolean isCompatibleForFile(IInspectionImpactDataFile impactDataFile) {
        try {
            // Loads only the version marker from the entry. A null result or an IOException counts
            // as incompatible rather than propagating.
            JAXBFileHelper.ModelVersionExtractor versionExtractor = ModelImpactFileHelper.getSingleton().load(JAXBFileHelper.ModelVersionExtractor.class, getIndicationEntry(impactDataFile));
            if (versionExtractor == null) {
                return false;
            }

            // Exact string equality, so a stored "1" does not match a handler version of "1.0".
            if (versionExtractor.getModelVersion().equals(version())) {
                return true;
            }
            return false;

        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Gives subclasses the manager passed at construction without letting them replace it.
     */
    protected final ICaptureIndicationManager getIndicationManager() {
        return indicationManager;
    }
}
