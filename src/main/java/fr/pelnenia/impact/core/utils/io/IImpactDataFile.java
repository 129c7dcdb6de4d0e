package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.m2m.capture.review.platform.EProductType;

import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface IImpactDataFile extends IImpactModelEntry {
	boolean exists();

	void move(File parent) throws IOException;

	void copy(File parent) throws IOException;

	void rename(String newName) throws IOException;
	
	void delete();
	
	File getIllustrationFile();

	File getRootFolder();

	String getAbsolutePath();

	long lastModified();

	String getName();

	String getNameWithoutDecoration();

	/**
	 * Saves the data file and returns the file saved, which a format conversion may replace.
	 */
	IImpactDataFile save() throws IOException;

	IImpactDataFile saveAs(String newName) throws IOException;
	
	boolean isValid();

	boolean isIncompatibleVersion();
	
	ICompatibleVersionInfo getCompatibleCaptureVersionInfo();
	boolean isIncompatibleAnalysisVersion();
	
	boolean isLicenseAvailable(ILicenseTools licenseTools);

	boolean isIncompatiblePlatform(EProductType productType);
	
	String getFileVersion();
	
	String getCreationSoftwareVersion();

	String getLastModificationSoftwareVersion();
	
	Date getCreationDate();
	
	Date getLastModificationDate();
	
	EnumFamilleAppType getFamilleAppType();
	
	boolean canBeLoaded(ILicenseTools licenseTools);
	
	IBrowseFileController.EnumPositionExpected getPositionExpected();
	
	int getPositionIndexExpected();

	boolean isDebugFile();
	
	IBrowseFileController getBrowseFileController();
	
	/**
	 * Reports the flag set by markAsCorrupted, which clearCorruptedFlag resets.
	 */
	boolean isCorrupted();
	
	void markAsCorrupted(File rootFolder);

	/**
	 * Marks the data file corrupted by the file of that entry.
	 */
	default void markAsCorrupted(IEntry cause) {
		markAsCorrupted(cause.getRootPath().resolve(cause.getEntryName()).toFile());
	}
	
	/**
	 * Faut impérativement appeler cette methode lorsque l'on renomme le fichier par code, 
	 * qui n'a pas la main 
	 */
	void clearCorruptedFlag();
	
	/**
	 * Cached file-system and license details are dropped by these two methods, so the next read
	 * fetches them again after the file changes on disk.
	 */
	void invalidateFileSystemInfo();
	
	void invalidateLicenseInfo();

	IEntry getRootXmlEntry();

	IEntry getIllustrationImageEntry();

	IEntry getDebugEntry();

	IEntry getPositionFirstEntry();

	List<String> getScreenshotNameList();

	IEntry getScreenshotSubEntry(String name);

	/**
	 * True for a data file in the former folder format, which can be converted.
	 */
	boolean isOldFormatFile();

	/** The size in bytes of the data file. */
	long getFileSize();

}
