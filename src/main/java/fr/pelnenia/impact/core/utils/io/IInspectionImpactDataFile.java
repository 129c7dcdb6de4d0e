package fr.pelnenia.impact.core.utils.io;

import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactDataEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

/**
 * An inspection (acquisition) data file: the model, the acquired data and the analysis made on it,
 * each part read and written through its entry.
 */
public interface IInspectionImpactDataFile extends IImpactDataFile, IImpactModelEntry, IImpactDataEntry
{
    IEntry getAcqInfoEntry();

    IEntry getPlateformInfoEntry();

    IEntry getHardwareInfoEntry();

    IEntry getJobDetailsEntry();

    IEntry getAnalyzeXmlEntry();

    IEntry getCaptureIndicationXmlEntry();

    IEntry getCaptureIndicationCharaEntry();

    /**
     * The image name selects one capture indication image.
     */
    IEntry getCaptureIndicationImageEntry(String imageName);

    IEntry getCaptureIndicationFolderEntry();

    IEntry getIndicationFolderEntry();

    IEntry getCleanUpEntry();

    IEntry getMergeEntry();

    IEntry getDataFramesListEntry();

    IEntry getIllustrationImageEntry();

    /**
     * The name is one of those returned by getScreenshotNameList.
     */
    IEntry getScreenshotSubEntry(String name);

    List<String> getScreenshotNameList();

    File getScreenshotReportFolder();

    InspectionImpactDataFile.IBuilderFramesListFile getBuilderFramesListEntry();

    /** The cached data entries (peaks, echoes). */
    List<IEntry> getDataCacheEntries();

    /** The paths of the binary entries, relative to the data file. */
    List<Path> getBinaryEntryNames() throws IOException;

    boolean isInspectionMerged();

    boolean isInspectionCleanUp();

    /**
     * Neither deletion returns a result or declares a checked exception, so a caller gets no
     * failure report from them.
     */
    void deleteAnalysisFiles();

    void deleteCacheFiles();

    /**
     * Repairs the acquired data; false when it could not.
     */
    boolean recover();

    /**
     * A temporary application data file holding the model of this inspection, in the folder.
     */
    TemporaryApplicationImpactDataFileEntry createTmpApplication(String folder, String name) throws IOException;
}
