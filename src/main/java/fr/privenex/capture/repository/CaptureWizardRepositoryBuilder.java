/*
 * Builds the "Wizard" library from the internal root alone, as a "wizards" sub-folder.
 */
package fr.privenex.capture.repository;

import java.io.File;

public class CaptureWizardRepositoryBuilder extends ACaptureRepositoryBuilder {

    private static final String LIBRARY_NAME = "Wizard";
    private static final String DIR_LIBRARY = "wizards";

    public CaptureWizardRepositoryBuilder() {
        super(LIBRARY_NAME);
    }

    @Override
    public void setOption() {
        // False keeps reinitialisation from deleting it, and with no external path the setup
        // creates no folder for it.
        repository.setUninstallAvailable(false);
    }

    @Override
    public void setExternalPath(String path) {
    }

    @Override
    public void setInternalPath(String path) {
        repository.setInternalPath(path + File.separator + DIR_LIBRARY);
    }
}
