/*
 * Represents an inspection stored as a folder on disk. Each file or folder path inside the root
 * folder is resolved through the controller singleton the first time it is asked for, then cached.
 * Saving moves the files staged in a pre-save temporary folder into the root folder, and save-as
 * copies the current files into another instance; both first bring over the illustration and
 * screenshot folder of an optional origin application. Other paths build temporary or converted
 * application folders from the binaries and root file, repair paths flagged as corrupted and
 * rewrite the model file, and store the frame id list as native-order ints.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.MapKey2;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;
import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.capture.review.recovery.Tools;
import fr.m2m.hal.IHAL;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InspectionImpactDataFile extends AImpactDataFile<IInspectionImpactDataFileOptions> implements IInspectionImpactDataFile
{
	/**
	 * When set, onSaveAndSaveAs copies this application's illustration and screenshot folder into
	 * every saved destination, and createImpactDataFile passes it on to the instances it creates.
	 */
	private final ApplicationImpactDataFile applicationOrigin; // Can be null

	/**
	 * Lazily resolved paths: each stays null until its getter first asks the controller, and the
	 * value is then kept, so it reflects the root folder seen on that first call.
	 */
	private File dataFile;
	private File dataFrameFile;
	/**
	 * Per salvo and gate path caches, each created on its first lookup and filled entry by entry
	 * through computeIfAbsent.
	 */
	private HashMap<MapKey2<Integer, Integer>, File> dataPeaksFileMap;

	private HashMap<MapKey2<Integer, Integer>, File> dataHEchoFileMap;
	private HashMap<MapKey2<Integer, Integer>, File> dataVEchoFileMap;

	private File analyzeFile;
	private File acqInfoFile;
	private File hardwareInfoFile;
	private File plateformInfoFile;

	private File jobDetailsFile;
	private File mergeFile;
	private File dataFramesListFile;
	private File cleanupFile;
	private File indicationFolder;
	private File captureIndicationFolder;
	private File captureIndicationImageFolder;
	private File captureIndicationFile;
	private File captureIndicationCharaFile;
	/**
	 * Arrays listed by the controller; in the shown code only dataPeaksFiles (deleteCacheFiles)
	 * and binaryFiles (recover) are reset to force a new listing.
	 */
	private File[] pdfFiles;
	private File[] excelFiles;
	private File[] binaryFiles;
	private File[] dataPeaksFiles;
	private File pluginFolder;
	/**
	 * Set by createTemporaryApplicationFile to the folder it is building, before the existence
	 * check, so it holds that path even when creation then throws.
	 */
	public File tempRootFolder;

	/**
	 * Built once by getBuilderFramesListFile and shared by all its callers.
	 */
	private IBuilderFramesListFile builderFramesListFile;
	private File screenshotReportFolder;

	public InspectionImpactDataFile(String parentFolder, String name)
	{
		// Uses the factory's default inspection options and leaves the origin application null.
		this(parentFolder, name, FormatOptionsFactory.getSingleton().getDefaultInspectionImpactDataFileOptions());
	}

	public InspectionImpactDataFile(String parentFolder, String name, IInspectionImpactDataFileOptions options)
	{
		super(InspectionImpactDataFileController.getSingleton(), parentFolder, name, options);
		this.applicationOrigin = null;
	}

	public InspectionImpactDataFile(File inspectionFile)
	{
		super(InspectionImpactDataFileController.getSingleton(), inspectionFile, FormatOptionsFactory.getSingleton().getDefaultInspectionImpactDataFileOptions());
		this.applicationOrigin = null;
	}

	public InspectionImpactDataFile(File inspectionFile, IInspectionImpactDataFileOptions options)
	{
		super(InspectionImpactDataFileController.getSingleton(), inspectionFile, options);
		this.applicationOrigin = null;
	}

	public InspectionImpactDataFile(ApplicationImpactDataFile applicationOrigin, File inspectionFile)
	{
		this(applicationOrigin, inspectionFile, FormatOptionsFactory.getSingleton().getDefaultInspectionImpactDataFileOptions());
	}

	public InspectionImpactDataFile(ApplicationImpactDataFile applicationOrigin, File inspectionFile, IInspectionImpactDataFileOptions options)
	{
		super(InspectionImpactDataFileController.getSingleton(), inspectionFile, options);
		this.applicationOrigin = applicationOrigin;
	}

	public InspectionImpactDataFile(ApplicationImpactDataFile applicationOrigin, String rootFolder, String inspectionFileName)
	{
		// The file name is the given name plus the controller's default extension, placed directly
		// inside rootFolder.
		this(applicationOrigin, new File(rootFolder, inspectionFileName + InspectionImpactDataFileController.getSingleton().getDefaultExtension()));
	}

	public File getAnalyzeFile()
	{
		// If the controller returns null the field stays null and the controller is asked again on
		// the next call.
		if (analyzeFile == null)
			analyzeFile = InspectionImpactDataFileController.getSingleton().getAnalyzeFile(getRootFolder());
		return analyzeFile;
	}

	public File getJobDetailsFile()
	{
		if (jobDetailsFile == null)
			jobDetailsFile = InspectionImpactDataFileController.getSingleton().getJobDetailFile(getRootFolder());
		return jobDetailsFile;
	}

	public File getAcqInfoFile()
	{
		if (acqInfoFile == null)
			acqInfoFile = InspectionImpactDataFileController.getSingleton().getAcqInfoFile(getRootFolder());
		return acqInfoFile;
	}

	public File getHardwareInfoFile()
	{
		if (hardwareInfoFile == null)
			hardwareInfoFile = InspectionImpactDataFileController.getSingleton().getHardwareInfoFile(getRootFolder());
		return hardwareInfoFile;
	}

	public File getPlateformInfoFile()
	{
		if (plateformInfoFile == null)
			plateformInfoFile = InspectionImpactDataFileController.getSingleton().getPlateformInfoFile(getRootFolder());
		return plateformInfoFile;
	}

	public File getDataFramesListFile() {
		if (dataFramesListFile == null)
			dataFramesListFile = InspectionImpactDataFileController.getSingleton().getDataFramesListFile(getRootFolder());
		return dataFramesListFile;
	}

	public File getDataFile()
	{
		if (dataFile == null)
			dataFile = InspectionImpactDataFileController.getSingleton().getDataFile(getRootFolder());
		return dataFile;
	}

	public File getIndicationFolder()
	{
		// The first resolution per instance also deletes IndicationsPreferences.xml from the
		// indication folder if it exists; later calls return the cached path and leave the folder
		// alone.
		if (indicationFolder == null) {
			indicationFolder = InspectionImpactDataFileController.getSingleton().getIndicationFolder(getRootFolder());
			File preferences = new File(indicationFolder, "IndicationsPreferences.xml");
			if(preferences.exists()) {
				preferences.delete();
			}
		}
		return indicationFolder;
	}

	public File getCaptureIndicationFolder()
	{
		if (captureIndicationFolder == null)
		{
			captureIndicationFolder = InspectionImpactDataFileController.getSingleton().getCaptureIndicationFolder(getRootFolder());
		}
		return captureIndicationFolder;
	}

	public File getCaptureIndicationImageFolder()
	{
		if (captureIndicationImageFolder == null)
		{
			captureIndicationImageFolder = InspectionImpactDataFileController.getSingleton().getCaptureIndicationImageFolder(getRootFolder());
		}
		return captureIndicationImageFolder;
	}

	public File getCaptureIndicationFile()
	{
		if (captureIndicationFile == null)
		{
			captureIndicationFile = InspectionImpactDataFileController.getSingleton().getCaptureIndicationFile(getRootFolder());
		}
		return captureIndicationFile;
	}

	public File getCaptureIndicationCharaFile()
	{
		if (captureIndicationCharaFile == null)
		{
			captureIndicationCharaFile = InspectionImpactDataFileController.getSingleton().getCaptureIndicationCharaFile(getRootFolder());
		}
		return captureIndicationCharaFile;
	}

	public File[] getPdfFile()
	{
		// Callers treat the result as possibly null and check it before iterating.
		if (pdfFiles == null)
		{
			pdfFiles = InspectionImpactDataFileController.getSingleton().getPdfFile(getRootFolder());
		}
		return pdfFiles;
	}

	public File[] getExcelFile()
	{
		if (excelFiles == null)
		{
			excelFiles = InspectionImpactDataFileController.getSingleton().getExcelFile(getRootFolder());
		}
		return excelFiles;
	}

	public File getPluginFolder()
	{
		if (pluginFolder == null)
		{
			pluginFolder = InspectionImpactDataFileController.getSingleton().getPluginFolder(getRootFolder());
		}
		return pluginFolder;
	}

	public File[] getDataCacheFiles()
	{
		// Cached in dataPeaksFiles; deleteCacheFiles resets that field so the next call lists the
		// folder again.
		if (dataPeaksFiles == null)
		{
			dataPeaksFiles = InspectionImpactDataFileController.getSingleton().getDataCacheFiles(getRootFolder());
		}
		return dataPeaksFiles;
	}

	public File getDataPeaksFile(int salvoId, int gateId)
	{
		if (dataPeaksFileMap == null)
			dataPeaksFileMap = new HashMap<>();
		// The lambda uses salvoId and gateId from the method arguments rather than the key, which
		// carries the same pair.
		return dataPeaksFileMap.computeIfAbsent(new MapKey2<>(salvoId, gateId),
				key -> InspectionImpactDataFileController.getSingleton().getDataPeaksFile(getRootFolder(), salvoId, gateId));
	}

	public File getDataHEchoFile(int salvoId, int gateId)
	{
		if (dataHEchoFileMap == null)
			dataHEchoFileMap = new HashMap<>();
		return dataHEchoFileMap.computeIfAbsent(new MapKey2<>(salvoId, gateId),
				key -> InspectionImpactDataFileController.getSingleton().getDataHEchoFile(getRootFolder(), salvoId, gateId));
	}

	public File getDataVEchoFile(int salvoId, int gateId)
	{
		if (dataVEchoFileMap == null)
			dataVEchoFileMap = new HashMap<>();
		return dataVEchoFileMap.computeIfAbsent(new MapKey2<>(salvoId, gateId),
				key -> InspectionImpactDataFileController.getSingleton().getDataVEchoFile(getRootFolder(), salvoId, gateId));
	}

	public File getDataFramesFile()
	{
		if (dataFrameFile == null)
			dataFrameFile = InspectionImpactDataFileController.getSingleton().getDataFrameFile(getRootFolder());
		return dataFrameFile;
	}

	public File[] getBinaryFiles()
	{
		if (binaryFiles == null)
			binaryFiles = InspectionImpactDataFileController.getSingleton().getBinaryFiles(getRootFolder());
		return binaryFiles;
	}

	@Override
	public AImpactDataFile<?> createImpactDataFile(File file)
	{
		// Keeps the origin application and current format options so a copied data file behaves
		// like this one when saved.
		return new InspectionImpactDataFile(applicationOrigin, file, getFormatOptions());
	}

	public ApplicationImpactDataFile getApplicationOrigin()
	{
		return applicationOrigin;
	}

	//<editor-fold defaultstate="collapsed" desc="Entries">
	// The entries of this folder data file are its files.
	@Override
	public IEntry getAcqInfoEntry() { return new CaptureFileEntry(getAcqInfoFile()); }

	@Override
	public IEntry getPlateformInfoEntry() { return new CaptureFileEntry(getPlateformInfoFile()); }

	@Override
	public IEntry getHardwareInfoEntry() { return new CaptureFileEntry(getHardwareInfoFile()); }

	@Override
	public IEntry getJobDetailsEntry() { return new CaptureFileEntry(getJobDetailsFile()); }

	@Override
	public IEntry getAnalyzeXmlEntry() { return new CaptureFileEntry(getAnalyzeFile()); }

	@Override
	public IEntry getCaptureIndicationXmlEntry() { return new CaptureFileEntry(getCaptureIndicationFile()); }

	@Override
	public IEntry getCaptureIndicationCharaEntry() { return new CaptureFileEntry(getCaptureIndicationCharaFile()); }

	@Override
	public IEntry getCaptureIndicationImageEntry(String imageName) {
		// The image name is resolved inside the capture indication image folder; each call wraps a
		// new File and entry.
		return new CaptureFileEntry(new File(getCaptureIndicationImageFolder(), imageName));
	}

	@Override
	public IEntry getCaptureIndicationFolderEntry() { return new CaptureFileEntry(getCaptureIndicationFolder()); }

	@Override
	public IEntry getIndicationFolderEntry() { return new CaptureFileEntry(getIndicationFolder()); }

	@Override
	public IEntry getCleanUpEntry() { return new CaptureFileEntry(getCleanUpFile()); }

	@Override
	public IEntry getMergeEntry() { return new CaptureFileEntry(getMergeFile()); }

	@Override
	public IEntry getDataFramesListEntry() { return new CaptureFileEntry(getDataFramesListFile()); }

	@Override
	public IEntry getDataEntry() { return new CaptureFileEntry(getDataFile()); }

	@Override
	public IEntry getDataPeaksEntry(int salvoId, int gateId) { return new CaptureFileEntry(getDataPeaksFile(salvoId, gateId)); }

	@Override
	public IEntry getDataHEchoEntry(int salvoId, int gateId) { return new CaptureFileEntry(getDataHEchoFile(salvoId, gateId)); }

	@Override
	public IEntry getDataVEchoEntry(int salvoId, int gateId) { return new CaptureFileEntry(getDataVEchoFile(salvoId, gateId)); }

	@Override
	public IBuilderFramesListFile getBuilderFramesListEntry() { return getBuilderFramesListFile(); }

	@Override
	public List<IEntry> getDataCacheEntries() {
		// Returns an empty list, never null, when the controller finds no cache files.
		final List<IEntry> entries = new ArrayList<>();
		final File[] files = getDataCacheFiles();
		if (files != null)
			for (File file : files)
				entries.add(new CaptureFileEntry(file));
		return entries;
	}

	/**
	 * Every file under the binary files and folders, relative to the data folder.
	 */
	@Override
	public List<Path> getBinaryEntryNames() throws IOException {
		// Each binary item is walked; visitFile fires for regular files only, so folders add no
		// names of their own, and a plain binary file yields just its own name. For example
		// root/x_laws/a.bin becomes x_laws/a.bin.
		final List<Path> names = new ArrayList<>();
		final Path root = getRootFolder().toPath();
		for (File binaryFile : getBinaryFiles()) {
			Files.walkFileTree(binaryFile.toPath(), new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
					names.add(root.relativize(file));
					return FileVisitResult.CONTINUE;
				}
			});
		}
		return names;
	}

	@Override
	public void deleteCacheFiles() {
		final File[] files = getDataCacheFiles();
		// The boolean results of delete are ignored, so a file that cannot be removed stays on
		// disk without an error.
		if (files != null)
			for (File file : files)
				file.delete();
		// Clearing the cache makes the next getDataCacheFiles list the folder again instead of
		// returning files that were just deleted.
		dataPeaksFiles = null;
	}

	/**
	 * recover(IHAL) with the hardware layer of the application.
	 */
	@Override
	public boolean recover() {
		return recover(GekkoUtil.getApplication().getHAL());
	}

	/**
	 * A full copy (with binaries, indications and screenshots) into the folder.
	 */
	@Override
	public TemporaryApplicationImpactDataFileEntry createTmpApplication(String folder, String name) throws IOException {
		// The three-argument overload joins folder and name by plain string concatenation, so a
		// separator is appended here; false requests the full copy.
		return createTmpApplication(new File(folder).getPath() + File.separator, name, false);
	}
	//</editor-fold>

	public TemporaryApplicationImpactDataFileEntry createTmpApplication(
			String temporaryApplicationFolder,
			String tempAppName,
			boolean saveOption) throws IOException {
		// The path is built as folder plus name, so temporaryApplicationFolder must already end
		// with a separator.
		File dst = new File(temporaryApplicationFolder+tempAppName);
		// An existing destination is removed first because createTemporaryApplicationFile throws
		// if its folder already exists.
		if (dst.exists()){
			try {
				ImpactIOUtils.deleteDirectory(dst);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return new TemporaryApplicationImpactDataFileEntry(
				createTemporaryApplicationFile(temporaryApplicationFolder+tempAppName, saveOption));
	}

	/**
	 * Creates the folder and copies the illustration if present; everything else is copied only
	 * when the root file exists, and saveOption true restricts that to the root file alone.
	 * IOExceptions inside are rethrown unchecked, as FullDiskException when
	 * FullDiskException.match recognises a full disk.
	 */
	public File createTemporaryApplicationFile(String rootFolder, boolean saveOption) throws IOException
	{
		tempRootFolder = new File(rootFolder);
		try {
			InspectionImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();

			if (tempRootFolder.exists())
				throw new RuntimeException("Application {" + tempRootFolder.getAbsolutePath() + "} already exists !");

			// mkdir creates only the last level, so the parent folder must already exist; its
			// result is not checked.
			tempRootFolder.mkdir();
			if (getIllustrationFile().exists())
			{
				File dest = new File(tempRootFolder, getIllustrationFile().getName());
				Files.copy(getIllustrationFile().toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}

			File rootFile = getRootFile();
			if (rootFile.exists())
			{
				File rootTmpFile = new File(tempRootFolder, rootFile.getName());
				Files.copy(rootFile.toPath(), rootTmpFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
				if (!saveOption)
				{
					// Binaries are listed fresh from the controller rather than through the cached
					// getBinaryFiles array.
					for (File binaryFile : controller.getBinaryFiles(getRootFolder()))
					{
						File dest = new File(tempRootFolder, binaryFile.getName());
						ImpactIOUtils.copyDir(binaryFile,dest);
					}

					File indications = controller.getIndicationFolder(getRootFolder());
					if (indications.exists())
						ImpactIOUtils.copyDir(indications, controller.getIndicationFolder(tempRootFolder));

					File indicationsV1 = controller.getCaptureIndicationFolder(getRootFolder());
					if (indicationsV1.exists())
						ImpactIOUtils.copyDir(indicationsV1, controller.getCaptureIndicationFolder(tempRootFolder));

					File screenShotFolder = controller.getScreenshotReportFolder(getRootFolder());
					if(screenShotFolder.exists()){
						File destScreenShotFolder = new File(tempRootFolder, screenShotFolder.getName());
						ImpactIOUtils.copyDir(screenShotFolder, destScreenShotFolder);
					}
				}
			}
		} catch (IOException e) {
			if(FullDiskException.match(e))
				throw new FullDiskException(e);
			throw new RuntimeException(e);
		}

		return tempRootFolder;
	}

	@Override
	protected void onSave() throws IOException
	{
		// The base save runs first, then the origin application's assets are copied, then each
		// staged item is moved into place.
		super.onSave();
		onSaveAndSaveAs(this);
		InspectionImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();

		// Move the files prepared in the pre-save temporary folder into the root folder
		File rootFile = controller.getRootFile(getPreSaveTmpRootFolder());
		// Binaries are moved only when a staged root file exists, keeping the model file and its
		// binaries together.
		if (rootFile.exists())
		{
			// Files.move without options throws FileAlreadyExistsException when the target exists,
			// so every destination in this method must be absent when it runs.
			Files.move(rootFile.toPath(), getRootFile().toPath());

			for (File binaryFile : controller.getBinaryFiles(getPreSaveTmpRootFolder()))
				Files.move(binaryFile.toPath(), new File(getRootFolder(), binaryFile.getName()).toPath());
		}

		File dataFile = controller.getDataFile(getPreSaveTmpRootFolder());
		if (dataFile.exists())
			Files.move(dataFile.toPath(), getDataFile().toPath());
		File dataFramesListFile = controller.getDataFramesListFile(getPreSaveTmpRootFolder());
		if (dataFramesListFile.exists())
			Files.move(dataFramesListFile.toPath(), getDataFramesListFile().toPath());
		File dataFrameFile = controller.getDataFrameFile(getPreSaveTmpRootFolder());
		if (dataFrameFile.exists())
			Files.move(dataFrameFile.toPath(), getDataFramesFile().toPath());

		// Staged cache files are moved into the root folder by their own names, not through a
		// controller path.
		File[] files = controller.getDataCacheFiles(getPreSaveTmpRootFolder());
		if(files!=null && files.length>0){
			for(File file:files){
				Files.move(file.toPath(), new File(getRootFolder(), file.getName()).toPath());
			}
		}

		File analyzeFile = controller.getAnalyzeFile(getPreSaveTmpRootFolder());
		if (analyzeFile.exists())
			Files.move(analyzeFile.toPath(), getAnalyzeFile().toPath());
		File acqInfoFile = controller.getAcqInfoFile(getPreSaveTmpRootFolder());
		if (acqInfoFile.exists())
			Files.move(acqInfoFile.toPath(), getAcqInfoFile().toPath());
		File hardwareInfoFile = controller.getHardwareInfoFile(getPreSaveTmpRootFolder());
		if (hardwareInfoFile.exists())
			Files.move(hardwareInfoFile.toPath(), getHardwareInfoFile().toPath());
		File plateformInfoFile = controller.getPlateformInfoFile(getPreSaveTmpRootFolder());
		if (plateformInfoFile.exists())
			Files.move(plateformInfoFile.toPath(), getPlateformInfoFile().toPath());

		File mergeFile = controller.getMergeFile(getPreSaveTmpRootFolder());
		if (mergeFile.exists())
			Files.move(mergeFile.toPath(), getMergeFile().toPath());

		File cleanFile = controller.getCleanUpFile(getPreSaveTmpRootFolder());
		if(cleanFile.exists())
			Files.move(cleanFile.toPath(), getCleanUpFile().toPath());

		File indicationFolder = controller.getIndicationFolder(getPreSaveTmpRootFolder());
		if (indicationFolder.exists())
			Files.move(indicationFolder.toPath(), getIndicationFolder().toPath());

		File captureIndicationFolder = controller.getCaptureIndicationFolder(getPreSaveTmpRootFolder());
		if (captureIndicationFolder.exists())
			Files.move(captureIndicationFolder.toPath(), getCaptureIndicationFolder().toPath());

		File screenshotRapportFolder = controller.getScreenshotReportFolder(getPreSaveTmpRootFolder());
		// The screenshot folder is copied and the staged copy then deleted, instead of being moved
		// like the other items.
		if(screenshotRapportFolder.exists()) {
			ImpactIOUtils.copyDirectory(screenshotRapportFolder, getScreenshotReportFolder());
			ImpactIOUtils.deleteDirectory(screenshotRapportFolder);
		}

		// The pdf and excel arrays may be null; each entry that still exists is moved into the
		// root folder under its own name.
		File[] fs = controller.getPdfFile(getPreSaveTmpRootFolder());
		Path dest;
		File rootFolder = getRootFolder();
		if(fs!=null){
			for(File f:fs){
				if(f.exists()) {
					dest = Paths.get(rootFolder.getAbsolutePath() + "//" + f.getName());
					Files.move(f.toPath(), dest);
				}
			}
		}

		File[] exs = controller.getExcelFile(getPreSaveTmpRootFolder());
		if(exs!=null){
			for(File f:exs){
				if(f.exists()) {
					dest = Paths.get(rootFolder.getAbsolutePath() + "//" + f.getName());
					Files.move(f.toPath(), dest);
				}
			}
		}

		File pluginFolder = controller.getPluginFolder(getPreSaveTmpRootFolder());
		if (pluginFolder.exists())
			Files.move(pluginFolder.toPath(), getPluginFolder().toPath());
	}

	@Override
	protected void onSaveAs(AImpactDataFile<?> impactDataFileDst) throws IOException
	{
		// The destination is cast to InspectionImpactDataFile, so passing any other subtype throws
		// ClassCastException here.
		super.onSaveAs(impactDataFileDst);
		onSaveAndSaveAs(impactDataFileDst);
		InspectionImpactDataFile inspectionImpactDataFile = (InspectionImpactDataFile) impactDataFileDst;
		if (getDataFile().exists()){
			// The data entry can be a folder or a single file; a folder is copied under the
			// destination root by its own name, a file to the destination's resolved data-file
			// path.
			if(getDataFile().isDirectory()){
				ImpactIOUtils.copyDirectoryToDirectory(getDataFile(), inspectionImpactDataFile.getRootFolder());
			}else{
				// Files.copy without options throws if the target exists, so the destination paths
				// must be free before save-as.
				Files.copy(getDataFile().toPath(), inspectionImpactDataFile.getDataFile().toPath());
			}
		}

		if (getDataFramesListFile().exists())
			Files.copy(getDataFramesListFile().toPath(), inspectionImpactDataFile.getDataFramesListFile().toPath());

		if (getCleanUpFile().exists())
			Files.copy(getCleanUpFile().toPath(), inspectionImpactDataFile.getCleanUpFile().toPath());
		if (getDataFramesFile().exists())
			Files.copy(getDataFramesFile().toPath(), inspectionImpactDataFile.getDataFramesFile().toPath());

		//copy contents of cache folder
		File[] files = InspectionImpactDataFileController.getSingleton().getDataCacheFiles(getRootFolder());
		if(files!=null && files.length>0){
			for(File file:files){
				Files.copy(file.toPath(), new File(inspectionImpactDataFile.getRootFolder(), file.getName()).toPath());
			}
		}

		if (getAnalyzeFile().exists())
			Files.copy(getAnalyzeFile().toPath(), inspectionImpactDataFile.getAnalyzeFile().toPath());
		if (getAcqInfoFile().exists())
			Files.copy(getAcqInfoFile().toPath(), inspectionImpactDataFile.getAcqInfoFile().toPath());
		if (getHardwareInfoFile().exists())
			Files.copy(getHardwareInfoFile().toPath(), inspectionImpactDataFile.getHardwareInfoFile().toPath());
		if (getPlateformInfoFile().exists())
			Files.copy(getPlateformInfoFile().toPath(), inspectionImpactDataFile.getPlateformInfoFile().toPath());
		if (getIndicationFolder().exists())
			ImpactIOUtils.copyDir(getIndicationFolder(), inspectionImpactDataFile.getIndicationFolder());
		if (getCaptureIndicationFolder().exists())
			ImpactIOUtils.copyDir(getCaptureIndicationFolder(), inspectionImpactDataFile.getCaptureIndicationFolder());
		// After copying, the screenshot folder is deleted from this data file, so the source no
		// longer has it.
		if(getScreenshotReportFolder().exists()) {
			ImpactIOUtils.copyDirectory(getScreenshotReportFolder(), inspectionImpactDataFile.getScreenshotReportFolder());
			ImpactIOUtils.deleteDirectory(getScreenshotReportFolder());
		}

		File[] pdfFiles = getPdfFile();
		if(pdfFiles!=null && pdfFiles.length>0){
			for(File file:pdfFiles){
				Files.copy(file.toPath(), new File(inspectionImpactDataFile.getRootFolder(), file.getName()).toPath());
			}
		}

		File[] excelFiles = getExcelFile();
		if(excelFiles!=null && excelFiles.length>0){
			for(File file:excelFiles){
				Files.copy(file.toPath(), new File(inspectionImpactDataFile.getRootFolder(), file.getName()).toPath());
			}
		}

		// The plugin folder is moved, not copied, so it leaves this data file and exists only in
		// the destination afterwards.
		if(getPluginFolder().exists())
			Files.move(getPluginFolder().toPath(), inspectionImpactDataFile.getPluginFolder().toPath());

		// Folders are copied whole under the destination root; plain files go through copyFile;
		// entries that are neither are skipped.
		for (File binaryFile : getBinaryFiles())
		{
			if(binaryFile.isDirectory()){
				ImpactIOUtils.copyDirectoryToDirectory(binaryFile, inspectionImpactDataFile.getRootFolder());
			}else if(binaryFile.isFile()){
				ImpactIOUtils.copyFile(binaryFile, inspectionImpactDataFile.getRootFolder(), true);
			}
		}

		// The root model file is copied last, after all the files it refers to.
		if (getRootFile().exists())
			ImpactIOUtils.copyFile(getRootFile(), inspectionImpactDataFile.getRootFolder(), true);
	}

	private void onSaveAndSaveAs(AImpactDataFile<?> impactDataFileDst) throws IOException
	{
		// Without an origin application nothing is done.
		if (this.applicationOrigin != null)
		{
			// The illustration is copied only when the destination has none, so an existing
			// illustration is never overwritten.
			if (!impactDataFileDst.getIllustrationFile().exists() && applicationOrigin.getIllustrationFile().exists())
				Files.copy(applicationOrigin.getIllustrationFile().toPath(), impactDataFileDst.getIllustrationFile().toPath());

			// Unlike the illustration, the screenshot folder is copied whenever the origin has
			// one, even if the destination already has one.
			File screenshotFolder = applicationOrigin.getScreenshotReportFolder();
			if(screenshotFolder.exists()){
				ImpactIOUtils.copyDirectory(screenshotFolder, impactDataFileDst.getScreenshotReportFolder());
			}
		}
	}

	public ApplicationImpactDataFile convertToApplication(File dst) throws IOException
	{
		// The application object is created before dst is wiped and refilled; only binaries, the
		// root file and the illustration are copied into it.
		ApplicationImpactDataFile app = new ApplicationImpactDataFile(dst);

		InspectionImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();

		// dst is removed recursively so the conversion starts from an empty folder, then
		// recreated.
		removeDirectory(dst);
		if(!dst.exists())
			dst.mkdir();

		for(File binaryFile: controller.getBinaryFiles(this.getRootFolder()))
		{
			ImpactIOUtils.copyDir(binaryFile,new File(dst, binaryFile.getName()));
		}
		if (this.getRootFile().exists())
			Files.copy(this.getRootFile().toPath(),app.getRootFile().toPath());

		if (this.getIllustrationFile().exists())
			Files.copy(this.getIllustrationFile().toPath(),app.getIllustrationFile().toPath());

		return app;
	}

	/**
	 * Depth first: children are removed before their parent folder so that folder is empty when
	 * deleted. Delete results are ignored, and a missing path falls through to a delete that does
	 * nothing.
	 */
	private void removeDirectory(File dir)
	{
		if(dir.isDirectory())
		{
			File[] files = dir.listFiles();
			if(files !=null && files.length > 0)
			{
				for(File aFile : files)
				{
					removeDirectory(aFile);
				}
			}
			dir.delete();
		}
		else
		{
			dir.delete();
		}
	}

	/**
	 * Repairs each corrupted path, stopping at the first one that fails, then rewrites the model
	 * to drop lines naming removed content. The corrupted flag is cleared, and true returned, only
	 * when every path was repaired; with no corrupted paths that is immediate. Any exception is
	 * printed and gives false.
	 */
	public boolean recover(IHAL hal)
	{
		boolean result = false;
		try
		{
			boolean recovered = true;
			List<String> removeFromModel = new ArrayList<>();
			for(Path corruptedPath : ImpactDataFileCorruptSupport.getCorruptedPaths(getRootFolder()))
			{
				// The loop breaks as soon as one repair fails, so recovered is true only if every
				// repair so far succeeded.
				recovered &= recover(hal, corruptedPath, removeFromModel);
				if(!recovered)
					break;
			}
			// The model is rewritten even when a later repair failed, using the names gathered
			// before the failure.
			if(!removeFromModel.isEmpty()) // fix model
			{
				// The model is copied line by line into a temporary file, skipping any line that
				// contains a collected name as a substring; with ["scan"], a line mentioning
				// "scan2" is dropped too.
				File tmpFile = new File(getRootFolder(), "tmp");
				BufferedReader reader = new BufferedReader(new FileReader(getRootFile()));
				BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFile));

				try
				{
					String line;
					while ((line = reader.readLine()) != null)
					{
						if(!removeFromModel.stream().anyMatch(line::contains))
						{
							writer.write(line);
							writer.newLine();
						}
					}
				}
				finally
				{
					// Closing the writer flushes its buffer, which must happen before the
					// temporary file replaces the model.
					reader.close();
					writer.close();
				}

				// REPLACE_EXISTING lets the filtered copy overwrite the current model file.
				Files.move(tmpFile.toPath(), this.getRootFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
			}

			if(recovered) // clear corrupted flag
			{
				clearCorruptedFlag();
				result = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Compares the corrupted path, relative to the root folder, with the data file, indication
	 * folder, job details and analyze file in that order, then tests for a binary. Any unmatched
	 * path, or any exception, returns false and stops the outer recovery.
	 */
	private boolean recover(IHAL hal, Path corruptedPath, List<String> removeFromModel)
	{
		boolean result = false;
		try
		{
			Path rootPath = getRootFolder().toPath();
			if(rootPath.relativize(getDataFile().toPath()).equals(corruptedPath))
			{
				File src = getDataFile();
				// The repaired copy is written beside the data file as "<name>.repaired".
				File dst = new File(src.getParentFile(), src.getName() + ".repaired");
				Tools.recoverDataBinFile(src, dst);

				if(dst.exists())
				{
					long dstLength = dst.length();
					// The repair replaces the original only if it is non-empty and its length
					// differs; a 0-byte output or one of equal length, for example 4096 against
					// 4096, is deleted and the result stays false.
					if(dstLength > 0 && dstLength != src.length())
					{
						Files.delete(src.toPath());
						Files.move(dst.toPath(), src.toPath());
						result = true;
					}
					else
						Files.delete(dst.toPath());
				}
			}
			else if(rootPath.relativize(getIndicationFolder().toPath()).equals(corruptedPath))
			{
				ImpactIOUtils.deleteDirectory(getIndicationFolder());
				result = true;
			}
			else if(rootPath.relativize(getJobDetailsFile().toPath()).equals(corruptedPath))
			{
				Files.delete(getJobDetailsFile().toPath());
				result = true;
			}
			else if(rootPath.relativize(getAnalyzeFile().toPath()).equals(corruptedPath))
			{
				Files.delete(getAnalyzeFile().toPath());
				result = true;
			}
			else if(InspectionImpactDataFileController.getSingleton().isBinaryFile(corruptedPath.toFile()))
			{
				// getName(0) is the first path component, so "scan_laws/part.bin" resolves to
				// root/scan_laws, the binary item that holds the corrupted file.
				File binaryFile = rootPath.resolve(corruptedPath.getName(0)).toFile();
				if(Arrays.stream(getBinaryFiles()).anyMatch(f -> f.equals(binaryFile)))
				{
					// The walk deletes each file, then each folder after its contents, leaving
					// nothing of that binary item.
					Files.walkFileTree(binaryFile.toPath(), new SimpleFileVisitor<Path>() {
						@Override
						public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
							Files.delete(file);
							return super.visitFile(file, attrs);
						}

						@Override
						public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
							Files.delete(dir);
							return super.postVisitDirectory(dir, exc);
						}
					});
					// The listed binaries changed, so the cached array is dropped and
					// getBinaryFiles lists the folder again.
					binaryFiles = null; // clear cache
				}

				// fix model
				String contentName;
				// The suffix is stripped by its length: "_raypaths" is 9 characters, so
				// "scan_raypaths" (13) becomes "scan"; "_laws" is 5, so "scan_laws" also becomes
				// "scan".
				if(binaryFile.getName().endsWith("_raypaths"))
					contentName = binaryFile.getName().substring(0, binaryFile.getName().length() - 9);
				else if(binaryFile.getName().endsWith("_laws"))
					contentName = binaryFile.getName().substring(0, binaryFile.getName().length() - 5);
				else
					contentName = binaryFile.getName();
				// The name is recorded even when the binary item was not among the listed
				// binaries, so the model is still filtered.
				removeFromModel.add(contentName);

				result = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	@Override public boolean isLicenseAvailable(ILicenseTools licenseTools) {
		// Inspections need no license check, so this always returns true.
		return true;
	}

	@Override
	public boolean isIncompatibleAnalysisVersion()
	{
		return InspectionImpactDataFileController.getSingleton().isIncompatibleAnalysisVersion(getRootFolder());
	}

	public File getMergeFile() {
		if(mergeFile == null)
			mergeFile = InspectionImpactDataFileController.getSingleton().getMergeFile(getRootFolder());
		return mergeFile;
	}

	public File getCleanUpFile() {
		if(cleanupFile == null)
			cleanupFile = InspectionImpactDataFileController.getSingleton().getCleanUpFile(getRootFolder());
		return cleanupFile;
	}

	public final boolean isInspectionMerged() {
		// A merged inspection is one whose merge file exists.
		return getMergeFile() != null && getMergeFile().exists();
	}

	/**
	 * Force-deletes the analyze file, job details, both indication folders and every cache file
	 * that exists; an IOException is rethrown unchecked.
	 */
	public void deleteAnalysisFiles()
	{
		try
		{
			if (this.getAnalyzeFile() != null && this.getAnalyzeFile().exists()) {
				ImpactIOUtils.forceDelete(this.getAnalyzeFile());
			}
			if (this.getJobDetailsFile() != null && this.getJobDetailsFile().exists()) {
				ImpactIOUtils.forceDelete(this.getJobDetailsFile());
			}
			if (this.getCaptureIndicationFolder() != null && this.getCaptureIndicationFolder().exists()) {
				ImpactIOUtils.forceDelete(this.getCaptureIndicationFolder());
			}
			if (this.getIndicationFolder() != null && this.getIndicationFolder().exists()) {
				ImpactIOUtils.forceDelete(this.getIndicationFolder());
			}
			if(this.getDataCacheFiles()!=null && this.getDataCacheFiles().length>0){
				for(File file:this.getDataCacheFiles()){
					if (file.exists()) {
						ImpactIOUtils.forceDelete(file);
					}
				}
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Stores a set of frame ids in the frames list file and reads it back.
	 */
	public interface IBuilderFramesListFile
	{
		void buildFileFromList(Set<Integer> frameIds);
		Set<Integer> buildListFromFile(Set<Integer> setToFill);
	}

	public enum PlatformType{
		Portable,
		Desktop
	}

	public PlatformType getPlateformType(){
		// The presence of a data file decides the platform: Portable if it exists, Desktop
		// otherwise.
		return getDataFile().exists() ? PlatformType.Portable : PlatformType.Desktop;
	}

	public final boolean isInspectionCleanUp(){
		// A cleaned-up inspection is one whose clean-up file exists.
		return getCleanUpFile()!=null && getCleanUpFile().exists();
	}


	public IBuilderFramesListFile getBuilderFramesListFile()
	{
		// Created once per instance; its methods are synchronized on that object, so a write and a
		// read through it never overlap.
		if(builderFramesListFile == null)
		{
			builderFramesListFile = new IBuilderFramesListFile()
			{
				@Override
				public synchronized void buildFileFromList(Set<Integer> frameIds)
				{
					File completeFile = getDataFramesListFile();
					// The old file is deleted first because opening with CREATE and WRITE but no
					// TRUNCATE_EXISTING would leave the end of a longer previous list in place.
					if(completeFile.exists())completeFile.delete();
					try (FileChannel dstDataFileChannel = FileChannel.open(completeFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.SYNC))
					{
						// Four bytes per id in native byte order, written in the set's iteration
						// order; three ids give a 12-byte file. SYNC and force(true) push the
						// bytes to the device before returning.
						ByteBuffer framesBuffer = ByteBuffer.allocateDirect(4 * frameIds.size());
						framesBuffer.order(ByteOrder.nativeOrder());
						for(Integer frameId : frameIds)
							framesBuffer.putInt(frameId);
						// Rewinding to 0 after the puts makes write send all the ints just stored.
						framesBuffer.position(0);
						dstDataFileChannel.write(framesBuffer);
						dstDataFileChannel.force(true);
						framesBuffer.clear();
					}
					catch (IOException e)
					{
						throw new RuntimeException(e);
					}
				}

				@Override
				public synchronized Set<Integer> buildListFromFile(Set<Integer> setToFill)
				{
					File completeFile = getDataFramesListFile();
					// A missing file returns null, not an empty set, which lets callers tell "no
					// list saved" from "empty list".
					if(!completeFile.exists())
						return null;
					// A supplied set is cleared and refilled, and the same object is returned.
					Set<Integer> workSet = setToFill == null ? new HashSet<>() : setToFill;
					try (FileChannel dstDataFileChannel = FileChannel.open(completeFile.toPath(), StandardOpenOption.READ))
					{
						// The size is cast to int and divided by 4, so a 14-byte file gives 3 ids
						// and its last 2 bytes are ignored; the buffer is filled by a single read
						// call.
						int sizeFile = (int) dstDataFileChannel.size();
						int countElements = sizeFile / 4;
						ByteBuffer framesBuffer = ByteBuffer.allocateDirect(sizeFile);
						framesBuffer.order(ByteOrder.nativeOrder());
						dstDataFileChannel.read(framesBuffer);
						framesBuffer.position(0);
						workSet.clear();
						for(int i = 0; i < countElements; i++)
							workSet.add(framesBuffer.getInt());
						return workSet;
					}
					catch (IOException e)
					{
						throw new RuntimeException(e);
					}
				}
			};
		}
		return builderFramesListFile;
	}

	@Override
	public File getScreenshotReportFolder() {
		if(screenshotReportFolder==null){
			// The folder is resolved through getImpactDataFileController rather than the
			// controller singleton used by the other getters.
			screenshotReportFolder = getImpactDataFileController().getScreenshotReportFolder(getRootFolder());
		}
		return screenshotReportFolder;
	}
}
