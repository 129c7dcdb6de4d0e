/*
 * Resolves the parts of an inspection acquisition and reads its dates, software versions,
 * corruption state and display name. An acquisition is either a folder or a single file. Folder
 * paths are built under the root from fixed names, and single-file inputs are handed to
 * InspectionImpactDataFileEntry. The creation date falls back from the model file to the
 * acquisition properties, and then to the modification time of data.bin. Version checks compare
 * the version stored in analyze.xml with the id of the running software. One lazily created
 * instance is shared through getSingleton.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.capture.review.platform.EPlatformType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Facade for inspection data files
 * 
 */
public class InspectionImpactDataFileController extends AImpactDataFileController {

	public static String EXTENSION = ".capture_acq";
	/**
	 * Passed to the base class with EXTENSION by the private constructor, so extension checks
	 * there can also know this older suffix.
	 */
	private static List<String> OLD_EXTENSIONS = Collections.singletonList(".gekko_acq");
	private static final String ICON_FILENAME = "inspection_file.png";

	private static String DATA_FILENAME = "data.bin";
	private static String DATA_EXTENSION_FILENAME = ".bin";
	private static String DATA_PEAKS_PREFIX_FILENAME = "data_peaks_";
	/**
	 * The two %d slots take the salvo id and then the gate id, so salvo 2 and gate 5 give
	 * data_peaks_2_5.bin; the hecho and vecho names below follow the same pattern.
	 */
	private static String DATA_PEAKS_FILENAME = DATA_PEAKS_PREFIX_FILENAME + "%d_%d" + DATA_EXTENSION_FILENAME;
	private static String DATA_HECHO_PREFIX_FILENAME = "data_hecho_";
	private static String DATA_HECHO_FILENAME = DATA_HECHO_PREFIX_FILENAME + "%d_%d" + DATA_EXTENSION_FILENAME;
	private static String DATA_VECHO_PREFIX_FILENAME = "data_vecho_";
	private static String DATA_VECHO_FILENAME = DATA_VECHO_PREFIX_FILENAME + "%d_%d" + DATA_EXTENSION_FILENAME;
	private static String DATA_FRAMES_FILENAME = "data_frames.bin";
	private static String ANALYZE_FILENAME = "analyze.xml";
	private static String ACQ_INFO_FILENAME = "acquisitionInfo.properties";
	private static String HARDWARE_INFO_FILENAME = "hardwareInfo.properties";
	private static String PLATEFORM_INFO_FILENAME = "plateformInfo.properties";
	private static String JOB_DETAIL_FILENAME = "jobDetails.xml";
	private static String INDICATION_FOLDERNAME = "indications";
	private static String CAPTURE_INDICATION_FOLDERNAME = "indications_v1";
	public static String CAPTURE_INDICATION_IMAGE_FOLDERNAME = "images";
	private static String CAPTURE_INDICATION_FILENAME = "indications.xml";
	private static String CAPTURE_INDICATION_CHARA_FILENAME = "characteristics.xml";
	private static String PLUGIN_FOLDERNAME = "plugin";
	private static String MERGE_FILENAME = "merge.xml";
	private static String DATA_FRAMES_LIST_FILENAME = "data_frames_list.bin";
	private static String CLEAN_UP_FILENAME = "cleanup.xml";

	/** STATIC DATA */
	private static InspectionImpactDataFileController SINGLETON;

	/** STATIC METHODS */
	public static InspectionImpactDataFileController getSingleton() {
		// Created on the first call and returned unchanged by every later call.
		if (SINGLETON == null) {
			SINGLETON = new InspectionImpactDataFileController();
		}
		return SINGLETON;
	}

	private InspectionImpactDataFileController() {
		super(EXTENSION, OLD_EXTENSIONS);
	}

	/**
	 * A data folder, or a zipped data file, whose name carries one of the extensions.
	 */
	@Override
	public boolean isValid(final File rootFolder) {
		return rootFolder != null && rootFolder.exists() && isValidExtension(rootFolder);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		// A directory gets the folder form; anything else, such as a single file, gets the entry
		// form.
		return file.isDirectory() ? new InspectionImpactDataFile(file) : new InspectionImpactDataFileEntry(file);
	}

	@Override
	public String getIconName(File file) {
		return ICON_FILENAME;
	}

	@Override
	public String getName(File rootFolder) {
		return getName(rootFolder, FormatOptionsFactory.getSingleton().getDefaultInspectionImpactDataFileOptions());
	}

	/**
	 * Depth-first search below a folder: a valid subfolder is added whole and not searched
	 * further, and any other subfolder is searched in turn. Null or non-directory input gives
	 * null, but an unreadable folder gives an empty list.
	 */
	public List<InspectionImpactDataFile> getInspectionImpactDataFiles(File file) {
		if ((file != null) && file.isDirectory()) {
			List<InspectionImpactDataFile> result = new ArrayList<>();
			File[] files = file.listFiles(new FileFilter() {

				@Override
				public boolean accept(File candidate) {
					return candidate.isDirectory();
				}
			});
			// listFiles returns null when the folder cannot be read, which gives an empty result.
			if (files == null) {
				return result;
			}
			for (File f : files) {
				if (isValid(f)) {
					result.add(new InspectionImpactDataFile(f));
				} else {
					// f passed the directory filter, so this call never returns null and addAll
					// always gets a list.
					result.addAll(getInspectionImpactDataFiles(f));
				}
			}
			return (result);
		}
		return null;
	}

	@Override
	public final Date getCreationDate(File rootFolder) {
		if (rootFolder.isFile()) {
			return new InspectionImpactDataFileEntry(rootFolder).getCreationDate();
		}
		Date creationDate = null;
		try {
			// First source is the model root file; the acquisition properties are only consulted
			// when it yields no date.
			creationDate = ModelImpactFileHelper.getSingleton().readInspectionCreationDate(getRootFile(rootFolder));
			if (null == creationDate) {
				AcquisitionInfoProperties acqInfo = new AcquisitionInfoProperties();
				// When the properties file is absent, the date comes from an unloaded properties
				// object.
				if (getAcqInfoFile(rootFolder).exists()) {
					acqInfo.load(getAcqInfoFile(rootFolder));
				}

				creationDate = acqInfo.getDate();
			}

		} catch (IOException e) {
			// An IOException from either read is reported against the acquisition info file.
			throw new HALFileAccessException(getAcqInfoFile(rootFolder), e);
		}

		// Last fallback is the modification time of data.bin; if that file is missing, the method
		// throws instead of returning null.
		if (creationDate == null) {
			File dataFile = getDataFile(rootFolder);
			if (!dataFile.exists())
				throw new HALFileAccessException(dataFile);

			creationDate = new Date(dataFile.lastModified());
		}

		return creationDate;
	}

	@Override
	public final Date getLastModificationDate(File rootFolder) {
		// Only analyze.xml supplies this date, so a folder without it gives null.
		Date lastModificationDate = null;
		File analyzeFile = getAnalyzeFile(rootFolder);
		if ((analyzeFile != null) && analyzeFile.exists()) {
			try {
				lastModificationDate = ModelImpactFileHelper.getSingleton()
						.readAnalysisLastModificationDate(analyzeFile);
				if (null == lastModificationDate)
					return null;
			} catch (IOException e) {
				throw new HALFileAccessException(analyzeFile, e);
			}
			return lastModificationDate;
		}
		return null;
	}

	@Override
	public String getName(File rootFolder, IFormatOptions formatOptions) {
		String inspectionDataFileName = getNameWithoutDecoration(rootFolder);
		IInspectionImpactDataFileOptions options = (IInspectionImpactDataFileOptions) formatOptions;
		// Brackets appear only if at least one option is on. For example, name "scan" with both
		// options gives "scan [date - size]", with size only "scan [size]", and a debug file then
		// adds " [DBG]".
		boolean useBracket = options.useDateInName() || options.useSizeInName();
		if (useBracket) {
			inspectionDataFileName += " [";
		}
		if (options.useDateInName()) {
			inspectionDataFileName += options.formatDate(getCreationDate(rootFolder));
		}
		if (options.useSizeInName() && options.useDateInName()) {
			inspectionDataFileName += " - ";
		}
		if (options.useSizeInName()) {
			inspectionDataFileName += options.formatSize(getFileSize(rootFolder));
		}
		if (useBracket) {
			inspectionDataFileName += "]";
		}
		if (isDebugFile(rootFolder)) {
			inspectionDataFileName += " [DBG]";
		}
		return inspectionDataFileName;
	}
	
	/** INSTANCE METHODS */
	public File getDataFile(File rootFolder) {
		return new File(rootFolder, DATA_FILENAME);
	}
	
	public File getDataFramesListFile(File rootFolder) {
		return new File(rootFolder, DATA_FRAMES_LIST_FILENAME);
	}	

	public File getDataFrameFile(File rootFolder) {
		return new File(rootFolder, DATA_FRAMES_FILENAME);
	}

	public File getDataPeaksFile(File rootFolder, int salvoId, int gateId) {
		String name = String.format(DATA_PEAKS_FILENAME, Integer.valueOf(salvoId), Integer.valueOf(gateId));
		return new File(rootFolder, name);
	}
	
	public File getDataHEchoFile(File rootFolder, int salvoId, int gateId) {
		String name = String.format(DATA_HECHO_FILENAME, Integer.valueOf(salvoId), Integer.valueOf(gateId));
		return new File(rootFolder, name);
	}
	
	public File getDataVEchoFile(File rootFolder, int salvoId, int gateId) {
		String name = String.format(DATA_VECHO_FILENAME, Integer.valueOf(salvoId), Integer.valueOf(gateId));
		return new File(rootFolder, name);
	}
	
	public File[] getDataCacheFiles(File rootFolder) {
		// Returns the peaks and echo cache files, not data.bin or data_frames.bin; listFiles gives
		// null if the folder cannot be listed.
		File[] files = rootFolder.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				return isDataCacheFileName(name);
			}
		});
		return files;
	}

	/**
	 * True for the name of a cache file: one of the three cache prefixes and ".bin", so data.bin
	 * and data_frames.bin never match.
	 */
	static boolean isDataCacheFileName(String name) {
		// indexOf(...) == 0 is a prefix test, so "data_hecho_1_2.bin" matches and
		// "old_data_hecho_1_2.bin" does not.
		return (name.indexOf(DATA_PEAKS_PREFIX_FILENAME) == 0 || name.indexOf(DATA_HECHO_PREFIX_FILENAME) == 0 || name.indexOf(DATA_VECHO_PREFIX_FILENAME) == 0) && name.endsWith(DATA_EXTENSION_FILENAME);
	}

	public File getAnalyzeFile(File rootFolder) {
		return new File(rootFolder, ANALYZE_FILENAME);
	}

	public File getJobDetailFile(File rootFolder) {
		return new File(rootFolder, JOB_DETAIL_FILENAME);
	}

	public File getAcqInfoFile(File rootFolder) {
		return new File(rootFolder, ACQ_INFO_FILENAME);
	}

	public File getHardwareInfoFile(File rootFolder) {
		return new File(rootFolder, HARDWARE_INFO_FILENAME);
	}

	public File getPlateformInfoFile(File rootFolder) {
		return new File(rootFolder, PLATEFORM_INFO_FILENAME);
	}
	
	public File getIndicationFolder(File rootFolder) {
		return new File(rootFolder, INDICATION_FOLDERNAME);
	}

	public File getCaptureIndicationFolder(File rootFolder) {
		return new File(rootFolder, CAPTURE_INDICATION_FOLDERNAME);
	}

	public File getCaptureIndicationImageFolder(File rootFolder) {
		return new File(getCaptureIndicationFolder(rootFolder), CAPTURE_INDICATION_IMAGE_FOLDERNAME);
	}

	public File getCaptureIndicationFile(File rootFolder) {
		return new File(getCaptureIndicationFolder(rootFolder), CAPTURE_INDICATION_FILENAME);
	}

	public File getCaptureIndicationCharaFile(File rootFolder) {
		return new File(getCaptureIndicationFolder(rootFolder), CAPTURE_INDICATION_CHARA_FILENAME);
	}

	public File getPluginFolder(File rootFolder) {
		return new File(rootFolder, PLUGIN_FOLDERNAME);
	}

	public File[] getPdfFile(File rootFolder){
		File[] files = rootFolder.listFiles(new FileFilter() {
			
			@Override
			public boolean accept(File file) {
				String fileName = file.getName();
				// The match is on the text after the last dot and is case-sensitive. For a name
				// with no dot, lastIndexOf gives -1 and substring(0) is the whole name, so a file
				// named exactly "pdf" matches.
				int lastPointOccurence = fileName.lastIndexOf('.');
				String extension = fileName.substring(lastPointOccurence+1);
				return extension.equals("pdf");
			}
		});
		
		// An unreadable or non-directory root gives an empty array rather than null.
		if(files == null)
			return new File[0];
		else
			return files;
	}

	public File[] getExcelFile(File rootFolder){
		File[] files = rootFolder.listFiles(new FileFilter() {
			
			@Override
			public boolean accept(File file) {
				String fileName = file.getName();
				// Same rule as getPdfFile, for the exact suffix "xlsx".
				int lastPointOccurence = fileName.lastIndexOf('.');
				String extension = fileName.substring(lastPointOccurence+1);
				return extension.equals("xlsx");
			}
		});
		
		if(files == null)
			return new File[0];
		else
			return files;
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder) {
		// Inspection files need no license: any tools and folder give true.
		return true;
	}

	@Override
	public boolean isIncompatiblePlatform(EProductType captureProduct, File rootFolder) {
		Impact impact = null;
		try {
			// Only the first salvo of the calibration is examined; List.get(0) throws on an empty
			// salvo list.
			impact = loadModel(rootFolder);
			// Only MANTIS platforms reject ATFM scan or PWI salvos
			if (captureProduct.getPlatformType() != EPlatformType.MANTIS
					|| !ImpactTools.isBalayageATFM(impact.getCalibration().getRafales().getRafale().get(0))
					&& !ImpactTools.isPWI(impact.getCalibration().getRafales().getRafale().get(0))) {
				// && binds tighter than ||, so false comes back for any non-MANTIS platform or
				// when the first salvo is neither an ATFM scan nor PWI; true only for MANTIS with
				// such a salvo.
				return false;
			}
			return true;
		} catch (IOException e) {
			throw new HALFileAccessException(getRootFile(rootFolder), e);
		}
	}

	@Override
	public String getLastModificationSoftwareVersion(File rootFolder) {
		// A single file reads the version through the entry form; a folder reads it from
		// analyze.xml.
		if (rootFolder.isFile()) {
			return new InspectionImpactDataFileEntry(rootFolder).getLastModificationSoftwareVersion();
		}
		File analyzeFile = getAnalyzeFile(rootFolder);
		if ((analyzeFile != null) && analyzeFile.exists()) {
			try {
				String version = ModelImpactFileHelper.getSingleton()
						.readAnalysisLastModificationSoftwareVersion(analyzeFile);
				if (null == version)
					return null;
				return version;
			} catch (IOException e) {
				throw new HALFileAccessException(analyzeFile, e);
			}
		}
		return null;
	}

	@Override
	public String getCreationSoftwareVersion(File rootFolder) {
		if (rootFolder.isFile()) {
			return new InspectionImpactDataFileEntry(rootFolder).getCreationSoftwareVersion();
		}
		try {
			// Folder form reads the version from the model root file; an IOException becomes a
			// HALFileAccessException on that file.
			return ModelImpactFileHelper.getSingleton().readInspectionCreationSoftwareVersion(getRootFile(rootFolder));
		} catch (IOException e) {
			throw new HALFileAccessException(getRootFile(rootFolder), e);
		}
	}

	@Override
	public boolean isCorrupt(File rootFolder) {
		if (rootFolder.isFile()) {
			return new InspectionImpactDataFileEntry(rootFolder).isCorrupt();
		}
		// An invalid folder is never reported corrupt; a valid one is corrupt if the base check
		// says so or data.bin is missing.
		return isValid(rootFolder) && ((super.isCorrupt(rootFolder) || (!getDataFile(rootFolder).exists())));
	}

	public File getMergeFile(File rootFolder) {
		return new File(rootFolder, MERGE_FILENAME);
	}

	@Override
	public String getFileVersion(File rootFolder) {
		// The file version is the creation software version, with null for an invalid folder.
		if (!isValid(rootFolder)) {
			return null;
		}
		String softwareVersion = getCreationSoftwareVersion(rootFolder);
		if (null == softwareVersion)
			return null;
		return softwareVersion;
	}
	
	public boolean isIncompatibleAnalysisVersion(File rootFolder) {
		if (!isValid(rootFolder)) {
			return false;
		}
		File analyzeFile = getAnalyzeFile(rootFolder);
		if ((analyzeFile != null) && analyzeFile.exists()) {
			
			// Only a valid folder that has analyze.xml can be incompatible; the version that last
			// saved the analysis decides.
			return isIncompatibleAnalysisVersion(getLastModificationSoftwareVersion(rootFolder));
		}
		return false;
	}

	/**
	 * The same rule for the software version that saved the analysis; no version gives false.
	 */
	static boolean isIncompatibleAnalysisVersion(String softwareVersion) {
		{
			if (null == softwareVersion)
				return false;
				
			VersionTools.VersionId fileVersionId = VersionTools.getSoftwareVersionId(softwareVersion);
			long softwareVersionId = CaptureReviewInformation.get().getCaptureSoftwareVersionId();

			// Only a file from newer software than the running one can be incompatible. It still
			// passes if major and minor match and both are release builds. For example, a file
			// from 5.3 opened by 5.2 gives true, while a later 5.2 release build read by an
			// earlier 5.2 release gives false.
			if(fileVersionId.getId() > softwareVersionId){
				VersionTools.VersionId swVId	= VersionTools.createVersionId(softwareVersionId);
				boolean isCompatible =  fileVersionId.getMajor() == swVId.getMajor() &&
										fileVersionId.getMinor() == swVId.getMinor() &&
										fileVersionId.isRelease() && swVId.isRelease();
				return !isCompatible;
			}
		}
		return false;
	}
	
	public File getCleanUpFile(File rootFolder) {
		return new File(rootFolder, CLEAN_UP_FILENAME);
	}
	
}
