/*
 * Drives the offline license popup: it turns license-manager state into the enabled state of four
 * buttons, links each button to an event-bus topic, and handles those topics to run offline
 * activation, release and cancel. The button rules live in compute nodes that read node fields
 * taken from the application's license manager when the presenter is built; install() binds them
 * to the buttons. Each topic handler acts only while the presenter is active. It opens a browse
 * popup, and that popup's Validate topic calls the license manager. The handler then writes a
 * request XML file or reads a response XML file, and shows a success or warning popup.
 */
package fr.pelnenia.impact.presenter.licensing;

import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.tools.ACVPresenter;

import com.mibefen.nalplibrary.nalpError;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.licensing.UiLicenseOfflineManagerPopup;
import fr.m2m.authentification.EndUserData.EndUserData;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.ProductParameters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Hashtable;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Every handler below first checks isActive(), so topics published while this popup is not the
 * active presenter are ignored.
 */
public class UiLicenseOfflineManagerPopupPr extends ACVPresenter<UiLicenseOfflineManagerPopup> {
    /// FIELDS
    final INode<Boolean> licenseFailure = GekkoUtil.getApplication().getLicenseManager().getLicenseFailure();
    final INode<Boolean> licenseActived = GekkoUtil.getApplication().getLicenseManager().getLicenseActivated();
    final INode<String> requestedCode = GekkoUtil.getApplication().getLicenseManager().getLicenseRequestedCode();
    final INode<String> activatedCode = GekkoUtil.getApplication().getLicenseManager().getLicenseActivatedCode();
    /**
     * Read-only platform node; it gates the release button and decides whether the license code
     * field can be edited.
     */
    final IRONode<Boolean> isPc = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode();

    /**
     * Checks if a code is valid.
     * 
     * @param code Code extracted from nalpeirson.
     * @return 'True' if the code is valid, 'false' otherwise.
     */
    private boolean isCodeValid(String code) {
        // A null code counts as invalid, so a node with no value yet never enables a button.
        if (code ==null) {
            return false;
        }
        // A code is valid when its trimmed text is not empty and its upper-cased text does not
        // contain NALPNA. For example, "  " gives false, "x-nalpna-1" gives false because the
        // upper-cased text contains the marker, and "R1" gives true.
        return !code.trim().isEmpty() && !code.trim().toUpperCase().contains("NALPNA");
    }

    /// GUI_DEPENDENCY_HANDLER
    private final AComputeNode<Boolean> requestAvailable = new AComputeNode<Boolean>(null) {
        {
            // These are the three nodes the computation reads, so the value is tied to each of
            // them.
            addDependency(requestedCode);
            addDependency(activatedCode);
            addDependency(licenseActived);
        }
        
        @Override
        protected Boolean computePropertyValue() {
                          
           if (isCodeValid(requestedCode.getValue()) && !isCodeValid(activatedCode.getValue())){
               // The Boolean value is unboxed here, so this node must hold a non-null value
               // whenever both codes are valid.
               if (licenseActived.getValue())
                   return false;
               else
                   return true;
           }else              
                return false;
         
        }           
    };
    
    /**
     * True when the activated code is valid and either the license is not activated, or it is
     * activated but has failed. Valid code, activated, no failure gives false; valid code, not
     * activated gives true; an invalid code gives false whatever the flags are.
     */
    private final AComputeNode<Boolean> importAvailable = new AComputeNode<Boolean>(null) {
        {
            addDependency(activatedCode);
            addDependency(licenseActived);
            addDependency(licenseFailure);
        }

        @Override
        protected Boolean computePropertyValue() {
            // The flags are only read once the activated code is valid, so with an invalid code
            // their values never matter.
            if (isCodeValid(activatedCode.getValue())) {
                if (licenseActived.getValue()) {
                    if (licenseFailure.getValue())
                        return true;
                    else
                        return false;
                } else {
                        return true;
                }
            } else {
                return false;
            }
        }
    };
    
    /**
     * True only on a PC target with a valid activated code and no license failure. A failed
     * license or a non-PC target keeps release disabled.
     */
    private final AComputeNode<Boolean> releaseAvailable = new AComputeNode<Boolean>(null) {
        {
            addDependency(isPc);
            addDependency(activatedCode);
            addDependency(licenseFailure);
        }

        @Override
        protected Boolean computePropertyValue() {

            // isPc is unboxed first, so it must hold a non-null Boolean; when it is false, the
            // code and the failure flag are not read.
            if (isPc.getValue() && isCodeValid(activatedCode.getValue())) {
                    if (licenseFailure.getValue())
                        return false;
                    else
                        return true;
            } else {
                return false;
            }
        }
    };    
    
    /**
     * Uses the same inputs and the same truth table as importAvailable, so the cancel and import
     * buttons are always enabled and disabled together.
     */
    private final AComputeNode<Boolean> cancelAvailable = new AComputeNode<Boolean>(null) {
        {
            addDependency(activatedCode);
            addDependency(licenseActived);
            addDependency(licenseFailure);
        }

        @Override
        protected Boolean computePropertyValue() {
            if (isCodeValid(activatedCode.getValue())) {
                if (licenseActived.getValue()) {
                    if (licenseFailure.getValue())
                        return true;
                    else
                        return false;
                } else {
                        return true;
                }
            } else {
                return false;
            }
        }
    };
    
    
    /// CONSTRUCTOR
    public UiLicenseOfflineManagerPopupPr(UiLicenseOfflineManagerPopup component) {
        // The view component is handed to the base presenter; the bindings are only made later, in
        // install().
        super(component);
    }

    @Override
    protected void preInitModel() {
    }
 
    @Override
    public void install() {
        // The base install runs before the synchros and actions are added to it.
        super.install();
        addGuiConstraints();
        // GUI Bindings.
        addSynchro(importAvailable.createUniSynchro(getComponent().getBtnLicenseOfflineImport(), "enabled"));
        // Each synchro copies a compute node's value one way into the button's "enabled" property,
        // so the buttons follow the rules above.
        addSynchro(cancelAvailable.createUniSynchro(getComponent().getBtnLicenseOfflineCancel(), "enabled"));
        addSynchro(requestAvailable.createUniSynchro(getComponent().getBtnLicenseOfflineExport(), "enabled"));
        addSynchro(releaseAvailable.createUniSynchro(getComponent().getBtnLicenseOfflineRelease(), "enabled"));
        // On a non-PC target the license code field is read-only, because its "editable" property
        // follows isPc.
        addSynchro(isPc.createUniSynchro(getComponent().getLicenseCode(), "editable"));
        // Each button publishes the named topic, which must match the topic of an
        // @EventTopicSubscriber method below; renaming only one side leaves the button with no
        // handler.
        addAction("License_Offline_Manager_PopupOk", getComponent().getBtnOk());
        addAction("License_Offline_Manager_Release", getComponent().getBtnLicenseOfflineRelease());
        addAction("License_Offline_Manager_Request", getComponent().getBtnLicenseOfflineExport());
        addAction("License_Offline_Manager_Cancel", getComponent().getBtnLicenseOfflineCancel());
        addAction("License_Offline_Manager_Import", getComponent().getBtnLicenseOfflineImport());

        // The three browse popups are children of this component; their OK and Cancel buttons
        // publish Home_SystemInformation topics handled further down.
        addAction("Home_SystemInformation_ExportPopup_Validate", getComponent().getExportSystemInfoBrowsePopup().getBtnOk());
        addAction("Home_SystemInformation_ExportPopup_Cancel", getComponent().getExportSystemInfoBrowsePopup().getBtnCancel());

        addAction("Home_SystemInformation_ImportLicensePopup_Validate", getComponent().getImportLicenseBrowsePopup().getBtnOk());
        addAction("Home_SystemInformation_ImportLicensePopup_Cancel", getComponent().getImportLicenseBrowsePopup().getBtnCancel());

        addAction("Home_SystemInformation_DeactivationLicensePopup_Validate", getComponent().getDeactivationLicenseBrowsePopup().getBtnOk());
        addAction("Home_SystemInformation_DeactivationLicensePopup_Cancel", getComponent().getDeactivationLicenseBrowsePopup().getBtnCancel());

    }

    /**
     * Adds no constraints; it is called from install() only.
     */
    private void addGuiConstraints() {
       
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // Each time the popup is entered, the license code field is refilled with the current
        // requested code.
        getComponent().getLicenseCode().setText(requestedCode.getValue());

    }

    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();

    }

    @EventTopicSubscriber(topic = "License_Offline_Manager_Release")
    public void onLicenseOfflineManagerRelease(String topic, Object data) {
        if (isActive()) {
            // Release only opens the directory chooser; the release request itself is made when
            // that chooser is validated.
            getFrameImpact().putPanel(getComponent().getDeactivationLicenseBrowsePopup());
        }
    }
    
    @EventTopicSubscriber(topic = "License_Offline_Manager_BrowsePopup")
    public void onLicenseOfflineManagerBrowsePopup(String topic, Object data) {
        if (isActive()) {
            // No button publishes this topic; it is published by the request handler below.
            getFrameImpact().putPanel(getComponent().getExportSystemInfoBrowsePopup());
        }
    }

    @EventTopicSubscriber(topic = "License_Offline_Manager_Request")
    public void onLicenseOfflineManagerRequest(String topic, Object data) {
        if (isActive()) {
            // When end-user data is already known, the export chooser opens through the
            // BrowsePopup topic. Otherwise the user contact popup opens first, so the data can be
            // entered before a request is written.
            if ((GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue()) != null)
                EventBus.publish("License_Offline_Manager_BrowsePopup",null);
            else
                // Put the Ui User Contact Create ID Panel.
                getFrameImpact().putPanel(getFrameImpact().getUiImpact().getUiAccueil().getUiUserContactPopupCreateOffline());
        }
    }
    
    @EventTopicSubscriber(topic = "License_Offline_Manager_Import")
    public void onLicenseOfflineManagerImport(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().putPanel(getComponent().getImportLicenseBrowsePopup());
        }
    }
     
    @EventTopicSubscriber(topic = "License_Offline_Manager_Cancel")
    public void onLicenseOfflineManagerCancel(String topic, Object data) {
        // Cancelling cannot be undone from this popup. The pending request is cancelled on the
        // manager, and the user is then told the application must restart.
        if (isActive()) {
            // Cancel the current request.
            GekkoUtil.getApplication().getLicenseManager().offlineActivationRequestCancel();
            // Warning Restart Application Popup.
            WarningMessagePopup msgKO = WarningMessagePopup.getSingleton();
            // The warning popup is a shared singleton; its title, its OK action and its
            // description are set again on each use.
            msgKO.setPanelTitle(createLS(LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.TITLE));
            msgKO.getBtnOk().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getFrameImpact().removePanel(msgKO);
                    // Choosing OK closes the warning and quits with the REBOOT quit type, so the
                    // application restarts after the cancel.
                    GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
                }
            });
            // The panel is shown first and its description and editor text are filled in next, the
            // same order the other handlers use.
            getFrameImpact().putPanel(msgKO);
            msgKO.setWarningDescription(createLS(LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.MSG_WARNING_RESTART_APPLICATION));
            // The editor pane is set to an empty localized string, so only the warning description
            // is shown.
            msgKO.getEditorPane().setLocalizedString(new _C(""));
            
        }
    }
    
    @EventTopicSubscriber(topic = "License_Offline_Manager_PopupOk")
    public void onLicenseOfflineManagerOk(String topic, Object data) {
        if (isActive()) {
           // OK only closes this popup; it makes no license call.
           getFrameImpact().removePanel(getComponent());
        }
    }

    
    @EventTopicSubscriber(topic = "Home_SystemInformation_ImportLicensePopup_Cancel")
    public void onInfoSystemImportLicenseAnnuler(String topic, Object data) {
        if (isActive()) {
           // Cancelling a browse popup just removes it, with no call to the license manager.
           getFrameImpact().removePanel(getComponent().getImportLicenseBrowsePopup());
        }
    }

@EventTopicSubscriber(topic = "Home_SystemInformation_ExportPopup_Cancel")
    public void onInfoSystemExportInfoAnnuler(String topic, Object data) {
        if (isActive()) {
           // Only the export chooser is removed; the manager popup stays open under it.
           getFrameImpact().removePanel(getComponent().getExportSystemInfoBrowsePopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_DeactivationLicensePopup_Cancel")
    public void onInfoSystemDeactivationLicenseAnnuler(String topic, Object data) {
        if (isActive()) {
           // Only the deactivation chooser is removed; nothing is released.
           getFrameImpact().removePanel(getComponent().getDeactivationLicenseBrowsePopup());
        }
    }
    
@EventTopicSubscriber(topic = "Home_SystemInformation_ImportLicensePopup_Validate")
    public void onInfoSystemImportLicenseValider(String topic, Object data) {
        if (isActive()) {
          // The chosen file must be a response XML with a Certificate element inside a Response
          // element.
          File certificate = getComponent().getImportLicenseBrowsePopup().getSelectedFile();
            try {
                // The certificate text is taken from the file with readResponseXML, and then
                // passed to the manager.
                String cert = readResponseXML(certificate.getAbsolutePath());
                boolean activationOk = GekkoUtil.getApplication().getLicenseManager().offlineLicenseActivation(cert);
                // A false result from the manager is turned into a nalpError carrying its last
                // error message, so one catch block handles every failure.
                if (!activationOk) {
                    throw new nalpError(666, GekkoUtil.getApplication().getLicenseManager().getLastMsgError());
                }
                // Licensing state is refreshed only after activation succeeded, and before the
                // success message is shown.
                GekkoUtil.getApplication().getLicenseManager().licensingRefresh();

                CVMessagePopup msgOK = new CVMessagePopup("", new LocalizedString(getBundle(), LocalizedResources.Specific.Home.InfoSystem.BTN_IMPORT_LICENSE_SUCCESS_TITLE), 220, false);
                msgOK.getBtnOk().addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {                      
                            // The success popup's OK closes the import chooser.
                            getFrameImpact().removePanel(getComponent().getImportLicenseBrowsePopup());
                    }
                });
                getFrameImpact().putPanel(msgOK);
                // The success message is formatted with the absolute path of the imported file.
                msgOK.setMessage(createLSFCA(LocalizedResources.Specific.Home.InfoSystem.BTN_IMPORT_LICENSE_SUCCESS_MESSAGE, certificate.getAbsolutePath()));

            } catch (IOException | XMLStreamException | nalpError e) {
                // On any read, parse or activation failure, the singleton warning is shown; its OK
                // closes both the warning and the import chooser.
                WarningMessagePopup msgKO = WarningMessagePopup.getSingleton();
                msgKO.setPanelTitle(createLS(LocalizedResources.Specific.Home.InfoSystem.BTN_IMPORT_LICENSE_FAILED_TITLE));
                msgKO.getBtnOk().addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        getFrameImpact().removePanel(msgKO);
                        getFrameImpact().removePanel(getComponent().getImportLicenseBrowsePopup());
                    }
                });
                getFrameImpact().putPanel(msgKO);

                // Manager errors are shown as raw text wrapped in _C. File and XML errors show the
                // localized failure message with the file path.
                if (e instanceof nalpError) {
                    msgKO.setWarningDescription(new _C(((nalpError) e).getErrorMessage()));
                } else {
                    msgKO.setWarningDescription(createLSFCA(LocalizedResources.Specific.Home.InfoSystem.BTN_IMPORT_LICENSE_FAILED_MESSAGE, certificate.getAbsolutePath()));
                }
            }
        }
    }
    
@EventTopicSubscriber(topic = "Home_SystemInformation_ExportPopup_Validate")
    public void onInfoSystemExportInfoValider(String topic, Object data) {
        if (isActive()) {
            // Declared before the try so the catch block can put the path in its message.
            File certificateFile = null;
            try {
                // The file name comes from the license manager and the directory from the export
                // chooser.
                String fileName = GekkoUtil.getApplication().getLicenseManager().getCertificateActivationRequestName();
                certificateFile = new File(getComponent().getExportSystemInfoBrowsePopup().getSelectedDirectory(), fileName);
                // The one-element array is an out parameter: offlineActivationRequest fills slot 0
                // with the certificate to write.
                String[] certificate = new String[1];
                boolean activationOk = GekkoUtil.getApplication().getLicenseManager().offlineActivationRequest(certificate);
                if (!activationOk) {
                    throw new nalpError(666, GekkoUtil.getApplication().getLicenseManager().getLastMsgError());
                }               
                // The request file is written only after the manager returned true, so a failed
                // request leaves no file.
                writeActivationRequestXML(certificateFile.getAbsolutePath(), certificate[0]);
                // Licensing is refreshed after the file is written; if writing throws, the refresh
                // is skipped.
                GekkoUtil.getApplication().getLicenseManager().licensingRefresh();

                CVMessagePopup msgOK = new CVMessagePopup("Home_SystemInformation_ExportPopup_Validate_ConfirmOK", createLS(LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_SUCCESS_TITLE), 220, false);
                msgOK.getBtnOk().addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {                      
                            getFrameImpact().removePanel(getComponent().getExportSystemInfoBrowsePopup());
                       
                    }
                });
                getFrameImpact().putPanel(msgOK);
                // The success message shows the absolute path of the written request file.
                msgOK.setMessage(createLSFCA(LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_SUCCESS_MESSAGE, certificateFile.getAbsolutePath()));

            } catch (IOException | XMLStreamException | nalpError e) {
                WarningMessagePopup msgKO = WarningMessagePopup.getSingleton();
                msgKO.setPanelTitle(createLS(LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_FAILED_TITLE));
                msgKO.getBtnOk().addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        getFrameImpact().removePanel(msgKO);
                        getFrameImpact().removePanel(getComponent().getExportSystemInfoBrowsePopup());
                    }
                });
                getFrameImpact().putPanel(msgKO);

                // Failures are reported the same way as in import: the manager's raw message, or
                // the localized message with the target path.
                if (e instanceof nalpError) {
                    msgKO.setWarningDescription(new _C(((nalpError) e).getErrorMessage()));
                } else {
                    msgKO.setWarningDescription(createLSFCA(LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_FAILED_MESSAGE, certificateFile.getAbsolutePath()));
                }
            }
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_DeactivationLicensePopup_Validate")
    public void onInfoSystemDeactivationLicenseValider(String topic, Object data) {
        if (isActive()) {
            File certificateFile = null;
            try {
                // Same flow as export, but the file name comes from the manager's release request
                // name.
                String fileName = GekkoUtil.getApplication().getLicenseManager().getCertificateReleaseRequestName();
                certificateFile = new File(getComponent().getDeactivationLicenseBrowsePopup().getSelectedDirectory(), fileName);
                String[] certificate = new String[1];
                // offlineLicenseRelease fills slot 0 of the array with the release certificate.
                boolean releaseOk = GekkoUtil.getApplication().getLicenseManager().offlineLicenseRelease(certificate);
                if (!releaseOk) {
                    throw new nalpError(666, GekkoUtil.getApplication().getLicenseManager().getLastMsgError());
                }               
                // The release file is written with the activated code and without end-user data.
                writeReleaseRequestXML(certificateFile.getAbsolutePath(), certificate[0]);
                GekkoUtil.getApplication().getLicenseManager().licensingRefresh();

                CVMessagePopup msgOK = new CVMessagePopup("Home_SystemInformation_ExportPopup_Validate_ConfirmOK", createLS(LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_SUCCESS_TITLE), 220, false);
                msgOK.getBtnOk().addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {                      
                            getFrameImpact().removePanel(getComponent().getDeactivationLicenseBrowsePopup());
                       
                    }
                });
                getFrameImpact().putPanel(msgOK);
                // The success message shows the absolute path of the written release file.
                msgOK.setMessage(createLSFCA(LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_SUCCESS_MESSAGE, certificateFile.getAbsolutePath()));

            } catch (IOException | XMLStreamException | nalpError e) {
                WarningMessagePopup msgKO = WarningMessagePopup.getSingleton();
                msgKO.setPanelTitle(createLS(LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_FAILED_TITLE));
                msgKO.getBtnOk().addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        getFrameImpact().removePanel(msgKO);
                        getFrameImpact().removePanel(getComponent().getDeactivationLicenseBrowsePopup());
                    }
                });
                getFrameImpact().putPanel(msgKO);

                // A manager error shows its own text; file and XML errors show the localized
                // message with the target path.
                if (e instanceof nalpError) {
                    msgKO.setWarningDescription(new _C(((nalpError) e).getErrorMessage()));
                } else {
                    msgKO.setWarningDescription(createLSFCA(LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_FAILED_MESSAGE, certificateFile.getAbsolutePath()));
                }
            }
        }
    }

    /**
     * Creates a XML file that corresponds to the information needed to release a license.
     * 
     * @param path Location of the XML created.     
     * @param certificate String containing the license certificate key.
     * @throws XMLStreamException Occurs when there is a Stax error.
     * @throws IOException Occurs when there is no access to the data.
     */
    private void writeReleaseRequestXML(String path, String certificate) throws XMLStreamException, IOException {
        // Writes an OfflineReturn document holding the activated license code, with no EndUserData
        // block.
        writer("OfflineReturn", certificate, GekkoUtil.getApplication().getLicenseManager().getLicenseActivatedCode().getValue(),path, false);
        
    }

    /**
     * Creates a XML file that corresponds to the information needed to activate a license.
     * 
     * @param path Location of the XML created.
     * @param certificate String containing the license certificate key.
     * @throws XMLStreamException Occurs when there is a Stax error.
     * @throws IOException Occurs when there is no access to the data.
     */
    private void writeActivationRequestXML(String path, String certificate) throws XMLStreamException, IOException {
        // Writes an OfflineActivation document holding the requested license code, plus the
        // EndUserData block.
        writer("OfflineActivation", certificate, GekkoUtil.getApplication().getLicenseManager().getLicenseRequestedCode().getValue(),path, true);
    }

        /**
     * Creates a XML file that corresponds to the information needed to activate or 
     * release a license.
     * 
     * @param title Title of the current file.
     * @param certificate String containing the license certificate key.
     * @param code License code written in the request.
     * @param path Location of the XML created.
     * @param wrEndUser Whether the end user data is written in the request.
     * @throws XMLStreamException Occurs when there is a Stax error.
     * @throws IOException Occurs when there is no access to the data.
     */
    private void writer(String title, String certificate, String code, String path, boolean wrEndUser) throws XMLStreamException, IOException{
        
        // Opening the stream creates the file, or truncates an existing one, before the document
        // is built.
        FileOutputStream file = new FileOutputStream(path);      
        Element root = new Element(title);
        // The literal 'Z' is only text: the time is formatted in the default time zone. The seven
        // S letters pad milliseconds to seven digits, so 45 ms becomes "0000045".
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'");
        ILicenseManager license = GekkoUtil.getApplication().getLicenseManager();
        // The Request children are written in a fixed order: CreatedDate, ProductId, ProductName,
        // LicenseCode, ComputerId and Certificate. The product name is looked up from the product
        // id.
        Element request = new Element("Request").
                addContent(new Element("CreatedDate").setText(formater.format(Date.from(Instant.now())))).
                addContent(new Element("ProductId").setText(license.getLicenseProductId().getValue())).
                addContent(new Element("ProductName").setText(ProductParameters.getProductName(license.getLicenseProductId().getValue()))).
                addContent(new Element("LicenseCode").setText(code)).
                addContent(new Element("ComputerId").setText(license.getLicenseComputerId().getValue())).
                addContent(new Element("Certificate").setText(certificate));
        if (wrEndUser) {
            EndUserData endUser = (EndUserData) license.getLicenseEndUserData().getValue() ;
            // With no end-user data, an empty EndUserData is used, so the elements are still
            // written, with empty text.
            if (endUser == null) {
                endUser = new EndUserData("","","","","",new Hashtable<String, String>());
            }
            // Only the first name, last name, email and company name are written; ExtraFields is
            // always an empty element.
            Element endUserData = new Element("EndUserData").addContent(new Element("FirstName").setText(endUser.getFirstName())).
                    addContent(new Element("LastName").setText(endUser.getLastName())).
                    addContent(new Element("Email").setText(endUser.getEmail())).
                    addContent(new Element("CompanyName").setText(endUser.getCompanyName())).
                    addContent(new Element("ExtraFields"));
            request.addContent(endUserData);
        }
        
        root.addContent(request);   
        Document document = new Document(root);
        // Pretty-printed output, with UTF-8 declared as the document encoding.
        Format format = Format.getPrettyFormat();
        format.setEncoding("UTF-8");
        XMLOutputter xmlOutputter = new XMLOutputter(format);
        xmlOutputter.output(document, file);      

        // The stream is flushed and closed only after output succeeded.
        file.flush();
        file.close();
    }

        /**
     * Allows to read a XML file that corresponds to a certificate license.
     * 
     * @param path XML file to read.
     * @return String containing the certificate license key.
     * @throws XMLStreamException Occurs when there is a Stax error.
     * @throws IOException Occurs when there is no access to the data.
     */
    private String readResponseXML(String path) throws XMLStreamException, IOException {
        String cert;
        // The response file is opened by path, and the stream is closed after the certificate has
        // been read.
        FileInputStream file = new FileInputStream(path);
        XMLInputFactory input = XMLInputFactory.newInstance();
        // The file is user supplied: no DTD and no external entities.
        input.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        input.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        // The input is decoded as UTF-8, whatever the file itself declares.
        XMLStreamReader reader = input.createXMLStreamReader(file,"UTF-8");
        // Parsing stops at the first matching Certificate element; the rest of the file is not
        // read.
        cert = readDocument(reader);
        reader.close();
        file.close();
        
        return cert;
    }

    /**
     * Allows to read a XML file that corresponds to a certificate license.
     * 
     * @param reader XMLStreamReader allowing to read a XML file.
     * @return String containing the certificate license key.
     * @throws XMLStreamException Occurs when there is a Stax error.
     */
    private String readDocument(XMLStreamReader reader) throws XMLStreamException {
        String elementName;
        
         // Events are skipped until the first start element named Response, at any depth; reading
         // then moves on to readCertificate from that point.
         while (reader.hasNext()){
            int eventType = reader.next();
            switch (eventType){
                case XMLStreamReader.START_ELEMENT:
                    elementName = reader.getLocalName();
                    if (elementName.equals("Response")){
                        return readCertificate(reader);
                    }
                    break;
            }        
        }
         // Reached when the document ends without a Response element; the import handler's catch
         // then shows the failure.
         throw new XMLStreamException("Premature end of file");
    }

    /**
     * Allows to read a XML file that corresponds to a certificate license.
     * 
     * @param reader XMLStreamReader allowing to read a XML file.
     * @return String containing the certificate license key.
     * @throws XMLStreamException Occurs when there is a Stax error.
     */
    private String readCertificate(XMLStreamReader reader) throws XMLStreamException {
        String elementName;
        
        // Takes the first Certificate start element that follows Response, even one found after
        // Response has closed.
        while(reader.hasNext()){
            int eventType = reader.next();
            switch(eventType){
                case XMLStreamReader.START_ELEMENT:
                    elementName = reader.getLocalName();
                    if (elementName.equals("Certificate")){                       
                        // getElementText returns the element's text and moves the reader to its
                        // end tag; it throws if Certificate has child elements.
                        return reader.getElementText();
                    }
                    break;
        }        
        }
        // Reached when no Certificate element follows Response before the end of the file.
        throw new XMLStreamException("Premature end of file");       
    }
}
