package fr.pelnenia.impact.core.utils.io;

import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.zip.CaptureZipConstants;
import fr.m2m.capture.zip.CaptureZipModel;
import fr.m2m.capture.zip.CaptureZipParameters;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.resources.CaptureZipFileEntry;
import fr.m2m.resources.IEntry;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.List;

/**
 * A data file in the zipped format: one zip file whose entries are the files of the former data
 * folder, under the same names (root.xml, illustration.png, binaryFile_..., screenshot/...).
 * Saving moves the former file aside (preSave), writes a new one and brings back from the former
 * one what a save keeps (onSave), then deletes it (postSave).
 */
public abstract class AImpactDataFileEntry implements IImpactDataFile {

	private File impactDataFile;
	private final IFormatOptions formatOptions;
	private String impactDataFileName;
	private String impactDataFileNameWithoutDecoration;
	/**
	 * -1 means not read yet; getFileSize fills it and invalidateFileSystemInfo or initialize
	 * resets it.
	 */
	private long size = -1;
	/**
	 * Cached answer of the controller; UNKNOWN makes isLicenseAvailable ask again.
	 */
	private AImpactDataFile.EThreeState licenseState = AImpactDataFile.EThreeState.UNKNOWN;

	/** The former file, moved aside while saving. */
	protected File preSaveTmpFile;
	/** The data file on the former file while saving; made by getPreSaveTmpDataFileEntry. */
	protected IImpactDataFile preSaveTmpDataFileEntry;

	protected AImpactDataFileEntry(File file) {
		this(file, null);
	}

	protected AImpactDataFileEntry(File file, IFormatOptions formatOptions) {
		this.impactDataFile = file;
		this.formatOptions = formatOptions;
	}

	/** The data file (of the same kind) on the former file moved aside by preSave. */
	protected abstract IImpactDataFile getPreSaveTmpDataFileEntry();

	protected abstract IImpactDataFile createImpactDataFile(File file) throws IOException;

	@Override
	public abstract IBrowseFileController getBrowseFileController();

	protected final AImpactDataFileController getController() {
		return (AImpactDataFileController) getBrowseFileController();
	}

	protected final IFormatOptions getFormatOptions() {
		return formatOptions;
	}

	/** The zip file. */
	public final File getImpactDataFile() {
		return impactDataFile;
	}

	public CaptureZipParameters getCaptureZipParameters() {
		return CaptureZipConstants.zipConfig;
	}

	//<editor-fold defaultstate="collapsed" desc="Entries">
	/** The entry of that name (a path with '/' separators) in the zip file. */
	protected final IEntry getEntry(String entryName) {
		return new CaptureZipFileEntry(impactDataFile, entryName, getCaptureZipParameters());
	}

	/** The entry standing where the file stands in the folder layout of the data file. */
	protected final IEntry getEntry(File fileInFolderLayout) {
		// The controller gives paths as if the zip file were a folder, so relativizing against the
		// zip file gives the entry path, e.g. "data.zip/root.xml" gives "root.xml". Both paths
		// must be of the same kind, absolute or relative, or relativize throws.
		return getEntry(toEntryName(impactDataFile.toPath().relativize(fileInFolderLayout.toPath())));
	}

	/** The entry name of a path relative to the data file: its names joined by '/'. */
	static String toEntryName(Path relativePath) {
		// Joins with '/' whatever the platform separator, e.g. "screenshot\a.png" on Windows gives
		// "screenshot/a.png".
		final StringBuilder name = new StringBuilder();
		for (Path part : relativePath) {
			if (name.length() > 0)
				name.append('/');
			name.append(part.toString());
		}
		return name.toString();
	}

	/** The names of the entries of the zip file; none when it does not exist. */
	protected final List<String> getEntryNames() throws IOException {
		return CaptureZipModel.read(impactDataFile, getCaptureZipParameters()).getEntryNames();
	}

	@Override
	public IEntry getRootXmlEntry() {
		return getEntry(getController().getRootFile(impactDataFile));
	}

	@Override
	public IEntry getBinaryEntry(Path relativePath) {
		return getEntry(toEntryName(relativePath));
	}

	public IEntry getIllustrationImageEntry() {
		return getEntry(getController().getIllustrationFile(impactDataFile));
	}

	public IEntry getDebugEntry() {
		return getEntry(getController().getDebugFile(impactDataFile));
	}

	public IEntry getPositionFirstEntry() {
		return getEntry(getController().getPositionFirstFile(impactDataFile));
	}

	public IEntry getPositionLastEntry() {
		return getEntry(getController().getPositionLastFile(impactDataFile));
	}

	public IEntry getPositionEntry() {
		return getEntry(getController().getPositionFile(impactDataFile));
	}

	protected final String getScreenshotFolderName() {
		// Computed the same way as getEntry(File), so it matches the prefix of the screenshot
		// entry names.
		return toEntryName(impactDataFile.toPath().relativize(getController().getScreenshotReportFolder(impactDataFile).toPath()));
	}

	public IEntry getScreenshotSubEntry(String name) {
		return getEntry(getScreenshotFolderName() + "/" + name);
	}

	/** The names of the entries of the screenshot folder; none when the file cannot be read. */
	public List<String> getScreenshotNameList() {
		try {
			return CaptureZipModel.read(impactDataFile, getCaptureZipParameters()).getChildNames(getScreenshotFolderName());
		} catch (IOException e) {
			return List.of();
		}
	}

	/** The place of the illustration in the folder layout; no such file exists, read its entry. */
	@Override
	public File getIllustrationFile() {
		return getController().getIllustrationFile(impactDataFile);
	}

	public File getScreenshotReportFolder() {
		return getController().getScreenshotReportFolder(impactDataFile);
	}

	@Override
	public boolean isOldFormatFile() {
		return false;
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="File">
	@Override
	public boolean exists() {
		return impactDataFile.exists();
	}

	@Override
	public File getRootFolder() {
		return impactDataFile;
	}

	@Override
	public String getAbsolutePath() {
		return impactDataFile.getAbsolutePath();
	}

	@Override
	public long lastModified() {
		return impactDataFile.lastModified();
	}

	@Override
	public void move(File rootDst) throws IOException {
		final File dest = new File(rootDst, impactDataFile.getName());
		// The commit is reached only after the move succeeds; a failing move leaves the
		// transaction uncommitted and the field unchanged.
		try (WriteTransaction transaction = new WriteTransaction()) {
			ImpactDataFileCorruptSupport.moveCorruptedFlag(impactDataFile, dest, transaction);
			// ATOMIC_MOVE throws rather than copying when the move cannot be atomic, e.g. to
			// another file store.
			Files.move(impactDataFile.toPath(), dest.toPath(), StandardCopyOption.ATOMIC_MOVE);
			transaction.commit();
		}
		impactDataFile = dest;
		// The cached names and size come from the old path.
		initialize();
	}

	@Override
	public void copy(File rootDst) throws IOException {
		ImpactIOUtils.copyFile(impactDataFile, new File(rootDst, impactDataFile.getName()));
	}

	@Override
	public void rename(String newName) throws IOException {
		// The extension is appended as given by the controller, so the new name must not carry it.
		String newNameExt = newName.trim();
		final String ext = getBrowseFileController().getExtension(impactDataFile);
		if (ext != null) {
			newNameExt = newNameExt + ext;
		}
		final File dest = new File(impactDataFile.getParent(), newNameExt);
		try (WriteTransaction transaction = new WriteTransaction()) {
			ImpactDataFileCorruptSupport.moveCorruptedFlag(impactDataFile, dest, transaction);
			// renameTo replaces an existing file on some systems: a taken name is refused
			if (!dest.exists() && impactDataFile.renameTo(dest)) {
				transaction.commit();
				impactDataFile = dest;
			}
		}
		// Runs whether or not the rename happened.
		initialize();
	}

	/** If deletion fails the error is only printed. */
	@Override
	public void delete() {
		try {
			Files.deleteIfExists(impactDataFile.toPath());
			// Caches are cleared only when the delete did not throw.
			initialize();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initialize() {
		impactDataFileName = null;
		impactDataFileNameWithoutDecoration = null;
		size = -1;
	}

	@Override
	public void invalidateFileSystemInfo() {
		size = -1;
	}

	@Override
	public void invalidateLicenseInfo() {
		licenseState = AImpactDataFile.EThreeState.UNKNOWN;
	}

	@Override
	public long getFileSize() {
		// Caches File.length, which gives 0 for a missing file; that 0 stays until invalidated.
		if (size <= -1) {
			size = impactDataFile.length();
		}
		return size;
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Name">
	/**
	 * The undecorated name, with " [DBG]" for a debug data file; invalid data flags the file as
	 * corrupted and gives the undecorated name.
	 */
	@Override
	public String getName() {
		// The fallback name is cached too, until initialize runs.
		if (impactDataFileName == null) {
			try {
				impactDataFileName = getDecoratedName();
			} catch (HALInvalidDataException e) {
				impactDataFileName = getNameWithoutDecoration();
				markAsCorrupted(e.getFile());
			} catch (HALDataFileCorruptedException e) {
				// Here the file is not flagged again.
				impactDataFileName = getNameWithoutDecoration();
			}
		}
		return impactDataFileName;
	}

	protected String getDecoratedName() {
		String name = getNameWithoutDecoration();
		if (isDebugFile()) {
			name += " [DBG]";
		}
		return name;
	}

	@Override
	public String getNameWithoutDecoration() {
		if (impactDataFileNameWithoutDecoration == null) {
			impactDataFileNameWithoutDecoration = getBrowseFileController().getNameWithoutDecoration(impactDataFile);
		}
		return impactDataFileNameWithoutDecoration;
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Save">
	/** Moves the current file aside, so that onSave can bring back what a save keeps. */
	protected void preSave() throws IOException {
		// Same folder, so the move stays a rename, e.g. "a.zip" to "a.zip~".
		preSaveTmpFile = new File(impactDataFile.getParentFile(), impactDataFile.getName() + "~");
		preSaveTmpDataFileEntry = null;
		// Removes a leftover of an earlier failed save.
		Files.deleteIfExists(preSaveTmpFile.toPath());
		// A file never saved has no former file; preSaveTmpFile stays set but onSave checks that
		// it exists.
		if (exists()) {
			Files.move(impactDataFile.toPath(), preSaveTmpFile.toPath());
		}
	}

	/** Brings back the illustration and the debug and position flags from the former file. */
	protected void onSave() throws IOException {
		if (preSaveTmpFile != null && preSaveTmpFile.exists()) {
			// Subclasses must return an AImpactDataFileEntry here or the cast fails.
			final AImpactDataFileEntry former = (AImpactDataFileEntry) getPreSaveTmpDataFileEntry();
			ImpactIOUtils.copyStreamIfExists(former.getIllustrationImageEntry(), getIllustrationImageEntry());
			ImpactIOUtils.copyStreamIfExists(former.getDebugEntry(), getDebugEntry());
			ImpactIOUtils.copyStreamIfExists(former.getPositionFirstEntry(), getPositionFirstEntry());
			ImpactIOUtils.copyStreamIfExists(former.getPositionLastEntry(), getPositionLastEntry());
			ImpactIOUtils.copyStreamIfExists(former.getPositionEntry(), getPositionEntry());
		}
	}

	/** Deletes the former file; a fresh save also clears any corrupted flag. */
	protected void postSave() throws IOException {
		if (preSaveTmpFile != null) {
			Files.deleteIfExists(preSaveTmpFile.toPath());
		}
		preSaveTmpFile = null;
		preSaveTmpDataFileEntry = null;
		initialize();
		// Runs last, after the former file is gone and the caches are cleared.
		clearCorruptedFlag();
	}

	@Override
	public final IImpactDataFile save() throws IOException {
		preSave();
		try {
			onSave();
		} catch (IOException | RuntimeException e) {
			// Only when the former file is still aside; REPLACE_EXISTING drops the partly written
			// new file.
			if (preSaveTmpFile != null && preSaveTmpFile.exists()) {
				try {
					Files.move(preSaveTmpFile.toPath(), impactDataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException restoreError) {
					// A failed restore is attached to the first error, which is still thrown.
					e.addSuppressed(restoreError);
				}
			}
			throw e;
		}
		// Reached only when onSave succeeded; until then the former file is kept so it can be
		// restored.
		postSave();
		return this;
	}

	protected void preSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
	}

	/** Carries the illustration and the debug flag over to the destination. */
	protected void onSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
		ImpactIOUtils.copyStreamIfExists(getIllustrationImageEntry(), impactDataFileDst.getIllustrationImageEntry());
		ImpactIOUtils.copyStreamIfExists(getDebugEntry(), impactDataFileDst.getDebugEntry());
	}

	protected void postSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
	}

	/**
	 * Saving to the current path performs a plain save; a destination that only differs by its
	 * extension replaces the current file, which is then deleted.
	 */
	@Override
	public final IImpactDataFile saveAs(String filename) throws IOException {
		final File fileDst = new File(filename);
		// Compared ignoring case, e.g. "C:\d\A.zip" and "c:\d\a.ZIP" save in place; only when the
		// current file exists.
		if (impactDataFile.exists() && impactDataFile.getAbsolutePath().equalsIgnoreCase(fileDst.getAbsolutePath())) {
			return save();
		}
		final IImpactDataFile impactDataFileDst = createImpactDataFile(fileDst);
		preSaveAs(impactDataFileDst);
		// The destination is cleared before onSaveAs writes into it, so no entry of an older file
		// there survives.
		ImpactIOUtils.deleteDirOrFile(impactDataFileDst.getRootFolder());
		onSaveAs(impactDataFileDst);
		postSaveAs(impactDataFileDst);

		String dst = impactDataFileDst.getAbsolutePath();
		// Both paths need a '.', since lastIndexOf gives -1 otherwise and substring throws. E.g.
		// "/d/a.old" and "/d/a.zip" both give "/d/a", so the source is deleted.
		dst = dst.substring(0, dst.lastIndexOf('.'));
		String src = impactDataFile.getAbsolutePath();
		src = src.substring(0, src.lastIndexOf('.'));
		if (dst.equalsIgnoreCase(src)) {
			delete();
		}
		return impactDataFileDst;
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Information">
	protected List<String> getExtensions() {
		return getController().getExtensions();
	}

	/** A zip file whose name carries one of the extensions of its kind. */
	@Override
	public boolean isValid() {
		// isFile is false for a folder, so an old folder data file is never valid here.
		return impactDataFile.isFile() && getExtensions().contains(getBrowseFileController().getExtension(impactDataFile));
	}

	/** A valid data file without its model. */
	protected boolean isCorrupt() {
		return isValid() && !getRootXmlEntry().exists();
	}

	protected boolean isIncompatiblePlatformEntry(EProductType captureProduct) {
		return false;
	}

	@Override
	public String getFileVersion() {
		if (!isValid())
			return null;
		final String version = getLastModificationSoftwareVersion();
		// The last modification version wins; the creation version is only the fallback.
		return version != null ? version : getCreationSoftwareVersion();
	}

	private VersionTools.VersionId getFileVersionId() {
		final String version = getFileVersion();
		return version != null ? VersionTools.getSoftwareVersionId(version) : null;
	}

	/** An unknown version counts as compatible. */
	@Override
	public boolean isIncompatibleVersion() {
		final VersionTools.VersionId fileVersionId = getFileVersionId();
		// A file with no readable version is never refused here.
		return fileVersionId != null && (getController().isTooOld(fileVersionId) || getController().isTooRecent(fileVersionId));
	}

	@Override
	public ICompatibleVersionInfo getCompatibleCaptureVersionInfo() {
		final VersionTools.VersionId fileVersionId = getFileVersionId();
		return fileVersionId != null ? getController().getCompatibleCaptureVersionInfo(fileVersionId) : null;
	}

	@Override
	public boolean isIncompatibleAnalysisVersion() {
		return false;
	}

	/** These readers give null when the model is missing or cannot be read. */
	@Override
	public String getCreationSoftwareVersion() {
		// Checked first so a missing model gives null without reading.
		if (!getRootXmlEntry().exists()) return null;
		try {
			return ModelImpactFileHelper.getSingleton().readApplicationCreationSoftwareVersion(this);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public String getLastModificationSoftwareVersion() {
		if (!getRootXmlEntry().exists()) return null;
		try {
			return ModelImpactFileHelper.getSingleton().readApplicationLastModificationSoftwareVersion(this);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public Date getCreationDate() {
		if (!getRootXmlEntry().exists()) return null;
		try {
			return ModelImpactFileHelper.getSingleton().readApplicationCreationDate(this);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public Date getLastModificationDate() {
		if (!getRootXmlEntry().exists()) return null;
		try {
			return ModelImpactFileHelper.getSingleton().readApplicationLastModificationDate(this);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public EnumFamilleAppType getFamilleAppType() {
		if (!getRootXmlEntry().exists()) return null;
		try {
			return ModelImpactFileHelper.getFamilleAppType(ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(this));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * A corrupted file reports no license; the answer of the controller is cached until
	 * invalidateLicenseInfo, and invalid data marks the file corrupted before it is rethrown.
	 */
	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools) {
		// Checked first so the controller is not asked about a corrupted file.
		if (isCorrupted()) {
			return false;
		}
		if (licenseState == AImpactDataFile.EThreeState.UNKNOWN) {
			try {
				licenseState = getBrowseFileController().isLicenseAvailable(licenseTools, impactDataFile)
						? AImpactDataFile.EThreeState.OK : AImpactDataFile.EThreeState.KO;
			} catch (HALInvalidDataException e) {
				markAsCorrupted(e.getFile());
				// licenseState stays UNKNOWN, so the next call asks again.
				throw e;
			}
		}
		return licenseState == AImpactDataFile.EThreeState.OK;
	}

	/** Corrupted or unreadable data counts as compatible. */
	@Override
	public boolean isIncompatiblePlatform(EProductType captureProduct) {
		if (isCorrupted()) {
			return false;
		}
		try {
			return isIncompatiblePlatformEntry(captureProduct);
		} catch (HALInvalidDataException e) {
			markAsCorrupted(e.getFile());
			return false;
		} catch (HALDataFileCorruptedException e) {
			return false;
		}
	}

	/** A valid, compatible, licensed and sound data file. */
	@Override
	public boolean canBeLoaded(ILicenseTools licenseTools) {
		try {
			// Short-circuit order: the license is asked last, only for a sound, valid and
			// compatible file. Its HALInvalidDataException is not caught here.
			return !isCorrupted() && isValid() && !isIncompatibleVersion() && isLicenseAvailable(licenseTools);
		} catch (HALDataFileCorruptedException e) {
			return false;
		}
	}

	@Override
	public IBrowseFileController.EnumPositionExpected getPositionExpected() {
		// When both the first and last entries exist, neither wins and the index entry decides.
		final boolean first = getPositionFirstEntry().exists();
		final boolean last = getPositionLastEntry().exists();
		if (first && !last)
			return IBrowseFileController.EnumPositionExpected.FIRST;
		if (last && !first)
			return IBrowseFileController.EnumPositionExpected.LAST;
		if (getPositionEntry().exists())
			return IBrowseFileController.EnumPositionExpected.INDEX;
		return IBrowseFileController.EnumPositionExpected.UNKNOWN;
	}

	/** The first line of the position entry; 0 when it is missing or not a number. */
	@Override
	public int getPositionIndexExpected() {
		final IEntry entry = getPositionEntry();
		if (entry.exists()) {
			// Read with the platform charset. A missing line gives readLine null, and
			// parseInt(null) throws NumberFormatException, so 0 is returned.
			try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(entry.read()))) {
				return Integer.parseInt(reader.readLine());
			} catch (IOException | RuntimeException e) {
				// ignore
			}
		}
		return 0;
	}

	@Override
	public boolean isDebugFile() {
		return getDebugEntry().exists();
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Corruption">
	@Override
	public boolean isCorrupted() {
		// An explicit flag wins; otherwise the structure of the file decides.
		if (ImpactDataFileCorruptSupport.isCorrupted(impactDataFile) == ImpactDataFileCorruptSupport.EFileStatus.CORRUPTED) {
			return true;
		}
		return isCorrupt();
	}

	@Override
	public void markAsCorrupted(File cause) {
		ImpactDataFileCorruptSupport.markAsCorrupted(impactDataFile, cause);
	}

	@Override
	public void clearCorruptedFlag() {
		ImpactDataFileCorruptSupport.clearCorruptedFlag(impactDataFile);
	}

	public List<Path> getCorruptedPaths() {
		return ImpactDataFileCorruptSupport.getCorruptedPaths(impactDataFile);
	}
	//</editor-fold>
}
