/*
 * Represents a data file stored on disk as a folder, and asks a controller for everything about
 * its format: file paths, names, metadata, validity and size. Most results are cached in fields,
 * and those caches are refreshed by calling initialize after rootFolder changes. A save runs
 * preSave, then onSave, then postSave. preSave moves the current folder aside under a "~" name,
 * onSave recreates the folder and restores the illustration and flag files from the aside copy,
 * and postSave deletes that copy and clears the corrupted flag. The corrupted state is kept by
 * ImpactDataFileCorruptSupport, keyed by the folder, and move and rename carry it along inside a
 * WriteTransaction.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.m2m.capture.zip.CaptureZipConstants;
import fr.m2m.capture.zip.CaptureZipModel;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.hal.exceptions.HALInvalidDataException;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.io.FileUtils;

/**
 * A data file held as a folder, whose FO format options are passed to the controller when it works
 * out the displayed name.
 */
public abstract class AImpactDataFile<FO extends IFormatOptions> implements IImpactDataFile, IImpactModelEntry
{
       
        // constructor parameters
        private final AImpactDataFileController impactDataFileController;
        /**
         * The data file itself: a folder whose name carries the controller's extension. Move,
         * rename and conversion reassign it, and each then calls initialize.
         */
        private File rootFolder;
        private String impactDataFileName;
        private String impactDataFileNameWithoutDecoration;
        /**
         * These paths are resolved lazily from rootFolder by the controller. Null means not
         * resolved yet, and initialize resets them to null so the next getter resolves them
         * against the new folder.
         */
        private File rootFile;
        private File illustationFile;
        private File debugFile;
        private File positionFirstFile;
        private File positionLastFile;

        // pre-saved temporary variables
        protected File preSave_tmpRootFolder;

        // format options
        private final FO formatOptions;

        private String creationSoftwareVersion;
        private String lastModificationSoftwareVersion;
        private Date creationDate;
        private Date lastModificationDate;
        private IBrowseFileController.EnumPositionExpected positionExpected;

        /**
         * -1 means not asked yet. If the controller itself returns -1, the controller is asked
         * again on every call.
         */
        private int positionIndexExpected = -1;

        /**
         * -1 means unknown. getSize fetches the size whenever the value is -1 or lower, and
         * invalidateFileSystemInfo sets it back to -1.
         */
        private long size = -1;
        
   

        
   

        
   

        
   
     
        /**
         * The folder path is the parent folder plus the name with the default extension appended,
         * so parent "data", name "run1" and extension E give data/run1E.
         */
        protected AImpactDataFile(AImpactDataFileController impactDataFileController, String parentFolder, String name, FO formatOptions) {
                this(impactDataFileController, new File(parentFolder, name + impactDataFileController.getDefaultExtension()), formatOptions);
        }

        
   

        protected AImpactDataFile(AImpactDataFileController impactDataFileController, File impactDataFile, FO formatOptions) {
                this.impactDataFileController = impactDataFileController;
                // The given file is the data folder itself, not a file inside it.
                this.rootFolder = impactDataFile;
                this.formatOptions = formatOptions;
                // Must run after the controller and the format options are assigned, because
                // initializeName uses both.
                initialize();
        }
        
   

     @Override
    public void invalidateFileSystemInfo(){
        size = -1;
    }

    @Override
    public void invalidateLicenseInfo() {
        // Going back to UNKNOWN makes the next isLicenseAvailable call ask the controller again.
        licenseState = EThreeState.UNKNOWN;
    }

        /**
         * Clears the cached paths and versions and then recomputes the displayed name from the
         * current rootFolder.
         */
        private void initialize() {
                rootFile = null;
                illustationFile = null;
                debugFile = null;
                positionFirstFile = null;
                positionLastFile = null;
                creationSoftwareVersion = null;
                lastModificationSoftwareVersion = null;
                positionExpected = null;
                
                initializeName();
        }
       
        protected final FO getFormatOptions() {
          return formatOptions;
        }
        
        public AImpactDataFileController getImpactDataFileController() {
                return impactDataFileController;
        }
        
        public final File getRootFile() {
                // The value is resolved on first use and reused until initialize clears it.
                if(rootFile == null) {
                        rootFile = impactDataFileController.getRootFile(rootFolder);
                }
                return rootFile;
        }
        
        protected final File getDebugFile() {
                if(debugFile == null) {
                        debugFile = impactDataFileController.getDebugFile(rootFolder);
                }
                return debugFile;
        }
        
        protected final File getPositionFirstFile() {
                if(positionFirstFile == null) {
                        positionFirstFile = impactDataFileController.getPositionFirstFile(rootFolder);
                }
                return positionFirstFile;
        }
        protected final File getPositionLastFile() {
                if(positionLastFile == null) {
                        positionLastFile = impactDataFileController.getPositionLastFile(rootFolder);
                }
                return positionLastFile;
        }
        
        @Override
        public final File getIllustrationFile() {
                if(illustationFile == null) {
                        illustationFile = impactDataFileController.getIllustrationFile(rootFolder);
                }
                return illustationFile;
        }
        
        //<editor-fold defaultstate="collapsed" desc="Entries">
        /*
         * The entries of a folder data file are its files; each call gives a new entry on the
         * current file.
         */
        @Override
        public IEntry getRootXmlEntry() {
                // Each call builds a new CaptureFileEntry on the current root file.
                return new CaptureFileEntry(getRootFile());
        }

        /**
         * The file at the relative path inside the data folder.
         */
        @Override
        public IEntry getBinaryEntry(final Path relativePath) {
                // The relative path is resolved against the data folder, so "img/a.png" gives
                // rootFolder/img/a.png.
                return new CaptureFileEntry(getRootFolder().toPath().resolve(relativePath).toFile());
        }

        @Override
        public IEntry getIllustrationImageEntry() {
                return new CaptureFileEntry(getIllustrationFile());
        }

        @Override
        public IEntry getDebugEntry() {
                return new CaptureFileEntry(getDebugFile());
        }

        @Override
        public IEntry getPositionFirstEntry() {
                return new CaptureFileEntry(getPositionFirstFile());
        }

        /**
         * The screenshot of that name in the screenshot folder.
         */
        @Override
        public IEntry getScreenshotSubEntry(final String name) {
                // getScreenshotReportFolder throws UnsupportedOperationException in this class, so
                // this method and getScreenshotNameList work only when a subclass overrides it.
                return new CaptureFileEntry(new File(getScreenshotReportFolder(), name));
        }

        /**
         * The names of the files of the screenshot folder; none when it does not exist.
         */
        @Override
        public List<String> getScreenshotNameList() {
                return ImpactIOUtils.toNameList(getScreenshotReportFolder().listFiles());
        }

        /**
         * The folder data files are the former format.
         */
        @Override
        public boolean isOldFormatFile() {
                return true;
        }

        @Override
        public long getFileSize() {
                return getSize();
        }
        //</editor-fold>

        private void copyIllustrationFrom(File illustrationFile) throws IOException {
                // Called on the destination object: the source illustration overwrites any
                // illustration already in this folder.
                Files.copy(illustrationFile.toPath(), getIllustrationFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        
        @Override
        public final File getRootFolder() {
                return rootFolder;
        }

        @Override
        public final long lastModified() {
                return rootFolder.lastModified();
        }

        @Override
        public final String getAbsolutePath() {
                return rootFolder.getAbsolutePath();
        }

        private boolean isValidExtension(File file) {
                return impactDataFileController.getExtension(file)!=null;
        }
        
        private void initializeName() {
                // The controller is asked for the decorated name only when the folder has an
                // extension it recognises. Any other folder shows its undecorated name.
                if (rootFolder != null && isValidExtension(rootFolder)) {
                        try {
                                impactDataFileName = impactDataFileController.getName(getRootFolder(), formatOptions);
                        }
                        catch (HALInvalidDataException e) {
                                // Invalid data falls back to the undecorated name and flags the
                                // folder as corrupted, recording the file that failed. A
                                // HALDataFileCorruptedException falls back the same way but adds
                                // no flag.
                                impactDataFileName = getNameWithoutDecoration();
                                markAsCorrupted(e.getFile());
                        }
                        catch (HALDataFileCorruptedException e) {
                                impactDataFileName = getNameWithoutDecoration();
                        }

                } else {
                        impactDataFileName = getNameWithoutDecoration();
                }
        }

        @Override
        public final String getName() {
                return impactDataFileName;
        }
        
        @Override
        public final String getNameWithoutDecoration() {
           // The undecorated name is computed once and then reused.
           if(impactDataFileNameWithoutDecoration==null) {
              impactDataFileNameWithoutDecoration=impactDataFileController.getNameWithoutDecoration(getRootFolder());
           }
           return impactDataFileNameWithoutDecoration;
        }

        @Override
        public final boolean exists() {
                return rootFolder.exists();
        }

        @Override
        public void move(File rootDst) throws IOException {
                // The destination keeps the folder's own name, placed under rootDst.
                File dest = new File(rootDst, rootFolder.getName());
                // an atomic move replaces an existing file on some systems: a name taken by another
                // file is refused (a move onto itself, as into its own folder, does nothing)
                if (dest.exists() && !Files.isSameFile(dest.toPath(), rootFolder.toPath()))
                        throw new java.nio.file.FileAlreadyExistsException(dest.getPath());
                // commit is reached only when the atomic move succeeds. If Files.move throws, the
                // transaction is closed without commit and the exception propagates.
                try (WriteTransaction transaction = new WriteTransaction()) {
                        ImpactDataFileCorruptSupport.moveCorruptedFlag(rootFolder, dest, transaction);
                        Files.move(rootFolder.toPath(), dest.toPath(), StandardCopyOption.ATOMIC_MOVE);
                        transaction.commit();
                }
                // The new location is stored only after the move, and initialize then re-resolves
                // every cached path against it.
                rootFolder = dest;
                initialize();
        }

        @Override
        public void rename(String newName) throws IOException {
                // The new name is trimmed and gets the current extension back, so " run2 " for
                // folder run1E becomes run2E in the same parent. With no recognised extension, the
                // trimmed name is used as it is.
                String newNameExt = newName.trim();
                File rootFolder = getRootFolder();
                String ext = impactDataFileController.getExtension(rootFolder);
                if (ext != null) {
                        newNameExt = newNameExt + ext;
                }
                File dest = new File(rootFolder.getParent(), newNameExt);
                try(WriteTransaction transaction = new WriteTransaction()) {
                        ImpactDataFileCorruptSupport.moveCorruptedFlag(rootFolder, dest, transaction);
                        // renameTo reports failure by returning false, not by throwing, so the
                        // flag move is committed only when it returns true; it replaces an
                        // existing file on some systems: a taken name is refused
                        if (!dest.exists() && rootFolder.renameTo(dest)) {
                                transaction.commit();
                                this.rootFolder = dest;
                        }
                }
                // Runs whether or not the rename happened, so after a refused rename the caches
                // are recomputed for the unchanged folder.
                initialize();
        }

        @Override
        public void copy(File rootDst) throws IOException {
                // Copies the whole folder under rootDst with the same name. This object still
                // refers to the original.
                File fileDst = new File(rootDst, rootFolder.getName());
                ImpactIOUtils.copyDir(rootFolder, fileDst);
        }

        @Override
        public void delete() {
                // A failed deletion is printed and not rethrown, and in that case initialize is
                // skipped.
                try {
                        ImpactIOUtils.deleteDirectory(rootFolder);
                        initialize();
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }
        
        /**
         * The factory saveAs uses for its destination. It may return a data file that is not an
         * AImpactDataFile, which saveAs then fills only through its entries.
         */
        protected abstract IImpactDataFile createImpactDataFile(File rootFolder) throws IOException;
        
        @Override
        public boolean isDebugFile() {
                return getDebugFile().exists();
        }

        // moves the current folder aside so that onSave can restore its flag files
        protected void preSave() throws IOException {
                        // For folder run1E the aside copy is run1E~ in the same parent. Any
                        // leftover from an earlier save is deleted first.
                        preSave_tmpRootFolder = new File(rootFolder.getParentFile(), rootFolder.getName()+"~");
                        if(preSave_tmpRootFolder.exists()) {
                                FileUtils.deleteDirectory(preSave_tmpRootFolder);
                        }
                        // A data file that does not exist yet is not moved, so onSave finds
                        // nothing to restore.
                        if(exists()) {
                                Files.move(rootFolder.toPath(), preSave_tmpRootFolder.toPath());
                        }
        }

        /**
         * Recreates the data folder and carries the illustration and the three flag files over
         * from the copy that preSave moved aside.
         */
        protected void onSave() throws IOException {
                if(!rootFolder.exists()) {
                        rootFolder.mkdir();
                }
                if(preSave_tmpRootFolder!=null) {
                        // restore illustration file
                        File illustrationFile = impactDataFileController.getIllustrationFile(preSave_tmpRootFolder);
                        if (illustrationFile.exists()) {
                                // The illustration is moved rather than copied, because the aside
                                // folder is deleted in postSave.
                                Files.move(illustrationFile.toPath(), getIllustrationFile().toPath());
                        }
                        // restore debug flag file
                        File debugFile = impactDataFileController.getDebugFile(preSave_tmpRootFolder);
                        if (debugFile.exists()) {
                                // Only the presence of the flag matters, so an empty file is
                                // created in place of a copy.
                                getDebugFile().createNewFile();
                        }
                        File positionFirstFile = impactDataFileController.getPositionFirstFile(preSave_tmpRootFolder);
                        if (positionFirstFile.exists()) {
                                getPositionFirstFile().createNewFile();
                        }
                        File positionLastFile = impactDataFileController.getPositionLastFile(preSave_tmpRootFolder);
                        if(positionLastFile.exists()) {
                                getPositionLastFile().createNewFile();
                        }
                }
        }
        
        protected void postSave() throws IOException {
                        // If onSave threw, save stops before this point and the aside folder and
                        // preSave_tmpRootFolder stay in place.
                        if((preSave_tmpRootFolder!=null) && preSave_tmpRootFolder.exists()) {
                                FileUtils.deleteDirectory(preSave_tmpRootFolder);
                        }
                        preSave_tmpRootFolder = null;
                        
                        // The folder has just been rewritten, so any corrupted flag on it is
                        // dropped.
                        clearCorruptedFlag();
        }
        
        protected File getPreSaveTmpRootFolder() {
                return preSave_tmpRootFolder;
        }
        
        @Override
        public final IImpactDataFile save() throws IOException {
                        // The order is required: onSave relies on the aside folder that preSave
                        // created, and postSave deletes it.
                        preSave();
                        onSave();
                        postSave();
                        final IImpactDataFile impactDataFileDst = getImpactDataFileDst();
                        // A subclass that converts on save returns the new data file here, and the
                        // caller should use it in place of this one.
                        return impactDataFileDst != null ? impactDataFileDst : this;
        }

        /**
         * The data file a save writes in place of this one, when saving converts it to another
         * format; null when it saves in place.
         */
        protected IImpactDataFile getImpactDataFileDst() {
                return null;
        }

        protected void preSaveAs(AImpactDataFile<?> impactDataFileDst) throws IOException {
        }

        /**
         * Only the illustration and the debug flag are copied to the destination. The position
         * flags are not carried over by this method.
         */
        protected void onSaveAs(AImpactDataFile<?> impactDataFileDst) throws IOException {
                if(!impactDataFileDst.getRootFolder().exists()) {
                  impactDataFileDst.getRootFolder().mkdir();
                }
                // copy illustration file
                if (getIllustrationFile().exists()) {
                        // The copy is made through the destination object, so it lands at the
                        // destination's own illustration path.
                        impactDataFileDst.copyIllustrationFrom(getIllustrationFile());
                }

                // copy debug flag file
                if (getDebugFile().exists()) {
                        ImpactIOUtils.copyFile(getDebugFile(), impactDataFileDst.getRootFolder());
                }
        }
        
        protected void postSaveAs(AImpactDataFile<?> impactDataFileDst) throws IOException {
        }

        /**
         * Save as into a data file of another format: the illustration and the debug flag are
         * carried over through their entries.
         */
        protected void onSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
                ImpactIOUtils.copyStreamIfExists(getIllustrationImageEntry(), impactDataFileDst.getIllustrationImageEntry());
                ImpactIOUtils.copyStreamIfExists(getDebugEntry(), impactDataFileDst.getDebugEntry());
        }
        
        /**
         * Save as other file.
         * Saving to the current path performs a plain save.
         */
        
   

        @Override
        public final IImpactDataFile saveAs(String filename) throws IOException {
                File rootFolderDst = new File(filename);
                // Paths are compared ignoring case, and only when the current folder exists. A
                // match saves in place and returns this object.
                if(rootFolder.exists() &&
                  rootFolder.getAbsolutePath().equalsIgnoreCase(rootFolderDst.getAbsolutePath()))
                {
                  save();
                  return this;
                }
                
                final IImpactDataFile createdDst = createImpactDataFile(rootFolderDst);
                // A destination of another format gets only the illustration and the debug flag
                // through its entries; the preSaveAs and postSaveAs hooks do not run for it.
                if (!(createdDst instanceof AImpactDataFile<?>)) {
                        // another format, prepared by createImpactDataFile: written through its entries
                        onSaveAs(createdDst);
                        return createdDst;
                }
                AImpactDataFile<?> impactDataFileDst = (AImpactDataFile<?>) createdDst;
                
                preSaveAs(impactDataFileDst);
                
                // Runs after preSaveAs, so an existing folder at the destination is deleted before
                // onSaveAs writes it.
                if(impactDataFileDst.getRootFolder().exists()) {
                  FileUtils.deleteDirectory(impactDataFileDst.getRootFolder());
                }
                
                onSaveAs(impactDataFileDst);
                
                postSaveAs(impactDataFileDst);
                
                String dst= impactDataFileDst.getAbsolutePath();
                // Both absolute paths are cut at their last dot. For example, /d/run1.a and
                // /d/run1.b both give /d/run1, and the source is then deleted because the save
                // only changed the extension.
                dst = dst.substring(0, dst.lastIndexOf("."));
                String src= rootFolder.getAbsolutePath();
                src = src.substring(0, src.lastIndexOf("."));
                // delete current file when only the extension differs
                if(dst.equalsIgnoreCase(src))
                {
                        delete();
                }
                
                
                return impactDataFileDst;
        } 

        @Override
        public final boolean isValid() {
                // The controller given to the constructor also serves as the browse controller for
                // these metadata and validity queries.
                return getBrowseFileController().isValid(getRootFolder());
        }

        @Override
        public final boolean isIncompatibleVersion() {
                return getBrowseFileController().isIncompatibleVersion(getRootFolder());
        }

        @Override
        public ICompatibleVersionInfo getCompatibleCaptureVersionInfo() {
                return getBrowseFileController().getCompatibleCaptureVersionInfo(getRootFolder());
        }

        @Override
        public boolean isIncompatibleAnalysisVersion() {
                return false;
        }

        
   

        /**
         * A three-state cache of the license answer: UNKNOWN means the controller has not been
         * asked since the last invalidation.
         */
        private EThreeState licenseState = EThreeState.UNKNOWN;

         @Override
         public boolean isLicenseAvailable(ILicenseTools licenseTools) {
                // A corrupted file reports no license, without asking the controller and without
                // caching an answer.
                if (isCorrupted()) {
                        return false;
                }

                if (licenseState == EThreeState.UNKNOWN) {
                        try {
                                if(getBrowseFileController().isLicenseAvailable(licenseTools, getRootFolder())) {
                                        licenseState = EThreeState.OK;
                                } else {
                                        licenseState = EThreeState.KO;
                                }
                        } catch (HALInvalidDataException ie) {
                                // Invalid data flags the folder and is rethrown, leaving
                                // licenseState at UNKNOWN.
                                ie.printStackTrace();
                                markAsCorrupted(ie.getFile());
                                throw ie;
                        }
                }
                return licenseState == EThreeState.OK;

         }

        @Override
        public boolean isIncompatiblePlatform(EProductType captureProduct) {
                // A corrupted folder, or any of the caught failures, reports the platform as
                // compatible. Only invalid data also adds a corrupted flag.
                if (isCorrupted()) {
                        return false;
                }
                try {
                        return getBrowseFileController().isIncompatiblePlatform(captureProduct,getRootFolder());
                }
                catch (HALInvalidDataException e) {
                        markAsCorrupted(e.getFile());
                        return false;
                }
                catch (HALDataFileCorruptedException | HALFileAccessException e) {
                        return false;
                }
        }

        @Override
        public String getFileVersion() {
                return getBrowseFileController().getFileVersion(getRootFolder());
        }

        @Override
        public final String getCreationSoftwareVersion() {
                return getBrowseFileController().getCreationSoftwareVersion(getRootFolder());
        }

        

        @Override
        public final Date getCreationDate() {
                return getBrowseFileController().getCreationDate(getRootFolder());
        }

        @Override
        public final Date getLastModificationDate() {
                return getBrowseFileController().getLastModificationDate(getRootFolder());
        }
        
        @Override
        public final EnumFamilleAppType getFamilleAppType() {
                return getBrowseFileController().getFamilleAppType(getRootFolder());
        }

        @Override
        public final String getLastModificationSoftwareVersion() {
                return getBrowseFileController().getLastModificationSoftwareVersion(getRootFolder());
        }

        @Override
        public boolean canBeLoaded(ILicenseTools licenseTools) {
                // The controller is not asked at all when the folder is corrupted.
                return !isCorrupted() && getBrowseFileController().canBeLoaded(licenseTools, getRootFolder());
        }

        @Override
        public final IBrowseFileController.EnumPositionExpected getPositionExpected() {
                // Cached after the first call. A null result from the controller means it is asked
                // again next time.
                if (positionExpected == null) {
                        positionExpected = getBrowseFileController().getPositionExpected(getRootFolder());
                }
                return positionExpected;
        }

        @Override
        public int getPositionIndexExpected() {
                // -1 means not yet read.
                if (positionIndexExpected == -1) {
                        positionIndexExpected = getBrowseFileController().getPositionIndexExpected(getRootFolder());
                }
                return positionIndexExpected;
        }

        @Override
        public final IBrowseFileController getBrowseFileController() {
                return impactDataFileController;
        }

        @Override
        public void markAsCorrupted(File cause) {
                ImpactDataFileCorruptSupport.markAsCorrupted(rootFolder, cause);
        }

        @Override
        public final boolean isCorrupted() {
                // The flag kept by ImpactDataFileCorruptSupport is checked first. When it does not
                // say CORRUPTED, the controller's own check decides.
                if (ImpactDataFileCorruptSupport.isCorrupted(rootFolder) == ImpactDataFileCorruptSupport.EFileStatus.CORRUPTED) {
                        return true;
                }
                return getBrowseFileController().isCorrupt(getRootFolder());
        }

        @Override
        public final void clearCorruptedFlag() {
                ImpactDataFileCorruptSupport.clearCorruptedFlag(rootFolder);
        }

        public List<Path> getCorruptedPaths() {
                return ImpactDataFileCorruptSupport.getCorruptedPaths(rootFolder);
        }

        public final long getSize() {
          // Any value of -1 or lower triggers a new query, so a reset by invalidateFileSystemInfo
          // is picked up here.
          if(size <= -1) {
            size = impactDataFileController.getFileSize(getRootFolder());
          }
          return size;
        }
        

        protected enum EThreeState {
                OK,
                KO,
                UNKNOWN
        }

        ;


        public File getScreenshotReportFolder() {
                // Subclasses that have a screenshot folder override this method. The screenshot
                // entry and name list depend on it.
                throw new UnsupportedOperationException();
        }

        /**
         * Converts this data folder into a zipped data file of the same name with the current
         * extension: every file of the folder becomes the entry of the same relative path, then the
         * folder is deleted.
         *
         * @throws CaptureConvertFileExistException when another file already stands at that name
         *                                          and overwriting is not allowed
         */
        public void convertImpactDataFile(boolean isOverWrite) throws IOException {
                // The target is the undecorated name plus the default extension in the same
                // parent. When the folder already has that name, target equals rootFolder and
                // nothing is deleted here.
                final File target = new File(rootFolder.getParentFile(), getNameWithoutDecoration() + impactDataFileController.getDefaultExtension());
                if (target.exists() && !target.equals(rootFolder)) {
                        if (!isOverWrite) {
                                throw new CaptureConvertFileExistException(target);
                        }
                        ImpactIOUtils.deleteDirOrFile(target);
                }
                // The archive is written beside the folder as run1E.zip~ for folder run1E, and a
                // stale one from an earlier attempt is removed first.
                final File zipFile = new File(rootFolder.getParentFile(), rootFolder.getName() + ".zip~");
                Files.deleteIfExists(zipFile.toPath());
                boolean zipWritten = false;
                try {
                        CaptureZipModel.writeFolder(rootFolder, zipFile, CaptureZipConstants.zipConfig);
                        zipWritten = true;
                        // The folder must be gone before the move, because the target may be the
                        // folder's own path.
                        ImpactIOUtils.deleteDirectory(rootFolder);
                        Files.move(zipFile.toPath(), target.toPath());
                } finally {
                        // once written, the archive is kept: it may be the only copy of the data
                        if (!zipWritten) {
                                Files.deleteIfExists(zipFile.toPath());
                        }
                }
                // Cleared while rootFolder still names the folder, because the flag is keyed by
                // that folder.
                clearCorruptedFlag();
                rootFolder = target;
                // From here on the object stands for the zipped file, and its cached paths and
                // name are recomputed for it.
                initialize();
        }
}
