/*
 * Builds each capture library on demand from two root folders, an external one and an internal
 * one, given once at construction. Every getter makes a fresh builder and hands it to the shared
 * CaptureRepositorySetup, which sets the builder's options and both paths and creates the external
 * folders on disk. The getter then returns the builder's library. Nothing is cached, so each call
 * returns a new repository object and repeats the folder creation; CaptureRepositoriesSetup relies
 * on this when it calls all the getters through reflection. The logo and application libraries are
 * wrapped in richer types, and the application and inspection libraries go through their own setup
 * objects instead of the shared one.
 */
package fr.privenex.capture.repository;

public class CaptureRepositories implements ICaptureRepositories {

    /**
     * Passed only to the logo repository wrapper; nothing else here reads it.
     */
    private final String platformIdShort;

    /**
     * Used directly by every getter except the application and inspection ones, which pass it into
     * their own setup object instead; it holds the same two roots as the fields below.
     */
    private final CaptureRepositorySetup repositorySetup;

    /**
     * Raw roots as given, without any library sub-folder; each builder appends its own folder name
     * to them.
     */
    private final String internalRepository;
    private final String externalRepository;

    /**
     * Takes the external root first, then the internal one; swapping them would make the setup
     * create the external folders under the internal root.
     */
    public CaptureRepositories(String externalRepository, String internalRepository, String platformIdShort) {
        this.platformIdShort = platformIdShort;
        this.internalRepository = internalRepository;
        this.externalRepository = externalRepository;
        this.repositorySetup = new CaptureRepositorySetup(externalRepository, internalRepository);
    }

    @Override
    public String getExternalRepositoryPath() {
        return externalRepository;
    }

    @Override
    public String getInternalRepositoryPath() {
        return internalRepository;
    }

    @Override
    public IRepository getScannerRepository() {
        // Pattern shared by the getters below: a new builder, then installCaptureRepository, which
        // throws a RuntimeException if an external folder cannot be created, and only then
        // getLibrary, so the returned repository already has its paths set.
        CaptureScannerRepositoryBuilder builder = new CaptureScannerRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getComponentRepository() {
        CaptureComponentRepositoryBuilder builder = new CaptureComponentRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getMaterialRepository() {
        CaptureMaterialRepositoryBuilder builder = new CaptureMaterialRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getProbeRepository() {
        CaptureProbeRepositoryBuilder builder = new CaptureProbeRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getWedgeRepository() {
        CaptureWedgeRepositoryBuilder builder = new CaptureWedgeRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getPaletteRepository() {
        CapturePaletteRepositoryBuilder builder = new CapturePaletteRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getDisplayLayoutRepository() {
        CaptureDisplayLayoutRepositoryBuilder builder = new CaptureDisplayLayoutRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getAmplitudeCalibrationRepository() {
        CaptureAmplitudeCalibrationRepositoryBuilder builder = new CaptureAmplitudeCalibrationRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getIndicationTableRepository() {
        CaptureIndicationTableRepositoryBuilder builder = new CaptureIndicationTableRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getInfoFieldsRepository() {
        CaptureInfoFieldsRepositoryBuilder builder = new CaptureInfoFieldsRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getAssistedAnalysisRepository() {
        CaptureAssistedAnalysisRepositoryBuilder builder = new CaptureAssistedAnalysisRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getReportRepository() {
        CaptureReportRepositoryBuilder builder = new CaptureReportRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getBartRepository() {
        CaptureBartRepositoryBuilder builder = new CaptureBartRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getScreenshotRepository() {
        CaptureScreenshotRepositoryBuilder builder = new CaptureScreenshotRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public ICaptureLogoRepository getLogoRepository() {
        // Built like the others, then wrapped together with the platform id;
        // CaptureRepositoriesSetup still picks it up because the wrapper type extends IRepository.
        CaptureLogoRepositoryBuilder builder = new CaptureLogoRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return new CaptureLogoRepository(builder.getLibrary(), platformIdShort);
    }

    @Override
    public IRepository getThumbnailRepository() {
        CaptureThumbnailRepositoryBuilder builder = new CaptureThumbnailRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getHomeImageRepository() {
        CaptureHomeRepositoryBuilder builder = new CaptureHomeRepositoryBuilder();
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public ICaptureApplicationRepository getApplicationRepository() {
        CaptureApplicationRepositoryBuilder builder = new CaptureApplicationRepositoryBuilder();
        // Uses a dedicated setup built from the shared setup and the internal root instead of
        // calling the shared setup directly; the returned wrapper also receives the internal root.
        CaptureApplicationSetup applicationSetup = new CaptureApplicationSetup(this.repositorySetup, this.internalRepository);
        applicationSetup.installCaptureRepository(builder);
        return new CaptureApplicationRepository(builder.getLibrary(), this.internalRepository);
    }

    @Override
    public IRepository getInspectionRepository() {
        CaptureInspectionRepositoryBuilder builder = new CaptureInspectionRepositoryBuilder();
        // Same arrangement as the application library, but the library is returned unwrapped.
        CaptureInspectionSetup captureInspectionSetup = new CaptureInspectionSetup(this.repositorySetup, this.internalRepository);
        captureInspectionSetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }

    @Override
    public IRepository getWizardRepository() {
        CaptureWizardRepositoryBuilder builder = new CaptureWizardRepositoryBuilder();
        // The wizard builder sets only an internal path, so this install creates no folder.
        this.repositorySetup.installCaptureRepository(builder);
        return builder.getLibrary();
    }
}
