/*
 * Builds the "Wedge" library, laid out like the scanner one: a "Wedge" folder with an "images"
 * sub-folder under each root, removable on reinitialisation.
 */
package fr.privenex.capture.repository;

import java.io.File;

public class CaptureWedgeRepositoryBuilder extends ACaptureRepositoryBuilder {

    private static final String LIBRARY_NAME = "Wedge";
    private static final String DIR_LIBRARY = "Wedge";
    private static final String DIR_IMAGES = "images";

    public CaptureWedgeRepositoryBuilder() {
        super(LIBRARY_NAME);
    }

    @Override
    public void setOption() {
        repository.setUninstallAvailable(true);
    }

    @Override
    public void setExternalPath(String path) {
        // E.g. "/ext" gives "/ext/Wedge", and its images folder "/ext/Wedge/images" sits inside
        // it, so deleting the external root removes both.
        repository.setExternalPath(path + File.separator + DIR_LIBRARY);
        repository.setExternalImagesPath(path + File.separator + DIR_LIBRARY + File.separator + DIR_IMAGES);
    }

    @Override
    public void setInternalPath(String path) {
        repository.setInternalPath(path + File.separator + DIR_LIBRARY);
        repository.setInternalImagesPath(path + File.separator + DIR_LIBRARY + File.separator + DIR_IMAGES);
    }
}
