package fr.pelnenia.impact.presenter.accueil;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.inspection.CaptureCleanUp;
import priroVio.presenter.inspection.CaptureCleanUpManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.TemporaryApplicationImpactDataFileEntry;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeAction;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeContext;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.util.threads.ServiceThread;
import fr.pelnenia.xtools.util.TaskSerializer;
import fr.m2m.capture.CaptureRelevantMessageRuntimeException;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.license.ProductType;
import fr.m2m.hal.EPowerSaveMode;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALDataFileMultipleCorruptedException;
import fr.m2m.resources.IEntry;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends ACVPresenter<UiAccueil> {
    private UiHome.EnumHomeTab enumHomeTabRequested = UiHome.EnumHomeTab.APPLICATION;

    private boolean fillDone = false;

    private final INode<Boolean> loadingAcquisitionNode = NodeFactory.getInstance().<Boolean> createExternalNode(Boolean.valueOf(false));

    private CaptureMergeContext mergeTreeInspectionContext;
    private IRONode<Boolean> bartServerAllowedNode;

    /**
     * Built lazily once and cached. Later calls return the same dependent node.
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
	                            return getLicenseFeatureNode(LICFeature.LICF_BartServer_Enabled).getValue();
                            }
                            return false;
                        default:
                            // Any product type not listed here fails loudly instead of silently
                            // picking a default.
                            throw new UnsupportedOperationException();
                    }
                }
            };
            // The cached value is recomputed when the product type or the licensed feature
            // changes. Changes to the user property are not declared as dependencies here.
            node.addDependency(getApplication().getLicenseManager().getProductTypeNode());
            node.addDependency(getLicenseFeatureNode(LICFeature.LICF_BartServer_Enabled));
            bartServerAllowedNode = node;
        }
        return bartServerAllowedNode;
    }

    @Override
    protected void entryRoutine() {
        // The hardware is released to a neutral, low-power state each time the home screen is
        // entered.
        getApplication().getHAL().unselectFirmware();
        getApplication().getHAL().setPowerSaveMode(EPowerSaveMode.Level_1);

        lockLicense();

        super.entryRoutine();

        getUiPrefSystemPr().onSave();

        cleanTmpApplications();

        ImpactModelFacade.clearModelsForPreview();
        // The loaded model and the selected application and inspection files are cleared, so
        // nothing from the previous session stays active on the home screen.
        getFacade().unloadModel();
        getGlobalContext().getApplicationImpactDataFileNode().setValue(null);
        getGlobalContext().getInspectionImpactDataFileNode().setValue(null);

        // The tab panel is built only on the first entry. Later entries reuse it.
        if (!fillDone) {
            fillHomeTabbedCardPanel();
            fillDone = true;
        }

        EventBus.publish("Home_ClearModel", null);

        // A requested tab is consumed once and then reset to null. Without a request, the wizard
        // tab is not kept and the view falls back to applications.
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
            // The null-named logger is the root logger in java.util.logging.
            Logger.getLogger(null).info("COMMAND " + commandGui + " " + infoLog + " TIME " + System.currentTimeMillis());
            enumHomeTabRequested = null;
        } else {
            if (getAccueilMode() == UiHome.EnumHomeTab.WIZARD) {
                setAccueilMode(UiHome.EnumHomeTab.APPLICATION);
            }
        }

        // launch bart server
        if (getBartServerAllowedNode().getValue()) {
            GekkoUtil.getBartServer().open();
        }
        // Show warning (non blocking) if it exists in LicenseManager
        boolean featuresConsistencyWarning = (Boolean) GekkoUtil.getApplication().getLicenseManager().getFeaturesConsistencyWarning()
                        .getValue();
        if (featuresConsistencyWarning) {
            WarningMessagePopup warningDisplayMessagePopup = WarningMessagePopup.getSingleton();
            getFrameImpact().putPanel(warningDisplayMessagePopup);
            warningDisplayMessagePopup.setWarningDescription(createLS(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_WARNING_MUX_DEFAULT));
        }
        // Cursor handling from the analysis views is removed while the home screen is shown.
        getCursorNodeManager().uninstall();

        getFrameImpact().showFirstRibbon();
        getFrameImpact().getUiFirstRibbon().showSettingButtons();
    }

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

    private final UiImpactPr getUiImpactPr() {
        return (UiImpactPr) (Object) GekkoUtil.getFrame().getUiImpact().getPresenter();
    }

    private void onLicenseChanged() {
        refreshTreeViews();
    }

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

    private void cleanTmpApplications() {
        File rootFolder = new File(getAppProperties().getApplicationRepository().getExternalPath());
        File[] files = null;

        if (rootFolder.exists()) {
            // Only temporary application entries, matched by a case-insensitive extension, are
            // deleted from the application repository.
            files = rootFolder.listFiles(new FileFilter() {
                @Override
                public boolean accept(File candidate) {
                    return candidate.getName().toLowerCase().endsWith(TemporaryApplicationImpactDataFileEntry.getExtension());
                }
            });
        }

        // listFiles returns null on an I/O error or for a non-directory, so a null result skips
        // the cleanup.
        if (files != null) for (File file : files) {
            if (file != null && file.exists()) try {
                ImpactIOUtils.deleteDirOrFile(file);
            } catch (IOException e) {
                // A failed deletion is printed and skipped, so the remaining files are still
                // processed.
                e.printStackTrace();
            }
        }
    }

    public void setEnumHomeTabRequested(UiHome.EnumHomeTab enumHomeTab) {
        this.enumHomeTabRequested = enumHomeTab;
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings")
    public void onPrefSystem(String topic, Object data) {
        getGlobalContext().getPreferencesNode().save();
        getGlobalContext().getHardwareInfoNode().getScreenInfoNode().save();
        getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.PREFSYSTEM);
    }

    @EventTopicSubscriber(topic = "Home_Start")
    public void onAccueilNouveauControle(String topic, Object data) {
        // Each home tab has its own start action. The view's model mode is set before the launch.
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
                RequestServiceProvider.getInstance().complete(topic);
                break;


            default:
                throw getExceptionInvalidValue(mode);
        }
    }


    @EventTopicSubscriber(topic = "Home_Merge")
    public void onAccueilMerge(String topic, Object data) {
        // Merge is accepted only when the availability node allows it.
        if (!getActionMergeAvailableNode().getValue()) {
            throw new RuntimeException("not available");
        }

        // The save popup opens only when exactly the expected number of items is selected;
        // otherwise nothing happens.
        if (ImpactTreeNodeUtil.checkNumberCompatibilityNode(getAccueilItemsSelectedNode().getValue(), 2)) {
            SaveFileFolderPopupPr pr = (SaveFileFolderPopupPr) (Object) getComponent().getSaveFileMergeFolderPopup().getPresenter();
            String fileRoot = ImpactTreeNodeUtil.submitCommonDirectory(getAccueilItemsSelectedNode().getValue(),
                            getAppProperties().getInspectionRepository().getExternalPath());
            // The save dialog starts in the folder the selected inspections have in common, with
            // the inspection repository as the fallback root.
            getComponent().getSaveFileMergeFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.MERGE, fileRoot);
            // Overwriting an existing file is refused for the merge output.
            pr.setAuthorizedOverwrite(false);

            final CaptureMergeContext mergeContext = getMergeContext();
            pr.setCaptureMergeContext(mergeContext);

            pr.setSaveCallBack(new ISaveCallBack() {

                @Override
                public void save(String fileName) {
                    final File file = new File(fileName);
                    CaptureMergeAction mergeAction = CaptureMergeAction.buildMergeAction(file, mergeContext);
                    cleanUpFirst(mergeContext, mergeAction);
                }

                private void cleanUpFirst(CaptureMergeContext captureMergeContext, final CaptureMergeAction mergeAction) {
                    getFrameImpact().enterProcessingMode();
                    List<CaptureCleanUp> listCleanUp = new ArrayList<CaptureCleanUp>();
                    final IImpactSelectedItem items = captureMergeContext.getSelectionNode().getValue();
                    for (AImpactTreeNode aImpactTreeNode : items.getSelectedTreeNodes()) {
                        if (aImpactTreeNode instanceof InspectionImpactTreeNode) {
                            InspectionImpactTreeNode impactTreeNode = (InspectionImpactTreeNode) aImpactTreeNode;
                            if (impactTreeNode.isCompatible()) {
                                // Compatible inspections whose data-frames entry is missing are
                                // cleaned up first, so the merge does not read an incomplete
                                // capture.
                                if (!impactTreeNode.getImpactDataFile().getDataFramesListEntry().exists()) {
                                    listCleanUp.add(new CaptureCleanUp(impactTreeNode.getImpactDataFile()));
                                }
                            }
                        }
                    }
                    if (!listCleanUp.isEmpty()) {
                        // The merge starts only after cleanup finishes, back on the dispatch
                        // thread, after the visibility nodes are refreshed.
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
                    TaskSerializer<InspectionImpactTreeNode> serial = new TaskSerializer<InspectionImpactTreeNode>(ServiceThread.SERVICE);

                    TaskSerializer.BackgroundTask<InspectionImpactTreeNode> task = new TaskSerializer.BackgroundTask<InspectionImpactTreeNode>() {
                        @Override
                        public InspectionImpactTreeNode call() throws Exception {

                            try {
                                return mergeAction.build();
                            } catch (Exception e) {
                                // the popup should be removed
                                SwingUtilities.invokeLater(() -> getFrameImpact().exitProcessingMode());
                                throw new Exception(e);
                            }
                        }

                        @Override
                        public void postProcess(InspectionImpactTreeNode result) {
                            getFrameImpact().exitProcessingMode();
                            if (result != null) {
                                loadingAcquisitionNode.setValue(true);
                                TaskLoadSupport.activateLoadEffect(null, new LaunchSelectedAcquisitionThread(result),
                                                UiAccueilPr.getBundle().getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_CONTROL));
                            } else {
                                // A null merge result is reported as a user-facing message.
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

    private CaptureMergeContext getMergeContext() {
        // Built once and reused for later merges, bound to the same selection and availability
        // nodes.
        if (mergeTreeInspectionContext == null) {
            mergeTreeInspectionContext = CaptureMergeContext.buildMergeContext(getActionMergeAvailableNode(),
                            getAccueilItemsSelectedNode(), getComponent().getInspectionTree());
        }
        return mergeTreeInspectionContext;
    }

    private void createNewApplicationFromWizard() {
        // A wizard must be selected and be a file. Otherwise the user gets a message naming the
        // wizard that cannot be loaded.
        if (getAccueilFileSelectedNode().getValue() == null) {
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
        final AImpactDataFileTreeNode<?> inspectionImpactDataFileTreeNode;
        final CountDownLatch latch = new CountDownLatch(1);

        IInspectionImpactDataFile controlImpactDataFile;
        RuntimeException exceptionPart1 = null;

        public LaunchSelectedAcquisitionThread(AImpactDataFileTreeNode<?> inspectionImpactDataFileTreeNode) {
            super("Loading Inspection");
            this.inspectionImpactDataFileTreeNode = inspectionImpactDataFileTreeNode;
            // Both are called in the constructor, on the caller's thread, before the thread is
            // started.
            resetDefaultValues();
            presetDefaultValues();
        }

        @Override
        public State getState() {
            State s = super.getState();
            // Report WAITING as RUNNABLE, so that a caller polling the state does not treat the
            // thread as idle while it is blocked on the latch between part 1 and part 2.
            return s == State.WAITING ? State.RUNNABLE : s;
        }

        private void runPart1Swing() {
            getGlobalContext().getImpactNode().clearHistory();
        }

        private void runPart1Thread() {

            try {
                // The file load runs on this background thread, off the dispatch thread.
                controlImpactDataFile = getFacade().loadControl(inspectionImpactDataFileTreeNode.getFile());
            } catch (HALDataFileCorruptedException | HALDataFileMultipleCorruptedException e) {
                // Corruption found off the dispatch thread is stored instead of thrown, so that
                // part 2 can rethrow it on the dispatch thread and update the tree and buttons
                // there.
                exceptionPart1 = e;
            }
        }

        private void runPart2Swing(Runnable onDone) {
            try {
                // Synchronize exceptions from part1
                if (exceptionPart1 != null) {
                    // Rethrowing here sends the stored exception to the matching corruption
                    // handler below, on the dispatch thread.
                    throw exceptionPart1;
                }

                // The report job details get a clone of the current job details, so later edits to
                // either node do not reach the other.
                getGlobalContext().getImpactNode().getReglageNode().getReportJobDetailsNode()
                                .setValue((JobDetails) getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().cloneValue());
                getGlobalContext().getInspectionImpactDataFileNode().setValue(controlImpactDataFile);
                UiRelecturePr.setImpactRepository(controlImpactDataFile);
                getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.ANALYSIS, onDone);
            } catch (IOException e) {
                // An IOException is not handled as corruption. It is rethrown unchecked, and
                // onDone is not run in this case, so the loading flag stays true.
                throw new RuntimeException(e);
            } catch (HALDataFileMultipleCorruptedException e) {
                // Every entry reported as corrupted is marked, not only the first, before the
                // repair flow is requested.
                for (IEntry f : e.getEntries()) {
                    inspectionImpactDataFileTreeNode.getImpactDataFile().markAsCorrupted(f);
                }
                getPreviewContentNode().invalidate();
                getRepairApplicationButtonVisibleNode().invalidate();
                getCleanUpInspectionButtonVisibleNode().invalidate();
                getPreviewButtonPanelVisibleNode().invalidate();
                getMergeContentNode().invalidate();

                // Repair is requested only after the nodes above are invalidated, so the home view
                // shows the corrupted state when the repair starts.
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
            // super.run() has no Runnable target here, so it does nothing.
            super.run();
            // The history clear is queued on the dispatch thread while the file load runs here, so
            // the two overlap; the latch then ensures both are finished before part 2 starts.
            SwingUtilities.invokeLater(() -> {
                runPart1Swing();
                latch.countDown();
            });
            runPart1Thread();
            try {
                // Part 2 reads the node state that part 1 reset on the dispatch thread, so it must
                // not be queued until the history clear has run.
                latch.await();
            } catch (InterruptedException e) {
                // Do nothing
            }
            // The loading flag is cleared only by the onDone callback, which covers both success
            // (after the analysis view is shown) and the corrupted-file branches.
            SwingUtilities.invokeLater(() -> runPart2Swing(() -> loadingAcquisitionNode.setValue(false)));
        }
    }
}
