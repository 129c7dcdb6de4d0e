/*
 * Central service contract for the model's lifecycle: creating it, loading application and
 * inspection data files, saving them in place or under a new path, unloading it, and loading a
 * model for preview. It also exposes the preferences and Impact nodes, the global context, the
 * palette manager and typed number validators.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.palette.PaletteManager;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

public interface IFacade {

    /**
     * Créer le modèle principal.
     *
     * @param modelClass La classe du modèle.
     * @param <M>        Le type de retour.
     * @return Le nouveau modèle.
     */
    <M> M createModel(Class<? extends M> modelClass);

    PreferencesNode getPreferencesNode();

    ImpactNode getImpactNode();

    ObjectFactory getFactoryModel();

    DefaultContext getGlobalContext();

    /**
     * Of the save methods, only this one declares CaptureFileLockedException and
     * FullDiskException, so callers must handle both checked cases.
     */
    void saveInspection(IInspectionImpactDataFile inspectionFile, boolean checkLock) throws CaptureFileLockedException, FullDiskException;

    /**
     * Returns a data file rather than void, so callers receive the file object for the new path.
     */
    IInspectionImpactDataFile saveInspectionAs(IInspectionImpactDataFile dataFile, Path path, boolean checkLock);

    void saveApplication(IImpactDataFile dataFile);

    IImpactDataFile saveApplicationAs(IApplicationImpactDataFile dataFile, File file);

    <T extends Pojo> void save(File file, T object, Class<T> clazz);

    <T extends Pojo> void save(IEntry entry, T object, Class<T> clazz);

    void saveRootFile(File appFile);

    void saveImpactModelEntry(IImpactModelEntry impExpEntry);

    /**
     * Overload that takes an explicit Impact model, where the one-argument form has none.
     */
    void saveImpactModelEntry(IImpactModelEntry impExpEntry, Impact impact);

    <N extends Number> INumberValidator<N> getNumberValidator(Class<?> type, String name, Class<N> numberType);

    PaletteManager getPaletteManager();

    <T> T load(Class<T> clazz, IEntry appEntry) throws IOException;

    void savePreferences(Preferences convertToXML);

    IApplicationImpactDataFile loadApplication(File appFile, boolean ro);

    IInspectionImpactDataFile loadControl(File inspectionFile);

    void unloadModel();

    /**
     * Declares IOException, unlike loadApplication and loadControl, so failures reach the caller
     * as a checked exception.
     */
    Impact loadModelForPreview(IImpactDataFile appFile) throws IOException;

}
