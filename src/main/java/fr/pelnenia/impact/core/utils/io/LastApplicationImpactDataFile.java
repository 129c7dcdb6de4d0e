/*
 * Keeps a fixed-name copy of an application data file, named LastConfiguration plus the
 * controller's default extension, inside a repository folder and linked to the file it came from.
 * The base preparation in preSave runs only when the origin path equals this file's path, compared
 * ignoring case. After a save or save-as, the destination always gets debug and position-first
 * marker files. It also gets a copy of the origin's illustration when it has none.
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
public class LastApplicationImpactDataFile extends ApplicationImpactDataFile {

	/** INSTANCE DATA */
	private final static String ROOT_FOLDER_NAME = "LastConfiguration";
	private final ApplicationImpactDataFile applicationOrigin;

	/** CONSTRUCTOR */
	public LastApplicationImpactDataFile(ApplicationImpactDataFile applicationOrigin, String repositoryPath) {
		this(applicationOrigin, new File(repositoryPath, ROOT_FOLDER_NAME + ApplicationImpactDataFileController.getSingleton().getDefaultExtension()));
	}

	private LastApplicationImpactDataFile(ApplicationImpactDataFile applicationOrigin, File rootFile) {
		super(rootFile);
		this.applicationOrigin = applicationOrigin;
	}

	@Override
	protected void preSave() throws IOException {
		// Only prepare the save when this file is its own origin
		if (applicationOrigin.getAbsolutePath().equalsIgnoreCase(getAbsolutePath())) {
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
	}

	/**
	 * createNewFile is only reached when the marker is missing. The copy runs only when the
	 * destination has no illustration, because Files.copy without options throws if the target
	 * already exists.
	 */
	private void onSaveAndSaveAs(AImpactDataFile impactDataFileDst) throws IOException {
		if (!impactDataFileDst.getDebugFile().exists()) {
			impactDataFileDst.getDebugFile().createNewFile();
		}

		if (!impactDataFileDst.getPositionFirstFile().exists()) {
			impactDataFileDst.getPositionFirstFile().createNewFile();
		}

		if ((applicationOrigin != null) && !impactDataFileDst.getIllustrationFile().exists()
				&& applicationOrigin.getIllustrationFile().exists()) {
			Files.copy(applicationOrigin.getIllustrationFile().toPath(),
					impactDataFileDst.getIllustrationFile().toPath());
		}
	}

}
