/*
 * Reads and writes an inspection data file stored as a zip archive. Most entries get their names
 * from the controller singleton applied to the root folder; the acquisition files use fixed names
 * under "acq_files/". Saving copies the application origin's illustration and screenshots and then
 * the entries the destination lacks, and deletions rewrite the archive through CaptureZipModel.
 * Recovery walks the corrupted paths, repairs the data entry or deletes the damaged entries, and
 * drops model lines that name deleted binaries before clearing the corrupted flag. Dates, versions
 * and the decorated name come from the model, the acquisition info and the analysis entries.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.review.recovery.Tools;
import fr.m2m.capture.zip.CaptureZipModel;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.IEntry;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An inspection data file in the zipped format: the model, the acquired data and the analysis,
 * each an entry named as the file of the former data folder.
 */
public class InspectionImpactDataFileEntry extends AImpactDataFileEntry implements IInspectionImpactDataFile {

	/** The files of an acquisition imported from Acquire. */
	private static final String ACQ_FOLDERNAME = "acq_files/";

	/**
	 * Null when built by the first two constructors; when set, saves copy its illustration and
	 * screenshots, and files made by createImpactDataFile keep it.
	 */
	private final IApplicationImpactDataFile applicationOrigin; // Can be null
	/**
	 * Built on first call of getBuilderFramesListEntry and reused, so its synchronized methods all
	 * lock the same object for this file entry.
	 */
	private InspectionImpactDataFile.IBuilderFramesListFile builderFramesListFile;

	/**
	 * Uses the default inspection options of the factory singleton and no application origin.
	 */
	public InspectionImpactDataFileEntry(File inspectionFile) {
		this(null, inspectionFile, FormatOptionsFactory.getSingleton().getDefaultInspectionImpactDataFileOptions());
	}

	public InspectionImpactDataFileEntry(File inspectionFile, IInspectionImpactDataFileOptions options) {
		this(null, inspectionFile, options);
	}

	public InspectionImpactDataFileEntry(IApplicationImpactDataFile applicationOrigin, File inspectionFile, IInspectionImpactDataFileOptions options) {
		super(inspectionFile, options);
		this.applicationOrigin = applicationOrigin;
	}

	/**
	 * Every controller-based entry lookup below goes through this singleton, which maps the root
	 * folder to the file of each part.
	 */
	private static InspectionImpactDataFileController controller() {
		return InspectionImpactDataFileController.getSingleton();
	}

	@Override
	public IBrowseFileController getBrowseFileController() {
		return controller();
	}

	@Override
	protected IImpactDataFile createImpactDataFile(File file) {
		// The derived file keeps this file's application origin and format options, cast to
		// inspection options.
		return new InspectionImpactDataFileEntry(applicationOrigin, file, (IInspectionImpactDataFileOptions) getFormatOptions());
	}

	@Override
	protected IInspectionImpactDataFile getPreSaveTmpDataFileEntry() {
		// Built once, on the first call, from preSaveTmpFile with the default options and no
		// application origin.
		if (preSaveTmpDataFileEntry == null) {
			preSaveTmpDataFileEntry = new InspectionImpactDataFileEntry(preSaveTmpFile);
		}
		return (IInspectionImpactDataFile) preSaveTmpDataFileEntry;
	}

	public IApplicationImpactDataFile getApplicationOrigin() {
		return applicationOrigin;
	}

	//<editor-fold defaultstate="collapsed" desc="Entries">
	@Override
	public IEntry getAcqInfoEntry() { return getEntry(controller().getAcqInfoFile(getRootFolder())); }

	@Override
	public IEntry getPlateformInfoEntry() { return getEntry(controller().getPlateformInfoFile(getRootFolder())); }

	@Override
	public IEntry getHardwareInfoEntry() { return getEntry(controller().getHardwareInfoFile(getRootFolder())); }

	@Override
	public IEntry getJobDetailsEntry() { return getEntry(controller().getJobDetailFile(getRootFolder())); }

	@Override
	public IEntry getAnalyzeXmlEntry() { return getEntry(controller().getAnalyzeFile(getRootFolder())); }

	@Override
	public IEntry getCaptureIndicationXmlEntry() { return getEntry(controller().getCaptureIndicationFile(getRootFolder())); }

	@Override
	public IEntry getCaptureIndicationCharaEntry() { return getEntry(controller().getCaptureIndicationCharaFile(getRootFolder())); }

	@Override
	public IEntry getCaptureIndicationImageEntry(String imageName) {
		// The image name is appended to the capture indication image folder, and getEntry receives
		// that joined path.
		return getEntry(new File(controller().getCaptureIndicationImageFolder(getRootFolder()), imageName));
	}

	@Override
	public IEntry getCaptureIndicationFolderEntry() { return getEntry(controller().getCaptureIndicationFolder(getRootFolder())); }

	@Override
	public IEntry getIndicationFolderEntry() { return getEntry(controller().getIndicationFolder(getRootFolder())); }

	@Override
	public IEntry getCleanUpEntry() { return getEntry(controller().getCleanUpFile(getRootFolder())); }

	@Override
	public IEntry getMergeEntry() { return getEntry(controller().getMergeFile(getRootFolder())); }

	@Override
	public IEntry getDataFramesListEntry() { return getEntry(controller().getDataFramesListFile(getRootFolder())); }

	public IEntry getDataFramesEntry() { return getEntry(controller().getDataFrameFile(getRootFolder())); }

	@Override
	public IEntry getDataEntry() { return getEntry(controller().getDataFile(getRootFolder())); }

	@Override
	public IEntry getDataPeaksEntry(int salvoId, int gateId) { return getEntry(controller().getDataPeaksFile(getRootFolder(), salvoId, gateId)); }

	@Override
	public IEntry getDataHEchoEntry(int salvoId, int gateId) { return getEntry(controller().getDataHEchoFile(getRootFolder(), salvoId, gateId)); }

	@Override
	public IEntry getDataVEchoEntry(int salvoId, int gateId) { return getEntry(controller().getDataVEchoFile(getRootFolder(), salvoId, gateId)); }

	/**
	 * These names are fixed and not resolved by the controller, e.g. "acq_files/acq_ad.bin".
	 */
	public IEntry getAcqAdEntry() { return getEntry(ACQ_FOLDERNAME + "acq_ad.bin"); }

	public IEntry getAcqDataEntry() { return getEntry(ACQ_FOLDERNAME + "acq_data.bin"); }

	public IEntry getAcqDescEntry() { return getEntry(ACQ_FOLDERNAME + "acq_desc.bin"); }

	public IEntry getAcqDescXmlEntry() { return getEntry(ACQ_FOLDERNAME + "acq_desc.xml"); }

	public IEntry getAcqGridEntry() { return getEntry(ACQ_FOLDERNAME + "acq_grid.bin"); }

	/** The names of the cache entries (peaks, echoes); none when the file cannot be read. */
	private List<String> getDataCacheEntryNames() {
		// Only names that the controller flags as cache files are kept; if listing the entries
		// throws, an empty list is returned.
		final List<String> names = new ArrayList<>();
		try {
			for (String name : getEntryNames()) {
				if (InspectionImpactDataFileController.isDataCacheFileName(name))
					names.add(name);
			}
		} catch (IOException e) {
			// no readable entries
		}
		return names;
	}

	@Override
	public List<IEntry> getDataCacheEntries() {
		final List<IEntry> entries = new ArrayList<>();
		for (String name : getDataCacheEntryNames())
			entries.add(getEntry(name));
		return entries;
	}

	/** The entries in the binary files and folders, as paths relative to the data file. */
	@Override
	public List<Path> getBinaryEntryNames() throws IOException {
		final List<Path> names = new ArrayList<>();
		for (String name : getEntryNames()) {
			// Only the first path segment is tested, so an entry "x/y.bin" is kept when the
			// controller treats File("x") as binary.
			if (controller().isBinaryFile(new File(name.split("/")[0])))
				names.add(Paths.get(name));
		}
		return names;
	}

	/**
	 * The frame ids of the frames list entry: one int each, in native byte order.
	 */
	@Override
	public InspectionImpactDataFile.IBuilderFramesListFile getBuilderFramesListEntry() {
		if (builderFramesListFile == null) {
			builderFramesListFile = new InspectionImpactDataFile.IBuilderFramesListFile() {
				@Override
				public synchronized void buildFileFromList(Set<Integer> frameIds) {
					// Each id takes four bytes, so three ids give a 12-byte buffer; both build
					// methods use native byte order.
					final ByteBuffer framesBuffer = ByteBuffer.allocate(4 * frameIds.size()).order(ByteOrder.nativeOrder());
					for (Integer frameId : frameIds)
						framesBuffer.putInt(frameId);
					// The whole buffer goes out in one write; an IOException is rethrown
					// unchecked.
					try (OutputStream output = getDataFramesListEntry().create()) {
						output.write(framesBuffer.array());
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}

				@Override
				public synchronized Set<Integer> buildListFromFile(Set<Integer> setToFill) {
					final IEntry entry = getDataFramesListEntry();
					// With no frames list entry the result is null, not an empty set, and
					// setToFill is left untouched.
					if (!entry.exists())
						return null;
					// A given set is cleared, refilled and returned; a null one is replaced by a
					// new HashSet.
					final Set<Integer> workSet = setToFill == null ? new HashSet<>() : setToFill;
					try (InputStream input = entry.read()) {
						final ByteBuffer framesBuffer = ByteBuffer.wrap(input.readAllBytes()).order(ByteOrder.nativeOrder());
						workSet.clear();
						// Trailing bytes that do not make a full int are ignored, e.g. a 10-byte
						// entry yields two ids.
						while (framesBuffer.remaining() >= 4)
							workSet.add(framesBuffer.getInt());
						return workSet;
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			};
		}
		return builderFramesListFile;
	}
	//</editor-fold>

	@Override
	public boolean isInspectionMerged() {
		return getMergeEntry().exists();
	}

	public boolean isInspectionCleanUp() {
		return getCleanUpEntry().exists();
	}

	/** The analysis, the indications and the cache entries are removed. */
	@Override
	public void deleteAnalysisFiles() {
		// The cache names, the analysis, job details and both indication folders are gathered so
		// they are deleted in a single deleteEntries call.
		final List<String> names = new ArrayList<>(getDataCacheEntryNames());
		names.add(getAnalyzeXmlEntry().getEntryName());
		names.add(getJobDetailsEntry().getEntryName());
		names.add(getCaptureIndicationFolderEntry().getEntryName());
		names.add(getIndicationFolderEntry().getEntryName());
		deleteEntries(names);
	}

	@Override
	public void deleteCacheFiles() {
		deleteEntries(getDataCacheEntryNames());
	}

	private void deleteEntries(List<String> names) {
		// A missing file or an empty list leaves the archive untouched; a failure from
		// CaptureZipModel is rethrown unchecked.
		if (!exists() || names.isEmpty())
			return;
		try {
			CaptureZipModel.deleteEntries(getRootFolder(), getCaptureZipParameters(), names);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	//<editor-fold defaultstate="collapsed" desc="Save">
	/** A save keeps every entry of the former file. */
	@Override
	protected void onSave() throws IOException {
		// The parent save runs first, then the application copies, and only then the entries of
		// the pre-save temporary file, when it exists on disk.
		super.onSave();
		onSaveAndSaveAs(this);
		if (preSaveTmpFile != null && preSaveTmpFile.exists()) {
			CaptureZipModel.copyMissingEntries(preSaveTmpFile, getRootFolder(), getCaptureZipParameters());
		}
	}

	/** The destination receives every entry of this file. */
	@Override
	protected void onSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
		super.onSaveAs(impactDataFileDst);
		onSaveAndSaveAs(impactDataFileDst);
		// The copy runs only when this file exists on disk, and it uses this file's zip parameters
		// for both archives.
		if (exists()) {
			CaptureZipModel.copyMissingEntries(getRootFolder(), impactDataFileDst.getRootFolder(), getCaptureZipParameters());
		}
	}

	/**
	 * An inspection made from an application gets its illustration (when it has none) and its
	 * screenshots.
	 */
	private void onSaveAndSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
		if (applicationOrigin != null) {
			// The illustration is copied only when the destination has none, whereas every
			// screenshot named by the origin is copied.
			if (!impactDataFileDst.getIllustrationImageEntry().exists())
				ImpactIOUtils.copyStreamIfExists(applicationOrigin.getIllustrationImageEntry(), impactDataFileDst.getIllustrationImageEntry());
			for (String name : applicationOrigin.getScreenshotNameList())
				ImpactIOUtils.copyStream(applicationOrigin.getScreenshotSubEntry(name), impactDataFileDst.getScreenshotSubEntry(name));
		}
	}

	/**
	 * A folder application in the folder with the model, illustration, binaries, indications and
	 * screenshots of this inspection.
	 */
	@Override
	public TemporaryApplicationImpactDataFileEntry createTmpApplication(String folder, String name) throws IOException {
		// An existing folder is deleted first, so the result holds only the entries copied below.
		final File dst = new File(folder, name);
		if (dst.exists())
			ImpactIOUtils.deleteDirectory(dst);
		dst.mkdirs();
		final String root = getRootXmlEntry().getEntryName();
		final String illustration = getIllustrationImageEntry().getEntryName();
		// The trailing slash makes only entries inside these folders match, not entries whose
		// names merely begin with a folder's name.
		final String[] folders = { getIndicationFolderEntry().getEntryName() + "/", getCaptureIndicationFolderEntry().getEntryName() + "/",
				getScreenshotFolderName() + "/" };
		for (String entryName : getEntryNames()) {
			// The model, the illustration and anything whose first segment is a binary are copied;
			// the loop below adds the three folders.
			boolean copied = entryName.equals(root) || entryName.equals(illustration)
					|| controller().isBinaryFile(new File(entryName.split("/")[0]));
			for (String prefix : folders)
				copied |= entryName.startsWith(prefix);
			if (copied) {
				// The normalized target must lie under the destination folder; an entry name that
				// resolves outside it, such as one with "..", is skipped.
				final Path target = dst.toPath().resolve(entryName).normalize();
				if (!target.startsWith(dst.toPath().normalize()))
					continue;
				final File file = target.toFile();
				// Parent folders are created for nested entries such as those of the screenshot
				// folder.
				file.getParentFile().mkdirs();
				ImpactIOUtils.copyStream(getEntry(entryName), file);
			}
		}
		return new TemporaryApplicationImpactDataFileEntry(dst);
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Recovery">
	/**
	 * recover with the acquired data repaired; exceptions are printed and reported as false.
	 */
	@Override
	public boolean recover() {
		try {
			// The loop stops at the first path that cannot be recovered, but names already
			// collected are still removed from the model below.
			boolean recovered = true;
			final List<String> removeFromModel = new ArrayList<>();
			for (Path corruptedPath : getCorruptedPaths()) {
				// Each corrupted path is turned into an entry name, and model names to remove are
				// collected in removeFromModel.
				recovered &= recover(toEntryName(corruptedPath), removeFromModel);
				if (!recovered)
					break;
			}
			if (!removeFromModel.isEmpty()) // fix model
			{
				final List<String> lines;
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(getRootXmlEntry().read(), StandardCharsets.UTF_8))) {
					// A model line is dropped when it contains any collected name; e.g. with
					// "beam" collected, every line holding "beam" anywhere goes.
					lines = reader.lines().filter(line -> removeFromModel.stream().noneMatch(line::contains)).toList();
				}
				// The model is read fully into memory before this create call, then written back
				// in UTF-8 with the platform line separator.
				try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(getRootXmlEntry().create(), StandardCharsets.UTF_8))) {
					for (String line : lines) {
						writer.write(line);
						writer.newLine();
					}
				}
			}
			if (recovered) {
				// The corrupted flag is cleared only when every corrupted path was recovered.
				clearCorruptedFlag();
				return true;
			}
		} catch (Exception e) {
			// Any exception, runtime ones included, is printed and gives false with the flag left
			// set.
			e.printStackTrace();
		}
		return false;
	}

	private boolean recover(String corruptedName, List<String> removeFromModel) throws IOException {
		if (corruptedName.equals(getDataEntry().getEntryName())) {
			// The temporary copy is created in the parent folder of the root folder, and the
			// repaired output path is that copy's path plus ".repaired".
			final File src = Files.createTempFile(getRootFolder().getParentFile().toPath(), "data", ".bin").toFile();
			final File dst = new File(src.getPath() + ".repaired");
			try {
				ImpactIOUtils.copyStream(getDataEntry(), src);
				Tools.recoverDataBinFile(src, dst);
				// An equal length is taken as nothing repaired.
				if (dst.exists() && dst.length() > 0 && dst.length() != src.length()) {
					// The repaired bytes replace the data entry only when the output exists, is
					// non-empty and differs in length.
					ImpactIOUtils.copyStream(dst, getDataEntry());
					return true;
				}
				return false;
			} finally {
				// Both temporary files are removed whether or not the repair succeeded or threw.
				Files.deleteIfExists(src.toPath());
				Files.deleteIfExists(dst.toPath());
			}
		}
		// A corrupted indication folder, job details or analysis is simply deleted and counted as
		// recovered.
		if (corruptedName.equals(getIndicationFolderEntry().getEntryName()) || corruptedName.equals(getJobDetailsEntry().getEntryName())
				|| corruptedName.equals(getAnalyzeXmlEntry().getEntryName())) {
			deleteEntries(List.of(corruptedName));
			return true;
		}
		// The first segment names the whole binary, so "x_laws/part" deletes the entry "x_laws"
		// and records "x" for the model.
		final String binaryName = corruptedName.split("/")[0];
		if (controller().isBinaryFile(new File(binaryName))) {
			deleteEntries(List.of(binaryName));
			// The "_raypaths" and "_laws" suffixes are cut off so the name matches model lines.
			String contentName = binaryName;
			if (binaryName.endsWith("_raypaths"))
				contentName = binaryName.substring(0, binaryName.length() - 9);
			else if (binaryName.endsWith("_laws"))
				contentName = binaryName.substring(0, binaryName.length() - 5);
			removeFromModel.add(contentName);
			return true;
		}
		// Any other name cannot be recovered, which makes recover() stop and return false.
		return false;
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Information">
	/** A valid inspection without its acquired data. */
	@Override
	protected boolean isCorrupt() {
		// Corruption here means a valid file whose data entry is missing.
		return isValid() && !getDataEntry().exists();
	}

	@Override
	protected boolean isIncompatiblePlatformEntry(EProductType captureProduct) {
		return controller().isIncompatiblePlatform(captureProduct, getRootFolder());
	}

	/** Date and size in brackets as the options ask, then " [DBG]". */
	@Override
	protected String getDecoratedName() {
		String name = getNameWithoutDecoration();
		// When no format options are set, the default inspection options are used.
		final IInspectionImpactDataFileOptions options = getFormatOptions() != null ? (IInspectionImpactDataFileOptions) getFormatOptions()
				: FormatOptionsFactory.getSingleton().getDefaultInspectionImpactDataFileOptions();
		// With both date and size the name reads "name [date - size]"; with date only and a debug
		// file it reads "name [date] [DBG]".
		final boolean useBracket = options.useDateInName() || options.useSizeInName();
		if (useBracket)
			name += " [";
		if (options.useDateInName())
			name += options.formatDate(getCreationDate());
		if (options.useSizeInName() && options.useDateInName())
			name += " - ";
		if (options.useSizeInName())
			name += options.formatSize(getFileSize());
		if (useBracket)
			name += "]";
		if (isDebugFile())
			name += " [DBG]";
		return name;
	}

	@Override
	public String getFileVersion() {
		// An invalid file gives null instead of reading the model.
		return isValid() ? getCreationSoftwareVersion() : null;
	}

	@Override
	public String getCreationSoftwareVersion() {
		// Without a model entry the version is null; a read failure is rethrown as
		// HALFileAccessException for the model entry.
		if (!getRootXmlEntry().exists())
			return null;
		try {
			return ModelImpactFileHelper.getSingleton().readInspectionCreationSoftwareVersion(this);
		} catch (IOException e) {
			throw new HALFileAccessException(getRootXmlEntry(), e);
		}
	}

	/** The version that saved the analysis; null without analysis. */
	@Override
	public String getLastModificationSoftwareVersion() {
		final IEntry analyzeEntry = getAnalyzeXmlEntry();
		// Without an analysis entry the result is null; a read failure is rethrown against that
		// entry.
		if (!analyzeEntry.exists())
			return null;
		try {
			return ModelImpactFileHelper.getSingleton().readAnalysisLastModificationSoftwareVersion(analyzeEntry);
		} catch (IOException e) {
			throw new HALFileAccessException(analyzeEntry, e);
		}
	}

	/**
	 * The date of the model, else of the acquisition information, else of the data file when it
	 * holds the acquired data.
	 */
	@Override
	public Date getCreationDate() {
		Date creationDate = null;
		try {
			if (getRootXmlEntry().exists())
				creationDate = ModelImpactFileHelper.getSingleton().readInspectionCreationDate(this);
			if (creationDate == null && getAcqInfoEntry().exists()) {
				final AcquisitionInfoProperties acqInfo = new AcquisitionInfoProperties();
				acqInfo.load(getAcqInfoEntry());
				creationDate = acqInfo.getDate();
			}
		} catch (IOException e) {
			throw new HALFileAccessException(getAcqInfoEntry(), e);
		}
		if (creationDate == null) {
			// With no date from either source, a missing data entry raises HALFileAccessException;
			// otherwise lastModified() of the file is used.
			if (!getDataEntry().exists())
				throw new HALFileAccessException(getDataEntry());
			creationDate = new Date(lastModified());
		}
		return creationDate;
	}

	/** The date of the analysis; null without analysis. */
	@Override
	public Date getLastModificationDate() {
		final IEntry analyzeEntry = getAnalyzeXmlEntry();
		if (!analyzeEntry.exists())
			return null;
		try {
			return ModelImpactFileHelper.getSingleton().readAnalysisLastModificationDate(analyzeEntry);
		} catch (IOException e) {
			throw new HALFileAccessException(analyzeEntry, e);
		}
	}

	@Override
	public boolean isIncompatibleAnalysisVersion() {
		// Only valid files that have an analysis entry are checked, using the version read from
		// that entry.
		return isValid() && getAnalyzeXmlEntry().exists()
				&& InspectionImpactDataFileController.isIncompatibleAnalysisVersion(getLastModificationSoftwareVersion());
	}
	//</editor-fold>
}
