/*
 * Builds the "Screenshot" library, which is deleted on reinitialisation and whose external root a
 * system property can redirect.
 */
package fr.privenex.capture.repository;

import java.io.File;

/**
 * Screenshot library with only an external root and no images folder.
 */
public class CaptureScreenshotRepositoryBuilder extends ACaptureRepositoryBuilder {

    private static final String LIBRARY_NAME = "Screenshot";
    /**
     * Joined with File.separator below but holds a literal "/" itself, e.g. "/ext" gives
     * "/ext/Image/Screenshot".
     */
    private static final String DIR_LIBRARY = "Image/Screenshot";

    public CaptureScreenshotRepositoryBuilder() {
        super(LIBRARY_NAME);
    }

    @Override
    public void setOption() {
        repository.setUninstallAvailable(true);
    }

    @Override
    public void setExternalPath(String path) {
        // A non-empty SCREENSHOT_LIBRARY_DIR property wins and the given root is ignored; an empty
        // value counts as unset.
        String screenshotLibraryDir = System.getProperty("SCREENSHOT_LIBRARY_DIR");
        if (screenshotLibraryDir != null && !screenshotLibraryDir.isEmpty()) {
            repository.setExternalPath(screenshotLibraryDir);
        }
        else {
            repository.setExternalPath(path + File.separator + DIR_LIBRARY);
        }
    }

    @Override
    public void setInternalPath(String path) {
        // There is no internal version of this repository.
    }
}
