package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

public interface IBrowseFileController extends IBrowseController{

	/**
	 * UNKNOWN is what a controller returns when it has no ordering preference, and INDEX pairs
	 * with getPositionIndexExpected.
	 */
	public static enum EnumPositionExpected {		
		FIRST,
		LAST,
		INDEX,
		UNKNOWN;		
	}

	IImpactDataFile getImpactDataFileFrom(File rootFolder);
	
	String getIconName(File rootFolder);
	
	/**
	 * @param rootFolder
	 * @return the named associated name to the directory.
	 */
	String getName(File rootFolder);

	/**
	 * @param rootFolder
	 * @param formatOptions
	 * @return the named associated name to the directory.
	 */
	String getName(File rootFolder, IFormatOptions formatOptions);

	String getNameWithoutDecoration(File rootFolder);
	
	boolean isValid(File rootFolder);
	
	boolean isCorrupt(File rootFolder);

	/**
	 * True when the file is a folder that can be opened in the browser like a directory.
	 */
	boolean isBrowsable(File file);

	/**
	 * @param rootFolder
	 * @return true if the file version is incompatible
	 */
	boolean isIncompatibleVersion(File rootFolder);
	
	boolean isIncompatiblePlatform(EProductType productType, File file);

	ICompatibleVersionInfo getCompatibleCaptureVersionInfo(File rootFolder);

	boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder);
	
	/**
	 * @return the file version, or null if it does not exist. 
	 */
	String getFileVersion(File rootFolder);
	
	/**
	 * @return the software version that last saved the file
	 */
	String getLastModificationSoftwareVersion(File file);
	
	/**
	 * @return the software version that created the file
	 */
	String getCreationSoftwareVersion(File file);
	
	/**
	 * @return the creation date of the file or null if failure. 
	 */
	Date getCreationDate (File rootFolder);
	
	/**
	 * @return the last modification of the file or null if failure. 
	 */
	Date getLastModificationDate(File f);	

	EnumFamilleAppType getFamilleAppType(File rootFolder);

	boolean canBeLoaded(ILicenseTools licenseTools, File rootFolder);
	
	/**
	 * @return the list of useful files associated to this directory.
	 */
	List<File> getFileList(File rootFolder);
	
	long getFileSize (File rootFolder);
	
	File copy(File srcFile, File dstDirectory) throws IOException;	

	/**
	 * 
	 * @param srcFile
	 * @param dstDirectory
	 * @param override
	 * @return the new file / directory created
	 * @throws IOException
	 */
	File copy(File srcFile, File dstDirectory, boolean override) throws IOException;
	
	EnumPositionExpected getPositionExpected(File f);
	
	int getPositionIndexExpected(File f);
	
	boolean isDebugFile(File rootFolder);
	
	/**
	 * Defaults to false, so only implementations that override it ever report a bart file.
	 */
	default boolean isBartFile(File rootFolder) {
		return false;
	}

	String getExtension(File rootFolder);

	/**
	 * Looks up the store of the nearest existing destination path and compares its usable space with getFileSize of
	 * the source. It throws FullDiskException when space is short and otherwise always returns
	 * false.
	 */
	public default boolean checkFullDisk(File srcFile, File dstFile) throws IOException {
		File existing = dstFile.getAbsoluteFile();
		while (!existing.exists() && existing.getParentFile() != null) {
			existing = existing.getParentFile();
		}
		final FileStore store = Files.getFileStore(existing.toPath());
		// getFileSize decides how much room is needed, so an implementation that returns 0 makes
		// this check always pass.
		if (store.getUsableSpace() < getFileSize(srcFile)) {
			throw new FullDiskException(FullDiskException.PATTERN.toString());
		}
		return false;
	}

}
