/*
 * Application data file entry that can carry over the illustration image of an origin application.
 * Both save and save-as first run the base behaviour. They then copy the origin's illustration
 * into the saved target when it has none yet. After a save-as, this entry is deleted.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;

public class RecoveryApplicationImpactDataFileEntry extends ApplicationImpactDataFileEntry {

	private final IApplicationImpactDataFile applicationOrigin;
	
	/**
	 * Without an origin, onSaveAndSaveAs never copies anything.
	 */
	public RecoveryApplicationImpactDataFileEntry(File impactDataFile) {
		super(impactDataFile);
		applicationOrigin = null;
	}
	
	public RecoveryApplicationImpactDataFileEntry(IApplicationImpactDataFile applicationOrigin, File impactDataFile) {
		super(impactDataFile);
		this.applicationOrigin = applicationOrigin;
	}
	
	@Override
	protected void onSave() throws IOException {
		super.onSave();
		onSaveAndSaveAs(this);
	}
	
	@Override
	protected void onSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
		super.onSaveAs(impactDataFileDst);
		onSaveAndSaveAs(impactDataFileDst);
		delete();	// rootFolder must be removed after invocation of onSaveAndSaveAs(IImpactDataFile)
	}
	
	/**
	 * Copies only when an origin exists and the destination image entry does not exist yet.
	 * copyStreamIfExists also skips a missing source image.
	 */
	private void onSaveAndSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
		// img must not be overridden when img already exists into the target directory
		if (applicationOrigin!=null && !impactDataFileDst.getIllustrationImageEntry().exists()) {
			ImpactIOUtils.copyStreamIfExists(applicationOrigin.getIllustrationImageEntry(), impactDataFileDst.getIllustrationImageEntry());
		}
	}
	
}
