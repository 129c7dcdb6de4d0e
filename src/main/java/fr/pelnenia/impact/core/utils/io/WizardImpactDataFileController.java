/*
 * Finds wizard data files by extension, keeps only those whose wizard properties match the
 * platform and mux the HAL reports, and wraps them as wizard data file objects. getFileList scans
 * one folder flatly, while getWizardImpactDataFiles walks subfolders that do not themselves carry
 * a wizard extension. isLicenseAvailable loads a folder's model, runs the model coherency check,
 * and only then asks the license tools. One lazily created shared instance serves all callers; the
 * entry class returns it from getBrowseFileController.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.WizardProperties;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * handle the collection of wizard impact data file
 *
 */
public class WizardImpactDataFileController extends AImpactDataFileController {
	
	public static String EXTENSION = ".capture_wiz";
	/**
	 * The base constructor receives this list next to EXTENSION, so files with these suffixes are
	 * matched too.
	 */
	public static List<String> OLD_EXTENSIONS = Arrays.asList(".gekko_wiz");
	public static final String ICON_FILENAME = "wizard_file.png";
	public static final String WIZARD_PROPERTIES_FILE = "wizard.properties";
	
	private static WizardImpactDataFileController SINGLETON;
	
	/**
	 * singleton accessor
	 * @return the controller singleton
	 */
	public static WizardImpactDataFileController getSingleton() {
		if ( SINGLETON == null ) {
			SINGLETON = new WizardImpactDataFileController();
		}
		return SINGLETON;
	}
	
	/**
	 * Private so that getSingleton is the only way to get an instance.
	 */
	private WizardImpactDataFileController() {
		super(EXTENSION, OLD_EXTENSIONS);
	}
	
	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new WizardImpactDataFile(file);
	}
	
	public File getWizardPropertiesFile(File wizardFolder) {
		return new File(wizardFolder, WIZARD_PROPERTIES_FILE);
	}
	
	@Override
	public List<File> getFileList(File rootFolder) {
		if( rootFolder != null && rootFolder.isDirectory() ) {
			File[] files = rootFolder.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File pathname) {
					// A name that passes the extension test still has its wizard properties read,
					// and is rejected when they are missing or name another platform or mux.
					boolean result = isValidExtension(pathname);
					if ( result ) {
						WizardImpactDataFileEntry impactDataFile = new WizardImpactDataFileEntry(pathname);
						WizardProperties wProp = impactDataFile.getWizardProperties();
						// A missing properties entry makes the file fail the filter.
						if (wProp.isFileExists()) {
							EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
							EnumMuxUS mux = GekkoUtil.getApplication().getHAL().getMuxUS();

							if (!wProp.isPlatformCompatible(platform)) {
								return false;
							} else if (!wProp.isMuxCompatible(mux)) {
								return false;
							}
							return true;
						} else
							return false; // file does not exist
					}
					return result;
				}
			});
			
			// listFiles returns null when the folder cannot be read, and this maps that case to an
			// empty list as well.
			if ( files == null || files.length == 0 ) {
				return Collections.emptyList();
			} else {
				return Arrays.asList(files);
			}
		}
		return Collections.emptyList();
	}
	
	public List<IWizardImpactDataFile> getWizardImpactDataFiles(File fileRoot) {
    	// A null or non-folder root gives null here, not an empty list as in getFileList.
    	if ( fileRoot != null && fileRoot.isDirectory()) {
    		List<IWizardImpactDataFile> result = new ArrayList<IWizardImpactDataFile>();
    		File[] files = fileRoot.listFiles();
    		if ( files == null ) {
    			// the directory could not be read
    			return result;
    		}
    		for(File f : files) {
    			// A matching folder becomes a WizardImpactDataFile and a matching plain file
    			// becomes an entry; neither is searched further.
    			if ( isValid(f) ) {
    				if ( f.isDirectory() ) {
    					result.add(new WizardImpactDataFile(f));
    				} else {
    					result.add(new WizardImpactDataFileEntry(f));
    				}
				} else {
    				if ( f.isDirectory() ) {
    					// A folder without a wizard extension is searched recursively and its
    					// results are added in listing order.
    					result.addAll(getWizardImpactDataFiles(f));
    				}
    			}
    		}
    		return result;
    	}
    	return null;
    }
	
	
	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder) {
		Impact impact = null;
		try {
			// A read failure is rethrown as HALFileAccessException on the root file, so callers
			// never see the checked IOException.
			impact = loadModel(rootFolder);

		} catch (IOException e) {
			throw new HALFileAccessException(getRootFile(rootFolder), e);
		}
		try {
			// A model that fails the coherency check is rethrown as HALInvalidDataException before
			// any license lookup.
			ModelCoherency.checkModel(GekkoUtil.getApplication().getImpactModelFacade().getPaletteManager(), null, impact, false);
		} catch (InvalidModelException e) {
			throw new HALInvalidDataException(getRootFile(rootFolder), e);
		}
		// The license lookup runs only for a loaded model; a null model gives false.
		if ( impact != null ) {
			return licenseTools.isLicenseAvailableForModel(impact, true);
		}
		return false;
	}
	
	@Override
	public boolean isValid(File rootFolder) {
		return rootFolder != null && rootFolder.exists() && isValidExtension(rootFolder);
	}


}
