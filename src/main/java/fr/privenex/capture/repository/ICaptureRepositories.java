/*
 * Lists one getter per capture library. CaptureRepositoriesSetup finds libraries by calling every
 * public no-argument "get" method on the implementation through reflection, so a new getter that
 * returns an IRepository joins initialisation and reinitialisation without further registration.
 */
package fr.privenex.capture.repository;

import fr.pelnenia.impact.core.IModelRepositories;

public interface ICaptureRepositories extends IModelRepositories {

    IRepository getScannerRepository();

    IRepository getComponentRepository();

    IRepository getProbeRepository();

    IRepository getWedgeRepository();

    IRepository getPaletteRepository();

    IRepository getDisplayLayoutRepository();

    IRepository getAmplitudeCalibrationRepository();

    IRepository getIndicationTableRepository();

    IRepository getInfoFieldsRepository();

    IRepository getAssistedAnalysisRepository();

    IRepository getReportRepository();

    IRepository getBartRepository();

    IRepository getScreenshotRepository();

    ICaptureLogoRepository getLogoRepository();

    IRepository getThumbnailRepository();

    IRepository getHomeImageRepository();

    ICaptureApplicationRepository getApplicationRepository();

    IRepository getInspectionRepository();

    IRepository getWizardRepository();
}
