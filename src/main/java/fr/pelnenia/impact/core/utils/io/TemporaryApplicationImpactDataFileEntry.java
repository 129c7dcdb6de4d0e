/*
 * Creates an application data file in a repository folder under its origin's undecorated name and
 * marks it temporary with a marker file made in that constructor. The marker path is fetched
 * lazily from the controller for the root folder and cached. After a save-as, the whole root
 * folder is deleted if the marker exists. Entries opened from a path get no marker, so they are
 * not deleted.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;

/**
 * Calibration Data File
 * 
 *
 */
public class TemporaryApplicationImpactDataFileEntry extends ApplicationImpactDataFile {

	/** INSTANCE DATA */
	private File tmpFile;
	
	/** CONSTRUCTOR */
	public TemporaryApplicationImpactDataFileEntry(ApplicationImpactDataFile applicationOrigin, String repositoryPath) {
		this(applicationOrigin, new File(repositoryPath, applicationOrigin.getNameWithoutDecoration() + ApplicationImpactDataFileController.getSingleton().getDefaultExtension()));
		try {
			getTmpFile().createNewFile();
		} catch (IOException e) {
			// A failure to create the marker becomes an unchecked exception that carries no cause
			// or message.
			throw new RuntimeException();
		}
	}

	protected File getTmpFile(){
		// Computed on first use and cached; the controller derives it from the root folder.
		if(tmpFile == null){
			tmpFile = ApplicationImpactDataFileController.getSingleton().getTmpFile(getRootFolder());
		}
		return tmpFile;
	}
	
	/** CONSTRUCTOR */
	public TemporaryApplicationImpactDataFileEntry(String tmpFile) {
		this(new File(tmpFile));
	}

	/** CONSTRUCTOR */
	public TemporaryApplicationImpactDataFileEntry(File tmpFile) {
		super(tmpFile);
	}
	
	private TemporaryApplicationImpactDataFileEntry(ApplicationImpactDataFile applicationOrigin, File rootFile) {
		super(rootFile);
	}
	
	public boolean isTmpFile(){
		return getTmpFile().exists();
	}
	
	@Override
	protected void postSaveAs(AImpactDataFile impactDataFileDst) throws IOException {
		super.postSaveAs(impactDataFileDst);
		// The root folder is deleted only after the base save-as has finished, and only while the
		// marker file is present.
		if(isTmpFile()){
			ImpactIOUtils.deleteDirectory(getRootFolder());		
		}
	}
		
	public static String getExtension(){
		// The temporary suffix is the controller's default extension followed by "~".
		return ApplicationImpactDataFileController.getSingleton().getDefaultExtension() + "~";
	}
	
}
