/*
 * Treats a wizard data file as an archive whose root XML and wizard.properties are entries read
 * and written through capture zip entries. Saving copies the properties entry back from the
 * pre-save temporary copy, and save-as copies both the root XML and the properties into the
 * destination. The properties entry and the parsed WizardProperties are each built once and then
 * cached. Date, version and family getters throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.core.WizardProperties;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.CaptureZipFileEntry;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * class that handles the impact file entry
 * 
 *
 */
public class WizardImpactDataFileEntry extends AImpactDataFileEntry implements IWizardImpactDataFile {
	
	private IEntry wizardPropertiesEntry;
	private WizardProperties wizardProperties;
	
	/**
	 * Constructor
	 * @param file the root file 
	 */
	public WizardImpactDataFileEntry(File file) {
		super(file);
	}
	
	@Override
	public IApplicationImpactDataFile createApplicationImpactData(File dstFolder) throws IOException {
		// The returned application object points at dstFolder, and saveAs writes this file's
		// content to that same path.
		ApplicationImpactDataFileEntry appDest = new ApplicationImpactDataFileEntry(dstFolder);
		saveAs(dstFolder.getAbsolutePath());
		return appDest;
	}
	@Override
	protected IWizardImpactDataFile getPreSaveTmpDataFileEntry() {
		// Built once for preSaveTmpFile; the cast is needed because the cached field is declared
		// in the base class.
		if ( preSaveTmpDataFileEntry == null ) {
			preSaveTmpDataFileEntry = new WizardImpactDataFileEntry(preSaveTmpFile);
		}
		return (IWizardImpactDataFile)preSaveTmpDataFileEntry;
	}
	
	@Override
	protected void onSave() throws IOException {
		super.onSave();
		// Runs after the base save, so the properties entry is restored from the temporary copy
		// made before saving.
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getWizardPropertiesEntry(), getWizardPropertiesEntry());
	}
	
	@Override
	protected void onSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
		// The destination must be a wizard data file, or this cast throws ClassCastException.
		IWizardImpactDataFile wizardDst = (IWizardImpactDataFile)impactDataFileDst;
		super.onSaveAs(wizardDst);
		ImpactIOUtils.copyStreamIfExists(getRootXmlEntry(), wizardDst.getRootXmlEntry());
		ImpactIOUtils.copyStreamIfExists(getWizardPropertiesEntry(), wizardDst.getWizardPropertiesEntry());
	}
	
	@Override
	public IEntry getWizardPropertiesEntry() {
		if(wizardPropertiesEntry == null) {
			// Names wizard.properties inside the archive, using the same zip parameters as the
			// other entries.
			wizardPropertiesEntry = new CaptureZipFileEntry(getImpactDataFile(), WizardImpactDataFileController.WIZARD_PROPERTIES_FILE, getCaptureZipParameters());
		}
		return wizardPropertiesEntry;
	}
	
	@Override
	public WizardProperties getWizardProperties() {
		if ( wizardProperties == null ) {
			// WizardProperties reads a file, once, when built: the entry is read from a copy of it
			// (no file when there is no entry).
			try {
				final File copy = File.createTempFile("wizard", ".properties");
				try {
					// createTempFile leaves an empty file, so it is removed first; otherwise a
					// missing entry would look like an existing empty properties file.
					Files.delete(copy.toPath());
					ImpactIOUtils.copyStreamIfExists(getWizardPropertiesEntry(), new CaptureFileEntry(copy));
					wizardProperties = new WizardProperties(copy);
				} finally {
					// The copy is deleted even when reading fails, because WizardProperties has
					// already read it at construction.
					Files.deleteIfExists(copy.toPath());
				}
			} catch (IOException e) {
				// Wrapped so the getter keeps its unchecked signature; callers such as the
				// controller's file filter get an UncheckedIOException.
				throw new UncheckedIOException(e);
			}
		}
		return wizardProperties;
	}

	public long lastModified() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean isIncompatibleAnalysisVersion() {
		return false;
	}
	
	@Override
	public String getCreationSoftwareVersion() {
		throw new UnsupportedOperationException();
	}
	
	public Date getCreationDate() {
		throw new UnsupportedOperationException();
	}
	
	public Date getLastModificationDate() {
		throw new UnsupportedOperationException();
	}
	
	public EnumFamilleAppType getFamilleAppType() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public IBrowseFileController getBrowseFileController() {
		return WizardImpactDataFileController.getSingleton();
	}
	
	protected List<String> getExtensions() {
		// The current extension comes first, followed by the old ones.
		return CollectionUtil.join(Collections.singletonList(WizardImpactDataFileController.EXTENSION), WizardImpactDataFileController.OLD_EXTENSIONS);
	}
	
	protected boolean isCorrupt()
	{
		// Corrupt means the file passes validation but its root XML entry is absent.
		return isValid() && !getRootXmlEntry().exists(); 
	}
	protected boolean isIncompatiblePlatformEntry(EProductType captureProduct) {
		return false;
	}
	
	protected IImpactDataFile createImpactDataFile(File file) {
		return new WizardImpactDataFileEntry(file);
	}

}
