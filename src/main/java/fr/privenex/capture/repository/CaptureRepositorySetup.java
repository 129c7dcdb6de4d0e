/*
 * Applies the two shared roots to any library builder and makes sure the library's external
 * folders exist on disk.
 */
package fr.privenex.capture.repository;

import java.io.File;

public final class CaptureRepositorySetup implements ICaptureRepositorySetup {

    private final String externalRepository;
    private final String internalRepository;

    public CaptureRepositorySetup(String externalRepository, String internalRepository) {
        this.externalRepository = externalRepository;
        this.internalRepository = internalRepository;
    }

    @Override
    public void installCaptureRepository(ACaptureRepositoryBuilder repositoryBuilder) {
        // The setters must run before the getLibrary reads below, which use the paths they
        // compute; e.g. root "/ext" with the scanner builder gives "/ext/Scanner" and
        // "/ext/Scanner/images", and both get created.
        repositoryBuilder.setOption();
        repositoryBuilder.setExternalPath(this.externalRepository);
        repositoryBuilder.setInternalPath(this.internalRepository);
        try {
            String externalLib = repositoryBuilder.getLibrary().getExternalPath();
            if (externalLib != null) {
                this.buildefaultDirectory(externalLib);
            }
            String externalImagesLib = repositoryBuilder.getLibrary().getExternalImagesPath();
            if(externalImagesLib != null) {
                this.buildefaultDirectory(externalImagesLib);
            }
        } catch (Exception e) {
            // Any failure becomes a RuntimeException whose message names only the library;
            // internal folders are never created here.
            throw new RuntimeException("Fail to initialize external repository ! => " + repositoryBuilder.getLibrary().getName());
        }
    }

    private void buildefaultDirectory(String externalLib) throws Exception {
        File dirFile = new File(externalLib);
        if(!dirFile.exists() && !dirFile.mkdirs()){
            throw new Exception();
        }
    }
}
