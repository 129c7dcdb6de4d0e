package fr.privenex.capture.repository;

import java.io.File;

/**
 * Thumbnail library with only an external root, "<root>" + separator + "Image/Thumbnail", and no
 * images folder; wiped on reinit.
 */
public class CaptureThumbnailRepositoryBuilder extends ACaptureRepositoryBuilder {

    private static final String LIBRARY_NAME = "Thumbnail";
    private static final String DIR_LIBRARY = "Image/Thumbnail";

    public CaptureThumbnailRepositoryBuilder() {
        super(LIBRARY_NAME);
    }

    @Override
    public void setOption() {
        repository.setUninstallAvailable(true);
    }

    @Override
    public void setExternalPath(String path) {
        repository.setExternalPath(path + File.separator + DIR_LIBRARY);
    }

    @Override
    public void setInternalPath(String path) {
        // There is no internal version of this repository.
    }
}
