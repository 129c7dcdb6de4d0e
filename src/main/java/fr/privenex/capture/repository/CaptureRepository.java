/*
 * Describes one named library as up to two roots, an external one and an internal one, each
 * optionally with an images sub-folder, plus a flag telling whether its external folder may be
 * deleted on reinitialisation. Builders in the same package fill in the paths and the flag through
 * the protected setters, so any side a builder leaves out stays null. The path checks then
 * classify files by root and build a root file object for browsing.
 */
package fr.privenex.capture.repository;

import java.io.File;

public class CaptureRepository implements IRepository {

    private final String nameLibrary;
    private String externalPath;
    private String internalPath;
    /** External folder that may contain UI related resources.
     * <p>
     * Normally, this is the "images" sub-folder inside the path of the repository.
     * This path can be used by the application (any layer) to resolve the location
     * of a UI resources, such as a thumbnail or another picture (e.g. stored inside
     * a .json object).
     *
     * <p>
     * If the external path is null, the image path should also be null.
     */
    private String externalImagesPath;
    /**
     * Set only by builders that define an images folder; the setup code never creates it on disk.
     */
    private String internalImagesPath;
    /**
     * False until a builder's setOption sets it; CaptureRepositoriesSetup deletes the external
     * folder only when it is true.
     */
    private boolean uninstallAvailable;

    public CaptureRepository(String nameLibrary) {
        this.nameLibrary = nameLibrary;
    }

    @Override
    public String getName() {
        return this.nameLibrary;
    }

    @Override
    public String getExternalPath() {
        return this.externalPath;
    }

    @Override
    public String getExternalImagesPath() {
        return this.externalImagesPath;
    }

    @Override
    public String getInternalPath() {
        return this.internalPath;
    }

    @Override
    public String getInternalImagesPath() {
        return this.internalImagesPath;
    }

    @Override
    public boolean fromExternal(File file) {
        if (file != null && this.externalPath != null) {
            // Substring test on the absolute path, not a prefix test: with root "/ext/Scanner",
            // both "/ext/Scanner/images/a.png" and "/ext/ScannerOld/b" match, and a relative root
            // matches wherever its text appears.
            return file.getAbsolutePath().contains(this.externalPath);
        }
        return false;
    }

    @Override
    public boolean fromInternal(File file) {
        if (file != null && this.internalPath != null) {
            return file.getAbsolutePath().contains(this.internalPath);
        }
        return false;
    }

    @Override
    public String getRepositoryRootFromFile(File file) {
        if(file != null) {
            // Internal is tested first, so a file whose path contains both roots is reported under
            // the internal one.
            if(this.fromInternal(file)) {
                return this.getInternalPath();
            } else if(this.fromExternal(file)) {
                return this.getExternalPath();
            }
        }
        return null;
    }

    @Override
    public boolean uninstallAvailable() {
        return uninstallAvailable;
    }

    public String getInternalRootName() {
        return "Factory";
    }

    @Override
    public String getExternalRootName() {
        return "User";
    }

    @Override
    public File createRepositoryRootFile() {
        // With both roots, returns a composite named after the library, with a "User" entry for
        // the external root and a "Factory" entry for the internal one, matching the two root-name
        // getters; with one root it returns a plain File on that root, and with none it throws.
        if (this.getExternalPath() != null && this.getInternalPath() != null) {
            return new RepositoryRootFiles(nameLibrary, buildInfoFile(this.getExternalPath(), "User"), buildInfoFile(this.getInternalPath(), "Factory"));
        }
        else if (this.getExternalPath() != null) {
            return new File(this.getExternalPath());
        }
        else if (this.getInternalPath() != null) {
            return new File(this.getInternalPath());
        }
        throw new UnsupportedOperationException();
    }

    private IInfoFile buildInfoFile(String absolutePath, String name) {
        return new IInfoFile() {
            public String getName() {
                return name;
            }
            public String getAbsolutePath() {
                return absolutePath;
            }
        };
    }

    protected void setUninstallAvailable(boolean uninstallAvailable) {
        this.uninstallAvailable = uninstallAvailable;
    }

    protected void setExternalPath(String externalPath) {
        this.externalPath = externalPath;
    }

    protected void setInternalPath(String internalPath) {
        this.internalPath = internalPath;
    }

    protected void setExternalImagesPath(String externalImagesPath) {
        this.externalImagesPath = externalImagesPath;
    }

    protected void setInternalImagesPath(String internalImagesPath) {
        this.internalImagesPath = internalImagesPath;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // E.g. library "Wizard" with only an internal root "/int/wizards" gives "[Wizard]
        // <external=> <internal=/int/wizards> ".
        builder.append("[").append(nameLibrary).append("] ");
        builder.append("<external=").append(this.externalPath != null ? this.externalPath : "").append("> ");
        builder.append("<internal=").append(this.internalPath != null ? this.internalPath : "").append("> ");
        return builder.toString();
    }
}
