/*
 * Represents a data file backed by a single plain file rather than a project folder. Existence,
 * move, copy, rename, delete, size and timestamp act directly on that file, with Guava Files used
 * for move and copy. Version, compatibility, family and loadability are delegated to the browse
 * controller given at construction. The display names are computed once by initializeName from the
 * constructor and then cached. Folder-only features such as dates, debug entry, position entry,
 * screenshot entries and saving throw UnsupportedOperationException or return fixed defaults, so
 * callers must not treat it like a project folder.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;
import java.util.Collections;
import java.util.List;

import com.google.common.io.Files;

import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALInvalidDataException;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class AImpactFileDataFile implements IImpactDataFile {

    private final File rootFile;
    private final IBrowseFileController browseFileController;
    /**
     * Set only from the constructor through initializeName; rename does not recompute them.
     */
    private String impactFileDataFileName;
    private String impactFileDataFileNameWithoutDecoration;

    /**
     * Both fields are assigned before initialize runs, because name initialisation reads the
     * controller and the file.
     */
    protected AImpactFileDataFile(final IBrowseFileController browseFileController, final File impactDataFile) {
        this.rootFile = impactDataFile;
        this.browseFileController = browseFileController;
        initialize();
    }

    @Override public void invalidateFileSystemInfo() {
    }

    @Override public void invalidateLicenseInfo() {
    }

    private void initialize() {
        initializeName();
    }

    @Override public boolean exists() {
        return rootFile.exists();
    }

    @Override public void move(final File rootDst) throws IOException {
        // Guava moves to rootDst as the destination file itself, not into it as a folder.
        Files.move(rootFile, rootDst);
    }

    @Override public void copy(final File rootDst) throws IOException {
        // Copies the bytes into rootDst as the target file.
        Files.copy(rootFile, rootDst);
    }

    @Override public void rename(final String newName) throws IOException {
        // Keeps the current recognised extension. For example, renaming "a.capture_app" to "b"
        // targets "b.capture_app", and with no recognised extension the new name is used as given.
        String newNameExt = newName;
        final String ext = browseFileController.getExtension(getRootFolder());
        if (ext != null) {
            newNameExt += ext;
        }
        getRootFolder().renameTo(new File(getRootFolder().getParent(), newNameExt));
    }

    @Override public void delete() {
        rootFile.delete();
    }

    @Override public File getIllustrationFile() {
        return null;
    }

    @Override public File getRootFolder() {
        return rootFile;
    }

    @Override public String getAbsolutePath() {
        return rootFile.getAbsolutePath();
    }

    @Override public long lastModified() {
        return rootFile.lastModified();
    }

    // *****************
    // NAME
    // *****************

    private void initializeName() {
        // Register nom
        if (browseFileController != null) {
            // isValid returns true in this class, so the decorated-name branch is the one taken
            // unless a subclass overrides isValid.
            if (isValid()) {
                try {
                    // If getName fails because the data is invalid or corrupted, both names fall
                    // back to the undecorated one. Only the invalid-data case also reports the
                    // file named by the exception to markAsCorrupted, which does nothing here.
                    impactFileDataFileName = browseFileController.getName(getRootFolder());
                    impactFileDataFileNameWithoutDecoration = browseFileController.getNameWithoutDecoration(getRootFolder());
                }
                catch (HALInvalidDataException e) {
                    impactFileDataFileNameWithoutDecoration = browseFileController.getNameWithoutDecoration(getRootFolder());
                    impactFileDataFileName = impactFileDataFileNameWithoutDecoration;
                    markAsCorrupted(e.getFile());
                }
                catch (HALDataFileCorruptedException e) {
                    impactFileDataFileNameWithoutDecoration = browseFileController.getNameWithoutDecoration(getRootFolder());
                    impactFileDataFileName = impactFileDataFileNameWithoutDecoration;
                }
                return;
            }
            else {
                impactFileDataFileNameWithoutDecoration = browseFileController.getNameWithoutDecoration(getRootFolder());
            }
        }
        else {
            // Without a controller the raw file name is kept, extension included.
            impactFileDataFileNameWithoutDecoration = getRootFolder().getName();
        }
        // On these paths no decoration is computed, so both names are equal.
        impactFileDataFileName = impactFileDataFileNameWithoutDecoration;
    }


    @Override
    public String getName() {
        return impactFileDataFileName;
    }

    @Override
    public String getNameWithoutDecoration() {
        return impactFileDataFileNameWithoutDecoration;
    }


    @Override
    public IImpactDataFile save() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IImpactDataFile saveAs(final String filename) {
        throw new UnsupportedOperationException();
    }

    // *****************
    // INFORMATION VERSION
    // *****************

    @Override public boolean isValid() {
        // Does not check existence; exists() covers that.
        return true;
    }

    @Override public boolean isIncompatibleVersion() {
        // The controller works on rootFile as if it were a root folder, so its folder-based
        // answers apply to this file's path.
        return browseFileController.isIncompatibleVersion(rootFile);
    }

    @Override public ICompatibleVersionInfo getCompatibleCaptureVersionInfo() {
        return browseFileController.getCompatibleCaptureVersionInfo(rootFile);
    }

    @Override public boolean isIncompatibleAnalysisVersion() {
        return false;
    }

    @Override public boolean isLicenseAvailable(final ILicenseTools licenseTools) {
        return true;
    }

    @Override public boolean isIncompatiblePlatform(final EProductType oCaptureProduct) {
        return false;
    }

    @Override public String getFileVersion() {
        return browseFileController.getFileVersion(rootFile);
    }

    @Override public String getCreationSoftwareVersion() {
        throw new UnsupportedOperationException();
    }

    @Override public String getLastModificationSoftwareVersion() {
        throw new UnsupportedOperationException();
    }

    @Override public Date getCreationDate() {
        throw new UnsupportedOperationException();
    }

    @Override public Date getLastModificationDate() {
        throw new UnsupportedOperationException();
    }

    @Override public EnumFamilleAppType getFamilleAppType() {
        return browseFileController.getFamilleAppType(rootFile);
    }

    /**
     * This object's own isLicenseAvailable always answers true, but canBeLoaded asks the
     * controller, whose license check may differ.
     */
    @Override public boolean canBeLoaded(final ILicenseTools licenseTools) {
        return browseFileController.canBeLoaded(licenseTools, rootFile);
    }

    @Override public IBrowseFileController.EnumPositionExpected getPositionExpected() {
        // Position marker files are not consulted, so the file has no ordering hint.
        return IBrowseFileController.EnumPositionExpected.UNKNOWN;
    }

    @Override public int getPositionIndexExpected() {
        return 0;
    }

    // *****************
    // DEBUG
    // *****************

    @Override public boolean isDebugFile() {
        return false;
    }

    // *****************
    // BROWSE INTERFACE
    // *****************

    @Override public IBrowseFileController getBrowseFileController() {
        return browseFileController;
    }

    // *****************
    // CORRUPTION MANAGEMENT
    // *****************

    @Override public boolean isCorrupted() {
        return false;
    }

    /** A plain file keeps no corrupted flag, so isCorrupted stays false. */
    @Override public void markAsCorrupted(final File cause) {
    }

    @Override public void clearCorruptedFlag() {
        throw new UnsupportedOperationException();
    }

    // *****************
    // ENTRIES
    // *****************

    /** The data file itself. */
    @Override public IEntry getRootXmlEntry() {
        return new CaptureFileEntry(rootFile);
    }

    @Override public IEntry getIllustrationImageEntry() {
        // getIllustrationFile returns null here, so the entry wraps null.
        return new CaptureFileEntry(getIllustrationFile());
    }

    @Override public IEntry getDebugEntry() {
        throw new UnsupportedOperationException();
    }

    @Override public IEntry getPositionFirstEntry() {
        throw new UnsupportedOperationException();
    }

    @Override public List<String> getScreenshotNameList() {
        return Collections.emptyList();
    }

    @Override public IEntry getScreenshotSubEntry(final String name) {
        throw new UnsupportedOperationException();
    }

    @Override public boolean isOldFormatFile() {
        return false;
    }

    @Override public long getFileSize() {
        // Plain file length, whereas the controller's getFileSize measures a whole directory.
        return rootFile.length();
    }

    /** A file data file has no binary entries. */
    @Override public IEntry getBinaryEntry(final java.nio.file.Path relativePath) {
        throw new UnsupportedOperationException();
    }
}
