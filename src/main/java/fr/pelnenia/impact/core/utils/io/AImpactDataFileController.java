/*
 * Answers questions about a project data folder, or a zipped data file, without loading it: its
 * display name, version, dates, family, position hint, validity and whether it can be loaded. Most
 * answers come from fixed files inside the root folder. The root.xml file is read through
 * ModelImpactFileHelper for versions, dates and family, and the marker files config.debug,
 * config.first, config.last and config.pos set the name decoration and the ordering hint. Validity
 * rests on extension matching: getExtension feeds isValidExtension, which isValid,
 * getNameWithoutDecoration and getFileList build on. Version checks run getFileVersion, then
 * getFileVersionId, then isTooOld and isTooRecent, and these serve isIncompatibleVersion,
 * getCompatibleCaptureVersionInfo and canBeLoaded. Subclasses pass their extensions to the
 * constructor and may override the license, platform and corruption checks, which default to
 * accepting the file.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.m2m.capture.zip.CaptureZipConstants;
import fr.m2m.resources.CaptureZipFileEntry;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;
import fr.pelnenia.impact.util.VersionTools.VersionId;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Donne des informations sur la version du fichier et vérifie si
 * le fichier est chargeable, sans pour autant le charger en mémoire.
 */
public abstract class AImpactDataFileController implements IBrowseFileController {

    /** Nom de l'icone par défaut */
    private final static String ICON_FILENAME = "default_file.png";

    /** Nom du fichier root */
    private final static String ROOT_FILE = "root.xml";

    /** Préfixe des noms de fichier binaire */
    private static final String BINARY_FILE_PREFIX = "binaryFile_";

    /** Nom du fichier d'illustration */
    private static final String ILLUSTRATION_FILE = "illustration.png";

    /** Nom du fichier de debug */
    private final static String DEBUG_FILE = "config.debug";

    /** Nom du fichier de configuration indiquant que ce projet doit être affiché 1er */
    private final static String FIRST_POSITION_FILE = "config.first";

    /** Nom du fichier de configuration indiquant que ce projet doit être affiché dernier */
    private final static String LAST_POSITION_FILE = "config.last";

    /** Nom du fichier de configuration indiquant l'index attendu */
    private final static String POSITION_FILE = "config.pos";

    /**
     * Name of the screenshot report subfolder that getScreenshotReportFolder resolves inside the
     * root folder.
     */
    private final static String SCREENSHOT_REPORT_FOLDERNAME = "screenshot";

    /** Extension du fichier de persistance */
    private final String extension;

    /**
     * Extensions still recognised besides the default one; getExtensions joins them to it, and the
     * list is kept as passed in.
     */
    private final List<String> oldExtensions;

    /**
     * The first and last markers cancel each other: with both present, neither FIRST nor LAST is
     * returned and the config.pos check decides. For example, config.first plus config.last plus
     * config.pos gives INDEX, while config.first plus config.last alone gives UNKNOWN.
     */
    @Override
    public EnumPositionExpected getPositionExpected(final File rootFolder) {
        if (getPositionFirstFile(rootFolder).exists() && !getPositionLastFile(rootFolder).exists())
            return EnumPositionExpected.FIRST;
        if (getPositionLastFile(rootFolder).exists() && !getPositionFirstFile(rootFolder).exists())
            return EnumPositionExpected.LAST;
        if (getPositionFile(rootFolder).exists())
            return EnumPositionExpected.INDEX;
        return EnumPositionExpected.UNKNOWN;
    }

    @Override
    public int getPositionIndexExpected(final File rootFolder) {
        // Only the first line is parsed. An empty file gives readLine a null, and a null, a
        // non-numeric line or an I/O error throws, which is caught, so the result falls back to 0,
        // the same as when the file is missing.
        if (getPositionFile(rootFolder).exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(getPositionFile(rootFolder)))) {
                return Integer.parseInt(br.readLine());
            } catch (Throwable e) {
                // ignore
            }
        }
        return 0;
    }

    protected AImpactDataFileController(final String extension) {
        // Delegates with an empty old-extension list, so only the default extension is recognised.
        this(extension, Collections.emptyList());
    }

    protected AImpactDataFileController(final String extension, final List<String> oldExtensions) {
        this.extension = extension;
        this.oldExtensions = oldExtensions;
    }

    /**
     * @return Extension par défaut.
     */
    public String getDefaultExtension() {
        return this.extension;
    }

    /**
     * @return Liste des extentions pour ce type de fichier
     */
    public List<String> getExtensions() {
        // getExtension and isValidExtension test membership in this combined list.
        return CollectionUtil.join(Collections.singletonList(this.extension), oldExtensions);
    }

    @Override
    public String getExtension(final File file) {
        // The extension keeps its dot and is taken after the last dot, then lower-cased, so
        // matching ignores case. For example, "Demo.Capture_App" gives ".capture_app", and
        // "a.b.gekko_app~" gives ".gekko_app~". A name with no dot, or with a suffix not in the
        // list, gives null.
        if (file.getName().lastIndexOf(".") != -1) {
            String extension = file.getName().substring(file.getName().lastIndexOf("."));
            extension = extension.toLowerCase();
            if (getExtensions().contains(extension)) {
                return extension;
            }
        }
        return null;
    }

    @Override
    public String getIconName(File rootFolder) {
        return ICON_FILENAME;
    }

    @Override
    public String getName(final File rootFolder) {
        return getNameInternal(rootFolder);
    }

    @Override
    public String getName(final File file, final IFormatOptions options) {
        return getNameInternal(file);
    }

    /**
     * Adds " [DBG]" when config.debug exists in the folder; the application controller extends
     * this with its own " [TMP]" tag.
     */
    protected String getNameInternal(final File rootFolder) {
        String name = getNameWithoutDecoration(rootFolder);
        if (isDebugFile(rootFolder)) {
            name += " [DBG]";
        }
        return name;
    }

    /**
     * Retourne la version de capture du projet
     * @param rootFolder Répertoire du projet
     * @return <code>VersionId</code> du projet si la version est connue, <code>null</code> sinon
     */
    protected VersionId getFileVersionId(final File rootFolder) {
        // Turns the version string into an id only when one could be read, so callers treat null
        // as an unknown version.
        final String version = getFileVersion(rootFolder);
        if (version != null) {
            return VersionTools.getSoftwareVersionId(version);
        }
        return null;
    }

    @Override
    public String getFileVersion(final File rootFolder) {
        // Invalid roots have no version. The last-modification version is preferred, and the
        // creation version is used only when the former cannot be read.
        if (!isValid(rootFolder))
            return null;
        String softwareVersion = getLastModificationSoftwareVersion(rootFolder);
        if (softwareVersion == null)
            softwareVersion = getCreationSoftwareVersion(rootFolder);
        if (softwareVersion == null)
            return null;
        return softwareVersion;
    }

    /**
     * Compares numeric ids, so anything below the first compatible version is rejected.
     */
    protected boolean isTooOld(final VersionId fileVersionId) {
        return fileVersionId.getId() < VersionTools.getFirstCompatibleVersionId().getId();
    }

    /**
     * A file newer than the running software is still accepted when both share major and minor
     * numbers and both are release builds. For example, a later release build of the same
     * major.minor line passes, while a file from the next minor version, or a non-release build,
     * is too recent.
     */
    protected boolean isTooRecent(final VersionId fileVersionId) {
        final long softwareVersionId = CaptureReviewInformation.get().getCaptureSoftwareVersionId();
        if (fileVersionId.getId() <= softwareVersionId) {
            return false;
        }
        final VersionId swVId = VersionTools.createVersionId(softwareVersionId);
        final boolean isCompatible = fileVersionId.getMajor() == swVId.getMajor() && fileVersionId.getMinor() == swVId.getMinor()
                && fileVersionId.isRelease() && swVId.isRelease();
        return !isCompatible;
    }

    @Override
    public ICompatibleVersionInfo getCompatibleCaptureVersionInfo(final File rootFolder) {
        // An unknown version gives null, the same answer as a compatible one.
        final VersionId fileVersionId = getFileVersionId(rootFolder);
        if (fileVersionId == null)
            return null;
        return getCompatibleCaptureVersionInfo(fileVersionId);
    }

    /**
     * The same for a known file version.
     */
    ICompatibleVersionInfo getCompatibleCaptureVersionInfo(final VersionId fileVersionId) {
        // Too old is checked first. Less reports the first version with restricted compatibility,
        // GreaterOrEqual reports the file's own version, and null means no restriction.
        if (isTooOld(fileVersionId)) {
            return new ICompatibleVersionInfo() {
                @Override
                public ComparaisonType getComparaisonType() {
                    return ComparaisonType.Less;
                }

                @Override
                public String getVersionName() {
                    return VersionTools.getSoftwareVersionStr(VersionTools.getFirstCaptureVersionWithCompatibilityRestrictedId().getId());
                }
            };
        } else if (isTooRecent(fileVersionId)) {
            return new ICompatibleVersionInfo() {
                @Override
                public ComparaisonType getComparaisonType() {
                    return ComparaisonType.GreaterOrEqual;
                }

                @Override
                public String getVersionName() {
                    return VersionTools.getSoftwareVersionStr(fileVersionId.getId());
                }
            };
        }
        return null;
    }

    @Override
    public boolean isIncompatibleVersion(final File rootFolder) {
        // A file whose version cannot be read counts as compatible here.
        final VersionId fileVersionId = getFileVersionId(rootFolder);
        if (fileVersionId == null)
            return false;

        if (isTooOld(fileVersionId))
            return true;
        return isTooRecent(fileVersionId);
    }

    @Override
    public String getCreationSoftwareVersion(final File rootFolder) {
        // The four root.xml readers below follow the same rule: a missing root.xml or an
        // IOException while reading gives null instead of an exception.
        final File rootFile = getRootFile(rootFolder);
        if (rootFile == null || !rootFile.exists()) return null;
        try {
            return ModelImpactFileHelper.getSingleton().readApplicationCreationSoftwareVersion(rootFile);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getLastModificationSoftwareVersion(final File rootFolder) {
        final File rootFile = getRootFile(rootFolder);
        if (rootFile == null || !rootFile.exists()) return null;
        try {
            return ModelImpactFileHelper.getSingleton().readApplicationLastModificationSoftwareVersion(rootFile);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Date getCreationDate(final File rootFolder) {
        final File rootFile = getRootFile(rootFolder);
        if (rootFile == null || !rootFile.exists()) return null;
        try {
            return ModelImpactFileHelper.getSingleton().readApplicationCreationDate(rootFile);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Date getLastModificationDate(final File rootFolder) {
        final File rootFile = getRootFile(rootFolder);
        if (rootFile == null || !rootFile.exists()) return null;
        try {
            return ModelImpactFileHelper.getSingleton().readApplicationLastModificationDate(rootFile);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public EnumFamilleAppType getFamilleAppType(final File rootFolder) {
        final File rootFile = getRootFile(rootFolder);
        if (rootFile == null || !rootFile.exists()) return null;
        try {
            return ModelImpactFileHelper.getSingleton().readFamilleAppType(rootFile);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean isValid(final File rootFolder) {
        // The base class requires a directory. The application controller overrides this to also
        // accept a plain file with a matching extension.
        return rootFolder != null && rootFolder.exists() && rootFolder.isDirectory() && isValidExtension(rootFolder);
    }

    @Override
    public boolean canBeLoaded(final ILicenseTools licenseTools, final File file) {
        // The cheap checks run first: validity, then version, then license, which in the
        // application controller loads the model. A HALDataFileCorruptedException from any step
        // gives false, and other exceptions propagate.
        try {
            return isValid(file) && !isIncompatibleVersion(file) && isLicenseAvailable(licenseTools, file);
        } catch(HALDataFileCorruptedException e) {
            return false;
        }
    }

    @Override
    public File copy(final File file, final File dstDirectory) throws IOException {
        return copy(file, dstDirectory, false);
    }

    /**
     * The copy is named from the base name plus the source's own extension, so a project with an
     * old extension keeps it. With override set, an existing target (folder or zipped file) is removed first.
     */
    @Override
    public File copy(final File file, final File dstDirectory, final boolean override) throws IOException {
        // The disk check runs before the override deletion, so if it throws, the existing target
        // is left in place.
        checkFullDisk(file, dstDirectory);
        File fileDst = new File(dstDirectory, getNameWithoutDecoration(file) + getExtension(file));
        if(override && fileDst.exists()){
            ImpactIOUtils.deleteDirOrFile(fileDst);
        }

        ImpactIOUtils.copyDir(file, fileDst);
        return fileDst;
    }

    /**
     * Donne le nom du fichier sans l'extension
     * @param rootFolder Chemin d'accès du fichier
     * @return Nom du fichier sans l'extension
     */
    @Override
    public String getNameWithoutDecoration(final File rootFolder) {
        // Only a recognised extension is stripped, at the last dot. For example,
        // "Demo.capture_app" gives "Demo", "Demo.txt" stays whole, and ".capture_app" stays whole
        // because idx must be above 0.
        String name = rootFolder.getName();
        if (rootFolder != null && isValidExtension(rootFolder)) {
            final int idx = name.lastIndexOf('.');
            if (idx > 0)
                name = name.substring(0, idx);
        }
        return name;
    }

    @Override
    public boolean isDebugFile(final File rootFolder) {
        return getDebugFile(rootFolder).exists();
    }

    /**
     * These path builders only compose paths and never check that the file exists.
     */
    public File getRootFile(final File rootFolder) {
        return new File(rootFolder, ROOT_FILE);
    }

    public File getDebugFile(final File rootFolder) {
        return new File(rootFolder, DEBUG_FILE);
    }

    public File getPositionFirstFile(final File rootFolder) {
        return new File(rootFolder, FIRST_POSITION_FILE);
    }

    public File getPositionLastFile(final File rootFolder) {
        return new File(rootFolder, LAST_POSITION_FILE);
    }

    public File getPositionFile(final File rootFolder) {
        return new File(rootFolder, POSITION_FILE);
    }

    public File getIllustrationFile(final File rootFolder) {
        return new File(rootFolder, ILLUSTRATION_FILE);
    }

    public File[] getBinaryFiles(final File rootFolder) {
        // Matches files and folders alike by name prefix. listFiles gives null for a non-directory
        // or an I/O error, which becomes an empty array.
        final File[] list = rootFolder.listFiles(new FileFilter() {
            @Override public boolean accept(final File file) {
                return file.getName().startsWith(BINARY_FILE_PREFIX);
            }
        });
        return list != null ? list : new File[0];
    }

    public boolean isBinaryFile(final File file) {
        return file.getName().startsWith(BINARY_FILE_PREFIX);
    }

    /**
     * This holds because getExtension returns either a member of the list or null.
     */
    protected boolean isValidExtension(final File file) {
        return getExtensions().contains(getExtension(file));
    }

    /**
     * Null when the argument is not a directory, an empty list when it holds no valid data files.
     */
    @Override
    public List<File> getFileList(final File directory) {
        if (directory == null || !directory.isDirectory()) return null;
        final File[] files = directory.listFiles(new FileFilter() {
            @Override public boolean accept(File candidate) {
                // a plain file only where the controller takes zipped data files as valid
                return candidate.isDirectory() ? isValidExtension(candidate) : isValid(candidate);
            }
        });
        // A null from listFiles, for example an unreadable directory, also becomes an empty list.
        // Subfolders need only a matching extension, while plain files go through isValid, which
        // the base class refuses for non-directories.
        if (files == null || files.length == 0) return Collections.emptyList();
        return Arrays.asList(files);
    }

    @Override
    public long getFileSize(final File rootFolder) {
        return FileUtil.getDirectorySize(rootFolder);
    }

    @Override
    public boolean isBrowsable(final File file) {
        return false;   // par défaut, Les fichiers ne sont pas "entrables"
    }

    /**
     * Permissive default, which the application controller overrides by loading and checking the
     * model.
     */
    @Override
    public boolean isLicenseAvailable(final ILicenseTools licenseTools, final File file) {
        return true;
    }

    @Override
    public boolean isIncompatiblePlatform(EProductType oCaptureProduct, final File file) {
        return false;
    }

    @Override
    public boolean isCorrupt(final File file) {
        return false;
    }

    /**
     * The model (without binaries) of the data file: from its root.xml file, or from the root.xml
     * entry of a zipped data file.
     */
    protected Impact loadModel(final File rootFolder) throws IOException {
        // A zipped data file is read through its root.xml entry, with binary paths mapped to entry
        // names by AImpactDataFileEntry.toEntryName. A folder is read from its root.xml file. Both
        // paths use the cached loader that skips binaries.
        if (rootFolder.isFile()) {
            return ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(new IImpactModelEntry() {
                @Override
                public IEntry getRootXmlEntry() {
                    return new CaptureZipFileEntry(rootFolder, ROOT_FILE, CaptureZipConstants.zipConfig);
                }

                @Override
                public IEntry getBinaryEntry(final Path relativePath) {
                    return new CaptureZipFileEntry(rootFolder, AImpactDataFileEntry.toEntryName(relativePath), CaptureZipConstants.zipConfig);
                }
            });
        }
        return ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(getRootFile(rootFolder));
    }

    public File getScreenshotReportFolder(final File rootFolder) {
        return new File(rootFolder, SCREENSHOT_REPORT_FOLDERNAME);
    }

}
