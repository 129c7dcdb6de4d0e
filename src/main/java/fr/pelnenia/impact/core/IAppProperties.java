/*
 * Declares the application-wide settings contract. It combines theme, image provider, resource,
 * authentication and capture-repository properties with its own getters for paths, limits, ports
 * and feature flags. Most members return plain values. Those returning IAutoProperty<Boolean> give
 * property objects rather than bare booleans, and getSoftwareFullNameNode and getProductTypeNode
 * expose IRONode values. reinitRepositories is the only member here that returns nothing.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.imaging.IImageProviderProperties;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.theme.IAppThemeProperties;
import fr.privenex.capture.repository.ICaptureRepositories;
import fr.m2m.capture.authentification.IAuthentificationProperties;
import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.properties.IAutoProperty;
import fr.m2m.resources.IResourcesProperties;

/**
 * L'interface liste l'ensemble des propriétés de l'application.
 */
public interface IAppProperties extends IAppThemeProperties, IImageProviderProperties, IResourcesProperties, IAuthentificationProperties,ICaptureRepositories {



    String getConstraintsFullFilename();

    String getConstraintsPlatformSpecificFullFilename();
    
    int getMaxDScanBySalvoCount();

    double getSpeedRatio();

    double getWithoutWedgeDensity();
    
    double getWedgeDensity();  

    /**
     * Returned as IAutoProperty rather than boolean, like the other server and UI switches below,
     * so callers receive a property object instead of a fixed value.
     */
    IAutoProperty<Boolean> showMemoryInfo();

    int getNbImageChooserScroll();

    String getImageFileFilter();

    String getSoftwareDate();

    String getSoftwareVersionFormatted();

    String getSoftwareVersion();

    IRONode<String> getSoftwareFullNameNode();
    
    double getGainSoftMax();

    double getGainSoftMin();

    IAutoProperty<Boolean> getWindowDecorated();

    boolean showFPS();

    IAutoProperty<Boolean> isBatteryServiceEnabled();

    IAutoProperty<Boolean> isSDTServerEnabled();

    IAutoProperty<Boolean> isRemoteServerEnabled();

    int getTimeOutUpdateViews();

    int getImage3dSize();

    boolean canCancelErrorPopup();

    String getErrorReportDirectory();

    String getImpactHomeDirPath();

    String getScriptsDirPath();

    /**
     * Paired with getCountOfLayerMax as the lower and upper layer-count limits.
     */
    int getCountOfLayerMin();

    int getCountOfLayerMax();

    int getCountOfTransducerMax();

    int getCountOfTransducerTfmMax();

    int getCountOfSalvoMax();

    int getCountOfIsoSurface();

    boolean showSpeed();

    boolean showPRFLabel();

    boolean getV3dEnableContextMenu();

    IAutoProperty<Boolean> getShowDebugApp();

    boolean getDelayLawCorrectionR();

    boolean getDelayLawCorrectionE();

    boolean getLongAscanOptimization();

    double getSelectionTolerance();
    
    int getMaxDScanSampleCount();

    int getMaxTCGSampleCount();

    String getIllustrationFilename();

    boolean isFixedDriveAllowed();

    String getConfigurationFolder();

    String getLogDirPath();

    IAutoProperty<Boolean> isBartServerEnabled();

    int getBartServerPort();

    int getBartUdpPort();

    /**
     * Paired with getCommandGuiServerPortLast as the first and last port values.
     */
    int getCommandGuiServerPortFirst();

    int getCommandGuiServerPortLast();

    double getEpsilonAlgoAngleHeightWedge();

    int getNbIterAlgoAngleHeightWedge();

    double getMaxRadiusAlgoAngleHeightWedge();

    double getAngleCalibrationTolerence();

    String getTeamViewerId();

    String getPreferencesFile();

    String getSimulationFile();

    /**
     * Paired with getTimeDelayMax as the lower and upper time-delay limits.
     */
    double getTimeDelayMin();

    double getTimeDelayMax();

    double getAlarmTime();

    double getMDRAlarmTime();

    boolean isUpgradeAllowed();

    String getCustomToggleAppFullPath();

    String getCustomToggleAppProcessName();

    int getCountOfSkipsMax();

    boolean getTofByBeamComputation();

    int getCountOfPeakMaxEchodyn();

    IAutoProperty<Boolean> isKeyboardShortcutEnabled();

    String getVersionsFolder();
    
    String getScriptsFolder();

    /**
     * One of three separate port settings, with getPortAsk and getPortStream.
     */
    int getPortConnexion();

    int getPortAsk();

    int getPortStream();

    String getSupportPackageClientEmail();

    boolean isNetworkUpdateBetaChannel();

    IRONode<ProductType> getProductTypeNode();

    /**
     * Returns a type nested in AppPropertiesManager, so implementations and callers depend on that
     * class.
     */
    AppPropertiesManager.SocketType getStreamProtocol();

    String getResultErrorReportFile();

    String getResultExecFile();

    String getPrivenexSupportEmail();

	boolean filteredGDisplay();

    boolean showAllPlatform();

    boolean keepFwTFMRawData();

    boolean showPantherConnection();

    boolean isTriggerInhibitionActive();
    
    boolean isShowPCIFilter();
    
    /**
     * Unlike the getters around it, returns nothing; it sits beside the members inherited from
     * ICaptureRepositories.
     */
    void reinitRepositories();
    
    String getInternalRepositoryPreferencesFile();
    
    boolean getOneDriveMonitorUiAvailable();
    
    boolean getOneDriveLogAvailable();
    
    boolean getOneDrivePcAvailable();

    double getLimitDisk();
}
