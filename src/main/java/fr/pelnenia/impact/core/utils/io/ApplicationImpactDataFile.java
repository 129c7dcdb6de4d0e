/*
 * Represents an application data file bound to the shared application controller singleton. It
 * adds a screenshot report folder, resolved on first use and then cached. On save, after the
 * parent's save steps, it moves that folder from the pre-save temporary root into the final root.
 * createImpactDataFile lets the parent build further instances of this class.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ApplicationImpactDataFile extends AImpactDataFile implements IApplicationImpactDataFile {

    private File screenshotReportFolder;

    public ApplicationImpactDataFile(final String parentFolder, final String name) {
        super(ApplicationImpactDataFileController.getSingleton(), parentFolder, name, null);
    }

    public ApplicationImpactDataFile(final File applicationFile) {
        super(ApplicationImpactDataFileController.getSingleton(), applicationFile, null);
    }

    @Override
    public File getScreenshotReportFolder() {
        if (this.screenshotReportFolder == null) {
            this.screenshotReportFolder = getImpactDataFileController().getScreenshotReportFolder(getRootFolder());
        }
        return this.screenshotReportFolder;
    }

    @Override
    public AImpactDataFile<?> createImpactDataFile(final File file) {
        return new ApplicationImpactDataFile(file);
    }

    @Override
    protected void onSave() throws IOException {
        super.onSave();
        final File screenshotRapportFolder = getImpactDataFileController().getScreenshotReportFolder(getPreSaveTmpRootFolder());
        if (screenshotRapportFolder.exists()) {
            // An NIO move without options throws if the destination already exists, and the
            // IOException propagates out of onSave.
            Files.move(screenshotRapportFolder.toPath(), getScreenshotReportFolder().toPath());
        }
    }

}
