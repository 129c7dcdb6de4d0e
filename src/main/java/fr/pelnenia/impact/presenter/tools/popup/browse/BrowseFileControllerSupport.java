/*
 * Routes each file query from the browse popups to one of a fixed list of format-specific
 * controllers, and returns neutral fallbacks (null, false, the raw file name, UNKNOWN, 0) when no
 * controller claims the file. The controller is picked by getBrowseFileController, which asks each
 * registered controller in turn whether it accepts the file and remembers the last match, so
 * repeated queries on the same File object skip the scan. getFileList builds a directory listing
 * by wrapping each entry, dropping debug and temporary entries, and ordering the rest with the
 * shared comparator. Display names for files with an empty name, such as filesystem roots, are
 * cached per absolute path until clearSystemDisplayName is called.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.io.AcquireImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.CIVADataFileController;
import fr.pelnenia.impact.core.utils.io.CivaLawDataFileController;
import fr.pelnenia.impact.core.utils.io.DebugDirectoryController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.ICompatibleVersionInfo;
import fr.pelnenia.impact.core.utils.io.IFormatOptions;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ILicenseTools;
import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.LicenseImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ReportDataFileEXCELController;
import fr.pelnenia.impact.core.utils.io.ReportDataFilePDFController;
import fr.pelnenia.impact.core.utils.io.TCGFileController;
import fr.pelnenia.impact.core.utils.io.TemporaryApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.UnknownDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

public class BrowseFileControllerSupport implements IBrowseFileController 
{
	/**
	 * Single shared instance, created on the first getSingleton call and reused afterwards; the
	 * private constructor leaves getSingleton as the only way to obtain one.
	 */
	private static BrowseFileControllerSupport browseFileControllerSupport;

	public static BrowseFileControllerSupport getSingleton ()
	{
		if(browseFileControllerSupport==null)
		{
			browseFileControllerSupport = new BrowseFileControllerSupport();
		}
		return browseFileControllerSupport;
	}
	
	private BrowseFileControllerSupport()
	{}
	
	/**
	 * Orders entries as: directories whose wrapper is not valid, then directories whose wrapper is
	 * valid, then everything else, with ties inside a group broken by case-sensitive
	 * String.compareTo on the name. Only directories are split by isValid, so two plain files
	 * compare by name even if just one is valid. Example: a plain folder "b", a valid data folder
	 * "a" and a file "c" sort as b, a, c.
	 */
	protected static final Comparator<IImpactDataFile> comparator = 
				new Comparator<IImpactDataFile>() 
				{
					public int compare(IImpactDataFile f1,IImpactDataFile f2)
					{
						boolean f1Dir=false;
						boolean f1GekkoFile=false;
						boolean f2Dir=false;
						boolean f2GekkoFile=false;
						if (f1.getRootFolder().isDirectory())
						{
							if (f1.isValid())
								f1GekkoFile=true;
							else
								f1Dir=true;
						}
						if (f2.getRootFolder().isDirectory())
						{
							if (f2.isValid())
								f2GekkoFile=true;
							else
								f2Dir=true;
						}
								
						if (f1Dir==false && f2Dir==false)
						{
							if (f1GekkoFile==false && f2GekkoFile==false)
								return f1.getName().compareTo(f2.getName());
							else
							{
								if (f1GekkoFile && !f2GekkoFile)
									return -1;
								else if (!f1GekkoFile && f2GekkoFile)
									return 1;
								else
									return f1.getName().compareTo(f2.getName());
							}
						}
						else if (f1Dir && !f2Dir)
							return -11;
						else if (!f1Dir && f2Dir)
							return 1;
							
						else
							return f1.getName().compareTo(f2.getName());
					}
				};
				
	/**
	 * Controllers are consulted in this order and the first whose isValid accepts a file handles
	 * it, so a narrower format has to be registered before a broader one that would also accept
	 * the same file.
	 */
	private static List<IBrowseFileController> browseFileControllerList;
	static
	{
		browseFileControllerList = new ArrayList<IBrowseFileController>();
		browseFileControllerList.add(WizardImpactDataFileController.getSingleton());
		browseFileControllerList.add(ApplicationImpactDataFileController.getSingleton());
		browseFileControllerList.add(InspectionImpactDataFileController.getSingleton());
		browseFileControllerList.add(ImageImpactFileController.getSingleton());
		browseFileControllerList.add(CIVADataFileController.getSingleton());
		browseFileControllerList.add(CivaLawDataFileController.getSingleton());
		browseFileControllerList.add(AcquireImpactDataFileController.getSingleton());
		browseFileControllerList.add(DebugDirectoryController.getSingleton());
		browseFileControllerList.add(ReportDataFilePDFController.getSingleton());
		browseFileControllerList.add(ReportDataFileEXCELController.getSingleton());
		browseFileControllerList.add(LicenseImpactDataFileController.getSingleton());
		browseFileControllerList.add(TCGFileController.getSingleton());
	}

	/**
	 * Last file matched and the controller that accepted it. getBrowseFileController compares by
	 * reference, so only the very same File object hits this cache, and the pair is replaced only
	 * when a different file finds a match.
	 */
	private File lastFileValid = null;
	private IBrowseFileController lastBrowseFileControllerValid = null;

	/**
	 * Asks FileSystemView once per absolute path and stores the answer in systemDisplayNameMap, so
	 * later calls for the same path reuse the stored name.
	 */
	private String getSystemDisplayName (File file)
	{
		String systemName = systemDisplayNameMap.get(file.getAbsolutePath());
		if(systemName==null)
		{
			systemName = FileSystemView.getFileSystemView().getSystemDisplayName(file);
			systemDisplayNameMap.put(file.getAbsolutePath(),systemName);
		}
		return systemName;
	}
	
	/**
	 * Empties the display-name cache so the next lookups ask FileSystemView again.
	 */
	public void clearSystemDisplayName()
	{
		systemDisplayNameMap.clear();
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom (File file)
	{
		// Returns null for files no controller accepts; getFileList instead wraps such files in
		// UnknownDataFile.
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.getImpactDataFileFrom(file);
		}
		else
		{
			return null;
		}
	}

	@Override
	public String getName(File file)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.getName(file);
		}
		else
		{
			// A filesystem root such as "/" has an empty File.getName(), so unclaimed files with
			// no name fall back to the cached system display name.
			String name = file.getName();
			if(name==null || name.isEmpty())
			{
				return getSystemDisplayName(file);
			}
			else
			{
				return name;
			}
		}
	}

	@Override
	public String getName(File file,IFormatOptions options)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.getName(file,options);
		}
		else
		{
			// Unlike getName(File), an unclaimed file returns its raw name here even when it is
			// empty, with no display-name fallback.
			return file.getName();
		}
	}

	@Override
	public boolean isValid(File file)
	{
		// A file counts as valid only if one of the registered controllers claims it; that
		// controller's own isValid then gives the answer.
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.isValid(file);
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean isBrowsable(File file)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.isBrowsable(file);
		}
		else
		{
			return false;
		}
	}

	/**
	 * These boolean queries short-circuit to false when no controller claims the file, so an
	 * unclaimed file is never reported corrupt, incompatible, licensed or loadable.
	 */
	@Override
	public boolean isCorrupt(File file)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		return browseFileController != null && browseFileController.isCorrupt(file);
	}

	@Override
	public boolean isIncompatibleVersion(File file)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		return browseFileController != null && browseFileController.isIncompatibleVersion(file);
	}

	/**
	 * The metadata queries from here on (version info, software versions, dates, app family)
	 * return null when no controller claims rootFolder.
	 */
	@Override
	public ICompatibleVersionInfo getCompatibleCaptureVersionInfo(File rootFolder)
	{
		IBrowseFileController browseFileController = getBrowseFileController(rootFolder);
		if(browseFileController == null)
		{
			return null;
		}
		return browseFileController.getCompatibleCaptureVersionInfo(rootFolder);
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder)
	{
		IBrowseFileController browseFileController = getBrowseFileController(rootFolder);
		return browseFileController != null && browseFileController.isLicenseAvailable(licenseTools,rootFolder);
	}

	@Override
	public boolean isIncompatiblePlatform(EProductType product, File rootFolder)
	{
		IBrowseFileController browseFileController = getBrowseFileController(rootFolder);
		return browseFileController != null && browseFileController.isIncompatiblePlatform(product,rootFolder);
	}

	@Override
	public boolean canBeLoaded(ILicenseTools licenseTools, File rootFolder)
	{
		IBrowseFileController browseFileController = getBrowseFileController(rootFolder);
		return browseFileController != null && browseFileController.canBeLoaded(licenseTools,rootFolder);
	}

	@Override
	public String getCreationSoftwareVersion(File rootFolder)
	{
		IBrowseFileController browseFileController = getBrowseFileController(rootFolder);
		if(browseFileController == null)
		{
			return null;
		}
		return browseFileController.getCreationSoftwareVersion(rootFolder);
	}

	@Override
	public String getLastModificationSoftwareVersion(File rootFolder)
	{
		IBrowseFileController browseFileController = getBrowseFileController(rootFolder);
		if(browseFileController == null)
		{
			return null;
		}
		return browseFileController.getLastModificationSoftwareVersion(rootFolder);
	}

	@Override
	public String getFileVersion(File rootFolder)
	{
		IBrowseFileController browseFileController = getBrowseFileController(rootFolder);
		if(browseFileController == null)
		{
			return null;
		}
		return browseFileController.getFileVersion(rootFolder);
	}

	@Override
	public Date getCreationDate(File rootFolder)
	{
		IBrowseFileController browseFileController = getBrowseFileController(rootFolder);
		if(browseFileController == null)
		{
			return null;
		}
		return browseFileController.getCreationDate(rootFolder);
	}

	@Override
	public Date getLastModificationDate(File rootFolder)
	{
		IBrowseFileController browseFileController = getBrowseFileController(rootFolder);
		if(browseFileController == null)
		{
			return null;
		}
		return browseFileController.getLastModificationDate(rootFolder);
	}

	@Override
	public EnumFamilleAppType getFamilleAppType(File rootFolder) 
	{
		IBrowseFileController browseFileController = getBrowseFileController(rootFolder);
		if(browseFileController == null)
		{
			return null;
		}
		return browseFileController.getFamilleAppType(rootFolder);
	}
	
	/**
	 * Returns the cached controller when file is the same object as the last match; otherwise
	 * scans browseFileControllerList in order and caches the first controller whose isValid
	 * accepts it. A miss returns null and leaves the cache unchanged, so each later query on an
	 * unclaimed file rescans the whole list.
	 */
	private IBrowseFileController getBrowseFileController(File file)
	{
		// Reference equality, not equals: a new File built for the same path misses the cache and
		// triggers a full scan.
		if(file == lastFileValid)
		{
			return lastBrowseFileControllerValid;
		}
		else
		{
			for(IBrowseFileController	browseFileController : browseFileControllerList)
			{
				if(browseFileController.isValid(file))
				{
					lastFileValid = file;
					lastBrowseFileControllerValid = browseFileController;
					return lastBrowseFileControllerValid;
				}
			}
		}
		return null;
	}

	@Override
	public String getNameWithoutDecoration(File file)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.getNameWithoutDecoration(file);
		}
		else
		{
			return file.getName();
		}
	}

	@Override
	public List<File> getFileList(File directory)
	{
		ArrayList<IImpactDataFile> fileList = new ArrayList<IImpactDataFile>();
		// File.listFiles gives null for a non-directory or on an I/O error, in which case an empty
		// list is returned.
		File[] allFiles = directory.listFiles();
		if(allFiles!=null)
		{
			// Puts directories before files, since Boolean.compare(second, first) ranks true
			// first; the final order is still set by the comparator after filtering.
			Arrays.sort(allFiles, (first, second)->Boolean.compare(second.isDirectory(), first.isDirectory()));
			for(File file:allFiles)
			{
				IImpactDataFile impactDataFile;
				IBrowseFileController browseFileController = getBrowseFileController(file);
				if(browseFileController!=null)
				{
					impactDataFile = browseFileController.getImpactDataFileFrom(file);
				}
				else
				{
					// Unclaimed entries become UnknownDataFile so the filters below can still keep
					// plain directories.
					impactDataFile = new UnknownDataFile(file);
				}
				// Keeps an entry when it is a directory or is valid, and, unless the
				// ShowDebugAppNode application property is true, only when it is not a debug file.
				if((impactDataFile.getRootFolder().isDirectory() || impactDataFile.isValid()) &&
						((boolean) GekkoUtil.getApplication().getAppPropertyNodesProvider().getShowDebugAppNode().getValue()==true || 
								impactDataFile.isDebugFile()==false))
				{
					if(impactDataFile.getRootFolder()!=null)
					{
						// Entries whose root path ends with the temporary application extension
						// are left out of the listing.
						if(	impactDataFile.getRootFolder().getAbsolutePath().endsWith(TemporaryApplicationImpactDataFileEntry.getExtension())==false)
						{
							fileList.add(impactDataFile);
						}
						else
						{
							continue;
						}
					}
				}
			}
		}
		// Sorting runs on the wrappers because the comparator needs their isValid; only the root
		// folders go into the returned list.
		Collections.sort(fileList,comparator);
		List<File> result = new ArrayList<File>();
		for(IImpactDataFile impactDataFile : fileList)
		{
			result.add(impactDataFile.getRootFolder());
		}
		return result;
	}

	/**
	 * Display-name cache keyed by absolute path, filled by getSystemDisplayName and emptied by
	 * clearSystemDisplayName.
	 */
	private final Map<String, String> systemDisplayNameMap = new HashMap<String, String>();

	@Override
	public long getFileSize(File file)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.getFileSize(file);
		}
		else
		{
			// Unclaimed files report File.length(), which is 0 for a missing file.
			return file.length();
		}
	}

	@Override
	public File copy(File file, File dstDirectory) throws IOException 
	{
		// The two-argument form never overwrites, since it passes override as false.
		return copy(file,dstDirectory,false);
	}

	@Override
	public File copy(File file, File dstDirectory, boolean override) throws IOException 
	{
		// checkFullDisk is called before the existence test, so any exception it throws stops the
		// copy before anything is written.
		checkFullDisk(file,dstDirectory);
		File dst = new File(dstDirectory,file.getName());
		// The name clash is tested here for every file type, so claimed formats also get
		// FileAlreadyExistsException when override is false and dstDirectory already holds an
		// entry with that name.
		if(override==false && dst.exists())
		{
			throw new FileAlreadyExistsException(file.getName());
		}
		else
		{
			IBrowseFileController browseFileController = getBrowseFileController(file);
			if(browseFileController!=null)
			{
				return browseFileController.copy(file,dstDirectory,override);
			}
			else
			{
				// Plain files are copied with Files.copy, replacing an existing target only when
				// override is true.
				if(override)
					Files.copy(file.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
				else
				Files.copy(file.toPath(), dst.toPath());	
				// Returns the target path, dstDirectory joined with the source name.
				return dst;
			}
		}
	}

	@Override
	public EnumPositionExpected getPositionExpected(File file)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.getPositionExpected(file);
		}
		else
		{
			// Unclaimed files get position UNKNOWN here and index 0 from getPositionIndexExpected.
			return EnumPositionExpected.UNKNOWN;
		}
	}

	@Override
	public int getPositionIndexExpected(File file)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.getPositionIndexExpected(file);
		}
		else
		{
			return 0;
		}
	}

	@Override
	public boolean isDebugFile(File file)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.isDebugFile(file);
		}
		else
		{
			return false;
		}
	}

	@Override
	public String getIconName(File file)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.getIconName(file);
		}
		else
		{
			// Unclaimed files have no icon name and, below, no extension.
			return null;
		}
	}

	@Override
	public String getExtension(File file)
	{
		IBrowseFileController browseFileController = getBrowseFileController(file);
		if(browseFileController!=null)
		{
			return browseFileController.getExtension(file);
		}
		else
		{
			return null;
		}
	}

}
