/*
 * Declares the licence service of the application on top of ILicenseTools. It covers calls that
 * activate, release or refresh the licence online, as a trial or through an offline exchange of
 * certificates. Getters return INode and IRONode holders carrying the licence state and the
 * granted features. Checks tell whether a model part or an acquisition setting may be used under
 * the current licence.
 */
package fr.m2m.capture.license;

import fr.m2m.authentification.EndUserData.EndUserData;
import fr.m2m.nalpapi.ELicenseApiStatus;
import fr.m2m.nalpapi.ELicenseApiType;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.io.ILicenseTools;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Transducer;

import java.io.File;
import java.util.List;

/**
 * Licence of the application: activation, state shown to the user and the features it grants
 * (see {@link #getLicenseFeatureNode()}).
 */
public interface ILicenseManager extends ILicenseTools {

    void setDevMode(boolean enable);

    boolean activateLicense();

    boolean activateTrialLicense();

    void releaseLicense();

    void licensingRefresh();

    void stop();

    INode<Boolean> getLicenseBartMode();

    /**
     * Returns entries of the type Packages nested in LicenseManagerOnline, so this interface
     * depends on that class.
     */
    List<LicenseManagerOnline.Packages> getPackageAvailableList();

    LicenseNode getLicenseFeatureNode();

    INode<String> getLicenseRequestedCode();

    INode<String> getLicenseActivatedCode();

    INode<String> getLicenseProductId();

    INode<String> getLicenseComputerId();

    INode<ELicenseApiType> getLicenseType();

    INode<Boolean> getLicenseServerState();

    INode<ELicenseApiStatus> getLicenseStatus();

    INode<String> getLicenseExpirationLbl();

    INode<String> getLicenseExpirationDate();

    INode<String> getLicenseLastTimeRefresh();

    INode<EndUserData> getLicenseEndUserData();

    INode<Boolean> getLicenseFailure();

    INode<Boolean> getLicenseInTrail();

    INode<Boolean> getLicenseActivated();

    /**
     * The request and release calls take the certificate as a String array, while
     * offlineLicenseActivation takes it as a single String.
     */
    boolean offlineActivationRequest(String[] certificate);

    boolean offlineLicenseRelease(String[] certificate);

    void offlineActivationRequestCancel();

    boolean offlineLicenseActivation(String certificate);

    String getCertificateActivationRequestName();

    String getCertificateReleaseRequestName();

    String getLastMsgError();

    INode<String> getLicenseCompany();

    int getAcquisitionHighPRFMinValue();

    /**
     * Takes prf as a double, while the matching minimum from getAcquisitionHighPRFMinValue is an
     * int.
     */
    boolean needAcquisitionHighPRFLicense(double prf);

    /**
     * Only the Impact overload takes a strict flag; the Piece, Codeur and Transducer overloads
     * each check one model part and take no flag.
     */
    boolean isLicenseAvailableForModel(Impact impact, boolean strict);

    boolean isLicenseAvailableForModel(Piece piece);

    boolean isLicenseAvailableForModel(Codeur coder);

    boolean isLicenseAvailableForModel(Transducer transducer);

    INode<Boolean> isProductLicensedNode();

    IRONode<ProductType> getProductTypeNode();

    IRONode<ELicenseNoticePeriodeState> getProductStateWarningNode();

    IRONode<Boolean> getProductUpdateValidityNode();

    INode<Boolean> getDisplayWarningConnection();

    INode<Boolean> getFeaturesConsistencyWarning();

    void saveLicenseLogFile(File destDirectory);

    void saveEndUserFile(File destDirectory);

    INode<Boolean> getLicenseAdvancedMode();
}
