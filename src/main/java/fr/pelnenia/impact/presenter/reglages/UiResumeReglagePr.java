/*
 * Presenter for the settings summary screen. On entry it selects the acquisition-recording
 * firmware, refreshes acquisition information and reconciles the recording destination. It then
 * switches the model mode and shows the ribbons, which leaveRoutine hides again. install maps
 * buttons to event-bus topics, four of which UiReglagePr handles and one, Configuration_Next,
 * handled here. It also binds info panels, images, step validators and activation flags to the
 * summary widgets. The info objects and the PRF controller are built lazily and kept for the
 * presenter's lifetime.
 */
package fr.pelnenia.impact.presenter.reglages;

import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.PrfController;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.configuration.ConfigurationActivationNode;
import fr.pelnenia.impact.core.node.model.EnumEtatEtapeNode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.gui.reglages.UiResumeReglage;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoReglagesDistanceResume;
import fr.pelnenia.impact.presenter.infos.InfoResumeJobDetails;
import fr.pelnenia.impact.presenter.infos.InfoResumeLayouts;
import fr.pelnenia.impact.presenter.reglages.jobdetails.JobRecordingDirectoryBrowsePopupPr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;

import java.awt.Image;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JComponent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiResumeReglagePr extends ACVPresenter<UiResumeReglage> {
    private InfoResumeLayouts infoLayouts;
    private InfoReglagesDistanceResume infoDistance;
    private InfoResumeJobDetails infoResumeJobDetails;
    private PrfController prfController;
    /**
     * The PRF controller runs in the same mode that entryRoutine selects firmware for, even though
     * the global model mode is set to Reglage_Deplacement.
     */
    private static final ModelMode PrfControllerMode = ModelMode.Acquisition_Enregistrement;


    public UiResumeReglagePr(UiResumeReglage component) {
        super(component);
    }


    @Override
    protected void preInitModel() {
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // Firmware is selected before updateAcquisitionInformation runs, so the refreshed
        // information matches the recording mode.
        ACVScanPresenter.selectFirmware(getGlobalContext().getImpactNode().getValue(), ModelMode
                .Acquisition_Enregistrement);
        getApplication().updateAcquisitionInformation();
        // The destination is reconciled before the screen and its browse popup are shown, so they
        // never show a directory that does not exist.
        destinationCoherency();
        // The global model mode becomes Reglage_Deplacement, while only the PRF controller is put
        // in the recording mode.
        DefaultContext.getGlobalContext().getModelModeNode().setValue(ModelMode.Reglage_Deplacement);
        getPrfController().setCurrentMode(PrfControllerMode);

        getFrameImpact().showFirstRibbon();
        getFrameImpact().getUiImpact().getWorkflowRibbon().show(getStepNavigation());
        getFrameImpact().showWorkflowRibbon();
    }

    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();
        // Undoes the ribbon display done in entryRoutine; hideWorkflowRibbon is the counterpart of
        // showWorkflowRibbon.
        getFrameImpact().hideFirstRibbon();
        getFrameImpact().hideWorkflowRibbon();
    }

    private WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.MAIN_STEPS;
    }



    /**
     * Reached through the Configuration_Next action bound to the validate-and-next button in
     * install. It marks the settings step VALIDE, then publishes the Inspection topic to move the
     * workflow on.
     */
    @EventTopicSubscriber(topic = "Configuration_Next")
    public void onResumeReglageValiderSuivant(String argTopic, Object argO) {
        // valide la step config
        getFacade().getImpactNode().getReglageNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
        // clique sur la step inspection
        EventBus.publish("Inspection", null);
    }

    private InfoResumeLayouts getInfoResumeLayouts() {
        if (infoLayouts == null) {
            // Built once and bound to its editor pane; install hands the same pane to a
            // SynchroInfoPanel for display.
            infoLayouts = InfoFactory.createInfo(this, InfoResumeLayouts.class, getGlobalContext().getImpactNode(), getComponent().getEPLayouts());
        }
        return infoLayouts;
    }

    private InfoReglagesDistanceResume getInfoReglagesDistanceResume() {
        if (infoDistance == null) {
            infoDistance = InfoFactory.createInfo(this, InfoReglagesDistanceResume.class, getMotionNode(), getComponent().getEPDistance());
        }
        return infoDistance;
    }

    private InfoResumeJobDetails getInfoResumeJobDetails() {
        if (infoResumeJobDetails == null) {
            infoResumeJobDetails = InfoFactory.createInfo(this, InfoResumeJobDetails.class, getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode(), getComponent().getResumeRecording().getEditorPane());
        }
        return infoResumeJobDetails;
    }

    @Override
    public void install() {
        super.install();
        // Each action name is the event-bus topic published when its button is pressed.
        addAction("Configuration_SaveAs", getComponent().getBtnSaveAs());
        addAction("Configuration_Display_Edit", getComponent().getBtnModifierLayout());
        addAction("Configuration_Motion_Edit", getComponent().getBtnModifierDistance());

        // The PRF button is the distance panel's second button; the cast throws ClassCastException
        // if that button is not an ACVTextButton.
        addAction("Configuration_Motion_PRF", (ACVTextButton) (getComponent().getResumePanelDistance().getSecondButton())); //rajouter prf dans le bouton "second"

        addAction("Configuration_JobDetails_Edit", getComponent().getResumeRecording().getBtnModifier());
        addAction("Configuration_Next", getComponent().getBtnValiderSuivant());

        addSynchroResumePanelState();
        addSynchroNodeEtatBtnValiderSuivant();

        addSynchro(new SynchroInfoPanel(getInfoReglagesDistanceResume(), getComponent().getEPDistance()));
        addSynchro(new SynchroInfoPanel(getInfoResumeLayouts(), getComponent().getEPLayouts()));
        addSynchro(new SynchroInfoPanel(getInfoResumeJobDetails(), getComponent().getResumeRecording().getEditorPane()));
        addSynchro(getJobDetailsNode().createUniSynchro(getComponent().getImagePanelJobDetails(), "image", new ImageConverterService()));
        // Any non-null second axis gives the two-axis image whatever its value; a null second axis
        // gives the one-axis image.
        addSynchro(getMotionNode().getTrajectoryNode().getSecondAxisNode().createUniSynchro(getComponent().getResumePanelDistance().getImagePanel(), "image", new AForwardConverterWithNullSource<TrajectoryAxis, Image>() {
            @Override
            public Image getValueIfSourceNull() {
                return ResourceService.getImageFor("ImageOneAxis.png");
            }

            @Override
            public Image convertForward(TrajectoryAxis value) {
                return ResourceService.getImageFor("ImageTwoAxis.png");
            }
        }));
        // Called last, after all the state and content synchros are in place.
        addGuiConstraint();
    }

    private void addGuiConstraint() {
        // Each activation node's enabled flag drives the SummaryEnabled property of its summary
        // panel. The save-as button instead gets the plain Enabled property.
        addSynchro(getConfigurationActivationNode().getMotionActivationNode().getEnabledNode().createUniSynchro(getComponent().getResumePanelDistance(), GuiConstraintType.SummaryEnabled.getPropertyName()));
        addSynchro(getConfigurationActivationNode().getDisplayActivationNode().getEnabledNode().createUniSynchro(getComponent().getResumeLayouts(), GuiConstraintType.SummaryEnabled.getPropertyName()));
        addSynchro(getConfigurationActivationNode().getJobDetailsActivationNode().getEnabledNode().createUniSynchro(getComponent().getResumeRecording(), GuiConstraintType.SummaryEnabled.getPropertyName()));
        addSynchro(getConfigurationActivationNode().getSaveAsActivationNode().getEnabledNode().createUniSynchro(getComponent().getBtnSaveAs(), GuiConstraintType.Enabled.getPropertyName()));
    }

    private ConfigurationActivationNode getConfigurationActivationNode() {
        return getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getConfigurationActivationNode();
    }

    private void addSynchroResumePanelState() {
        addSynchro(getMotionNode().getEtatNode().getValidatorNode().createUniSynchro(getComponent().getResumePanelDistance().getBtnModifier(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
        addSynchro(getMotionNode().getEtatNode().getValidatorNode().createUniSynchro(getPRFButton(), "enabled"));

        addSynchro(getLayoutAcquisitionNode().getEtatNode().getValidatorNode().createUniSynchro(getComponent().getResumeLayouts().getBtnModifier(), "todo", ForwardBooleanInvertionConverter.INSTANCE));

        addSynchro(getJobDetailsNode().getEtatNode().getValidatorNode().createUniSynchro(getComponent().getResumeRecording().getBtnModifier(), "todo", ForwardBooleanInvertionConverter.INSTANCE));

        addSynchro(getPrfController().getValidatorNode().createUniSynchro(getPRFButton(), "todo", ForwardBooleanInvertionConverter.INSTANCE));

    }

    private LayoutAcquisitionNode getLayoutAcquisitionNode() {
        return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
    }

    private MotionNode getMotionNode() {
        return getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
    }

    private void addSynchroNodeEtatBtnValiderSuivant() {
        addSynchro(getReglageEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnValiderSuivant(), "enabled"));
        addSynchro(getReglageEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnValiderSuivant(), "todo"));
    }

    private PrfController getPrfController() {
        if (prfController == null) {
            // The anonymous subclass supplies the controller with its three sources: the
            // calibration bursts node, the current burst index from the global context, and the
            // hide-items-without-license preference.
            prfController = new PrfController(this) {
                @Override
                protected RafalesNode getRafalesNode() {
                    return getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
                }

                @Override
                protected IRONode<Integer> getCurrentRafaleIndexProperty() {
                    return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
                }

                @Override
                protected IRONode<Boolean> getHideItemWithoutLicenseNode() {
                    return getGlobalContext().getPreferencesNode().getHideItemWithoutLicenseNode();
                }
            };
        }
        return prfController;
    }


    private JComponent getPRFButton() {
        return getComponent().getResumePanelDistance().getSecondButton();
    }

    private EnumEtatEtapeNode getReglageEtatNode() {
        return getGlobalContext().getImpactNode().getReglageNode().getEtatNode();
    }

    @Override
    public void updateI18n() {
        super.updateI18n();
        // Only the distance info is refreshed, and only if it was already built, so a language
        // change never creates it early.
        if (infoDistance != null) {
            infoDistance.updateI18n();
        }
    }

    public JobDetailsNode getJobDetailsNode() {
        return getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode();
    }

    public JobRecordingNode getJobRecordingNode() {
        return getJobDetailsNode().getJobRecordingNode();
    }

    /**
     * Keeps the recording destination relative to the inspection repository root. A null value
     * becomes an empty string and leaves the popup alone. Example: destination "jobA" under root R
     * stays "jobA" if R/jobA exists, and the popup shows R/jobA. If it does not exist, the value
     * is cleared and the popup shows R. Paths.get throws InvalidPathException for a string that is
     * not a valid path.
     */
    public void destinationCoherency() {
        String destination = getJobRecordingNode().getDestinationNode().getValue();

        if (destination == null) {
            getJobRecordingNode().getDestinationNode().setValue("");
        } else {

            Path rootPath = Paths.get(getApplication().getAppProperties().getInspectionRepository().getExternalPath());
            Path relativePath = Paths.get(destination);
            // Path.resolve returns the relative path unchanged when it is already absolute, so an
            // absolute destination is checked as is.
            Path absolutePath = rootPath.resolve(relativePath);
            File dir = absolutePath.toFile();

            if (dir.exists()) {
                getJobRecordingNode().getDestinationNode().setValue(relativePath.toString());

            } else {
                dir = rootPath.toFile();
                getJobRecordingNode().getDestinationNode().setValue("");
            }

            final JobRecordingDirectoryBrowsePopupPr popupPresenter = getJobRecordingDirectoryBrowsePopupPr();
            popupPresenter.getCurrentDirDisplayedNode().setValue(dir);
        }
    }

    private JobRecordingDirectoryBrowsePopupPr getJobRecordingDirectoryBrowsePopupPr() {
        // Looks up the presenter attached to the destination popup of the job details data-file
        // view, so the directory shown there can be set.
        return ACVPresenter.getUiPresenter((getFrameImpact().getUiReglage().getUiJobDetails().getUiDataFile().getDestinationPopup()), JobRecordingDirectoryBrowsePopupPr.class);
    }
}
