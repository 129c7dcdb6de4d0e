/*
 * Handles ".cal" files through one lazily created instance. It validates and lists them with a
 * shared filter and names them by stripping the extension. It wraps each file in a TCGDataFile.
 * The creation software version is read from the impact model, loaded without binaries through the
 * helper's cache.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class TCGFileController extends AImpactDataFileController {

	private static final String EXTENSION = ".cal";
	private static final String ICON_FILENAME="file.png";
	
	private static TCGFileController SINGLETON = null;
	/**
	 * Built on the first getTcgFilter call and reused afterwards.
	 */
	private static FileFilter tcgFilter = null;
	
	/**
	 * Get the singleton
	 * @return
	 */
	public static TCGFileController getSingleton() {
		if (TCGFileController.SINGLETON==null)
			TCGFileController.SINGLETON = new TCGFileController();
		return TCGFileController.SINGLETON;
	}
	
	private TCGFileController() {
		super(EXTENSION);
	}

	@Override
	public boolean isValid(File impactRootFolder) {
		// Compares with getDefaultExtension() rather than the constant; the check is
		// case-sensitive, needs an existing file, and a null argument gives false.
		return impactRootFolder!=null && impactRootFolder.exists() && impactRootFolder.getName().endsWith(getDefaultExtension());
	}
	
	/**
	 * No file version is ever reported as too old by this controller.
	 */
	protected boolean isTooOld(VersionTools.VersionId fileVersionId) {
		return false;
	}

	@Override
	public List<File> getFileList(File containerFolder) {
		// A null folder gives a new mutable list. A null from listFiles gives an immutable empty
		// list. Otherwise the result is a fixed-size view of the array.
		if (containerFolder == null) return new ArrayList<File>();
		File[] files = containerFolder.listFiles(getTcgFilter());
		if (files==null)
			return Collections.emptyList();
		else
			return Arrays.asList(files);
	}

	@Override
	public String getName(File impactRootFolder) {
		// Strips only the last extension: "probe1.cal" becomes "probe1", "a.b.cal" becomes "a.b".
		return FilenameUtils.removeExtension(impactRootFolder.getName());
	}

	public static FileFilter getTcgFilter(){
		if(tcgFilter == null){
			tcgFilter = new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					String filename = pathname.getName();
					// Dotless names such as sub-folders are accepted. Otherwise the suffix from
					// the last dot must be exactly ".cal", so "x.cal" passes and "x.bak" or a
					// folder "set.1" fails.
					int lastPointOccurence = filename.lastIndexOf('.');
					if(lastPointOccurence == -1){
						return true;
					}
					String extension = filename.substring(lastPointOccurence);
					
					if(!extension.isEmpty()){
						return extension.equals(EXTENSION);
					} else{
						return pathname.isDirectory();
					}
				}
			};
		}
		return tcgFilter;
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File impactFile) {
		return new TCGDataFile(impactFile);
	}

	@Override
	public String getCreationSoftwareVersion(File file) {
		try {
			// The model is loaded without binaries, from cache when available.
			Impact tcg = ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(file);
			// Without a creation version in the model, the version reads as "0.0". A load
			// IOException becomes HALFileAccessException.
			return (tcg.getApplicationCreationVersion() != null) ? tcg.getApplicationCreationVersion().getSoftwareVersion() : "0.0";
		} catch (IOException e) {
			throw new HALFileAccessException(file, e);
		}
	}
	
}
