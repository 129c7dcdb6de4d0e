/*
 * Keeps the application's licence state in step with a licensing API and publishes it through
 * observable nodes that the user interface reads. At construction it finds the product id, starts
 * the real API (or, if that fails, an inner replacement that reports no licence), tries automatic
 * activation, works out the product type from the hardware platform, and starts a background
 * thread that refreshes the licence every five minutes. Each refresh takes a snapshot of the API
 * on the calling thread, then applies it on the Swing event thread. That step sets the expiry
 * nodes, the notice state, the set of enabled features and the failure-popup flag, in that order.
 * The feature set then drives the package list, the checks on whether a model's features are
 * licensed, and the update-validity node. Activation, release, offline certificates and saving
 * logs and end-user files at stop all go through the one licensingApi instance fixed in the
 * constructor.
 */
package fr.m2m.capture.license;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.authentification.EndUserData.EndUserData;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.nalpapi.ALicensingApi;
import fr.m2m.nalpapi.EAnalyticPrivacy;
import fr.m2m.nalpapi.ECreateCertificateResult;
import fr.m2m.nalpapi.EFeatureApiStatus;
import fr.m2m.nalpapi.EGetLicenseResult;
import fr.m2m.nalpapi.ELicenseApiActivationType;
import fr.m2m.nalpapi.ELicenseApiStatus;
import fr.m2m.nalpapi.ELicenseApiType;
import fr.m2m.nalpapi.EMibefenErrorCode;
import fr.m2m.nalpapi.LicensingApi;
import fr.m2m.nalpapi.LicensingInitParams;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

/**
 * The licensingApi instance never changes after construction, but its state changes from several
 * threads (the checker, updater threads and callers of activation), while every node write from
 * updateLicenseNodeAWT happens on the Swing event thread.
 */
public class LicenseManagerOnline implements ILicenseManager {

    private final IHAL hal;

    private final boolean viewerMode;

    private boolean devMode;

    private final LicenseNode licenseNode;

    private final ALicensingApi licensingApi;

    private final FeaturesConfig featuresConfig;

    private final LicenseManagerNode licenseManagerNode;

    private final LicenseMonitorConfig licenseMonitorConfig;

    /**
     * Stays null until updateProductInfoNodes runs in the constructor; checkFeaturesConsistency
     * returns false while it is null, and addFeatureAuthorized and addPackageAuthorized branch on
     * it.
     */
    private final INode<ProductType> productTypeNode;

    private final INode<Boolean> bartLicensedNode;

    private final INode<Boolean> advancedModeNode;

    private final INode<Boolean> isLicensedProductNode;

    private final INode<Boolean> displayWarningConnection;

    /**
     * Starts true and is only lowered by updateLicenseNodeAWT once a licence type has been read.
     */
    private final INode<Boolean> productUpdateValidityNode;

    private final INode<Boolean> featuresConsistencyWarning;

    /**
     * Holds QUIET, WARNING or DEFAULT as computed by setNoticePeriodeState from the current expiry
     * date; DEFAULT means the deadline has been reached, and updateLicenseFeatureNode copies that
     * into each feature's expired flag.
     */
    private final INode<ELicenseNoticePeriodeState> productStateWarningNode;

    /**
     * Set once a licence notice has been handled, so the DEFAULT and WARNING branches do not fire
     * again on every refresh; it is cleared only when the state returns to QUIET.
     */
    private final INode<Boolean> productWarningDisplayedNode;

    /**
     * 5 * 60 * 1000 = 300000 ms, the sleep between two LicenseChecker passes.
     */
    private static final long LICENSE_CHECK_INTERVAL_MS = 5 * 60 * 1000;

    private static final long LICENSE_EXPIRATION_WARNING_DAY = 30;

    /**
     * 30 days * 24 * 60 * 60 = 2592000 seconds; setNoticePeriodeState switches to WARNING when the
     * deadline falls within this window.
     */
    private static final long LICENSE_EXPIRATION_WARNING_SEC = LICENSE_EXPIRATION_WARNING_DAY * 24 * 60 * 60;

    /**
     * Maintenance expiry of perpetual licences uses the same 2592000-second window as trial and
     * subscription expiry.
     */
    private static final long MAINTENANCE_EXPIRATION_WARNING_SEC = LICENSE_EXPIRATION_WARNING_SEC;

    /**
     * True only on non-real systems when the product file path did not exist before start-up; the
     * constructor then grants sharing permissions on the log directory.
     */
    private boolean productPathCreated;

    /**
     * Set as a side effect of licensingApiFactory when the real API starts, and read right after
     * that call to decide on auto-activation.
     */
    private boolean isLicensedProduct;

    /**
     * The order of steps matters: the product parameters and licence paths come first, then the
     * init params and the API. The product type must be set before the second node refresh, and
     * the checker thread starts last, once every field has been assigned.
     */
    public LicenseManagerOnline(IHAL hal, boolean viewerMode) {

        this.hal = hal;
        this.viewerMode = viewerMode;

        licenseNode = new LicenseNode();
        productTypeNode = NodeFactory.getInstance().createExternalNode(null);
        bartLicensedNode = NodeFactory.getInstance().createExternalNode(false);
        advancedModeNode = NodeFactory.getInstance().createExternalNode(false);
        isLicensedProductNode = NodeFactory.getInstance().createExternalNode(false);
        productUpdateValidityNode = NodeFactory.getInstance().createExternalNode(true);
        displayWarningConnection = NodeFactory.getInstance().createExternalNode(false);
        featuresConsistencyWarning = NodeFactory.getInstance().createExternalNode(false);
        productWarningDisplayedNode = NodeFactory.getInstance().createExternalNode(false);
        productStateWarningNode = NodeFactory.getInstance().createExternalNode(ELicenseNoticePeriodeState.QUIET);

        // Found by scanning java.library.path; when nothing matches, a default ProductParameters
        // is used.
        ProductParameters product = getProductParameters();
        // Stores the product id and base directory in LicensingUtil before any licensing object is
        // built, and records productPathCreated.
        setPathLicense(product);

        LicensingInitParams param = LicensingConfigFactory.createLicensingInitParams();
        param.setCustomerId(product.getCustomerId());
        param.setProductId(product.getProductId());
        param.setSecurityX(product.getSecurityX());
        param.setSecurityY(product.getSecurityY());
        param.setSecurityZ(product.getSecurityZ());
        // pathLog is final and assigned only here; saveLicenseLogFile later copies the .log and
        // .lic files found in this directory.
        pathLog = param.getLogconfig().outputDir;

        licenseManagerNode = new LicenseManagerNode();

        featuresConfig = LicensingConfigFactory.createFeaturesConfig();
        licenseMonitorConfig = LicensingConfigFactory.createLicenseMonitorConfig();
        // licensingApiFactory sets isLicensedProduct, so the test just below has to come after
        // this call.
        licensingApi = licensingApiFactory(param);

        if (isLicensedProduct) {
            isLicensedProductNode.setValue(true);
            // Runs only when the real API started; its boolean result is not used here.
            licensingAutoActivation();
        }

        // First pass publishes licence type, status and dates. When the constructor is not on the
        // event thread, the node writes are queued with invokeLater rather than done at once.
        updateLicenseNode();

        // The viewer case is decided by the product id alone; otherwise the hardware platform and
        // licensed features pick the product type.
        updateProductInfoNodes(product.getProductId().equals(ProductParameters.captureViewerProductId));

        // Runs again now that productTypeNode holds a value, because the consistency check, the
        // Application_Visible rule and the package choice all read the product type.
        updateLicenseNode();

        // Also fixes endUserFileName, which saveEndUserData needs at stop.
        setEndUserData(product);
        licenseManagerNode.getLicenseProductId().setValue(product.getProductId());

        // Pre-fills the requested code with the code already held by the API, so the user sees it
        // in the activation field.
        if (!licensingApi.getLicenseCode().isEmpty()) {
            licenseManagerNode.getLicenseRequestedCode().setValue(licensingApi.getLicenseCode());
        }

        // The thread is not marked daemon here, so it inherits the daemon status of the thread
        // running this constructor.
        Thread thread = new Thread(new LicenseChecker());
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable e) {
            }
        });

        // Permissions are granted on the log directory under two group names, one after the other.
        if (productPathCreated) {
            LicensingUtil.filesSharingPermissions(pathLog, "Users");
            LicensingUtil.filesSharingPermissions(pathLog, "Utilisateurs");
        }

        thread.setName("License checker");
        thread.start();

    }

    /**
     * devMode is read by addFeatureAuthorized to add LICF_Dev; calling updateLicense rebuilds the
     * feature node so the change shows at once.
     */
    @Override
    public void setDevMode(boolean enable) {

        devMode = enable;
        updateLicense();

    }

    /**
     * Returns the real API when start() succeeds and marks the product licensed. Otherwise it
     * returns a NotLicensingApi carrying the real API's bad-image, back-timed, internal-error and
     * storage-corrupted flags, so the status shown still reflects why start failed.
     */
    private ALicensingApi licensingApiFactory(LicensingInitParams params) {

        LicensingApi licensingApi = new LicensingApi();
        licensingApi.setInitParams(params);
        if (licensingApi.start()) {
            isLicensedProduct = true;
            return licensingApi;
        }
        else {

            // When licence storage is corrupted, the log and end-user files are copied to
            // GEK_LOG_HOME before the licence is cleared, so the evidence survives the clearing.
            if (licensingApi.isLicenseStorageCorrupted()) {
                saveLicenseLogFile(new File(System.getenv("GEK_LOG_HOME")));
                saveEndUserFile(new File(System.getenv("GEK_LOG_HOME")));
                licensingApi.clearLicenseOnStop();
                licensingApi.clearLicense();
            }

            // Fallback implementation reporting an unlicensed product
            NotLicensingApi notLicensingApi = new NotLicensingApi(licensingApi.isBadImage(), licensingApi.isBacktimed(),
                    licensingApi.isInternalError(), licensingApi.isLicenseStorageCorrupted());
            notLicensingApi.setInitParams(params);
            notLicensingApi.start();
            return notLicensingApi;
        }

    }

    /**
     * Scans each entry of java.library.path, split on ';', whose lowercase text contains "hcm" and
     * which is an existing directory, and lists its DLLs whose lowercase name contains the marker
     * text. The first run of ten or more digits in a file's absolute path is taken as a product
     * id. Example: a single file whose path has the digit run 1234567890 gives pid "1234567890",
     * used only if isProductIdAvailable accepts it.
     */
    private ProductParameters getProductParameters() {

        ProductParameters product = new ProductParameters();

        String path = System.getProperty("java.library.path");
        if (path == null) {
            return product;
        }

        if (path.isEmpty()) {
            return product;
        }

        String[] dir = path.split(";");
        if (dir.length < 1) {
            return product;
        }

        for (String dll : dir) {

            if (dll.toLowerCase().contains("hcm")) {

                File dllPath = new File(dll);

                if (dllPath.exists() && dllPath.isDirectory()) {

                    FilenameFilter filter = new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            String lowercaseName = name.toLowerCase();
                            if (lowercaseName.contains("shaferfilechck_") && lowercaseName.endsWith(".dll")) {
                                return true;
                            }
                            else {
                                return false;
                            }
                        }
                    };

                    File[] listFile = dllPath.listFiles(filter);
                    for (File file : listFile) {
                        // The pattern matches the whole absolute path, so a run of ten or more
                        // digits in a directory name is found before one in the file name.
                        Pattern pattern = Pattern.compile("[0-9]{10,}");
                        Matcher matcher = pattern.matcher(file.getAbsolutePath());
                        if (matcher.find()) {
                            String pid = matcher.group();
                            // With more than one matching DLL, the digits found are ignored and
                            // the product follows viewerMode alone; this branch is reached only
                            // when the first file examined contains a digit run.
                            if (listFile.length != 1) {
                                if (viewerMode) {
                                    return new ProductParameters(ProductParameters.captureViewerProductId);
                                }
                                else {
                                    return new ProductParameters(ProductParameters.captureProductId);
                                }
                            }
                            // An id that isProductIdAvailable rejects does not stop the scan;
                            // later files and directories are still tried, and the default product
                            // is returned if none qualifies.
                            if (ProductParameters.isProductIdAvailable(pid)) {
                                return new ProductParameters(pid);
                            }
                        }
                    }
                }
            }
        }

        return product;
    }

    /**
     * On a real system the product id and a License directory beside GEK_APP_HOME are used;
     * otherwise the product name and a per-machine Licenses folder are used.
     */
    private void setPathLicense(ProductParameters product) {

        if (hal.getPlatformProperties().getOSProperties().isRealSystem()) {
            LicensingUtil.setMibefenProductId(product.getProductId());
            LicensingUtil.setMibefenBaseDir(new File(System.getenv("GEK_APP_HOME"), ".." + File.separator + "License").getPath());
        }
        else {
            LicensingUtil.setMibefenProductId(product.getProductName());
            // ALLUSERSPROFILE is Windows only: elsewhere the licences go under the user's home
            LicensingUtil.setMibefenBaseDir(new File(System.getenv("ALLUSERSPROFILE") != null ? System.getenv("ALLUSERSPROFILE") : System.getProperty("user.home"), "Acmesoft" + File.separator + "Licenses").getPath());
            File prodPath = new File(LicensingUtil.getProductFilePath());
            // Recorded before anything creates the file, so the value says whether this run is the
            // first on this machine.
            productPathCreated = !prodPath.exists();
        }

    }

    /**
     * Does nothing and returns true when the API already reports a licence type. Otherwise the
     * code comes from the HCM system name on a real system, or from the AutoActivationCode system
     * property elsewhere; a missing or empty code also returns true.
     */
    private boolean licensingAutoActivation() {

        boolean ret = true;

        if (licensingApi.getLicenseType() != ELicenseApiType.Unknown) {
            return ret;
        }

        if (hal.getPlatformProperties().getOSProperties().isRealSystem()) {

            String systemName = hal.getHCMSystem().getSystemName();
            if ((systemName != null) && (!systemName.isEmpty())) {
                ret = activate(systemName);
            }

        }
        else {

            String auto = System.getProperty("AutoActivationCode");
            if ((auto != null) && (!auto.isEmpty())) {
                ret = activate(auto);
            }

        }

        return ret;
    }

    /**
     * Writes the code into the requested-code node, refreshes, then calls activateLicense, which
     * reads the code back from that node. FromHostId is set after activateLicense, so it replaces
     * the UserInput mode that activateLicense sets on success.
     */
    private boolean activate(String code) {

        boolean ret = false;
        if (code != null) {
            getLicenseRequestedCode().setValue(code);
            licensingRefresh();
            if (activateLicense()) {
                licenseMonitorConfig.setLicenseCodeMode(ELicenseCodeMode.FromHostId);
                ret = true;

            }
        }

        return ret;
    }

    /**
     * On a failed connection test it also runs updateLicense, so the server-state node is
     * republished as false before the caller gives up.
     */
    private boolean isStillConnected() {

        if (licensingApi.testInternetConnection()) {
            return true;
        }
        else {
            updateLicense();
            return false;
        }
    }

    /**
     * Sends the trimmed requested code together with the end-user data XML, which may be null;
     * only EGetLicenseResult.Success counts as activated, and then the code mode becomes UserInput
     * and trial mode NoTrial.
     */
    @Override
    public boolean activateLicense() {

        if (!isStillConnected()) {
            return false;
        }
        boolean ret = licensingApi.getLicense(getLicenseRequestedCode().getValue().trim(),
                getEndUserDataToString()) == EGetLicenseResult.Success;
        if (ret) {
            licenseMonitorConfig.setLicenseCodeMode(ELicenseCodeMode.UserInput);
            licenseMonitorConfig.setTrialMode(ETrialMode.NoTrial);
        }
        return ret;
    }

    /**
     * An empty licence code asks the server for a trial; on success trial mode becomes Manual.
     */
    @Override
    public boolean activateTrialLicense() {

        if (!isStillConnected()) {
            return false;
        }
        boolean ret = licensingApi.getLicense("", getEndUserDataToString()) == EGetLicenseResult.Success;
        if (ret) {
            licenseMonitorConfig.setTrialMode(ETrialMode.Manual);
        }
        return ret;
    }

    /**
     * Works from the activated-code node rather than the API, and returns quietly when offline or
     * when no code has been published yet; the result of returnLicense is not used.
     */
    @Override
    public void releaseLicense() {

        if (!isStillConnected()) {
            return;
        }
        if (getLicenseActivatedCode().getValue().isEmpty()) {
            return;
        }
        licensingApi.returnLicense(getLicenseActivatedCode().getValue());
    }

    /**
     * All API calls are made on the calling thread, which can be the checker or an updater thread,
     * and only the node writes go to the event thread. Which expiry fields are read depends on
     * type. Trial reads the trial dates and subscription types read the subscription dates.
     * Perpetual types read the maintenance dates. Any other type reads subscription dates only
     * when the API is the NotLicensingApi; otherwise they stay null.
     */
    private void updateLicenseNode() {

        final Struct struct = new Struct();
        struct.licenseType = licensingApi.getLicenseType();
        struct.licenseStatus = licensingApi.getLicenseStatus();
        struct.licenseCompanyMetadata = getLicenseCompanyMetadata();
        struct.getComputerID = licensingApi.getComputerID();
        struct.getLicenseCode = licensingApi.getLicenseCode();
        struct.testInternetConnection = licensingApi.testInternetConnection();
        struct.getLicenseActivationType = licensingApi.getLicenseActivationType();
        struct.getLeaseExpirationDateToString = licensingApi.getLeaseExpirationDateToString();

        if (struct.licenseType == ELicenseApiType.Trial) {

            struct.getTrialExpirationDateToString = licensingApi.getTrialExpirationDateToString();
            struct.getTrialExpirationDate = licensingApi.getTrialExpirationDate();

        }
        else if (struct.licenseType != ELicenseApiType.Subscription && struct.licenseType != ELicenseApiType.SubscriptionConcurrent) {

            if (struct.licenseType == ELicenseApiType.Perpetual || struct.licenseType == ELicenseApiType.PerpetualConcurrent) {

                struct.getMaintenanceExpirationDateToString = licensingApi.getMaintenanceExpirationDateToString();
                struct.getMaintenanceExpirationDate = licensingApi.getMaintenanceExpirationDate();

            } else if (licensingApi instanceof NotLicensingApi) {
                struct.getSubscriptionExpirationDateToString = licensingApi.getSubscriptionExpirationDateToString();
                struct.getSubscriptionExpirationDate = licensingApi.getSubscriptionExpirationDate();
            }

        }
        else {

            struct.getSubscriptionExpirationDateToString = licensingApi.getSubscriptionExpirationDateToString();
            struct.getSubscriptionExpirationDate = licensingApi.getSubscriptionExpirationDate();
        }

        // Node updates are applied on the Swing event thread
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                updateLicenseNodeAWT(struct);
            }
        };

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        }
        else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    /**
     * Snapshot handed from the reading thread to the event thread; each field is named after the
     * API getter that filled it, and expiry fields that do not apply to the licence type stay
     * null.
     */
    private class Struct {
        public ELicenseApiType licenseType;
        public ELicenseApiStatus licenseStatus;
        public String licenseCompanyMetadata;
        public String getComputerID;
        public String getLicenseCode;
        public boolean testInternetConnection;
        public ELicenseApiActivationType getLicenseActivationType;
        public String getLeaseExpirationDateToString;
        public String getTrialExpirationDateToString;
        public Date getTrialExpirationDate;
        public String getSubscriptionExpirationDateToString;
        public Date getSubscriptionExpirationDate;
        public Date getMaintenanceExpirationDate;
        public String getMaintenanceExpirationDateToString;
    }

    /**
     * Writes the snapshot into the nodes, then sets the update-validity node, the display and
     * compare dates and the notice state for the licence type. After that it rebuilds the feature
     * set, which reads the compare date and notice state just written, and finally decides on the
     * failure notice.
     */
    private void updateLicenseNodeAWT(final Struct _struct) {

        final ELicenseApiType licenseType = _struct.licenseType;
        final ELicenseApiStatus licenseStatus = _struct.licenseStatus;

        licenseManagerNode.getLicenseType().setValue(licenseType);
        licenseManagerNode.getLicenseStatus().setValue(licenseStatus);
        licenseManagerNode.getLicenseCompany().setValue(_struct.licenseCompanyMetadata);
        licenseManagerNode.getLicenseComputerId().setValue(_struct.getComputerID);
        licenseManagerNode.getLicenseActivatedCode().setValue(_struct.getLicenseCode);
        licenseManagerNode.getLicenseServerState().setValue(_struct.testInternetConnection);
        licenseManagerNode.getLicenseActivationType().setValue(_struct.getLicenseActivationType);
        licenseManagerNode.getLicenseLeaseTimeRemaining().setValue(_struct.getLeaseExpirationDateToString);

        // Literal text shown in place of a date when the licence has no usable expiry.
        String expired = "Unknown";

        if (licenseType == ELicenseApiType.Trial) {

            // isAvailable reads the feature set left by the previous pass, because the feature
            // node is only rebuilt further down in this method.
            productUpdateValidityNode.setValue(isAvailable(LICFeature.LICF_Capture_Update));
            licenseManagerNode.getDateToDisplay().setValue(_struct.getTrialExpirationDateToString);
            // Date.from(...toInstant()) hands the node a new Date object rather than the one held
            // in the snapshot.
            licenseManagerNode.getDateToCompare().setValue(Date.from(_struct.getTrialExpirationDate.toInstant()));
            // Example: a trial ending in 10 days gives now plus 2592000 s after the deadline, so
            // WARNING; one ending in 40 days gives QUIET.
            productStateWarningNode.setValue(setNoticePeriodeState(_struct.getTrialExpirationDate.toInstant(), LICENSE_EXPIRATION_WARNING_SEC));
        }
        else if (licenseType == ELicenseApiType.Subscription || licenseType == ELicenseApiType.SubscriptionConcurrent) {

            productUpdateValidityNode.setValue(isAvailable(LICFeature.LICF_Capture_Update));
            licenseManagerNode.getDateToDisplay()
                    .setValue(_struct.getSubscriptionExpirationDateToString);
            licenseManagerNode.getDateToCompare()
                    .setValue(Date.from(_struct.getSubscriptionExpirationDate.toInstant()));
            productStateWarningNode
                    .setValue(setNoticePeriodeState(_struct.getSubscriptionExpirationDate.toInstant(), LICENSE_EXPIRATION_WARNING_SEC));
        }
        else if (licenseType == ELicenseApiType.Perpetual || licenseType == ELicenseApiType.PerpetualConcurrent) {

            // A perpetual licence without a maintenance date counts as expired: updates are not
            // valid, the display shows the literal text and the compare date is the current time.
            if (_struct.getMaintenanceExpirationDate == null) {
                productUpdateValidityNode.setValue(false);
                licenseManagerNode.getDateToDisplay().setValue(expired);
                productStateWarningNode.setValue(ELicenseNoticePeriodeState.DEFAULT);
                licenseManagerNode.getDateToCompare().setValue(Date.from(Instant.now()));
            } else {
                licenseManagerNode.getDateToCompare().setValue(Date.from(_struct.getMaintenanceExpirationDate.toInstant()));
                final ELicenseNoticePeriodeState notice = setNoticePeriodeState(_struct.getMaintenanceExpirationDate.toInstant(), MAINTENANCE_EXPIRATION_WARNING_SEC);
                productStateWarningNode.setValue(notice);
                // The maintenance date is shown only while it has not passed; once the state is
                // DEFAULT, the literal text replaces it.
                if (notice == ELicenseNoticePeriodeState.DEFAULT) {
                    licenseManagerNode.getDateToDisplay().setValue(expired);
                } else {
                    licenseManagerNode.getDateToDisplay().setValue(_struct.getMaintenanceExpirationDateToString);
                }

                // Updates stay valid only while the Update feature is present and maintenance has
                // not reached its deadline; a WARNING state still allows updates.
                productUpdateValidityNode.setValue(
                        isAvailable(LICFeature.LICF_Capture_Update) && productStateWarningNode.getValue() != ELicenseNoticePeriodeState.DEFAULT);
            }
        }
        else {
            productUpdateValidityNode.setValue(false);
            productStateWarningNode.setValue(ELicenseNoticePeriodeState.DEFAULT);
            // For an unknown licence type on the real API there is no date to show. The
            // NotLicensingApi supplies a subscription date one day in the past, which the display
            // and compare nodes then show.
            if (!(licensingApi instanceof NotLicensingApi)) {
                licenseManagerNode.getDateToDisplay().setValue(expired);
                licenseManagerNode.getDateToCompare().setValue(Date.from(Instant.now()));
            } else {
                licenseManagerNode.getDateToDisplay().setValue(_struct.getSubscriptionExpirationDateToString);
                licenseManagerNode.getDateToCompare()
                        .setValue(Date.from(_struct.getSubscriptionExpirationDate.toInstant()));
            }
        }

        // Status values are compared through getValue, so any status at or above Authorized
        // counts. An authorized licence whose hardware features do not match the product type gets
        // only the baseline features, and the consistency warning is raised.
        if ((!checkFeaturesConsistency()) && (licenseStatus.getValue() >= ELicenseApiStatus.Authorized.getValue())) {
            getLicenseFeatureNode().setValue(clearLicenseFeatureNode());
            featuresConsistencyWarning.setValue(true);
        }
        else {
            getLicenseFeatureNode().setValue(updateLicenseFeatureNode());
            featuresConsistencyWarning.setValue(false);
        }

        // The notice state here is the one written above in this same pass.
        switch (productStateWarningNode.getValue()) {

        case QUIET:
            // Returning to QUIET re-arms the notice, so a later WARNING or DEFAULT is handled
            // again.
            productWarningDisplayedNode.setValue(false);
            break;

        case DEFAULT:
            // Skipped while no application object exists, as during construction, and once the
            // notice has already been handled.
            if ((GekkoUtil.getApplication() != null) && (!productWarningDisplayedNode.getValue())) {
                displayLicenseFailurePopup().run();
            }
            break;

        case WARNING:

            // A WARNING, unlike DEFAULT, is also held back while an acquisition is running.
            if ((GekkoUtil.getApplication() != null) && (!productWarningDisplayedNode.getValue())
                    && (!GekkoUtil.getApplication().getControleAcquisition().isStarted())) {
                displayLicenseFailurePopup().run();
            }
            break;

        default:
            break;
        }

    }

    /**
     * Builds the action run synchronously by updateLicenseNodeAWT; running it marks the notice as
     * handled in productWarningDisplayedNode.
     */
    private Runnable displayLicenseFailurePopup() {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    productWarningDisplayedNode.setValue(true);
                } catch (NullPointerException npe) {
                    productWarningDisplayedNode.setValue(false);
                }
            }
        };

        return runnable;
    }

    /**
     * Returns DEFAULT once now is after deadline minus one second, WARNING when the deadline falls
     * within noticePeriode seconds from now, and QUIET otherwise. Example with a 30-day window: a
     * deadline 20 days ahead gives WARNING, 31 days ahead gives QUIET, and a past deadline gives
     * DEFAULT.
     */
    private ELicenseNoticePeriodeState setNoticePeriodeState(Instant deadLine, long noticePeriode) {
        final Instant now = Instant.now();
        if (now.isAfter(deadLine.minusSeconds(1))) {
            return ELicenseNoticePeriodeState.DEFAULT;
        } else if (now.plusSeconds(noticePeriode).isAfter(deadLine)) {
            return ELicenseNoticePeriodeState.WARNING;
        } else {
            return ELicenseNoticePeriodeState.QUIET;
        }
    }

    /**
     * Asks the server for the licence again on its own thread so the network call does not block
     * the caller. The result of getLicense is ignored, and the nodes are republished from whatever
     * state the API ends up in.
     */
    class LicenseUpdater implements Runnable {

        final String code;

        public LicenseUpdater(String code) {
            this.code = code;
        }

        @Override
        public void run() {
            licensingApi.getLicense(code.trim(), getEndUserDataToString());
            updateLicenseNode();
        }
    }

    /**
     * A back-timed clock only republishes the nodes, with no server request. A renewal thread is
     * started only when the server answers, a licence code exists and the status is not
     * ReturnedLicense; in every other case the nodes are just republished from local state.
     */
    private void updateLicense() {

        if (licensingApi.isBacktimed()) {
            updateLicenseNode();
            return;
        }

        String code = licensingApi.getLicenseCode();

        if (licensingApi.testInternetConnection() && (code != null) && (!code.isEmpty())
                && (licensingApi.getLicenseStatus().getValue() != ELicenseApiStatus.ReturnedLicense.getValue())) {
            Thread thread = new Thread(new LicenseUpdater(code));
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread t, Throwable e) {
                }
            });

            thread.setName("License updater");
            thread.start();
        } else {
            updateLicenseNode();
        }
    }

    /**
     * Runs forever, first pass at start-up: each pass calls updateLicense and then sleeps five
     * minutes. An interrupt only ends the current sleep early, so the loop never exits.
     */
    class LicenseChecker implements Runnable {

        final long msInterval = LICENSE_CHECK_INTERVAL_MS;

        public LicenseChecker() {

        }

        @Override
        public void run() {

            while (true) {

                updateLicense();
                try {
                    Thread.sleep(msInterval);
                } catch (InterruptedException e) {
                }
            }

        }

    }

    /**
     * Stamps the last-refresh node with the current time, formatted by the API, then runs the same
     * update the checker performs.
     */
    @Override
    public void licensingRefresh() {
        licenseManagerNode.getLicenseLastTimeRefresh().setValue(licensingApi.getLicenseDateTime(Date.from(Instant.now())));
        updateLicense();
    }

    /**
     * Order matters here. The last-refresh time is put into the end-user extra fields first, so
     * saveEndUserData writes it. The API is stopped next, and end-user data is saved last. For an
     * Expired or SubscriptionExpired status, the logs and end-user files are copied to
     * GEK_LOG_HOME, and the licence is marked to be cleared when the API stops.
     */
    @Override
    public void stop() {

        if (licenseManagerNode.getLicenseLastTimeRefresh().getValue() != null) {

            // With no end-user data yet, an empty record is created so the refresh time has
            // somewhere to go; the node keeps a clone, and the put below changes that clone.
            if (getLicenseEndUserData().getValue() == null) {
                EndUserData eud = new EndUserData("", "", "", "", "", new Hashtable<String, String>());
                getLicenseEndUserData().setValue(eud.clone());
            }
            getLicenseEndUserData().getValue().getExtraFields().put("LastRefreshTime",
                    licenseManagerNode.getLicenseLastTimeRefresh().getValue());
        }
        if (licensingApi.getLicenseStatus() == ELicenseApiStatus.Expired
                || licensingApi.getLicenseStatus() == ELicenseApiStatus.SubscriptionExpired) {
            saveLicenseLogFile(new File(System.getenv("GEK_LOG_HOME")));
            saveEndUserFile(new File(System.getenv("GEK_LOG_HOME")));
            licensingApi.clearLicenseOnStop();
        }
        licensingApi.stop();
        saveEndUserData();
    }

    /**
     * Returns false when no product type is set, and true for the Pro, Companion and Viewer types
     * without any check. For the hardware product types it decides which of five hardware features
     * are held, then requires the product's own feature to be set and the XOR of all five to be
     * true.
     */
    private boolean checkFeaturesConsistency() {

        ProductType prodType = productTypeNode.getValue();
        boolean MUXPANTHER;
        boolean MUX16X64MAN;
        boolean MUX64X64GEK;
        boolean MUX32X128GEK;
        boolean MUX64X128GEK;
        boolean xor;
        if (prodType == null) {
            return false;
        }
        if (prodType == ProductType.PT_Capture_Pro || prodType == ProductType.PT_Capture_Companion
                || prodType == ProductType.PT_Capture_Viewer) {
            return true;
        }
        // All five start as held; only features listed as deactivated in the metadata are cleared,
        // so a feature missing from that list counts as held.
        MUXPANTHER = true;
        MUX16X64MAN = true;
        MUX64X64GEK = true;
        MUX32X128GEK = true;
        MUX64X128GEK = true;

        try {

            String xml = licensingApi.getMetadata(LicensingConfigFactory.EMetaData.FEATURELIST.getName());
            FeatureMetaData featMeta = FeatureMetaData.readResponseXML(xml, FeatureData.EFeaturetype.FEATTYPE_FEAT,
                    FeatureData.EFeatureStatus.FEATSTATE_DEACTIVATED);

            // Example on PT_Gekko_32x128: if the deactivated list names CAPTUREDESKTOP,
            // MUX16X64MAN, MUX64X64GEK and MUX64X128GEK, only MUX32X128GEK stays true, and the
            // check passes.
            for (FeatureData feat : featMeta.getListFeature()) {
                if (feat.getId().equals(LicensingConfigFactory.EFeature.CAPTUREDESKTOP.getId())) {
                    MUXPANTHER = false;
                } else if (feat.getId().equals(LicensingConfigFactory.EFeature.MUX16X64MAN.getId())) {
                    MUX16X64MAN = false;
                } else if (feat.getId().equals(LicensingConfigFactory.EFeature.MUX64X64GEK.getId())) {
                    MUX64X64GEK = false;
                } else if (feat.getId().equals(LicensingConfigFactory.EFeature.MUX32X128GEK.getId())) {
                    MUX32X128GEK = false;
                } else if (feat.getId().equals(LicensingConfigFactory.EFeature.MUX64X128GEK.getId())) {
                    MUX64X128GEK = false;
                }

            }

        } catch (Exception e) {
            // When reading or parsing the metadata throws, each of the five is instead asked of
            // the API directly and counts only when its status is Authorize.
            MUX16X64MAN = licensingApi.getFeatureStatus(featuresConfig.getFeatureLookUpTable()
                    .get(LicensingConfigFactory.EFeature.MUX16X64MAN)) == EFeatureApiStatus.Authorize;
            MUX64X64GEK = licensingApi.getFeatureStatus(featuresConfig.getFeatureLookUpTable()
                    .get(LicensingConfigFactory.EFeature.MUX64X64GEK)) == EFeatureApiStatus.Authorize;
            MUX32X128GEK = licensingApi.getFeatureStatus(featuresConfig.getFeatureLookUpTable()
                    .get(LicensingConfigFactory.EFeature.MUX32X128GEK)) == EFeatureApiStatus.Authorize;
            MUX64X128GEK = licensingApi.getFeatureStatus(featuresConfig.getFeatureLookUpTable()
                    .get(LicensingConfigFactory.EFeature.MUX64X128GEK)) == EFeatureApiStatus.Authorize;
            MUXPANTHER = licensingApi.getFeatureStatus(featuresConfig.getFeatureLookUpTable()
                    .get(LicensingConfigFactory.EFeature.CAPTUREDESKTOP)) == EFeatureApiStatus.Authorize;
        }
        // The hardware feature matching the product type must be the only one set
        xor = (MUX16X64MAN ^ MUX32X128GEK ^ MUX64X128GEK ^ MUX64X64GEK ^ MUXPANTHER);
        // XOR of five flags is true for an odd count: one flag set gives true, two give false, and
        // three give true again.
        switch (prodType) {
        case PT_Capture_Desktop:
            if (xor && MUXPANTHER) {
                return true;
            }
            break;
        case PT_Mantis_Basic:
        case PT_Mantis_Adept:
        case PT_Mantis_Master:
        case PT_Mantis_RemoteOnly:
            if (xor && MUX16X64MAN) {
                return true;
            }
            break;
        case PT_Gekko_64x64:
        case PT_Gekko_64x64_RevC:
            if (xor && MUX64X64GEK) {
                return true;
            }
            break;
        case PT_Gekko_32x128:
            if (xor && MUX32X128GEK) {
                return true;
            }
            break;
        case PT_Gekko_64x128:
            if (xor && MUX64X128GEK) {
                return true;
            }
            break;
        default:
            break;
        }

        return false;

    }

    public void setLicenseBartMode(boolean isBart) {

        bartLicensedNode.setValue(isBart);
    }

    @Override
    public INode<Boolean> getLicenseBartMode() {

        return bartLicensedNode;
    }

    /**
     * Shared between updateLicenseFeatureNode and clearLicenseFeatureNode, which rebuild it on the
     * event thread, and getPackageAvailableList, which reads it from its caller's thread.
     */
    final Set<AuthorizedFeature> authorizedFeature = new HashSet<AuthorizedFeature>();

    /**
     * Created on the first getPackageAvailableList call; the addPackageAuthorized helpers are only
     * reached through that method, so they always find it non-null.
     */
    private List<Packages> packages;

    /**
     * Versioned file name chosen by setEndUserData and reused by saveEndUserData.
     */
    private String endUserFileName;

    /**
     * Empties the authorized set, so only the baseline features from addFeatureAuthorized remain,
     * plus LICF_Dev in dev mode.
     */
    private Set<LICFeature> clearLicenseFeatureNode() {

        authorizedFeature.clear();
        return addFeatureAuthorized(authorizedFeature);
    }

    /**
     * Fills the authorized set only when the status is Authorized or higher; otherwise just the
     * baseline features come back. Every entry takes its end date and expired flag from the
     * compare-date and notice-state nodes that updateLicenseNodeAWT has just written. timeLimited
     * is false only for the two perpetual types.
     */
    private Set<LICFeature> updateLicenseFeatureNode() {

        authorizedFeature.clear();
        if (licensingApi.getLicenseStatus().getValue() >= ELicenseApiStatus.Authorized.getValue()) {
            boolean timeLimited = (licensingApi.getLicenseType() != ELicenseApiType.Perpetual && licensingApi.getLicenseType() != ELicenseApiType.PerpetualConcurrent);

            try {

                String xml = licensingApi.getMetadata(LicensingConfigFactory.EMetaData.FEATURELIST.getName());

                FeatureMetaData featMeta = FeatureMetaData.readResponseXML(xml, FeatureData.EFeaturetype.FEATTYPE_FEAT,
                        FeatureData.EFeatureStatus.FEATSTATE_ACTIVATED);

                // The activated-features list from the metadata is the main source; an exception
                // anywhere in reading or parsing it switches to asking the API about each
                // configured feature.
                for (FeatureData feat : featMeta.getListFeature()) {
                    Date dateEnd = licenseManagerNode.getDateToCompare().getValue();
                    boolean expired = productStateWarningNode.getValue() == ELicenseNoticePeriodeState.DEFAULT;
                    authorizedFeature.add(new AuthorizedFeature(feat.getId(),
                            new ProductValidity(timeLimited, true, true, expired, null, 0, dateEnd)));
                }
            } catch (Exception e) {

                // The set is cleared first so entries added before the failure are not kept.
                authorizedFeature.clear();
                Set<LicensingConfigFactory.EFeature> featureKey = featuresConfig.getFeatureLookUpTable().keySet();
                for (LicensingConfigFactory.EFeature key : featureKey) {
                    String featId = featuresConfig.getFeatureLookUpTable().get(key);
                    EFeatureApiStatus status = licensingApi.getFeatureStatus(featId);
                    if (status == EFeatureApiStatus.Authorize) {
                        Date dateEnd = licenseManagerNode.getDateToCompare().getValue();
                        boolean expired = productStateWarningNode.getValue() == ELicenseNoticePeriodeState.DEFAULT;
                        authorizedFeature.add(new AuthorizedFeature(featId,
                                new ProductValidity(timeLimited, true, true, expired, null, 0, dateEnd)));
                    }
                }

            }

            // Restrictions are given as feature ids followed by their expiration date (yyyy-MM-dd)
            String meta = licensingApi.getMetadata(LicensingConfigFactory.EMetaData.FEATURESRESTRICTIONS.getName());
            if (meta != null) {
                // Splitting on '[', ']' and ':' turns the metadata into alternating tokens.
                // Example: "[FA:2030-01-31]" gives "", "FA", "2030-01-31". Each token that starts
                // with F once uppercased is paired with the token after it. A bad or missing date
                // throws, and that pair is skipped.
                final String[] list = meta.split("\\[|\\]|:");
                for (int i = 0; i < (list.length - 1); ++i) {
                    String featId = list[i].toUpperCase();
                    if (featId.startsWith("F")) {
                        try {
                            Date date = Date.from(Instant.now());
                            LocalDate expirationDate = LocalDate.parse(list[i + 1]);
                            LocalDate local = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                            // Expired from the restriction date itself onward: a feature
                            // restricted to a date counts as expired on that day.
                            boolean expired = !(local.isBefore(expirationDate));

                            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
                            // AuthorizedFeature does not override equals or hashCode, so a
                            // restriction entry sits beside any earlier entry for the same id
                            // instead of replacing it.
                            authorizedFeature.add(new AuthorizedFeature(featId, new ProductValidity(true, true, true, expired, null, 0,
                                    parser.parse(list[i + 1]))));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        return addFeatureAuthorized(authorizedFeature);
    }

    /**
     * Three features are always present, and LICF_Application_Visible is added for every product
     * type except the viewer. Each authorized entry is then mapped through featuresConfig.getKey
     * to its group of application features, skipping ids with no key. The expired flag on an entry
     * does not affect this mapping.
     */
    private Set<LICFeature> addFeatureAuthorized(Set<AuthorizedFeature> authorizedFeature) {

        Set<LICFeature> featureSet = new HashSet<LICFeature>();
        featureSet.add(LICFeature.LICF_BartServer_Enabled);
        featureSet.add(LICFeature.LICF_Inspection_Visible);
        featureSet.add(LICFeature.LICF_OneDrive);
        if (productTypeNode.getValue() != ProductType.PT_Capture_Viewer) {
            featureSet.add(LICFeature.LICF_Application_Visible);
        }
        for (AuthorizedFeature feature : authorizedFeature) {

            LicensingConfigFactory.EFeature key = featuresConfig.getKey(feature.getFeatureName());
            if (key == null) {
                continue;
            }
            switch (key) {
            case MINIMUMVALIDLICENSE:
                // MINIMUMVALIDLICENSE is the only source of LICF_Capture_Update, which
                // productUpdateValidityNode reads through isAvailable.
                featureSet.add(LICFeature.LICF_Capture_Base);
                featureSet.add(LICFeature.LICF_Capture_Update);
                break;
            case VIEWER:
                featureSet.add(LICFeature.LICF_Inspection_Usable);
                featureSet.add(LICFeature.LICF_View_Layout_Specimen);
                featureSet.add(LICFeature.LICF_View_Service_Cursor);
                break;
            case MANTISBASE:
                featureSet.add(LICFeature.LICF_Wizard_Usable);
                featureSet.add(LICFeature.LICF_Wizard_Visible);
                featureSet.add(LICFeature.LICF_Application_Usable);
                featureSet.add(LICFeature.LICF_Specimen_Plane);
                featureSet.add(LICFeature.LICF_Specimen_Cylinder);
                break;
            case MANTISP1:
                featureSet.add(LICFeature.LICF_Probe_PA_Dual);
                featureSet.add(LICFeature.LICF_MultiSalvoes);
                featureSet.add(LICFeature.LICF_Import_DXF);
                break;
            case MANTISP2:
                featureSet.add(LICFeature.LICF_Specimen_Nozzle);
                featureSet.add(LICFeature.LICF_Specimen_TWeld);
                featureSet.add(LICFeature.LICF_Specimen_Advanced);
                featureSet.add(LICFeature.LICF_Acquisition_HighPRF);
                featureSet.add(LICFeature.LICF_Acquisition_FMC);
                featureSet.add(LICFeature.LICF_Probe_PA_Matrix);
                featureSet.add(LICFeature.LICF_TFM_FullSkip);
                featureSet.add(LICFeature.LICF_Coder_3_Axis);
                break;
            case TFM16:
                featureSet.add(LICFeature.LICF_TFM_16);
                break;
            case TFM32:
                featureSet.add(LICFeature.LICF_TFM_32);
                break;
            case TFM64:
                featureSet.add(LICFeature.LICF_TFM_64);
                break;
            case TFM128:
                featureSet.add(LICFeature.LICF_TFM_128);
                break;
            case TFM256:
                featureSet.add(LICFeature.LICF_TFM_256);
                break;
            case ATFM:
                featureSet.add(LICFeature.LICF_ATFM);
                break;
            case CPN:
                featureSet.add(LICFeature.LICF_View_Service_AVG);
                featureSet.add(LICFeature.LICF_View_Service_TCG);
                featureSet.add(LICFeature.LICF_View_Service_Skip);
                featureSet.add(LICFeature.LICF_View_Service_Export);
                featureSet.add(LICFeature.LICF_View_Service_Cursor);
                featureSet.add(LICFeature.LICF_View_Service_Palette);
                featureSet.add(LICFeature.LICF_View_Service_DataType);
                featureSet.add(LICFeature.LICF_View_Service_SignalForm);
                featureSet.add(LICFeature.LICF_View_Service_TimeMmTOFD);
                featureSet.add(LICFeature.LICF_View_Service_AmplitudeUnit);
                featureSet.add(LICFeature.LICF_View_Service_Transformation);
                featureSet.add(LICFeature.LICF_View_Service_AdvancedOptions);
                featureSet.add(LICFeature.LICF_Analyze_Toolbar_Gate);
                featureSet.add(LICFeature.LICF_Analyze_Toolbar_TOFD);
                featureSet.add(LICFeature.LICF_Analyze_Toolbar_Cursor);
                featureSet.add(LICFeature.LICF_Analyze_Toolbar_Offset);
                featureSet.add(LICFeature.LICF_Analyze_Toolbar_Specimen);
                featureSet.add(LICFeature.LICF_Analyze_Edition_Gain);
                featureSet.add(LICFeature.LICF_Analyze_Edition_Report);
                featureSet.add(LICFeature.LICF_Analyze_Edition_Layout);
                featureSet.add(LICFeature.LICF_Analyze_Edition_Dynamic);
                featureSet.add(LICFeature.LICF_Analyze_Edition_Indicator);
                featureSet.add(LICFeature.LICF_Analyze_Edition_Indication);
                featureSet.add(LICFeature.LICF_Analyze_Edition_Cursors_Link);
                featureSet.add(LICFeature.LICF_Analyze_ScreenShot);
                featureSet.add(LICFeature.LICF_Analyze_View_3D_Usable);
                featureSet.add(LICFeature.LICF_Analyze_Report_ExportSave);
                featureSet.add(LICFeature.LICF_Service_Acquisition_Cleaning);
                break;
            case PRO:
                featureSet.add(LICFeature.LICF_Analyze_Stitching);
                featureSet.add(LICFeature.LICF_Analyze_3D_DataProjection);
                featureSet.add(LICFeature.LICF_Analyze_3D_MultiSalvoes);
                featureSet.add(LICFeature.LICF_Analyze_Indication_AdvancedEdition);
                featureSet.add(LICFeature.LICF_Analyze_Indication_AutoSizing);
                featureSet.add(LICFeature.LICF_Analyze_Measure_Advanced);
                featureSet.add(LICFeature.LICF_Analyze_TFM_Gate_2D);
                featureSet.add(LICFeature.LICF_Analyze_FloatingGate);
                break;
            case ASSISTEDANALYSIS:
                featureSet.add(LICFeature.LICF_Analyze_Advanced);
                break;
            case MUX16X64MAN:

                featureSet.add(LICFeature.LICF_MUX16X64MAN);
                break;
            case MUX64X64GEK:

                featureSet.add(LICFeature.LICF_MUX64X64GEK);
                break;
            case MUX32X128GEK:

                featureSet.add(LICFeature.LICF_MUX32X128GEK);
                break;
            case MUX64X128GEK:

                featureSet.add(LICFeature.LICF_MUX64X128GEK);
                break;
            case CAPTUREDESKTOP:
                featureSet.add(LICFeature.LICF_Pilotage_Panther);
                break;
            default:
                break;
            }
        }

        if (devMode) {
            featureSet.add(LICFeature.LICF_Dev);
        }

        return featureSet;
    }

    /**
     * The assisted-analysis package is listed only when that feature is authorized. The
     * minimum-valid-licence package is always listed, as time-limited when present and as an
     * unavailable entry dated now when absent.
     */
    private void addPackageAuthorizedCommon(Set<AuthorizedFeature> authorizedFeature) {

        Date now = Date.from(Instant.now());
        ProductValidity[] tabFeat = new ProductValidity[2];

        for (AuthorizedFeature feature : authorizedFeature) {

            LicensingConfigFactory.EFeature key = featuresConfig.getKey(feature.getFeatureName());
            if (key == null) {
                continue;
            }
            switch (key) {
            case ASSISTEDANALYSIS:
                tabFeat[0] = feature.getProductValidity();
                break;
            case MINIMUMVALIDLICENSE:
                // A copy of the entry's validity with timeLimited forced to true, so Packages
                // computes near-expiration for it even on a perpetual licence.
                tabFeat[1] = new ProductValidity(true, feature.getProductValidity().isUsable(), feature.getProductValidity().isPresent(),
                        feature.getProductValidity().isExpired(), feature.getProductValidity().getTimeStart(),
                        feature.getProductValidity().getTotalTime(), feature.getProductValidity().getTimeEnd());
                break;
            default:
                break;
            }
        }

        if (tabFeat[0] != null) {
            packages.add(new Packages(now, getPackageName(LICPackage.ASSISTEDANALYSIS),
                    getPackageDescription(LICPackage.ASSISTEDANALYSIS), tabFeat[0]));
        }

        if (tabFeat[1] == null) {
            tabFeat[1] = new ProductValidity(false, false, false, false, now, 0, now);
        }
        packages.add(new Packages(now, getPackageName(LICPackage.MINIMUMVALIDLICENSE),
                getPackageDescription(LICPackage.MINIMUMVALIDLICENSE), tabFeat[1]));
    }

    /**
     * Always lists the Viewer, Companion, Pro and Desktop packages in that order; each one whose
     * feature is not authorized gets an unavailable validity dated now.
     */
    private void addPackageAuthorizedCapturePC(Set<AuthorizedFeature> authorizedFeature) {

        Date now = Date.from(Instant.now());
        ProductValidity[] tabFeat = new ProductValidity[4];

        for (AuthorizedFeature feature : authorizedFeature) {

            LicensingConfigFactory.EFeature key = featuresConfig.getKey(feature.getFeatureName());
            if (key == null) {
                continue;
            }
            switch (key) {
            case VIEWER:
                tabFeat[0] = feature.getProductValidity();
                break;
            case CPN:
                tabFeat[1] = feature.getProductValidity();
                break;
            case PRO:
                tabFeat[2] = feature.getProductValidity();
                break;
            case CAPTUREDESKTOP:
                tabFeat[3] = feature.getProductValidity();
                break;
            default:
                break;
            }
        }

        for (int i = 0; i < tabFeat.length; ++i) {
            if (tabFeat[i] == null) {
                tabFeat[i] = new ProductValidity(false, false, false, false, now, 0, now);
            }
        }

        packages.add(new Packages(now, getPackageName(ProductType.PT_Capture_Viewer),
                getPackageDescription(ProductType.PT_Capture_Viewer), tabFeat[0]));
        packages.add(new Packages(now, getPackageName(ProductType.PT_Capture_Companion),
                getPackageDescription(ProductType.PT_Capture_Companion), tabFeat[1]));
        packages.add(new Packages(now, getPackageName(ProductType.PT_Capture_Pro),
                getPackageDescription(ProductType.PT_Capture_Pro), tabFeat[2]));
        packages.add(new Packages(now, getPackageName(ProductType.PT_Capture_Desktop),
                getPackageDescription(ProductType.PT_Capture_Desktop), tabFeat[3]));
    }

    /**
     * Lists at most one hardware package, one TFM package, the ATFM package and a Pro package.
     * When several MUX features are authorized, the one met last in the set's iteration order
     * decides the hardware package.
     */
    private void addPackageAuthorizedCaptureGoGekko(Set<AuthorizedFeature> authorizedFeature) {

        Date now = Date.from(Instant.now());
        ProductValidity[] tabFeat = new ProductValidity[2];
        ProductValidity[] tabFeatMux = new ProductValidity[1];
        ILocalizedString[] tabDescMux = new ILocalizedString[1];
        ILocalizedString[] tabNameMux = new ILocalizedString[1];
        ProductValidity[] tabFeatTfm = new ProductValidity[5];
        ILocalizedString[] tabDescTfm = new ILocalizedString[5];
        ILocalizedString[] tabNameTfm = new ILocalizedString[5];
        int idxTfm;

        for (AuthorizedFeature feature : authorizedFeature) {

            LicensingConfigFactory.EFeature key = featuresConfig.getKey(feature.getFeatureName());
            if (key == null) {
                continue;
            }
            switch (key) {
            case TFM32:
                tabFeatTfm[1] = feature.getProductValidity();
                tabNameTfm[1] = getPackageName(ProductOption_TFM.PO_TFM_32);
                tabDescTfm[1] = getPackageDescription(ProductOption_TFM.PO_TFM_32);
                break;
            case TFM64:
                tabFeatTfm[2] = feature.getProductValidity();
                tabNameTfm[2] = getPackageName(ProductOption_TFM.PO_TFM_64);
                tabDescTfm[2] = getPackageDescription(ProductOption_TFM.PO_TFM_64);
                break;
            case TFM128:
                tabFeatTfm[3] = feature.getProductValidity();
                tabNameTfm[3] = getPackageName(ProductOption_TFM.PO_TFM_128);
                tabDescTfm[3] = getPackageDescription(ProductOption_TFM.PO_TFM_128);
                break;
            case TFM256:
                tabFeatTfm[4] = feature.getProductValidity();
                tabNameTfm[4] = getPackageName(ProductOption_TFM.PO_TFM_256);
                tabDescTfm[4] = getPackageDescription(ProductOption_TFM.PO_TFM_256);
                break;
            case ATFM:
                tabFeat[0] = feature.getProductValidity();
                break;
            case PRO:
                tabFeat[1] = feature.getProductValidity();
                break;
            case MUX64X64GEK:
                tabFeatMux[0] = feature.getProductValidity();
                tabNameMux[0] = getPackageName(LICPackage.MUX64X64GEK);
                tabDescMux[0] = getPackageDescription(LICPackage.MUX64X64GEK);
                break;
            case MUX32X128GEK:
                tabFeatMux[0] = feature.getProductValidity();
                tabNameMux[0] = getPackageName(LICPackage.MUX32X128GEK);
                tabDescMux[0] = getPackageDescription(LICPackage.MUX32X128GEK);
                break;
            case MUX64X128GEK:
                tabFeatMux[0] = feature.getProductValidity();
                tabNameMux[0] = getPackageName(LICPackage.MUX64X128GEK);
                tabDescMux[0] = getPackageDescription(LICPackage.MUX64X128GEK);
                break;
            default:
                break;
            }
        }

        // Only the highest TFM option found is listed
        idxTfm = 0;
        // Scans from the top index down to 1; index 0 is only filled as the placeholder below.
        // Example: TFM32 and TFM128 authorized gives index 3, so the TFM 128 package is listed.
        // TFM16 has no case in the switch above, so on its own it leaves the placeholder.
        for (int i = tabFeatTfm.length - 1; i > 0; --i) {
            if (tabFeatTfm[i] != null) {
                idxTfm = i;
                break;
            }
        }
        if (idxTfm == 0) {
            tabNameTfm[0] = new LocalizedStringConstant("TFM package (Total Focusing Method)");
            tabDescTfm[0] = new LocalizedStringConstant("");
            tabFeatTfm[0] = new ProductValidity(false, false, false, false, now, 0, now);
        }

        for (int i = 0; i < tabFeat.length; ++i) {
            if (tabFeat[i] == null) {
                tabFeat[i] = new ProductValidity(false, false, false, false, now, 0, now);
            }
        }
        if (tabFeatMux[0] != null) {
            packages.add(new Packages(now, tabNameMux[0], tabDescMux[0], tabFeatMux[0]));
        }
        packages.add(new Packages(now, tabNameTfm[idxTfm], tabDescTfm[idxTfm], tabFeatTfm[idxTfm]));
        packages.add(new Packages(now, getPackageName(ProductOption_ATFM.PO_ATFM),
                getPackageDescription(ProductOption_ATFM.PO_ATFM), tabFeat[0]));
        packages.add(new Packages(now, getPackageName(ProductType.PT_Capture_Pro),
                new LocalizedStringConstant("<ul>Advanced analysis features</ul>"), tabFeat[1]));
    }

    /**
     * Lists the Basic, Master and Pro packages, each with an unavailable validity dated now when
     * its feature is absent.
     */
    private void addPackageAuthorizedCaptureGoMantis(Set<AuthorizedFeature> authorizedFeature) {

        Date now = Date.from(Instant.now());
        ProductValidity[] tabFeat = new ProductValidity[4];

        for (AuthorizedFeature feature : authorizedFeature) {

            LicensingConfigFactory.EFeature key = featuresConfig.getKey(feature.getFeatureName());
            if (key == null) {
                continue;
            }
            switch (key) {
            case MANTISBASE:
                tabFeat[0] = feature.getProductValidity();
                break;
            case MANTISP1:
                tabFeat[1] = feature.getProductValidity();
                break;
            case MANTISP2:
                tabFeat[2] = feature.getProductValidity();
                break;
            case PRO:
                tabFeat[3] = feature.getProductValidity();
                break;
            default:
                break;
            }
        }

        for (int i = 0; i < tabFeat.length; ++i) {
            if (tabFeat[i] == null) {
                tabFeat[i] = new ProductValidity(false, false, false, false, now, 0, now);
            }
        }

        packages.add(new Packages(now, getPackageName(ProductType.PT_Mantis_Basic),
                getPackageDescription(ProductType.PT_Mantis_Basic), tabFeat[0]));
        packages.add(new Packages(now, getPackageName(ProductType.PT_Mantis_Master),
                getPackageDescription(ProductType.PT_Mantis_Master), tabFeat[2]));
        packages.add(new Packages(now, getPackageName(ProductType.PT_Capture_Pro),
                new LocalizedStringConstant("<ul>Advanced analysis features</ul>"), tabFeat[3]));
    }

    /**
     * Clears the shared list, adds the packages for the product family, then the common packages.
     * A product type outside the three families, or null, gets only the common ones.
     */
    private void addPackageAuthorized(Set<AuthorizedFeature> authorizedFeature) {

        packages.clear();
        ProductType pt = productTypeNode.getValue();
        if (pt == ProductType.PT_Capture_Viewer || pt == ProductType.PT_Capture_Pro || pt == ProductType.PT_Capture_Companion
                || pt == ProductType.PT_Capture_Desktop) {
            addPackageAuthorizedCapturePC(authorizedFeature);
        }
        else if (pt == ProductType.PT_Gekko_64x64_RevC || pt == ProductType.PT_Gekko_32x128 || pt == ProductType.PT_Gekko_64x64
                || pt == ProductType.PT_Gekko_64x128) {
            addPackageAuthorizedCaptureGoGekko(authorizedFeature);
        }
        else if (pt == ProductType.PT_Mantis_Master || pt == ProductType.PT_Mantis_Adept || pt == ProductType.PT_Mantis_Basic
                || pt == ProductType.PT_Mantis_RemoteOnly) {
            addPackageAuthorizedCaptureGoMantis(authorizedFeature);
        }
        addPackageAuthorizedCommon(authorizedFeature);

    }

    /**
     * Returns an empty string rather than null, so the company node always holds text.
     */
    private String getLicenseCompanyMetadata() {

        String meta = licensingApi.getMetadata(LicensingConfigFactory.EMetaData.COMPANYNAME.getName());
        if (meta != null) {
            return meta;
        }
        return "";
    }

    /**
     * Rebuilds the list on every call and returns the same list object each time, so a list kept
     * by a caller changes on the next call. If authorizedFeature is rebuilt while it is being
     * iterated, the resulting ConcurrentModificationException leaves the caller an empty list.
     */
    @Override
    public List<Packages> getPackageAvailableList() {

        if (packages == null) {
            packages = new ArrayList<Packages>();
        }
        try {
            addPackageAuthorized(authorizedFeature);
        } catch (ConcurrentModificationException e) {
            packages.clear();
        }
        return packages;
    }

    /**
     * Seeds the node with an empty set the first time, so callers never see a null feature set.
     */
    @Override
    public LicenseNode getLicenseFeatureNode() {

        if (licenseNode.getValue() == null) {
            Set<LICFeature> featureSet = new HashSet<LICFeature>();
            licenseNode.setValue(featureSet);
        }
        return licenseNode;
    }

    /**
     * Null when no end-user data is held; the API calls receive that null as it is.
     */
    private String getEndUserDataToString() {

        EndUserData eud = getLicenseEndUserData().getValue();
        if (eud == null) {
            return null;
        }
        return eud.toApiXml();

    }

    /**
     * The versioned file is read first and the older unversioned one only when the versioned file
     * is absent. If reading either one throws, both files are deleted, so a damaged file is not
     * read again at the next start. The directory string is joined to the name with no separator,
     * so it must already end with one.
     */
    private void setEndUserData(ProductParameters product) {

        String oldVer;
        if (hal.getPlatformProperties().getOSProperties().isRealSystem()) {
            oldVer = "enduser.xml";
            endUserFileName = "enduser" + EndUserData.getVerions() + ".xml";
        } else {
            oldVer = product.getProductName() + ".EndUserData.xml";
            endUserFileName = product.getProductName() + ".EndUserData" + EndUserData.getVerions() + ".xml";
        }

        File oldFile = new File(licensingApi.getInitParams().getEndUserDataFilePath() + oldVer);
        File newFile = new File(licensingApi.getInitParams().getEndUserDataFilePath() + endUserFileName);

        try {
            EndUserData user = null;
            if (newFile.exists()) {
                user = EndUserData.createFromFile(licensingApi.getInitParams().getEndUserDataFilePath() + endUserFileName);
            } else if (oldFile.exists()) {
                user = EndUserData.createFromFile(licensingApi.getInitParams().getEndUserDataFilePath() + oldVer);
            }
            if (user != null) {
                getLicenseEndUserData().setValue(user.clone());
            }
        } catch (Exception e) {
            if (newFile.exists()) {
                newFile.delete();
            }
            if (oldFile.exists()) {
                oldFile.delete();
            }
        }
    }

    private void saveEndUserData() {

        saveEndUserData(getLicenseEndUserData().getValue());
    }

    /**
     * Null data deletes the versioned file; otherwise the data is written under the versioned
     * name, so after a first save the older file is no longer read.
     */
    private void saveEndUserData(EndUserData eud) {

        File f = new File(licensingApi.getInitParams().getEndUserDataFilePath() + endUserFileName);
        if ((eud == null) && (f.exists())) {
            f.delete();
        }
        else if (eud != null) {
            eud.saveToFile(f.getAbsolutePath());
        }

    }

    @Override
    public INode<String> getLicenseRequestedCode() {

        return licenseManagerNode.getLicenseRequestedCode();
    }

    @Override
    public INode<String> getLicenseActivatedCode() {

        return licenseManagerNode.getLicenseActivatedCode();
    }

    @Override
    public INode<String> getLicenseProductId() {

        return licenseManagerNode.getLicenseProductId();
    }

    @Override
    public INode<String> getLicenseComputerId() {

        return licenseManagerNode.getLicenseComputerId();
    }

    @Override
    public INode<ELicenseApiType> getLicenseType() {

        return licenseManagerNode.getLicenseType();
    }

    @Override
    public INode<Boolean> getLicenseServerState() {

        return licenseManagerNode.getLicenseServerState();
    }

    @Override
    public INode<ELicenseApiStatus> getLicenseStatus() {

        return licenseManagerNode.getLicenseStatus();
    }

    /**
     * The label node is a separate node from the date text that updateLicenseNodeAWT writes into
     * the date-to-display node.
     */
    @Override
    public INode<String> getLicenseExpirationLbl() {

        return licenseManagerNode.getDateToDisplayLabel();
    }

    @Override
    public INode<String> getLicenseExpirationDate() {

        return licenseManagerNode.getDateToDisplay();
    }

    @Override
    public INode<String> getLicenseLastTimeRefresh() {

        return licenseManagerNode.getLicenseLastTimeRefresh();
    }

    @Override
    public INode<EndUserData> getLicenseEndUserData() {

        return licenseManagerNode.getLicenseEndUserData();
    }

    @Override
    public INode<Boolean> getLicenseFailure() {

        return licenseManagerNode.getLicenseFailure();
    }

    @Override
    public INode<Boolean> getLicenseInTrail() {

        return licenseManagerNode.getLicenseInTrail();
    }

    @Override
    public INode<Boolean> getLicenseActivated() {

        return licenseManagerNode.getLicenseActivated();
    }

    /**
     * The caller's array must have at least one slot; it is written only on success, and the
     * certificate is built from the requested code, not the activated one.
     */
    @Override
    public boolean offlineActivationRequest(String[] certificate) {

        String[] cert = new String[1];
        ECreateCertificateResult ret = licensingApi.CreateActivationCertificate(getLicenseRequestedCode().getValue(), cert,
                getEndUserDataToString());
        if (ret != ECreateCertificateResult.Success) {
            return false;
        }

        certificate[0] = cert[0];
        return true;
    }

    /**
     * The deactivation certificate is built from the activated code; the caller's array is left
     * untouched on failure.
     */
    @Override
    public boolean offlineLicenseRelease(String[] certificate) {

        String[] cert = new String[1];
        ECreateCertificateResult ret = licensingApi.CreateDeactivationCertificate(getLicenseActivatedCode().getValue(), cert);
        if (ret != ECreateCertificateResult.Success) {
            return false;
        }

        certificate[0] = cert[0];
        return true;
    }

    /**
     * Cancelling also copies the log and end-user files to GEK_LOG_HOME and marks the licence to
     * be cleared when the API stops.
     */
    @Override
    public void offlineActivationRequestCancel() {

        licensingApi.cancelActivationRequest(getLicenseActivatedCode().getValue());
        saveLicenseLogFile(new File(System.getenv("GEK_LOG_HOME")));
        saveEndUserFile(new File(System.getenv("GEK_LOG_HOME")));
        licensingApi.clearLicenseOnStop();

    }

    /**
     * The imported certificate is matched with the activated-code node, which is the code the API
     * reported at the last refresh.
     */
    @Override
    public boolean offlineLicenseActivation(String certificate) {

        boolean ret = licensingApi.importActivationCertificate(getLicenseActivatedCode().getValue(), certificate) == EGetLicenseResult.Success;
        return ret;
    }

    @Override
    public String getCertificateActivationRequestName() {

        return "ActivationRequest.acmelic";
    }

    @Override
    public String getCertificateReleaseRequestName() {

        return "ReleaseRequest.acmelic";
    }

    /**
     * When the error enum has its own text, that text is returned alone. Otherwise the API's
     * message is used, or the enum name when the message is null, followed by the numeric value.
     * Example: no text and a null message give "NAME (value)".
     */
    @Override
    public String getLastMsgError() {

        EMibefenErrorCode err = licensingApi.getLastError();
        if (!err.name().equals(err.getText())) {
            return err.getText();
        }
        String msg = licensingApi.getMessageError(err);
        if (msg == null) {
            msg = err.name();
        }
        return msg + " (" + err.getValue() + ")";
    }

    @Override
    public INode<String> getLicenseCompany() {

        return licenseManagerNode.getLicenseCompany();

    }

    /**
     * Asks the API directly instead of reading the feature node, so it works during construction
     * before any node has been filled; below Authorized every feature counts as unavailable.
     */
    private boolean isEFeatureAvailable(LicensingConfigFactory.EFeature feat) {

        if (licensingApi.getLicenseStatus().getValue() < ELicenseApiStatus.Authorized.getValue()) {
            return false;
        }

        Set<LicensingConfigFactory.EFeature> featureKey = featuresConfig.getFeatureLookUpTable().keySet();
        for (LicensingConfigFactory.EFeature key : featureKey) {
            if (key == feat) {
                String featId = featuresConfig.getFeatureLookUpTable().get(key);
                EFeatureApiStatus status = licensingApi.getFeatureStatus(featId);
                if (status == EFeatureApiStatus.Authorize) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The viewer needs no hardware check. Mantis platforms choose Master, Adept or Basic from the
     * P2 and P1 features, and the two MUX platforms choose from the MUX size. Emulated platforms
     * choose Pro or Companion from the PRO feature. An unsupported MUX or platform throws, which
     * makes the constructor fail.
     */
    private void updateProductInfoNodes(boolean isViewer) {

        ProductType pt;
        boolean remoteOnly = false;

        if (isViewer) {
            pt = ProductType.PT_Capture_Viewer;
        }
        else {
            EnumPlatform plateform = hal.getPlatform();
            switch (plateform) {
            case MANTIS:
                if (isEFeatureAvailable(LicensingConfigFactory.EFeature.MANTISP2)) {
                    pt = ProductType.PT_Mantis_Master;
                } else if (isEFeatureAvailable(LicensingConfigFactory.EFeature.MANTISP1)) {
                    pt = ProductType.PT_Mantis_Adept;
                } else {
                    pt = ProductType.PT_Mantis_Basic;
                }
                break;
            case GEKKO:
                pt = ProductType.PT_Gekko_64x64_RevC;
                break;
            case SALAMANDER:
            case IGUANA:
                EnumMuxUS mux = hal.getMuxUS();
                switch (mux) {
                case MUX_32x128:
                    pt = ProductType.PT_Gekko_32x128;
                    break;
                case MUX_64x64:
                    pt = ProductType.PT_Gekko_64x64;
                    break;
                case MUX_64x128:
                    pt = ProductType.PT_Gekko_64x128;
                    break;
                default:
                    throw new UnsupportedOperationException("MUX <" + mux + "> not supported for SALAMANDER !");
                }
                break;
            case PANTHER:
                pt = ProductType.PT_Capture_Desktop;
                break;
            case MANTIS_EMU:
            case GEKKO_EMU:
            case SALAMANDER_EMU:
            case IGUANA_EMU:
            case PANTHER_EMU:
                if (isEFeatureAvailable(LicensingConfigFactory.EFeature.PRO)) {
                    pt = ProductType.PT_Capture_Pro;
                }
                else {
                    pt = ProductType.PT_Capture_Companion;
                }
                break;
            default:
                throw new UnsupportedOperationException("Platform <" + plateform + "> not managed!");
            }
        }

        productTypeNode.setValue(pt);

    }

    /**
     * A PRF strictly above 12000 requires the high-PRF licence; exactly 12000 does not.
     */
    private static int HIGH_PRF_MIN_VALUE = 12000;
    private final String pathLog;

    @Override
    public int getAcquisitionHighPRFMinValue() {

        return HIGH_PRF_MIN_VALUE;
    }

    @Override
    public boolean needAcquisitionHighPRFLicense(double prf) {

        return prf > HIGH_PRF_MIN_VALUE;
    }

    /**
     * Reads the boolean held in the feature node for this feature, as left by the last feature
     * rebuild.
     */
    private boolean isAvailable(LICFeature featureId) {

        return (Boolean) getLicenseFeatureNode().getFeatureNode(featureId).getValue();
    }

    /**
     * LICF_Acquisition_HighPRF is not checked here even when the model needs it; every other
     * feature, MultiSalvoes included, must be available.
     */
    @Override
    public boolean isLicenseAvailableForModel(Impact impact, boolean strict) {

        LICFeature[] features = getFeatureNeededForModel(impact, strict);
        for (LICFeature featureId : features) {
            switch (featureId) {
            case LICF_Acquisition_HighPRF:
                break;
            case LICF_MultiSalvoes:
            default:
                if (!isAvailable(featureId)) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    @Override
    public boolean isLicenseAvailableForModel(Piece piece) {

        LICFeature[] features = getFeatureNeededForModel(piece);
        for (LICFeature featureId : features) {
            if (!isAvailable(featureId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isLicenseAvailableForModel(Codeur coder) {

        LICFeature[] features = getFeatureNeededForModel(coder);
        for (LICFeature featureId : features) {
            if (!isAvailable(featureId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isLicenseAvailableForModel(Transducer transducer) {

        LICFeature[] features = getFeatureNeededForModel(transducer);
        for (LICFeature featureId : features) {
            if (!isAvailable(featureId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strict mode adds the specimen, probe, salvo, coder, high-PRF and full-skip features and lets
     * the TFM level follow the aperture. Non-strict mode only adds ATFM and at most LICF_TFM_16.
     * The list may hold the same feature more than once; callers only test each entry, so repeats
     * change nothing.
     */
    private LICFeature[] getFeatureNeededForModel(Impact impact, boolean strict) {

        ArrayList<LICFeature> features = new ArrayList<LICFeature>();
        EnumFamilleAppType enumFamilleAppType = null;
        if (strict) {
            List<Transducer> transducers = impact.getPrepVerif().getTransducers().getTransducer();
            if (ImpactTools.isSpecimenPlate(impact)) {
                features.add(LICFeature.LICF_Specimen_Plane);
            }
            for (Transducer transducer : transducers) {
                if (ImpactTools.isTRL(transducer) && ImpactTools.isDecMulti(transducer)) {
                    features.add(LICFeature.LICF_Probe_PA_Dual);
                }
            }
            if (ImpactTools.isPieceCylindric(impact)) {
                features.add(LICFeature.LICF_Specimen_Cylinder);
            }
            if (impact.getCalibration().getRafales().getRafale().size() > 1) {
                features.add(LICFeature.LICF_MultiSalvoes);
            }
            if (impact.getPrepVerif().getCodeur().getAxe().size() >= 3) {
                features.add(LICFeature.LICF_Coder_3_Axis);
            }
            if (ImpactTools.isSpecimenNozzle(impact)) {
                features.add(LICFeature.LICF_Specimen_Nozzle);
            }
            if (ImpactTools.isTeeWeld(impact)) {
                features.add(LICFeature.LICF_Specimen_TWeld);
            }
            // A specimen that is none of tee weld, nozzle, cylinder or plate needs the
            // advanced-specimen feature.
            if (!ImpactTools.isTeeWeld(impact) && !ImpactTools.isSpecimenNozzle(impact) && !ImpactTools.isPieceCylindric(impact)
                    && !ImpactTools.isSpecimenPlate(impact)) {
                features.add(LICFeature.LICF_Specimen_Advanced);
            }
            for (Rafale salvo : impact.getCalibration().getRafales().getRafale()) {
                // One salvo over the high-PRF threshold is enough, so the loop stops at the first
                // one.
                if ((salvo.getRafaleParamAcq() != null) && (needAcquisitionHighPRFLicense(salvo.getRafaleParamAcq().getPrf()))) {
                    features.add(LICFeature.LICF_Acquisition_HighPRF);
                    break;
                }
            }
            for (Transducer transducer : transducers) {
                if (ImpactTools.isDecoupageMatriciel(transducer)) {
                    features.add(LICFeature.LICF_Probe_PA_Matrix);
                }
            }
            boolean addTFMFullSkip = false;
            for (Rafale salvo : impact.getCalibration().getRafales().getRafale()) {
                if (ImpactTools.isBalayageFTP(salvo)) {
                    FTP ftp = ImpactTools.getBalayageFTP(salvo);
                    // TT and LL modes do not need full skip; continue moves on to the next salvo,
                    // and any other mode sets the flag.
                    switch (ftp.getMode()) {
                    case TT:
                    case LL:
                        continue;
                    default:
                        addTFMFullSkip = true;
                        break;
                    }
                }
            }
            if (addTFMFullSkip) {
                features.add(LICFeature.LICF_TFM_FullSkip);
            }
            if (!ImpactTools.isTeeWeld(impact) && !ImpactTools.isSpecimenNozzle(impact) && !ImpactTools.isPieceCylindric(impact)
                    && !ImpactTools.isSpecimenPlate(impact)) {
                features.add(LICFeature.LICF_Specimen_Advanced);
            }

        }
        enumFamilleAppType = impact.getApplication().getFamilleApp().getType();
        if (enumFamilleAppType == EnumFamilleAppType.ATFM) {
            features.add(LICFeature.LICF_ATFM);
        }
        boolean addTFMLic = false;
        int apertureMax = 0;
        // Only the first salvo with an FTP scan is read, because of the break, so apertureMax is
        // that salvo's aperture.
        for (Rafale salvo : impact.getCalibration().getRafales().getRafale()) {
            if (ImpactTools.isBalayageFTP(salvo)) {
                FTP ftp = ImpactTools.getBalayageFTP(salvo);
                if (apertureMax < ftp.getAperture()) {
                    apertureMax = ftp.getAperture();
                }
                addTFMLic = true;
                break;
            }
        }
        if (addTFMLic) {

            // Example: an aperture of 48 in strict mode is above 32, giving TFM_64; in non-strict
            // mode any aperture above 0 gives TFM_16, and an aperture of 0 adds no TFM feature.
            if (strict && (apertureMax > 64)) {
                features.add(LICFeature.LICF_TFM_128);
            }
            else if (strict && (apertureMax > 32)) {
                features.add(LICFeature.LICF_TFM_64);
            }
            else if (strict && (apertureMax > 16)) {
                features.add(LICFeature.LICF_TFM_32);
            }
            else if (apertureMax > 0) {
                features.add(LICFeature.LICF_TFM_16);
            }
        }

        return features.toArray(new LICFeature[features.size()]);
    }

    /**
     * Same specimen rules as the strict impact check, applied to a specimen alone.
     */
    private LICFeature[] getFeatureNeededForModel(Piece specimen) {

        ArrayList<LICFeature> features = new ArrayList<LICFeature>();
        if (ImpactTools.isSpecimenPlate(specimen)) {
            features.add(LICFeature.LICF_Specimen_Plane);
        }
        if (ImpactTools.isSpecimenCylindric(specimen)) {
            features.add(LICFeature.LICF_Specimen_Cylinder);
        }
        if (ImpactTools.isSpecimenNozzle(specimen)) {
            features.add(LICFeature.LICF_Specimen_Nozzle);
        }
        if (ImpactTools.isSpecimenTeeWeld(specimen)) {
            features.add(LICFeature.LICF_Specimen_TWeld);
        }
        if (!ImpactTools.isSpecimenTeeWeld(specimen) && !ImpactTools.isSpecimenNozzle(specimen) && !ImpactTools.isSpecimenCylindric(specimen)
                && !ImpactTools.isSpecimenPlate(specimen)) {
            features.add(LICFeature.LICF_Specimen_Advanced);
        }
        return features.toArray(new LICFeature[features.size()]);
    }

    /**
     * A dual probe needs both the TRL and multi-cut tests to hold; a matrix cut needs the matrix
     * feature.
     */
    private LICFeature[] getFeatureNeededForModel(Transducer transducer) {

        ArrayList<LICFeature> features = new ArrayList<LICFeature>();
        if (ImpactTools.isTRL(transducer) && ImpactTools.isDecMulti(transducer)) {
            features.add(LICFeature.LICF_Probe_PA_Dual);
        }
        if (ImpactTools.isDecoupageMatriciel(transducer)) {
            features.add(LICFeature.LICF_Probe_PA_Matrix);
        }
        return features.toArray(new LICFeature[features.size()]);
    }

    /**
     * Three or more coder axes require the three-axis feature.
     */
    private LICFeature[] getFeatureNeededForModel(Codeur coder) {

        ArrayList<LICFeature> features = new ArrayList<LICFeature>();
        if (coder.getAxe().size() >= 3) {
            features.add(LICFeature.LICF_Coder_3_Axis);
        }
        return features.toArray(new LICFeature[features.size()]);
    }

    @Override
    public INode<Boolean> isProductLicensedNode() {

        return isLicensedProductNode;
    }

    @Override
    public IRONode<ProductType> getProductTypeNode() {

        return productTypeNode;
    }

    /**
     * Used when the real API fails to start. It reports an Unknown licence type, no connection,
     * Expired for every feature and empty codes and metadata. All its dates are one day in the
     * past, so updateLicenseNodeAWT always ends in the DEFAULT notice state.
     */
    private class NotLicensingApi extends ALicensingApi {

        /**
         * 60 * 60 * 24 = 86400 seconds, a date fixed once when this object is built.
         */
        final Instant facticeDate = Instant.now().minusSeconds(60 * 60 * 24);

        public NotLicensingApi(boolean isBadImage, boolean isBacktimed, boolean isInternalError, boolean isLicenseStorageCorrupted) {
            this.isBadImage = isBadImage;
            this.isBacktimed = isBacktimed;
            this.isInternalError = isInternalError;
            this.isLicenseStorageCorrupted = isLicenseStorageCorrupted;
        }

        @Override
        public boolean testInternetConnection() {
            return false;
        }

        @Override
        public void stopAnalytics() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void startAnalytics() {
        }

        @Override
        public void setPrivacy(EAnalyticPrivacy privacy) {
        }

        @Override
        public void setInitParams(LicensingInitParams params) {
            initParams = params;
        }

        @Override
        public ELicenseApiStatus returnLicense(String licenseCode) {
            return ELicenseApiStatus.Expired;
        }

        /**
         * Only marks itself initialized; it never fails.
         */
        @Override
        public boolean start() {
            isInitalized = true;
            return true;
        }

        @Override
        public EGetLicenseResult importActivationCertificate(String licenseCode, String certificate) {
            return EGetLicenseResult.None;
        }

        @Override
        public String getTrialExpirationDateToString() {
            return getLicenseDateTime(Date.from(facticeDate));
        }

        @Override
        public Date getTrialExpirationDate() {
            return Date.from(facticeDate);
        }

        @Override
        public String getSubscriptionExpirationDateToString() {
            return getLicenseDateTime(Date.from(facticeDate));
        }

        @Override
        public Date getSubscriptionExpirationDate() {
            return Date.from(facticeDate);
        }

        @Override
        public EAnalyticPrivacy getPrivacy() {
            return EAnalyticPrivacy.NotSet;
        }

        @Override
        public String getMetadata(String _field) {
            return "";
        }

        @Override
        public String getMaintenanceExpirationDateToString() {
            return getLicenseDateTime(Date.from(facticeDate));
        }

        @Override
        public Date getMaintenanceExpirationDate() {
            return Date.from(facticeDate);
        }

        @Override
        public ELicenseApiType getLicenseType() {
            return ELicenseApiType.Unknown;
        }

        /**
         * A back-timed clock takes priority over corrupted storage; with neither flag set the
         * status is Undetermined, which is below Authorized, so no feature is enabled.
         */
        @Override
        public ELicenseApiStatus getLicenseStatus() {
            if (isBacktimed) {
                return ELicenseApiStatus.BacktrackCounter;
            }
            else if (isLicenseStorageCorrupted) {
                return ELicenseApiStatus.LicenseFileError;
            }
            else {
                return ELicenseApiStatus.Undetermined;
            }
        }

        @Override
        public String getLicenseCode() {
            return "";
        }

        @Override
        public ELicenseApiActivationType getLicenseActivationType() {
            return ELicenseApiActivationType.Unknown;
        }

        @Override
        public String getLeaseExpirationDateToString() {
            return getLicenseDateTime(Date.from(facticeDate));
        }

        @Override
        public Date getLeaseExpirationDate() {
            return Date.from(facticeDate);
        }

        @Override
        public String getHostName() {
            return "";
        }

        @Override
        public EFeatureApiStatus getFeatureStatus(String featureId) {
            return EFeatureApiStatus.Expired;
        }

        @Override
        public String getComputerID() {
            return "";
        }

        @Override
        public void clearLicenseOnStop() {
        }

        @Override
        public void clearLicense() {

        }

        @Override
        public EGetLicenseResult cancelActivationRequest(String licenseCode) {
            return EGetLicenseResult.None;
        }

        @Override
        public EGetLicenseResult getLicense(String licenseCode, String endUserData) {
            return EGetLicenseResult.None;
        }

        @Override
        public ECreateCertificateResult CreateDeactivationCertificate(String licenseCode, String[] deactivationCertificate) {
            return ECreateCertificateResult.Unknown;
        }

        @Override
        public ECreateCertificateResult CreateActivationCertificate(String licenseCode, String[] activationCertificate,
                String endUserData) {
            return ECreateCertificateResult.Unknown;
        }

        @Override
        public String getMessageError(EMibefenErrorCode error) {
            return "?";
        }
    }

    /**
     * Pairs a feature id with its validity. It keeps identity equality, so equal ids with
     * different validities are separate set members.
     */
    private static class AuthorizedFeature {

        private final String featureName;

        private final ProductValidity productValidity;

        public AuthorizedFeature(String featureName, ProductValidity productValidity) {
            super();
            this.featureName = featureName;
            this.productValidity = productValidity;
        }

        public String getFeatureName() {
            return featureName;
        }

        public ProductValidity getProductValidity() {
            return productValidity;
        }

    }

    /**
     * One row of the package list; near-expiration is computed once, when the row is built, from
     * the time passed in.
     */
    public static class Packages {

        private final ILocalizedString packageName;

        private final ILocalizedString packageDescription;

        private final ProductValidity productValidity;

        private final boolean internalFeature;

        private final boolean nearExpiration;

        public Packages(Date now, ILocalizedString packageName, ILocalizedString packageDescription,
                ProductValidity productValidity, boolean internalFeature) {
            super();
            this.packageName = packageName;
            this.packageDescription = packageDescription;
            this.productValidity = productValidity;
            this.internalFeature = internalFeature;
            this.nearExpiration = isNearExpiration(now, productValidity);
        }

        /**
         * Not time-limited means never near expiration. Otherwise the remaining milliseconds
         * become whole days, truncated toward zero, and 30 or fewer counts as near. Example: 30.9
         * days left gives 30, so true; 31 days gives false; a past end date gives a negative
         * count, so true.
         */
        private static boolean isNearExpiration(Date now, ProductValidity pv) {
            if (!pv.isTimeLimited()) {
                return false;
            }
            long diff = pv.getTimeEnd().getTime() - now.getTime();
            long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            return (days <= LICENSE_EXPIRATION_WARNING_DAY);
        }

        public Packages(Date now, ILocalizedString packageName, ILocalizedString packageDescription, ProductValidity productValidity) {
            this(now, packageName, packageDescription, productValidity, false);
        }

        public ILocalizedString getName() {
            return packageName;
        }

        public ILocalizedString getDescription() {
            return packageDescription;
        }

        public boolean isAvailable() {
            return productValidity.isUsable();
        }

        public boolean isInternalFeature() {
            return internalFeature;
        }

        public boolean isTimeLimited() {
            return productValidity.isTimeLimited();
        }

        public boolean isExpired() {
            return productValidity.isExpired();
        }

        public boolean isNearExpiration() {
            return nearExpiration;
        }

        public Date getValidityUpToDate() {
            return productValidity.getTimeEnd();
        }
    }

    /**
     * Maps each product type to its localized name key; a type with no case throws
     * UnsupportedOperationException.
     */
    private static ILocalizedString getPackageName(ProductType productType) {

        IResourcePropertyKey key = IResourcePropertyKey.INVALID_KEY;

        switch (productType) {
        case PT_Capture_Desktop:
            key = LocalizedResources.General.License.Package.FEATURE_CAPTURE_DESKTOP;
            break;
        case PT_Mantis_Basic:
            key = LocalizedResources.General.License.Package.FEATURE_BASICS;
            break;
        case PT_Mantis_Adept:
            key = LocalizedResources.General.License.Package.FEATURE_ADEPT;
            break;
        case PT_Mantis_Master:
            key = LocalizedResources.General.License.Package.FEATURE_MASTER;
            break;
        case PT_Mantis_RemoteOnly:
            key = LocalizedResources.General.License.Package.FEATURE_REMOTE_ONLY;
            break;
        case PT_Gekko_64x64:
            key = LocalizedResources.General.License.Package.FEATURE_SALAMANDER_64x64_BASE;
            break;
        case PT_Gekko_64x64_RevC:
            key = LocalizedResources.General.License.Package.FEATURE_GEKKO_64x64_BASE;
            break;
        case PT_Gekko_32x128:
            key = LocalizedResources.General.License.Package.FEATURE_SALAMANDER_32x128_BASE;
            break;
        case PT_Gekko_64x128:
            key = LocalizedResources.General.License.Package.FEATURE_SALAMANDER_64x128_BASE;
            break;
        case PT_Capture_Viewer:
            key = LocalizedResources.General.License.Package.FEATURE_VIEWER;
            break;
        case PT_Capture_Companion:
            key = LocalizedResources.General.License.Package.FEATURE_CAPTURE_PC;
            break;
        case PT_Capture_Pro:
            key = LocalizedResources.General.License.Package.FEATURE_CAPTURE_PRO;
            break;
        default:
            throw new UnsupportedOperationException();
        }

        return new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), key);
    }

    /**
     * Same mapping as the name lookup, but to the description keys; the Mantis master type shares
     * the expert-and-master description.
     */
    private static ILocalizedString getPackageDescription(ProductType productType) {

        IResourcePropertyKey key = IResourcePropertyKey.INVALID_KEY;

        switch (productType) {
        case PT_Capture_Desktop:
            key = LocalizedResources.General.License.Package.Description.FEATURE_CAPTURE_DESKTOP_DESCRIPTION;
            break;
        case PT_Mantis_Basic:
            key = LocalizedResources.General.License.Package.Description.FEATURE_BASICS_DESCRIPTION;
            break;
        case PT_Mantis_Adept:
            key = LocalizedResources.General.License.Package.Description.FEATURE_ADEPT_DESCRIPTION;
            break;
        case PT_Mantis_Master:
            key = LocalizedResources.General.License.Package.Description.FEATURE_EXPERT_AND_MASTER_DESCRIPTION;
            break;
        case PT_Mantis_RemoteOnly:
            key = LocalizedResources.General.License.Package.Description.FEATURE_CAPTURE_REMOTE_ONLY_DESCRIPTION;
            break;
        case PT_Gekko_64x64:
            key = LocalizedResources.General.License.Package.Description.FEATURE_SALAMANDER_64x64_DESCRIPTION;
            break;
        case PT_Gekko_64x64_RevC:
            key = LocalizedResources.General.License.Package.Description.FEATURE_GEKKO_64x64_REV_C_DESCRIPTION;
            break;
        case PT_Gekko_32x128:
            key = LocalizedResources.General.License.Package.Description.FEATURE_SALAMANDER_32x128_DESCRIPTION;
            break;
        case PT_Gekko_64x128:
            key = LocalizedResources.General.License.Package.Description.FEATURE_SALAMANDER_64x128_DESCRIPTION;
            break;
        case PT_Capture_Viewer:
            key = LocalizedResources.General.License.Package.Description.FEATURE_VIEWER_DESCRIPTION;
            break;
        case PT_Capture_Companion:
            key = LocalizedResources.General.License.Package.Description.FEATURE_CAPTURE_PC_DESCRIPTION;
            break;
        case PT_Capture_Pro:
            key = LocalizedResources.General.License.Package.Description.FEATURE_CAPTURE_PRO_DESCRIPTION;
            break;
        default:
            throw new UnsupportedOperationException();
        }

        return new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), key);
    }

    /**
     * Maps each TFM option, including PO_TFM_None, to its name key; no TFM option reaches the
     * exception except a value added later without a case.
     */
    private static ILocalizedString getPackageName(ProductOption_TFM option_TFM) {

        IResourcePropertyKey key = IResourcePropertyKey.INVALID_KEY;

        switch (option_TFM) {
        case PO_TFM_None:
            key = LocalizedResources.General.License.Package.FEATURE_TFM;
            break;
        case PO_TFM_16:
            key = LocalizedResources.General.License.Package.FEATURE_TFM_16;
            break;
        case PO_TFM_32:
            key = LocalizedResources.General.License.Package.FEATURE_TFM_32;
            break;
        case PO_TFM_64:
            key = LocalizedResources.General.License.Package.FEATURE_TFM_64;
            break;
        case PO_TFM_128:
            key = LocalizedResources.General.License.Package.FEATURE_TFM_128;
            break;
        case PO_TFM_256:
            key = LocalizedResources.General.License.Package.FEATURE_TFM_256;
            break;
        default:
            throw new UnsupportedOperationException();
        }

        return new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), key);
    }

    private static ILocalizedString getPackageDescription(ProductOption_TFM option_TFM) {

        IResourcePropertyKey key = IResourcePropertyKey.INVALID_KEY;

        switch (option_TFM) {
        case PO_TFM_None:
            key = LocalizedResources.General.License.Package.Description.FEATURE_TFM_DESCRIPTION;
            break;
        case PO_TFM_16:
            key = LocalizedResources.General.License.Package.Description.FEATURE_TFM_16_DESCRIPTION;
            break;
        case PO_TFM_32:
            key = LocalizedResources.General.License.Package.Description.FEATURE_TFM_32_DESCRIPTION;
            break;
        case PO_TFM_64:
            key = LocalizedResources.General.License.Package.Description.FEATURE_TFM_64_DESCRIPTION;
            break;
        case PO_TFM_128:
            key = LocalizedResources.General.License.Package.Description.FEATURE_TFM_128_DESCRIPTION;
            break;
        case PO_TFM_256:
            key = LocalizedResources.General.License.Package.Description.FEATURE_TFM_256_DESCRIPTION;
            break;
        default:
            throw new UnsupportedOperationException();
        }

        return new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), key);
    }

    /**
     * The ATFM option and its none value share one name key.
     */
    private static ILocalizedString getPackageName(ProductOption_ATFM option_ATFM) {

        IResourcePropertyKey key = IResourcePropertyKey.INVALID_KEY;

        switch (option_ATFM) {
        case PO_ATFM_None:
        case PO_ATFM:
            key = LocalizedResources.General.License.Package.FEATURE_ATFM;
            break;
        default:
            throw new UnsupportedOperationException();
        }

        return new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), key);
    }

    private static ILocalizedString getPackageDescription(ProductOption_ATFM option_ATFM) {

        IResourcePropertyKey key = IResourcePropertyKey.INVALID_KEY;

        switch (option_ATFM) {
        case PO_ATFM_None:
        case PO_ATFM:
            key = LocalizedResources.General.License.Package.Description.FEATURE_ATFM_DESCRIPTION;
            break;
        default:
            throw new UnsupportedOperationException();
        }

        return new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), key);
    }

    /**
     * Packages without a resource key fall back to a constant holding the enum name, so this
     * lookup never throws.
     */
    private static ILocalizedString getPackageName(LICPackage packageId) {

        IResourcePropertyKey key = IResourcePropertyKey.INVALID_KEY;

        switch (packageId) {
        case MINIMUMVALIDLICENSE:
            key = LocalizedResources.General.License.Package.FEATURE_CAPTURE_UPDATE;
            break;

        case VIEWER:
            key = LocalizedResources.General.License.Package.FEATURE_VIEWER;
            break;

        case ATFM:
            key = LocalizedResources.General.License.Package.FEATURE_ATFM;
            break;

        case TFM16:
            key = LocalizedResources.General.License.Package.FEATURE_TFM_16;
            break;

        case TFM32:
            key = LocalizedResources.General.License.Package.FEATURE_TFM_32;
            break;

        case TFM64:
            key = LocalizedResources.General.License.Package.FEATURE_TFM_64;
            break;

        case TFM128:
            key = LocalizedResources.General.License.Package.FEATURE_TFM_128;
            break;

        case TFM256:
            key = LocalizedResources.General.License.Package.FEATURE_TFM_256;
            break;

        case MANTISBASE:
            key = LocalizedResources.General.License.Package.FEATURE_BASICS;
            break;

        case MANTISP1:
            key = LocalizedResources.General.License.Package.FEATURE_ADEPT;
            break;

        case MANTISP2:
            key = LocalizedResources.General.License.Package.FEATURE_MASTER;
            break;

        case MUX64X128GEK:
            key = LocalizedResources.General.License.Package.FEATURE_SALAMANDER_64x128_BASE;
            break;

        case MUX64X64GEK:
            key = LocalizedResources.General.License.Package.FEATURE_SALAMANDER_64x64_BASE;
            break;

        case MUX32X128GEK:
            key = LocalizedResources.General.License.Package.FEATURE_SALAMANDER_32x128_BASE;
            break;

        case PRO:
            key = LocalizedResources.General.License.Package.FEATURE_ANALYZE_PRO;
            break;

        case ASSISTEDANALYSIS:
            key = LocalizedResources.General.License.Package.FEATURE_CAPTURE_ADVANCED_ANALYZE;
            break;

        default:
            return new LocalizedStringConstant(packageId.name());
        }

        return new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), key);
    }

    /**
     * All five TFM sizes share one description key; packages without a key get a constant built
     * from the enum name.
     */
    private static ILocalizedString getPackageDescription(LICPackage packageId) {

        IResourcePropertyKey key = IResourcePropertyKey.INVALID_KEY;

        switch (packageId) {
        case MINIMUMVALIDLICENSE:
            key = LocalizedResources.General.License.Package.Description.FEATURE_CAPTURE_UPDATE_DESCRIPTION;
            break;

        case VIEWER:
            key = LocalizedResources.General.License.Package.Description.FEATURE_CAPTURE_VIEWER_DESCRIPTION;
            break;

        case ATFM:
            key = LocalizedResources.General.License.Package.Description.FEATURE_ATFM_DESCRIPTION;
            break;

        case TFM16:
        case TFM32:
        case TFM64:
        case TFM128:
        case TFM256:
            key = LocalizedResources.General.License.Package.Description.FEATURE_TFM_DESCRIPTION;
            break;

        case MANTISBASE:
            key = LocalizedResources.General.License.Package.Description.FEATURE_BASICS_DESCRIPTION;
            break;

        case MANTISP1:
            key = LocalizedResources.General.License.Package.Description.FEATURE_ADEPT_DESCRIPTION;
            break;

        case MANTISP2:
            key = LocalizedResources.General.License.Package.Description.FEATURE_EXPERT_AND_MASTER_DESCRIPTION;
            break;

        case MUX64X128GEK:
            key = LocalizedResources.General.License.Package.Description.FEATURE_SALAMANDER_64x128_DESCRIPTION;
            break;

        case MUX64X64GEK:
            key = LocalizedResources.General.License.Package.Description.FEATURE_SALAMANDER_64x64_DESCRIPTION;
            break;

        case MUX32X128GEK:
            key = LocalizedResources.General.License.Package.Description.FEATURE_SALAMANDER_32x128_DESCRIPTION;
            break;

        case PRO:
            key = LocalizedResources.General.License.Package.Description.FEATURE_ANALYZE_PRO_DESCRIPTION;
            break;

        case ASSISTEDANALYSIS:
            key = LocalizedResources.General.License.Package.Description.FEATURE_CAPTURE_ADVANCED_ANALYZE_DESCRIPTION;
            break;

        default:
            return new LocalizedStringConstant("\"<br/><ul><li>\" + Description of " + packageId.name() + "</li></ul>");
        }

        return new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), key);
    }

    @Override
    public IRONode<ELicenseNoticePeriodeState> getProductStateWarningNode() {
        return productStateWarningNode;
    }

    @Override
    public IRONode<Boolean> getProductUpdateValidityNode() {

        return productUpdateValidityNode;
    }

    @Override
    public INode<Boolean> getDisplayWarningConnection() {

        return displayWarningConnection;
    }

    @Override
    public INode<Boolean> getFeaturesConsistencyWarning() {

        return featuresConsistencyWarning;
    }

    /**
     * Copies every .log and .lic file found directly in pathLog into destDirectory. Any failure,
     * including a null or missing destination, is caught and ignored, so the callers' clearing
     * steps still run.
     */
    @Override
    public void saveLicenseLogFile(File destDirectory) {

        try {
            File mibefenFile = new File(pathLog);
            if ((mibefenFile.exists()) && (mibefenFile.isDirectory())) {
                FilenameFilter filter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        String lowercaseName = name.toLowerCase();
                        if (lowercaseName.endsWith(".log") || lowercaseName.endsWith(".lic")) {
                            return true;
                        }
                        else {
                            return false;
                        }
                    }
                };

                File[] listFile = mibefenFile.listFiles(filter);
                for (File file : listFile) {
                    copyFileTo(file, destDirectory);
                }
            }
        }
        catch (Exception e1) {
        }
    }

    /**
     * Same copy as the log files, but takes the .xml files from the end-user file directory.
     */
    @Override
    public void saveEndUserFile(File destDirectory) {

        try {
            File mibefenFile = new File(LicensingUtil.getEndUserFilePath());
            if ((mibefenFile.exists()) && (mibefenFile.isDirectory())) {
                FilenameFilter filter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        String lowercaseName = name.toLowerCase();
                        if (lowercaseName.endsWith(".xml")) {
                            return true;
                        }
                        else {
                            return false;
                        }
                    }
                };

                File[] listFile = mibefenFile.listFiles(filter);
                for (File file : listFile) {
                    copyFileTo(file, destDirectory);
                }
            }
        }
        catch (Exception e1) {
        }
    }

    /**
     * The third argument of commons-io copyFileToDirectory keeps the source file's last-modified
     * date; a source file that no longer exists is skipped.
     */
    private static void copyFileTo(File srcFile, File dirDst) throws IOException {

        if (srcFile.exists()) {
            FileUtils.copyFileToDirectory(srcFile, dirDst, true);
        }
    }

    @Override
    public INode<Boolean> getLicenseAdvancedMode() {

        return advancedModeNode;
    }
}
