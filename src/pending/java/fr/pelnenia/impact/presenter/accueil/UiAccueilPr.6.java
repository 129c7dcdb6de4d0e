package fr.pelnenia.impact.presenter.accueil;
import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.StepAssistantPanel;
import priroVio.gui.popups.CVMessageOKCancelPopup;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.TemporaryApplicationImpactDataFileEntry;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureCallBackTransition;
import fr.pelnenia.impact.presenter.accueil.transition.reltoacq.CaptureTransitionRelToAcqManager;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumWorkflow;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.threads.EmptyRunable;
import fr.m2m.capture.CaptureRelevantMessageRuntimeException;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.review.CaptureReviewInformation;
import java.io.File;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends ACVPresenter<UiAccueil> {

  private static final IResourceBundle resourceBundle = getBundle();

  private final INode<Boolean> loadingAcquisitionNode = NodeFactory.getInstance().createExternalNode(false);

  private void launchSelectedAcquisition() {
    if (getAccueilFileSelectedNode().getValue() == null) {
      throw new CaptureRelevantMessageRuntimeException("No inspection selected !");
    }

    // A selection that is not a file can only be loaded in developer mode; otherwise the user gets
    // a relevant-message error.
    if ((getAccueilFileSelectedNode().isFile() == false) && !(Boolean) getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
      throw new CaptureRelevantMessageRuntimeException("Acquisition { " + ((AImpactDataFileTreeNode) getAccueilFileSelectedNode().getValue()).getNameWithoutDecoration() + " } can't be loaded !");
    }

    IInspectionImpactDataFile inspectionImpactDataFile = (IInspectionImpactDataFile) ((AImpactDataFileTreeNode) getAccueilFileSelectedNode().getValue()).getImpactDataFile();

    // When the analysis comes from an incompatible software version, nothing is loaded until the
    // user confirms. Confirming deletes the analysis files and then loads; cancelling leaves
    // everything untouched.
    if (inspectionImpactDataFile.isIncompatibleAnalysisVersion()) {
      String currentSoftwareVersion = CaptureReviewInformation.get().getCaptureSoftwareVersion();
      String analysisLastModificationSoftwareVersion = inspectionImpactDataFile.getLastModificationSoftwareVersion();

      CVMessageOKCancelPopup confirmRestartAnalysisPopup = getComponent().getConfirmRestartAnalysisPopup(currentSoftwareVersion, analysisLastModificationSoftwareVersion, () -> {
        ((InspectionImpactDataFile) ((AImpactDataFileTreeNode) getAccueilFileSelectedNode().getValue()).getImpactDataFile()).deleteAnalysisFiles();
        loadSelectedInspection();
      });

      getFrameImpact().putPanel(confirmRestartAnalysisPopup);

      // Completes the pending request right away, because the load continues asynchronously from
      // the popup callback instead of from this call.
      RequestServiceProvider.getInstance().complete();
    }
    else {
      loadSelectedInspection();
    }
  }

  private void loadSelectedInspection() {
    // Set to true before the task starts; the WaitingTask shows its popup while this node is true.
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

  private void launchSelectedApplication() {
    if (getAccueilFileSelectedNode().getValue() == null) {
      throw new CaptureRelevantMessageRuntimeException("No application selected !");
    }

    if ((getAccueilFileSelectedNode().isFile() == false) && !(Boolean) getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
      throw new CaptureRelevantMessageRuntimeException("Application { " + ((AImpactDataFileTreeNode) getAccueilFileSelectedNode().getValue()).getNameWithoutDecoration() + " } can't be loaded !");
    }

    // A directory is opened as a full application, and any other file as a single application
    // entry.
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

  public void launchApplication(IApplicationImpactDataFile application) {
    launchApplication(application, null);
  }

  public void launchApplication(IApplicationImpactDataFile application, EnumNavigationMenu menu) {
    launchApplication(application, menu, null, false);
  }

  public void launchAppFromWizard(IApplicationImpactDataFile application, EnumNavigationMenu menu, String filename) {
    launchApplication(application, menu, filename, true);
  }

  public void launchApplication(IApplicationImpactDataFile application, EnumNavigationMenu menu, String filename, boolean wizard) {
    launchApplication(application, menu, filename, wizard, ICaptureCallBackTransition.DEFAULT_TRANSITION);
  }

  private final EnumNavigationMenu determineMenu(final EnumNavigationMenu menu) {
    // In the STANDARD workflow, a launch with no requested menu always opens on EQUIPMENT,
    // whatever has been validated.
    if (menu == null && getFacade().getPreferencesNode().getEnumWorkflowNode().getValue() == EnumWorkflow.STANDARD) {
      return EnumNavigationMenu.EQUIPMENT;
    }

    EnumNavigationMenu m = menu;
    if (m == null) {
      m = EnumNavigationMenu.INSPECTION;
    }

    // Walks down from the requested menu and returns the furthest step up to it whose previous
    // stage is VALIDE and has a true validator. Example: menu INSPECTION with Reglage not
    // validated but Calibration validated gives CONFIGURATION. This relies on the enum order
    // EQUIPMENT < SETTINGS < CONFIGURATION < INSPECTION.
    if (m.ordinal() >= EnumNavigationMenu.INSPECTION.ordinal() && getFacade().getImpactNode().getReglageNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE && (Boolean) getFacade().getImpactNode().getReglageNode().getEtatNode().getValidatorNode().getValue()) {
      return EnumNavigationMenu.INSPECTION;
    }

    if (m.ordinal() >= EnumNavigationMenu.CONFIGURATION.ordinal() && getFacade().getImpactNode().getCalibrationNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE && (Boolean) getFacade().getImpactNode().getCalibrationNode().getEtatNode().getValidatorNode().getValue()) {
      return EnumNavigationMenu.CONFIGURATION;
    }

    if (m.ordinal() >= EnumNavigationMenu.SETTINGS.ordinal() && getFacade().getImpactNode().getPrepVerifNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE && (Boolean) getFacade().getImpactNode().getPrepVerifNode().getEtatNode().getValidatorNode().getValue()) {
      return EnumNavigationMenu.SETTINGS;
    }

    return EnumNavigationMenu.EQUIPMENT;
  }

  public void launchApplication(final IApplicationImpactDataFile application, final EnumNavigationMenu menu_, final String filename, final boolean wizard, final ICaptureCallBackTransition transition) {
    LogSettings.printLn("set ApplicationImpactDataFile to " + application.getNameWithoutDecoration());

    getGlobalContext().getApplicationImpactDataFileNode().setValue(application);

    final INode<Integer> processNode = NodeFactory.getInstance().createExternalNode(0);

    // Stays true while loading; the waiting popup closes when a navigation branch runs r and sets
    // it to false. On a failed load (processNode -1) no branch runs, so nothing here resets it.
    final INode<Boolean> node = NodeFactory.getInstance().createExternalNode(true);

    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        Thread loadNewControl = new Thread("Loading Application") {
          @Override
          public void run() {
            // Copies the captured parameters into locals for the EDT lambda; the values stay the
            // same.
            final ICaptureCallBackTransition transitionCopy = transition;
            final IApplicationImpactDataFile applicationFile = application;
            final boolean wizardMode = wizard;
            final String fileName = filename;
            final INode processNodeCopy = processNode;

            // The whole load runs on the event dispatch thread, because it touches Swing
            // components and UI-bound nodes; this worker thread only waits for it to end so the
            // load effect stays up meanwhile.
            SwingUtilities.invokeLater(() -> {
              try {
                resetDefaultValues();

                transitionCopy.prepareTransition();

                getFacade().loadApplication(applicationFile.getRootFolder(), wizardMode);

                transitionCopy.terminateTransition();

                // Runs after loadApplication, because the default gate depends on the current
                // burst of the newly loaded application.
                presetDefaultValues();
                updateOperatorName();

                getFacade().getImpactNode().getAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.NONVALIDE);

                // A temporary application entry does not overwrite the job recording's application
                // file name.
                if (!(applicationFile instanceof TemporaryApplicationImpactDataFileEntry)) {
                  getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getApplicationFileNameNode().setValue(applicationFile.getNameWithoutDecoration());
                }

                // The last save folder is the parent of the application root, so the save popup
                // proposes the folder that contains the application. Loads coming through the
                // RelToAcq transition do not change the remembered folder or file name.
                if ((applicationFile != null) && !(transitionCopy instanceof CaptureTransitionRelToAcqManager)) {
                  // remember the folder and file name of the loaded application for the save popup
                  getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION, applicationFile.getRootFolder().getParentFile().getAbsolutePath());
                  getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION, fileName);
                }
                processNodeCopy.setValue(1);
              }
              catch (Throwable t) {
                // Sets -1 before rethrowing so the polling loop below exits and the completion
                // callback skips navigation; without it the worker would spin forever after a
                // failure.
                processNodeCopy.setValue(-1);
                throw new RuntimeException(t);
              }
            });

            // wait for the loading on the event dispatch thread to finish
            while ((Integer) processNode.getValue() == 0) {
              try {
                Thread.sleep(100);
              }
              catch (InterruptedException e) {
                e.printStackTrace();
              }
            }

            // Undo history is cleared only after a successful load, so a failed load keeps the
            // history of the previously loaded state.
            if ((Integer) processNode.getValue() >= 0) {
              getGlobalContext().getImpactNode().clearHistory();
            }
          }
        };

        TaskLoadSupport.activateLoadEffect(null, loadNewControl, resourceBundle.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_APPLICATION), () -> {
          SwingUtilities.invokeLater(() -> {
            final EnumNavigationMenu newMenu = determineMenu(menu_);

            if ((Integer) processNode.getValue() >= 0) {
              // The default transition does not pre-show the process here; its INSPECTION branch
              // publishes the "Inspection" event instead.
              if (transition.isDefaultTransition() == false) {
                getFrameImpact().getUiImpact().showProcess(newMenu);
              }
              
              getFrameImpact().getUiImpact().getWorkflowRibbon().show(WorkflowRibbon.StepNavigation.MAIN_STEPS);

              final Runnable r = () -> {
                node.setValue(false);
              };

              // a step whose validator is not set falls through to the previous step
              switch (newMenu) {
                case INSPECTION:
                  if ((Boolean) getFacade().getImpactNode().getReglageNode().getEtatNode().getValidatorNode().getValue()) {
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
                  if ((Boolean) getFacade().getImpactNode().getCalibrationNode().getEtatNode().getValidatorNode().getValue()) {
                    getFrameImpact().getWorkflowRibbon().getWorkflowButtonGroup().setSelectedItem(StepAssistantPanel.EnumStep.CONFIGURATION);
                    getFrameImpact().getUiImpact().showProcess(newMenu, r);
                    getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
                    break;
                  }
                case SETTINGS:
                  if ((Boolean) getFacade().getImpactNode().getPrepVerifNode().getEtatNode().getValidatorNode().getValue()) {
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
              // The state is snapshotted after the menu has been chosen and the step is shown, so
              // later comparisons start from the freshly loaded application.
              getImpactState().cloneState();
            }
          });
        });
      }
    };

    WaitingTask waitingTask = new WaitingTask(new MessageWaitingPopup(), createLS(LocalizedResources.General.TaskLoadThread.LBL_LOADING_APPLICATION), node, runnable, EmptyRunable.INSTANCE);

    waitingTask.runTask();
  }

  private ImpactState impactState;

  public ImpactState getImpactState() {
    // Created lazily on first access and then reused for the life of the presenter.
    if (impactState == null) {
      impactState = new ImpactState();
    }

    return impactState;
  }

  private void resetDefaultValues() {
    /*- reset the current indexes and the acquisition information -*/
    getGlobalContext().getCurrentTransducerIndexProperty().setValue(0);
    getGlobalContext().getCurrentRafaleIndexProperty().setValue(0);
    getGlobalContext().getAcquisitionInformationNode().setValue(null);
  }

  private void presetDefaultValues() {
    /* default gate index, depending on the scan type of the current burst */
    if ((getCurrentRafaleNode().getValue() != null) && ImpactTools.isBalayageATFM(getCurrentRafaleNode().getValue())) {
      // Scans for which ImpactTools.isBalayageATFM is true get gate index 29. All others,
      // including the case where there is no current burst, get 32.
      getGlobalContext().getCurrentPorteIndexProperty().setValue(29);
    }
    else {
      getGlobalContext().getCurrentPorteIndexProperty().setValue(32);
    }
  }

  @EventTopicSubscriber(topic = "Home_ApplicationsTab")
  public void onAccueilApplication(String topic, Object data) {
    setAccueilMode(UiHome.EnumHomeTab.APPLICATION);
  }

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

  public void setAccueilMode(UiHome.EnumHomeTab mode) {
    getEnumHomeTabNode().setValue(mode);
    getComponent().getTabbedCardPanel().setSelectedItem(mode);
    // Tool buttons are hidden only on the wizard tab.
    getComponent().getToolButtonsPanel().setVisible(mode != UiHome.EnumHomeTab.WIZARD);
    // Switching tabs drops the current selection, so launch actions cannot act on an item from
    // another tab.
    clearSelection();
  }

  private void fillHomeTabbedCardPanel() {
    UiHome.EnumHomeTab selectTab = null;
    if ((Boolean) getLicenseFeatureNode(LICFeature.LICF_Application_Visible).getValue()) {
      selectTab = UiHome.EnumHomeTab.APPLICATION;
    }
    else {
      selectTab = UiHome.EnumHomeTab.CONTROL;
    }
    // The card panel always shows CONTROL at first, while the node and the requested tab get the
    // license-dependent tab. APPLICATION is used only when the application feature is licensed.
    getComponent().getTabbedCardPanel().setSelectedItem(UiHome.EnumHomeTab.CONTROL);
    getEnumHomeTabNode().setValue(selectTab);
    setEnumHomeTabRequested(selectTab);
  }

  private void lockLicense() {
  }
}
