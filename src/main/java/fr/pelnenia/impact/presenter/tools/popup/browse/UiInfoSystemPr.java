/*
 * Drives the system information screen: it ties view buttons to event-bus topics and keeps the
 * license, version-list, error-log export and platform-choice widgets in step with computed nodes,
 * reacting to USB, network and file-system changes. install() wires the actions and
 * synchronizations once, entryRoutine() refreshes the info panels, rebuilds the version list,
 * starts network detection and recounts error logs each time the screen opens, and leaveRoutine()
 * copies changed local preference flags to the global preferences and saves them. Version
 * deletion, export of error logs to a folder and cloud upload run as separate tasks and report
 * back through popups. getErrLogFiles() reads and groups the error logs, and the enable nodes and
 * both export paths all call it.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import static priroVio.gui.lang.LocalizedResources.Specific.Home.InfoSystem.VERSION_BOOT_MESSAGE;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.PopUpCloud.LBL_CLOUD;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.PopUpCloud.LBL_COPY;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.PopUpCloud.LBL_INIT;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.PopUpCloud.LBL_LOCAL;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.PopUpCloud.LBL_NETWORK_DETECTED;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.PopUpCloud.LBL_NETWORK_NOT_DETECTED;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.PopUpCloud.LBL_USB_DETECTED;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.PopUpCloud.LBL_USB_NOT_DETECTED;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_ERROR;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_ERROR_FOLDER_NAME;
import static priroVio.gui.lang.LocalizedResources.Specific.Home.ReportManager.LBL_REPORT_SEND_REPORTS;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import com.sun.jna.platform.win32.Win32Exception;

import fr.pelnenia.impact.application.FwAutoTestService;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ReportAndShutdownException;
import fr.pelnenia.impact.application.SupportPackage;
import fr.pelnenia.impact.application.SupportPackageMetaData;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.SimulationProperties;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.tools.popup.browse.UiInfoSystem;
import fr.pelnenia.impact.presenter.accueil.ErrLogFile;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.accueil.UiUpgradePopupPr;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoLicense;
import fr.pelnenia.impact.presenter.infos.InfoSystemSummary;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.util.FileSystemWatcher;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.capture.versions.VersionManager;
import fr.m2m.capture.versions.VersionManager.Version;
import fr.m2m.capture.versions.VersionManager.VersionGroup;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.wifi.WifiConnectTest;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import m2m.capture.PlatformTools.EnumMuxSimul;
import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Presenter of UiInfoSystem.
 * 
 */
public class UiInfoSystemPr extends
		ACVContextPresenter<UiInfoSystem, PreferencesContext> {
    /**
     * Watches the error report directory so the export buttons and the report count follow files
     * that appear or vanish while the screen exists; set in install() and left null when the
     * watcher cannot start.
     */
    private FileSystemWatcher fswErrLogDir;

    /**
     * @param component the presented view
     */
    public UiInfoSystemPr(UiInfoSystem component) {
        // The instance initializers, including listener and manageAvailable, run after
        // super(component) and before these lines, so listener already exists here; the node
        // starts with an empty group so the version-dependent enable nodes have a group to inspect
        // before entryRoutine loads the real list.
        super(component);
        versionGroupeNode = NodeFactory.getInstance().createExternalNode(
                VersionManager.VersionGroup.buildEmptyGroup());
        // Every later value change of the version group is pushed into the view's table through
        // this listener.
        versionGroupeNode.addPropertyChangeListener("value",
                listener);
    }
    
    /**
     * Lazily built by their getters because creation needs getContext() and the view's panels,
     * which are not ready at field initialization.
     */
    private AInfoTool<ImpactNode,Impact> infoLicense;
    private AInfoTool<ImpactNode,Impact> infoSystemSummary;

    /**
     * Local interface for dynamic editing of preferences.
     */
    private PreferencesNode localPreferencesNode;

    /**
     * A detached preferences node; install() loads a clone of the context preferences into it so
     * the screen edits this copy and the global preferences are only written in leaveRoutine().
     */
    private PreferencesNode getLocalPreferencesNode() {
        if (localPreferencesNode == null) {
            localPreferencesNode = new PreferencesNode(null, null, null);
        }
        return localPreferencesNode;
    }

    @Override
    public void install() {
        // super.install() runs first; every constraint, action and synchro below relies on the
        // view's widgets returned by getComponent().
        super.install();
        addGuiConstraints();
        // Links each info tool to the panel it fills; these are the same panels passed to
        // InfoFactory in getInfoSystemSummary() and getInfoLicense().
        addSynchro(new SynchroInfoPanel(getInfoSystemSummary(), getComponent()
                .getInfoSystemPanel()));
        addSynchro(new SynchroInfoPanel(getInfoLicense(), getComponent()
                .getInfoLicensePanel()));
        // addAction binds a button to a topic name; the topics handled by this class have a method
        // below with a matching @EventTopicSubscriber, while some, such as
        // Home_GeneralSettings_Upgrade and Home_SystemInformationPopupOK, have no subscriber in
        // this class.
        addAction("Home_SystemInformation_ReleaseNoteValid", getComponent()
                .getReleaseNotePopup().getBtnOk());
        addAction("Home_SystemInformation_UserContact",         getComponent().getBtnUserEdit());
        addAction("Home_SystemInformation_LicenseManage",         getComponent().getBtnLicenseManage());
        addAction("Home_SystemInformation_LicenseRefresh",         getComponent().getBtnLicenseRefresh());
        addAction("Home_SystemInformation_ViewTermsOfUse", getComponent().getBtnTermsOfUse());
        addAction("Home_SystemInformation_ValidTermsOfUse", getComponent().getLicenseAgreementPopupViewOnly().getBtnOk());
        addAction("Home_ExportErrorLogsPreferencePopup",  getComponent().getBtnSendReport());
        addAction("Home_ExportErrorLogsPreferencePopupOk",  getComponent().getErrorLogExportPreferencePopup().getBtnOk());
        addAction("Home_SystemInformation_DoCheckUp",         getComponent().getBtnCheckUp());

        addAction("Home_SystemInformation_Version_ReleaseNote", getComponent().getBtnReleaseNote());
        addAction("Home_SystemInformation_Version_Activate", getComponent().getBtnActivate());
        addAction("Home_SystemInformation_Version_Delete", getComponent().getBtnDelete());
        addAction("Home_SystemInformation_Version_Delete_Valid", getComponent().getDeleteVersionPopup().getBtnOk());
        addAction("Home_SystemInformation_Version_Delete_Cancel", getComponent().getDeleteVersionPopup().getBtnCancel());
        addAction("Home_SystemInformation_Version_Reboot_Valid", getComponent().getBootablePopup().getBtnOk());
        addAction("Home_GeneralSettings_Upgrade", getComponent().getBtnUpgrade());
        
        addAction("Home_ExportCloudErrorLogsPopup_Validate_With_Email", getComponent().getErrorLogExportPreferencePopup().getBtnCloud());
        addAction("Home_ExportCloudErrorLogsPopup_Validate", getComponent().getExportCloudPopupEmail().getBtnOk());
        addAction("Home_ExportErrorLogsPreferenceLocal", getComponent().getErrorLogExportPreferencePopup().getBtnLocal());
        addAction("Home_ExportErrorLogsPopup_Validate", getComponent().getErrorLogExportBrowsePopup().getBtnOk());
        addAction("Home_ExportErrorLogsPopup_Cancel", getComponent().getErrorLogExportBrowsePopup().getBtnCancel());
        
        // The upgrade button and the version tab button both follow the home presenter's upgrade
        // valid-mode node, so their state is driven from UiAccueilPr, not from nodes of this
        // class.
        addSynchro(ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact().getUiAccueil(), UiAccueilPr.class).getUpgradeButton_valideModeNode().createUniSynchro(getComponent().getBtnUpgrade(), "todo"));
        addSynchro(ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact().getUiAccueil(), UiAccueilPr.class).getUpgradeButton_valideModeNode().createUniSynchro(getComponent().getTabButton().getButtonForKey(UiInfoSystem.EnumTabMain.VERSION_TAB), "todo"));
        
        addAction("Home_SystemInformationPopupOK", getComponent().getBtnOk());
        // The manage button is shown only by the licensing rules in manageAvailable, and the
        // refresh button only while a product license is present.
        addSynchro(manageAvailable.createUniSynchro(
                getComponent().getBtnLicenseManage(), "visible"));
        addSynchro(GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode().createUniSynchro(
                getComponent().getBtnLicenseRefresh(), "visible"));

        // save() records the current flag values as the baseline that leaveRoutine() compares
        // against; without it a change could not be detected and nothing would be written back.
        getLocalPreferencesNode().setValue(
                getContext().getPreferencesNode().cloneValue());
        getLocalPreferencesNode().getHideItemWithoutLicenseNode().save();
        getLocalPreferencesNode().getHidePlatformSelectionPopupNode().save();

        addAction("Home_Quit_Shutdown_And_Report", getComponent()
                .getBtnShutDownReport());
        addAction("Home_Quit_Shutdown_Windows_Access", getComponent()
            .getBtnShutdownWindowsAccess());
        // The Windows-access button and its label share one node, so they are shown together and
        // only when the target is not a PC.
        addSynchro(getWindowsAccessButton_visibleNode().createUniSynchro(
            getComponent().getBtnShutdownWindowsAccess(), "visible"));
        addSynchro(getWindowsAccessButton_visibleNode().createUniSynchro(
            getComponent().getShutdownWindowsAccessLabel(), "visible"));
        // The send-report button is enabled whenever at least one error log exists, while the
        // shutdown-report button is marked selected when USB or network is available.
        addSynchro(getErrLogExportButton_visibleNode().createUniSynchro(
                getComponent().getBtnSendReport(), "enabled"));
        addSynchro(getErrLogExportButton_selectedNode().createUniSynchro(
                getComponent().getBtnShutDownReport(), "selected"));
        addSynchro(getErrLogExportButton_visibleNode().createUniSynchro(
                getComponent().getErrorLogExportPreferencePopup().getBtnLocal(), "todo"));
        // Local and cloud buttons of the export popup each need their medium plus at least one
        // error log to be enabled.
        addSynchro(getErrLogExportBtnLocalEnabledNode().createUniSynchro(
                getComponent().getErrorLogExportPreferencePopup().getBtnLocal(), "enabled"));
        addSynchro(getErrLogExportButton_visibleNode().createUniSynchro(
                getComponent().getErrorLogExportPreferencePopup().getBtnCloud(), "todo"));
        addSynchro(getErrLogExportBtnCloud_ValidModeNode().createUniSynchro(
                getComponent().getErrorLogExportPreferencePopup().getBtnCloud(), "enabled"));
        addSynchro(getErrLogExportButton_visibleNode().createUniSynchro(
                getComponent().getBtnSendReport(), "todo"));

        // The callback recounts the logs and re-reads USB and network state; the returned watcher
        // is null if the directory watch could not start.
        fswErrLogDir = createFileSystemWatcher(getAppProperties().getErrorReportDirectory(), () -> {
                    updateBtnErrLogExport();
                });
        // The user label shows the current user name only while authentication is on, otherwise an
        // empty string.
        addSynchro(getUserNameNode().createUniSynchro(getComponent().getLblUser(), "text"));
        // The popup labels take their whole text, label plus detected/not detected state, from the
        // two computed text nodes.
        addSynchro(getCloudTextNode().createUniSynchro(getComponent().getErrorLogExportPreferencePopup().getLblCloud(), "localizedString"));
        addSynchro(getLocalTextNode().createUniSynchro(getComponent().getErrorLogExportPreferencePopup().getLblLocal(), "localizedString"));

        // The auto-test label and the check-up button are shown only when the HAL reports AUTOTEST
        // firmware.
        addSynchro(getAutoTestNode().createUniSynchro(getComponent().getGenerateAutoTestReportLabel(), "visible"));
        addSynchro(getAutoTestNode().createUniSynchro(getComponent().getBtnCheckUp(), "visible"));

        addSynchro(getWidgetConstraint_pnlPlatformChoice_visible_node().createUniSynchro(getComponent().getPanelPlatformChoice(), "visible"));
        // The combo's choices come from EnumMuxSimul.build with the showAllPlatform property, and
        // it sits in a panel that is visible only on emulated platforms.
        getComponent().getCbbMuxSimul().setAvailableValues(EnumMuxSimul.build(getAppProperties().showAllPlatform()));
        // Two-way synchro: the forward direction hands the node value to the combo unchanged, the
        // reverse direction runs when the user picks an entry.
        addSynchro(getEnumMuxSimuNode().createSynchro(getComponent().getCbbMuxSimul(), "selectedItem", new Converter<EnumMuxSimul, EnumMuxSimul>() {
            @Override
            public EnumMuxSimul convertForward(EnumMuxSimul value) {
                return value;
            }

            @Override
            public EnumMuxSimul convertReverse(EnumMuxSimul value) {
                // A user choice writes its raw hardware id into a fresh SimulationProperties saved
                // to the simulation file; a failed save is rethrown unchecked, so neither the
                // reboot nor the return is reached.
                SimulationProperties simulationProperties = new SimulationProperties();
                simulationProperties.setHwIdRaw(value.getHwIdRaw());
                try {
                    simulationProperties.save(new File(getAppProperties().getSimulationFile()));
                }
                catch (IOException e) {
                    throw new RuntimeException(e);
                }
                // The reboot happens only when the target is a PC and the version manager is
                // available; in every other case the choice is saved and kept without restart.
                if(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
                        .getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()
                        && VersionManager.getInstance().isAvailable()) {
                    GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
                }
                else {
                    // Reached both when the target is not a PC and when the version manager is
                    // missing, although the message names only the latter.
                    System.out.println("Can't reboot, no version manager");
                }
                return value;
            }
        }));
    }

    /**
     * Holds the selected simulated mux; it keeps its initial null value unless the platform is
     * emulated and is not PC_NO_EMU, in which case it starts from the HAL's platform and mux
     * value.
     */
    private INode<EnumMuxSimul> enumMuxSimuNode;
    public INode<EnumMuxSimul> getEnumMuxSimuNode() {
        if(enumMuxSimuNode == null) {
            enumMuxSimuNode = NodeFactory.getInstance().createNode(null);
            IHAL hal = getApplication().getHAL();
            EnumPlatform platform = hal.getPlatform();
            if(platform.isEmu() && platform != EnumPlatform.PC_NO_EMU) {
                enumMuxSimuNode.setValue(EnumMuxSimul.getFromPlatform(platform, hal.getMuxUS()));
            }
        }
        return enumMuxSimuNode;
    }

    /**
     * Recomputed when the product license, the advanced licensing mode or the PC-target flag
     * changes. Trace: unlicensed gives false whatever the rest; licensed on a PC gives true;
     * licensed, not a PC, advanced mode on gives true; licensed, not a PC, advanced mode off gives
     * false.
     */
    private final AComputeNode<Boolean> manageAvailable = new AComputeNode<Boolean>(
            null) {
        {
            addDependency(GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode());
            addDependency(GekkoUtil.getApplication().getLicenseManager().getLicenseAdvancedMode());
            addDependency(GekkoUtil.getApplication().getImpactModelFacade()
                    .getGlobalContext()
                    .getPlatformPropertyNodesProvider().getIsPCTargetNode());
        }

        @Override
        protected Boolean computePropertyValue() {
            // Never visible without a product license
            if (!GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode().getValue()) {
                return false;
            }

            // Always accessible for PC target
            if (GekkoUtil.getApplication().getImpactModelFacade()
                    .getGlobalContext()
                    .getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()) {
                return true;
            }
            // Off a PC target, management also needs the advanced licensing mode.
            if (GekkoUtil.getApplication().getLicenseManager().getLicenseAdvancedMode().getValue()) {
                return true;
            }

            return false;
        }
    };

    /**
     * Computed texts for the cloud and local labels of the export preference popup.
     */
    private IRONode<ILocalizedString> cloudTextNode;
    private IRONode<ILocalizedString> localTextNode;

    private IRONode<ILocalizedString> getCloudTextNode() {
        if(cloudTextNode == null) {
            // Builds "<cloud label> <network state>" from localized values; the network node only
            // triggers recomputation, since the state itself is read by asking the HAL again
            // through hasErrLogExportFromNetwork().
            cloudTextNode = new AComputeNode<ILocalizedString>(ILocalizedString.class) {
                {
                    addDependencies(new INodeBinding[]{getErrLogExportFromNetworkNode()});
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    StringBuilder sb = new StringBuilder();
                    boolean isNetAvailable = hasErrLogExportFromNetwork();
                    sb.append(createLS(LBL_CLOUD).getValue());
                    sb.append(" ");
                    String etat = isNetAvailable ? createLS(LBL_NETWORK_DETECTED).getValue() : createLS(LBL_NETWORK_NOT_DETECTED).getValue();
                    sb.append(etat);
                    return new _C(sb.toString());
                }
            };
        }
        return cloudTextNode;
    }

    private IRONode<ILocalizedString> getLocalTextNode() {
        if(localTextNode == null) {
            // LBL_LOCAL is used as a format string with the support email inserted by
            // String.format, then the USB state is appended; hasErrLogExportFromUsb() rescans the
            // file-system roots on every computation.
            localTextNode = new AComputeNode<ILocalizedString>(ILocalizedString.class) {
                {
                    addDependencies(new INodeBinding[]{getErrLogExportFromUsbNode()});
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    StringBuilder sb = new StringBuilder();
                    boolean isUsbAvailable = hasErrLogExportFromUsb();
                    String info = String.format(createLS(LBL_LOCAL).getValue(), GekkoUtil.getApplication().getAppProperties().getPrivenexSupportEmail());
                    sb.append(new LocalizedStringConstant(info).getValue());
                    sb.append(" ");
                    String etat = isUsbAvailable ? createLS(LBL_USB_DETECTED).getValue() : createLS(LBL_USB_NOT_DETECTED).getValue();
                    sb.append(etat);
                    return new _C(sb.toString());
                }
            };
        }
        return localTextNode;
    }

    /**
     * Som necessary actions before entry to perform the validation of the
     * formData context. If some save binding is needed this is best place to do
     * the real nodes initialization to ensure that the GUI is collecting
     * correct data initialization. This method is called only on entry point.
     */
    @Override
    protected void preInitModel() {
        // Init the nodes for the refresh of the license time
        String date = GekkoUtil.getApplication().getLicenseManager().getLicenseLastTimeRefresh().getValue();
        // A non-empty refresh time already in the node is kept; only an empty or null node is
        // filled from the end-user license data.
        if ((date != null) && !date.isEmpty()) {
            return;
        }

        // Try to load the time of the refresh into the node
        if ((GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue() != null) && GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue().getExtraFields().containsKey("LastRefreshTime")) {
            // Copied only when the extra fields contain the LastRefreshTime key with a non-null
            // value; for example an absent key leaves the node empty.
            String d = GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue().getExtraFields().get("LastRefreshTime");
            if (d != null) {
                GekkoUtil.getApplication().getLicenseManager().getLicenseLastTimeRefresh().setValue(d);
            }
        }
    }

    /**
     * Initialize the data on the entry of the presenter.
     * */
    @Override
    protected void entryRoutine() {
        // Order matters: the info panels refresh first, then the view gets the reboot model before
        // the version list it will use is rebuilt and shown.
        super.entryRoutine();
        getInfoLicense().forceRefresh();
        getInfoSystemSummary().forceRefresh();
        getComponent().setTableRebootModel(getTableRebootModel());

        // Setting a new group fires the listener, which refreshes the table model, before
        // setVersion passes the same group to the view.
        versionGroupeNode.setValue(VersionManager.getInstance().buildListVersions());
        getComponent().setVersion(versionGroupeNode.getValue());
        // Network detection starts on each entry; in this class it is stopped only by the cloud
        // completed and cancel handlers.
        startDetectNetAvailable();
        checkUpgradeFromUsb();
        // Recounts error logs and re-reads USB and network state so the export buttons match the
        // disk at entry, even without watcher events.
        updateBtnErrLogExport();
        // The home button stays hidden while this screen is active and is shown again in
        // leaveRoutine().
        getFrameImpact().getUiFirstRibbon().getHomeButton().setVisible(false);
    }

    /**
     * Shared by the table model, the enable nodes and the delete handler; selection state lives in
     * the Version objects of the current group.
     */
    private final INode<VersionManager.VersionGroup> versionGroupeNode;
    
    /**
     * On a value change it pushes the group's versions into the view's table model; its own
     * entryRoutine replays that with a null event so the table is filled when the listener becomes
     * active.
     */
    private final PresenterPropertyChangeListener listener = new PresenterPropertyChangeListener(
            this) {
        @Override
        protected void propertyChangeRoutine(PropertyChangeEvent evt) {
            getComponent().updateVersionTableModel(versionGroupeNode.getValue().getVersions());
        }

        @Override
        protected void entryRoutine() {
            propertyChangeRoutine(null);
        }
    };

    /**
     * Some actions to do after the save command and before the leaving of the
     * presenter
     * */
    @Override
    protected void leaveRoutine() {
        // Each flag is written back only if it differs from the baseline saved in install(); ==
        // compares the Boolean references, and autoboxed values are the shared Boolean.TRUE and
        // Boolean.FALSE instances, so equal flags compare equal.
        if (!getLocalPreferencesNode().getHideItemWithoutLicenseNode()
                .isEquivalentToSavedValue(new IValueComparator<Boolean>() {
                    @Override
                    public boolean areEquivalent(Boolean value1, Boolean value2) {
                        return value1 == value2;
                    }
                })) {
            // The global node receives the local value, then the whole global preferences object
            // is saved; when both flags changed, preferences are saved twice.
            DefaultContext
                    .getGlobalContext()
                    .getPreferencesNode()
                    .getHideItemWithoutLicenseNode()
                    .setValue(
                            getLocalPreferencesNode()
                                    .getHideItemWithoutLicenseNode().getValue());
            getFacade().savePreferences(
                    DefaultContext.getGlobalContext().getPreferencesNode()
                            .getValue());
        }

        if (!getLocalPreferencesNode().getHidePlatformSelectionPopupNode()
                .isEquivalentToSavedValue(new IValueComparator<Boolean>() {
                    @Override
                    public boolean areEquivalent(Boolean value1, Boolean value2) {
                        return value1 == value2;
                    }
                })) {
            DefaultContext
                    .getGlobalContext()
                    .getPreferencesNode()
                    .getHidePlatformSelectionPopupNode()
                    .setValue(
                            getLocalPreferencesNode()
                                    .getHidePlatformSelectionPopupNode()
                                    .getValue());
            getFacade().savePreferences(
                    DefaultContext.getGlobalContext().getPreferencesNode()
                            .getValue());
        }
        // Restores the home button hidden in entryRoutine() before the superclass leave logic
        // runs.
        getFrameImpact().getUiFirstRibbon().getHomeButton().setVisible(true);
        super.leaveRoutine();
    }

    /**
     * Created once and reused; it fills the view's info system panel from the context's impact
     * node.
     */
    private AInfoTool<ImpactNode,Impact> getInfoSystemSummary() {
        if (infoSystemSummary == null) {
            infoSystemSummary = InfoFactory.createInfo(this,
                    InfoSystemSummary.class, getContext().getImpactNode(),
                    getComponent().getInfoSystemPanel());
        }
        return infoSystemSummary;
    }

    /**
     * Created once and reused; it fills the view's activation container with license information.
     */
    private AInfoTool<ImpactNode,Impact> getInfoLicense() {
        if (infoLicense == null) {
            infoLicense = InfoFactory.createInfo(this, InfoLicense.class,
                    getContext().getImpactNode(), getComponent()
                            .getActivationContainer());
        }
        return infoLicense;
    }

    /**
     * Package-visible and lazily created; the same instance is given to the view and read by the
     * reboot handlers.
     */
    UiInfoSystem.ITableRebootModel reboot = null;

    private UiInfoSystem.ITableRebootModel getTableRebootModel() {
        if (reboot == null) {
            // updateFromTable wraps a copy of the view's list in a new group, so the node does not
            // share the caller's list; the version set for reboot is kept here between the reboot
            // popup and its confirmation.
            reboot = new UiInfoSystem.ITableRebootModel() {
                Version versionForReboot = null;
                @Override
                public void updateFromTable(List<Version> versions) {
                    versionGroupeNode.setValue(new VersionManager.VersionGroup(new ArrayList<Version>(versions)));
                }
                @Override
                public void setVersionForReboot(Version version) {
                    versionForReboot = version;
                }
                @Override
                public Version getVersionToReboot() {
                    return versionForReboot;
                }
            };
        }
        return reboot;
    }

    @EventTopicSubscriber(topic = "Home_Quit_Shutdown_And_Report")
    public void onHomeQuitShutdownAndReport(String topic, Object data) {
        // The exception leaves the event handler on purpose to trigger the report-and-shutdown
        // path; its handling is outside this class.
        throw new ReportAndShutdownException();
    }

    @EventTopicSubscriber(topic = "Home_Quit_Shutdown_Windows_Access")
    public void onHomeQuitShutdownWindowsAccess(String topic, Object data) {
        // Quits the application with a LOGOFF quit type to give Windows access.
        getApplication().quit(IApplication.EnumQuitType.LOGOFF);
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_ReleaseNoteDisplay")
    public void onInfoSystemReleaseNoteDisplay(String topic, Object data) {
        // The isActive() guard makes a topic published while another screen is shown do nothing
        // here.
        if (isActive()) {
            getFrameImpact().putPanel(getComponent().getReleaseNotePopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_ReleaseNoteValid")
    public void onInfoSystemReleaseNoteValider(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().removePanel(getComponent().getReleaseNotePopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_LicenseManage")
    public void onInfoSystemLicenseManager(String topic, Object data) {
        // Opening the license manager also forces the license info panel to reload.
        if (isActive()) {
            getFrameImpact().putPanel(getComponent().getUiLicenseManagerPopup());
            getInfoLicense().forceRefresh();
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_LicenseRefresh")
    public void onInfoSystemLicenseRefresh(String topic, Object data) {
        if (isActive()) {
            // Delegates to the license manager; the license panel follows through the license
            // nodes it is bound to.
            GekkoUtil.getApplication().getLicenseManager().licensingRefresh();
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_UserContact")
    public void onInfoSystemUserContact(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().putPanel(getComponent().getUiUserContactPopupUpdate());
        }
    }

    /**
     * The upgrade button's visibility uses the development variant of the constraint, while
     * delete, activate and release-note buttons get enabled constraints from the version nodes.
     */
    private void addGuiConstraints() {
        addGuiConstraintDev(getComponent().getBtnUpgrade(), ACVPresenter.GuiConstraintType.Visible, getWidgetConstraint_btnUpgrade_enabled_node());
        addGuiConstraint(getComponent().getBtnDelete(), GuiConstraintType.Enabled, getWidgetConstraint_btnDeleteVersion_enabled_node());
        addGuiConstraint(getComponent().getBtnActivate(), GuiConstraintType.Enabled, getWidgetConstraint_btnReleaseNoteAndBtnActivate_enabled_node());
        addGuiConstraint(getComponent().getBtnReleaseNote(), GuiConstraintType.Enabled, getWidgetConstraint_btnReleaseNoteAndBtnActivate_enabled_node());
    }


    /**
     * Controls the visibility of btnUpgrade
     */
    private IRONode<Boolean> widgetConstraint_btnUpgrade_enabled_node = null;

    /**
     * Chosen once, on the first call, from isUpgradeAllowed(): a constant true or false node, so a
     * later change of that property is not seen.
     */
    private IRONode<Boolean> getWidgetConstraint_btnUpgrade_enabled_node() {
        if (widgetConstraint_btnUpgrade_enabled_node == null) {
            widgetConstraint_btnUpgrade_enabled_node = getAppProperties().isUpgradeAllowed() ? NodeFactory.getInstance().getTrueConstNode() : NodeFactory.getInstance().getFalseConstNode();
        }
        return widgetConstraint_btnUpgrade_enabled_node;
    }


    /**
     * Controls the enabled of btnReleaseNote and btnActivate
     */
    private IRONode<Boolean> widgetConstraint_btnReleaseNoteAndBtnActivate_enabled_node = null;

    /**
     * False with no group or an empty version list; otherwise the result is whatever
     * hasOneVersionSelected() reports, and activate and release note share this node.
     */
    private IRONode<Boolean> getWidgetConstraint_btnReleaseNoteAndBtnActivate_enabled_node() {
        if (widgetConstraint_btnReleaseNoteAndBtnActivate_enabled_node == null) {
            widgetConstraint_btnReleaseNoteAndBtnActivate_enabled_node = new AComputeNode<Boolean>(Boolean.class, this, versionGroupeNode) {
                @Override
                protected Boolean computePropertyValue() {
                    VersionGroup versionGroup = versionGroupeNode.getValue();
                    if(versionGroup == null || versionGroup.getVersions().size() == 0) {
                        return false;
                    }
                    return versionGroup.hasOneVersionSelected();
                }
            };
        }
        return widgetConstraint_btnReleaseNoteAndBtnActivate_enabled_node;
    }

    /**
     * Controls the enabled of btnDelete
     */
    private IRONode<Boolean> widgetConstraint_btnDeleteVersion_enabled_node = null;

    /**
     * Enabled as soon as the group has versions and hasVersionSelected() is true, so deletion can
     * cover several selected versions at once.
     */
    private IRONode<Boolean> getWidgetConstraint_btnDeleteVersion_enabled_node() {
        if (widgetConstraint_btnDeleteVersion_enabled_node == null) {
            widgetConstraint_btnDeleteVersion_enabled_node = new AComputeNode<Boolean>(Boolean.class, this, versionGroupeNode) {
                @Override
                protected Boolean computePropertyValue() {
                    VersionGroup versionGroup = versionGroupeNode.getValue();
                    if(versionGroup == null) {
                        return false;
                    }
                    if(versionGroup.getVersions().size() == 0) {
                        return false;
                    }
                    return versionGroup.hasVersionSelected();
                }
            };
        }
        return widgetConstraint_btnDeleteVersion_enabled_node;
    }


    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Delete")
    public void onInfoSystemVersionDelete(String topic, Object data) {
        if (isActive()) {
            // Only opens the confirmation popup; deletion starts in the Valid handler.
            getFrameImpact().putPanel(getComponent().getDeleteVersionPopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Delete_Valid")
    public void onInfoSystemVersionDeleteValider(String topic, Object data) {
        // The popup is closed and the selected versions are collected here, so the background task
        // works on a fixed list even if selection changes later.
        if (isActive()) {
            getFrameImpact().removePanel(getComponent().getDeleteVersionPopup());
            final List<Version> toCollect = new ArrayList<>();
            VersionGroup versionGroup = versionGroupeNode.getValue();
            // The group is read without a null check; the delete button is only enabled for a
            // non-empty group with a selection.
            for(Version ver : versionGroup.getVersions()) {
                if(ver.isSelected()) {
                    toCollect.add(ver);
                }
            }

            // On IOException the stack trace is printed and a warning popup shows the exception
            // message, and the return still runs the finally block.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        VersionManager.getInstance().deleteVersions(toCollect);
                    } catch (IOException e) {
                        e.printStackTrace();
                        getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
                        WarningMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
                        return;
                    }
                    finally {
                        // In both success and failure the processing mode is left and the version
                        // list is rebuilt from disk on the Swing thread, so the table shows
                        // whatever was really deleted.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                getFrameImpact().exitProcessingMode();
                                versionGroupeNode.setValue(VersionManager.getInstance().buildListVersions());
                                getComponent().setVersion(versionGroupeNode.getValue());
                            }
                        });
                    }
                }
            };
            // Processing mode is entered before the task is handed to the service thread, and the
            // finally block above is what leaves it.
            getFrameImpact().enterProcessingMode();
            ServiceThread.SERVICE.execute(runnable);
        }
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_hasUpgradeUsbOrNetwork")
    public void onInfoSystemSelectVersion(String topic, Object data) {
        // Switches to the version tab only when the product update validity node is true.
        if(getApplication().getLicenseManager().getProductUpdateValidityNode().getValue()) {
           getComponent().getTabButton().setSelectedItem(UiInfoSystem.EnumTabMain.VERSION_TAB);
        }
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_hasNoUpgradeUsbOrNetwork")
    public void onInfoSystemUnselectVersion(String topic, Object data) {
    }


    @EventTopicSubscriber(topic = "Home_SystemInformation_Reboot")
    public void onInfoSystemReboot(String topic, Object data) {
        if (isActive()) {
            // The message is the localized boot text, a space and the name of the version stored
            // by setVersionForReboot; a version must have been stored before this topic, or
            // getVersionToReboot() returns null.
            getFrameImpact().putPanel(getComponent().getBootablePopup());
            StringBuilder builder = new StringBuilder();
            builder.append(getBundle().getString(VERSION_BOOT_MESSAGE));
            builder.append(" ").append(getTableRebootModel().getVersionToReboot().getVersionName());
            getComponent().getBootablePopup().setMessage(new _C(builder.toString()));
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Selection")
    public void onInfoSystemVersionSelection(String topic, String version) {
        // Selects the first listed version whose name equals the published string; with no match
        // nothing changes.
        for (Version vers : getComponent().getListVersion()) {
            if (vers.getVersionName().equals(version)) {
                getComponent().selectVersion(vers);
                break;
            }
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Activate")
    public void onInfoSystemVersionActivate(String topic, Object data) {
        // Acts on the first selected version in the view's list order; others stay selected but
        // are ignored.
        for (Version vers : getComponent().getListVersion()) {
            if (vers.isSelected()) {
                getComponent().activateVersion(vers);
                break;
            }
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_ReleaseNote")
    public void onInfoSystemVersionDisplayReleaseNote(String topic, Object data) {
        // As with activation, only the first selected version's release note is displayed.
        for (Version vers : getComponent().getListVersion()) {
            if (vers.isSelected()) {
                getComponent().displayReleaseNoteVersion(vers);
                break;
            }
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_SelectAll")
    public void onInfoSystemVersionSelectionAll(String topic, Object data) {
        // Selection of all versions goes through the view, which updates the group through the
        // table model.
        getComponent().selectAllVersions(true);
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_UnselectAll")
    public void onInfoSystemVersionUnselectionAll(String topic, Object data) {
        getComponent().selectAllVersions(false);
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Reboot_Valid")
    public void onInfoSystemRebootValider(String topic, Object data) {
        if (isActive()) {
            // The popup is closed before the reboot request, which targets the version kept in the
            // reboot model.
            getFrameImpact().removePanel(getComponent().getBootablePopup());
            VersionManager.getInstance().reboot(getTableRebootModel().getVersionToReboot());
        }
    }

    @Override
    public PreferencesContext createContext() {
        // Each presenter gets its own fresh preferences context.
        return new PreferencesContext();
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_ViewTermsOfUse")
    public void onInfoSystemViewTermsOfUse(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().putPanel(getComponent().getLicenseAgreementPopupViewOnly());
        }
    }
    
    @EventTopicSubscriber(topic = "Home_SystemInformation_WiFi")
    public void onInfoSystemWiFi(String topic, Object data) {
        // Opens a separate always-on-top Wi-Fi test window, disposed when closed; unlike most
        // handlers it has no isActive() guard.
        WifiConnectTest wifiConnectTest = new WifiConnectTest();
        wifiConnectTest.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        wifiConnectTest.setAlwaysOnTop(true);
        wifiConnectTest.setVisible(true);
    }
    
    @EventTopicSubscriber(topic = "Home_SystemInformation_DoCheckUp")
    public void onInfoSystemDoCheckUp(String topic, Object data) {
        if (isActive()) {
            // Only IGUANA and IGUANA_EMU platforms run the check-up; any other platform gets an
            // error popup instead.
            if (getApplication().getHAL().getPlatform() != EnumPlatform.IGUANA && getApplication().getHAL().getPlatform() != EnumPlatform.IGUANA_EMU) {
                CVMessagePopup popup = new CVMessagePopup("Home_SystemInformation_DoCheckUp_OK", new _C("Auto Test Error"), 220, false);
                getFrameImpact().putPanel(popup);
                popup.setMessage(new _C("Auto test not supported on this platform."));
            }
            else {
                // doCheckUpAndReport() runs on the calling thread, and its report file path is
                // shown in the popup between escaped angle brackets.
                FwAutoTestService autoTestService = new FwAutoTestService(getApplication().getHAL(), getAppProperties());
                File reportFile = autoTestService.doCheckUpAndReport();
                CVMessagePopup popup = new CVMessagePopup("Home_SystemInformation_DoCheckUp_OK", new _C("Auto Test Done"), 220, false);
                getFrameImpact().putPanel(popup);
                popup.setMessage(new _C("Auto test done; Send report &lt;"+reportFile.getAbsolutePath()+"&gt; to Acme."));
            }
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_ValidTermsOfUse")
    public void onLicenseAgreementPopupAgree(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().removePanel(getComponent().getLicenseAgreementPopupViewOnly());
        }
    }

    @EventTopicSubscriber(topic = "Home_ExportErrorLogsPreferencePopup")
    public void onPrefSystemExportErrLogPreference(String topic, Object data) {
    	// Opens the choice between local and cloud export without an isActive() guard.
    	getFrameImpact().putPanel(getComponent().getErrorLogExportPreferencePopup());
    }
    
    private INode<Boolean> windowsAccessButton_visibleNode = null;
    /**
     * Lazily computes the negation of the PC-target flag; it expects that flag to hold a non-null
     * value when unboxed.
     */
    private INode<Boolean> getWindowsAccessButton_visibleNode() {
        if (windowsAccessButton_visibleNode == null) {
            final IRONode<Boolean> pcNode = getGlobalContext()
                .getPlatformPropertyNodesProvider()
                .getIsPCTargetNode();
            windowsAccessButton_visibleNode = new AComputeNode<Boolean>(
                Boolean.class, pcNode) {
                @Override
                protected Boolean computePropertyValue() {
                    return !pcNode.getValue().booleanValue();
                }
            };
        }
        return windowsAccessButton_visibleNode;
    }

    /**
     * Starts false and is set only by updateBtnErrLogExport() to whether any error log exists; the
     * local and cloud enable nodes depend on it so they recompute when the count changes.
     */
    private INode<Boolean> errLogExportButton_visibleNode = null;
    private INode<Boolean> getErrLogExportButton_visibleNode() {
        if (errLogExportButton_visibleNode == null) {
        	errLogExportButton_visibleNode = NodeFactory.getInstance().createExternalNode(false);
        }
        return errLogExportButton_visibleNode;
    }

    private INode<Boolean> errLogExportButton_selectedNode = null;
    private INode<Boolean> getErrLogExportButton_selectedNode() {
        // True when USB or network is available; the non-short-circuit | unboxes both nodes, so
        // both must hold non-null values.
        if (errLogExportButton_selectedNode == null) {
        	errLogExportButton_selectedNode = new AComputeNode<Boolean>(
                Boolean.class, this) {
        		{
        			addDependency(getErrLogExportFromUsbNode());
        			addDependency(getErrLogExportFromNetworkNode());
                    addActivityUpdate(this);
        		}

        		@Override
                protected Boolean computePropertyValue() {
        			return (getErrLogExportFromUsbNode().getValue()|getErrLogExportFromNetworkNode().getValue()) ;
                }
            };
        }
        return errLogExportButton_selectedNode;
    }
    
    private INode<Boolean> errLogExportBtnLocalEnabledNode = null;
    /**
     * Needs a removable drive and at least one error log; for example USB present with zero logs
     * gives false, and getErrLogFiles() rescans the directory on each computation.
     */
    private INode<Boolean> getErrLogExportBtnLocalEnabledNode() {
        if (errLogExportBtnLocalEnabledNode == null) {
        	errLogExportBtnLocalEnabledNode = new AComputeNode<Boolean>(
                Boolean.class) {
        		{
        			addDependency(getErrLogExportFromUsbNode());
        			addDependency(getErrLogExportButton_visibleNode());
                    addActivityUpdate(this);
        		}

        		@Override
                protected Boolean computePropertyValue() {
        			return getErrLogExportFromUsbNode().getValue() && getErrLogFiles().size()>0;
                }
            };
        }
        return errLogExportBtnLocalEnabledNode;
    }
    
    /**
     * Same rule as the local button but for the network: network detected and at least one error
     * log.
     */
    private INode<Boolean> errLogExportBtnCloud_ValidNode = null;
    private INode<Boolean> getErrLogExportBtnCloud_ValidModeNode() {
        if (errLogExportBtnCloud_ValidNode == null) {
        	errLogExportBtnCloud_ValidNode = new AComputeNode<Boolean>(
                Boolean.class) {
        		{
        			addDependency(getErrLogExportFromNetworkNode());
        			addDependency(getErrLogExportButton_visibleNode());
                    addActivityUpdate(this);
        		}

        		@Override
                protected Boolean computePropertyValue() {
        			return getErrLogExportFromNetworkNode().getValue() && getErrLogFiles().size()>0;
                }
            };
        }
        return errLogExportBtnCloud_ValidNode;
    }

	/**
	 * Reports true at the first file-system root the HAL calls removable; a Win32Exception for one
	 * root is ignored and the scan moves on, and no roots at all gives false.
	 */
	private boolean hasErrLogExportFromUsb() {
    	boolean hasErrLogFromUsb = false;
		File[] roots = File.listRoots();
        for( File f : roots ) {
        	try {
	        	if( GekkoUtil.getApplication().getHAL().getHCMSystem().isRemovableDrive(f.getAbsolutePath()) ) {
	        		hasErrLogFromUsb = true;
	        		break;
	        	}
        	}
        	catch( Win32Exception e ) {
        		// not available
        	}
        }
    	return hasErrLogFromUsb;
    }

	/**
	 * Asks the HAL directly each time rather than reading the network node.
	 */
	private boolean hasErrLogExportFromNetwork() {
    	return GekkoUtil.getApplication().getHAL().getHCMSystem().isNetAvailable();
    }
    
	/**
	 * Both upgrade checks are delegated to the upgrade popup's presenter, looked up from the
	 * preferences system view.
	 */
	private void checkUpgradeFromUsb() {
        ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact().getUiPrefSystem().getUiUpgradePopup(), UiUpgradePopupPr.class).checkUpgradeFromUsb();
	}

	private void checkUpgradeFromNetwork() {
        ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact().getUiPrefSystem().getUiUpgradePopup(), UiUpgradePopupPr.class).checkUpgradeFromNetwork();
	}

    @EventTopicSubscriber(topic = "USBDeviceAdded")
    public final void onUsbAdded(final String topic, final Object data) {
    	checkUpgradeFromUsb();
    	getErrLogExportFromUsbNode().setValue(hasErrLogExportFromUsb());
    }
    
    @EventTopicSubscriber(topic = "USBDeviceRemoved")
    public final void onUsbRemoved(final String topic, final Object data) {
    	checkUpgradeFromUsb();
    	getErrLogExportFromUsbNode().setValue(hasErrLogExportFromUsb());
    }

    /**
     * Both availability nodes live in the global context, so values written here are shared beyond
     * this presenter.
     */
    private INode<Boolean> getErrLogExportFromNetworkNode() {
        return getGlobalContext().getErrLogExportFromNetworkNode();
    }

    private INode<Boolean> getErrLogExportFromUsbNode() {
        return getGlobalContext().getErrLogExportFromUsbNode();
    }

	/**
	 * The directory is scanned twice, once for the visible flag and once for the count in the
	 * label; for example three grouped logs give LBL_REPORT_SEND_REPORTS formatted with 3.
	 */
	private void updateBtnErrLogExport() {
		getErrLogExportButton_visibleNode().setValue( getErrLogFiles().size()>0 );
		getComponent().getSendReportsLabel().setLocalizedString(createLSFCA(LBL_REPORT_SEND_REPORTS, getErrLogFiles().size()));
		// USB and network flags are refreshed here too, so a directory change also re-reads both
		// media.
		getErrLogExportFromUsbNode().setValue(hasErrLogExportFromUsb());
		getErrLogExportFromNetworkNode().setValue(hasErrLogExportFromNetwork());
	}

	/**
	 * Static and stateless: lists files ending in one of the two error-log suffixes in the error
	 * report directory and returns one entry per group, so the count is of groups, not files.
	 */
	public static Collection<ErrLogFile> getErrLogFiles() {
		Collection<ErrLogFile> errLogFileList;
		File errLogDir = new File(getAppProperties().getErrorReportDirectory());
		File[] list = errLogDir.listFiles(new FileFilter() {
			public boolean accept(File arg0) {
				return arg0.getName().endsWith(".gekko_errlog") || arg0.getName().endsWith(".capture_errlog");
			}
		});
		// listFiles returns null when the directory is missing or cannot be read; that case
		// becomes an empty list.
		list = list != null ? list : new File[0];

		// Error logs sharing the same error ID are grouped together
		Map<String, ErrLogFile> errLogMap = new HashMap<String, ErrLogFile>();
		for (File f : list) {
			ErrLogFile errLogFile = new ErrLogFile(f);
			// A non-zero error ID is keyed by its decimal text and whichever file is listed first
			// becomes the representative, with later ones attached as similar files; an ID of 0 is
			// keyed by file name, so each such file stands alone. Example: a and b with ID 7 plus
			// c with ID 0 give two entries.
			if (errLogFile.getErrorID() != 0) {
				String key = "" + errLogFile.getErrorID();
				if (errLogMap.containsKey(key)) {
					errLogMap.get(key).addSimilarErrLogFile(errLogFile.getFile());
				} else {
					errLogMap.put(key, errLogFile);
				}
			} else {
				errLogMap.put(errLogFile.getFile().getName(), errLogFile);
			}
		}

		// The values view of a local HashMap, so the order of the groups is unspecified.
		errLogFileList = errLogMap.values();

		return errLogFileList;
	}

	/**
	 * Creates the directory when missing, ignoring the mkdirs result, then starts watching it; an
	 * IOException is logged and null is returned.
	 */
	public static FileSystemWatcher createFileSystemWatcher(final String dirPath, final Runnable dirChanged) {
        FileSystemWatcher fileSystemWatcher = null;
        try {
        	File dir = new File(dirPath);
        	if( !dir.exists() ) {
        		dir.mkdirs();
        	}
            fileSystemWatcher = new FileSystemWatcher(dirPath, dirChanged);
            fileSystemWatcher.start();
        } catch (IOException e) {
            LogSettings.printLn(
                "Can not initialize monitoring service (" + e.getMessage() + ") for this directory <" + dirPath + ">.");
        }
        return fileSystemWatcher;
    }
    
    @EventTopicSubscriber(topic = "Home_ExportErrorLogsPreferenceLocal")
    public void onPrefSystemExportErrLog(String topic, Object data) {
    	// Opens the folder browser; the export itself runs in the Validate handler.
    	getFrameImpact().putPanel(getComponent().getErrorLogExportBrowsePopup());
    }

    @EventTopicSubscriber(topic = "Home_ExportErrorLogsPopup_Cancel")
    public void onPrefSystemExportErrLogAnnuler(String topic, Object data) {
   		// Closes only the browse popup, leaving the export preference popup open.
   		getFrameImpact().removePanel(getComponent().getErrorLogExportBrowsePopup());
    }

    @EventTopicSubscriber(topic = "Home_ExportErrorLogsPopup_Validate")
    public void onPrefSystemExportErrLogValider(String topic, Object data) {
    	// WaitingTask shows the waiting popup with an initial copy message, runs the export
    	// runnable, then the closing runnable that removes both export popups.
    	WaitingTask waitingTask = new WaitingTask(
    			getComponent().getErrorLogExportWaitingPopup(),
    			createLS(LBL_COPY_INIT),
    			new Runnable() {
						@Override
						public void run() {
							File currentErrorLogFile = null;
							try {
								String lblMsg = getBundle().getString(LBL_EXPORT_ERROR);

 								// If the chosen folder is not already named after the localized
 								// export folder name (case-insensitive), a subfolder of that name
 								// is used; mkdir's result is ignored, so an existing folder is
 								// reused. Example: choosing a drive root exports into
 								// "<root>/<folder name>".
 								File fileDst = getComponent().getErrorLogExportBrowsePopup().getSelectedDirectory();
								{
									final String folderName = getBundle().getString(LBL_EXPORT_ERROR_FOLDER_NAME);
									if( !fileDst.getName().equalsIgnoreCase(folderName) ) {
										fileDst = new File(fileDst, folderName);
										fileDst.mkdir();
									}
								}

								final Path path = Paths.get(fileDst.getPath());
								// The free space check uses the store of the destination folder.
								FileStore store = Files.getFileStore(path);
								for (ErrLogFile errorLogFile : getErrLogFiles()) {
									currentErrorLogFile = errorLogFile.getFile();
									getComponent().getErrorLogExportWaitingPopup().setMessage(String.format(lblMsg, currentErrorLogFile.getName()));
									// When a log is larger than the usable space, the error popup
									// is shown and the loop stops; logs already moved stay moved
									// and the rest stay in place.
									if(store.getUsableSpace()<currentErrorLogFile.length()) {
										getFrameImpact().putErrorPanel(getComponent().getErrorLogExportMessagePopup());
										return;
									}
									else {
										// Files.move without options fails if the target name
										// exists, which the catch reports with the file name;
										// after a move, delete() is called on the group.
										Files.move( currentErrorLogFile.toPath(), new File(fileDst, errorLogFile.getNameWithCount()).toPath() );
										errorLogFile.delete();
									}
								}
							} catch (final Throwable t) {
								t.printStackTrace();
	                            // The name is captured before leaving the worker code so the Swing
	                            // runnable can show which log failed; an empty string is used when
	                            // none had started.
	                            final String errorLogName = currentErrorLogFile != null ? currentErrorLogFile.getName() : "";
	                            SwingUtilities.invokeLater(new Runnable() {
	                                @Override
	                                public void run() {
	                                    getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
	                                    // A name clash shows a formatted message with the log
	                                    // name; any other failure shows the warning popup with an
	                                    // empty description.
	                                    if (t instanceof FileAlreadyExistsException) {
	                                        WarningMessagePopup.getSingleton().setWarningDescription(new LocalizedStringFormattedConstantArg(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
	                                            LocalizedResources.Specific.Home.FILE_EXISTS_EXCEPTION, new Object[] { errorLogName }));
	                                    }
	                                    else {
	                                        WarningMessagePopup.getSingleton().setWarningDescription(LocalizedStringEmpty.INSTANCE);
	                                    }
	                                }
	                            });
							}
						}
    			},
    			new Runnable() {
					@Override
					public void run() {
						getFrameImpact().removePanel(getComponent().getErrorLogExportPreferencePopup());
						getFrameImpact().removePanel(getComponent().getErrorLogExportBrowsePopup());
					}
    			});
    	waitingTask.runTask();
   		// The browse popup is also removed right after runTask() returns, besides the removal in
   		// the closing runnable.
   		getFrameImpact().removePanel(getComponent().getErrorLogExportBrowsePopup());
    }

    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopup_Validate")
    public void onPrefSystemExportCloudErrLogValider(String topic, Object data) {
    	// An email of two or more characters is stored in the preferences and saved, but only if
    	// the preferences file exists and the preferences value is non-null; shorter input is
    	// replaced by a fixed placeholder text.
    	String userEmail = getComponent().getUserName().getText();
        if (userEmail.length() > 1) {
            File preferencesFile = new File(GekkoUtil.getApplication().getAppProperties().getPreferencesFile());
            if (preferencesFile.exists()) {
                Preferences pref = null;
                pref = getGlobalContext().getPreferencesNode().getValue();
                if (pref != null) {
                    //Save the new user email in preferences
                    pref.setUserEmail(userEmail);
                    getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue());
                }
            }
        } else {
            userEmail = "Not completed by the user";
        }

        // A final copy so the anonymous task can capture the chosen email.
        final String email = userEmail;
    	WaitingTask waitingTask = new WaitingTask(
    			getComponent().getErrorLogExportCloudWaitingPopup(),
    			createLS(LBL_INIT),
    			new Runnable() {
						@Override
						public void run() {
							getComponent().getErrorLogExportCloudWaitingPopup().setLblProcessing(createLS(LBL_COPY));
							// Each log group is sent as its own support package with placeholder
							// metadata, the email, a fresh "SP" id with a 10-character key and the
							// capture software version.
							for (ErrLogFile errorLogFile : getErrLogFiles()) {
					            SupportPackage sp = new SupportPackage(ACVPresenter.getApplication());
					            try{
					                SupportPackageMetaData metaData = new SupportPackageMetaData(
					                                                "to be completed",
					                                                "to be completed",
					                                                "to be completed",
					                                                email, 
					                                                "to be completed",
					                                                "SP"+SupportPackageMetaData.GenerateAlphaNumericKey((short)10),
					                                                "to be completed",
					                                                "Accepted",
					                                                CaptureReviewInformation.get().getCaptureSoftwareVersion());
					                // A group is deleted only after its send returned without
					                // exception.
					                sp.sendBlobFile(errorLogFile, metaData);
									errorLogFile.delete();
					            } catch (Exception e) {
					            	e.printStackTrace();
									// The first failure shows the failed popup and stops; groups
									// sent earlier are already deleted, the rest remain.
									getFrameImpact().putPanel(getComponent().getExportCloudPopupFailed());
									return;
					            }
								// Put once per successfully sent group, not once at the end.
								getFrameImpact().putPanel(getComponent().getExportCloudPopupCompleted());
							}
						}
    			},
    			new Runnable() {
					@Override
					public void run() {
						getFrameImpact().removePanel(getComponent().getErrorLogExportPreferencePopup());
						getFrameImpact().removePanel(getComponent().getExportCloudPopupEmail());
					}
    			});
    	waitingTask.runTask();
    }

    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopup_Validate_With_Email")
    public void onPrefSystemExportCloudErrLogValiderWithEmail(String topic, Object data) {
    	// Shows the email popup, whose OK button publishes the Validate topic.
    	getFrameImpact().putPanel(getComponent().getExportCloudPopupEmail());
    }
    
    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopupCompleted_Ok")
    public void onPrefSystemExportCloudErrLogCompleted(String topic, Object data) {
		// Completion stops the network detection started in entryRoutine().
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
    }
    
    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopupFailed_Retry")
    public void onPrefSystemExportCloudErrLogFailedRetry(String topic, Object data) {
    	// Retry republishes the topic that reopens the email popup, so the user goes through the
    	// email step again.
    	EventBus.publish("Home_ExportCloudErrorLogsPopup_Validate_With_Email", data);
    }
    
    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopupFailed_Cancel")
    public void onPrefSystemExportCloudErrLogFailedCancel(String topic, Object data) {
		// Cancelling also stops the network detection.
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
    }
    
    /**
     * The HAL calls the first callback when a network is found and the second when it is lost;
     * both hop to the Swing thread before touching nodes.
     */
    private void startDetectNetAvailable() {
		GekkoUtil.getApplication().getHAL().getHCMSystem().startNetDetection(() -> {
			SwingUtilities.invokeLater(() -> {
				getErrLogExportFromNetworkNode().setValue(true);
				// A network upgrade check runs only when no network upgrade is already flagged, so
				// repeated detections do not repeat the check.
				if( !getUpgradeFromNetworkNode().getValue() ) {
					checkUpgradeFromNetwork();
				}
			});
		},
		() -> {
			SwingUtilities.invokeLater(() -> {
				// Losing the network clears both the export and the upgrade availability flags.
				getErrLogExportFromNetworkNode().setValue(false);
				getUpgradeFromNetworkNode().setValue(false);
			});
		});
    }

    private INode<Boolean> getUpgradeFromNetworkNode() {
        return getGlobalContext().getUpgradeFromNetworkNode();
    }


    private IRONode<String> userNameNode;

    /**
     * Recomputed when the current user's name or the authentication setting changes; the
     * authentication value is unboxed, so it must be non-null.
     */
    public IRONode<String> getUserNameNode() {
        if(userNameNode == null) {
            userNameNode = new AComputeNode<String>(String.class, this, getGlobalContext().getCurrentUserNode().getNameNode(), getGlobalContext().getPreferencesNode().getAuthentificationNode()) {
                @Override
                protected String computePropertyValue() {
                    if(getGlobalContext().getPreferencesNode().getAuthentificationNode().getValue().booleanValue()) {
                        return getGlobalContext().getCurrentUserNode().getNameNode().getValue();
                    }
                    return "";
                }
            };
        }
        return userNameNode;
    }

    private IRONode<Boolean> autoTestNode;
    /**
     * Asks the HAL whether AUTOTEST firmware is present; it has no node dependencies, only the
     * addActivityUpdate registration.
     */
    private IRONode<Boolean> getAutoTestNode() {
        if(autoTestNode == null) {
            autoTestNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addActivityUpdate(this);
                }
                @Override
                protected Boolean computePropertyValue() {
                    return ACVPresenter.getApplication().getHAL().isFirmwareAvailable(EnumFirmwareCategory.AUTOTEST);
                }
            };
        }
        return autoTestNode;
    }

    private INode<Boolean> widgetConstraint_pnlPlatformChoice_visible_node = null;

    /**
     * True when the HAL platform is emulated, which shows the platform choice panel; like the
     * auto-test node it relies only on addActivityUpdate.
     */
    private INode<Boolean> getWidgetConstraint_pnlPlatformChoice_visible_node() {
        if(widgetConstraint_pnlPlatformChoice_visible_node == null) {
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    return ACVPresenter.getApplication().getHAL().getPlatform().isEmu();
                }

            };
            widgetConstraint_pnlPlatformChoice_visible_node = result;
        }
        return widgetConstraint_pnlPlatformChoice_visible_node;
    }

}
