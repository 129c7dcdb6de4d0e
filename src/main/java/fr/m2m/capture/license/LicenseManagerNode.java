/*
 * Holds license state as a set of observable nodes, each created on first request and then reused.
 * The plain input nodes come from NodeFactory as external nodes, which other code fills with
 * license values. The derived nodes are anonymous compute nodes: each registers its inputs as
 * dependencies in an initializer, then derives a Boolean or a localized label from them. Every
 * field stays null until its getter runs, so code should go through the getters. The derived nodes
 * do this themselves, which also creates their inputs on demand.
 */
package fr.m2m.capture.license;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.m2m.authentification.EndUserData.EndUserData;
import fr.m2m.nalpapi.ELicenseApiActivationType;
import fr.m2m.nalpapi.ELicenseApiStatus;
import fr.m2m.nalpapi.ELicenseApiType;
import fr.m2m.nalpapi.EMibefenErrorCode;

import java.util.Date;

public class LicenseManagerNode {

    // Node pur
    private INode<Boolean> licenseServerState;
    private INode<String> licenseCompany;

    /**
     * Each input below is created lazily by its getter and then returned as the same instance on
     * every later call, so all readers share one node per value.
     */
    private INode<String> licenseProductId;
    private INode<String> licenseComputerId;
    private INode<String> licenseRequestedCode;
    private INode<String> licenseActivatedCode;
    private INode<String> licenseLeaseTimeRemaining;
    private INode<Date> dateToCompare;
    private INode<String> dateToDisplay;
    private INode<String> lastTimeRefresh;
    private INode<EndUserData> endUserData;
    private INode<ELicenseApiType> licenseType;
    private INode<ELicenseApiStatus> licenseStatus;
    private INode<EMibefenErrorCode> licenseLastError;
    private INode<ELicenseApiActivationType> licenseActivationType;


    // Node repercuté
    private AComputeNode<Boolean> licenseFailure;
    /**
     * These derived nodes are computed from the type and status inputs rather than set from
     * outside.
     */
    private AComputeNode<Boolean> licenseInTrial;
    private AComputeNode<Boolean> licenseActivated;
    private AComputeNode<String> dateToDisplayLabel;

    public INode<String> getLicenseActivatedCode(){
        if (licenseActivatedCode == null){
            licenseActivatedCode = NodeFactory.getInstance().createExternalNode(String.class);
        }
        return licenseActivatedCode;
    }

    public INode<String> getLicenseRequestedCode(){
        if (licenseRequestedCode == null){
            licenseRequestedCode = NodeFactory.getInstance().createExternalNode(String.class);
        }
        return licenseRequestedCode;
    }

    public INode<String> getLicenseProductId(){
        if (licenseProductId == null){
            licenseProductId = NodeFactory.getInstance().createExternalNode(String.class);
        }
        return licenseProductId;
    }

    public INode<String> getLicenseComputerId(){
        if (licenseComputerId == null){
            licenseComputerId = NodeFactory.getInstance().createExternalNode(String.class);
        }
        return licenseComputerId;
    }

    public INode<String> getLicenseLeaseTimeRemaining() {
        if (licenseLeaseTimeRemaining == null){
            licenseLeaseTimeRemaining = NodeFactory.getInstance().createExternalNode(String.class);
        }
        return this.licenseLeaseTimeRemaining;
    }

    public INode<String> getLicenseLastTimeRefresh(){
        if (lastTimeRefresh == null){
            lastTimeRefresh = NodeFactory.getInstance().createExternalNode(String.class);
        }
        return this.lastTimeRefresh;
    }

    public INode<Date> getDateToCompare(){
        if (dateToCompare == null){
            dateToCompare = NodeFactory.getInstance().createExternalNode(Date.class);
        }
        return dateToCompare;
    }

    public INode<String> getDateToDisplay() {
        if (dateToDisplay == null){
            dateToDisplay = NodeFactory.getInstance().createExternalNode(String.class);
        }
        return this.dateToDisplay;
    }

    public INode<String> getDateToDisplayLabel() {
        if (dateToDisplayLabel == null){
            AComputeNode<String> node = new AComputeNode<String>(null) {

                {
                    // Registering the type node as a dependency in the initializer ties the label
                    // to the license type, so a change of type is what drives a new label.
                    addDependency(getLicenseType());
                }

                @Override
                protected String computePropertyValue() {
                    // The outer getter is qualified with LicenseManagerNode.this because the local
                    // variable declared on this line shares the field's name.
                    ELicenseApiType licenseType = LicenseManagerNode.this.getLicenseType().getValue();
                    String label;

                    if (licenseType == ELicenseApiType.Trial) {
                        // Each branch reads its text from the current language bundle at compute
                        // time, so only the resource key differs between branches.
                        label = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle() ,LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_TRIAL_END_DATE).getValue();
                    } else if (licenseType == ELicenseApiType.Perpetual || licenseType == ELicenseApiType.PerpetualConcurrent) {
                        // Perpetual and PerpetualConcurrent share one label, as do the two
                        // subscription types below.
                        label = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle() ,LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_UPDATE_AVAILABLE).getValue();
                    } else if (licenseType == ELicenseApiType.Subscription || licenseType == ELicenseApiType.SubscriptionConcurrent) {
                        label = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle() ,LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_RENEWALE_DATE).getValue();
                    } else {
                        // Any other type lands here, including Unknown or a null value; for
                        // example, a type node never written to gives the expired end date label.
                        label = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle() ,LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_EXPIRED_END_DATE).getValue();
                    }
                    return label;
                }
            };

            this.dateToDisplayLabel = node;
        }
        return this.dateToDisplayLabel;
    }

    public INode<ELicenseApiType> getLicenseType() {
        if (licenseType == null){
            licenseType = NodeFactory.getInstance().createExternalNode(ELicenseApiType.class);
        }
        return this.licenseType;
    }

    public INode<EndUserData> getLicenseEndUserData() {
        if (endUserData == null) {
            endUserData = NodeFactory.getInstance().createExternalNode(EndUserData.class);
        }
        return this.endUserData;
    }

    public INode<ELicenseApiStatus> getLicenseStatus() {
        if (licenseStatus == null){
            licenseStatus = NodeFactory.getInstance().createExternalNode(ELicenseApiStatus.class);
        }
        return this.licenseStatus;
    }

    public INode<EMibefenErrorCode> getLicenseLastError() {
        if (licenseLastError == null){
            licenseLastError = NodeFactory.getInstance().createExternalNode(EMibefenErrorCode.class);
        }
        return this.licenseLastError;
    }

    public INode<ELicenseApiActivationType> getLicenseActivationType() {
        if (licenseActivationType == null){
            licenseActivationType = NodeFactory.getInstance().createExternalNode(ELicenseApiActivationType.class);
        }
        return this.licenseActivationType;
    }


    public INode<Boolean> getLicenseServerState() {
        if (licenseServerState == null){
            licenseServerState = NodeFactory.getInstance().createExternalNode(Boolean.class);
        }
        return licenseServerState;
    }
    public INode<String> getLicenseCompany() {
        if (licenseCompany == null){
            licenseCompany = NodeFactory.getInstance().createExternalNode(String.class);
        }
        return licenseCompany;
    }



    public INode<Boolean> getLicenseActivated() {
        if (licenseActivated == null){
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(null) {

                {
                    // Only the type is a dependency, so a change of status alone does not affect
                    // this node's value.
                    addDependency(getLicenseType());
                }

                @Override
                protected Boolean computePropertyValue() {
                   // Any type other than Unknown counts as activated, including null: a type node
                   // with no value yet yields true, since null != Unknown.
                   if(getLicenseType().getValue() != ELicenseApiType.Unknown){
                       return true;
                   }
                   return false;
                }
            };
            this.licenseActivated = node;
        }
        return this.licenseActivated;
    }

    /**
     * Built once and cached in licenseFailure; later calls return the same node, whose only input
     * is the status.
     */
    public INode<Boolean> getLicenseFailure() {
        if (this.licenseFailure == null){
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(null) {

                {
                    addDependency(getLicenseStatus());
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Compares the numeric codes of the status enum: a status whose value is at
                    // least Authorized's is not a failure, and any lower one is. The status node
                    // must hold a value here, since the result of its getValue() is dereferenced
                    // directly.
                    if (getLicenseStatus().getValue().getValue() >= ELicenseApiStatus.Authorized.getValue()){
                        return false;
                    }
                    return true;
                }
            };
            this.licenseFailure = node;
        }
        return this.licenseFailure;
    }

    public INode<Boolean> getLicenseInTrail() {
        if (this.licenseInTrial == null){
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(null) {

                {
                    // Both inputs are dependencies because the result needs the type and the
                    // status to agree.
                    addDependency(getLicenseType());
                    addDependency(getLicenseStatus());
                }

                @Override
                protected Boolean computePropertyValue() {
                    // True only when both conditions hold; for example, type Trial with any status
                    // other than InTrial gives false. Enum constants are compared by identity.
                    if (getLicenseType().getValue() == ELicenseApiType.Trial && getLicenseStatus().getValue() == ELicenseApiStatus.InTrial){
                        return true;
                    }
                    return false;
                }
            };
            this.licenseInTrial = node;
        }
        return this.licenseInTrial;
    }
}
