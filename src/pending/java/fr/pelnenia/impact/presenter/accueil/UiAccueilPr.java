package fr.pelnenia.impact.presenter.accueil;
import priroVio.gui.lang.IResourceBundle;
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

/*************************************************************************************
 * Presenter of the home screen. It holds the state nodes and builds the computed
 * nodes that decide which toolbar widgets are enabled or visible.
 ************************************************************************************/

public class UiAccueilPr extends ACVPresenter<UiAccueil> {
 
 private static final IResourceBundle resourceBundle = getBundle();

 private AMultiInvalidationTrigger displayLoginPopupTrigger;



 /**
  * Lazily built trigger that puts the login popup on the frame. It fires only when no user is
  * logged in, authentication is on in the preferences, the user list manager is not already
  * showing, and user management is allowed by the application properties. Later calls return the
  * same instance.
  */
 public AMultiInvalidationTrigger getDisplayLoginPopupTrigger()
 {
  if (displayLoginPopupTrigger == null) {
   // The user list manager presenter is resolved once, on the first call, and captured by the
   // trigger below.
   final UiUserListManagerPr userListManagerPr = ACVPresenter.getUiPresenter(getComponent().getUiUserManagerAccess().getUiUserListManager(), UiUserListManagerPr.class);

   displayLoginPopupTrigger = new AMultiInvalidationTrigger(this) {
    @Override
    protected void invalidated()
    {
     // The unboxed getValue() calls assume these Boolean nodes never hold null.
     if (!getGlobalContext().getLoggedInNode().getValue()
       && getGlobalContext().getPreferencesNode().getAuthentificationNode().getValue()
       && !userListManagerPr.isPresenterShowing()
       && getApplication().getAppPropertyNodesProvider().getShowUserManagementNode().getValue()) {
     UiAccueilPr.this.getFrameImpact().putPanel(UiAccueilPr.this.getComponent().getLoginPopup());
     }
    }
   };

   // Only these three nodes re-run invalidated(). A change in whether the user list manager is
   // showing is read at evaluation time but does not by itself re-run the check.
   displayLoginPopupTrigger.addDependencies(new INodeBinding[]{getApplication().getAppPropertyNodesProvider().getShowUserManagementNode()});
   displayLoginPopupTrigger.addDependencies(new INodeBinding[]{getGlobalContext().getLoggedInNode()});
   displayLoginPopupTrigger.addDependencies(new INodeBinding[]{getGlobalContext().getPreferencesNode().getAuthentificationNode()});
  }

  return displayLoginPopupTrigger;
 }


    public UiPrefSystemPr        getUiPrefSystemPr()
    {
        return getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class);
    }


    public UiInfoSystemPr getUiInfoSystemPr()
    {
        return getUiPresenter(getFrameImpact().getUiImpact().getUiInfoSystem(), UiInfoSystemPr.class);
    }


    /**
     * Clipboard node for cut tree items. Any invalidation of the multi-selection node replaces the
     * value with an empty FilesCut. Items cut in one selection mode are never pasted in the other.
     */
    private static class AccueilFileCutNode extends ANode<IFilesCut> {
        final InvalidationListener listener = new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                // This is a new empty array each time, so the value always changes on a reset.
                AccueilFileCutNode.this.setValue(new FilesCut(new AImpactTreeNode[0]));
            }
        };
        /**
         * The listener is held in a field of this node for as long as the node exists.
         */
        public AccueilFileCutNode(IRONode<Boolean> multiSelectionNode) {
            super(IFilesCut.class);
            // Clean up the clipboard whenever the multi-selection mode changes
            multiSelectionNode.addListener(listener);
        }
    }

    private INode<UiHome.EnumHomeTab>   enumHomeTabNode= null;
    private INode<UiHome.EnumPreviewTab>      previewModeNode;
    private INode<UiHome.EnumInstructionTab>      instructionModeNode;
    private AccueilFileSelectedNode accueilFileSelectedNode  = null;
    private AccueilItemsSelectedNode accueilItemsSelectedNode = null;
    private AccueilModeMultiSelectiondNode accueilModeMultiSelectionNode = null ;
    private AccueilFileCutNode      accueilFileCutNode       = null;
    private INode<Image>         displayedImageNode = null;
    private INode<ILocalizedString> previewTitleNode = null;
    private INode<String>       previewContentNode = null;
    private INode<String>       mergeContentNode = null;
    private INode<IResourcePropertyKey> mergeTitleNode = null;
    private INode<Boolean>       widgetConstraint_btnImport_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnExport_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnNewFolder_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnRemove_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnCut_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnPaste_enabled_node  = null;
    private INode<Boolean>       widgetConstraint_btnRename_enabled_node  = null;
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
    private INode<Boolean>       actionMergeAvailableNode = null;
    private INode<Boolean>       upgradeButton_validmodeNode = null;
    private INode<Boolean> previewButtonPanel_visibleNode;
    private INode<Boolean> imageSettablePanel_visibleNode;
    private INode<Boolean> editLogoButton_visibleNode;
    private INode<Boolean> repairApplicationButton_visibleNode;
    private INode<Boolean> cleanUpInspectionButton_visibleNode;
    private INode<Boolean> cleanUpInspectionButton_enableNode;
    private INode<Boolean> convertFileButton_visibleNode;
    private INode<Boolean> resetAnalysisButton_enableNode;
    private INode<Boolean> resetAnalysisButton_visibleNode;


    private IRONode<Icon>       iconInfoBtnNode;
    private IRONode<IResourcePropertyKey> iconBtnMultipleSelectionNode;
    private IRONode<IResourcePropertyKey> iconBtnMultipleSelectionWithMergeNode;
    private File licenseAcceptedFile;



    /**
     * Until another tab is requested, the APPLICATION tab is the target.
     */
    private UiHome.EnumHomeTab enumHomeTabRequested = UiHome.EnumHomeTab.APPLICATION;
    /**
     * Stays false until the home screen has been filled once.
     */
    private boolean    fillDone              = false;
    private IRONode<Boolean> visibleWindowAccessBtnNode;
    private IRONode<Boolean> visibleSwitchUserBtnNode;
    private IRONode<ILocalizedString> strBtnQuitNode;


    public IRONode<Boolean> getLoadingAcquisitionNode() { return loadingAcquisitionNode; }

    /**
     * Starts at false. It is exposed read-only through getLoadingAcquisitionNode, and only this
     * class holds the writable node.
     */
    private final INode<Boolean> loadingAcquisitionNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));

    private String postRepairCommandGUI;

    private CaptureMergeContext mergeTreeInspectionContext;

    /**
     * The copy-on-write list lets readers iterate while another thread appends entries, without a
     * ConcurrentModificationException. Each entry is an array of files.
     */
    final List<File[]> alreadyExistingFiles = new CopyOnWriteArrayList<File[]>();

    private String importErrorMessage;

    private IRONode<Boolean> bartServerAllowedNode;

    private ImpactState impactState;

    private IRONode<ILocalizedString> lblReadBeginNode;

    private CVMessagePopupCancel              recoveryPopup;

    private CVMessagePopupCancel lastOpenedFilePopup;



    /**
     * Lazily built rule for the Import button. It is enabled only on the APPLICATION or CONTROL
     * tab, and only when the matching management module is enabled on that tab.
     */
    private INode<Boolean> getWidgetConstraint_btnImport_enabled_node() {
        if (this.widgetConstraint_btnImport_enabled_node == null) {
            final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
            final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Every toolbar rule in this class starts by returning false outside the
                    // APPLICATION and CONTROL tabs.
                    if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
                        return false;
                    }
                    // Boolean.TRUE.equals treats a null enabled value as disabled.
                    if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue())) {
                        return false;
                    }
                    if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue())) {
                        return false;
                    }
                    // Import needs either no selection, or a selected directory that comes from an
                    // external repository. A selected local directory or any selected file
                    // disables it.
                    return (getAccueilFileSelectedNode().isDirectory() && getAccueilFileSelectedNode().fromExternalRepository()) || !getAccueilFileSelectedNode().hasSelection();
                }
            };
            // These dependencies list every node read in computePropertyValue, so the value is
            // recomputed when the tab, selection or module activation changes.
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilFileSelectedNode());
            result.addDependency(applicationManagementActivationNode);
            result.addDependency(analysisManagementActivationNode);
            this.widgetConstraint_btnImport_enabled_node = result;
        }
        return this.widgetConstraint_btnImport_enabled_node;
    }


    /**
     * Lazily built rule for the plain multi-selection button. It follows the same tab and module
     * rules as Import, plus the merge-mode exclusion on CONTROL.
     */
    private IRONode<Boolean> getWidgetConstraint_btnMultipleSelection_enabled_node() {
        if (this.widgetConstraint_btnMultipleSelection_enabled_node == null) {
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
                    // In CONTROL the plain multi-selection button is disabled when the analysis
                    // module is off, or when multi-selection is shown together with merge
                    // selection. && binds tighter than ||, so the second test is
                    // (multipleSelectionEnabled && mergeSelectionEnabled). With analysis on, multi
                    // on and merge on, this returns false. With merge off, it returns true.
                    if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && (!Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()) || multipleSelectionEnabled.getValue() && mergeSelectionEnabled.getValue())) {
                        return false;
                    }
                    // On APPLICATION, the selection state and merge mode play no part here.
                    return true;
                }
            };
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilFileSelectedNode());
            result.addDependency(applicationManagementActivationNode);
            result.addDependency(analysisManagementActivationNode);
            // Both tree context nodes are dependencies, so toggling multi-selection or merge mode
            // updates this button.
            result.addDependencies(multipleSelectionEnabled, mergeSelectionEnabled);

            this.widgetConstraint_btnMultipleSelection_enabled_node = result;
        }
        return this.widgetConstraint_btnMultipleSelection_enabled_node;
    }

 /**
  * Lazily built rule for the multi-selection-with-merge button.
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
        // This is the mirror of the plain multi-selection rule. In CONTROL the with-merge button
        // is disabled when the analysis module is off, or when multi-selection is shown without
        // merge selection. While multi-selection is displayed, only the button matching the
        // current merge mode stays enabled. When multi-selection is not displayed, both may be
        // enabled.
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
     * The merge variant of the multi-selection button is visible only for a PT_Capture_Pro license
     * and only on the CONTROL tab. Any other product type or tab hides it.
     */
    private IRONode<Boolean> getWidgetConstraint_btnMultipleSelectionWithMerge_visible_node() {
        if (this.widgetConstraint_btnMultipleSelectionWithMerge_visible_node == null) {
         // The license product type is read through the application's license manager. It is a
         // dependency, so a license change updates visibility.
         final IRONode<ProductType> productTypeNode = GekkoUtil.getApplication().getLicenseManager().getProductTypeNode();
            final IRONode<UiHome.EnumHomeTab> enumHomeTabNode = getEnumHomeTabNode();
            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // The comparison uses ==, which is valid for enum constants. A null product
                    // type or tab yields false.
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
     * Export is enabled on APPLICATION or CONTROL whenever at least one tree item is selected.
     * Module activation is not checked here.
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
                    // A null selection value and an empty array both give false. For example, a
                    // length of 0 disables Export and a length of 1 enables it.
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
     * Lazily built rule for the New Folder button. It uses the same tab and module gating as
     * Import.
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
                    // New Folder needs either no selection, or a selected entry that is not valid
                    // and comes from an external repository. getValue() is reached only when
                    // hasSelection() is true, because || short-circuits.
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

}
