/*
 * Treats single image files (.png, .jpg, .jpeg, .gif, .bmp) as data files for the browser, through
 * one controller created lazily. isValid accepts an existing non-directory whose lower-cased name
 * ends with one of those extensions and does not contain illustration.png. canBeLoaded and the
 * name methods build on that check. Version, license, platform, date and position queries return
 * fixed values: not incompatible, license available, null versions and dates, and UNKNOWN
 * position. Copying first checks disk space through checkFullDisk, then refuses an existing target
 * unless override is set.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ImageImpactFileController implements IBrowseFileController {

	/**
	 * The order matters, because the first entry serves as the default extension. Matching is
	 * lower-case in isValid and getExtension but case-sensitive in getFileList.
	 */
	public static final String[] EXTENSIONS = { ".png", ".jpg", ".jpeg", ".gif", ".bmp" };
	private static final String ICON_FILENAME = "image_file.png";
	private static final String ILLUSTRATION_FILE="illustration.png";
	private static ImageImpactFileController SINGLETON;
	
	/**
	 * Creates the instance on the first call and returns it afterwards. The constructor is
	 * protected, so subclasses can still be made.
	 */
	public static ImageImpactFileController getSingleton() {
		if(SINGLETON==null)
			SINGLETON = new ImageImpactFileController();
		return SINGLETON;
	}

	protected ImageImpactFileController() {
	}

	/**
	 * Builds a new data file object bound to this controller on each call, with no caching.
	 */
	@Override
	public IImpactDataFile getImpactDataFileFrom(final File rootFolder) {
		return new AImpactFileDataFile(this, rootFolder);
	}

	@Override
	public String getIconName(File rootFolder) {
		return ICON_FILENAME;
	}

	@Override
	public String getName(File rootFolder) {
		return getNameWithoutDecoration(rootFolder);
	}
	
	@Override
	public String getName(File rootFolder, IFormatOptions formatOptions) {
		return getName(rootFolder);
	}	

	private List<String> getExtensions() {
		return Arrays.asList(EXTENSIONS);
	}

	private String getDefaultExtension() {
		return EXTENSIONS[0];
	}
	
	@Override
	public String getExtension(File rootFolder) {
		// With five extensions listed, this branch is always taken. The default-extension branch
		// would be reached only with a single entry.
		if (getExtensions().size() > 1) {
			String ext = null;
			if (rootFolder.getName().lastIndexOf(".") != -1) {
				// Takes the text from the last dot and lower-cases it: Photo.JPG gives .jpg. A
				// name with no dot, or one whose extension is not in the list, throws.
				ext = rootFolder.getName().substring(rootFolder.getName().lastIndexOf("."));
				ext = ext.toLowerCase();
				if (getExtensions().contains(ext)) {
					return ext;
				}
			}
			throw new RuntimeException("Invalid extension !");
		} else {
			return getDefaultExtension();
		}
	}	

	@Override
	public boolean isValid(File rootFolder) {
		// Missing files and directories are never image data files here.
		if (!rootFolder.exists() || rootFolder.isDirectory())
			return false;
		String name = rootFolder.getName().toLowerCase();
		for (String ext : EXTENSIONS) {
			if (name.endsWith(ext)) {
				// Names containing illustration.png are excluded even when the extension matches,
				// for example my_illustration.png.
				if(!name.contains(ILLUSTRATION_FILE))
					return true;
			}
		}
		return false;
	}

	@Override
	public boolean isIncompatibleVersion(File rootFolder) {
		return false;
	}
	
	@Override
	public ICompatibleVersionInfo getCompatibleCaptureVersionInfo(File rootFolder) {
		return null;
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder) {
		return true;
	}
	
	@Override
	public boolean isIncompatiblePlatform(EProductType productType, File file) {
		return false;
	}

	@Override
	public boolean canBeLoaded(ILicenseTools licenseTools, File rootFolder) {
		// The version and license checks are constant here, so the result follows isValid. A
		// HALDataFileCorruptedException raised along the way counts as not loadable.
		try {
			return isValid(rootFolder) 
					&& !isIncompatibleVersion(rootFolder)
					&& isLicenseAvailable(licenseTools, rootFolder);
		} catch (HALDataFileCorruptedException e) {
			return false;
		}
	}

	@Override
	public String getNameWithoutDecoration(File rootFolder) {
		String name = rootFolder.getName();
		// Strips the last extension when the file is valid or its name has a dot after the first
		// character: archive.tar.png gives archive.tar. A name such as .hidden stays unchanged,
		// because removeExtension needs a dot at an index above 0.
		if (isValid(rootFolder) || (name != null && name.lastIndexOf('.') > 0)) {
			name = removeExtension(name);
		}
		return name;
	}
	
	private String removeExtension(String name) {
		int idx = name.lastIndexOf('.');
		if (idx > 0) {
			name = name.substring(0, idx);
		}
		return name;
	}

	@Override
	public List<File> getFileList(File rootFolder) {
		File[] files = null;

		// Lists the image files directly inside a directory. Returns null when rootFolder is null
		// or not a directory, and an empty list when listFiles fails.
		if (rootFolder != null && rootFolder.isDirectory()) {
			files = rootFolder.listFiles(new FileFilter() {
				@Override
				public boolean accept(File arg0) {
					if (arg0.isDirectory()) {
						return false;
					}
					for (String ext : EXTENSIONS) {
						// This match is case-sensitive, so PHOTO.JPG is not listed even though
						// isValid accepts it.
						if (arg0.getName().endsWith(ext))
							return true;
					}
					return false;
				}
			});
			if (files == null)
				return Collections.emptyList();
			return Arrays.asList(files);
		}
		return null;
	}

	@Override
	public File copy(File srcFile, File dstDirectory) throws IOException {
		return copy(srcFile, dstDirectory, false);
	}

	@Override
	public File copy(final File srcFile, final File dstDirectory, final boolean override) throws IOException {
		// Throws FullDiskException before any copying when the store that holds dstDirectory has
		// less usable space than the image's length.
		checkFullDisk(srcFile, dstDirectory);
		final File dst = new File(dstDirectory, srcFile.getName());
		// The target is dstDirectory joined with the source name. An existing target fails with
		// FileAlreadyExistsException unless override is true.
		if (dst.exists() && !override) {
			throw new FileAlreadyExistsException(srcFile.getName());
		}

		ImpactIOUtils.copyFile(srcFile, dstDirectory, override);
		return dstDirectory;
	}

	@Override
	public EnumPositionExpected getPositionExpected(File rootFolder) {
		return EnumPositionExpected.UNKNOWN;
	}

	@Override
	public int getPositionIndexExpected(File rootFolder) {
		return 0;
	}

	@Override
	public boolean isDebugFile(File rootFolder) {
		return false;
	}

	@Override
	public long getFileSize(File rootFolder) {
		// This byte length is the size that checkFullDisk compares against free space. File.length
		// gives 0 for a missing file.
		return rootFolder.length();
	}

	@Override
	public boolean isBrowsable(File file) {
		return false;
	}

	@Override
	public String getFileVersion(File rootFolder) {
		return null;
	}

	@Override
	public String getLastModificationSoftwareVersion(File file) {
		return null;
	}

	@Override
	public String getCreationSoftwareVersion(File file) {
		return null;
	}

	@Override
	public Date getLastModificationDate(File file) {
		return null;
	}

	@Override
	public EnumFamilleAppType getFamilleAppType(File rootFolder) {
		return null;
	}

	@Override
	public Date getCreationDate(File rootFolder) {
		return null;
	}
	
	@Override
	public boolean isCorrupt(File file) {
		return false;
	}

}
