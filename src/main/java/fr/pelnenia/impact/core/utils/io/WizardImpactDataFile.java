/*
 * Wizard data file with no parent zip. It saves its content into a destination entry-based wizard
 * file, and it converts itself into an application data file. preSave builds the destination from
 * the root folder and stores it. onSave copies the properties, root XML, illustration, debug file
 * and every binary from the pre-save temporary folder into that destination. postSave then deletes
 * the root folder when it is a directory. Properties entry and parsed properties are created
 * lazily and cached per instance.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.core.WizardProperties;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

public class WizardImpactDataFile extends AImpactDataFile implements IWizardImpactDataFile {
	
	/**
	 * Cached entry for the properties file under the root folder, created on first access.
	 */
	private IEntry wizardPropertiesEntry;
	/**
	 * Null until preSave runs; onSave writes every copied entry into it.
	 */
	private IWizardImpactDataFile impactDataFileDst;
	
	/**
	 * Parsed from the root folder's properties file on the first getWizardProperties call and then
	 * reused.
	 */
	private WizardProperties wizardProperties;
	
	/**
	 * Default constructor
	 * @param wizardFile
	 */
	public WizardImpactDataFile(File wizardFile) {
		super(WizardImpactDataFileController.getSingleton(), wizardFile, null /* no parent zip */);
	}

	@Override
	public IWizardImpactDataFile createImpactDataFile(File destinationFile) throws IOException {
		// The name is rebuilt from getNameWithoutDecoration plus the controller's default
		// extension, in the same parent folder. An empty file is created when missing. The result
		// is a WizardImpactDataFileEntry, not this class.
		final File renamedFile = new File(destinationFile.getParentFile(), getImpactDataFileController().getNameWithoutDecoration(destinationFile)+getImpactDataFileController().getDefaultExtension());	//Ensure extension is valid
		if (!renamedFile.exists()) renamedFile.createNewFile();
		return new WizardImpactDataFileEntry(renamedFile);
	}
	
	@Override
	public IApplicationImpactDataFile createApplicationImpactData(File destinationFile) throws IOException{
		// The destination file is created when missing. Then the illustration, debug and root XML
		// entries are copied, each only if present. The wizard properties and binaries are not
		// carried over.
		final ApplicationImpactDataFileEntry appDest = new ApplicationImpactDataFileEntry(destinationFile);
		if (!destinationFile.exists()) destinationFile.createNewFile();
		ImpactIOUtils.copyStreamIfExists(getIllustrationImageEntry(), appDest.getIllustrationImageEntry());
		ImpactIOUtils.copyStreamIfExists(getDebugEntry(), appDest.getDebugEntry());
		ImpactIOUtils.copyStreamIfExists(getRootXmlEntry(), appDest.getRootXmlEntry());
		return appDest;
	}
	
	@Override
	protected IWizardImpactDataFile getImpactDataFileDst() {
		return impactDataFileDst;
	}
	
	@Override
	protected void preSave() throws IOException {
		// The destination must exist before onSave runs, since onSave writes every entry through
		// getImpactDataFileDst().
		super.preSave();
		
		// Get entries corresponding to the dst entity
		impactDataFileDst = createImpactDataFile(getRootFolder());
	}
	
	@Override
	protected void postSave() throws IOException {
		// Deletion happens only when the root folder is a directory; a plain root file is left in
		// place.
		super.postSave();
		
		// Cleanup tmp files
		if (getRootFolder().isDirectory())
			ImpactIOUtils.deleteDirOrFile(getRootFolder());
	}
	
	protected void onSave() throws IOException {
		// Without a temporary pre-save folder nothing is copied. Each of the four named files is
		// copied only if it exists there.
		if (preSave_tmpRootFolder == null) return;
		final WizardImpactDataFileController wizardController = WizardImpactDataFileController.getSingleton();
		
		// The properties file
		final File wizardPropertiesFile = wizardController.getWizardPropertiesFile(preSave_tmpRootFolder);
		if (wizardPropertiesFile.exists())
			ImpactIOUtils.copyStream(wizardPropertiesFile, getImpactDataFileDst().getWizardPropertiesEntry());
		
		// Root.xml file
		final File rootXmlFile = wizardController.getRootFile(preSave_tmpRootFolder);
		if (rootXmlFile.exists())
			ImpactIOUtils.copyStream(rootXmlFile, getImpactDataFileDst().getRootXmlEntry());
		
		// Illustration image
		final File illustrationImageFile = wizardController.getIllustrationFile(preSave_tmpRootFolder);
		if (illustrationImageFile.exists())
			ImpactIOUtils.copyStream(illustrationImageFile, getImpactDataFileDst().getIllustrationImageEntry());

		// Debug.txt file
		final File debugFile = wizardController.getDebugFile(preSave_tmpRootFolder);
		if (debugFile.exists())
			ImpactIOUtils.copyStream(debugFile, getImpactDataFileDst().getDebugEntry());
		//Binaries
		for (File binaryFile : wizardController.getBinaryFiles(getPreSaveTmpRootFolder()))
			Files.walkFileTree(binaryFile.toPath(), new FileVisitor<Path>() {
				@Override
				public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException { return FileVisitResult.CONTINUE; }
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					ImpactIOUtils.copyStream(file.toFile(), getImpactDataFileDst().getBinaryEntry(getPreSaveTmpRootFolder().toPath().relativize(file)));
					return FileVisitResult.CONTINUE;
				}
				@Override
				public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException { throw exc; }
				@Override
				public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException { return FileVisitResult.CONTINUE; }
			});
	}
	
	@Override
	protected void onSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
		// The destination must be a wizard data file; any other type fails the cast with
		// ClassCastException.
		IWizardImpactDataFile wizardImpactDataFileDst = (IWizardImpactDataFile) impactDataFileDst;
		super.onSaveAs(wizardImpactDataFileDst);
		
		// rootFile
		ImpactIOUtils.copyStreamIfExists(getRootXmlEntry(), wizardImpactDataFileDst.getRootXmlEntry());
		
		// wizardPropertiesFile
		ImpactIOUtils.copyStreamIfExists(getWizardPropertiesEntry(), wizardImpactDataFileDst.getWizardPropertiesEntry());
	}
	
	@Override
	public final IEntry getWizardPropertiesEntry() {
		if (wizardPropertiesEntry==null)
			wizardPropertiesEntry = new CaptureFileEntry(WizardImpactDataFileController.getSingleton().getWizardPropertiesFile(getRootFolder()));
		return wizardPropertiesEntry;
	}

	@Override
	public WizardProperties getWizardProperties() {
		if (wizardProperties==null)
			wizardProperties = new WizardProperties(WizardImpactDataFileController.getSingleton().getWizardPropertiesFile(getRootFolder()));
		return wizardProperties;
	}

	
	@Override
	public boolean isOldFormatFile() {
		// Every wizard data file reports itself as the old format.
		return true;
	}
	
}
