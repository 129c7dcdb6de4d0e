/*
 * Builds the "Scanner" library, which has a "Scanner" folder with an "images" sub-folder under
 * each root and whose external folder is deleted on reinitialisation.
 */
package fr.privenex.capture.repository;

import java.io.File;

public class CaptureScannerRepositoryBuilder extends ACaptureRepositoryBuilder {

    private static final String LIBRARY_NAME = "Scanner";
    private static final String DIR_LIBRARY = "Scanner";
    private static final String DIR_IMAGES = "images";

    public CaptureScannerRepositoryBuilder() {
        super(LIBRARY_NAME);
    }

    @Override
    public void setOption() {
        repository.setUninstallAvailable(true);
    }

    @Override
    public void setExternalPath(String path) {
        // E.g. "/ext" on a system with "/" as separator gives "/ext/Scanner" and
        // "/ext/Scanner/images".
        repository.setExternalPath(path + File.separator + DIR_LIBRARY);
        repository.setExternalImagesPath(path + File.separator + DIR_LIBRARY + File.separator + DIR_IMAGES);
    }

    @Override
    public void setInternalPath(String path) {
        repository.setInternalPath(path + File.separator + DIR_LIBRARY);
        repository.setInternalImagesPath(path + File.separator + DIR_LIBRARY + File.separator + DIR_IMAGES);
    }
}
