/*
 * Keeps a recovery copy of an application data file. It is placed in a repository folder under the
 * origin's undecorated name, or opened from a path with no origin. The base preparation in preSave
 * runs when there is no origin or when the origin is this same path, compared ignoring case. Save
 * and save-as copy the origin's illustration to the destination when the destination lacks one.
 * Save-as then deletes this recovery copy.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Calibration Data File
 * 
 *
 */
public class RecoveryApplicationImpactDataFile extends ApplicationImpactDataFile {

	/** INSTANCE DATA */
	private final ApplicationImpactDataFile applicationOrigin;

	/** CONSTRUCTOR */
	public RecoveryApplicationImpactDataFile(ApplicationImpactDataFile applicationOrigin, String repositoryPath) {
		// The name comes from the origin's undecorated name plus the controller's default
		// extension, so each origin has one recovery path per repository.
		this(applicationOrigin, new File(repositoryPath, applicationOrigin.getNameWithoutDecoration() + ApplicationImpactDataFileController.getSingleton().getDefaultExtension()));
	}

	/** CONSTRUCTOR */
	public RecoveryApplicationImpactDataFile(String recoveryFile) {
		this(new File(recoveryFile));
	}

	/** CONSTRUCTOR */
	public RecoveryApplicationImpactDataFile(File recoveryFile) {
		super(recoveryFile);
		// With no origin, preSave below treats this file as its own origin.
		this.applicationOrigin = null;
	}
	
	private RecoveryApplicationImpactDataFile(ApplicationImpactDataFile applicationOrigin, File rootFile) {
		super(rootFile);
		this.applicationOrigin = applicationOrigin;
	}
	
	@Override
	protected void preSave() throws IOException {
		// Only prepare the save when this file has no origin or is its own origin
		if ((applicationOrigin == null) || applicationOrigin.getAbsolutePath().equalsIgnoreCase(getAbsolutePath())) {
			super.preSave();
		}
	}
	
	@Override
	protected void onSave() throws IOException {
		super.onSave();
		onSaveAndSaveAs(this);
	}

	@Override
	protected void onSaveAs(AImpactDataFile impactDataFileDst) throws IOException {
		super.onSaveAs(impactDataFileDst);
		onSaveAndSaveAs(impactDataFileDst);
		// Runs last, so the recovery copy is removed only after the base save-as and the
		// illustration copy have completed without throwing.
		delete();
	}

	/**
	 * With no origin nothing is copied; an existing destination illustration is never overwritten.
	 */
	private void onSaveAndSaveAs(AImpactDataFile impactDataFileDst) throws IOException {
		if ((applicationOrigin != null) && !impactDataFileDst.getIllustrationFile().exists()
				&& applicationOrigin.getIllustrationFile().exists()) {
			Files.copy(applicationOrigin.getIllustrationFile().toPath(),
					impactDataFileDst.getIllustrationFile().toPath());
		}
	}
	
}
