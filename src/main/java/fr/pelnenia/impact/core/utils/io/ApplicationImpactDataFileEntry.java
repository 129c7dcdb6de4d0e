/*
 * Gives application data files their own behaviour over the shared data file entry logic: the
 * application controller singleton, copies of the same class, a lazily built entry over the
 * pre-save temporary file, a marker on the shown name, and the carrying over of screenshots when
 * saving.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.io.IOException;

/**
 * An application data file in the zipped format.
 */
public class ApplicationImpactDataFileEntry extends AImpactDataFileEntry implements IApplicationImpactDataFile {

	public ApplicationImpactDataFileEntry(File applicationFile) {
		super(applicationFile);
	}

	@Override
	public IBrowseFileController getBrowseFileController() {
		return ApplicationImpactDataFileController.getSingleton();
	}

	@Override
	protected IImpactDataFile createImpactDataFile(File file) {
		return new ApplicationImpactDataFileEntry(file);
	}

	@Override
	protected IApplicationImpactDataFile getPreSaveTmpDataFileEntry() {
		// Built once over preSaveTmpFile and reused; the cast holds because the only value ever
		// stored here is an ApplicationImpactDataFileEntry.
		if (preSaveTmpDataFileEntry == null) {
			preSaveTmpDataFileEntry = new ApplicationImpactDataFileEntry(preSaveTmpFile);
		}
		return (IApplicationImpactDataFile) preSaveTmpDataFileEntry;
	}

	/** " [TMP]" follows the name of an application still being created. */
	@Override
	protected String getDecoratedName() {
		String name = super.getDecoratedName();
		// The marker depends only on whether this file holds the entry at the temporary file path
		// that the controller gives for its root folder.
		if (getEntry(ApplicationImpactDataFileController.getSingleton().getTmpFile(getRootFolder())).exists()) {
			name += " [TMP]";
		}
		return name;
	}

	/** The screenshots are kept by a save, as the illustration is. */
	@Override
	protected void onSave() throws IOException {
		super.onSave();
		// Runs after the base save steps, and only when a pre-save temporary file is present; each
		// screenshot name it lists is copied into the sub-entry of the same name here, replacing
		// that sub-entry.
		if (preSaveTmpFile != null && preSaveTmpFile.exists()) {
			final IApplicationImpactDataFile former = getPreSaveTmpDataFileEntry();
			for (String name : former.getScreenshotNameList()) {
				ImpactIOUtils.copyStream(former.getScreenshotSubEntry(name), getScreenshotSubEntry(name));
			}
		}
	}

	@Override
	protected boolean isIncompatiblePlatformEntry(EProductType captureProduct) {
		return getBrowseFileController().isIncompatiblePlatform(captureProduct, getRootFolder());
	}
}
