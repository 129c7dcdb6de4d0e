/*
 * Runs the home screen, where the user browses, manages and opens application, inspection and
 * wizard files. The tab node picks which of the three trees is active. AccueilFileSelectedNode and
 * AccueilItemsSelectedNode read that tree's selection, and the lazily built widget-constraint
 * nodes compute from them whether each toolbar button is enabled or visible. install binds those
 * nodes to widget properties, maps buttons to event-bus topics and shows the startup popups;
 * entryRoutine resets the loaded model each time the screen is entered. Handlers do file work on
 * WaitingTask or service threads and finish on the Swing thread, sharing the cut clipboard,
 * alreadyExistingFiles, importErrorMessage and the loading flag.
 */
package fr.pelnenia.impact.presenter.accueil;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactTreeContext;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.tools.CVMessagePopupCancel;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeContext;
import fr.pelnenia.impact.presenter.tools.popup.browse.UiInfoSystemPr;
import fr.pelnenia.impact.presenter.userManager.UiUserListManagerPr;
import fr.m2m.capture.license.ProductType;
import java.awt.Image;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javax.swing.Icon;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.activation.home.application.edition.ApplicationEditionActivationNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WizardImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiHome.EnumHomeTab;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.exceptions.HALException;
import m2m.capture.PlatformTools;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IWizardImpactDataFile;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.EnumByteUnit;
import fr.m2m.resources.IEntry;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;
import fr.pelnenia.impact.access.ImpactUtilities;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobFieldNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil.INodeFilter;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;
import fr.m2m.capture.review.platform.EPlatformType;
import fr.m2m.hal.platform.EnumPlatform;
import java.util.ArrayList;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import org.bushe.swing.event.EventBus;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.presenter.inspection.CaptureCleanUp;
import priroVio.presenter.inspection.CaptureCleanUpManager;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.TemporaryApplicationImpactDataFileEntry;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeAction;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.pelnenia.xtools.util.TaskSerializer;
import fr.m2m.capture.CaptureRelevantMessageRuntimeException;
import fr.m2m.hal.EPowerSaveMode;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALDataFileMultipleCorruptedException;
import java.io.FileFilter;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;
import javax.swing.SwingUtilities;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import priroVio.gui.panels.assistants.StepAssistantPanel;
import priroVio.gui.popups.CVMessageOKCancelPopup;
import priroVio.gui.ribbon.WorkflowRibbon;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureCallBackTransition;
import fr.pelnenia.impact.presenter.accueil.transition.reltoacq.CaptureTransitionRelToAcqManager;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumWorkflow;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.threads.EmptyRunable;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.m2m.hal.exceptions.HALFileAccessException;
import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.nio.file.Paths;
import java.util.Set;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import priroVio.gui.popups.CVMessagePopup;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFileEntry;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDataFileBrowsePopup;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.BrowseFileControllerSupport;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.capture.authentification.IAuthentificationServices;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import m2m.capture.application.IApplication;
import fr.pelnenia.impact.core.utils.io.AcquireImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.ImportException;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactTreeModel;
import fr.pelnenia.impact.gui.tools.popup.browse.DataFileBrowsePopup;
import fr.pelnenia.impact.util.FullDiskException;
import fr.privenex.capture.repository.IRepository;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Collections;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.presenter.inspection.CaptureConvertFile;
import priroVio.presenter.inspection.CaptureConvertFileManager;
import fr.pelnenia.impact.core.utils.io.ImpactDataFileCorruptSupport;
import fr.pelnenia.impact.core.utils.io.WriteTransaction;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.resources.AcquisitionInfoProperties;
import priroVio.gui.icon.IconResources;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.SimulationProperties;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.m2m.capture.versions.VersionManager;
import fr.m2m.hal.platform.INetwork;
import fr.m2m.hal.platform.Panther;
import fr.m2m.resources.CaptureFileEntry;
import priroVio.gui.comboBox.CVCbbListModel;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.platform.FiberConnection;
import fr.m2m.hal.platform.IDetectionDelegate;
import fr.m2m.hal.platform.IFiberConnection;
import fr.m2m.hal.platform.IFiberDetection;
import fr.m2m.hal.platform.IIPNetAddress;
import fr.m2m.hal.platform.IPlatformConnection;
import fr.m2m.hal.platform.InetAddressDecoder;

/*************************************************************************************
 * Presenter of the home screen. It holds the state nodes and builds the computed
 * nodes that decide which toolbar widgets are enabled or visible.
 ************************************************************************************/

public class UiAccueilPr extends ACVPresenter<UiAccueil> {
 
 /**
  * Bundle de resources
  */
 private static final IResourceBundle resourceBundle = getBundle();

 /**
  * Built on the first call to getDisplayLoginPopupTrigger and reused afterwards; install registers
  * it for activity updates and invalidates it once so the login check also runs at startup.
  */
 private AMultiInvalidationTrigger displayLoginPopupTrigger;



 /**
  * Builds the trigger once. It re-runs its check when any of its three dependencies changes and
  * puts the login popup on the frame when no user is logged in, preferences require
  * authentication, the user list manager is not showing and user management is shown.
  */
 public AMultiInvalidationTrigger getDisplayLoginPopupTrigger()
 {
  if (displayLoginPopupTrigger == null) {
   // Looked up once here and captured by the trigger, so the check keeps asking the same presenter
   // whether its view is already on screen and the login popup is not stacked on top of it.
   final UiUserListManagerPr userListManagerPr = ACVPresenter.getUiPresenter(getComponent().getUiUserManagerAccess().getUiUserListManager(), UiUserListManagerPr.class);

   displayLoginPopupTrigger = new AMultiInvalidationTrigger(this) {
    @Override
    protected void invalidated()
    {
     // The four conditions are joined with &&, so the first false one stops the test. Each Boolean
     // node value is unboxed by ! or &&, so these nodes need a non-null value when the trigger
     // fires.
     if (!getGlobalContext().getLoggedInNode().getValue()
       && getGlobalContext().getPreferencesNode().getAuthentificationNode().getValue()
       && !userListManagerPr.isPresenterShowing()
       && getApplication().getAppPropertyNodesProvider().getShowUserManagementNode().getValue()) {
     // UiAccueilPr.this is needed because this code runs inside the anonymous trigger, whose own
     // this is the trigger.
     UiAccueilPr.this.getFrameImpact().putPanel(UiAccueilPr.this.getComponent().getLoginPopup());
     }
    }
   };

   // A change in any of these three nodes invalidates the trigger and calls invalidated() again;
   // the other values it reads are read without being dependencies.
   displayLoginPopupTrigger.addDependencies(new INodeBinding[]{getApplication().getAppPropertyNodesProvider().getShowUserManagementNode()});
   displayLoginPopupTrigger.addDependencies(new INodeBinding[]{getGlobalContext().getLoggedInNode()});
   displayLoginPopupTrigger.addDependencies(new INodeBinding[]{getGlobalContext().getPreferencesNode().getAuthentificationNode()});
  }

  return displayLoginPopupTrigger;
 }


    /**
     * Looked up from the preferences view on each call; entryRoutine calls onSave on it each time
     * the home screen is entered.
     */
    public UiPrefSystemPr        getUiPrefSystemPr()
    {
        return getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class);
    }


    /**
     * Looked up from the system information view on each call; nothing is cached in this
     * presenter.
     */
    public UiInfoSystemPr getUiInfoSystemPr()
    {
        return getUiPresenter(getFrameImpact().getUiImpact().getUiInfoSystem(), UiInfoSystemPr.class);
    }


    /**
     * Cut clipboard shared by the cut handler, the paste handlers and the paste-enabled node. Its
     * value is unset until onAccueilCut stores a FilesCut, and it is set back to null after a
     * successful paste.
     */
    private static class AccueilFileCutNode extends ANode<IFilesCut> {
        final InvalidationListener listener = new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                // Resets the clipboard to a FilesCut with zero nodes, not to null; the
                // paste-enabled node then sees getCountFiles() == 0 and turns paste off. This runs
                // when multi-selection mode changes, so a cut made in one mode is dropped when the
                // mode changes.
                AccueilFileCutNode.this.setValue(new FilesCut(new AImpactTreeNode[0]));
            }
        };
        public AccueilFileCutNode(IRONode<Boolean> multiSelectionNode) {
            // The value class IFilesCut is passed so the node knows its value type.
            super(IFilesCut.class);
            // Clean up the clipboard whenever the multi-selection mode changes
            multiSelectionNode.addListener(listener);
        }
    }

    // ***************************************************************
    // * ENUM HOME TAB NODE : APPLICATION TAB / CONTROL TAB / WIZARD
    // **************************************************************
    
    /* Model */
    private INode<UiHome.EnumHomeTab>   enumHomeTabNode= null;
    /**
     * Selected preview tab (PREVIEW or REPORT). It starts null, is set by the Home_Show_Preview
     * and Home_Show_Report handlers and is pushed to the component's selectedPreviewTab property
     * in install.
     */
    private INode<UiHome.EnumPreviewTab>      previewModeNode;
    /**
     * Selected instruction card: updateIllustration sets MERGE in multi-selection, HEADER with no
     * selected file and ROW otherwise; addSynchroForIllustrationPanel binds it to
     * selectedInstructionTab.
     */
    private INode<UiHome.EnumInstructionTab>      instructionModeNode;
    /**
     * Nœud du fichier sélectionné
     */
    private AccueilFileSelectedNode accueilFileSelectedNode  = null;
    // ********************************
    // * ITEMS SELECTED ON THE TREE TAB
    // ********************************
    private AccueilItemsSelectedNode accueilItemsSelectedNode = null;
    // *****************************************
    // * MODE MULTI SELECTION
    // *****************************************
    private AccueilModeMultiSelectiondNode accueilModeMultiSelectionNode = null ;
    /**
     * Built by getAccueilFileCutNode on first use; it depends on the multi-selection node, which
     * must exist by then.
     */
    private AccueilFileCutNode      accueilFileCutNode       = null;
    /**
     * Illustration image of the selected node, read by getDisplayedImageNode and invalidated after
     * a new logo is copied in.
     */
    private INode<Image>         displayedImageNode = null;
    private INode<ILocalizedString> previewTitleNode = null;
    private INode<String>       previewContentNode = null;
    /**
     * HTML shown in the merge panel; empty content wrapped as HTML outside multi-selection.
     */
    private INode<String>       mergeContentNode = null;
    private INode<IResourcePropertyKey> mergeTitleNode = null;
    /**
     * Each widgetConstraint field below caches one computed node, created by its getter on the
     * first call; addGuiConstraints binds them to widget properties during install, and several
     * handlers call invalidate on them to force a recompute.
     */
    private INode<Boolean>       widgetConstraint_btnImport_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnExport_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnNewFolder_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnRemove_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnCut_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnPaste_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnRename_enabled_node  = null;
    /**
     * The read-only entries are built the same way but bound with createUniSynchro, from node to
     * widget.
     */
    private IRONode<Boolean>     widgetConstraint_btnMultipleSelectionWithMerge_visible_node  = null;
    private IRONode<Boolean>     widgetConstraint_btnMultipleSelection_enabled_node  = null;
    private IRONode<Boolean>     widgetConstraint_btnMultipleSelectionWithMerge_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnCancelUpload_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnCancelUpload_visible_node  = null;
    private INode<Boolean>       widgetConstraint_btnReadBegin_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnReadBegin_visible_node  = null;
    private INode<Boolean>       widgetConstraint_cBoxSelectAll_visible_node  = null;
    private INode<Boolean>       widgetConstraint_btnMerge_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnMerge_visible_node = null;
    /**
     * True on the inspection tab only, in multi-selection, with the tree's merge-selection flag on
     * and the LICF_Analyze_Stitching feature present. The merge buttons, the read-begin visibility
     * and onAccueilMerge read it.
     */
    private INode<Boolean>       actionMergeAvailableNode = null;
    private INode<Boolean>       upgradeButton_validmodeNode = null;
    /**
     * Visibility nodes for the preview area and the file action buttons; all are lazily built and
     * bound one way in addGuiConstraints.
     */
    private INode<Boolean> previewButtonPanel_visibleNode;
    private INode<Boolean> imageSettablePanel_visibleNode;
    private INode<Boolean> editLogoButton_visibleNode;
    private INode<Boolean> repairApplicationButton_visibleNode;
    private INode<Boolean> cleanUpInspectionButton_visibleNode;
    private INode<Boolean> cleanUpInspectionButton_enableNode;
    private INode<Boolean> convertFileButton_visibleNode;
    private INode<Boolean> resetAnalysisButton_enableNode;
    private INode<Boolean> resetAnalysisButton_visibleNode;


    /**
     * Info button icon, chosen from the product type and whether an upgrade is offered (see
     * getIconInfoBtnNode).
     */
    private IRONode<Icon>       iconInfoBtnNode;
    /**
     * Icon keys for the two multi-selection buttons; each switches between an On and an Off key as
     * multi-selection turns on or off.
     */
    private IRONode<IResourcePropertyKey> iconBtnMultipleSelectionNode;
    private IRONode<IResourcePropertyKey> iconBtnMultipleSelectionWithMergeNode;
    /**
     * Marker file named LicenseAccepted in the configuration folder; its presence is the record
     * that the license agreement was accepted. Set by displayLicenseAgreementPopup.
     */
    private File licenseAcceptedFile;



    /**
     * Tab to apply on the next entryRoutine. APPLICATION at construction, replaced by
     * fillHomeTabbedCardPanel or setEnumHomeTabRequested, and set to null once entryRoutine has
     * logged it. While it is non-null, getAccueilMode returns it in preference to the tab node.
     */
    private UiHome.EnumHomeTab enumHomeTabRequested = UiHome.EnumHomeTab.APPLICATION;
    /**
     * Guards fillHomeTabbedCardPanel so the tabs are filled on the first entry only.
     */
    private boolean    fillDone              = false;
    /**
     * Lazily built computed nodes for the quit label and the windows-access and switch-user
     * buttons; they are public so other views can bind them.
     */
    private IRONode<Boolean> visibleWindowAccessBtnNode;
    private IRONode<Boolean> visibleSwitchUserBtnNode;
    private IRONode<ILocalizedString> strBtnQuitNode;


    /**
     * Read-only view of the loading flag for other presenters; the read-begin enabled node also
     * reads it.
     */
    public IRONode<Boolean> getLoadingAcquisitionNode() { return loadingAcquisitionNode; }

    /**
     * An external node: only explicit setValue calls change it. It is set true when an inspection
     * or merged result starts loading and back to false by the onDone passed to runPart2Swing; the
     * read-begin button stays disabled while it is true.
     */
    private final INode<Boolean> loadingAcquisitionNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));

    /**
     * Topic to publish after a successful repair; set from the Home_Repair_Application event data
     * when that is a String, otherwise null, and read by repairInspection.
     */
    private String postRepairCommandGUI;

    /**
     * Built once by getMergeContext and reused by the merge handler and the multi-selection
     * toggles on the inspection tab.
     */
    private CaptureMergeContext mergeTreeInspectionContext;

    /**
     * Pairs {source, destination folder} whose copy met an existing target during import or
     * export. The overwrite popups walk it and then clear it; a copy-on-write list so iteration
     * does not fail if another thread adds to it meanwhile.
     */
    final List<File[]> alreadyExistingFiles = new CopyOnWriteArrayList<File[]>();

    /**
     * Message of the last ImportException of an import run, or null. Reset at the start of each
     * run and read by the end-of-task callbacks, which show the version error popup; when several
     * copies fail, only the last message is kept.
     */
    private String importErrorMessage;

    /**
     * Whether the BART server may run; built on first use by getBartServerAllowedNode.
     */
    private IRONode<Boolean> bartServerAllowedNode;

    /**
     * Snapshot holder used to tell whether a loaded application was edited; created on the first
     * getImpactState call.
     */
    private ImpactState impactState;

    /**
     * Label of the start button, built by getLblReadBeginNode.
     */
    private IRONode<ILocalizedString> lblReadBeginNode;

    /**
     * Popup offering to relaunch a recovery application; kept in a field so onRecoveryAppPopupOK
     * can remove it.
     */
    private CVMessagePopupCancel              recoveryPopup;

    /**
     * Popup offering to reopen the last opened file; created in launchLastOpenedFile.
     */
    private CVMessagePopupCancel lastOpenedFilePopup;



    /**
     * Import is enabled only on the application and inspection tabs, only while the management
     * module of that tab is enabled, and then either with nothing selected (import into the
     * library root) or with a folder of the external repository selected. Example: inspection tab,
     * module enabled, a file selected gives false; an external folder selected gives true.
     */
    private INode<Boolean> getWidgetConstraint_btnImport_enabled_node() {
        if (this.widgetConstraint_btnImport_enabled_node == null) {
            // Both module nodes are captured once and read by the computation; which one applies
            // depends on the current tab.
            final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
            final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                {
                    // Registers the node with the presenter's activity updates; the same
                    // initializer appears in the nodes below.
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Wizard tab or an unset tab disables the button before any module or
                    // selection test.
                    if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
                        return false;
                    }
                    // Boolean.TRUE.equals treats a null enabled value as disabled rather than
                    // failing on unboxing.
                    if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue())) {
                        return false;
                    }
                    if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue())) {
                        return false;
                    }
                    // isDirectory covers non-leaf nodes and empty directories;
                    // fromExternalRepository tests the file against the repository of the current
                    // tab.
                    return (getAccueilFileSelectedNode().isDirectory() && getAccueilFileSelectedNode().fromExternalRepository()) || !getAccueilFileSelectedNode().hasSelection();
                }
            };
            // These dependencies make the cached value recompute when the tab, the selection or
            // either module's enabled state changes.
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilFileSelectedNode());
            result.addDependency(applicationManagementActivationNode);
            result.addDependency(analysisManagementActivationNode);
            this.widgetConstraint_btnImport_enabled_node = result;
        }
        return this.widgetConstraint_btnImport_enabled_node;
    }


    /**
     * Plain multi-selection toggle. Same tab and module tests as import without a selection test;
     * on the inspection tab it is also disabled while multi-selection with merge is displayed.
     * Example: CONTROL, module enabled, multi-selection shown and merge on gives false; merge off
     * gives true.
     */
    private IRONode<Boolean> getWidgetConstraint_btnMultipleSelection_enabled_node() {
        if (this.widgetConstraint_btnMultipleSelection_enabled_node == null) {
          final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
            final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
            // The inspection tree's context supplies the two flags that tell plain multi-selection
            // from merge multi-selection.
            final IImpactTreeContext inspectionTreeContext = getComponent().getInspectionTree().getImpactTreeContext();
            final IRONode<Boolean> multipleSelectionEnabled = inspectionTreeContext.getDisplayMultipleSelectionNode();
            final IRONode<Boolean> mergeSelectionEnabled = inspectionTreeContext.getEnableMergeSelectionNode();

            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
                        return false;
                    }
                    if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue())) {
                        return false;
                    }
                    // && binds tighter than ||, so the test reads "module disabled, or
                    // multi-selection shown with merge on".
                    if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && (!Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()) || multipleSelectionEnabled.getValue() && mergeSelectionEnabled.getValue())) {
                        return false;
                    }
                    return true;
                }
            };
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilFileSelectedNode());
            result.addDependency(applicationManagementActivationNode);
            result.addDependency(analysisManagementActivationNode);
            // The two tree flags are dependencies, so the button updates when the other toggle
            // changes the mode.
            result.addDependencies(multipleSelectionEnabled, mergeSelectionEnabled);

            this.widgetConstraint_btnMultipleSelection_enabled_node = result;
        }
        return this.widgetConstraint_btnMultipleSelection_enabled_node;
    }

 /**
  * Merge multi-selection toggle, the mirror of the plain one: on the inspection tab it is disabled
  * while plain multi-selection (without merge) is displayed. With multi-selection off, both
  * toggles are enabled.
  */
 private IRONode<Boolean> getWidgetConstraint_btnMultipleSelectionWithMerge_enabled_node() {
   if (this.widgetConstraint_btnMultipleSelectionWithMerge_enabled_node == null) {
     final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
     final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
     final IImpactTreeContext inspectionTreeContext = getComponent().getInspectionTree().getImpactTreeContext();
     final IRONode<Boolean> multipleSelectionEnabled = inspectionTreeContext.getDisplayMultipleSelectionNode();
     final IRONode<Boolean> mergeSelectionEnabled = inspectionTreeContext.getEnableMergeSelectionNode();

     final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
       {
        addActivityUpdate(this);
       }

       @Override
       protected Boolean computePropertyValue() {
        if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
          return false;
        }
        if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue())) {
          return false;
        }
        // Here the second term reads "multi-selection shown with merge off".
        if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && (!Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()) || multipleSelectionEnabled.getValue() && !mergeSelectionEnabled.getValue())) {
          return false;
        }
        return true;
       }
     };
     result.addDependency(getEnumHomeTabNode());
     result.addDependency(getAccueilFileSelectedNode());
     result.addDependency(applicationManagementActivationNode);
     result.addDependency(analysisManagementActivationNode);
     result.addDependencies(multipleSelectionEnabled, mergeSelectionEnabled);

     this.widgetConstraint_btnMultipleSelectionWithMerge_enabled_node = result;
   }
   return this.widgetConstraint_btnMultipleSelectionWithMerge_enabled_node;
 }


    /**
     * The merge toggle is shown only when the license product type is PT_Capture_Pro and the
     * inspection tab is shown; any other product type or tab hides it.
     */
    private IRONode<Boolean> getWidgetConstraint_btnMultipleSelectionWithMerge_visible_node() {
        if (this.widgetConstraint_btnMultipleSelectionWithMerge_visible_node == null) {
         // The product type node comes from the license manager and is a dependency, so a license
         // change updates the visibility.
         final IRONode<ProductType> productTypeNode = GekkoUtil.getApplication().getLicenseManager().getProductTypeNode();
            final IRONode<UiHome.EnumHomeTab> enumHomeTabNode = getEnumHomeTabNode();
            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    return productTypeNode.getValue() == ProductType.PT_Capture_Pro && enumHomeTabNode.getValue() == UiHome.EnumHomeTab.CONTROL;
                }
            };
            result.addDependency(productTypeNode);
            result.addDependency(enumHomeTabNode);
            this.widgetConstraint_btnMultipleSelectionWithMerge_visible_node = result;
        }
        return this.widgetConstraint_btnMultipleSelectionWithMerge_visible_node;
    }

    /**
     * Export is enabled on the application and inspection tabs when the item selection holds at
     * least one node; a null selection counts as empty.
     */
    private INode<Boolean> getWidgetConstraint_btnExport_enabled_node() {
        if (this.widgetConstraint_btnExport_enabled_node == null) {
            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
                        return false;
                    }
                    return (getAccueilItemsSelectedNode().getValue() != null && getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes().length > 0);
                }
            };
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilItemsSelectedNode());
            this.widgetConstraint_btnExport_enabled_node = result;
        }
        return this.widgetConstraint_btnExport_enabled_node;
    }

    /**
     * New folder is allowed with nothing selected (it creates in the library root) or when the
     * selection is not a data file (isValid false) and lies in the external repository, on a
     * management tab whose module is enabled.
     */
    private INode<Boolean> getWidgetConstraint_btnNewFolder_enabled_node() {
        if (this.widgetConstraint_btnNewFolder_enabled_node == null) {
            final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
            final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
                        return false;
                    }
                    if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue())) {
                        return false;
                    }
                    if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue())) {
                        return false;
                    }
                    // getValue() is only dereferenced after hasSelection() is true, since || skips
                    // the right side when there is no selection.
                    return (!getAccueilFileSelectedNode().hasSelection() || (!getAccueilFileSelectedNode().getValue().isValid() && getAccueilFileSelectedNode().fromExternalRepository()));
                }
            };
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilFileSelectedNode());
            result.addDependency(applicationManagementActivationNode);
            result.addDependency(analysisManagementActivationNode);
            this.widgetConstraint_btnNewFolder_enabled_node = result;
        }
        return this.widgetConstraint_btnNewFolder_enabled_node;
    }


	/**
	 * Contract of the cut clipboard: the cut nodes and their count, whether they all have one
	 * exact class, and whether they may be pasted into a target node or a library path. FilesCut
	 * below implements it.
	 */
	private interface IFilesCut
	{
		public int getCountFiles();
		
		public boolean isAcceptable(String path);

		public boolean isAcceptable(AImpactDataFileTreeNode<?> node);

		public AImpactTreeNode[] getCutNodes();

		public boolean isSameTypeInstance(Class<?> type);
	}

	/**
	 * Remove needs a management tab with its module enabled, at least one selected node, no
	 * selected node inside the internal repository or equal to the external repository root, and
	 * CaptureOneDriveUtil.isActionAvailable passing for the selection against the list of
	 * uploading files.
	 */
	private INode<Boolean> getWidgetConstraint_btnRemove_enabled_node()
	{
		if (widgetConstraint_btnRemove_enabled_node == null)
		{
			final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
			
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.APPLICATION && UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.CONTROL)
						return false;
					
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					// UiAccueilPr.this selects the presenter's methods from inside the anonymous
					// node.
					IImpactSelectedItem selectedItems = UiAccueilPr.this.getAccueilItemsSelectedNode().getValue();
					// Evaluated before the null test on selectedItems, so isActionAvailable also
					// receives a null selection; the && below then returns false for it.
					boolean isAvailable = CaptureOneDriveUtil.isActionAvailable(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), selectedItems);

					return selectedItems != null && selectedItems.getSelectedTreeNodes().length > 0 && UiAccueilPr.this.getAccueilItemsSelectedNode().isItemsExcludedRootFromExternalRepository() && isAvailable;
				}
			};
			
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			// The upload list is a dependency so the button updates when that list changes.
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());

			widgetConstraint_btnRemove_enabled_node = result;
		}
		
		return widgetConstraint_btnRemove_enabled_node;
	}

	/**
	 * Cut follows the same rule as remove: module enabled, at least one selected node, none at the
	 * external root or in the internal repository, and the upload check passing.
	 */
	private INode<Boolean> getWidgetConstraint_btnCut_enabled_node()
	{
		if (widgetConstraint_btnCut_enabled_node == null)
		{
			final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
			
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.APPLICATION && UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.CONTROL)
						return false;
					
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					IImpactSelectedItem selectedItems = UiAccueilPr.this.getAccueilItemsSelectedNode().getValue();
					
					boolean isAvailable = CaptureOneDriveUtil.isActionAvailable(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), selectedItems);

					// Selected nodes only count here; whether they are files or folders does not
					// matter for enabling cut.
					return selectedItems != null && selectedItems.getSelectedTreeNodes().length > 0 && UiAccueilPr.this.getAccueilItemsSelectedNode().isItemsExcludedRootFromExternalRepository() && isAvailable;
				}	
			};
			
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());

			widgetConstraint_btnCut_enabled_node = result;
		}
		return widgetConstraint_btnCut_enabled_node;
	}

	/**
	 * Paste needs a non-empty clipboard, a management tab with its module enabled, clipboard nodes
	 * whose class is exactly the tree node class of the tab, and an acceptable target. A selected
	 * data file or internal-repository node refuses the paste; another selected node must not be a
	 * cut node or lie below one; with no selection, no cut name may already exist in the library
	 * path.
	 */
	private INode<Boolean> getWidgetConstraint_btnPaste_enabled_node()
	{
		if (widgetConstraint_btnPaste_enabled_node == null)
		{
			final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();

			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{	
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					IFilesCut filesCut = UiAccueilPr.this.getAccueilFileCutNode().getValue();
					
					// The clipboard is null before the first cut and after a successful paste, and
					// empty after a multi-selection change; both disable paste.
					if (filesCut == null || filesCut.getCountFiles() == 0)
						return false;
					
					EnumHomeTab accueilMode = UiAccueilPr.this.getEnumHomeTabNode().getValue();
						
					if (accueilMode == EnumHomeTab.WIZARD)
						return false;
					
					if (accueilMode == EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					if (accueilMode == EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					// Maps the tab to the exact tree node class that isSameTypeInstance compares
					// with getClass(), so a subclass instance does not match.
					Class<?> instanceExpected = null;
					
					switch (accueilMode)
					{
						case APPLICATION:
							instanceExpected = ApplicationImpactTreeNode.class ;
							break;
						case CONTROL:
							instanceExpected = InspectionImpactTreeNode.class;
							break;
						case WIZARD:
							instanceExpected = WizardImpactTreeNode.class;
							break;
						default:
							throw new RuntimeException();
					}
					
					// Rejects mixed clipboards and a cut made on another tab; for example
					// ApplicationImpactTreeNode items while the CONTROL tab is shown give false.
					if (!filesCut.isSameTypeInstance(instanceExpected))
						return false;
					
					AImpactDataFileTreeNode<?> targetNode = UiAccueilPr.this.getAccueilFileSelectedNode().getValue();
					
					if (targetNode != null)
					{
						// Pasting into a data file, or into any node of the internal repository,
						// is refused.
						if (targetNode.isValid() || UiAccueilPr.this.getAccueilFileSelectedNode().fromInternalRepository())
							return false;	
							
						// Rejects pasting a node into itself or into a folder below it; e.g.
						// cutting /A and selecting /A/B gives false.
						return filesCut.isAcceptable(targetNode);
					}
					
					// No selection means pasting into the library root; a cut item named A is
					// refused when <library path>/A already exists.
					return filesCut.isAcceptable(accueilMode.getLibraryPath());
				}
			};
			
			// Depends on the clipboard node, so the button reacts to a new cut and to the reset
			// made when multi-selection changes.
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(getAccueilFileCutNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			
			widgetConstraint_btnPaste_enabled_node = result;
		}
		return widgetConstraint_btnPaste_enabled_node;
	}

	/**
	 * Same checks as remove, but exactly one selected node is required: two selected items give
	 * false even if both pass the other tests.
	 */
	private INode<Boolean> getWidgetConstraint_btnRename_enabled_node()
	{
		if (widgetConstraint_btnRename_enabled_node == null)
		{
			final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
			
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.APPLICATION && UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.CONTROL)
						return false;
					
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					IImpactSelectedItem selectedItems = UiAccueilPr.this.getAccueilItemsSelectedNode().getValue();
					boolean isAvailable = CaptureOneDriveUtil.isActionAvailable(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), selectedItems);

					// getSelectedTreeNodes() counts the nodes of the selection; length == 1 is the
					// single-item rule for rename.
					return selectedItems != null && selectedItems.getSelectedTreeNodes().length == 1 && UiAccueilPr.this.getAccueilItemsSelectedNode().isItemsExcludedRootFromExternalRepository() && isAvailable;
				}
			};
			
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());
			
			widgetConstraint_btnRename_enabled_node = result;
		}
		return widgetConstraint_btnRename_enabled_node;
	}

	/**
	 * Converts the HAL's platform and mux into an EProductType. Returns null when there is no HAL
	 * or when the HAL throws HALException, which is logged; callers treat null as "unknown" and
	 * skip the platform test.
	 */
	private static EProductType getProductType()
	{
		EProductType product = null;
		
		try
		{
			IHAL hal = GekkoUtil.getApplication().getHAL();
			
			if (hal != null)
				product = PlatformTools.convert(hal.getPlatform(), hal.getMuxUS());
		}
		catch (HALException e)
		{
			LogSettings.printLn(e);
		}
		
		return product;
	}

	/**
	 * Start/open is enabled only when every test below passes, tried in order with the first
	 * failing one returning false: no checked items in multi-selection, a compatible platform when
	 * known, an existing and uncorrupted file, compatible versions, no upload in progress for it,
	 * a loadable selection (or a non-directory in dev mode), nothing loading, and the application
	 * edition module enabled.
	 */
	private INode<Boolean> getWidgetConstraint_btnReadBegin_enabled_node()
	{
		if (widgetConstraint_btnReadBegin_enabled_node == null)
		{
			final ApplicationEditionActivationNode applicationEditionActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode();
			
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// In multi-selection any checked item disables start; with zero checked items
					// the single-selection tests below still apply.
					if (UiAccueilPr.this.getAccueilModeMultiSelectionNode().getValue() && UiAccueilPr.this.getAccueilItemsSelectedNode().getValue() != null && UiAccueilPr.this.getAccueilItemsSelectedNode().getValue().getCountItemSelected() > 0)
						return false;
					
					AImpactDataFileTreeNode<?> nodeSelected = UiAccueilPr.this.getAccueilFileSelectedNode().getValue();
					
					// Read from the HAL on each recompute; the HAL is not a dependency of this
					// node.
					EProductType product = UiAccueilPr.getProductType();
					
					// The platform test is skipped when getProductType returned null and is
					// applied only on the application and inspection tabs, not on wizards.
					if (product != null && nodeSelected != null && nodeSelected.isIncompatiblePlatform(product) && (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.APPLICATION || UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.CONTROL))
						return false;
					
					// Null and existence tests come before the later file uses; a missing or
					// corrupted file disables the button.
					if (nodeSelected == null || nodeSelected.getFile() == null || !nodeSelected.getFile().exists() || nodeSelected.isCorrupted())
						return false;
					
					// Application and analysis version checks also apply only on the application
					// and inspection tabs.
					if ((nodeSelected.isIncompatibleVersion() || nodeSelected.isIncompatibleAnalysisVersion()) && (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.APPLICATION || UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.CONTROL))
						return false;
					
					List<String> list = CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue();

					// Compares absolute paths: a file listed as uploading cannot be opened.
					if (list != null && !list.isEmpty() && nodeSelected != null && list.contains(nodeSelected.getFile().getAbsolutePath()))
						return false;	
					
					// In dev mode any existing non-directory selection may start even if
					// canBeLoaded is false; a directory does not pass through this allowance.
					boolean devMode = ACVPresenter.getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue();

					if (devMode)
						devMode &= nodeSelected != null ? !nodeSelected.getFile().isDirectory() : false;

					// isFile() means canBeLoaded(); loadingAcquisitionNode keeps the button off
					// while a load is running, so a second load cannot be started from it.
					return nodeSelected != null && (devMode || UiAccueilPr.this.getAccueilFileSelectedNode().isFile()) && !loadingAcquisitionNode.getValue() && Boolean.TRUE.equals(applicationEditionActivationNode.getEnabledNode().getValue());
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(loadingAcquisitionNode);
			result.addDependency(applicationEditionActivationNode);
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());
			
			widgetConstraint_btnReadBegin_enabled_node = result;
		}
		return widgetConstraint_btnReadBegin_enabled_node;
	}

	/**
	 * Start/open is visible whenever the BART license mode is on. Otherwise the tab's usable
	 * license feature is needed (application, inspection or wizard), and when merge is available
	 * fewer than two items must be checked, so start and the merge button (visible from two items)
	 * do not show together.
	 */
	private INode<Boolean> getWidgetConstraint_btnReadBegin_visible_node()
	{
		if (widgetConstraint_btnReadBegin_visible_node == null)
		{
			final IRONode<Boolean> licfWizardUsableNode = getLicenseFeatureNode(LICFeature.LICF_Wizard_Usable);
			final IRONode<Boolean> licfApplicationUsableNode = getLicenseFeatureNode(LICFeature.LICF_Application_Usable);
			final IRONode<Boolean> licfInspectionUsableNode = getLicenseFeatureNode(LICFeature.LICF_Inspection_Usable);
			// The BART mode node is read inside the computation.
			final IRONode<Boolean> licfBartNode = getLicenseBartMode();
			
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// == true unboxes the Boolean value.
					if (licfBartNode.getValue() == true)
						return true;
					
					EnumHomeTab mode = UiAccueilPr.this.getEnumHomeTabNode().getValue();

					switch (mode)
					{
						case APPLICATION:
							// !x == true parses as (!x) == true, so each of these tests reads
							// "feature not usable".
							if (!licfApplicationUsableNode.getValue() == true)
								return false;
							
							break;
						case CONTROL:
							if (!licfInspectionUsableNode.getValue() == true)
								return false;
							
							break;
						case WIZARD:
							if (!licfWizardUsableNode.getValue() == true)
								return false;
							
							break;
						default:
							// An unset or unknown tab throws here rather than returning a value.
							throw new UnsupportedOperationException();
					}

					if (UiAccueilPr.this.getActionMergeAvailableNode().getValue())
					{
						IImpactSelectedItem impactSelectedItem = UiAccueilPr.this.getAccueilItemsSelectedNode().getValue();
						// Example: one checked item shows start; two checked items hide it, and
						// the merge buttons appear instead.
						return impactSelectedItem.getCountItemSelected() < 2;
					}
					
					return true;
				}
			};
			
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(licfWizardUsableNode);
			result.addDependency(licfApplicationUsableNode);
			result.addDependency(licfInspectionUsableNode);
			result.addDependency(getActionMergeAvailableNode());
			result.addDependency(getAccueilItemsSelectedNode());
			
			widgetConstraint_btnReadBegin_visible_node = result;
		}
		return widgetConstraint_btnReadBegin_visible_node;
	}

	/**
	 * The select-all check box is visible exactly while the current tab is in multi-selection
	 * mode.
	 */
	private INode<Boolean> getWidgetConstraint_cBoxSelectAll_visible_node()
	{
		if (widgetConstraint_cBoxSelectAll_visible_node == null)
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					if (UiAccueilPr.this.getAccueilModeMultiSelectionNode().getValue())
						return true;
					
					return false;
				}
			};
			
			result.addDependency(getAccueilModeMultiSelectionNode());
			
			widgetConstraint_cBoxSelectAll_visible_node = result;
		}
		return widgetConstraint_cBoxSelectAll_visible_node;
	}

	/**
	 * Merge is enabled when merge is available, more than one item is checked and
	 * ImpactTreeNodeUtil.checkAllSelectedNodeAreCompatibility passes for the selection with its
	 * second argument true.
	 */
	private INode<Boolean> getWidgetConstraint_btnMerge_enabled_node()
	{
		if (widgetConstraint_btnMerge_enabled_node == null)
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					if (!UiAccueilPr.this.getActionMergeAvailableNode().getValue())
						return false;
					
					IImpactSelectedItem selected = UiAccueilPr.this.getAccueilItemsSelectedNode().getValue();
					
					// The count test comes first, so the compatibility check is skipped for zero
					// or one checked item.
					return (selected.getCountItemSelected() > 1) && ImpactTreeNodeUtil.checkAllSelectedNodeAreCompatibility(UiAccueilPr.this.getAccueilItemsSelectedNode().getValue(), true);						
				}
			};
			
			result.addDependency(getActionMergeAvailableNode());
			result.addDependency(getAccueilItemsSelectedNode());
			
			widgetConstraint_btnMerge_enabled_node = result;
		}
		
		return widgetConstraint_btnMerge_enabled_node;
	}

	/**
	 * The merge button shows as soon as two items are checked in merge mode, even if they are
	 * incompatible; the enabled node then tells whether the merge can run.
	 */
	private INode<Boolean> getWidgetConstraint_btnMerge_visible_node() {
		//SREL:  WidgetConstraint_btnMerge_visible->AccueilItemsSelected;
		if (widgetConstraint_btnMerge_visible_node == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					IImpactSelectedItem impactSelectedItem = getAccueilItemsSelectedNode().getValue();

					return (getActionMergeAvailableNode().getValue()
							&& impactSelectedItem.getCountItemSelected() > 1);
				}
			};
			result.addDependency(getActionMergeAvailableNode());
			result.addDependency(getAccueilItemsSelectedNode());
			widgetConstraint_btnMerge_visible_node = result;
		}

		return widgetConstraint_btnMerge_visible_node;
	}

	/**
	 * Merge is available when the LICF_Analyze_Stitching feature is on, the CONTROL tab is shown,
	 * multi-selection is on and the inspection tree's merge-selection flag is set.
	 * getMergeContext, the merge buttons and the read-begin visibility read it.
	 */
	private INode<Boolean> getActionMergeAvailableNode() {
		if (actionMergeAvailableNode == null) {
			// Taken from the inspection tree, since only that tree supports merge selection.
			IRONode<Boolean> mergeSelectionEnabled = getComponent().getInspectionTree().getImpactTreeContext().getEnableMergeSelectionNode();

			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// The feature node is looked up again in each computation; the lookup below
					// registers it as a dependency.
					return getApplication().getLicenseManager().getLicenseFeatureNode()
							.getFeatureNode(LICFeature.LICF_Analyze_Stitching).getValue() && getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL
							&& getAccueilModeMultiSelectionNode().getValue()
							&& mergeSelectionEnabled.getValue();
				}
			};

			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getApplication().getLicenseManager().getLicenseFeatureNode()
					.getFeatureNode(LICFeature.LICF_Analyze_Stitching));
			result.addDependency(mergeSelectionEnabled);

			actionMergeAvailableNode = result;
		}

		return actionMergeAvailableNode;
	}

	/**
	 * Image of the selected node. getDisplayedImageEntry gives the node's illustration entry or a
	 * same-named entry in the repository folder; the image is null when nothing is selected, no
	 * entry exists or reading fails.
	 */
	private INode<Image> getDisplayedImageNode() {
		//SREL:  DisplayImage->AccueilFileSelected;
		if (displayedImageNode == null) {
			AComputeNode<Image> result = new AComputeNode<Image>(Image.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Image computePropertyValue() {
					Image image = null;

					@SuppressWarnings("unchecked")
					AImpactDataFileTreeNode<?> impactDataFileTreeNode = (AImpactDataFileTreeNode<IImpactDataFile>) getAccueilFileSelectedNode().getValue();
					IEntry imageEntry = getDisplayedImageEntry(impactDataFileTreeNode);

					// exists() is tested here because the fallback entry may point to a file that
					// is not there.
					if (imageEntry != null && imageEntry.exists()) {
						// try-with-resources closes the entry stream even when decoding fails;
						// ImageIO.read also returns null for an unsupported format.
						try (InputStream is = imageEntry.read()) {
							image = ImageIO.read(is);
						} catch (IOException e) {
							e.printStackTrace();
							LogSettings.printLn(e);
						}
					}

					return image;
				}
			};

			result.addDependency(getAccueilFileSelectedNode());
			displayedImageNode = result;
		}

		return displayedImageNode;
	}

	/**
	 * Preview title: the selected node's name, plus the size in brackets for inspections, e.g.
	 * name "weld" gives "weld [" + translated size + "]". Empty text when nothing is selected.
	 */
	private INode<ILocalizedString> getPreviewTitleNode() {
		//SREL:  PreviewTitle->AccueilFileSelected;
		if (previewTitleNode == null) {
			AComputeNode<ILocalizedString> result = new AComputeNode<ILocalizedString>(ILocalizedString.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					StringBuilder titleBuidler = new StringBuilder();
					AImpactDataFileTreeNode<?> impactDataFileTreeNode = getAccueilFileSelectedNode().getValue();

					if (impactDataFileTreeNode != null) {
						titleBuidler.append(impactDataFileTreeNode.getName());

						if (impactDataFileTreeNode instanceof InspectionImpactTreeNode) {
							InspectionImpactTreeNode inspectionImpactTreeNode = (InspectionImpactTreeNode) impactDataFileTreeNode;
							// EnumByteUnit.translateByteSize turns the raw byte count into a
							// unit-bearing value whose getValue is inserted in the brackets.
							titleBuidler.append(String.format(" [%s]"
									, EnumByteUnit.translateByteSize(inspectionImpactTreeNode.getSize()).getValue()));
						}
					}

					return new _C(titleBuidler.toString());
				}
			};

			result.addDependency(getAccueilFileSelectedNode());
			previewTitleNode = result;
		}

		return previewTitleNode;
	}

	/**
	 * Returns a constant key; the two dependencies only force the bound title to be pushed again
	 * when mode or selection changes.
	 */
	private INode<IResourcePropertyKey> getMergeTitleNode() {
		if (mergeTitleNode == null) {
			AComputeNode<IResourcePropertyKey> result = new AComputeNode<IResourcePropertyKey>(IResourcePropertyKey.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected IResourcePropertyKey computePropertyValue() {
					return LocalizedResources.Specific.Home.Inspection.LBL_MERGE_INSTRUCTIONS_TITLE;
				}
			};

			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getAccueilItemsSelectedNode());
			mergeTitleNode = result;
		}

		return mergeTitleNode;
	}

	/**
	 * HTML for the merge panel: in multi-selection it is built from the checked items and whether
	 * merge is available, otherwise empty content wrapped by AInfoTool.createHTMLContent.
	 */
	private INode<String> getMergeContentNode() {
		//SREL:  MergeContent->AccueilFileSelected;
		if (mergeContentNode == null) {
			AComputeNode<String> result = new AComputeNode<String>(String.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected String computePropertyValue() {
					String content = "";

					if (getAccueilModeMultiSelectionNode().getValue()) {
						content = ImpactModelPreviewBuilder.buildModeSelectionApplicationPreview(getAccueilItemsSelectedNode().getValue(), getActionMergeAvailableNode().getValue());
					}

					return AInfoTool.createHTMLContent(new StringBuffer(content)).toString();
				}
			};

			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(getActionMergeAvailableNode());
			mergeContentNode = result;
		}

		return mergeContentNode;
	}

	/**
	 * HTML preview of the selected item. Corrupted application or inspection files get a repair
	 * warning; valid files with a root XML entry are loaded through the facade and rendered by
	 * their type; other items get a directory preview. An exception in any of this yields the
	 * empty preview instead of leaving the node.
	 */
	private INode<String> getPreviewContentNode() {
		//SREL:  PreviewContent->AccueilFileSelected;
		if (previewContentNode == null) {
			AComputeNode<String> result = new AComputeNode<String>(String.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected String computePropertyValue() {
					String content = "";
					AImpactDataFileTreeNode<?> impactDataFileTreeNode = getAccueilFileSelectedNode().getValue();

					if (impactDataFileTreeNode != null) {

						IImpactDataFile impactDataFile 		= impactDataFileTreeNode.getImpactDataFile();
						IEntry rootXmlEntry		   			 	= impactDataFile.getRootXmlEntry();

						try {

							// Wizard files are not part of this test, so a corrupted wizard falls
							// through to the branches below.
							if (impactDataFile.isCorrupted() && (impactDataFile instanceof IApplicationImpactDataFile || impactDataFile instanceof IInspectionImpactDataFile)) {
								// The warning text depends on the kind of file: inspection and
								// application files have their own keys.
								IResourcePropertyKey key = (impactDataFile instanceof IInspectionImpactDataFile) ? LocalizedResources.Specific.Home.Preview.LBL_REPAIR_INSPECTION_WARNING : LocalizedResources.Specific.Home.Preview.LBL_REPAIR_APPLICATION_WARNING;

								content = ImpactModelPreviewBuilder.buildCorruptedApplicationPreview(resourceBundle.getString(key));
							}
							else {

								// Both the root XML entry and isValid must hold for a full
								// preview; folders and incomplete entries take the directory
								// preview.
								if (rootXmlEntry.exists() && impactDataFile.isValid()) {

									// Loads a model for preview; entryRoutine calls
									// ImpactModelFacade.clearModelsForPreview each time the screen
									// is entered.
									Impact modelImpact = getFacade().loadModelForPreview(impactDataFile);

									if (impactDataFile instanceof IWizardImpactDataFile) {
										content = ImpactModelPreviewBuilder.buildWizardPreview(modelImpact);
									}
									else if (impactDataFile instanceof IApplicationImpactDataFile) {
										content = ImpactModelPreviewBuilder.buildApplicationPreview(modelImpact, (IApplicationImpactDataFile) impactDataFile);
									}
									else if (impactDataFile instanceof IInspectionImpactDataFile) {
										content = ImpactModelPreviewBuilder.buildnspectionPreview(modelImpact, (IInspectionImpactDataFile) impactDataFile);
									}
								}
								else {
									content = ImpactModelPreviewBuilder.buildDirectoryPreview(impactDataFile);
								}
							}

						}	catch (Exception e) {
							LogSettings.printLn(e);
							e.printStackTrace();
							// On failure the stack trace is logged and printed, then the empty
							// preview is shown.
							content = ImpactModelPreviewBuilder.buildEmptyPreview();
						}
					}

					// Content is wrapped as HTML in every case, including the empty string when
					// nothing is selected.
					return AInfoTool.createHTMLContent(new StringBuffer(content)).toString();
				}
			};

			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getAccueilItemsSelectedNode());

			previewContentNode = result;
		}

		return previewContentNode;
	}

	/**
	 * Quit label: the end popup's LBL_QUIT text when the window-access node is false, otherwise
	 * BTN_QUIT.
	 */
	public IRONode<ILocalizedString> getStrBtnQuitNode() {
		//SREL:  [COMPUTE:ILocalizedString STR_BTN_QUIT]-[GPROPERTY:PLocalizable SystemWindowsAccess]=[COMPUTE:ILocalizedString STR_BTN_QUIT];
		if (strBtnQuitNode == null) {
			// The window-access node is handed to the constructor along with this presenter.
			strBtnQuitNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, getVisibleWindowAccessBtnNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					if (getVisibleWindowAccessBtnNode().getValue() == false) {
						return createLS(LocalizedResources.Specific.Home.PopupEnd.LBL_QUIT);
					}

					return createLS(LocalizedResources.Specific.Home.BTN_QUIT);
				}
			};
		}

		return strBtnQuitNode;
	}

	/**
	 * Asks the HAL's OS properties whether a windows access session exists; no dependency is
	 * added, so besides its first computation only the activity updates refresh it.
	 */
	public IRONode<Boolean> getVisibleWindowAccessBtnNode() {
		if (visibleWindowAccessBtnNode == null) {
			visibleWindowAccessBtnNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return getApplication().getHAL().getPlatformProperties().getOSProperties().hasWindowsAccessSession();
				}
			};
		}

		return visibleWindowAccessBtnNode;
	}

	/**
	 * Visible while this presenter is active and preferences require authentication; dependencies
	 * are added in the initializer.
	 */
	public IRONode<Boolean> getVisibleSwitchUserBtnNode() {
		//SREL:  [COMPUTE:Boolean VisibleSwitchUserBtn]-[GPROPERTY:Boolean GlobalContextPrefs_RequestAuthentification]=[COMPUTE:Boolean VisibleSwitchUserBtn];
  	//SREL:  [COMPUTE:Boolean VisibleSwitchUserBtn]-[GPROPERTY:Boolean Active]=[COMPUTE:Boolean VisibleSwitchUserBtn];
		if (visibleSwitchUserBtnNode == null) {
			visibleSwitchUserBtnNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(getGlobalContext().getPreferencesNode().getAuthentificationNode());
					addDependency(getActiveNode());
				}

				@Override
				protected Boolean computePropertyValue() {
					// Both nodes are unboxed, so each needs a non-null value.
					return getActiveNode().getValue() && getGlobalContext().getPreferencesNode().getAuthentificationNode().getValue();
				}
			};
		}

		return visibleSwitchUserBtnNode;
	}

	/**
	 * The preview and report selector is hidden in multi-selection and otherwise shown on the
	 * application and inspection tabs when the selection is loadable.
	 */
	private INode<Boolean> getPreviewButtonPanelVisibleNode() {
		//SREL:  PreviewButtonPanel_Visible->AccueilMode;
		//SREL:  PreviewButtonPanel_Visible->AccueilFileSelected;
		if (previewButtonPanel_visibleNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					if (getAccueilModeMultiSelectionNode().getValue()) {
						return false;
					}

					UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();

					return (accueilMode == UiHome.EnumHomeTab.APPLICATION || accueilMode == UiHome.EnumHomeTab.CONTROL) && getAccueilFileSelectedNode().isFile();
				}
			};

			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilModeMultiSelectionNode());

			previewButtonPanel_visibleNode = result;
		}
		return previewButtonPanel_visibleNode;
	}

	/**
	 * The image panel is shown outside multi-selection, on any tab.
	 */
	private INode<Boolean> getImpactImageSettablePanelVisibleNode() {
		//SREL:  ImpactImageSettablePanel_Visible->AccueilMode;
		if (imageSettablePanel_visibleNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					return !getAccueilModeMultiSelectionNode().getValue();
				}
			};

			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilModeMultiSelectionNode());

			imageSettablePanel_visibleNode = result;
		}

		return imageSettablePanel_visibleNode;
	}

	/**
	 * The edit-logo action exists outside multi-selection on the application and inspection tabs;
	 * addGuiConstraints turns this value into a Runnable or null.
	 */
	private INode<Boolean> getEditLogoButtonVisibleNode() {
		if (editLogoButton_visibleNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (getAccueilModeMultiSelectionNode().getValue()) {
						return false;
					}

					UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
					return accueilMode == UiHome.EnumHomeTab.APPLICATION || accueilMode == UiHome.EnumHomeTab.CONTROL;
				}
			};

			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			editLogoButton_visibleNode = result;
		}
		return editLogoButton_visibleNode;
	}

	/**
	 * When the clean-up button is visible it is enabled only if the upload check passes for the
	 * selected file; when hidden it reports true, which the user does not see.
	 */
	private INode<Boolean> getCleanUpInspectionButtonEnableNode() {
		//SREL:  CleanUpInspectionButton_Enable->CleanUpInspectionButton_Visible;
		//SREL:  CleanUpInspectionButton_Enable->AccueilFileSelected;
		//SREL:  GlobalRef CleanUpInspectionButton CaptureOneDrive;

		if(cleanUpInspectionButton_enableNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean visible = getCleanUpInspectionButtonVisibleNode().getValue();

					if(visible) {
						// The visible node returns false when nothing is selected, so a selection
						// exists when this branch runs.
						AImpactDataFileTreeNode<?> val = getAccueilFileSelectedNode().getValue();
						return CaptureOneDriveUtil.isActionAvailable(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), val.getFile());
					}

					return true;
				}
			};

			result.addDependency(getCleanUpInspectionButtonVisibleNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());

			cleanUpInspectionButton_enableNode = result;
		}

		return cleanUpInspectionButton_enableNode;
	}

	/**
	 * Visible only with the LICF_Service_Acquisition_Cleaning feature on the inspection tab. A
	 * non-empty folder is hidden if any non-corrupted leaf below it is old-format, otherwise shown
	 * if some leaf is neither cleaned, merged nor from a PANTHER platform. A single file is shown
	 * when it is not old-format, empty, corrupted, cleaned, merged or from PANTHER.
	 */
	private INode<Boolean> getCleanUpInspectionButtonVisibleNode() 
	{
		if ( cleanUpInspectionButton_visibleNode == null )
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>( Boolean.class )
			{
				{
					addActivityUpdate( this );
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// The cast and the null test treat a missing feature value as "cannot clean".
					Boolean canClean 	= 	( Boolean ) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode( LICFeature.LICF_Service_Acquisition_Cleaning ).getValue(); // Cleaning feature is available
					if( canClean != null && canClean)
					{
						InspectionImpactTreeNode impactDataFileTreeNode = null;
						UiHome.EnumHomeTab	accueilMode	=	getEnumHomeTabNode().getValue();
						// The selection is read only on the inspection tab, where it comes from
						// the inspection tree; on other tabs the node stays null and the button is
						// hidden.
						if(accueilMode == UiHome.EnumHomeTab.CONTROL)	// Home page mode is INSPECTION 
							impactDataFileTreeNode     = ( InspectionImpactTreeNode ) getAccueilFileSelectedNode().getValue();
						
						// A non-leaf that is not an empty directory is handled as a folder.
						if( impactDataFileTreeNode != null && !impactDataFileTreeNode.isLeaf() && !impactDataFileTreeNode.isEmptyDirectory())	// Selected node is a folder
						{
							List<InspectionImpactTreeNode> listToFill = new ArrayList<InspectionImpactTreeNode>();
							INodeFilter<InspectionImpactTreeNode> filter		=	new INodeFilter<InspectionImpactTreeNode>()
							{
								@Override
								public boolean filter( InspectionImpactTreeNode node )
								{
									boolean	filtered	=	node != null && !node.isCorrupted() && node.isLeaf() ;
									if(filtered)
									{
										return node.getImpactDataFile().isOldFormatFile();	// Old format file
									}
									return false;
								}
							}; 
							// Two passes over the folder: the first vetoes on any old-format leaf,
							// the second looks for a cleanable one. Example: leaves {old,
							// new-uncleaned} give hidden; {new-cleaned, new-uncleaned} give shown;
							// {new-cleaned} alone gives hidden.
							ImpactTreeNodeUtil.getFilterNodes( impactDataFileTreeNode, filter, listToFill );	// Search old format data files
							if (listToFill.size() > 0 )	// Folder holds an old format file: no cleaning
								return false;
							
							listToFill = new ArrayList<InspectionImpactTreeNode>();
							filter		=	new INodeFilter<InspectionImpactTreeNode>()
							{

								@Override
								public boolean filter( InspectionImpactTreeNode node )
								{
									boolean	filtered	=	node != null && !node.isCorrupted() && node.isLeaf();
									if(filtered)
									{
										// A leaf already cleaned is not offered again.
										if(node.isInspectionCleanUp())
										{
											return false;	// Not allow re-cleaning
										}
										if( node.isInspectionMerged())
											return false;
										if( node != null ) {
											// Leaves whose product type has the PANTHER platform
											// type are excluded from cleaning.
											EProductType productType	=	ImpactUtilities.getPlateformProductType( node.getImpactDataFile() );
											if( productType.getPlatformType() == EPlatformType.PANTHER ) {
												return false;
											}
										}
										return true;	// Allow cleaning
									}
									return false;
								}
							}; // search inspection data file not cleaned
							ImpactTreeNodeUtil.getFilterNodes( impactDataFileTreeNode, filter, listToFill );
							return  listToFill.size() > 0;
						}
						else if( impactDataFileTreeNode != null ) {
							// The same PANTHER exclusion applied to a single selected file.
							EProductType productType	=	ImpactUtilities.getPlateformProductType( impactDataFileTreeNode.getImpactDataFile() );
							if( productType.getPlatformType() == EPlatformType.PANTHER ) {
								return false;
							}
						}
						// Reached for a single file that is not PANTHER, or with no selection, in
						// which case the null test returns false.
						return ( impactDataFileTreeNode != null 							// Selected node is a file (Valide one)
							&& !impactDataFileTreeNode.isOldFormatFile()					// Is not an old file
							&& !impactDataFileTreeNode.isEmptyDirectory()	
							&& !impactDataFileTreeNode.isCorrupted()						// Not corrupted
							&& !impactDataFileTreeNode.isInspectionCleanUp() 				// Not already cleaned
							&& ! impactDataFileTreeNode.isInspectionMerged() );				// Not an merged inspection

					}
					// Returned when the cleaning feature is off or missing.
					return false;
				}
			};

			result.addDependency( getEnumHomeTabNode() );
			result.addDependency( getAccueilFileSelectedNode() );
			result.addDependency( GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode( LICFeature.LICF_Service_Acquisition_Cleaning ) );
			cleanUpInspectionButton_visibleNode = result;
		}
		return cleanUpInspectionButton_visibleNode;
	}

	/**
	 * Shown when the selection is an old-format file that is not corrupted, or a non-empty folder
	 * holding at least one such leaf; the tab itself is not tested.
	 */
	private INode<Boolean> getConvertFileButtonVisibleNode() 
	{
		if ( convertFileButton_visibleNode == null )
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>( Boolean.class )
			{
				{
					addActivityUpdate( this );
				}

				@Override
				protected Boolean computePropertyValue()
				{
					AImpactDataFileTreeNode<?> impactDataFileTreeNode     = ( AImpactDataFileTreeNode<?> ) getAccueilFileSelectedNode().getValue();
					if( impactDataFileTreeNode != null && !impactDataFileTreeNode.isEmptyDirectory())
					{
						if( !impactDataFileTreeNode.isLeaf() )	// Selected node is a folder
						{	
							List<AImpactDataFileTreeNode> listToFill = new ArrayList<>();
							INodeFilter<AImpactDataFileTreeNode> filter		=	new INodeFilter<AImpactDataFileTreeNode>()
							{
								@Override
								public boolean filter( AImpactDataFileTreeNode node )
								{
									// A leaf counts only when it exists in the tree as a
									// non-corrupted, non-empty leaf; its data file then decides
									// through isOldFormatFile.
									boolean	result	=	(		node != null
																&&	!node.isCorrupted()
																&&	node.isLeaf()
																&&	!node.isEmptyDirectory()
															);
									if(result)
									{
										result	=	node.getImpactDataFile().isOldFormatFile();
									}
									return result;
								}
							}; // search old format data files not corrupted
							ImpactTreeNodeUtil.getFilterNodes( impactDataFileTreeNode, filter , listToFill );
							// One old-format leaf anywhere below the folder is enough to show the
							// button.
							return listToFill.size() > 0;
						}
						else
						{
							IImpactDataFile impactDataFile	=	impactDataFileTreeNode.getImpactDataFile();
							// Corrupted files are never offered for conversion from this branch.
							if(impactDataFile != null && !impactDataFile.isCorrupted())		// Not corrupted data file
							{
								return impactDataFile.isOldFormatFile();
							}
						}
					}
					
					return false;
				}
			};

			result.addDependency( getEnumHomeTabNode());
			result.addDependency( getAccueilFileSelectedNode() );
			convertFileButton_visibleNode = result;
		}
		return convertFileButton_visibleNode;
	}

	/**
	 * Shown on the inspection tab when the item the inspection tree reports as currently selected
	 * is corrupted. It reads the tree model with the same call AccueilFileSelectedNode uses on
	 * that tab.
	 */
	private INode<Boolean> getRepairApplicationButtonVisibleNode() 
	{
		if ( repairApplicationButton_visibleNode == null )
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>( Boolean.class )
			{
				{
					addActivityUpdate( this );
				}

				@SuppressWarnings( "rawtypes" )
				@Override
				protected Boolean computePropertyValue()
				{
					AImpactDataFileTreeNode<?> impactDataFileTreeNode = null;
					UiHome.EnumHomeTab	accueilMode	=	getEnumHomeTabNode().getValue();
					if(accueilMode == UiHome.EnumHomeTab.CONTROL)	
					{
						impactDataFileTreeNode     = ( AImpactDataFileTreeNode<?> ) getComponent().getInspectionTree().getImpactTreeModel().getCurrentSelectedItem();
					}
					// isCorrupted reflects entries marked by markAsCorrupted, e.g. after a failed
					// load in LaunchSelectedAcquisitionThread.
					return impactDataFileTreeNode != null && impactDataFileTreeNode.isCorrupted() ;
				}
			};

			result.addDependency( getEnumHomeTabNode() );
			result.addDependency( getAccueilFileSelectedNode() );
			repairApplicationButton_visibleNode = result;
		}
		return repairApplicationButton_visibleNode;
	}

	/**
	 * Mirror of the clean-up enable node: when the reset button is visible it is enabled only if
	 * the upload check passes for the selected file; when hidden it reports true.
	 */
	private IRONode<Boolean> getResetAnalysisButtonEnableNode() 
	{
		if( resetAnalysisButton_enableNode == null ) 
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>( Boolean.class )
			{
				{
					addActivityUpdate( this );
				}

				@Override
				protected Boolean computePropertyValue()
				{
					final boolean visible = getResetAnalysisButtonVisibleNode().getValue();
					if( visible ) 
					{
						final AImpactDataFileTreeNode<?> val = ( AImpactDataFileTreeNode<?> ) getAccueilFileSelectedNode().getValue();
						// Visible implies a selected node, because the visible node returns false
						// with no selection.
						return CaptureOneDriveUtil.isActionAvailable( CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), val.getFile() );
					}
					return true;
				}

			};

			result.addDependency( getResetAnalysisButtonVisibleNode() );
			result.addDependency( getAccueilFileSelectedNode() ); 
			result.addDependency( CaptureOneDrive.getInstance().getOneDriveFileUploadedNode() );
			resetAnalysisButton_enableNode	=	result;
		}
		return resetAnalysisButton_enableNode;
	}

	/**
	 * Hidden on PC_NO_EMU. On the inspection tab it is shown for a leaf that is not old-format,
	 * corrupted or an empty directory and whose data file reports a last modification date.
	 */
	private IRONode<Boolean> getResetAnalysisButtonVisibleNode() 
	{
		if ( resetAnalysisButton_visibleNode == null ) 
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {
					boolean flag = false;
					
					// The platform comes from the HAL, which is not a dependency of this node.
					final EnumPlatform plateform 	= ACVPresenter.getApplication().getHAL().getPlatform();
					if( plateform == EnumPlatform.PC_NO_EMU ) {
						return false;
					}
										
					InspectionImpactTreeNode impactDataFileTreeNode = null;
					UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
					if( accueilMode == UiHome.EnumHomeTab.CONTROL ) { // Home page mode is INSPECTION 
						impactDataFileTreeNode     = ( InspectionImpactTreeNode ) getAccueilFileSelectedNode().getValue();
						if( impactDataFileTreeNode != null && !impactDataFileTreeNode.isOldFormatFile()
								&& !impactDataFileTreeNode.isCorrupted() && impactDataFileTreeNode.isLeaf()
								&& !impactDataFileTreeNode.isEmptyDirectory() ) { // Selected node is a file (Valid one)
							// A null date keeps the flag false, so the button stays hidden for
							// such files.
							flag = impactDataFileTreeNode.getImpactDataFile().getLastModificationDate() != null;
						} 	
					}
					
					return flag;
				}
			};
			result.addDependency( getEnumHomeTabNode() );
			result.addDependency( getAccueilFileSelectedNode() );
			resetAnalysisButton_visibleNode = result;
		}
		return resetAnalysisButton_visibleNode;
	}

	/**
	 * Binds each computed node to a widget property and registers the binding through addSynchro.
	 * install calls this right after super.install, before the other listeners are added.
	 */
	private void addGuiConstraints()
	{
		// The three tab buttons follow the enabled state of the wizard, application and analysis
		// activation modules.
		addSynchro( getGlobalContext().getCaptureHomeActivationNode().getWizardActivationNode().getEnabledNode().createSynchro( getComponent().getBtnWizard(), "enabled" ) );
		addSynchro( getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getEnabledNode().createSynchro( getComponent().getBtnApplications(), "enabled" ) );
		addSynchro( getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getEnabledNode().createSynchro( getComponent().getBtnControls(), "enabled" ) );

		addSynchro( getWidgetConstraint_btnImport_enabled_node().createSynchro( getComponent().getBtnImport(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnExport_enabled_node().createSynchro( getComponent().getBtnExport(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnNewFolder_enabled_node().createSynchro( getComponent().getBtnNewFolder(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnRemove_enabled_node().createSynchro( getComponent().getBtnRemove(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnCut_enabled_node().createSynchro( getComponent().getBtnCut(), "enabled" ) );		
		addSynchro( getWidgetConstraint_btnPaste_enabled_node().createSynchro( getComponent().getBtnPaste(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnRename_enabled_node().createSynchro( getComponent().getBtnRename(), "enabled" ) );
		// createUniSynchro pushes from node to widget; the read-only nodes use it.
		addSynchro( getWidgetConstraint_btnMultipleSelection_enabled_node().createUniSynchro( getComponent().getBtnMultipleSelection(), "enabled" ) ); 

		addSynchro( getWidgetConstraint_btnMultipleSelectionWithMerge_visible_node().createUniSynchro( getComponent().getBtnMultipleSelectionWithMerge(), "visible" ) ); 
		addSynchro( getWidgetConstraint_btnMultipleSelectionWithMerge_enabled_node().createUniSynchro( getComponent().getBtnMultipleSelectionWithMerge(), "enabled" ) ); 
		addSynchro( getIconBtnMultipleSelectionNode().createUniSynchro( getComponent().getBtnMultipleSelection(), "iconName" ) );
		addSynchro( getIconBtnMultipleSelectionWithMergeNode().createUniSynchro( getComponent().getBtnMultipleSelectionWithMerge(), "iconName" ) );
		
		
		addSynchro( getWidgetConstraint_btnReadBegin_enabled_node().createSynchro( getComponent().getBtnReadBegin(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnReadBegin_enabled_node().createSynchro( getComponent().getBtnReadBegin(), "todo" ));
		addSynchro( getWidgetConstraint_btnReadBegin_visible_node().createSynchro( getComponent().getBtnReadBegin(), "visible" ) );
		
		// Each tab button's visibility follows its license visibility feature; the cast reaches
		// getTabbedCardPanel on UiAccueil.
		addSynchro( getLicenseFeatureNode( LICFeature.LICF_Wizard_Visible ).createUniSynchro( ( ( UiAccueil ) getComponent() )
			.getTabbedCardPanel().getButtonForKey( UiHome.EnumHomeTab.WIZARD ), "visible" ) );
		addSynchro( getLicenseFeatureNode( LICFeature.LICF_Application_Visible ).createUniSynchro( ( ( UiAccueil ) getComponent() )
			.getTabbedCardPanel().getButtonForKey( UiHome.EnumHomeTab.APPLICATION ), "visible" ) );
		addSynchro( getLicenseFeatureNode( LICFeature.LICF_Inspection_Visible ).createUniSynchro( ( ( UiAccueil ) getComponent() )
			.getTabbedCardPanel().getButtonForKey( UiHome.EnumHomeTab.CONTROL ), "visible" ) );
		addSynchro( getWidgetConstraint_btnMerge_enabled_node().createSynchro( getComponent().getBtnMerge(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnMerge_enabled_node().createSynchro( getComponent().getBtnMerge(), "todo" ) );
		addSynchro( getWidgetConstraint_btnMerge_visible_node().createSynchro( getComponent().getBtnMerge(), "visible" ) );
		
		// User management and screenshot buttons live on the first ribbon and follow their
		// activation modules; the user button's visibility follows the show-user-management
		// setting.
		addSynchro(getGlobalContext().getCaptureHomeActivationNode().getUserManagementActivationNode().getEnabledNode().createSynchro(getFrameImpact().getUiFirstRibbon().getBtnUser(), "enabled"));
		addSynchro(getGlobalContext().getCaptureHomeActivationNode().getScreenShotActivationNode().getEnabledNode().createSynchro(getFrameImpact().getUiFirstRibbon().getBtnScreenshotManager(), "enabled"));
		addSynchro(getApplication().getAppPropertyNodesProvider().getShowUserManagementNode().createUniSynchro( getFrameImpact().getUiFirstRibbon().getBtnUser(), "visible" ));
		
		addSynchro(getWidgetConstraint_cBoxSelectAll_visible_node().createUniSynchro( getComponent().getCheckBoxMultipleSelection(), "visible" ));
		addSynchro(getPreviewButtonPanelVisibleNode().createUniSynchro( getComponent().getPreviewChoiceSelector(), "visible" ));
		addSynchro(getImpactImageSettablePanelVisibleNode().createUniSynchro( getComponent().getImpactImageSettablePanel(), "visible" ));
		// The converter turns visibility into an edit action: true gives a Runnable that publishes
		// Home_Edit_Logo, false gives null, so the panel has no edit action then.
		addSynchro(getEditLogoButtonVisibleNode().createUniSynchro( getComponent().getImpactImageSettablePanel(), "editAction", new AForwardConverter<Boolean, Runnable>() {
			@Override
			public Runnable convertForward( Boolean arg0 ) {
				Runnable editAction	=	null;
				if(arg0) {
					editAction	=	new Runnable() {
						
						@Override
						public void run() {
							EventBus.publish("Home_Edit_Logo", null); 
						}
					};
				}
				return editAction;
			}
		}));
		
		
		// Repair, clean-up, convert and reset buttons are bound one way; their visible nodes are
		// also invalidated by hand after loads, repairs and tree changes.
		addSynchro(getRepairApplicationButtonVisibleNode().createUniSynchro( getComponent().getRepairApplicationButton(), "visible" ));
		
		addSynchro(getCleanUpInspectionButtonVisibleNode().createUniSynchro( getComponent().getCleanUpInspectionButton(), "visible" ));
		addSynchro(getCleanUpInspectionButtonEnableNode().createUniSynchro(getComponent().getCleanUpInspectionButton(), "enabled" ));
		
		addSynchro(getConvertFileButtonVisibleNode().createUniSynchro( getComponent().getConvertFileButton(), "visible" ));
		
		addSynchro(getResetAnalysisButtonVisibleNode().createUniSynchro( getComponent().getResetAnalysisButton(), "visible" ));
		addSynchro(getResetAnalysisButtonEnableNode().createUniSynchro( getComponent().getResetAnalysisButton(), "enabled" ));
		// Cancel upload button
		addSynchro( getWidgetConstraint_btnCancelUpload_enabled_node().createSynchro( getComponent().getBtnCancelUpload(), "enabled" ) );
		// The cancel-upload button's visibility depends on the OneDrive license feature and
		// connection.
		addSynchro( getWidgetConstraint_btnCancelUpload_visible_node().createSynchro( getComponent().getBtnCancelUpload(), "visible" ));
		
		// Repaints the application info panel on each tab change.
		getEnumHomeTabNode().addListener( new ChangeListener<UiHome.EnumHomeTab>(){
			@Override
			public void changed(
				ObservableValue<? extends UiHome.EnumHomeTab> arg0, 
				UiHome.EnumHomeTab oldValue, 
				UiHome.EnumHomeTab newValue )
			{
				getComponent().getApplicationInfoPanel().repaint();
			}} );		}

	/**
	 * Only passes the view to the base presenter; nodes are created lazily and bound in install.
	 */
	public UiAccueilPr( UiAccueil component )
	{
		super( component );
	}

	/**
	 * After an application loads, fills the OPERATOR_NAME job field with the current user's name
	 * when authentication is on; an unknown name becomes an empty string. Returns early when the
	 * field list has no value, and leaves other fields and null field values untouched.
	 */
	private void updateOperatorName()
	{
		final JobDetailsNode jobDetailsNode =  getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode();

		if ( jobDetailsNode.getJobFieldsNode().getFieldsNode().getValue() == null )
			return;
		
		// The size node is read on each loop test; the loop does not change the list.
		for ( int i = 0 ; i < jobDetailsNode.getJobFieldsNode().getFieldsNode().getSizeNode().getValue() ; i++ )
		{
			// Each field is fetched as a JobFieldNode by index from the fields list node.
			final JobFieldNode jobFieldNode = ( JobFieldNode ) jobDetailsNode.getJobFieldsNode().getFieldsNode().getNodeAt( JobField.class, i );

			if ( jobFieldNode.getValue() != null )
			{
				if ( jobFieldNode.geFieldTypeNode().getValue() == EnumJobFieldType.OPERATOR_NAME )
				{
					// Boolean.TRUE.equals treats a missing authentication setting as off, so the
					// field keeps its value then.
					if ( Boolean.TRUE.equals( DefaultContext.getGlobalContext().getPreferencesNode().getAuthentificationNode().getValue() ) )
					{
						final String name = DefaultContext.getGlobalContext().getCurrentUserNode().getNameNode().getValue();
						jobFieldNode.getFieldValueNode().setValue( ( name != null ) ? name : "" );
					}
				}
			}
		}
	}

    /**
     * Decides whether the BART server may run. PT_Capture_Companion, _Pro and _Desktop: auto mode
     * gives false, otherwise the user's value. PT_Capture_Viewer: false. PT_Mantis_* and
     * PT_Gekko_* types: auto or on gives the licensed LICF_BartServer_Enabled value, explicitly
     * off gives false. Any other type throws.
     */
    private IRONode<Boolean> getBartServerAllowedNode() {
        if (bartServerAllowedNode == null) {
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    final ProductType productType = getApplication().getLicenseManager().getProductTypeNode().getValue();
                    switch (productType) {
                        case PT_Capture_Companion:
                        case PT_Capture_Pro:
                        case PT_Capture_Desktop:
                        	// at this time only if forced by the user to on
                        	// in the case where the licensed flag is set to auto avoid to make bart server available
                        	if (getAppProperties().isBartServerEnabled().isAutoMode()) {
								// Example: user setting in auto mode on PT_Capture_Pro gives
								// false; set to on gives true.
								return false;
							}
                            return getAppProperties().isBartServerEnabled().getValue();

                        case PT_Capture_Viewer:
                            return false;

                        case PT_Mantis_Adept:
                        case PT_Mantis_Basic:
                        case PT_Mantis_Master:
                        case PT_Gekko_32x128:
                        case PT_Gekko_64x128:
                        case PT_Gekko_64x64:
                        case PT_Gekko_64x64_RevC:
                        case PT_Mantis_RemoteOnly:
                            // follows the licensed feature unless forced by the user to off
                            if (getAppProperties().isBartServerEnabled().isAutoMode() || getAppProperties().isBartServerEnabled().getValue()) {
	                            // Example: PT_Mantis_Basic in auto mode with the feature licensed
	                            // gives true; set to off gives false whatever the license says.
	                            return getLicenseFeatureNode(LICFeature.LICF_BartServer_Enabled).getValue();
                            }
                            return false;
                        default:
                            throw new UnsupportedOperationException();
                    }
                }
            };
            // Product type and the feature are the dependencies; the user setting is read during
            // computation.
            node.addDependency(getApplication().getLicenseManager().getProductTypeNode());
            node.addDependency(getLicenseFeatureNode(LICFeature.LICF_BartServer_Enabled));
            bartServerAllowedNode = node;
        }
        return bartServerAllowedNode;
    }

    /**
     * Runs each time the home screen is entered. It unselects firmware, sets power save, runs the
     * base routine, saves system preferences, deletes temporary applications, unloads the model
     * and clears the open-file nodes, fills the tabs on the first entry, logs a requested tab,
     * opens the BART server when allowed, warns about inconsistent license features and shows the
     * first ribbon with its settings buttons.
     */
    @Override
    protected void entryRoutine() {
        getApplication().getHAL().unselectFirmware();
        getApplication().getHAL().setPowerSaveMode(EPowerSaveMode.Level_1);

        lockLicense();

        super.entryRoutine();

        // Saves system preferences each time the home screen is entered.
        getUiPrefSystemPr().onSave();

        cleanTmpApplications();

        // Drops the preview models, unloads the current model and resets both open-file nodes, so
        // no application or inspection counts as open on the home screen.
        ImpactModelFacade.clearModelsForPreview();
        getFacade().unloadModel();
        getGlobalContext().getApplicationImpactDataFileNode().setValue(null);
        getGlobalContext().getInspectionImpactDataFileNode().setValue(null);

        // fillDone makes the tab setup run on the first entry only; later entries keep the tab the
        // user left.
        if (!fillDone) {
            fillHomeTabbedCardPanel();
            fillDone = true;
        }

        // Other presenters can subscribe to Home_ClearModel to clear their own state.
        EventBus.publish("Home_ClearModel", null);

        // A pending requested tab is logged as a COMMAND line and then cleared. Without one,
        // coming back to the home screen while on the wizard tab switches to the application tab.
        if (enumHomeTabRequested != null) {
            String commandGui;
            switch (enumHomeTabRequested) {
                case APPLICATION:
                    commandGui = "Home_ApplicationsTab";
                    break;

                case CONTROL:
                    commandGui = "Home_InspectionFilesTab";
                    break;
                case WIZARD:
                    commandGui = "Home_WizardsTab";
                    break;

                default:
                    throw new RuntimeException();
            }
            String infoLog = "noinfoclass noinfo";
            Logger.getLogger(null).info("COMMAND " + commandGui + " " + infoLog + " TIME " + System.currentTimeMillis());
            // Cleared so getAccueilMode reads the tab node from now on.
            enumHomeTabRequested = null;
        } else {
            if (getAccueilMode() == UiHome.EnumHomeTab.WIZARD) {
                setAccueilMode(UiHome.EnumHomeTab.APPLICATION);
            }
        }

        // launch bart server
        if (getBartServerAllowedNode().getValue()) {
            // Opened on each entry while allowed; the listener added in install also opens it when
            // the node turns true.
            GekkoUtil.getBartServer().open();
        }
        // Show warning (non blocking) if it exists in LicenseManager
        boolean featuresConsistencyWarning = (Boolean) GekkoUtil.getApplication().getLicenseManager().getFeaturesConsistencyWarning()
                        .getValue();
        // The license manager's consistency warning is shown without blocking, with the mux
        // default message.
        if (featuresConsistencyWarning) {
            WarningMessagePopup warningDisplayMessagePopup = WarningMessagePopup.getSingleton();
            getFrameImpact().putPanel(warningDisplayMessagePopup);
            warningDisplayMessagePopup.setWarningDescription(createLS(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_WARNING_MUX_DEFAULT));
        }
        // The cursor manager of the main presenter is uninstalled while on the home screen.
        getCursorNodeManager().uninstall();

        getFrameImpact().showFirstRibbon();
        getFrameImpact().getUiFirstRibbon().showSettingButtons();
    }

    /**
     * On leaving: stops network detection in the HAL and hides the workflow ribbon and the
     * settings buttons.
     */
    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();
        stopDetectNetAvailable();
        getFrameImpact().hideWorkflowRibbon();
        getFrameImpact().getUiFirstRibbon().hideSettingButtons();

    }

    protected CursorGrObjNodeManager getCursorNodeManager() {
        return getUiImpactPr().getCursorNodeManager();
    }

    /**
     * The double cast through Object lets the generic presenter type be cast to UiImpactPr.
     */
    private final UiImpactPr getUiImpactPr() {
        return (UiImpactPr) (Object) GekkoUtil.getFrame().getUiImpact().getPresenter();
    }

    /**
     * License changes refresh the trees, which re-evaluate which items are shown.
     */
    private void onLicenseChanged() {
        refreshTreeViews();
    }

    /**
     * Refreshes only the visible trees and only while this presenter is active, then invalidates
     * the merge-enabled node, which has no license dependency of its own.
     */
    private void refreshTreeViews() {
        if (isActive()) {
            if (getComponent().getWizardTree().isVisible()) {
                getComponent().getWizardTree().getImpactTreeModel().refreshModel();
            }
            if (getComponent().getApplicationTree().isVisible()) {
                getComponent().getApplicationTree().getImpactTreeModel().refreshModel();
            }
            if (getComponent().getInspectionTree().isVisible()) {
                getComponent().getInspectionTree().getImpactTreeModel().refreshModel();
            }

            getWidgetConstraint_btnMerge_enabled_node().invalidate();
        }
    }

    /**
     * Deletes each entry directly in the external application repository whose lower-cased name
     * ends with the temporary application extension; subfolders are not searched. A deletion error
     * is printed and the loop goes on with the next entry.
     */
    private void cleanTmpApplications() {
        File rootFolder = new File(getAppProperties().getApplicationRepository().getExternalPath());
        File[] files = null;

        if (rootFolder.exists()) {
            files = rootFolder.listFiles(new FileFilter() {
                @Override
                public boolean accept(File candidate) {
                    // Lower-casing the name makes the match case-insensitive against a lower-case
                    // extension.
                    return candidate.getName().toLowerCase().endsWith(TemporaryApplicationImpactDataFileEntry.getExtension());
                }
            });
        }

        // listFiles returns null when the folder is missing or cannot be read, which the null test
        // covers.
        if (files != null) for (File file : files) {
            if (file != null && file.exists()) try {
                ImpactIOUtils.deleteDirOrFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the tab that the next entryRoutine logs and that getAccueilMode returns until then.
     */
    public void setEnumHomeTabRequested(UiHome.EnumHomeTab enumHomeTab) {
        this.enumHomeTabRequested = enumHomeTab;
    }

    /**
     * Saves preferences and screen info before switching to the system preferences page.
     */
    @EventTopicSubscriber(topic = "Home_GeneralSettings")
    public void onPrefSystem(String topic, Object data) {
        getGlobalContext().getPreferencesNode().save();
        getGlobalContext().getHardwareInfoNode().getScreenInfoNode().save();
        getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.PREFSYSTEM);
    }

    /**
     * Start button. APPLICATION sets the cursor model mode to acquisition recording and launches
     * the selected application; CONTROL sets review mode and opens the selected inspection; WIZARD
     * opens the save popup to create an application and completes the request at once.
     */
    @EventTopicSubscriber(topic = "Home_Start")
    public void onAccueilNouveauControle(String topic, Object data) {
        final UiHome.EnumHomeTab mode = getEnumHomeTabNode().getValue();
        switch (mode) {
            case APPLICATION:
                getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);

                launchSelectedApplication();
                break;

            case CONTROL:
                getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Relecture);

                launchSelectedAcquisition();
                break;
            case WIZARD:
                createNewApplicationFromWizard();
                // Only the wizard branch completes the request here; the other two branches load
                // asynchronously.
                RequestServiceProvider.getInstance().complete(topic);
                break;


            default:
                // An unset or unknown tab throws.
                throw getExceptionInvalidValue(mode);
        }
    }

    /**
     * Merge flow. If ImpactTreeNodeUtil.checkNumberCompatibilityNode(selection, 2) passes, the
     * merge save popup opens preset to the selection's common directory with overwrite off. Saving
     * builds a CaptureMergeAction, cleans up first any compatible selected inspections that lack a
     * data-frames list, then builds the merge on the service thread and loads the result.
     */
    @EventTopicSubscriber(topic = "Home_Merge")
    public void onAccueilMerge(String topic, Object data) {
        // Refuses with a RuntimeException when the merge node is false.
        if (!getActionMergeAvailableNode().getValue()) {
            throw new RuntimeException("not available");
        }

        if (ImpactTreeNodeUtil.checkNumberCompatibilityNode(getAccueilItemsSelectedNode().getValue(), 2)) {
            SaveFileFolderPopupPr pr = (SaveFileFolderPopupPr) (Object) getComponent().getSaveFileMergeFolderPopup().getPresenter();
            // The common directory of the selected items, rooted at the external inspection
            // repository path, becomes the popup's starting folder for MERGE.
            String fileRoot = ImpactTreeNodeUtil.submitCommonDirectory(getAccueilItemsSelectedNode().getValue(),
                            getAppProperties().getInspectionRepository().getExternalPath());
            getComponent().getSaveFileMergeFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.MERGE, fileRoot);
            // Overwriting an existing file is not allowed for merge output.
            pr.setAuthorizedOverwrite(false);

            final CaptureMergeContext mergeContext = getMergeContext();
            pr.setCaptureMergeContext(mergeContext);

            pr.setSaveCallBack(new ISaveCallBack() {

                @Override
                public void save(String fileName) {
                    // The chosen path becomes the merge output file.
                    final File file = new File(fileName);
                    CaptureMergeAction mergeAction = CaptureMergeAction.buildMergeAction(file, mergeContext);
                    cleanUpFirst(mergeContext, mergeAction);
                }

                // Enters processing mode before the clean-up; it is left in mergeAfter's
                // postProcess or when the merge build fails.
                private void cleanUpFirst(CaptureMergeContext captureMergeContext, final CaptureMergeAction mergeAction) {
                    getFrameImpact().enterProcessingMode();
                    List<CaptureCleanUp> listCleanUp = new ArrayList<CaptureCleanUp>();
                    final IImpactSelectedItem items = captureMergeContext.getSelectionNode().getValue();
                    for (AImpactTreeNode aImpactTreeNode : items.getSelectedTreeNodes()) {
                        if (aImpactTreeNode instanceof InspectionImpactTreeNode) {
                            InspectionImpactTreeNode impactTreeNode = (InspectionImpactTreeNode) aImpactTreeNode;
                            if (impactTreeNode.isCompatible()) {
                                // Inspections that already have their data-frames list are merged
                                // as they are; those without it are cleaned up first.
                                if (!impactTreeNode.getImpactDataFile().getDataFramesListEntry().exists()) {
                                    listCleanUp.add(new CaptureCleanUp(impactTreeNode.getImpactDataFile()));
                                }
                            }
                        }
                    }
                    if (!listCleanUp.isEmpty()) {
                        // The completion callback moves to the Swing thread, refreshes the
                        // clean-up and repair button nodes and then merges, so the merge works on
                        // cleaned files.
                        CaptureCleanUpManager.getInstance().launch(listCleanUp, null, () -> SwingUtilities.invokeLater(() -> {
                            getCleanUpInspectionButtonVisibleNode().invalidate();
                            getRepairApplicationButtonVisibleNode().invalidate();
                            mergeAfter(mergeAction);
                        }));
                    } else {
                        mergeAfter(mergeAction);
                    }
                }

                private void mergeAfter(final CaptureMergeAction mergeAction) {
                    // Runs the merge build on the SERVICE thread through TaskSerializer;
                    // postProcess receives the built node.
                    TaskSerializer<InspectionImpactTreeNode> serial = new TaskSerializer<InspectionImpactTreeNode>(ServiceThread.SERVICE);

                    TaskSerializer.BackgroundTask<InspectionImpactTreeNode> task = new TaskSerializer.BackgroundTask<InspectionImpactTreeNode>() {
                        @Override
                        public InspectionImpactTreeNode call() throws Exception {

                            try {
                                return mergeAction.build();
                            } catch (Exception e) {
                                // the popup should be removed
                                SwingUtilities.invokeLater(() -> getFrameImpact().exitProcessingMode());
                                // Processing mode is left on the Swing thread before the failure
                                // is rethrown wrapped in a checked Exception.
                                throw new Exception(e);
                            }
                        }

                        @Override
                        public void postProcess(InspectionImpactTreeNode result) {
                            getFrameImpact().exitProcessingMode();
                            // A built node is loaded as an inspection; a null result throws with a
                            // message for the user.
                            if (result != null) {
                                // Disables the start button while loading;
                                // LaunchSelectedAcquisitionThread sets it back to false when done.
                                loadingAcquisitionNode.setValue(true);
                                TaskLoadSupport.activateLoadEffect(null, new LaunchSelectedAcquisitionThread(result),
                                                UiAccueilPr.getBundle().getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_CONTROL));
                            } else {
                                throw new CaptureRelevantMessageRuntimeException("No inspection selected !");
                            }
                        }
                    };

                    serial.retry(task);
                }

            });
            getFrameImpact().putPanel(getComponent().getSaveFileMergeFolderPopup());
        }
    }

    /**
     * Creates the merge context once, tied to the merge availability node, the item selection node
     * and the inspection tree, and reuses it afterwards.
     */
    private CaptureMergeContext getMergeContext() {
        if (mergeTreeInspectionContext == null) {
            mergeTreeInspectionContext = CaptureMergeContext.buildMergeContext(getActionMergeAvailableNode(),
                            getAccueilItemsSelectedNode(), getComponent().getInspectionTree());
        }
        return mergeTreeInspectionContext;
    }

    /**
     * Requires a loadable wizard selection, then sets the save popup to WIZARD mode with the
     * wizard's file and name and shows it; the new application is created from that popup.
     */
    private void createNewApplicationFromWizard() {
        if (getAccueilFileSelectedNode().getValue() == null) {
            // No selection, or a selection that cannot be loaded, throws a
            // CaptureRelevantMessageRuntimeException naming the problem.
            throw new CaptureRelevantMessageRuntimeException("No wizard selected !");
        }
        if (!getAccueilFileSelectedNode().isFile()) {
            throw new CaptureRelevantMessageRuntimeException("Wizard { "
                            + ((AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue()).getNameWithoutDecoration()
                            + " } can't be loaded !");
        }
        getComponent().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.WIZARD);
        getComponent().getSaveFileFolderPopup().getWizardRefFileNode().setValue(((AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue()).getFile());
        getComponent().getSaveFileFolderPopup().getWizardRefNameNode().setValue(((AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue()).getName());
        getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
    }

    /**
     * Part 1 runs partly in the dispatch thread and partly in this thread.
     * Part 2 runs in the dispatch thread.
     */
    private class LaunchSelectedAcquisitionThread extends Thread {
        /**
         * Node of the inspection to load. Part 1 reads its file; part 2 marks its data file
         * corrupted when loading reports corruption.
         */
        final AImpactDataFileTreeNode<?> inspectionImpactDataFileTreeNode;
        /**
         * Released by part 1 on the Swing thread; run() waits on it so clearing history has
         * finished before part 2 is queued.
         */
        final CountDownLatch latch = new CountDownLatch(1);

        /**
         * Result of part 1, written on this thread and read by part 2 on the Swing thread after
         * latch.await.
         */
        IInspectionImpactDataFile controlImpactDataFile;
        /**
         * Corruption caught in part 1, kept so part 2 can rethrow it on the Swing thread and
         * handle it there.
         */
        RuntimeException exceptionPart1 = null;

        /**
         * The constructor runs on the calling thread: it resets the current indexes and presets
         * the gate index before the thread starts.
         */
        public LaunchSelectedAcquisitionThread(AImpactDataFileTreeNode<?> inspectionImpactDataFileTreeNode) {
            super("Loading Inspection");
            this.inspectionImpactDataFileTreeNode = inspectionImpactDataFileTreeNode;
            resetDefaultValues();
            presetDefaultValues();
        }

        /**
         * Reports WAITING as RUNNABLE, so waiting on the latch shows as running to callers of
         * getState.
         */
        @Override
        public State getState() {
            State s = super.getState();
            return s == State.WAITING ? State.RUNNABLE : s;
        }

        /**
         * Clears the model history on the Swing thread.
         */
        private void runPart1Swing() {
            getGlobalContext().getImpactNode().clearHistory();
        }

        /**
         * Loads the control through the facade off the Swing thread; only the two corruption
         * exceptions are caught and kept, others end the thread.
         */
        private void runPart1Thread() {

            try {
                controlImpactDataFile = getFacade().loadControl(inspectionImpactDataFileTreeNode.getFile());
            } catch (HALDataFileCorruptedException | HALDataFileMultipleCorruptedException e) {
                exceptionPart1 = e;
            }
        }

        /**
         * Runs on the Swing thread. On success it copies job details into the report job details,
         * publishes the inspection file, sets the review repository and shows ANALYSIS, passing
         * onDone along. On corruption it marks the entries, invalidates the preview and button
         * nodes, publishes Home_Repair_Application and calls onDone itself.
         */
        private void runPart2Swing(Runnable onDone) {
            try {
                // Synchronize exceptions from part1
                if (exceptionPart1 != null) {
                    // Rethrowing here sends the part-1 failure into the matching catch below.
                    throw exceptionPart1;
                }

                getGlobalContext().getImpactNode().getReglageNode().getReportJobDetailsNode()
                                .setValue(getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().cloneValue());
                getGlobalContext().getInspectionImpactDataFileNode().setValue(controlImpactDataFile);
                UiRelecturePr.setImpactRepository(controlImpactDataFile);
                getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.ANALYSIS, onDone);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (HALDataFileMultipleCorruptedException e) {
                // Multiple corruption marks each reported entry; single corruption marks the one
                // entry.
                for (IEntry f : e.getEntries()) {
                    inspectionImpactDataFileTreeNode.getImpactDataFile().markAsCorrupted(f);
                }
                // These nodes read isCorrupted, so they must be recomputed after the marking.
                getPreviewContentNode().invalidate();
                getRepairApplicationButtonVisibleNode().invalidate();
                getCleanUpInspectionButtonVisibleNode().invalidate();
                getPreviewButtonPanelVisibleNode().invalidate();
                getMergeContentNode().invalidate();

                EventBus.publish("Home_Repair_Application", null);
                onDone.run();
            } catch (HALDataFileCorruptedException e) {
                inspectionImpactDataFileTreeNode.getImpactDataFile().markAsCorrupted(e.getEntry());
                getPreviewContentNode().invalidate();
                getRepairApplicationButtonVisibleNode().invalidate();
                getCleanUpInspectionButtonVisibleNode().invalidate();
                getPreviewButtonPanelVisibleNode().invalidate();
                getMergeContentNode().invalidate();

                EventBus.publish("Home_Repair_Application", null);
                onDone.run();
            }
        }

        @Override
        public void run() {
            // super.run() does nothing because the thread was built with a name only and no
            // Runnable.
            super.run();
            // Part 1: history clearing is queued on the Swing thread while the load runs on this
            // thread; the latch joins the two before part 2.
            SwingUtilities.invokeLater(() -> {
                runPart1Swing();
                latch.countDown();
            });
            runPart1Thread();
            try {
                // An interrupt is ignored and part 2 is queued without further waiting.
                latch.await();
            } catch (InterruptedException e) {
                // Do nothing
            }
            // onDone clears the loading flag once part 2 is finished.
            SwingUtilities.invokeLater(() -> runPart2Swing(() -> loadingAcquisitionNode.setValue(false)));
        }
    }

  /**
   * Checks the selection (present and loadable, or any selection in dev mode). When the
   * inspection's analysis comes from an incompatible version, a popup asks to restart analysis: OK
   * deletes the analysis files and loads; otherwise it loads directly.
   */
  private void launchSelectedAcquisition() {
    if (getAccueilFileSelectedNode().getValue() == null) {
      throw new CaptureRelevantMessageRuntimeException("No inspection selected !");
    }

    if ((getAccueilFileSelectedNode().isFile() == false) && !getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
      throw new CaptureRelevantMessageRuntimeException("Acquisition { " + ((AImpactDataFileTreeNode) getAccueilFileSelectedNode().getValue()).getNameWithoutDecoration() + " } can't be loaded !");
    }

    // Cast from the selection; this path runs from the inspection tab and the last-file popup.
    IInspectionImpactDataFile inspectionImpactDataFile = (IInspectionImpactDataFile) ((AImpactDataFileTreeNode) getAccueilFileSelectedNode().getValue()).getImpactDataFile();

    if (inspectionImpactDataFile.isIncompatibleAnalysisVersion()) {
      String currentSoftwareVersion = CaptureReviewInformation.get().getCaptureSoftwareVersion();
      String analysisLastModificationSoftwareVersion = inspectionImpactDataFile.getLastModificationSoftwareVersion();

      CVMessageOKCancelPopup confirmRestartAnalysisPopup = getComponent().getConfirmRestartAnalysisPopup(currentSoftwareVersion, analysisLastModificationSoftwareVersion, () -> {
        ((InspectionImpactDataFile) ((AImpactDataFileTreeNode) getAccueilFileSelectedNode().getValue()).getImpactDataFile()).deleteAnalysisFiles();
        loadSelectedInspection();
      });

      getFrameImpact().putPanel(confirmRestartAnalysisPopup);

      // The request is completed as soon as the popup is shown, not when the user answers.
      RequestServiceProvider.getInstance().complete();
    }
    else {
      loadSelectedInspection();
    }
  }

  /**
   * Sets the loading flag and runs a WaitingTask that starts LaunchSelectedAcquisitionThread under
   * TaskLoadSupport's load effect. The selection is read again when the runnable runs, and the
   * flag node is handed to the WaitingTask.
   */
  private void loadSelectedInspection() {
    loadingAcquisitionNode.setValue(true);
    getFrameImpact().getUiAnalysis().setDefaultPanelCodeEnabled(true);
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        TaskLoadSupport.activateLoadEffect(null, new LaunchSelectedAcquisitionThread((AImpactDataFileTreeNode) getAccueilFileSelectedNode().getValue()), resourceBundle.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_CONTROL));
      }
    };

    WaitingTask waitingTask = new WaitingTask(new MessageWaitingPopup(), createLS(LocalizedResources.General.TaskLoadThread.LBL_LOADING_CONTROL), loadingAcquisitionNode, runnable, EmptyRunable.INSTANCE);

    waitingTask.runTask();
  }

  /**
   * Wraps the selection in ApplicationImpactDataFile for a directory or
   * ApplicationImpactDataFileEntry for a file, then launches it with the defaults.
   */
  private void launchSelectedApplication() {
    if (getAccueilFileSelectedNode().getValue() == null) {
      throw new CaptureRelevantMessageRuntimeException("No application selected !");
    }

    if ((getAccueilFileSelectedNode().isFile() == false) && !getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
      throw new CaptureRelevantMessageRuntimeException("Application { " + ((AImpactDataFileTreeNode) getAccueilFileSelectedNode().getValue()).getNameWithoutDecoration() + " } can't be loaded !");
    }

    File fileSelected = ((AImpactDataFileTreeNode) getAccueilFileSelectedNode().getValue()).getFile();

    IApplicationImpactDataFile application;
    if (fileSelected.isDirectory()) {
      application = new ApplicationImpactDataFile(fileSelected);
    }
    else {
      application = new ApplicationImpactDataFileEntry(fileSelected);
    }

    launchApplication(application);
  }

  /**
   * Overload chain: menu null, filename null, wizard false and the default transition.
   */
  public void launchApplication(IApplicationImpactDataFile application) {
    launchApplication(application, null);
  }

  public void launchApplication(IApplicationImpactDataFile application, EnumNavigationMenu menu) {
    launchApplication(application, menu, null, false);
  }

  /**
   * Wizard variant: wizard true and a file name remembered for the save popup.
   */
  public void launchAppFromWizard(IApplicationImpactDataFile application, EnumNavigationMenu menu, String filename) {
    launchApplication(application, menu, filename, true);
  }

  public void launchApplication(IApplicationImpactDataFile application, EnumNavigationMenu menu, String filename, boolean wizard) {
    launchApplication(application, menu, filename, wizard, ICaptureCallBackTransition.DEFAULT_TRANSITION);
  }

  /**
   * Chooses the workflow step to open. With no menu and the STANDARD workflow it is EQUIPMENT.
   * Otherwise, from the requested step (INSPECTION when null), it returns the highest step at or
   * below it whose preceding stage is VALIDE and validated. Example: INSPECTION requested, reglage
   * not validated, calibration validated gives CONFIGURATION.
   */
  private final EnumNavigationMenu determineMenu(final EnumNavigationMenu menu) {
    if (menu == null && getFacade().getPreferencesNode().getEnumWorkflowNode().getValue() == EnumWorkflow.STANDARD) {
      return EnumNavigationMenu.EQUIPMENT;
    }

    EnumNavigationMenu m = menu;
    if (m == null) {
      m = EnumNavigationMenu.INSPECTION;
    }

    // The ordinal comparisons need the enum to list SETTINGS, CONFIGURATION and INSPECTION in
    // rising order, so the tests form a ladder from the requested step downwards.
    if (m.ordinal() >= EnumNavigationMenu.INSPECTION.ordinal() && getFacade().getImpactNode().getReglageNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE && getFacade().getImpactNode().getReglageNode().getEtatNode().getValidatorNode().getValue()) {
      return EnumNavigationMenu.INSPECTION;
    }

    if (m.ordinal() >= EnumNavigationMenu.CONFIGURATION.ordinal() && getFacade().getImpactNode().getCalibrationNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE && getFacade().getImpactNode().getCalibrationNode().getEtatNode().getValidatorNode().getValue()) {
      return EnumNavigationMenu.CONFIGURATION;
    }

    if (m.ordinal() >= EnumNavigationMenu.SETTINGS.ordinal() && getFacade().getImpactNode().getPrepVerifNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE && getFacade().getImpactNode().getPrepVerifNode().getEtatNode().getValidatorNode().getValue()) {
      return EnumNavigationMenu.SETTINGS;
    }

    // EQUIPMENT is the fallback when no stage qualifies.
    return EnumNavigationMenu.EQUIPMENT;
  }

  /**
   * Sets the application file node, then in a WaitingTask starts a "Loading Application" thread.
   * That thread queues the load on the Swing thread and polls processNode every 100 ms until it is
   * 1 (done) or -1 (failed). When the load effect ends, the Swing thread picks the step with
   * determineMenu, shows it, selects its ribbon button and snapshots the state.
   */
  public void launchApplication(final IApplicationImpactDataFile application, final EnumNavigationMenu menu_, final String filename, final boolean wizard, final ICaptureCallBackTransition transition) {
    LogSettings.printLn("set ApplicationImpactDataFile to " + application.getNameWithoutDecoration());

    getGlobalContext().getApplicationImpactDataFileNode().setValue(application);

    // Load state: 0 while loading, 1 when loaded, -1 when failed. The poll loop and the completion
    // callback both read it.
    final INode<Integer> processNode = NodeFactory.getInstance().createExternalNode(0);

    // Flag given to the WaitingTask: true while the waiting popup stays, set false by r once the
    // step is shown.
    final INode<Boolean> node = NodeFactory.getInstance().createExternalNode(true);

    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        Thread loadNewControl = new Thread("Loading Application") {
          @Override
          public void run() {
            final ICaptureCallBackTransition transitionCopy = transition;
            final IApplicationImpactDataFile applicationFile = application;
            final boolean wizardMode = wizard;
            final String fileName = filename;
            final INode processNodeCopy = processNode;

            // The whole load runs on the Swing thread; the background thread only waits on
            // processNode, about 12 polls for a 1.2 s load.
            SwingUtilities.invokeLater(() -> {
              try {
                // Order matters: indexes reset, transition prepared, model loaded, transition
                // terminated, then the gate index preset from the newly loaded burst and the
                // operator name filled.
                resetDefaultValues();

                transitionCopy.prepareTransition();

                // The application is loaded from its root folder; wizardMode tells the facade it
                // comes from a wizard.
                getFacade().loadApplication(applicationFile.getRootFolder(), wizardMode);

                transitionCopy.terminateTransition();

                presetDefaultValues();
                updateOperatorName();

                // A newly loaded application starts with its acquisition stage not validated.
                getFacade().getImpactNode().getAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.NONVALIDE);

                // Temporary applications keep the file name already in the job recording.
                if (!(applicationFile instanceof TemporaryApplicationImpactDataFileEntry)) {
                  getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getApplicationFileNameNode().setValue(applicationFile.getNameWithoutDecoration());
                }

                // Applications loaded by the review-to-acquisition transition leave the save
                // popup's remembered folder and name as they were.
                if ((applicationFile != null) && !(transitionCopy instanceof CaptureTransitionRelToAcqManager)) {
                  // remember the folder and file name of the loaded application for the save popup
                  getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION, applicationFile.getRootFolder().getParentFile().getAbsolutePath());
                  getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION, fileName);
                }
                processNodeCopy.setValue(1);
              }
              catch (Throwable t) {
                // -1 ends the polling loop; the throwable is rethrown wrapped on the Swing thread.
                processNodeCopy.setValue(-1);
                throw new RuntimeException(t);
              }
            });

            // wait for the loading on the event dispatch thread to finish
            while (processNode.getValue() == 0) {
              try {
                Thread.sleep(100);
              }
              catch (InterruptedException e) {
                e.printStackTrace();
              }
            }

            // History is cleared only after a successful load.
            if (processNode.getValue() >= 0) {
              getGlobalContext().getImpactNode().clearHistory();
            }
          }
        };

        TaskLoadSupport.activateLoadEffect(null, loadNewControl, resourceBundle.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_APPLICATION), () -> {
          SwingUtilities.invokeLater(() -> {
            final EnumNavigationMenu newMenu = determineMenu(menu_);

            // Nothing is shown when the load failed.
            if (processNode.getValue() >= 0) {
              // A non-default transition shows the chosen step at once; the switch below then
              // selects its button.
              if (transition.isDefaultTransition() == false) {
                getFrameImpact().getUiImpact().showProcess(newMenu);
              }
              
              // The workflow ribbon shows the main steps before the step is chosen.
              getFrameImpact().getUiImpact().getWorkflowRibbon().show(WorkflowRibbon.StepNavigation.MAIN_STEPS);

              final Runnable r = () -> {
                node.setValue(false);
              };

              // a step whose validator is not set falls through to the previous step
              switch (newMenu) {
                // Cases fall through when a step's validator is false, so the next lower step is
                // tried. With the default transition INSPECTION publishes the Inspection topic and
                // runs r directly.
                case INSPECTION:
                  if (getFacade().getImpactNode().getReglageNode().getEtatNode().getValidatorNode().getValue()) {
                    if (transition.isDefaultTransition()) {
                      EventBus.publish("Inspection", null);
                      r.run();
                    }
                    else {
                      getFrameImpact().getWorkflowRibbon().getWorkflowButtonGroup().setSelectedItem(StepAssistantPanel.EnumStep.INSPECTION);
                      getFrameImpact().getUiImpact().getBtnAcquisition().setSelected(true);
                      getGlobalContext().getImpactNode().getAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.NONVALIDE);
                      getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.INSPECTION, r);
                    }
                    break;
                  }
                case CONFIGURATION:
                  if (getFacade().getImpactNode().getCalibrationNode().getEtatNode().getValidatorNode().getValue()) {
                    getFrameImpact().getWorkflowRibbon().getWorkflowButtonGroup().setSelectedItem(StepAssistantPanel.EnumStep.CONFIGURATION);
                    getFrameImpact().getUiImpact().showProcess(newMenu, r);
                    getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
                    break;
                  }
                case SETTINGS:
                  if (getFacade().getImpactNode().getPrepVerifNode().getEtatNode().getValidatorNode().getValue()) {
                    getFrameImpact().getWorkflowRibbon().getWorkflowButtonGroup().setSelectedItem(StepAssistantPanel.EnumStep.SETTINGS);
                    getFrameImpact().getUiImpact().showProcess(newMenu, r);
                    getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
                    break;
                  }
                case EQUIPMENT:
                  getFrameImpact().getWorkflowRibbon().getWorkflowButtonGroup().setSelectedItem(StepAssistantPanel.EnumStep.EQUIPMENT);
                  getFrameImpact().getUiImpact().showProcess(newMenu, r);
                  getFrameImpact().getUiImpact().getBtnPrepVerif().setSelected(true);
                  break;
                default:
                  throw new UnsupportedOperationException("Invalid mode");
              }
              // The snapshot is taken after the step is shown, so later edits are compared with
              // the loaded state.
              getImpactState().cloneState();
            }
          });
        });
      }
    };

    WaitingTask waitingTask = new WaitingTask(new MessageWaitingPopup(), createLS(LocalizedResources.General.TaskLoadThread.LBL_LOADING_APPLICATION), node, runnable, EmptyRunable.INSTANCE);

    waitingTask.runTask();
  }

  /**
   * Created on first use and kept for the presenter's lifetime; isStateDifferent returns false
   * until cloneState has run.
   */
  public ImpactState getImpactState() {
    if (impactState == null) {
      impactState = new ImpactState();
    }

    return impactState;
  }

  /**
   * Resets the transducer and burst indexes to 0 and clears the acquisition information before
   * each load.
   */
  private void resetDefaultValues() {
    /*- reset the current indexes and the acquisition information -*/
    getGlobalContext().getCurrentTransducerIndexProperty().setValue(0);
    getGlobalContext().getCurrentRafaleIndexProperty().setValue(0);
    getGlobalContext().getAcquisitionInformationNode().setValue(null);
  }

  /**
   * ATFM scan bursts default to the specimen gate, other bursts to the numerization gate; a null
   * current burst also gets the numerization gate.
   */
  private void presetDefaultValues() {
    /* default gate index, depending on the scan type of the current burst */
    if ((getCurrentRafaleNode().getValue() != null) && ImpactTools.isBalayageATFM(getCurrentRafaleNode().getValue())) {
      getGlobalContext().getCurrentPorteIndexProperty().setValue(ModelConstants.ATFM_SPECIMEN_GATE_ID);
    }
    else {
      getGlobalContext().getCurrentPorteIndexProperty().setValue(ModelConstants.NUMERIZATION_GATE_ID);
    }
  }

  @EventTopicSubscriber(topic = "Home_ApplicationsTab")
  public void onAccueilApplication(String topic, Object data) {
    setAccueilMode(UiHome.EnumHomeTab.APPLICATION);
  }

  /**
   * Forwards the shortcut string carried by the event to the application.
   */
  @EventTopicSubscriber(topic = "KeyboardShortcut")
  public void diffuseMessage(String topic, Object data) {
    getApplication().diffuseMessage((String) data);
  }

  @EventTopicSubscriber(topic = "Home_WizardsTab")
  public void onAccueilWizard(String topic, Object data) {
    setAccueilMode(UiHome.EnumHomeTab.WIZARD);
  }

  @EventTopicSubscriber(topic = "Home_InspectionFilesTab")
  public void onAccueilControl(String topic, Object data) {
    setAccueilMode(UiHome.EnumHomeTab.CONTROL);
  }

  /**
   * Sets the tab node and the tabbed panel, hides the tool buttons on the wizard tab and clears
   * the new tab's tree selection.
   */
  public void setAccueilMode(UiHome.EnumHomeTab mode) {
    getEnumHomeTabNode().setValue(mode);
    getComponent().getTabbedCardPanel().setSelectedItem(mode);
    getComponent().getToolButtonsPanel().setVisible(mode != UiHome.EnumHomeTab.WIZARD);
    clearSelection();
  }

  /**
   * Picks APPLICATION when its visibility feature is on, else CONTROL, and stores it as both the
   * tab node value and the requested tab. The card panel is set to CONTROL first; the tab node,
   * bound to the panel's selectedItem in install, then carries the chosen tab.
   */
  private void fillHomeTabbedCardPanel() {
    UiHome.EnumHomeTab selectTab = null;
    if ((Boolean) getLicenseFeatureNode(LICFeature.LICF_Application_Visible).getValue()) {
      selectTab = UiHome.EnumHomeTab.APPLICATION;
    }
    else {
      selectTab = UiHome.EnumHomeTab.CONTROL;
    }
    // The fixed CONTROL selection is set before the node value is written.
    getComponent().getTabbedCardPanel().setSelectedItem(UiHome.EnumHomeTab.CONTROL);
    getEnumHomeTabNode().setValue(selectTab);
    setEnumHomeTabRequested(selectTab);
  }

  private void lockLicense() {
  }

   /**
    * Sets up the home screen: GUI bindings, a disk space warning, topic-to-button actions, tree
    * roots and file watching, tree and preference listeners, the login trigger, license and
    * OneDrive listeners, startup popups (recovery or last file, license agreement, license
    * failure) and the touch screen check. addGuiConstraints runs right after super.install, and
    * the trees get their roots before the selection listeners are added.
    */
   @Override
   public void install() {
      super.install();

      this.addGuiConstraints();

      // Free space is checked on the external inspection repository path.
      File externalRepositoryFile = Paths.get(GekkoUtil.getApplication().getAppProperties().getInspectionRepository().getExternalPath()).toFile();
      // A lack of space shows the full-disk warning without blocking the rest of the setup.
      if (!hasEnoughDisk(externalRepositoryFile)) {
         GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
      }

      // **************************
      // Actions bound to buttons

      this.addAction("Home_ApplicationsTab", this.getComponent().getBtnApplications());
      // Each addAction call maps a topic to a widget; pressing it publishes the topic that the
      // matching @EventTopicSubscriber method handles.
      this.addAction("Home_WizardsTab", this.getComponent().getBtnWizard());
      this.addAction("Home_InspectionFilesTab", this.getComponent().getBtnControls());
      this.addAction("Home_Start", this.getComponent().getBtnReadBegin());
      this.addAction("Home_Quit", this.getComponent().getBtnQuit());
      this.addAction("Home_Merge", this.getComponent().getBtnMerge());
      this.addAction("Home_GeneralSettings", this.getFrameImpact().getUiFirstRibbon().getSettingsButton());
      this.addAction("Home_UserManagerAccess", this.getFrameImpact().getUiFirstRibbon().getBtnUser());
      this.addAction("Home_LogOffPopup_Validate", this.getComponent().getLogOffPopup().getBtnOk());
      this.addAction("Home_LogOffPopup_Cancel", this.getComponent().getLogOffPopup().getBtnCancel());
      this.addAction("Home_ScreenshotManagerPopup", this.getFrameImpact().getUiFirstRibbon().getBtnScreenshotManager());
      this.addAction("Home_SystemInformationPopup", this.getFrameImpact().getUiFirstRibbon().getInfoButton());
      this.addAction("Home_ManageScreenshotPopup_OK", this.getFrameImpact().getUiFirstRibbon().getManageScreenshotPopup().getBtnOk());
      this.addAction("Home_LicenseAgreementPopup_Agree", this.getComponent().getLicenseAgreementPopup().getBtnOk());
      this.addAction("Home_LicenseAgreementPopup_NOTAgree", this.getComponent().getLicenseAgreementPopup().getBtnCancel());

      // * Import file actions
      this.addAction("Home_Import", this.getComponent().getBtnImport());
      this.addAction("Home_ImportApplicationPopup_Cancel", this.getComponent().getImportApplicationPopup().getBtnCancel());
      this.addAction("Home_ImportApplicationPopup_Validate", this.getComponent().getImportApplicationPopup().getBtnOk());
      this.addAction("Home_ImportInspectionPopup_Cancel", this.getComponent().getImportInspectionPopup().getBtnCancel());
      this.addAction("Home_ImportInspectionPopup_Validate", this.getComponent().getImportInspectionPopup().getBtnOk());
      this.addAction("Home_ImportOverwritePopup_Validate", this.getComponent().getImportOverridePopup().getBtnOk());
      this.addAction("Home_ImportOverwritePopup_Cancel", this.getComponent().getImportOverridePopup().getBtnCancel());

      // * Export file actions
      this.addAction("Home_Export", this.getComponent().getBtnExport());
      this.addAction("Home_ExportApplicationPopup_Cancel", this.getComponent().getExportApplicationPopup().getBtnCancel());
      this.addAction("Home_ExportApplicationPopup_Validate", this.getComponent().getExportApplicationPopup().getBtnOk());
      this.addAction("Home_ExportInspectionPopup_Cancel", this.getComponent().getExportInspectionPopup().getBtnCancel());
      this.addAction("Home_ExportInspectionPopup_Validate", this.getComponent().getExportInspectionPopup().getBtnOk());
      this.addAction("Home_ExportOverwritePopup_Validate", this.getComponent().getExportOverridePopup().getBtnOk());
      this.addAction("Home_ExportOverwritePopup_Cancel", this.getComponent().getExportOverridePopup().getBtnCancel());

      // * Manage file actions
      this.addAction("Home_NewFolder", this.getComponent().getBtnNewFolder());
      this.addAction("Home_NewFolderPopup_Validate", this.getComponent().getNewFolderPopup().getBtnOk());
      this.addAction("Home_NewFolderPopup_Cancel", this.getComponent().getNewFolderPopup().getBtnCancel());

      this.addAction("Home_Remove", this.getComponent().getBtnRemove());
      this.addAction("Home_RemovePopup_Cancel", this.getComponent().getDeletePopup().getBtnCancel());
      this.addAction("Home_RemovePopup_Validate", this.getComponent().getDeletePopup().getBtnOk());

      this.addAction("Home_Rename", this.getComponent().getBtnRename());
      this.addAction("Home_RenamePopup_Cancel", this.getComponent().getRenameFilePopup().getBtnCancel());
      this.addAction("Home_RenamePopup_Validate", this.getComponent().getRenameFilePopup().getBtnOk());

      this.addAction("Home_Cut", this.getComponent().getBtnCut());
      this.addAction("Home_Paste", this.getComponent().getBtnPaste());
      this.addAction("Home_Paste_OverwritePopup_Validate", this.getComponent().getOverwritePopup().getBtnOk());
      this.addAction("Home_Convert_OverwritePopup_Validate", this.getComponent().getConvertOverwritePopup().getBtnOk());

      // * MultipleSelection bar actions
      this.addAction("Home_MultipleSelections", this.getComponent().getBtnMultipleSelection());
      this.addAction("Home_MultipleSelections_WithMerge", this.getComponent().getBtnMultipleSelectionWithMerge());
      this.addAction("Home_SelectAll", this.getComponent().getCheckBoxMultipleSelection());

      // * Quit actions
      this.addAction("Home_Quit_Shutdown", this.getComponent().getUiEndPopup().getBtnOk());
      this.addAction("Home_Quit_Cancel", this.getComponent().getUiEndPopup().getBtnCancel());

      // * one drive end actions
      this.addAction("OneDrivePopupEndValider", this.getComponent().getOneDriveEndPopup().getBtnOk());
      this.addAction("OneDrivePopupEndAnnuler", this.getComponent().getOneDriveEndPopup().getBtnCancel());
      this.addAction("OneDrivePopupOldFormatValider", this.getComponent().getOneDriveOldFormatPopup().getBtnOk());

      // * Preview & report
      this.addAction("Home_Show_Preview", this.getComponent().getPreviewButton());
      this.addAction("Home_Show_Report", this.getComponent().getReportButton());
      this.addAction("Home_Repair_Application", this.getComponent().getRepairApplicationButton());
      this.addAction("Home_Repair_Application_Validate", this.getComponent().getConfirmRepairApplicationPopup().getBtnOk());
      this.addAction("Home_Repair_Application_Cancel", this.getComponent().getConfirmRepairApplicationPopup().getBtnCancel());
      this.addAction("Home_Cleanup_Inspection", this.getComponent().getCleanUpInspectionButton());
      this.addAction("Home_Cleanup_Inspection_Valid", this.getComponent().getConfirmCleanUpInspectionPopup().getBtnOk());
      this.addAction("Home_Cleanup_Inspection_Cancel", this.getComponent().getConfirmCleanUpInspectionPopup().getBtnCancel());
      this.addAction("Home_Convert_File", this.getComponent().getConvertFileButton());
      this.addAction("Home_Convert_File_Valid", this.getComponent().getConfirmConvertFilePopup().getBtnOk());
      this.addAction("Home_Convert_File_Cancel", this.getComponent().getConfirmConvertFilePopup().getBtnCancel());
      this.addAction("Home_Reset_Analysis", this.getComponent().getResetAnalysisButton());
      this.addAction("Home_Reset_Analysis_Valid", this.getComponent().getConfirmResetAnalysisPopup().getBtnOk());
      this.addAction("Home_Reset_Analysis_Cancel", this.getComponent().getConfirmResetAnalysisPopup().getBtnCancel());

      this.addAction("Home_CancelUpload", this.getComponent().getBtnCancelUpload());

      this.addAction("Home_PlatformChoice_Validate", this.getComponent().getPlatformSelectionValidMuxSimuPopup().getBtnOk());

      // **************************

      this.getComponent().getApplicationTree().getImpactTreeModel().setRoot(new ApplicationImpactTreeNode(getAppProperties()
            .getApplicationRepository().createRepositoryRootFile()));
      this.getComponent().getApplicationTree().setMainHolder(this.getComponent());
      this.getComponent().getInspectionTree().getImpactTreeModel().setRoot(new InspectionImpactTreeNode(getAppProperties()
            .getInspectionRepository().createRepositoryRootFile()));
      this.getComponent().getInspectionTree().setMainHolder(this.getComponent());
      this.getComponent().getWizardTree().getImpactTreeModel().setRoot(new WizardImpactTreeNode(getAppProperties()
            .getWizardRepository().createRepositoryRootFile()));
      this.getComponent().getWizardTree().setMainHolder(this.getComponent());
      // Only the application and inspection trees watch the disk for changes.
      this.getComponent().getApplicationTree().getImpactTreeModel().startWatch();
      this.getComponent().getInspectionTree().getImpactTreeModel().startWatch();

      // ****************************************************************************************************
      // Invalidate preview nodes when the previewed item changes
      TreeModelListener treeModelListener = new TreeModelListener() {

         // Insertions, removals and structure changes are ignored; only treeNodesChanged acts.
         @SuppressWarnings("unchecked")
         @Override
         public void treeNodesRemoved(TreeModelEvent e) {
         }

         @SuppressWarnings("unchecked")
         @Override
         public void treeNodesInserted(TreeModelEvent e) {
         }

         @SuppressWarnings("unchecked")
         @Override
         public void treeNodesChanged(TreeModelEvent e) {
            // Identity comparison: only a change event whose children include the currently
            // selected node invalidates the preview and button nodes.
            @SuppressWarnings("rawtypes")
            AImpactDataFileTreeNode accueilFileSelectedNode = (AImpactDataFileTreeNode<?>) UiAccueilPr.this.getAccueilFileSelectedNode().getValue();

            Object[] children = e.getChildren();

            if (children != null) {
               for (Object child : children) {
                  if (child instanceof AImpactTreeNode) {
                     AImpactTreeNode impactTreeNode = (AImpactTreeNode) child;

                     if (impactTreeNode == accueilFileSelectedNode) {
                        UiAccueilPr.this.getPreviewTitleNode().invalidate();
                        UiAccueilPr.this.getPreviewContentNode().invalidate();
                        UiAccueilPr.this.getMergeContentNode().invalidate();
                        // The reset button node appears twice in this list; the second call has no
                        // further effect on the value.
                        UiAccueilPr.this.getResetAnalysisButtonVisibleNode().invalidate();
                        UiAccueilPr.this.getWidgetConstraint_btnMerge_visible_node().invalidate();
                        UiAccueilPr.this.getCleanUpInspectionButtonVisibleNode().invalidate();
                        UiAccueilPr.this.getResetAnalysisButtonVisibleNode().invalidate();
                        UiAccueilPr.this.getConvertFileButtonVisibleNode().invalidate();
                     }
                  }
               }
            }
         }

         @SuppressWarnings("unchecked")
         @Override
         public void treeStructureChanged(TreeModelEvent e) {
         }
      };

      // The listener is added to the application and inspection tree models.
      this.getComponent().getApplicationTree().getModel().addTreeModelListener(treeModelListener);
      this.getComponent().getInspectionTree().getModel().addTreeModelListener(treeModelListener);

      // If the time mode changes, we have to refresh the tree of the current tab
      DefaultContext.getGlobalContext().getPreferencesNode().getEnumTimeModeNode().addListener(new ChangeListener<EnumTimeMode>() {

         @Override
         public void changed(ObservableValue<? extends EnumTimeMode> paramObservableValue,
               EnumTimeMode paramT1, EnumTimeMode paramT2) {

            // A time mode change refreshes only the tree of the current tab; an unset tab throws.
            UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
            ImpactTree impactTree = null;

            switch (enumHomeTab) {
               case APPLICATION: {
                  impactTree = getComponent().getApplicationTree();
                  break;
               }

               case CONTROL: {
                  impactTree = getComponent().getInspectionTree();
                  break;
               }

               case WIZARD: {
                  impactTree = getComponent().getWizardTree();
                  break;
               }

               default: {
                  throw getExceptionInvalidValue(enumHomeTab);
               }
            }
            impactTree.getImpactTreeModel().refreshModel();
         }
      });

      // ****************************************************************************************************
      // selection change listener
      TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {

         // A selection change in any tree invalidates the selected-file node, which then re-reads
         // the tree of the current tab.
         @Override
         public void valueChanged(TreeSelectionEvent paramArg0) {
            UiAccueilPr.this.getAccueilFileSelectedNode().invalidate();
         }
      };

      // All three trees report selection changes.
      this.getComponent().getApplicationTree().addTreeSelectionListener(treeSelectionListener);
      this.getComponent().getInspectionTree().addTreeSelectionListener(treeSelectionListener);
      this.getComponent().getWizardTree().addTreeSelectionListener(treeSelectionListener);

      // The end popup's text depends on whether the platform is emulated.
      this.getComponent().getUiEndPopup().setEndingMessage(this.getApplication().getHAL().getPlatform().isEmu());
      // ************************************************************************************************************************
      // Synchronisations avec les widgets de la vue
      // ************************************************************************************************************************

      // Text du bouton départ
      this.addSynchro(this.getLblReadBeginNode().createUniSynchro(this.getComponent().getBtnReadBegin(), "localizedString"));

      // Texte du titre de l'aperçu
      this.addSynchro(this.getPreviewTitleNode().createUniSynchro(this.getComponent().getPreviewTitleTextComponent(),
            "localizedString"));

      // Texte de l'aperçu des informations de l'application/contrôle
      this.addSynchro(this.getPreviewContentNode().createUniSynchro(this.getComponent().getPreviewTextComponent(),
            "text"));

      // Merge text and title are bound one way; the title key is converted to a localized string
      // with this class's bundle.
      this.addSynchro(this.getMergeContentNode().createUniSynchro(this.getComponent().getMergeTextComponent(),
            "text"));

      this.addSynchro(this.getMergeTitleNode().createUniSynchro(this.getComponent().getMergeTitleTextComponent(),
    		  "localizedString",  new AForwardConverter<IResourcePropertyKey, ILocalizedString>() {

            @Override
            public ILocalizedString convertForward(IResourcePropertyKey paramIn) {
               return new LocalizedString(UiAccueilPr.resourceBundle, paramIn);
            }
         }));

      // Rapport HTML affiché dans l'aperçu
      this.addSynchro(this.getAccueilFileSelectedNode().createUniSynchro(this.getComponent().getUiHomePreviewReport(),
            "htmlContentAsync", new AForwardConverter<AImpactDataFileTreeNode<?>, String>() {

               // Report converter: empty text for corrupted nodes, for nodes that are neither
               // application nor inspection, or when the root XML is missing or the node cannot be
               // loaded. An HALFileAccessException marks the entry corrupted; other errors are
               // logged and give empty text.
               @SuppressWarnings("unchecked")
               @Override
               public String convertForward(AImpactDataFileTreeNode<?> paramIn) {
                  String report = "";
                  if (!paramIn.isCorrupted()) {
                     if ((paramIn instanceof ApplicationImpactTreeNode) || (paramIn instanceof InspectionImpactTreeNode)) {
                        IImpactDataFile impactDataFile = paramIn.getImpactDataFile();
                        IEntry rootXmlEntry = impactDataFile.getRootXmlEntry();
                        try {
                           if (rootXmlEntry.exists() && paramIn.canBeLoaded()) {
                              Impact modelImpact = getFacade().loadModelForPreview(impactDataFile);
                              // The report receives the root path of the XML entry to resolve
                              // relative resources.
                              report = ImpactModelPreviewBuilder.buildHTMLReport(modelImpact, rootXmlEntry.getRootPath().toString(), impactDataFile);
                           }
                        } catch (HALFileAccessException e) {
                           impactDataFile.markAsCorrupted(e.getEntry());
                        } catch (Exception e) {
                           LogSettings.printLn(e);
                           e.printStackTrace();
                        }
                     }
                  }

                  return report;
               }
            }));

      // Image affichée
      this.addSynchro(this.getDisplayedImageNode().createUniSynchro(this.getComponent().getImpactImageSettablePanel(), "image"));


      // Raw ChangeListener that switches back to the preview tab when the selection or the
      // multi-selection mode changes.
      ChangeListener comparaisonNodeListener = new ChangeListener() {
       @Override
       public void changed(ObservableValue observable, Object oldValue, Object newValue) {
    	   EventBus.publish("Home_Show_Preview", null);
       }
 	  };

      // Listener qui affiche l'aperçu lorsque la sélection change
 	  this.getAccueilFileSelectedNode().addListener(comparaisonNodeListener);
 	  // Both changes re-show the preview tab, so a report tab left open is replaced.
 	  this.getAccueilModeMultiSelectionNode().addListener(comparaisonNodeListener);

      // Synchronisation du choix courant dans les tabs de l'aperçu
      this.addSynchro(this.getPreviewModeNode().createUniSynchro(this.getComponent(), "selectedPreviewTab"));

      // Texte des instructions
      this.addSynchro(this
            .getEnumHomeTabNode()
            .createUniSynchro(this.getComponent().getInstructionTitleTextComponent(), "localizedString",
                  new AForwardConverter<UiHome.EnumHomeTab, ILocalizedString>() {

                     // Instruction text per tab; any other value uses INVALID_KEY.
                     @Override
                     public ILocalizedString convertForward(UiHome.EnumHomeTab arg0) {
                        IResourcePropertyKey bundleKey = null;

                        switch (arg0) {
                           case APPLICATION: {
                              bundleKey = LocalizedResources.Specific.Home.Application.LBL_INSTRUCTIONS_CONTENT;
                              break;
                           }
                           case CONTROL: {
                              bundleKey = LocalizedResources.Specific.Home.Inspection.LBL_INSTRUCTIONS_CONTENT;
                              break;
                           }

                           case WIZARD: {
                              bundleKey = LocalizedResources.Specific.Home.Wizard.LBL_INSTRUCTIONS_CONTENT;
                              break;
                           }

                           default: {
                              bundleKey = IResourcePropertyKey.INVALID_KEY;
                              break;
                           }
                        }

                        return new LocalizedString(UiAccueilPr.resourceBundle, bundleKey);
                     }
                  }));

      // Logo des instructions
      this.addSynchro(this.getEnumHomeTabNode().createUniSynchro(getComponent().getInstructionLogo(), "image",
            new AForwardConverter<UiHome.EnumHomeTab, Image>() {

               // Instruction logo per tab; an unknown tab throws through getExceptionInvalidValue.
               @Override
               public Image convertForward(UiHome.EnumHomeTab arg0) {
                  // Récupération de l'image
                  String id = null;
                  switch (arg0) {
                     case APPLICATION: {
                        id = "Applications.png";
                        break;
                     }
                     case CONTROL: {
                        id = "Inspections.png";
                        break;
                     }
                     case WIZARD: {
                        id = "wizard.png";
                        break;
                     }
                     default: {
                        throw getExceptionInvalidValue(arg0);
                     }
                  }

                  // Images are looked up by file name in ResourceService.
                  return ResourceService.getImageFor(id);
               }
            }));

      // Synchroniser et lier le tab sélectionné dans la vue avec la valeurs sélectionnée dans le présenteur
      this.addSynchro(this.getEnumHomeTabNode().createSynchro(getComponent().getTabbedCardPanel(), "selectedItem"));

      // Synchroniser le champ, sélection multi noeud dans ce tab contient tous les noeuds
      this.addSynchro(this.getAccueilItemsSelectedNode().createUniSynchro(getComponent().getCheckBoxMultipleSelection(),
            "selected", new AForwardConverterWithNullSource<IImpactSelectedItem, Boolean>() {

               // The select-all check box shows whether every node of the tab is selected; a null
               // selection gives false.
               @Override
               public Boolean convertForward(IImpactSelectedItem arg0) {
                  if (arg0 == null) return getValueIfSourceNull();

                  return arg0.isAllNodeSelected();
               }

               @Override
               public Boolean getValueIfSourceNull() {
                  return false;
               }
            }));

      // Permet de recalculer l'activité de l'utilisateur

      this.addActivityUpdate(this.getDisplayLoginPopupTrigger());
      this.getDisplayLoginPopupTrigger().invalidate();

      addSynchroForIllustrationPanel();
      this.addAction("Home_Edit_Logo_Validate",  this.getComponent().getImageChooserPopup().getBtnOk());
      this.addAction("Home_Edit_Logo_Cancel",  this.getComponent().getImageChooserPopup().getBtnCancel());


      // License changes refresh the visible trees; a second license listener further down clears
      // cached license info in the application and inspection trees.
      this.getApplication().getLicenseManager().getLicenseFeatureNode().addListener(new ChangeListener<Set<LICFeature>>() {

         @Override
         public void changed(ObservableValue<? extends Set<LICFeature>> observable, Set<LICFeature> paramT1, Set<LICFeature> paramT2) {
        	 onLicenseChanged();
         }
      });

      // *********
      // Repaint the inspection tree when the OneDrive file lists or upload statuses change
      ChangeListener<List<String>> changeListener = new ChangeListener<List<String>>() {

         // OneDrive list changes only repaint the inspection tree while it is visible, so upload
         // state icons stay current.
         @Override
         public void changed(ObservableValue<? extends List<String>> observable, List<String> arg1, List<String> arg2) {
            if (getComponent().getInspectionTree().isVisible()) {
               getComponent().getInspectionTree().getImpactTreeContext().forceRepaint();
            }
         }
      };
      // Upload status changes repaint the inspection tree the same way.
      ChangeListener<List<CaptureOneDriveUtil.UploadedStatus>> changeStatiusListener = new ChangeListener<List<CaptureOneDriveUtil.UploadedStatus>>() {
         @Override
         public void changed(ObservableValue<? extends List<CaptureOneDriveUtil.UploadedStatus>> observable, List<CaptureOneDriveUtil.UploadedStatus> arg1, List<CaptureOneDriveUtil.UploadedStatus> arg2) {
            if (getComponent().getInspectionTree().isVisible()) {
               getComponent().getInspectionTree().getImpactTreeContext().forceRepaint();
            }
         }
      };
      // Uploaded, synchronized and unsynchronized lists share one listener; the status list has
      // its own.
      CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().addListener(changeListener);
      CaptureOneDrive.getInstance().getOneDriveFileSynchronizedNode().addListener(changeListener);
      CaptureOneDrive.getInstance().getOneDriveFileUnSynchronizedNode().addListener(changeListener);
      CaptureOneDrive.getInstance().getOneDriveFileUploadedStatusNode().addListener(changeStatiusListener);


      // Refresh the trees when the option hiding unlicensed items changes
      this.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().addListener(new ChangeListener<Boolean>() {

         // Changing the option that hides unlicensed items refreshes the trees.
         @Override
         public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
            refreshTreeViews();
         }
      });

      // Toggling the application visibility feature moves the home screen to APPLICATION when it
      // turns on and to CONTROL when it turns off.
      getLicenseFeatureNode(LICFeature.LICF_Application_Visible).addListener(new ChangeListener<Boolean>() {

          @Override
          public void changed(ObservableValue<? extends Boolean> paramObservableValue, Boolean paramT1, Boolean paramT2) {
        	  setAccueilMode(paramT2 ? UiHome.EnumHomeTab.APPLICATION : UiHome.EnumHomeTab.CONTROL);
          }
       });

      // Opens the BART server when the node becomes true; a false value is not acted on here.
      this.getBartServerAllowedNode().addListener(new ChangeListener<Boolean>() {

         @Override
         public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
            if (newValue.booleanValue()) {
               GekkoUtil.getBartServer().open();
            }
         }
      });

      // Opens the command GUI server when its setting becomes true.
      this.getApplication().getAppPropertyNodesProvider().getSDTServerEnableNode().addListener(new ChangeListener<Boolean>() {

         @Override
         public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
            if (newValue.booleanValue()) {
               GekkoUtil.getCommandGuiServer().open();
            }
         }
      });

      // A false result of startEvents is only logged.
      if (!this.getApplication().getHAL().getHCMSystem().startEvents()) {
         LogSettings.printLn("Fail to start HCMClient events !");
      }

      // Stops the launch screen, then offers crash recovery or the last opened file.
      LaunchApp.stopAppLaunch();
      launchRecoveryOrLastOpennedFile();

      // Ctrl+X / Ctrl+V shortcuts for cut and paste on the application and inspection tabs
      Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {

         // Global AWT key listener: while this presenter is active on the application or
         // inspection tab, Ctrl+X publishes Home_Cut and Ctrl+V Home_Paste, each logged as a
         // COMMAND line.
         @Override
         public void eventDispatched(AWTEvent event) {
            if (isActive() && (getAccueilMode() == UiHome.EnumHomeTab.APPLICATION
                  || getAccueilMode() == UiHome.EnumHomeTab.CONTROL) && event instanceof KeyEvent) {
               KeyEvent keyEvent = (KeyEvent) event;
               // The mask test also matches Ctrl pressed together with other modifiers, e.g.
               // Ctrl+Shift+X.
               if ((keyEvent.getModifiers() & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK) {
                  if (keyEvent.getKeyCode() == KeyEvent.VK_X) {
                     EventBus.publish("Home_Cut", null);
                     String infoLog = "noinfoclass noinfo";
                     Logger.getLogger(null).info("COMMAND Home_Cut " + infoLog + " TIME " + System.currentTimeMillis());
                  } else if (keyEvent.getKeyCode() == KeyEvent.VK_V) {
                     EventBus.publish("Home_Paste", null);
                     String infoLog = "noinfoclass noinfo";
                     Logger.getLogger(null).info("COMMAND Home_Paste " + infoLog + " TIME " + System.currentTimeMillis());
                  }
               }
            }
         }
      }, AWTEvent.KEY_EVENT_MASK);

      getApplication().getLicenseManager().getLicenseFeatureNode().addListener(new ChangeListener<Set<LICFeature>>() {

         // Recursively clears license info on each data file below node; the cast expects every
         // node of these trees to be a data-file tree node.
         private void invalidateLicenseInfo(AImpactTreeNode node) {
            ((AImpactDataFileTreeNode<?>) node).getImpactDataFile().invalidateLicenseInfo();

            // Descente récursive
            for (AImpactTreeNode childNode: node.getChildren()) {
               invalidateLicenseInfo(childNode);
            }
         }

         @Override
         public void changed(ObservableValue<? extends Set<LICFeature>> paramObservableValue, Set<LICFeature> paramT1, Set<LICFeature> paramT2) {
            // Only the application and inspection trees are walked.
            invalidateLicenseInfo(getComponent().getApplicationTree().getImpactTreeModel().getRoot());
            invalidateLicenseInfo(getComponent().getInspectionTree().getImpactTreeModel().getRoot());
         }
      });

      // *******************************
      // GPU & PLATFORM SELECTION
      // *******************************
      this.addAction("Home_Gpu_Valid", this.getComponent().getGpuFoundPopup().getBtnOk());
      // GPU and platform popup buttons publish the topics handled by the platform selection
      // handlers below.
      this.addAction("Home_Gpu_Cancel", this.getComponent().getGpuFoundPopup().getBtnCancel());

      this.addAction("Home_PlatformSelection_Valid", this.getComponent().getPlatformSelectionPopup().getBtnOk());
      this.addAction("Home_PlatformSelection_Cancel", this.getComponent().getPlatformSelectionPopup().getBtnCancel());

      // *******************************
      // PANTHER BUTTONS
      // *******************************
      this.addAction("Home_PantherConnection_Usb", this.getComponent().getPantherConnectionPopup().getUsbButton());
      // Panther connection buttons: USB, fiber and emulation.
      this.addAction("Home_PantherConnection_Fiber", this.getComponent().getPantherConnectionPopup().getFiberButton());
      this.addAction("Home_PantherConnection_Emulation", this.getComponent().getPantherConnectionPopup().getBtnCancel());

      this.addAction("Home_PantherUsbConnection_Valid", this.getComponent().getPantherUsbConnectionPopup().getBtnOk());
      this.addAction("Home_PantherUsbConnection_Cancel", this.getComponent().getPantherUsbConnectionPopup().getBtnCancel());

      this.addAction("Home_PantherFiberConnection_Valid", this.getComponent().getPantherFiberConnectionPopup().getBtnOk());
      this.addAction("Home_PantherFiberConnection_Cancel", this.getComponent().getPantherFiberConnectionPopup().getBtnCancel());
      this.addAction("Home_PantherFiberConnection_Scan", this.getComponent().getPantherFiberConnectionPopup().getBtnScanButton());
      this.addAction("Home_PantherFiberConnection_Detect_IP", this.getComponent().getPantherFiberConnectionPopup().getBtnDetectButton());

      this.addAction("Home_PantherUsbConnection_Detection_Valid", this.getComponent().getPantherUsbConnectionValidPopup().getBtnOk());
      this.addAction("Home_PantherFiberConnection_Detection_Valid", this.getComponent().getPantherFiberConnectionValidPopup().getBtnOk());

      //Network Card
      this.addSynchro(this.getNetworkNode().createSynchro(this.getComponent().getPantherFiberConnectionPopup().getCbNetwork(), "selectedItem"));
      // The network address text field mirrors the address node one way.
      this.addSynchro(this.getNetworkAddressNode().createUniSynchro(this.getComponent().getPantherFiberConnectionPopup().getTfNetworkIp(), "text"));

      // Selecting a network writes its host address into the address node.
      this.getNetworkNode().addListener(this.getNetworkListener());
      //Panther
      this.addSynchro(this.getPantherNode().createSynchro(this.getComponent().getPantherFiberConnectionPopup().getCbPanther(), "selectedItem"));
      // The Panther IP field is bound to its node, and selecting a Panther in the combo fills that
      // node through the Panther listener.
      this.addSynchro(this.getPantherAddressNode().createSynchro(this.getComponent().getPantherFiberConnectionPopup().getTfPantherIp(), "text"));
      //listen to panther selection changes
      this.getPantherNode().addListener(this.getPantherListener());


      // **************************************************************
      // Gestion de la popup de contrat de licence
      // **************************************************************
      this.displayLicenseAgreementPopup();

      // **************************************************************
	  // Gestion du message quand la licence est expirée
      // **************************************************************
      this.displayLicenseFailurePopup();

      // Start the command GUI server when enabled
      if (this.getApplication().getAppPropertyNodesProvider().getSDTServerEnableNode().getValue().booleanValue()) {
         // Opens the command GUI server at startup when its setting is on.
         GekkoUtil.getCommandGuiServer().open();
      }
      // ************************************************************************************************************************
      // ACTIVATION TOUCH SCREEN
      // ************************************************************************************************************************
      checkTouchScreenState();
   }

	/**
	 * Start button label: START for applications, OPEN for inspections, NEW for wizards,
	 * INVALID_KEY while the tab is unset.
	 */
	public IRONode<ILocalizedString> getLblReadBeginNode() {
		// Description fournie par le mode
		if (lblReadBeginNode == null) {
			lblReadBeginNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
				{
					addDependency(getEnumHomeTabNode());
					UiAccueilPr.this.addActivityUpdate(this);
				}
				@Override
				protected ILocalizedString computePropertyValue() {
					UiHome.EnumHomeTab enumTab = getEnumHomeTabNode().getValue();
					
					IResourcePropertyKey bundleKey = IResourcePropertyKey.INVALID_KEY;
					if (enumTab != null) {
						switch (enumTab) {
						case APPLICATION:
							bundleKey = LocalizedResources.Specific.Home.BTN_START;
							break;
						case CONTROL:
							bundleKey = LocalizedResources.Specific.Home.BTN_OPEN;
							break;
						case WIZARD:
							bundleKey = LocalizedResources.Specific.Home.BTN_NEW;
							break;
						default:
							throw new UnsupportedOperationException();
						}
					}
					
					return createLS(bundleKey);
				}
			};
		}
		return lblReadBeginNode;
	}

	/**
	 * Only closes the popup; the OK button also carries the launch listener added in
	 * launchRecoveryApp.
	 */
	@EventTopicSubscriber( topic = "Home_ApplicationRecoveryPopup_Ok")
	public void onRecoveryAppPopupOK(String topic, Object newValue){
		getFrameImpact().removePanel(recoveryPopup);
		//The listener will take care of the rest
	}

	/**
	 * Returns early when the recovery folder is missing or the error.autoclose property is "true".
	 * With no recovery application the last opened file is offered; with one or more the first is
	 * offered and a count above one is logged.
	 */
	private void launchRecoveryOrLastOpennedFile() {
		
		// On regarde si cest un crash ou pas
		File recoveryRoot = new File(getAppProperties().getApplicationRepository().getRecoveryApplicationFolder());
		if (!recoveryRoot.exists() || System.getProperty("error.autoclose","false").equalsIgnoreCase("true")) {
			return;
		}
				
		// Crash 
		List<File> recoveryAppFiles = ApplicationImpactDataFileController.getSingleton().getFileList(recoveryRoot);
		// Si y'a pas de recup
		if (recoveryAppFiles == null || recoveryAppFiles.size() < 1) {
			// A null or empty list leads to the last-file offer.
			launchLastOpenedFile();
		} 
		// On lance la recup
		else {
			if (recoveryAppFiles.size() != 1) {
				LogSettings.printLn("Must have only one recovery app ! (count="+ recoveryAppFiles.size()+") Use first app.");
			}
			// Example: two recovery apps log "count=2" and the first one is offered.
			launchRecoveryApp(recoveryAppFiles.get(0));
		}
	}

	/**
	 * Offers recovery only when the model loads without binaries; an IOException skips the popup.
	 * Cancel deletes the recovery application; OK launches it.
	 */
	private void launchRecoveryApp(File file) {
		
		// Prépare la recup
		IApplicationImpactDataFile recoveryApp = new RecoveryApplicationImpactDataFileEntry(file);
		
		// On check la recup
		boolean recoveryAppValid = true;
		try {
			ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(recoveryApp);
		} catch (IOException e) {
			recoveryAppValid = false;
		}
		
		// Proposition de recup
		if (recoveryAppValid) {
			// The cancel callback deletes the recovery application on disk.
			recoveryPopup = new CVMessagePopupCancel(
					"Home_ApplicationRecoveryPopup_Ok", 
					createLS(LocalizedResources.Specific.Home.PopUpAppRecovering.TITLE), 
					"Home_ApplicationRecoveryPopup_Cancel", 
					() -> recoveryApp.delete());
			// The launch listener is added beside the popup's own topic, so OK both removes the
			// popup and starts the load.
			recoveryPopup.getBtnOk().addActionListener(e-> launchApplication(recoveryApp));
			recoveryPopup.setMessage(createLSFCA(LocalizedResources.Specific.Home.PopUpAppRecovering.MSG, recoveryApp.getNameWithoutDecoration()));
			getFrameImpact().putPanel(recoveryPopup);
		}
	}

	/**
	 * Offers to reopen the last opened file from preferences when it still exists and is
	 * recognized. An application switches to APPLICATION and is launched on OK; an inspection
	 * switches to CONTROL and is opened through launchSelectedAcquisition. OK and Cancel both
	 * clear the remembered file and save preferences.
	 */
	private void launchLastOpenedFile(){
		
		// Si jamais rien d'ouvert
		if(getGlobalContext().getPreferencesNode().getLastOpenedFileNode().getValue() == null)
			return;
		
		// Si jamais existe pas
		File lastFile = new File(getGlobalContext().getPreferencesNode().getLastOpenedFileNode().getValue());
		// A remembered file that no longer exists is kept in preferences.
		if(!lastFile.exists())
			return;
		
		// Si jamais on est pas foutu d'ouvrir le fichier
		IImpactDataFile file = BrowseFileControllerSupport.getSingleton().getImpactDataFileFrom(lastFile);
		// BrowseFileControllerSupport returns null for files it cannot recognize, and nothing is
		// offered then.
		if(file == null)
			return;

		if(file instanceof IApplicationImpactDataFile) {
			this.getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.APPLICATION);
			
			IApplicationImpactDataFile app;
			if(file instanceof ApplicationImpactDataFile){
				app = (ApplicationImpactDataFile) file;
			} else if (file instanceof ApplicationImpactDataFileEntry){
				app = (ApplicationImpactDataFileEntry) file;
			} else{
				return;
			}
			
			lastOpenedFilePopup = new CVMessagePopupCancel(
					"Home_LastFilePopup_Ok", 
					createLS(LocalizedResources.Specific.Home.PopUpLastFile.TITLE), 
					"Home_LastFilePopup_Cancel", 
					() -> {	getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(null); getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue()); });
			lastOpenedFilePopup.setMessage(createLSFCA(LocalizedResources.Specific.Home.PopUpLastFile.MSG_APP, app.getNameWithoutDecoration()));
			lastOpenedFilePopup.getBtnOk().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
						
					// launchApplication below uses app directly, not the tree selection.
					UiAccueilPr.this.getComponent().getInspectionTree().getImpactTreeModel().setSelectedFile(lastFile);
					UiAccueilPr.this.getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.APPLICATION);
					UiAccueilPr.this.getAccueilFileSelectedNode().invalidate();
					
					UiAccueilPr.this.launchApplication(app);
					
					getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(null);
					getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue());
					}
				});
		} else if(file instanceof IInspectionImpactDataFile) {
			this.getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.CONTROL);
			IInspectionImpactDataFile inspectionFile;
			if(file instanceof InspectionImpactDataFile){
				inspectionFile = (InspectionImpactDataFile) file;
			}else if (file instanceof InspectionImpactDataFileEntry){
				inspectionFile = (InspectionImpactDataFileEntry) file;
			}else{
				return;
			}
			
			
			
			lastOpenedFilePopup = new CVMessagePopupCancel(
					"Home_LastFilePopup_Ok",
					createLS(LocalizedResources.Specific.Home.PopUpLastFile.TITLE),
					"Home_LastFilePopup_Cancel",
					() -> { getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(null); getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue());});
			
			lastOpenedFilePopup.getBtnOk().addActionListener(e->{				

					// launchSelectedAcquisition reads the selection, so the file is selected in
					// the inspection tree and the selected node is invalidated before the call.
					getComponent().getInspectionTree().getImpactTreeModel().setSelectedFile(lastFile);
					getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.CONTROL);
					getAccueilFileSelectedNode().invalidate();
					
					launchSelectedAcquisition();
					
					getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(null);
					getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue());				
				});
			
			lastOpenedFilePopup.setMessage(createLSFCA(LocalizedResources.Specific.Home.PopUpLastFile.MSG_INSPECTION, inspectionFile.getNameWithoutDecoration()));
				
		}
		
		getFrameImpact().putPanel(lastOpenedFilePopup);
	}

	/**
	 * True when quitting paused a running recording; shutdown then stops and deletes it, while
	 * cancel resumes it.
	 */
	private boolean removeAcqPause = false;

	private CVMessagePopup touchScreenMsgPopup;

	/**
	 * Presenter of the acquisition start view, looked up on each call.
	 */
	private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
	    return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
	}

    /**
     * Pauses an active, unpaused recording before showing the end popup; isHCMoff selects the
     * power-off-by-panel wording.
     */
    private void displayButtonBand(boolean isHCMoff) {
    	
        // Pause l'acquisition en cours (si jamais y'a une acqui)
        if(getUiAcquisitionDepartPr().isActive() && getUiAcquisitionDepartPr().getRecordInProgressNode().getValue() && !getUiAcquisitionDepartPr().getPausedNode().getValue()) {
            // Remembered so both end-popup answers know a pause was made here.
            removeAcqPause = true;
            EventBus.publish("Inspection_Pause", null);
        }

        // Prépare la popup de sortie
        getComponent().getUiEndPopup().setPowerOffByPanel(isHCMoff);
        getFrameImpact().putPanel(getComponent().getUiEndPopup());
        
    }

	/** Réponse du menu quitter */
	@EventTopicSubscriber(topic="Home_Quit")
	public void onAccueilQuitter(String topic, Object obj) {
		// With files still uploading, the OneDrive end popup is shown first; otherwise the end
		// popup. Non-null event data selects the power-off-by-panel wording.
		if(!CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue().isEmpty()) {
			getFrameImpact().putPanel(getComponent().getOneDriveEndPopup());
		}
		else {
			displayButtonBand(obj != null);
		}
	}

	@EventTopicSubscriber(topic="OneDrivePopupEndValider")
	public void onOneDrivePopupEndValider(String topic, Object obj) {
		getFrameImpact().removePanel(getComponent().getOneDriveEndPopup());
		// The same wording choice is made from this event's own data.
		displayButtonBand(obj != null);
	}

	@EventTopicSubscriber(topic="OneDrivePopupEndAnnuler")
	public void onOneDrivePopupEndAnnuler(String topic, Object obj) {
		getFrameImpact().removePanel(getComponent().getOneDriveEndPopup());
	}

	@EventTopicSubscriber(topic="OneDrivePopupOldFormatValider")
	public void onOneDrivePopupOldFormatValider(String topic, Object obj) {
		getFrameImpact().removePanel(getComponent().getOneDriveOldFormatPopup());
	}

	/** Réponse bouton arrêt */
	@EventTopicSubscriber(topic="Home_Quit_Shutdown")
	public void onHomeQuitShutdown(String topic, Object obj) {
		// Removes the popup, and the paused recording if one was made, before quitting.
		removeButtonBand();
		
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
	}

	/** Réponse bouton redémarrage */
	@EventTopicSubscriber(topic="Home_RestartCapture")
	public void onHomeRestartCapture(String topic, Object obj) {
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.RESTART_FAILURE);
	}

	/** Retire la popup de sortie, après suppression de l'acquisition mise en pause */
	private void removeButtonBand() {
	    // Arrête et supprime l'acquisition mise en pause
        if(removeAcqPause) {
            // The recording paused for the quit is stopped and its file deleted.
            getApplication().getControleAcquisition().stop();
            getApplication().getControleAcquisition().deleteAcquisitionFile();
        }
	    
		getFrameImpact().removePanel(getComponent().getUiEndPopup());
	}

	/** Réponse bouton annuler */
	@EventTopicSubscriber(topic="Home_Quit_Cancel")
	public void onHomeQuitCancel(String topic, Object obj) {
	    // Si une code a été mis en pause, on la reprend ici.
        if(removeAcqPause) {
            // Cleared before resuming so a later quit starts fresh.
            removeAcqPause = false;
            EventBus.publish("Inspection_Pause", null);
        }
		getFrameImpact().removePanel(getComponent().getUiEndPopup());
		// Tells the application that the stop request was refused.
		GekkoUtil.getApplication().rejectStop();
	}

	@EventTopicSubscriber(topic="Home_ScreenshotManagerPopup")
	public void onPrefSystemExportScreenshots(String topic, Object obj) {
		getFrameImpact().putPanel(getFrameImpact().getUiFirstRibbon().getManageScreenshotPopup());
	}

	@EventTopicSubscriber(topic="Home_SystemInformationPopup")
	public void onInfoSystem(String topic, Object obj) {		
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.INFOSYSTEM);
	}

	@EventTopicSubscriber(topic="Home_SystemInformationPopupOK")
	public void onInfoSystemOK(String topic, Object obj) {	
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.HOME);
	}

	@EventTopicSubscriber(topic="Home_ManageScreenshotPopup_OK")
	public void onManagerScreenshotOK(String topic, Object obj) {
		getFrameImpact().removePanel(getFrameImpact().getUiFirstRibbon().getManageScreenshotPopup());
	}

	@EventTopicSubscriber(topic="Home_LogOffPopup_Validate")
	public void onAccueilPrefSystemLogOK(String topic, Object obj) {		
		getFrameImpact().removePanel(getComponent().getLogOffPopup());
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.LOGOFF);
	}

	@EventTopicSubscriber(topic="Home_LogOffPopup_Cancel")
	public void onAccueilPrefSystemLogCancel(String topic, Object obj) {
		getFrameImpact().removePanel(getComponent().getLogOffPopup());
	}

	/**
	 * Arrête la détection du réseau.
	 */
	private void stopDetectNetAvailable() {
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
	}

	/**
	 * True when logged in and the current user's name and level equal the administrator's.
	 */
	private boolean isAdmin() {
		IAuthentificationServices service = getApplication().getAuthentificationServices();
		if (getGlobalContext().getLoggedInNode().getValue() && 
			service.getAdministrator().getName().equals(getGlobalContext().getCurrentUserNode().getNameNode().getValue()) && 
			service.getAdministrator().getLevel() == (getGlobalContext().getCurrentUserNode().getLevelNode().getValue())) {
			return true;
		}
		return false;
	}

	@EventTopicSubscriber(topic="Home_UserManagerAccess")
	public void onHomeManageUserAccess(String topic, Object obj) {
		// Administrators go straight to the user list; other users get the access popup.
		if(isAdmin()) {
			getFrameImpact().putPanel(getComponent().getUiUserManagerAccess().getUiUserListManager());
		}else {
			getFrameImpact().putPanel(getComponent().getUiUserManagerAccess()); 
		}
	}

	/**
	 * Clears the selection of the current tab's tree; an unset tab throws.
	 */
	private void clearSelection()
	{
		UiHome.EnumHomeTab mode = getEnumHomeTabNode().getValue(); 
		
		switch(mode)
		{
			case APPLICATION : getComponent().getApplicationTree().clearSelection();break;
			case CONTROL : getComponent().getInspectionTree().clearSelection();break;
			case WIZARD : getComponent().getWizardTree().clearSelection();break;
			default:throw getExceptionInvalidValue(mode);
		}
	}

	/**
	 * Grosse mécinate pour faire la synch du panel avec l'ihm d'accueil
	 */
	private void addSynchroForIllustrationPanel() {
    	
		// Three listeners keep the instruction card in step: a tab change shows HEADER (or MERGE
		// in multi-selection), a selection change shows ROW or HEADER, and a multi-selection
		// toggle uses the current selection.
		getEnumHomeTabNode().addListener(new ChangeListener<UiHome.EnumHomeTab>() {
			@Override
			public void changed(ObservableValue<? extends UiHome.EnumHomeTab> arg0, UiHome.EnumHomeTab arg1, UiHome.EnumHomeTab arg2) {
				updateIllustration(null);
			}
		});
    	
		
		getAccueilFileSelectedNode().addListener(new ChangeListener<AImpactDataFileTreeNode>() {
			@Override
			public void changed(ObservableValue<? extends AImpactDataFileTreeNode> arg0, AImpactDataFileTreeNode arg1, AImpactDataFileTreeNode arg2) {
				updateIllustration(arg2);
			}
		});
		
		getAccueilModeMultiSelectionNode().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(!getAccueilModeMultiSelectionNode().getValue()){
					updateIllustration(getAccueilFileSelectedNode().getValue());
				}else{
					updateIllustration(null);
				}
			}
		});
		
		addSynchro(getInstructionModeNode().createUniSynchro(getComponent(),"selectedInstructionTab"));
    }

	/**
	 * MERGE wins while multi-selection is on; otherwise HEADER for no selection and ROW for a
	 * selected node.
	 */
	private void updateIllustration(AImpactDataFileTreeNode<?> impactDataFileTreeNode){
		if(getAccueilModeMultiSelectionNode().getValue()){
			getInstructionModeNode().setValue(UiHome.EnumInstructionTab.MERGE);
		}else if (impactDataFileTreeNode == null){
			getInstructionModeNode().setValue(UiHome.EnumInstructionTab.HEADER);
		}else{
			getInstructionModeNode().setValue(UiHome.EnumInstructionTab.ROW);
		}
    }

	/**
	 * Opens the import popup for the current tab; the wizard tab throws.
	 */
	@EventTopicSubscriber(topic="Home_Import")
	public void onAccueilImport(String topic, Object obj) {
	    // Choix de la popup
	    ImportDataFileBrowsePopup popup = null;
	    UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
	    
	    switch (enumHomeTab) {
	    case APPLICATION:
	        popup = getComponent().getImportApplicationPopup();
	        break;
	    case CONTROL:
	        popup = getComponent().getImportInspectionPopup();
	        break;
	    default:
	        throw getExceptionInvalidValue(enumHomeTab);
	    }
	    
	    getFrameImpact().putPanel(popup);
	}

	/**
	 * Shows the license agreement when the marker file is missing; otherwise goes straight to the
	 * Panther connection step.
	 */
	public void displayLicenseAgreementPopup(){
		
		// The marker file's presence records that the license was accepted.
		this.licenseAcceptedFile = new File(GekkoUtil.getApplication().getAppProperties().getConfigurationFolder(), "LicenseAccepted");
		
		if(!this.licenseAcceptedFile.exists()){
			//Display Popup
			getFrameImpact().putPanel(getComponent().getLicenseAgreementPopup());
		}
		else{
			displayPantherConnectionIssue();
		}
	
	}

	/**
	 * When the license is not activated but the product is licensed, warns if the license server
	 * is unreachable and shows the license manager popup on PC targets or the older failure popup
	 * elsewhere. Otherwise the failure popup is shown only when a license failure is flagged.
	 */
	public void displayLicenseFailurePopup(){
		
		// The casts unbox the license manager's values, so they need to be set.
		if(!(Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseActivated().getValue() && (Boolean)GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode().getValue()){
			if(!(Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseServerState().getValue()){
				GekkoUtil.getApplication().getLicenseManager().getDisplayWarningConnection().setValue(true);
			}		
			if(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()){
				// Display UiLicenseManagerPopup
				getFrameImpact().putPanel(getComponent().getUiLicenseManagerPopup());
			}
			else{
				// Display old license failure popup
				getFrameImpact().putPanel(getFrameImpact().getUiFirstRibbon().getLicenseFailurePopup());
			}
		}
		else{
			if((Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseFailure().getValue()){
				if(!(Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseServerState().getValue()){
					GekkoUtil.getApplication().getLicenseManager().getDisplayWarningConnection().setValue(true);
				}		
				// Display old license failure popup
				getFrameImpact().putPanel(getFrameImpact().getUiFirstRibbon().getLicenseFailurePopup());
			}
		}
	}

	@EventTopicSubscriber(topic="Home_LicenseAgreementPopup_Agree")
	public void onLicenseAgreementPopupAgree(String topic, Object obj) {	
		try {
			// Creating the marker file records acceptance; if it cannot be created the
			// RuntimeException leaves the popup on screen.
			this.licenseAcceptedFile.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		getFrameImpact().removePanel(getComponent().getLicenseAgreementPopup());
		//Launch PantherConnection
		displayPantherConnectionIssue();	
		
	}

	@EventTopicSubscriber(topic="Home_LicenseAgreementPopup_NOTAgree")
	public void onLicenseAgreementPopupNotAgree(String topic, Object obj) {			
		getFrameImpact().removePanel(getComponent().getLicenseAgreementPopup());
		// Refusing the license shuts the application down.
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
	}

	@EventTopicSubscriber(topic="Home_ImportApplicationPopup_Cancel")
	public void onImportApplicationBrowsePopupAnnuler(String topic, Object obj){
		getFrameImpact().removePanel(getComponent().getImportApplicationPopup());
	}

   /**
    * Runs an import in a WaitingTask. The controller list follows the repository: application
    * controller, the two inspection controllers, or the generic support. Destination is the
    * selected node's file or the repository root. A source valid for a controller is copied whole;
    * otherwise the source tree is walked and each directory or file valid for a controller is
    * copied into the mirrored path.
    */
   private void onImportValider(String message, String repositoryDirPath, File directorySourceSelected, Runnable endTaskInSwing) {
      try {
         MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
         // Read before the task starts, so the destination is the selection at the moment of
         // validation.
         AImpactDataFileTreeNode<?> accueilFileSelected = getAccueilFileSelectedNode().getValue();

         WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), () -> {
            // Reset at the start of each run so an old message is not shown again.
            importErrorMessage = null;

            List<IBrowseFileController> browseFileControllerList;
            if (repositoryDirPath.equals(getAppProperties().getApplicationRepository().getExternalPath())) {
               ApplicationImpactDataFileController applicationController = ApplicationImpactDataFileController.getSingleton();
               browseFileControllerList = Collections.singletonList(applicationController);
            } else if (repositoryDirPath.equals(getAppProperties().getInspectionRepository().getExternalPath())) {
               InspectionImpactDataFileController captureInspectionController = InspectionImpactDataFileController.getSingleton();
               AcquireImpactDataFileController acquireInspectionController = AcquireImpactDataFileController.getSingleton();
               browseFileControllerList = Arrays.asList(captureInspectionController, acquireInspectionController);
            } else {
               browseFileControllerList = Collections.singletonList(BrowseFileControllerSupport.getSingleton());
            }

            File dst = (accueilFileSelected != null) ? accueilFileSelected.getFile() : new File(repositoryDirPath);
            try {
               boolean validFile = false;
               IBrowseFileController validBrowseFileController = null;
               // When several controllers accept the source, the last one in the list is used.
               for (IBrowseFileController browseFileController : browseFileControllerList) {
                  if (browseFileController.isValid(directorySourceSelected)) {
                     validFile = true;
                     validBrowseFileController = browseFileController;
                  }
               }
               if (validFile) {
                  copy(message, directorySourceSelected, dst, validBrowseFileController);
               } else {
                  Files.walkFileTree(directorySourceSelected.toPath(), new SimpleFileVisitor<Path>() {
                     @Override
                     public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                        // Destination mirrors the source below dst/<source name>; e.g. source
                        // /usb/S and directory /usb/S/a/b give dst/S/a/b, and the copy targets its
                        // parent dst/S/a.
                        Path destDir = Paths.get(dst.toPath().toString()
                              , directorySourceSelected.getName()
                              , directorySourceSelected.toPath().relativize(dir).toString());

                        for (IBrowseFileController browseFileController : browseFileControllerList) {
                           if (browseFileController.isValid(dir.toFile())) {
                              destDir.getParent().toFile().mkdirs();
                              copy(message, dir.toFile(), destDir.getParent().toFile(), browseFileController);
                              // A valid directory is a data file as a whole, so its content is not
                              // visited.
                              return FileVisitResult.SKIP_SUBTREE;
                           }
                        }
                        return FileVisitResult.CONTINUE;
                     }

                     @Override
                     public FileVisitResult visitFile(Path fileSrc, BasicFileAttributes attrs) throws IOException {
                        Path destDir = Paths.get(dst.toPath().toString()
                              , directorySourceSelected.getName()
                              , directorySourceSelected.toPath().relativize(fileSrc).toString());

                        // Unlike directories, a file is copied once by each controller that
                        // accepts it.
                        for (IBrowseFileController browseFileController : browseFileControllerList) {
                           if (browseFileController.isValid(fileSrc.toFile())) {
                              destDir.getParent().toFile().mkdirs();
                              copy(message, fileSrc.toFile(), destDir.getParent().toFile(), browseFileController);
                           }
                        }
                        return FileVisitResult.CONTINUE;
                     }

                  });
               }
            } catch (IOException e) {
               e.printStackTrace();
            }
         }, endTaskInSwing);
         waitingTask.runTask();
      } catch (Throwable t) {
         // Any failure while setting up the task is rethrown wrapped.
         throw new RuntimeException(t);
      }
   }

   /**
    * Shows a progress label with the item name, falling back to the undecorated name when reading
    * it reports corruption, then copies. An existing target is queued in alreadyExistingFiles for
    * the overwrite popup, an ImportException keeps its message and other I/O errors are printed.
    */
   private void copy(String message, File itemSrcFile, File dst, IBrowseFileController browseFileController) {
      MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
      String name;
      try {
         name = browseFileController.getName(itemSrcFile);
      } catch (HALDataFileCorruptedException e) {
         name = browseFileController.getNameWithoutDecoration(itemSrcFile);
      }
      // message is a format string with one %s for the item name.
      waitPopup.setLblProcessing(new _C(String.format(message, name)));
      try {
         browseFileController.copy(itemSrcFile, dst);
      } catch (FileAlreadyExistsException | DirectoryNotEmptyException e) {
         alreadyExistingFiles.add(new File[]{itemSrcFile, dst});
      } catch (ImportException e) {
         importErrorMessage = e.getMessage();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Uses the popup's selected file, or its selected directory when no file is chosen. When done:
    * closes the popup, shows the version error and/or the overwrite popup, and when everything
    * went through with nothing selected, selects and expands the external root node.
    */
   private void onImportValider(IResourcePropertyKey bundleKeyImport, String repositoryDirPath, ImportDataFileBrowsePopup importPopup) {

      String message = resourceBundle.getString(bundleKeyImport);
      File directorySourceSelected = importPopup.getSelectedFile();
      if (directorySourceSelected == null) {
         directorySourceSelected = importPopup.getSelectedDirectory();
      }
      onImportValider(message, repositoryDirPath, directorySourceSelected, () -> {
         getFrameImpact().removePanel(importPopup);

         if (importErrorMessage != null) {
            getComponent().getImportErrorVersionPopup().getEditorPane().setText(importErrorMessage);
            getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
         }

         if (!alreadyExistingFiles.isEmpty()) {
            getFrameImpact().putPanel(getComponent().getImportOverridePopup());
         }

         // Example: a clean import with no selection selects the external root so the new item is
         // visible.
         if (importErrorMessage == null && alreadyExistingFiles.isEmpty() && !getAccueilFileSelectedNode().hasSelection()) {
            ImpactTree model;
            IRepository repository;
            UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
            switch (enumHomeTab) {
               case APPLICATION:
                  model = getComponent().getApplicationTree();
                  repository = getAppProperties().getApplicationRepository();
                  break;
               case CONTROL:
                  model = getComponent().getInspectionTree();
                  repository = getAppProperties().getInspectionRepository();
                  break;
               default:
                  throw new UnsupportedOperationException();
            }
            AImpactTreeNode aImpactTreeNode = ImpactTreeNodeUtil.getNodeFromName(model.getImpactTreeModel().getRoot(), repository.getExternalRootName());
            if (aImpactTreeNode != null) {
               model.setSelectionPath(aImpactTreeNode.getPath());
               model.expandPath(aImpactTreeNode.getPath());
            }
         }

      });
   }

   @EventTopicSubscriber(topic = "Home_ImportApplicationPopup_Validate")
   public void onAccueilImportApplicationValider(String topic, Object data) {
      onImportValider(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_APP
            , getAppProperties().getApplicationRepository().getExternalPath()
            , getComponent().getImportApplicationPopup());
   }

   /**
    * Drag-and-drop variant: the dropped File arrives as event data, there is no popup to close,
    * and the error popup takes precedence over the overwrite popup.
    */
   @EventTopicSubscriber(topic = "Home_ImportApplicationPopup_ValidateDnD")
   public void onAccueilImportApplicationValiderDnD(String topic, Object data) {
      String message = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_APP);
      onImportValider(message
            , getAppProperties().getApplicationRepository().getExternalPath()
            , (File) data, () -> {
               if (importErrorMessage != null) {
                  getComponent().getImportErrorVersionPopup().getEditorPane().setText(importErrorMessage);
                  getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
               } else if (!alreadyExistingFiles.isEmpty()) {
                  getFrameImpact().putPanel(getComponent().getImportOverridePopup());
               }
            });
   }

   @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_Cancel")
   public void onImportInspectionBrowsePopupAnnuler(String topic, Object data) {
      getFrameImpact().removePanel(getComponent().getImportInspectionPopup());
   }

   @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_Validate")
   public void onAccueilImportInspectionValider(String topic, Object data) {
      onImportValider(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_INSPECTION
            , getAppProperties().getInspectionRepository().getExternalPath()
            , getComponent().getImportInspectionPopup());
   }

   @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_ValidateDnD")
   public void onAccueilImportInspectionValiderDnD(String topic, Object data) {
      String message = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_INSPECTION);
      onImportValider(message
            , getAppProperties().getInspectionRepository().getExternalPath()
            , (File) data, () -> {
               if (importErrorMessage != null) {
                  getComponent().getImportErrorVersionPopup().getEditorPane().setText(importErrorMessage);
                  getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
               } else if (!alreadyExistingFiles.isEmpty()) {
                  getFrameImpact().putPanel(getComponent().getImportOverridePopup());
               }
            });
   }

   /**
    * Copies each queued pair again with overwrite set through the generic controller, then clears
    * the queue, closes the overwrite popup and shows any version error.
    */
   @EventTopicSubscriber(topic = "Home_ImportOverwritePopup_Validate")
   public void onAccueilImportOverrideValider(String topic, Object data) {
      IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();
      MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();

      WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), () -> {
         importErrorMessage = null;
         String msg = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
         for (File[] files : alreadyExistingFiles) {
            String name;
            try {
               name = browseFileController.getName(files[0]);
            } catch (HALDataFileCorruptedException e) {
               name = browseFileController.getNameWithoutDecoration(files[0]);
            }
            waitPopup.setLblProcessing(new _C(String.format(msg, name)));
            try {
               // The third argument requests overwriting the existing target.
               browseFileController.copy(files[0], files[1], true);
            } catch (ImportException e) {
               importErrorMessage = e.getMessage();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }, () -> {
         alreadyExistingFiles.clear();
         getFrameImpact().removePanel(getComponent().getImportOverridePopup());

         if (importErrorMessage != null) {
            getComponent().getImportErrorVersionPopup().getEditorPane().setText(importErrorMessage);
            getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
         }
      });
      waitingTask.runTask();
   }

   @EventTopicSubscriber(topic = "Home_ImportOverwritePopup_Cancel")
   public void onAccueilImportOverrideAnnuler(String topic, Object data) {
      // Cancel drops the queued pairs without copying.
      alreadyExistingFiles.clear();
      getFrameImpact().removePanel(getComponent().getImportOverridePopup());
   }

   @EventTopicSubscriber(topic = "Home_Export")
   public void onAccueilExport(String topic, Object data) {
      DataFileBrowsePopup popup = null;
      UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
      switch (enumHomeTab) {
         case APPLICATION:
            popup = getComponent().getExportApplicationPopup();
            break;
         case CONTROL:
            popup = getComponent().getExportInspectionPopup();
            break;
         default:
            throw getExceptionInvalidValue(enumHomeTab);
      }
      getFrameImpact().putPanel(popup);
   }

   @EventTopicSubscriber(topic = "Home_ExportApplicationPopup_Cancel")
   public void onExportApplicationBrowsePopupAnnuler(String topic, Object data) {
      getFrameImpact().removePanel(getComponent().getExportApplicationPopup());
   }

   /**
    * Export. If the destination is a OneDrive folder, the selected items are queued for
    * asynchronous upload instead, unless one is an old-format inspection, which shows the
    * old-format popup. Otherwise it builds the source list, checks free space and copies in a
    * WaitingTask by walking each source and copying valid data files into mirrored paths.
    */
   private void onExportValider(IResourcePropertyKey bundleKeyExport, DataFileBrowsePopup exportPopup) {
      IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();

      MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
      IImpactSelectedItem impactSelectedItem = getAccueilItemsSelectedNode().getValue();

      IImpactTreeModel model;
      UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
      switch (enumHomeTab) {
         case APPLICATION:
            model = getComponent().getApplicationTree().getImpactTreeModel();
            break;
         case CONTROL:
            model = getComponent().getInspectionTree().getImpactTreeModel();
            break;
         default:
            throw new UnsupportedOperationException();
      }

      File fileDst = exportPopup.getSelectedDirectory();
      // OneDrive destinations take the upload branch and return before the disk copy.
      if (CaptureOneDrive.getInstance().isFolderOneDrive(fileDst)) {
         List<File> dirSrc = new ArrayList<>();
         boolean containOldFormat = false;
         if (impactSelectedItem.getCountItemSelected() > 0) {
            for (AImpactTreeNode node : impactSelectedItem.getSelectedTreeNodes()) {
               dirSrc.add(node.getFile());
               if (node instanceof InspectionImpactTreeNode) {
                  if (((InspectionImpactTreeNode) node).isOldFormatFile()) {
                     containOldFormat = true;
                  }
               }
            }
         }
         // One old-format inspection cancels the whole upload.
         if (containOldFormat) {
            getFrameImpact().removePanel(exportPopup);
            getFrameImpact().putPanel(getComponent().getOneDriveOldFormatPopup());
            return;
         }
         CaptureOneDriveUtil.UploadInspectionFileOneDriveAction uploadFileAction = new CaptureOneDriveUtil.UploadInspectionFileOneDriveAction();
         uploadFileAction.list.addAll(dirSrc);
         CaptureOneDrive.getInstance().handleAsync(uploadFileAction);
         getFrameImpact().removePanel(exportPopup);
         return;
      }

      List<File> list = new ArrayList<>();
      boolean rootLibraryPath;
      if (impactSelectedItem.getSelectedTreeNodes().length > 0) {
         // In multi-selection only top-most selected nodes are kept: a node is skipped when its
         // parent is selected, except that children of the root are kept. Example: folder F and
         // its child x both checked export F only.
         if (getAccueilModeMultiSelectionNode().getValue()) {
            for (AImpactTreeNode node : impactSelectedItem.getSelectedTreeNodes()) {
               if (node.getParent() == model.getRoot()) {
                  list.add(node.getFile());
               } else if (!node.getParent().isSelected()) {
                  list.add(node.getFile());
               }
            }
         } else {
            // In single selection the first selected node is exported.
            list.add(impactSelectedItem.getSelectedTreeNodes()[0].getFile());
         }
         rootLibraryPath = false;
      } else {
         // No selection exports the whole repository with rootLibraryPath true, so its content
         // lands directly in the destination without the repository's folder name.
         switch (enumHomeTab) {
            case APPLICATION:
               list.add(new File(getAppProperties().getApplicationRepository().getExternalPath()));
               rootLibraryPath = true;
               break;
            case CONTROL:
               list.add(new File(getAppProperties().getInspectionRepository().getExternalPath()));
               rootLibraryPath = true;
               break;
            default:
               throw new UnsupportedOperationException();
         }
      }

      // Free space is checked for the whole list before copying starts.
      if (!hasEnoughDiskForListFile(fileDst, list)) {
         getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
      } else {
         WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), new Runnable() {
            @Override
            public void run() {
               try {
                  File fileDst = exportPopup.getSelectedDirectory();
                  for (File fileSrc : list) {
                     java.nio.file.Files.walkFileTree(fileSrc.toPath(), new SimpleFileVisitor<Path>() {
                        @Override
                        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                           FileVisitResult result = FileVisitResult.CONTINUE;
                           // Example: source /lib/A, directory /lib/A/x, rootLibraryPath false
                           // give dest/A/x and the copy targets dest/A. With rootLibraryPath true
                           // the empty segment gives dest/x.
                           Path destDir = Paths.get(fileDst.toPath().toString(), rootLibraryPath ? "" : fileSrc.getName(), fileSrc.toPath().relativize(dir).toString());
                           // A valid directory is copied whole and its subtree is skipped.
                           if (browseFileController.isValid(dir.toFile())) {
                              destDir.getParent().toFile().mkdirs();
                              copy(dir.toFile(), destDir.getParent().toFile());
                              result = FileVisitResult.SKIP_SUBTREE;
                           }
                           return result;
                        }

                        @Override
                        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                           FileVisitResult result = FileVisitResult.CONTINUE;
                           Path destDir = Paths.get(fileDst.toPath().toString(), rootLibraryPath ? "" : fileSrc.getName(), fileSrc.toPath().relativize(file).toString());
                           if (browseFileController.isValid(file.toFile())) {
                              destDir.getParent().toFile().mkdirs();
                              copy(file.toFile(), destDir.getParent().toFile());
                           }
                           return result;
                        }

                        private void copy(File itemSrcFile, File dst) throws IOException {
                           String name;
                           try {
                              name = browseFileController.getName(itemSrcFile);
                           } catch (HALDataFileCorruptedException e) {
                              name = browseFileController.getNameWithoutDecoration(itemSrcFile);
                           }
                           waitPopup.setLblProcessing(new _C(String.format(resourceBundle.getString(bundleKeyExport), name)));
                           try {
                              browseFileController.copy(itemSrcFile, dst);
                           } catch (FullDiskException e) {
                              getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
                           } catch (FileAlreadyExistsException e) {
                              // Existing targets are queued for the export overwrite popup.
                              alreadyExistingFiles.add(new File[]{itemSrcFile, dst});
                           }
                        }

                     });
                  }

               } catch (Throwable t) {
                  // Any other failure ends the export and shows the generic warning on the Swing
                  // thread.
                  t.printStackTrace();
                  SwingUtilities.invokeLater(() -> {
                     getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
                  });
               }
            }

         }, () -> {
            // The end callback closes the export popup and asks about overwrites when some targets
            // existed.
            getFrameImpact().removePanel(exportPopup);
            if (!alreadyExistingFiles.isEmpty()) {
               getFrameImpact().putPanel(getComponent().getExportOverridePopup());
            }
         });
         waitingTask.runTask();
      }

   }

    @EventTopicSubscriber(topic = "Home_ExportApplicationPopup_Validate")
    public void onAccueilExportApplicationValider(String topic, Object data) {
        onExportValider(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_APP, getComponent().getExportApplicationPopup());
    }

    @EventTopicSubscriber(topic = "Home_ExportInspectionPopup_Cancel")
    public void onExportInspectionBrowsePopupAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getExportInspectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_ExportInspectionPopup_Validate")
    public void onAccueilExportInspectionValider(String topic, Object data) {
        onExportValider(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_INSPECTION, getComponent().getExportInspectionPopup());
    }

    /**
     * Overwrites each queued pair, then clears the queue and shows a warning if any copy failed.
     */
    @EventTopicSubscriber(topic = "Home_ExportOverwritePopup_Validate")
    public void onAccueilExportOverrideValider(String topic, Object data) {
        IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();
        // A one-element array so the lambda can set it; the end callback reads it.
        boolean[] exportFailed = new boolean[1];
        MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
        WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
                () -> {
                    String msg = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
                    for(File[] files : alreadyExistingFiles) {
                        String name;
                        try {
                            name = browseFileController.getName(files[0]);
                        } catch (HALDataFileCorruptedException e) {
                            name = browseFileController.getNameWithoutDecoration(files[0]);
                        }
                        waitPopup.setLblProcessing(new _C(String.format(msg, name)));
                        try {
                            // The third argument requests an overwrite. A copy that fails is
                            // logged and warned of at the end, and the loop goes on to the next pair.
                            browseFileController.copy(files[0], files[1], true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            exportFailed[0] = true;
                        }
                    }
                },
                () -> {
                    alreadyExistingFiles.clear();
                    getFrameImpact().removePanel(getComponent().getExportOverridePopup());
                    if (exportFailed[0]) {
                        getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
                    }
                }
        );
        waitingTask.runTask();
    }

    @EventTopicSubscriber(topic = "Home_ExportOverwritePopup_Cancel")
    public void onAccueilExportOverrideAnnuler(String topic, Object data) {
        alreadyExistingFiles.clear();
        getFrameImpact().removePanel(getComponent().getExportOverridePopup());
    }

    /**
     * Needs exactly one selected node; sets the popup's extension (empty for folders), root path
     * and current name without decoration.
     */
    @EventTopicSubscriber(topic = "Home_Rename")
    public void onAccueilRename(String topic, UiAccueilPr data) {
        if(getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes().length != 1) {
            LogSettings.printLn("No file selected; Can not rename !");
            return;
        }
        AImpactDataFileTreeNode fileSelectedNode = (AImpactDataFileTreeNode)getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes()[0];
        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
        renameFilePopup.setFileExtension(this.getImpactDataFileExtension(fileSelectedNode));
        renameFilePopup.setRootPath(getEnumHomeTabNode().getValue().getLibraryPath());
        getComponent().getRenameFilePopup().setFilename(fileSelectedNode.getNameWithoutDecoration());
        getFrameImpact().putPanel(renameFilePopup);
    }

    /**
     * For a data file it is the default extension of the tab's controller; for a folder or no node
     * it is empty.
     */
    private String getImpactDataFileExtension(AImpactDataFileTreeNode fileSelectedNode) {
        String extension = "";
        if(fileSelectedNode != null && fileSelectedNode.isValid()) {
            UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
            switch (enumHomeTab) {
                case APPLICATION:
                    extension = ApplicationImpactDataFileController.getSingleton().getDefaultExtension();
                    break;
                case CONTROL:
                    extension = InspectionImpactDataFileController.getSingleton().getDefaultExtension();
                    break;
                case WIZARD:
                    extension = WizardImpactDataFileController.getSingleton().getDefaultExtension();
                    break;
                default:
                    throw getExceptionInvalidValue(enumHomeTab);
            }
        }
        return extension;
    }

    /**
     * Renames on disk, then queues a OneDrive rename with the old absolute path, the new name and
     * whether it was a directory. The popup is removed in every case; failures are rethrown
     * wrapped.
     */
    @EventTopicSubscriber(topic = "Home_RenamePopup_Validate")
    public void onAccueilRenameValider(String topic, UiAccueilPr data) {
        if(getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes().length != 1) {
            LogSettings.printLn("Can not rename file or folder (no selection)");
            return;
        }
        try {
            AImpactDataFileTreeNode fileSelectedNode = (AImpactDataFileTreeNode)getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes()[0];
            // Taken before the rename so the OneDrive action gets the old path.
            String fileToRename = fileSelectedNode.getFile().getAbsolutePath();
            boolean directory = fileSelectedNode.getFile().isDirectory();

            String newName = getComponent().getRenameFilePopup().getFileName();
            fileSelectedNode.rename(newName);
            CaptureOneDriveUtil.RenameOneDriveAction renameAction = new CaptureOneDriveUtil.RenameOneDriveAction();
            renameAction.absolutePathToRemane = fileToRename;
            renameAction.newName = newName;
            renameAction.isDirectory = directory;
            CaptureOneDrive.getInstance().handleAsync(renameAction);
        } catch(Throwable t) {
            throw new RuntimeException(t);
        } finally {
            getFrameImpact().removePanel(getComponent().getRenameFilePopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_RenamePopup_Cancel")
    public void onAccueilRenameAnnuler(String topic, UiAccueilPr data) {
        getFrameImpact().removePanel(getComponent().getRenameFilePopup());
    }

    /**
     * Replaces the clipboard with the current selection, filtered by buildFilesCut in
     * multi-selection mode.
     */
    @EventTopicSubscriber(topic = "Home_Cut")
    public void onAccueilCut(String topic, UiAccueilPr data) {
        getAccueilFileCutNode().setValue(buildFilesCut(getAccueilItemsSelectedNode().getValue(), getAccueilModeMultiSelectionNode().getValue()));
    }

    /**
     * Moves each cut node that still exists into the selected node or the tab's library root and
     * queues a OneDrive move for it. A failed move shows the overwrite popup and keeps the
     * clipboard; full success clears it.
     */
    @EventTopicSubscriber(topic = "Home_Paste")
    public void onAccueilPaste(String topic, UiAccueilPr data) {
        AImpactTreeNode destTreeNode = (AImpactTreeNode) getAccueilFileSelectedNode().getValue();
        IFilesCut filesCut = getAccueilFileCutNode().getValue();
        if(filesCut == null || filesCut.getCountFiles() == 0) {
            // An empty clipboard only refreshes the paste button.
            getWidgetConstraint_btnPaste_enabled_node().invalidate();
            return;
        }
        boolean success = true;
        for(AImpactTreeNode srcTreeNode : filesCut.getCutNodes()) {
            AImpactDataFile<?> impactDataFile = null;
            UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
            // Nodes whose files are gone are skipped, so a second paste after a partial success
            // only moves the rest.
            if(srcTreeNode.getFile().exists()) {
                switch (enumHomeTab) {
                    case APPLICATION:
                        impactDataFile = new ApplicationImpactDataFile(srcTreeNode.getFile());
                        break;
                    case CONTROL:
                        impactDataFile = new InspectionImpactDataFile(srcTreeNode.getFile());
                        break;
                    default:
                        throw getExceptionInvalidValue(enumHomeTab);
                }
                try {
                    File dstFile;
                    if(destTreeNode != null) {
                        dstFile = destTreeNode.getFile();
                    } else {
                        dstFile = new File(enumHomeTab.getLibraryPath());
                    }
                    // Taken before the move for the OneDrive action.
                    String fileToMove = impactDataFile.getAbsolutePath();
                    impactDataFile.move(dstFile);
                    CaptureOneDriveUtil.MoveOneDriveAction moveAction = new CaptureOneDriveUtil.MoveOneDriveAction();
                    moveAction.absolutePathToMove = fileToMove;
                    moveAction.absolutePathFolderDestination = dstFile.getAbsolutePath();
                    CaptureOneDrive.getInstance().handleAsync(moveAction);
                } catch (IOException e) {
                    e.printStackTrace();
                    getFrameImpact().putPanel(getComponent().getOverwritePopup());
                    success = false;
                }
            }
        }
        // Any failure leaves the clipboard in place for the overwrite flow.
        if(success) {
            getAccueilFileCutNode().setValue(null);
        }
    }

    /**
     * Runs on the service thread: for each cut node that still exists, deletes the same-named
     * entry in the destination, then moves the file there. Success and failure both leave
     * processing mode, close the overwrite popup and clear the clipboard. Nodes are wrapped as
     * ApplicationImpactDataFile whatever the tab.
     */
    @EventTopicSubscriber(topic = "Home_Paste_OverwritePopup_Validate")
    public void onAccueilPasteOverwriteApplication(String topic, UiAccueilPr data) {
        AImpactTreeNode destTreeNode = (AImpactTreeNode) getAccueilFileSelectedNode().getValue();
        IFilesCut filesCut = getAccueilFileCutNode().getValue();
        getFrameImpact().enterProcessingMode();

        TaskSerializer<Void> serializer = new TaskSerializer<>(ServiceThread.SERVICE);

        TaskSerializer.BackgroundTask<Void> backgroundTask = new TaskSerializer.BackgroundTask<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    for (AImpactTreeNode srcTreeNode : filesCut.getCutNodes()) {
                        File srcFile = srcTreeNode.getFile();
                        // As in the first paste: a node the first paste already moved is skipped,
                        // so its file at the destination is not deleted.
                        if (!srcFile.exists()) continue;
                        AImpactDataFile<?> impactDataFile = new ApplicationImpactDataFile(srcFile);
                        File dstFolder = destTreeNode != null ? destTreeNode.getFile() : new File(getEnumHomeTabNode().getValue().getLibraryPath());
                        String filename = impactDataFile.getRootFolder().getName();
                        // Remove the existing target before moving the file over it
                        File dstFile = new File(dstFolder, filename);
                        // Removing the target first lets the move succeed where it previously hit
                        // an existing name.
                        ImpactIOUtils.deleteDirOrFile(dstFile);
                        impactDataFile.move(dstFolder);
                        // A node for the moved file is built only when a destination node exists;
                        // the illustration update runs on the Swing thread.
                        AImpactDataFileTreeNode<IApplicationImpactDataFile> node = destTreeNode != null ? new ApplicationImpactTreeNode(destTreeNode, new ApplicationImpactDataFile(new File(filename))) : null;
                        SwingUtilities.invokeLater(() -> updateIllustration(node));
                    }
                }catch (Exception e) {
                                // A failure ends the loop and cleans up on the Swing thread; the
                                // task then returns null.
                                SwingUtilities.invokeLater(()-> {
                                    getFrameImpact().exitProcessingMode();
                                    getFrameImpact().removePanel(getComponent().getOverwritePopup());
                                    getAccueilFileCutNode().setValue(null);
                                });
                            }
                            return null;
                        }

            @Override
            public void postProcess(Void result) {
                getFrameImpact().exitProcessingMode();
                getFrameImpact().removePanel(getComponent().getOverwritePopup());
                getAccueilFileCutNode().setValue(null);
            }
        };
        serializer.retry(backgroundTask);
    }

    /**
     * Plain multi-selection toggle for the current tab; on the inspection tab it also uninstalls
     * the merge context.
     */
    @EventTopicSubscriber(topic = "Home_MultipleSelections")
    public void onAccueilMultipleSelections(final String topic, final Object data) {
        UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
        switch (enumHomeTab) {
            case APPLICATION:
                getComponent().getApplicationTreeContext().switchStateMultipleSelectionNode(false);
                break;
            case CONTROL:
                getComponent().getInspectionTreeContext().switchStateMultipleSelectionNode(false);
                getMergeContext().uninstall();
                break;
            default:
                throw getExceptionInvalidValue(enumHomeTab);
        }
    }

    /**
     * With merge: on the inspection tab the context follows the new state returned by
     * switchStateMultipleSelectionNode(true), installed when turned on and uninstalled when off.
     */
    @EventTopicSubscriber(topic = "Home_MultipleSelections_WithMerge")
    public void onAccueilMultipleSelectionsWithMerge(final String topic, final Object data) {
        UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
        switch (enumHomeTab) {
            case APPLICATION:
                getComponent().getApplicationTreeContext().switchStateMultipleSelectionNode(false);
                break;
            case CONTROL:
                if(getComponent().getInspectionTreeContext().switchStateMultipleSelectionNode(true)) {
                    getMergeContext().install();
                } else {
                    getMergeContext().uninstall();
                }
                break;
            default:
                throw getExceptionInvalidValue(enumHomeTab);
        }
    }

    /**
     * Checks or unchecks the tab's root and all nodes below as the check box now reads, then
     * notifies the box model and repaints.
     */
    @EventTopicSubscriber(topic = "Home_SelectAll")
    public void onAccueilSelectAll(final String topic, final Object data) {
        UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
        switch (enumHomeTab) {
            case APPLICATION:
                ImpactTreeNodeUtil.selectNodeAndChild(getComponent().getApplicationTree().getImpactTreeModel().getRoot(),
                        getComponent().getCheckBoxMultipleSelection().isSelected());
                getComponent().getApplicationTree().getImpactTreeModel().getImpactTreeBoxModel().fireListenersSelectedBox();
                getComponent().getApplicationTree().getImpactTreeContext().forceRepaint();
                break;
            case CONTROL:
                ImpactTreeNodeUtil.selectNodeAndChild(getComponent().getInspectionTree().getImpactTreeModel().getRoot(),
                        getComponent().getCheckBoxMultipleSelection().isSelected());
                getComponent().getInspectionTree().getImpactTreeModel().getImpactTreeBoxModel().fireListenersSelectedBox();
                getComponent().getInspectionTree().getImpactTreeContext().forceRepaint();
                break;
            default:
                throw getExceptionInvalidValue(enumHomeTab);
        }
    }

    /**
     * The root path is the selected node's file, or the library path with no selection; folders
     * get no extension.
     */
    @EventTopicSubscriber(topic = "Home_NewFolder")
    public void onAccueilNewFolder(String topic, UiAccueilPr data) {
        AImpactDataFileTreeNode<?> impactDataFileTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();
        NewFolderPopup popup = getComponent().getNewFolderPopup();
        UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
        UiHome.EnumHomeTab accueilMode = enumHomeTab;
        switch (accueilMode) {
            case APPLICATION:
            case CONTROL:
                popup.setRootPath(impactDataFileTreeNode == null ? accueilMode.getLibraryPath() : ((AImpactDataFileTreeNode)impactDataFileTreeNode).getFile().getAbsolutePath());
                popup.setFileExtension("");
                getFrameImpact().putPanel(popup);
                break;
            default:
                throw new RuntimeException("Unsupported operation for this mode <" + accueilMode + ">");
        }
    }

    @EventTopicSubscriber(topic = "Home_NewFolderPopup_Validate")
    public void onAccueilNewFolderValider(String topic, UiAccueilPr data) {
        // Trailing spaces are trimmed from the typed name before the folder is created under the
        // popup's root path.
        File dst = new File(getComponent().getNewFolderPopup().getRootPath(), StringUtil.rtrim(getComponent().getNewFolderPopup().getFileName()));
        try {
            dst.mkdir();
        } catch(Throwable t) {
            throw new RuntimeException(t);
        } finally {
            try {
                // With no selection, the external root is selected and expanded so the new folder
                // is visible; the popup is removed in every case.
                if (!getAccueilFileSelectedNode().hasSelection()) {
                    UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
                    ImpactTree model;
                    IRepository repository;
                    switch (enumHomeTab) {
                        case APPLICATION:
                            model = getComponent().getApplicationTree();
                            repository = getAppProperties().getApplicationRepository();
                            break;
                        case CONTROL:
                            model = getComponent().getInspectionTree();
                            repository = getAppProperties().getInspectionRepository();
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                    AImpactTreeNode aImpactTreeNode = ImpactTreeNodeUtil.getNodeFromName(model.getImpactTreeModel().getRoot(), repository.getExternalRootName());
                    if (aImpactTreeNode != null) {
                        model.setSelectionPath(aImpactTreeNode.getPath());
                        model.expandPath(aImpactTreeNode.getPath());
                    }
                }
            } finally {
                getFrameImpact().removePanel(getComponent().getNewFolderPopup());
            }
        }
    }

    @EventTopicSubscriber(topic = "Home_NewFolderPopup_Cancel")
    public void onAccueilNewFolderAnnuler(String topic, UiAccueilPr data) {
        getFrameImpact().removePanel(getComponent().getNewFolderPopup());
    }

    /**
     * Chooses the delete popup message: one node gives the FILE or FOLDER text with its name,
     * several give the MULTI text with the count.
     */
    @EventTopicSubscriber(topic = "Home_Remove")
    public void onAccueilRemove(String topic, UiAccueilPr data) {
        String messagetoDisplay;
        UiAccueil.EnumDeletePopupMessage deletePopupMessage;
        UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
        IImpactSelectedItem selectedItem = getAccueilItemsSelectedNode().getValue();

        // An empty selection is logged and nothing is shown.
        if(selectedItem.getSelectedTreeNodes().length == 0) {
            LogSettings.printLn("No file selected; Can not remove !");
            return;
        }

        switch (enumHomeTab) {
            case APPLICATION:
                if (selectedItem.getSelectedTreeNodes().length == 1) {
                    AImpactDataFileTreeNode<?> fileSelected = (AImpactDataFileTreeNode<?>)selectedItem.getSelectedTreeNodes()[0];
                    deletePopupMessage = fileSelected.isValid() ? UiAccueil.EnumDeletePopupMessage.DELETE_APP_FILE : UiAccueil.EnumDeletePopupMessage.DELETE_APP_FOLDER;
                    messagetoDisplay = fileSelected.getName();
                    break;
                }
                deletePopupMessage = UiAccueil.EnumDeletePopupMessage.DELETE_APP_MULTI_FILE;
                messagetoDisplay = String.valueOf(selectedItem.getCountItemSelected());
                break;
            case CONTROL:
                if (selectedItem.getSelectedTreeNodes().length == 1) {
                    AImpactDataFileTreeNode<?> fileSelected = (AImpactDataFileTreeNode<?>)selectedItem.getSelectedTreeNodes()[0];
                    deletePopupMessage = fileSelected.isValid() ? UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_FILE : UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_FOLDER;
                    messagetoDisplay = fileSelected.getName();
                    break;
                }
                deletePopupMessage = UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_MULTI_FILE;
                messagetoDisplay = String.valueOf(selectedItem.getCountItemSelected());
                break;
            default:
                throw getExceptionInvalidValue(enumHomeTab);
        }
        getComponent().setDeletePopupMessage(deletePopupMessage, messagetoDisplay);
        getFrameImpact().putPanel(getComponent().getDeletePopup());
    }

	/**
	 * Deletes each selected node inside a WriteTransaction that first clears its corrupted flag;
	 * in multi-selection only nodes whose children are all selected are deleted. The deleted paths
	 * go to the OneDrive in a single delete action.
	 */
	@EventTopicSubscriber(topic = "Home_RemovePopup_Validate")
	public void onAccueilRemoveValider(String topic, UiAccueilPr data) {
		final IImpactSelectedItem itemsSelected = this.getAccueilItemsSelectedNode().getValue();
		final boolean modeMultiSelection = this.getAccueilModeMultiSelectionNode().getValue().booleanValue();

		if (itemsSelected.getSelectedTreeNodes().length == 0) {
			LogSettings.printLn("No file selected; Can not remove !");
			return;
		}

		CaptureOneDriveUtil.DeleteOneDriveAction deletedAction = new CaptureOneDriveUtil.DeleteOneDriveAction();

		for (final AImpactTreeNode treeNodes : itemsSelected.getSelectedTreeNodes()) {
			// Outside multi-selection every selected node is deleted.
			if (!modeMultiSelection || ImpactTreeNodeUtil.isAllChildNodeSelected(treeNodes)) {
				try (WriteTransaction transaction = new WriteTransaction()) {
					final File file = treeNodes.getFile();
					ImpactDataFileCorruptSupport.clearCorruptedFlag(file, transaction);
					ImpactIOUtils.deleteDirOrFile(file);
					// Committed only after the delete succeeds; an IOException is printed and that
					// path is not queued.
					transaction.commit();

					deletedAction.absolutePathToDeleted.add(file.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


		// The action is sent even when it holds no paths.
		CaptureOneDrive.getInstance().handleAsync(deletedAction);
		this.getFrameImpact().removePanel(this.getComponent().getDeletePopup());
	}

	@EventTopicSubscriber(topic = "Home_RemovePopup_Cancel")
	public void onAccueilRemoveAnnuler(String topic, UiAccueilPr data) {
		this.getFrameImpact().removePanel(this.getComponent().getDeletePopup());
	}

	@EventTopicSubscriber(topic = "Home_Show_Preview")
	public void onAccueilShowPreview(String topic, UiAccueilPr data) {
		this.getPreviewModeNode().setValue(UiHome.EnumPreviewTab.PREVIEW);
	}

	@EventTopicSubscriber(topic = "Home_Show_Report")
	public void onAccueilShowReport(String topic, UiAccueilPr data) {
		this.getPreviewModeNode().setValue(UiHome.EnumPreviewTab.REPORT);
	}

	@EventTopicSubscriber(topic = "Home_Edit_Logo")
	public void onAccueilEditLogo(String topic, Object data) {
		this.getComponent().getImageChooserPopup().setMode(ImageChooserPopup.ImageChooserMode.APPLICATION_IMAGES);
		this.getFrameImpact().putPanel(this.getComponent().getImageChooserPopup());
	}

	/**
	 * Copies the chosen image over the selected node's illustration entry, then invalidates the
	 * displayed image and closes the popup; on failure the popup stays open and the error is
	 * logged.
	 */
	@EventTopicSubscriber(topic = "Home_Edit_Logo_Validate")
	public void onAccueilEditLogoValider(String topic, Object data) {
		final ImageChooserPopup imageChooserPopup = this.getComponent().getImageChooserPopup();
		final File sourceFile = imageChooserPopup.getSelectedFileAbsolutePath();
		final IEntry targetEntry = getImageEntry((AImpactDataFileTreeNode<?>) this.getAccueilFileSelectedNode().getValue());

		try {
			ImpactIOUtils.copyStream(sourceFile, targetEntry);
			LogSettings.printLn(String.format("File %s successfully copied to %s", sourceFile, targetEntry.getEntryName()));
			this.getDisplayedImageNode().invalidate();

			this.getFrameImpact().removePanel(imageChooserPopup);
		} catch (Exception e) {
			LogSettings.printLn(String.format("Failed to copy file %s to %s: %s", sourceFile, targetEntry.getEntryName(),
					e));
			e.printStackTrace();
		}
	}

	@EventTopicSubscriber(topic = "Home_Edit_Logo_Cancel")
	public void onAccueilditLogoAnnuler(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getImageChooserPopup());
	}

	/**
	 * Flips the touch screen state in the HCM system and mirrors it into the two nodes, then shows
	 * the confirmation. An exception removes the popup and shows the warning as an error panel.
	 */
	@EventTopicSubscriber(topic = "Home_TouchScreenActivation")
	public void onAccueilTouchScreenToggleActivation(String topic, Object data) {
		boolean isEnabled;
		ILocalizedString msg;
		final CVMessagePopup msgPopup = this.getTouchScreenMsgPopup();

		try {
			isEnabled = this.getApplication().getHAL().getHCMSystem().isTouchScreenEnabled();
			this.getApplication().getHAL().getHCMSystem().setTouchScreenEnable(!isEnabled);
			DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider().getTouchscreenEnabledNode().setValue(!isEnabled);
			this.getGlobalContext().getTouchscreenStatusNode().setValue(!isEnabled);

			// The message describes the new state: enabled when it was off before.
			final IResourcePropertyKey lsKey = !isEnabled
					? LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_ENABLE
					: LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_DISABLE;

			this.getFrameImpact().removeErrorPanel(WarningMessagePopup.getSingleton());

			this.getFrameImpact().putPanel(msgPopup);
			msg = new LocalizedString(resourceBundle, lsKey);
			msgPopup.setMessage(msg);
		} catch (final Exception e) {
			e.printStackTrace();

			this.getFrameImpact().removePanel(msgPopup);
			this.getFrameImpact().putErrorPanel(WarningMessagePopup.getSingleton());
			WarningMessagePopup.getSingleton().setWarningDescription(
					createLS(LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_WARNING));
		}
	}

	/**
	 * Created once and reused by the toggle and the startup check.
	 */
	private CVMessagePopup getTouchScreenMsgPopup() {
		if (touchScreenMsgPopup == null) {
			touchScreenMsgPopup = new CVMessagePopup("Home_TouchScreenActivation_PopupOK",
					new LocalizedString(resourceBundle,
							LocalizedResources.General.PopUp.TouchScreen.LBL_TOUCHSCREEN_TITLE),
					220, false);
		}

		return touchScreenMsgPopup;
	}

	/**
	 * Skipped on PC targets; on a device whose touch screen is off, the user is told at startup.
	 * Errors are only printed.
	 */
	private void checkTouchScreenState() {

		if (this.getApplication().getAppPropertyNodesProvider().getIsPCTargetNode().getValue()) {
			return;
		}
		
		boolean isEnabled;
		try {
			isEnabled = this.getApplication().getHAL().getHCMSystem().isTouchScreenEnabled();
			this.getGlobalContext().getTouchscreenStatusNode().setValue(isEnabled);

			if (!isEnabled) {
				final IResourcePropertyKey lsKey = LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_DISABLE;
				this.getFrameImpact().putPanel(this.getTouchScreenMsgPopup());
				this.getTouchScreenMsgPopup().setMessage(new LocalizedString(resourceBundle, lsKey));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases review resources, remembers a follow-up topic and shows the repair confirmation,
	 * with a detailed message naming the inspection when corrupted paths were recorded.
	 */
	@EventTopicSubscriber(topic = "Home_Repair_Application")
	public void onAccueilRepairApplication(String topic, Object data) {
		this.closeResources();

		this.postRepairCommandGUI = data instanceof String ? (String)data : null;

		final CVMessagePopup popup = this.getComponent().getConfirmRepairApplicationPopup();
		final AImpactDataFileTreeNode<?> fileNode = (AImpactDataFileTreeNode<?>) this.getAccueilFileSelectedNode().getValue();

		final IImpactDataFile impactDataFile = fileNode != null ? fileNode.getImpactDataFile() : null;
		final ArrayList<String> corruptedPaths = new ArrayList<>();

		// Only inspection files are searched for corrupted paths.
		if (impactDataFile instanceof IInspectionImpactDataFile) {
			final List<Path> paths = ImpactDataFileCorruptSupport.getCorruptedPaths(impactDataFile.getRootFolder());

			if (paths != null) {
				paths.forEach(
						(path) -> {
							corruptedPaths.add(path.toString());
						});
			}
		}

		final ILocalizedString popupMessage;

		// Example: two recorded paths give the detailed message with the inspection's name; none
		// give the generic message.
		if (corruptedPaths.size() > 0) {
			final IResourcePropertyKey key = LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_DETAILED_CONFIRM;
			popupMessage = new LocalizedStringConstant(String.format(resourceBundle.getString(key), impactDataFile.getName()));
		} else {
			popupMessage = new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_CONFIRM);
		}

		popup.setMessage(popupMessage);

		this.getFrameImpact().putPanel(popup);
	}

	/**
	 * Shows the conversion confirmation only when something is selected.
	 */
	@EventTopicSubscriber(topic = "Home_Convert_File")
	public void onAccueilConvertFile(String topic, Object data) {
		if (this.getAccueilFileSelectedNode().getValue() != null)
			this.getFrameImpact().putPanel(this.getComponent().getConfirmConvertFilePopup());
	}

	@EventTopicSubscriber(topic = "Home_Convert_File_Cancel")
	public void onAccueilConvertFileAnnuler(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConfirmConvertFilePopup());
	}

	/**
	 * Clears the selection in the tree that matches the node's type.
	 */
	private void removeSelectionPaths(final AImpactDataFileTreeNode nodeToRemove) {
		if (nodeToRemove instanceof InspectionImpactTreeNode) {
			this.getComponent().getInspectionTree().clearSelection();
		} else if (nodeToRemove instanceof ApplicationImpactTreeNode) {
			this.getComponent().getApplicationTree().clearSelection();
		} else if (nodeToRemove instanceof WizardImpactTreeNode) {
			this.getComponent().getWizardTree().clearSelection();
		}

	}

	/**
	 * Builds one CaptureConvertFile per target: the selection itself for a leaf or empty folder,
	 * or each non-corrupted old-format leaf below a folder. It clears their tree selection, checks
	 * disk space against the first file's root folder, then converts with processing mode around
	 * the run. Overwrite conflicts each show the overwrite popup.
	 */
	@EventTopicSubscriber(topic = "Home_Convert_File_Valid")
	public void onAccueilConvertFileValider(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConfirmConvertFilePopup());

		final AImpactDataFileTreeNode<?> fileNode = (AImpactDataFileTreeNode<?>) this.getAccueilFileSelectedNode().getValue();
		final List<CaptureConvertFile.IConvertFileException> exceptions = new ArrayList<>();

		// push may be called from the conversion threads, hence synchronized.
		final CaptureConvertFile.IConvertFileException convertFileException = new CaptureConvertFile.IConvertFileException() {
			@Override
			public synchronized void push(CaptureConvertFile.IConvertFileException exception) {
				exceptions.add(exception);
			}
		};

		List<CaptureConvertFile> listConvertFiles = new ArrayList<>();
		final List<IImpactDataFile> files = new ArrayList<>();

		if (fileNode != null) {
			if (fileNode.isLeaf() || fileNode.isEmptyDirectory()) {
				listConvertFiles
						.add(new CaptureConvertFile(fileNode.getImpactDataFile(), convertFileException));
				files.add(fileNode.getImpactDataFile());
				this.removeSelectionPaths(fileNode);
			} else {
				final List<AImpactDataFileTreeNode> listToFill = new ArrayList<>();
				ImpactTreeNodeUtil.getFilterNodes(fileNode, new ImpactTreeNodeUtil.INodeFilter<AImpactDataFileTreeNode>() {

					@Override
					public boolean filter(AImpactDataFileTreeNode node) {
						if (node != null && !node.isCorrupted() && node.isLeaf()) {
							return node.getImpactDataFile().isOldFormatFile();
						}
						return false;
					}
				}, listToFill);

				for (AImpactDataFileTreeNode nodeFilters : listToFill) {
					listConvertFiles
							.add(new CaptureConvertFile(nodeFilters.getImpactDataFile(), convertFileException));
					files.add(nodeFilters.getImpactDataFile());
					this.removeSelectionPaths(nodeFilters);
				}
			}

			if (!listFileHasEnoughDisk(files.get(0).getRootFolder(), files)) {
				this.getFrameImpact().putPanel(this.getFrameImpact().getUiImpact().getFullDiskWarningPopup());
			} else {
				// The start and end callbacks move to the Swing thread to enter and leave
				// processing mode.
				CaptureConvertFileManager.getInstance().launch(listConvertFiles,
						() -> SwingUtilities.invokeLater(() -> GekkoUtil.getFrame().enterProcessingMode()),
						() -> SwingUtilities.invokeLater(() -> {
							GekkoUtil.getFrame().exitProcessingMode();
							if (!exceptions.isEmpty()) {
								for (final CaptureConvertFile.IConvertFileException exception : exceptions) {
									// Other kinds of conversion exceptions are collected but not
									// shown.
									if (exception instanceof CaptureConvertFile.IConvertFileException.ConvertFileOverWriteException) {
										String fileName = ((CaptureConvertFile.IConvertFileException.ConvertFileOverWriteException) exception).getName();
										ILocalizedString msg = createLSFCA(LocalizedResources.Specific.Configuration.MSG_OVERWRITE, fileName);
										this.getComponent().getConvertOverwritePopup().setMessage(msg);
										this.getFrameImpact().putPanel(this.getComponent().getConvertOverwritePopup());
									}
								}
							}
						}));
			}
		}
	}

	/**
	 * Same target list as the first run, built with overwrite true; exceptions are collected but
	 * not shown.
	 */
	@EventTopicSubscriber(topic = "Home_Convert_OverwritePopup_Validate")
	public void onAccueilConvertOverwriteApplication(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConvertOverwritePopup());

		final AImpactDataFileTreeNode<?> fileNode = (AImpactDataFileTreeNode<?>) this.getAccueilFileSelectedNode().getValue();
		final List<CaptureConvertFile.IConvertFileException> exceptions = new ArrayList<>();

		final CaptureConvertFile.IConvertFileException convertFileException = new CaptureConvertFile.IConvertFileException() {
			@Override
			public synchronized void push(CaptureConvertFile.IConvertFileException exception) {
				exceptions.add(exception);
			}
		};

		if (fileNode != null) {
			List<CaptureConvertFile> listConvertFiles = new ArrayList<>();

			if (fileNode.isLeaf() || fileNode.isEmptyDirectory()) {
				listConvertFiles
						.add(new CaptureConvertFile(fileNode.getImpactDataFile(), convertFileException, true));
			} else {
				final List<AImpactDataFileTreeNode> listToFill = new ArrayList<>();
				ImpactTreeNodeUtil.getFilterNodes(fileNode, new ImpactTreeNodeUtil.INodeFilter<AImpactDataFileTreeNode>() {

					@Override
					public boolean filter(AImpactDataFileTreeNode node) {
						if (node != null && !node.isCorrupted() && node.isLeaf()) {
							return node.getImpactDataFile().isOldFormatFile();
						}
						return false;
					}
				}, listToFill);

				for (AImpactDataFileTreeNode nodeFilters : listToFill) {
					listConvertFiles
							.add(new CaptureConvertFile(nodeFilters.getImpactDataFile(), convertFileException, true));
				}
			}

			CaptureConvertFileManager.getInstance().launch(listConvertFiles,
					() -> SwingUtilities.invokeLater(() -> GekkoUtil.getFrame().enterProcessingMode()),
					() -> SwingUtilities.invokeLater(() -> {
						GekkoUtil.getFrame().exitProcessingMode();
					}));
		}
	}

	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection")
	public void onAccueilCleanUpInspection(String topic, Object data) {
		if (this.getAccueilFileSelectedNode().getValue() != null)
			this.getFrameImpact().putPanel(this.getComponent().getConfirmCleanUpInspectionPopup());

	}

	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection_Cancel")
	public void onAccueilCleanUpInspectionAnnuler(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConfirmCleanUpInspectionPopup());
	}

	/**
	 * Cleans the selected inspection, or each non-corrupted, non-cleaned, non-empty leaf below a
	 * folder. On completion any failures are listed in one popup; otherwise each clean-up is
	 * finalized and a OneDrive clean action is queued per file.
	 */
	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection_Valid")
	public void onAccueilCleanUpInspectionValider(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConfirmCleanUpInspectionPopup());
		final AImpactDataFileTreeNode<?> fileNode = (AImpactDataFileTreeNode<?>) this.getAccueilFileSelectedNode().getValue();

		if (fileNode instanceof InspectionImpactTreeNode) {
			final List<CaptureCleanUp> listCleanUp = new ArrayList<>();
			final List<CaptureCleanUp.ICleanUpException.InspectException> exceptions = new ArrayList<>();
			CaptureCleanUp.ICleanUpException cleanUpException = new CaptureCleanUp.ICleanUpException() {
				@Override
				public synchronized void push(final CaptureCleanUp.ICleanUpException.InspectException exception) {
					exceptions.add(exception);
				}
			};
			final InspectionImpactTreeNode impactTreeeNode = (InspectionImpactTreeNode) fileNode;
			// A leaf or empty directory is cleaned as a single inspection.
			if (impactTreeeNode.isLeaf() || impactTreeeNode.isEmptyDirectory()) {
				final IImpactDataFile impactDataFile = impactTreeeNode.getImpactDataFile();
				listCleanUp
						.add(new CaptureCleanUp((IInspectionImpactDataFile) impactDataFile, cleanUpException));
			} else {
				final List<InspectionImpactTreeNode> listToFill = new ArrayList<>();
				ImpactTreeNodeUtil.getFilterNodes(impactTreeeNode,
						new ImpactTreeNodeUtil.INodeFilter<InspectionImpactTreeNode>() {

							@Override
							public boolean filter(InspectionImpactTreeNode node) {
								if (node != null && !node.isCorrupted() && node.isLeaf()) {
									if (node.isInspectionCleanUp())
										return false;
									else if (node.isEmptyDirectory())
										return false;
									return true;
								}
								return false;
							}
						}, listToFill);

				for (InspectionImpactTreeNode nodeFilters : listToFill) {
					listCleanUp
							.add(new CaptureCleanUp(nodeFilters.getImpactDataFile(), cleanUpException));
				}
			}
			CaptureCleanUpManager.getInstance().launch(listCleanUp,
					() -> SwingUtilities.invokeLater(() -> GekkoUtil.getFrame().enterProcessingMode()),
					() -> SwingUtilities.invokeLater(() -> {
						GekkoUtil.getFrame().exitProcessingMode();
						// Any exception skips finalization for all files, including those cleaned
						// without error.
						if (!exceptions.isEmpty()) {
							StringBuilder builder = new StringBuilder();
							builder.append(getBundle().getString(LocalizedResources.Specific.Home.PopupCleanUpInspection.LBL_CLEANUP_INSPECTION_MESSAGE_EXCEPTION)).append(" : ").append("\n");
							for (CaptureCleanUp.ICleanUpException.InspectException inspectException : exceptions) {

								builder.append(inspectException.getName()).append("  ").append("\n");
							}
							this.getComponent().getInformationCleanUpExceptionPopup().setMessage( new LocalizedStringConstant(builder.toString()));
							this.getFrameImpact().putPanel(this.getComponent().getInformationCleanUpExceptionPopup());

						}
						else {
							for (CaptureCleanUp cleanUp : listCleanUp) {
								cleanUp.CaptureAfterCleanUp();
								CaptureOneDriveUtil.CleanOneDriveAction cleanAction = new CaptureOneDriveUtil.CleanOneDriveAction();
								cleanAction.absolutePathToClean = cleanUp.getAbsolutePath();
								CaptureOneDrive.getInstance().handleAsync(cleanAction);
							}
						}
					}));

		}
	}

	/**
	 * Resets the review view provider; called before and after repairs.
	 */
	private void closeResources() {
		RelectureViewProvider.getSingleton().reset();
	}

	@EventTopicSubscriber(topic = "Home_Repair_Application_Cancel")
	public void onAccueilRepairApplicationAnnuler(String topic, Object data) {
		this.closeResources();
		this.getFrameImpact().removePanel(this.getComponent().getConfirmRepairApplicationPopup());
	}

	/**
	 * Only inspection files can be repaired; other types throw.
	 */
	@EventTopicSubscriber(topic = "Home_Repair_Application_Validate")
	public void onAccueilRepairApplicationValider(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConfirmRepairApplicationPopup());

		// repair impactDataFile
		@SuppressWarnings("rawtypes")
		AImpactDataFileTreeNode fileNode = this.getAccueilFileSelectedNode().getValue();
		IImpactDataFile impactDataFile = fileNode != null
				? fileNode.getImpactDataFile() : null;
		if (impactDataFile instanceof IInspectionImpactDataFile) {
			this.repairInspection((IInspectionImpactDataFile) impactDataFile, this.postRepairCommandGUI);
		} else {
			throw new UnsupportedOperationException();
		}

	}

    /**
     * recover runs in the WaitingTask; the completion callback checks isCorrupted. Success shows a
     * confirmation, refreshes preview and button nodes and publishes the follow-up topic, or else
     * releases resources. Failure releases resources and offers to delete the inspection.
     */
    private void repairInspection(IInspectionImpactDataFile inspectionImpactDataFile, String postRepairCommandGUI) {
        final MessageWaitingPopup waitPopup = this.getComponent().getMessageWaitingPopup();
        final WaitingTask waitingTask = new WaitingTask(
                waitPopup,
                createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION),
                () -> {
                    waitPopup.setLblProcessing(createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_STARTED));
                    inspectionImpactDataFile.recover();
                },
                () -> {
                	if (!inspectionImpactDataFile.isCorrupted()) {
                        final CVMessagePopup messagePopupOK = new CVMessagePopup(
                        		"Home_Repair_Inspection_PopupOK",
                                createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION),
                                220,
                                false);
                        messagePopupOK.setMessage(createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_SUCCEED));
                        this.getFrameImpact().putPanel(messagePopupOK);
                        
						this.getPreviewContentNode().invalidate();
						this.getRepairApplicationButtonVisibleNode().invalidate();
						this.getCleanUpInspectionButtonVisibleNode().invalidate();
						this.getWidgetConstraint_btnReadBegin_enabled_node().invalidate();
                		// A follow-up topic lets the flow that triggered the repair continue.
                		if (postRepairCommandGUI != null) {
                			EventBus.publish(postRepairCommandGUI, null);
                		} else {
                			this.closeResources();
                		}
                	} else {
                		
                		this.closeResources();
                        // Corrupted file detected
                        final CVMessagePopup messagePopupYesNo = new CVMessagePopup(
                                createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION),
                                220);
                        messagePopupYesNo.setMessage(createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_FAILED));
                        // OK deletes the inspection; the popup is removed even if deletion throws.
                        messagePopupYesNo.getBtnOk().addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent arg0) {
                            	try {
                            		inspectionImpactDataFile.delete();
                            	} finally {
                            		UiAccueilPr.this.getFrameImpact().removePanel(messagePopupYesNo);
                            	}
                            }
                            
                        });
                        messagePopupYesNo.getBtnCancel().addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent arg0) {
                            	UiAccueilPr.this.getFrameImpact().removePanel(messagePopupYesNo);
                            }
                            
                        });
                        this.getFrameImpact().putPanel(messagePopupYesNo);
                	}
                }
        );
        waitingTask.runTask();
    }

	@EventTopicSubscriber(topic = "Home_Reset_Analysis")
	public void onAccueilResetAnalysis(String topic, Object data) {
		if (this.getAccueilFileSelectedNode().getValue() != null) {
			this.getFrameImpact().putPanel(this.getComponent().getConfirmResetAnalysisPopup());
		}
	}

	/**
	 * Deletes the analysis files, rebuilds the root soft gate map for old models and queues a
	 * OneDrive reset. The popup is then closed and the reset button's visibility recomputed.
	 */
	@EventTopicSubscriber(topic = "Home_Reset_Analysis_Valid")
	public void onAccueilResetAnalysisValider(String topic, Object data) {
		if (this.getAccueilFileSelectedNode().getValue() != null) {

			// delete all analysis
			IInspectionImpactDataFile dataFile = (IInspectionImpactDataFile) this.getAccueilFileSelectedNode().getValue().getImpactDataFile();
			dataFile.deleteAnalysisFiles();

			// reset root softgateMap
			this.resetRootSoftGateMapModel(dataFile);

			CaptureOneDriveUtil.ResetOneDriveAction resetAction = new CaptureOneDriveUtil.ResetOneDriveAction();
			resetAction.absolutePathToReset = dataFile.getAbsolutePath();
			CaptureOneDrive.getInstance().handleAsync(resetAction);
		}
		this.getFrameImpact().removePanel(this.getComponent().getConfirmResetAnalysisPopup());
		this.getResetAnalysisButtonVisibleNode().invalidate();
	}

	/**
	 * For models created before version 4.1, reloads the acquisition info, runs the review
	 * coherency check, rebuilds the root soft gate map with GATE_1's color and saves the model.
	 * Newer models are left as they are. Load or validation errors are rethrown wrapped.
	 */
	private void resetRootSoftGateMapModel(IInspectionImpactDataFile dataFile) {
		try {

			Impact result = ModelImpactFileHelper.getSingleton().loadImpactModelEntry(dataFile);

			// rebuild the root SoftGateMap for models created before version 4.1
			if (ModelCoherency.isPreviousApplicationCreationVersion(result, "4.1")) {
				AcquisitionInfoProperties acqInfo = new AcquisitionInfoProperties();
				acqInfo.load(dataFile.getAcqInfoEntry());
				ModelCoherency.checkModelRelecture(
						GekkoUtil.getApplication().getImpactModelFacade().getPaletteManager(),
						this.getAppProperties(),
						acqInfo,
						result
				);
				SoftGateMap softGateMap = new SoftGateMap();
				softGateMap.getSoftGate().addAll(
						GateTools.createSoftGateList(
								result,
								false,
								UiColorFactory.General.Gate.GATE_1.getRGB()
						)
				);
				result.getApplication().getFamilleApp().getLayoutAcquisition().setSoftGateMap(softGateMap);
				ModelImpactFileHelper.getSingleton().saveImpactModelEntry(result, dataFile);

			}
		} catch (IOException | InvalidModelException e) {
			throw new RuntimeException(e);
		}
	}

	@EventTopicSubscriber(topic = "Home_Reset_Analysis_Cancel")
	public void onAccueilResetAnalysisAnnuler(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConfirmResetAnalysisPopup());
	}

	/**
	 * External node that stays null until fillHomeTabbedCardPanel or a tab event sets it; switch
	 * statements over it throw on null, so they need it set.
	 */
	private INode<UiHome.EnumHomeTab> getEnumHomeTabNode() {
		if (this.enumHomeTabNode == null) {
			this.enumHomeTabNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return this.enumHomeTabNode;
	}

	private INode<UiHome.EnumPreviewTab> getPreviewModeNode() {
		if (previewModeNode == null) {
			previewModeNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return previewModeNode;
	}

	private INode<UiHome.EnumInstructionTab> getInstructionModeNode() {
		if (instructionModeNode == null) {
			instructionModeNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return instructionModeNode;
	}

	/**
	 * Selection of the current tab: the current selected item of that tab's tree model. It depends
	 * on the tab and on each tree's multi-selection flag, and the tree selection listener in
	 * install invalidates it on selection changes. Helpers classify the selection and its
	 * repository.
	 */
	private static class AccueilFileSelectedNode extends AComputeNode<AImpactDataFileTreeNode<?>> {

		private final IRONode<UiHome.EnumHomeTab> enumHomeTabNode;
		private final UiAccueil uiAccueil;
		public AccueilFileSelectedNode(IRONode<UiHome.EnumHomeTab> enumHomeTabNode, UiAccueil uiAccueil) {
			// No value class is given to the base constructor here, unlike the other nodes.
			super(null);
			this.enumHomeTabNode = enumHomeTabNode;
			this.uiAccueil = uiAccueil;

			// connect dependencies
			this.addDependency(this.enumHomeTabNode);
			this.addDependency(uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			this.addDependency(uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			this.addDependency(uiAccueil.getWizardTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
		}

		@Override
		protected AImpactDataFileTreeNode<?> computePropertyValue() {
			UiHome.EnumHomeTab homeTab = this.enumHomeTabNode.getValue();
			AImpactDataFileTreeNode<?> currentSelectedItem;
			// Switching on a null tab throws, so the tab must be set before the first read.
			switch (homeTab) {
			case APPLICATION:
				currentSelectedItem = (AImpactDataFileTreeNode) this.uiAccueil.getApplicationTree().getImpactTreeModel().getCurrentSelectedItem();
				break;
			case CONTROL:
				currentSelectedItem = (AImpactDataFileTreeNode) this.uiAccueil.getInspectionTree().getImpactTreeModel().getCurrentSelectedItem();
				break;
			case WIZARD:
				currentSelectedItem = (AImpactDataFileTreeNode) this.uiAccueil.getWizardTree().getImpactTreeModel().getCurrentSelectedItem();
				break;
			default:
				currentSelectedItem = null;
				break;
			}
			// Each recomputation is logged with the tab and the item.
			LogSettings.printLn(String.format("homeTab=%s currentSelectedItem=%s", homeTab, currentSelectedItem));
			return currentSelectedItem;
		}

		public boolean hasSelection() {
			return this.getValue() != null;
		}

		public boolean isDirectory() {
			// A folder is a non-leaf or an empty directory; false without selection.
			return hasSelection() && (!this.getValue().isLeaf() || this.getValue().isEmptyDirectory());
		}

		/**
		 * "File" here means loadable, not a regular file on disk.
		 */
		public boolean isFile() {
			if (!hasSelection()) {
				return false;
			}
			return this.getValue().canBeLoaded();
		}

		/**
		 * False without selection; otherwise the negation of isCorrupted.
		 */
		public boolean checkIntegrity() {
			if (!hasSelection()) {
				return false;
			}
			return !this.getValue().isCorrupted();
		}

		private IRepository getRepository() {
			UiHome.EnumHomeTab homeTab = this.enumHomeTabNode.getValue();
			switch (homeTab) {
			case APPLICATION:
				return GekkoUtil.getApplication().getAppProperties().getApplicationRepository();
			case CONTROL:
				return GekkoUtil.getApplication().getAppProperties().getInspectionRepository();
			case WIZARD:
				return GekkoUtil.getApplication().getAppProperties().getWizardRepository();
			default: throw new UnsupportedOperationException();
			}
		}
		
		/**
		 * The repository follows the tab, e.g. CONTROL tests the inspection repository.
		 */
		public boolean fromExternalRepository() {
			if (this.hasSelection()) {
				return this.getRepository().fromExternal(this.getValue().getFile());
			}
			return false;
		}
		public boolean fromInternalRepository() {
			if (this.hasSelection()) {
				return this.getRepository().fromInternal(this.getValue().getFile());
			}
			return false;
		}
		
	}

	private AccueilFileSelectedNode getAccueilFileSelectedNode() {
		if (this.accueilFileSelectedNode == null) {
			this.accueilFileSelectedNode = new AccueilFileSelectedNode(
					this.getEnumHomeTabNode(),
					this.getComponent()
			);
		}
		return this.accueilFileSelectedNode;
	}

	/**
	 * Checked items of the current tab, read from the tree's selected-items node. It depends on
	 * the application and inspection trees' selection and multi-selection nodes and on the tab.
	 */
	private static class AccueilItemsSelectedNode extends AComputeNode<IImpactSelectedItem> {

		private final IRONode<UiHome.EnumHomeTab> enumHomeTabNode;
		private final UiAccueil uiAccueil;
		public AccueilItemsSelectedNode(IRONode<UiHome.EnumHomeTab> enumHomeTabNode, UiAccueil uiAccueil) {
			super(IImpactSelectedItem.class);
			this.enumHomeTabNode = enumHomeTabNode;
			this.uiAccueil = uiAccueil;

			// connect dependencies
			this.addDependency(this.enumHomeTabNode);
			// The wizard tree's nodes are not dependencies, though the WIZARD case reads its
			// selection.
			this.addDependency(this.uiAccueil.getApplicationTree().getImpactTreeSelectedModel().getSelectedItemsNode());
			this.addDependency(this.uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			this.addDependency(this.uiAccueil.getInspectionTree().getImpactTreeSelectedModel().getSelectedItemsNode());
			this.addDependency(this.uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
		}

		@Override
		protected IImpactSelectedItem computePropertyValue() {
			UiHome.EnumHomeTab homeTab = this.enumHomeTabNode.getValue();
			switch (homeTab) {
				case APPLICATION:
					return this.uiAccueil.getApplicationTree().getImpactTreeSelectedModel().getSelectedItemsNode().getValue();
				case CONTROL:
					return this.uiAccueil.getInspectionTree().getImpactTreeSelectedModel().getSelectedItemsNode().getValue();
				case WIZARD:
					return this.uiAccueil.getWizardTree().getImpactTreeSelectedModel().getSelectedItemsNode().getValue();
				default:
					throw new UnsupportedOperationException();
			}
		}

		private IRepository getRepository() {
			UiHome.EnumHomeTab homeTab = this.enumHomeTabNode.getValue();
			switch (homeTab) {
				case APPLICATION:
					return GekkoUtil.getApplication().getAppProperties().getApplicationRepository();
				case CONTROL:
					return GekkoUtil.getApplication().getAppProperties().getInspectionRepository();
				case WIZARD:
					return GekkoUtil.getApplication().getAppProperties().getWizardRepository();
				default: throw new UnsupportedOperationException();
			}
		}

		/**
		 * Is items selection includes root from external repository.
		 * 
		 * Null selection means selection by default from external repository 
		 */
		public boolean isItemsIncludedRootFromExternalRepository() {
			// Returns false as soon as one selected node is in the internal repository; a null
			// selection counts as external.
			IImpactSelectedItem selectedItem = this.getValue();
			if (selectedItem != null) {
				for (AImpactTreeNode node : selectedItem.getSelectedTreeNodes()) {
					if (node != null && this.getRepository().fromInternal(node.getFile())) {
						return false;
					}
				}
			}
			return true;
		}

		/**
		 * Is items selection excludes root from external repository.
		 *
		 * Null selection means selection by default from external repository
		 */
		public boolean isItemsExcludedRootFromExternalRepository() {
			IImpactSelectedItem selectedItem = this.getValue();
			if (selectedItem != null) {
				for (AImpactTreeNode node : selectedItem.getSelectedTreeNodes()) {
					// Also rejects the external repository root itself, matched by exact absolute
					// path. Example: selecting the external root gives false, one of its children
					// gives true.
					if (node != null && (this.getRepository().fromInternal(node.getFile()) || this.getRepository().getExternalPath().equals(node.getFile().getAbsolutePath()))) {
						return false;
					}
				}
			}
			return true;
		}

		
	}

	private AccueilItemsSelectedNode getAccueilItemsSelectedNode() {
		if (accueilItemsSelectedNode == null) {
			accueilItemsSelectedNode = new AccueilItemsSelectedNode(
					this.getEnumHomeTabNode(),
					this.getComponent()
			);
		}
		return accueilItemsSelectedNode;
	}

	/**
	 * True when the current tab's tree displays multi-selection.
	 */
	private static class AccueilModeMultiSelectiondNode extends AComputeNode<Boolean> {

		private final IRONode<UiHome.EnumHomeTab> enumHomeTabNode;
		private final UiAccueil uiAccueil;
		public AccueilModeMultiSelectiondNode(IRONode<UiHome.EnumHomeTab> enumHomeTabNode, UiAccueil uiAccueil) {
			super(Boolean.class);
			this.enumHomeTabNode = enumHomeTabNode;
			this.uiAccueil = uiAccueil;

			// connect dependencies
			this.addDependency(this.enumHomeTabNode);
			this.addDependency(this.uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			this.addDependency(this.uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			this.addDependency(this.uiAccueil.getWizardTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
		}

		@Override
		protected Boolean computePropertyValue() {
			UiHome.EnumHomeTab homeTab = this.enumHomeTabNode.getValue();
			switch (homeTab) {
				case APPLICATION:
					return this.uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
				case CONTROL:
					return this.uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
				case WIZARD:
					return this.uiAccueil.getWizardTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
				default:
					throw new UnsupportedOperationException();
			}
		}

	}

	private AccueilModeMultiSelectiondNode getAccueilModeMultiSelectionNode() {
		if (accueilModeMultiSelectionNode == null) {
			accueilModeMultiSelectionNode = new AccueilModeMultiSelectiondNode(
					this.getEnumHomeTabNode(),
					this.getComponent()
			);
		}
		return accueilModeMultiSelectionNode;
	}

	/**
	 * In multi-selection it keeps non-empty leaves and folders whose children are all selected;
	 * otherwise the selection is taken as is. Example: folder F fully checked with leaf x inside
	 * keeps both F and x.
	 */
	private FilesCut buildFilesCut(IImpactSelectedItem impactSelectedItem, boolean modeMulti) {
		if (modeMulti) {
			List<AImpactTreeNode> list = new ArrayList<>();
			for (AImpactTreeNode node : impactSelectedItem.getSelectedTreeNodes()) {
				if (node.isLeaf() && !node.isEmptyDirectory()) {
					list.add(node);
				} else if (ImpactTreeNodeUtil.isAllChildNodeSelected(node)) {
					list.add(node);
				}
			}
			return new FilesCut(list.toArray(new AImpactTreeNode[list.size()]));
		}
		return new FilesCut(impactSelectedItem.getSelectedTreeNodes());
	}

	/**
	 * Immutable list of cut nodes that implements the clipboard contract.
	 */
	private static class FilesCut implements IFilesCut {

		final AImpactTreeNode[] nodes;

		public FilesCut(AImpactTreeNode[] nodes) {
			super();
			this.nodes = nodes;
		}

		@Override
		public int getCountFiles() {
			return this.nodes.length;
		}

		@Override
		public AImpactTreeNode[] getCutNodes() {
			return this.nodes;
		}

		@Override
		public boolean isSameTypeInstance(Class<?> classCheck) {
			for (AImpactTreeNode n : this.nodes) {
				// Exact class comparison: a subclass instance fails the check.
				if (n.getClass() != classCheck) {
					return false;
				}
			}
			return true;
		}
		
		@Override
		public boolean isAcceptable(AImpactDataFileTreeNode<?> targetNode) {
			for (AImpactTreeNode node : this.nodes) {
				// Rejects the target itself and any target below a cut node; e.g. cutting /A and
				// pasting into /A/B gives false.
				boolean valid = node != targetNode && !ImpactTreeNodeUtil.getPath(node).isDescendant(ImpactTreeNodeUtil.getPath(targetNode));
				if (!valid) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean isAcceptable(String libraryPath) {
			for (AImpactTreeNode node : this.nodes) {
				// Checks only for a name clash directly under the library path.
				boolean valid = !new File(libraryPath, node.getFile().getName()).exists();
				if (!valid) {
					return false;
				}
			}
			return true;
		}
		
	}

    /**
     * Built on first use; it needs the multi-selection node, which it listens to.
     */
    private AccueilFileCutNode getAccueilFileCutNode() {
        if (accueilFileCutNode == null) {
            accueilFileCutNode = new AccueilFileCutNode(getAccueilModeMultiSelectionNode());
        }
        return accueilFileCutNode;
    }

    /**
     * Info button icon by product family, using the Invalid variant when isIconInfoValid reports
     * an upgrade. Computing it also publishes the upgrade events from isIconInfoValid.
     */
    public IRONode<Icon> getIconInfoBtnNode() {

        if (iconInfoBtnNode == null) {
            iconInfoBtnNode = new AComputeNode<Icon>(Icon.class, this) {
                {
                    addActivityUpdate(this);
                    addDependency(getApplication().getLicenseManager().getProductUpdateValidityNode());
                    addDependency(getApplication().getLicenseManager().getProductTypeNode());
                    addDependency(getUpgradeFromUsbNode());
                    addDependency(getUpgradeFromNetworkNode());
                }

                @Override
                protected Icon computePropertyValue() {

                    String iconName;
                    // Despite the name, isIconInfoValid's result selects the Invalid icon when
                    // true.
                    boolean isOrange = isIconInfoValid();

                    // Look for the right icon, according to the product type of the license
                    switch ((ProductType) getApplication().getLicenseManager().getProductTypeNode().getValue()) {
                    case PT_Capture_Viewer:
                    case PT_Capture_Companion:
                    case PT_Capture_Pro:
                    case PT_Capture_Desktop:
                        iconName = isOrange ? "captureInfoInvalid.png" : "captureInfo.png";
                        break;

                    case PT_Mantis_RemoteOnly:
                    case PT_Mantis_Adept:
                    case PT_Mantis_Basic:
                    case PT_Mantis_Master:
                        iconName = isOrange ? "mantisInfoInvalid.png" : "mantisInfo.png";
                        break;

                    case PT_Gekko_32x128:
                    case PT_Gekko_64x128:
                    case PT_Gekko_64x64:
                    case PT_Gekko_64x64_RevC:
                        iconName = isOrange ? "gekkoInfoInvalid.png" : "gekkoInfo.png";
                        break;

                    default:
                        throw new UnsupportedOperationException();
                    }

                    // Unknown product types throw before reaching this lookup.
                    return ResourceService.getDefault().getIconFor(iconName, null);
                }
            };
        }
        return iconInfoBtnNode;
    }

    /**
     * Icon key follows multi-selection: On while active, Off otherwise.
     */
    private IRONode<IResourcePropertyKey> getIconBtnMultipleSelectionNode() {

        if (iconBtnMultipleSelectionNode == null) {
            iconBtnMultipleSelectionNode = new AComputeNode<IResourcePropertyKey>(IResourcePropertyKey.class, this) {
                {
                    addActivityUpdate(this);
                    addDependency(getAccueilModeMultiSelectionNode());
                }

                @Override
                protected IResourcePropertyKey computePropertyValue() {
                    if (getAccueilModeMultiSelectionNode().getValue()) {
                        return IconResources.FileFolderPopup.MultipleSelectionOn;
                    } else {
                        return IconResources.FileFolderPopup.MultipleSelectionOff;
                    }
                }
            };
        }
        return iconBtnMultipleSelectionNode;
    }

    private IRONode<IResourcePropertyKey> getIconBtnMultipleSelectionWithMergeNode() {

        if (iconBtnMultipleSelectionWithMergeNode == null) {
            iconBtnMultipleSelectionWithMergeNode = new AComputeNode<IResourcePropertyKey>(IResourcePropertyKey.class, this) {
                {
                    addActivityUpdate(this);
                    addDependency(getAccueilModeMultiSelectionNode());
                }

                @Override
                protected IResourcePropertyKey computePropertyValue() {
                    if (getAccueilModeMultiSelectionNode().getValue()) {
                        return IconResources.FileFolderPopup.MultipleSelectionWithMergeOn;
                    } else {
                        return IconResources.FileFolderPopup.MultipleSelectionWithMergeOff;
                    }
                }
            };
        }
        return iconBtnMultipleSelectionWithMergeNode;
    }

    @Override
    protected void preInitModel() {
    }

    /**
     * Throws itself and never returns; callers write throw getExceptionInvalidValue(...) so the
     * compiler sees the branch end.
     */
    private static RuntimeException getExceptionInvalidValue(final UiHome.EnumHomeTab mode) {
        throw new RuntimeException("Unknown EnumHomeTab mode: <" + mode + ">");
    }

    /**
     * A pending requested tab takes precedence over the tab node until entryRoutine clears it.
     */
    public UiHome.EnumHomeTab getAccueilMode() {
        return this.enumHomeTabRequested != null ? this.enumHomeTabRequested : getEnumHomeTabNode().getValue();
    }

    /**
     * Returns the node's illustration entry if it exists, else an entry with the same entry name
     * in the repository folder: the internal wizard folder or the external application or
     * inspection folder. The fallback may not exist; the caller tests exists.
     */
    private static IEntry getDisplayedImageEntry(final AImpactDataFileTreeNode<?> impactDataFileTreeNode) {
        IEntry imageEntry = null;
        if (impactDataFileTreeNode != null) {
            IEntry associatedImageEntry = getImageEntry(impactDataFileTreeNode);
            if (associatedImageEntry.exists()) {
                imageEntry = associatedImageEntry;
            } else {
                String folderImagePath = null;
                if (impactDataFileTreeNode instanceof WizardImpactTreeNode) {
                    folderImagePath = getAppProperties().getWizardRepository().getInternalPath();
                } else if (impactDataFileTreeNode instanceof ApplicationImpactTreeNode) {
                    folderImagePath = getAppProperties().getApplicationRepository().getExternalPath();
                } else if (impactDataFileTreeNode instanceof InspectionImpactTreeNode) {
                    folderImagePath = getAppProperties().getInspectionRepository().getExternalPath();
                }
                if (folderImagePath != null) {
                    imageEntry = new CaptureFileEntry(new File(folderImagePath, associatedImageEntry.getEntryName()));
                }
            }
        }
        return imageEntry;
    }

    private static IEntry getImageEntry(final AImpactDataFileTreeNode<?> impactDataFileTreeNode) {
        return impactDataFileTreeNode.getImpactDataFile().getIllustrationImageEntry();
    }

    /**
     * Detects edits to a loaded application: cloneState prepares the live model and clones it,
     * isStateDifferent clones the current model and deep-compares. Both sides get indicator salvos
     * set to 0 and the job recording destination emptied, so these fields never count as
     * differences.
     */
    public static class ImpactState {

        private Impact impactOri;

        protected void cloneState() {
            // Soft gains are set to 0.0 and the TOFD tools map cleared on the live model, not only
            // on the snapshot.
            List<Double> gainSoftList = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getValue().getLayoutAcquisition().getGainSoft();
            for (int i = 0; i < gainSoftList.size(); i++) {
                gainSoftList.set(i, 0.0);
            }
            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode().clearElements();
            impactOri = DefaultContext.getGlobalContext().getImpactNode().cloneValue();
            fillSameSalvoAndSkewAllIndicators(impactOri.getApplication());
            fillSameJobRecordingDestination(impactOri);
        }

        public boolean isStateDifferent() {
            // Without a snapshot nothing counts as changed.
            if (impactOri == null) {
                return false;
            }
            Impact impact = DefaultContext.getGlobalContext().getImpactNode().cloneValue();
            fillSameSalvoAndSkewAllIndicators(impact.getApplication());
            fillSameJobRecordingDestination(impact);
            return !impactOri.deepEquals(impact);
        }

        private static void fillSameSalvoAndSkewAllIndicators(final Application appNew) {
            for (Indicator ind : appNew.getFamilleApp().getLayoutAcquisition().getIndicators()) {
                ind.setSalvo(0);
            }
        }

        private static void fillSameJobRecordingDestination(final Impact impact) {
            impact.getReglage().getJobDetails().getJobRecording().setDestination("");
        }
    }

    @EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Display")
    public void onServiceToolsBarDisplay(final String topic, final Object data) {
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.ViewTools);
    }

    /**
     * Closing view tools returns to Scan in acquisition, Analysis in review and None otherwise;
     * any other current mode is set again unchanged.
     */
    @EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Close")
    public void onViewToolsEditionApply(final String topic, final Object data) {
        final EditionMode currentEditionMode = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
        final ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
        if ((currentEditionMode == EditionMode.ViewTools) || (currentEditionMode == null)) {
            if (modelMode.isAcquisition()) {
                DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
            } else if (modelMode.isRelecture()) {
                DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
            } else {
                DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
            }
        } else {
            DefaultContext.getGlobalContext().getEditionModeNode().setValue(currentEditionMode);
        }
    }

    /**
     * Upgrade button mode: the same boolean as isIconInfoValid, recomputed when the USB or network
     * upgrade nodes change.
     */
    public INode<Boolean> getUpgradeButton_valideModeNode() {

        if (upgradeButton_validmodeNode == null) {

            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    return isIconInfoValid();
                }
            };

            result.addDependency(getUpgradeFromUsbNode());
            result.addDependency(getUpgradeFromNetworkNode());
            upgradeButton_validmodeNode = result;
        }

        return upgradeButton_validmodeNode;
    }

    /**
     * True when the version manager is available, an upgrade is offered over USB or network and
     * the product update is valid. Each call also publishes whether an upgrade exists.
     */
    private boolean isIconInfoValid() {

        boolean isOrange = false;

        final boolean isValid = VersionManager.getInstance().isAvailable();

        if (isValid) {
            if ((boolean) getUpgradeFromUsbNode().getValue() || (boolean) getUpgradeFromNetworkNode().getValue()) {

                EventBus.publish("Home_GeneralSettings_hasUpgradeUsbOrNetwork", null);

                if (getApplication().getLicenseManager().getProductUpdateValidityNode().getValue().booleanValue()) {
                    isOrange = true;
                }
            } else {
                EventBus.publish("Home_GeneralSettings_hasNoUpgradeUsbOrNetwork", null);
            }
        }
        return isOrange;
    }

    /**
     * On PANTHER or PANTHER_EMU without a compatible GPU, shows the GPU popup; on PANTHER hardware
     * its cancel button is hidden.
     */
    private void displayPantherGpuFound() {
        if (!getAppProperties().showPantherConnection()) {
            return;
        }
        // Panther ou émulation Panther sans GPU compatible --> on affiche le pop-up GPU
        if (((getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER) || (getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER_EMU))
                && !getApplication().getHAL().getPlatformProperties().getGPUProperties().hasGPUCompatible()) {
            if (getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER) {
                super.getComponent().getGpuFoundPopup().getBtnCancel().setVisible(false);
            }
            super.getFrameImpact().putPanel(super.getComponent().getGpuFoundPopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_Gpu_Valid")
    public void onAccueilGpuPantherPopupValider(final String topic, final Object data) {
        super.getFrameImpact().removePanel(super.getComponent().getGpuFoundPopup());
    }

    /**
     * Cancel writes a simulation file selecting SALAMANDER_64x128, then reboots on a PC target
     * with a version manager; otherwise it prints a line and continues.
     */
    @EventTopicSubscriber(topic = "Home_Gpu_Cancel")
    public void onAccueilGpuPantherPopupAnnuler(final String topic, final Object data) {
        super.getFrameImpact().removePanel(super.getComponent().getGpuFoundPopup());
        final SimulationProperties simulationProperties = new SimulationProperties();
        // On commande ... qu'importe la platforme actuel, on impose la passage au Salamander,
        simulationProperties.setHwIdRaw(PlatformTools.EnumMuxSimul.SALAMANDER_64x128.getHwIdRaw());
        // On sauvegarde la commande dans le fichier de simulation
        try {
            simulationProperties.save(new File(super.getAppProperties().getSimulationFile()));
        } catch (final IOException e1) {
            throw new RuntimeException(e1);
        }
        // Si la cible est un PC (et que l'on a un accès à un gestionnaire des versions) --> On redémarre
        if (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue() && VersionManager.getInstance().isAvailable()) {
            GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
        } else {
            System.out.println("Can't reboot, no version manager");
        }
    }

    /**
     * On emulated platforms other than PC_NO_EMU, shows the mux simulation choice unless the
     * preference hides it; a null preference throws. Otherwise, or when hidden, it goes on to the
     * GPU check.
     */
    private void displayPlatformSelection() {
        if ((getApplication().getHAL().getPlatform() != EnumPlatform.PC_NO_EMU) && getApplication().getHAL().getPlatform().isEmu()) {
            final PlatformTools.EnumMuxSimul enumMuxSimul = PlatformTools.EnumMuxSimul.getFromPlatform(getApplication().getHAL().getPlatform(), getApplication().getHAL().getMuxUS());
            final Boolean value = getGlobalContext().getPreferencesNode().getHidePlatformSelectionPopupNode().getValue();
            if (value == null) {
                throw new UnsupportedOperationException("displayPlatformSelection");
            }
            if (!value.booleanValue()) {
                getComponent().getPlatformSelectionPopup().getCbbMuxSimul().setAvailableValues(PlatformTools.EnumMuxSimul.build(getAppProperties().showAllPlatform()));
                getComponent().getPlatformSelectionPopup().getCbbMuxSimul().setSelectedItem(enumMuxSimul);
                getComponent().getPlatformSelectionPopup().getCbShowHide().setSelected(true);
                final StringBuilder stringBuilder = new StringBuilder();

                stringBuilder.append(getBundle().getString(LocalizedResources.Specific.Home.PopUpPlatformSelection.LBL_PLATFORM_SELECTION_MESSAGE));
                stringBuilder.append(" ");
                stringBuilder.append(getBundle().getString(enumMuxSimul));
                stringBuilder.append(". ");
                stringBuilder.append(getBundle().getString(LocalizedResources.Specific.Home.PopUpPlatformSelection.LBL_PLATFORM_SELECTION_MESSAGE_2));

                getComponent().getPlatformSelectionPopup().setMessage(new _C(stringBuilder.toString()));

                getFrameImpact().putPanel(getComponent().getPlatformSelectionPopup());
            } else {
                // EN CAS D'ERREUR SUR LE NOMBRE DE GPU EN FOCNTION DU MUX CHOISI (PANTHER/EMU)
                displayPantherGpuFound();
            }
        } else {
            // EN CAS D'ERREUR SUR LE NOMBRE DE GPU EN FOCNTION DU MUX CHOISI (PANTHER/EMU)
            displayPantherGpuFound();
        }
    }

    /**
     * Keeping the current choice saves the hide preference and goes on to the GPU check; a
     * different choice asks to reboot into it.
     */
    @EventTopicSubscriber(topic = "Home_PlatformSelection_Valid")
    public void onAccueilPlatformSelectionPopupValider(final String topic, final Object data) {
        final PlatformTools.EnumMuxSimul enumMuxSimul = PlatformTools.EnumMuxSimul.getFromPlatform(getApplication().getHAL().getPlatform(), getApplication().getHAL().getMuxUS());
        final PlatformTools.EnumMuxSimul currentValue = (PlatformTools.EnumMuxSimul) getComponent().getPlatformSelectionPopup().getCbbMuxSimul().getSelectedItem();
        if (enumMuxSimul == currentValue) {
            getFrameImpact().removePanel(getComponent().getPlatformSelectionPopup());

            getGlobalContext().getPreferencesNode().getHidePlatformSelectionPopupNode().setValue(getComponent().getPlatformSelectionPopup().getCbShowHide().isSelected());
            getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue());

            // EN CAS D'ERREUR SUR LE NOMBRE DE GPU EN FOCNTION DU MUX CHOISI (PANTHER/EMU)
            displayPantherGpuFound();
        } else {
            final StringBuilder builder = new StringBuilder();
            builder.append(getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.LBL_SIMU_REBOOT));
            builder.append(" ");
            builder.append(getBundle().getString(currentValue));
            builder.append(" ?");
            getComponent().getPlatformSelectionValidMuxSimuPopup().setMessage(new LocalizedStringConstant(builder.toString()));
            getFrameImpact().putPanel(getComponent().getPlatformSelectionValidMuxSimuPopup());
        }
    }

    /**
     * Writes the chosen mux simulation to the simulation file and reboots.
     */
    @EventTopicSubscriber(topic = "Home_PlatformChoice_Validate")
    public void onAccueilPlatformSelectionValidMuxSimuPopupOk(final String topic, final Object data) {
        final PlatformTools.EnumMuxSimul currentValue = (PlatformTools.EnumMuxSimul) getComponent().getPlatformSelectionPopup().getCbbMuxSimul().getSelectedItem();
        final SimulationProperties simulationProperties = new SimulationProperties();
        simulationProperties.setHwIdRaw(currentValue.getHwIdRaw());
        try {
            simulationProperties.save(new File(super.getAppProperties().getSimulationFile()));
        } catch (final IOException e1) {
            throw new RuntimeException(e1);
        }
        GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
    }

    @EventTopicSubscriber(topic = "Home_PlatformSelection_Cancel")
    public void onAccueilPlatformSelectionPopupAnnuler(final String topic, final Object data) {
        getFrameImpact().removePanel(getComponent().getPlatformSelectionPopup());
        getGlobalContext().getPreferencesNode().getHidePlatformSelectionPopupNode().setValue(getComponent().getPlatformSelectionPopup().getCbShowHide().isSelected());
        getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue());
        // EN CAS D'ERREUR SUR LE NOMBRE DE GPU EN FOCNTION DU MUX CHOISI (PANTHER/EMU)
        displayPantherGpuFound();
    }

    /**
     * Result of the last USB or fiber connection attempt; it decides whether the validation popup
     * reboots or reopens the connection popup.
     */
    private boolean detected = true;

    /**
     * Nodes behind the fiber connection popup: selected network and its address, selected Panther,
     * its address and port.
     */
    private INode<INetwork> networkNode;

    private INode<String> networkAddressNode;

    private ChangeListener<INetwork> networkListener;

    private INode<Panther> pantherNode;

    private INode<String> pantherAddressNode;

    private INode<Integer> pantherPortNode;

    private ChangeListener<Panther> pantherListener;

    /**
     * Fonction en charge de l'affichage du pop-up de connexion Panther.
     */
    private void displayPantherConnectionIssue() {
        // Shows the Panther connection popup only on PANTHER_EMU with the connection UI enabled;
        // other platforms go to platform selection. Before showing, networks are scanned and the
        // HAL's default device address and port are filled in.
        if (getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER) {
        }
        if (getApplication().getHAL().getPlatform() != EnumPlatform.PANTHER_EMU) {
            // On force l'affichage de la sélection de la platforme dans le cas où l'on n'est pas en Emulation Panther
            displayPlatformSelection();
            return;
        }
        if (!super.getAppProperties().showPantherConnection()) {
            displayPlatformSelection();
            return; // Si l'on a pas accès à <l'interface graphique lié à la fonction Panther> --> Affichage du pop-up de selection de la platforme
        }
        // Reset so a later validation popup reopens the connection popup until a connection
        // succeeds.
        detected = false;
        scanNetwork();
        getPantherAddressNode().setValue(getApplication().getHAL().getPlatformConnection().getDefaultDeviceAddress().getHostAddress());
        getPantherPortNode().setValue(getApplication().getHAL().getPlatformConnection().getDefaultDevicePort());
        // Et l'on ajoute le pop-up sur la vue
        getFrameImpact().putPanel(super.getComponent().getPantherConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_Usb")
    public void onAccueilPantherConnnectionPopupUsb(final String topic, final Object data) {
        getFrameImpact().removePanel(super.getComponent().getPantherConnectionPopup());
        getFrameImpact().putPanel(super.getComponent().getPantherUsbConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_Fiber")
    public void onAccueilPantherConnnectionPopupFiber(final String topic, final Object data) {
        getFrameImpact().removePanel(super.getComponent().getPantherConnectionPopup());
        getFrameImpact().putPanel(super.getComponent().getPantherFiberConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_Emulation")
    public void onAccueilPantherConnnectionPopupAnnuler(final String topic, final Object data) {
        getFrameImpact().removePanel(super.getComponent().getPantherConnectionPopup());
        displayPlatformSelection();
    }

	/**
	 * connectUSB true gives the success text and a reboot button label; false or an exception
	 * gives a failure text and OK. Error code 666 selects a separate message.
	 */
	@EventTopicSubscriber(topic = "Home_PantherUsbConnection_Valid")
	public void onAccueilPantherUsbConnnectionPopupValider(String topic, Object data) {
		try {
			// 1) On déclare le Panther et on se connecte dessus
			// 2) On prévient l'utilisateur qu'il doit éteindre ou reboot le panther
			if (getApplication().getHAL().getPlatformConnection().connectUSB()) {
				detected = true;
				getComponent().getPantherUsbConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_DETECT));
				getComponent().getPantherUsbConnectionValidPopup().getBtnOk()
						.setLocalizedString(createLS(LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_DETECT_REBOOT));
			} else {
				detected = false;
				getComponent().getPantherUsbConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_NO_DETECT));
				getComponent().getPantherUsbConnectionValidPopup().getBtnOk()
						.setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.LBL_OK));
			}
		} catch (IPlatformConnection.HALPlatformConnectionException e) {
			detected = false;
			if(e.getErrCode() == 666) {
				getComponent().getPantherUsbConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB2_DETECT));
			} else {
				getComponent().getPantherUsbConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_ERROR));
			}
			getComponent().getPantherUsbConnectionValidPopup().getBtnOk()
					.setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.LBL_OK));
		}

		getFrameImpact().putPanel(getComponent().getPantherUsbConnectionValidPopup());
	}

	@EventTopicSubscriber(topic = "Home_PantherUsbConnection_Cancel")
	public void onAccueilPantherUsbConnnectionPopupAnnuler(String topic, Object data) {
		// Refermer la popup
		getFrameImpact().removePanel(getComponent().getPantherUsbConnectionPopup());
		// Ouvrir la popup de connexion du Panther
		getFrameImpact().putPanel(getComponent().getPantherConnectionPopup());
	}

	/**
	 * No detection reopens the USB popup; a detection reboots on a PC target with a version
	 * manager.
	 */
	@EventTopicSubscriber(topic = "Home_PantherUsbConnection_Detection_Valid")
	public void onAccueilPantherUsbConnnectionDetectionPopupValider(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getPantherUsbConnectionValidPopup());
		if (! detected) {
			getFrameImpact().putPanel(getComponent().getPantherUsbConnectionPopup());
		} else {
			boolean isPCTarget = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue();
			if (isPCTarget && VersionManager.getInstance().isAvailable()) {
				GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
			} else {
				System.out.println("Can't reboot, no version manager");
			}
		}
	}

	/**
	 * Builds one fiber connection from the selected network's address, the typed Panther IP and
	 * the port; an IP that does not decode gives an empty list. On success the connection is
	 * saved. A NumberFormatException shows the IP error text.
	 */
	@EventTopicSubscriber(topic = "Home_PantherFiberConnection_Valid")
	public void onAccueilPantherFiberConnnectionPopupValider(String topic, Object data) {
		try {

			// 1) On déclare le Panther et on se connecte dessus
			IIPNetAddress localAddress = getNetworkNode().getValue().getAddress();
			IIPNetAddress pantherAddress = InetAddressDecoder.decode(getPantherAddressNode().getValue());
			int port = getPantherPortNode().getValue();


			List<IFiberConnection> fiberConnections = new ArrayList<>();
			// A null decoded address leaves the list empty and connectFiber is called with no
			// connections.
			if(pantherAddress != null) {
				fiberConnections.add(new FiberConnection(localAddress, pantherAddress, port));
			}

			// 2) On prévient l'utilisateur qu'il doit éteindre ou reboot le panther
			if (getApplication().getHAL().getPlatformConnection().connectFiber(fiberConnections)) {
				detected = true;

				// Et on enregistre la connexion de fibre pour le Panther utilisé
				getApplication().getHAL().getPlatformConnection().saveFiberConnection(fiberConnections);

				getComponent().getPantherFiberConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_DETECT));
				getComponent().getPantherFiberConnectionValidPopup().getBtnOk()
						.setLocalizedString(createLS(LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_DETECT_REBOOT));
			} else {
				detected = false;
				getComponent().getPantherFiberConnectionValidPopup().setMessage(createLS(
						LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_NO_DETECT));
				getComponent().getPantherFiberConnectionValidPopup().getBtnOk()
						.setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.LBL_OK));
			}


		} catch (NumberFormatException e) {
			detected = false;
			getComponent().getPantherFiberConnectionValidPopup().setMessage(createLS(
					LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_IP_ERROR));
			getComponent().getPantherFiberConnectionValidPopup().getBtnOk()
					.setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.LBL_OK));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		getFrameImpact().putPanel(getComponent().getPantherFiberConnectionValidPopup());
	}

	@EventTopicSubscriber(topic = "Home_PantherFiberConnection_Cancel")
	public void onAccueilPantherFiberConnnectionPopupAnnuler(String topic, Object data) {
		// Refermer la popup
		getFrameImpact().removePanel(getComponent().getPantherFiberConnectionPopup());
		// Ouvrir la popup de connexion du Panther
		getFrameImpact().putPanel(getComponent().getPantherConnectionPopup());
	}

	@EventTopicSubscriber(topic = "Home_PantherFiberConnection_Scan")
	public void onAccueilPantherFiberConnnectionPopupScan(String topic, Object data) {
		scanNetwork();
	}

	/**
	 * Fills the network combo and selects the first network when none is selected.
	 */
	private void scanNetwork() {
		try {
			List<INetwork> networkList = getApplication().getHAL().getPlatformConnection().scanNetworks();
			CVCbbListModel<INetwork> models = new CVCbbListModel<INetwork>(CollectionUtil.createArray(networkList, INetwork.class));
			getComponent().getPantherFiberConnectionPopup().getCbNetwork().setListModel(models);
			if(getNetworkNode().getValue() == null && networkList.size() > 0) getNetworkNode().setValue(networkList.get(0));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs fiber detection on a new thread under a cancellable processing mode; results come back
	 * on the Swing thread. Only devices with exactly one fiber connection are listed, and the
	 * first is selected when none is.
	 */
	@EventTopicSubscriber(topic = "Home_PantherFiberConnection_Detect_IP")
	public void onAccueilPantherFiberConnnectionPopupDetectIP(String topic, Object data) {


		IFrameImpact.IProcessingMode processingMode = getFrameImpact().enterProcessingAdvancedMode();

		INetwork network = getNetworkNode().getValue();

		Thread thread = new Thread(() -> {

			// The delegate reports progress text to the processing popup and lets detection stop
			// when the user cancels.
			IFiberDetection fiberDetection = getApplication().getHAL().getPlatformConnection().detectFiber(network,
					new IDetectionDelegate() {
						@Override
						public void setInformations(String s) {
							processingMode.setLblProcessing(new LocalizedStringConstant(s));
						}

						@Override
						public boolean hasToCancel() {
							return processingMode.isCancel();
						}
					});

			SwingUtilities.invokeLater(() -> {

				getFrameImpact().exitProcessingAdvancedMode(processingMode);

				List<Panther> pantherList = new ArrayList<>();
				for (Integer serial : fiberDetection.getDeviceSN()) {
					List<IFiberConnection> connections = fiberDetection.getFiberConnections(serial);
					// Devices seen through several connections are left out of the list.
					if(connections.size() == 1){
						pantherList.add(new Panther(serial, connections.get(0).getModuleAddress()));
					}
				}

				CVCbbListModel<Panther> models = new CVCbbListModel<Panther>(CollectionUtil.createArray(pantherList, Panther.class));
				getComponent().getPantherFiberConnectionPopup().getCbPanther().setListModel(models);
				if(getPantherNode().getValue() == null && pantherList.size() > 0)
					getPantherNode().setValue(pantherList.get(0));
			});
		});

		thread.start();
	}

	@EventTopicSubscriber(topic = "Home_PantherConnection_FWError_Valid")
	public void onAccueilPantherConnnectionFWErrorPopupValider(String topic, Object data) {
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
	}

	/**
	 * Same flow as the USB validation: no detection reopens the fiber popup, a detection reboots
	 * when possible.
	 */
	@EventTopicSubscriber(topic = "Home_PantherFiberConnection_Detection_Valid")
	public void onAccueilPantherFiberConnnectionDetectionPopupValider(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getPantherFiberConnectionValidPopup());
		if (! detected) {
			getFrameImpact().putPanel(getComponent().getPantherFiberConnectionPopup());
		} else {
			boolean isPCTarget = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue();
			if (isPCTarget && VersionManager.getInstance().isAvailable()) {
				GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
			} else {
				System.out.println("Can't reboot, no version manager");
			}
		}
	}

	private INode<INetwork> getNetworkNode() {
		if (networkNode == null) {
			networkNode = NodeFactory.getInstance().createExternalNode(INetwork.class);
		}
		return networkNode;
	}

	private INode<String> getNetworkAddressNode() {
		if (networkAddressNode == null) {
			networkAddressNode = NodeFactory.getInstance().createExternalNode(String.class);
		}
		return networkAddressNode;
	}

	/**
	 * Writes the selected network's host address into the address node, which install created
	 * before adding this listener.
	 */
	private ChangeListener<INetwork> getNetworkListener() {
		if(networkListener == null) {
			networkListener = new ChangeListener<INetwork>() {
				@Override
				public void changed(ObservableValue<? extends INetwork> observableValue, INetwork oldValue, INetwork newValue) {
					INetwork network = getNetworkNode().getValue();
					if(network != null) {
						networkAddressNode.setValue(network.getAddress().getHostAddress());
					}
				}
			};
		}
		return networkListener;
	}

	private INode<Panther> getPantherNode() {
		if (pantherNode == null) {
			pantherNode = NodeFactory.getInstance().createExternalNode(Panther.class);
		}
		return pantherNode;
	}

	private INode<String> getPantherAddressNode() {
		if (pantherAddressNode == null) {
			pantherAddressNode = NodeFactory.getInstance().createExternalNode(String.class);
		}
		return pantherAddressNode;
	}

	private INode<Integer> getPantherPortNode() {
		if (pantherPortNode == null) {
			pantherPortNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return pantherPortNode;
	}

	/**
	 * Copies the selected Panther's IP into the address node, or null when it has none.
	 */
	public ChangeListener<Panther> getPantherListener() {
		if(pantherListener == null) {
			pantherListener = new ChangeListener<Panther>() {
				@Override
				public void changed(ObservableValue<? extends Panther> observableValue, Panther oldValue, Panther newValue) {
					Panther panther = getPantherNode().getValue();
					if(panther != null) {
						if (panther.getIp() != null) {
							getPantherAddressNode().setValue(panther.getIp().getHostAddress());
						} else {
							getPantherAddressNode().setValue(null);
						}
					}
				}
			};
		}
		return pantherListener;
	}

	private INode<Boolean> getUpgradeFromNetworkNode() {
		return getGlobalContext().getUpgradeFromNetworkNode();
	}

	private INode<Boolean> getUpgradeFromUsbNode() {
		return getGlobalContext().getUpgradeFromUsbNode();
	}

	/**
	 * Handler du button Cancel upload
	 */
	@EventTopicSubscriber(topic = "Home_CancelUpload")
	public void onAccueilCancelUpload(String topic, UiAccueilPr data) {
		// For a folder, every uploading path containing the folder's path is stopped; for a file,
		// its own path. All are sent in one StopUploadDriveAction.
		IImpactSelectedItem selectedItems = getAccueilItemsSelectedNode().getValue();
		if (selectedItems != null && selectedItems.getCountItemSelected() > 0) {

			CaptureOneDriveUtil.StopUploadDriveAction action = new CaptureOneDriveUtil.StopUploadDriveAction();
			for (AImpactTreeNode node : selectedItems.getSelectedTreeNodes()) {
				File file = node.getFile();
				if (file.isDirectory()) {
					List<String> filesUploading = CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue();
					if (filesUploading != null && !filesUploading.isEmpty()) {

						filesUploading.forEach(s -> {
							if (s.contains(file.getAbsolutePath())) {
								action.absolutePath.add(s);
							}
						});
					}
				} else {
					action.absolutePath.add(file.getAbsolutePath());
				}
			}
			CaptureOneDrive.getInstance().handleAsync(action);
		}
	}

	/**
	 * Enabled when items are selected and the upload check used by remove and cut fails for them.
	 */
	private INode<Boolean> getWidgetConstraint_btnCancelUpload_enabled_node() {
		if (this.widgetConstraint_btnCancelUpload_enabled_node == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					IImpactSelectedItem selectedItems = getAccueilItemsSelectedNode().getValue();
					boolean isAvailable = !CaptureOneDriveUtil.isActionAvailable(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), selectedItems);
					return selectedItems != null && selectedItems.getCountItemSelected() > 0 && isAvailable;
				}
			};

			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());
			widgetConstraint_btnCancelUpload_enabled_node = result;
		}
		return widgetConstraint_btnCancelUpload_enabled_node;
	}

	/**
	 * Visible only with the LICF_OneDrive feature, on the inspection tab, with the analysis
	 * management module enabled and the OneDrive connected.
	 */
	private INode<Boolean> getWidgetConstraint_btnCancelUpload_visible_node() {
		if (this.widgetConstraint_btnCancelUpload_visible_node == null) {

			ModuleActivationNode analysisManagementActivationNode = getGlobalContext()
					.getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();


			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (!getLicenseFeatureNode(LICFeature.LICF_OneDrive).getValue().booleanValue()) {
						return false;
					}

					if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
						return false;
					}

					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL) {
						// S'il n'a pas les droits pour le onglet Analyse / Gestion on affiche pas le home ecran once drive
						if(!Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue())){
							return false;
						}
					}

					if (!CaptureOneDrive.getInstance().getOneDriveConnectedNode().getValue().booleanValue()) {
						return false;
					} else {
						return true;
					}
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(analysisManagementActivationNode);
			result.addDependency(getLicenseFeatureNode(LICFeature.LICF_OneDrive));

			result.addDependency(CaptureOneDrive.getInstance().getOneDriveConnectedNode());
			widgetConstraint_btnCancelUpload_visible_node = result;
		}
		return widgetConstraint_btnCancelUpload_visible_node;
	}

	/**
	 * Test hook: deletes cache files of the selected inspection; instanceof binds the typed
	 * variable when the data file is an inspection.
	 */
	@EventTopicSubscriber(topic = "Home_DeleteCache_TestAuto")
	public void onAccueilDeleteCacheTestAuto(String topic, Object data) {
		AImpactDataFileTreeNode<?> fileNode = getAccueilFileSelectedNode().getValue();
		IImpactDataFile impactDataFile = fileNode != null ? fileNode.getImpactDataFile() : null;
		if (impactDataFile instanceof IInspectionImpactDataFile inspectionImpactDataFile) {
			inspectionImpactDataFile.deleteCacheFiles();
		}
	}
}
