/*
 * Presenter for the job-details report page. `install` links the edit and preview buttons to
 * action topics. It then binds model nodes to the page's widgets: two-way for the auto-report and
 * insert-table checkboxes and the job-details selector, one-way for the insert-table checkbox
 * visibility, the slider visibility and the edit button's enabled state. Publishing the preview
 * topic makes `onJobDetailsPreview` show the preview popup. Checkbox visibility comes from a
 * lazily built compute node that scans every burst of the calibration. The context is taken from
 * the `UiRecordingPr` presenter, so both pages work on the same `JobDetailsContext`.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.JobDetailsContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiTestReport;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactCalibrationTools;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/** Presenteur de la page rapport */
public class UiTestReportPr extends ACVContextPresenter<UiTestReport, JobDetailsContext> {

    /** Node associé à la visibilité de l'option d'insertion de la table TCG dans le rapport de controle */
    private IRONode<Boolean> visibleInsertTCGTable;

    /**
     * Constructeur
     * 
     * @param component
     *            composant gui associé
     */
    public UiTestReportPr(final UiTestReport component) {
        super(component);
    }

    @Override
    protected void preInitModel() {
        // empty
    }

    @Override
    public void install() {
        super.install();
        // The topic string must stay identical to the one `onJobDetailsPreview` subscribes to,
        // otherwise clicking preview reaches no handler.
        addAction("Configuration_JobDetails_InformationTab_Edit", getComponent().getBtnEdit());
        addAction("Configuration_JobDetails_RecordingTab_Preview", getComponent().getBtnPreview());

        // Two-way synchro, so ticking the checkbox writes the build-auto-report flag and a model
        // change ticks or unticks it.
        this.addSynchro(getJobRecordingNode().getBuildAutoReportNode().createSynchro(getComponent().getChbBuildAutoReport(),
                                                                                     "selected"));

        // Visibilité de l'option d'insertion de la table TCG
        addSynchro(getVisibleInsertTCGTable().createUniSynchro(getComponent().getChbInsertTable(), "visible"));

        // Report
        // Activer la table du rapport
        addSynchro(getJobRecordingNode().getInsertCalibTableNode().createSynchro(getComponent().getChbInsertTable(),
                                                                                 "selected"));
        // One node drives three widgets: the selector two-way, then the slider visibility and the
        // edit button's enabled state one-way.
        addSynchro(getContext().getJobDetailsNode().getHasJobFieldsNode()
                               .createSynchro(getComponent().getSelectJobDetailsSelector(),
                                              "selectedItem"));
        addSynchro(getContext().getJobDetailsNode().getHasJobFieldsNode()
                               .createUniSynchro(getComponent().getSlider(), "visible"));
        addSynchro(getContext().getJobDetailsNode().getHasJobFieldsNode()
                               .createUniSynchro(getComponent().getBtnEdit(), "enabled"));

    }

    /**
     * Event for preview the Report
     * 
     * @param topic
     *            topic
     * @param data
     *            data
     */
    @EventTopicSubscriber(topic = "Configuration_JobDetails_RecordingTab_Preview")
    public void onJobDetailsPreview(final String topic, final Object data) {
        // Places the preview popup component in the application frame.
        getFrameImpact().putPanel(getComponent().getPreviewReportPopup());
    }

    /**
     * @return la visibilité du checkbox
     */
    public IRONode<Boolean> getVisibleInsertTCGTable() {

        // Created on first call and kept in the field, so every later caller, including `install`,
        // gets the same node and its dependencies.
        if (visibleInsertTCGTable == null) {
            visibleInsertTCGTable = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    // Dependencies make the node recompute when the burst list changes or when the
                    // current burst's curves or balanced flag change; the computation itself still
                    // scans all bursts.
                    this.addDependency(getListRafaleNode());
                    this.addDependency(UiTestReportPr.this.getContext().getCurrentRafaleNode()
                                                          .getCalibrationAmplitudeNode().getDacNode()
                                                          .getCurvesNode());
                    this.addDependency(UiTestReportPr.this.getContext().getCurrentRafaleNode()
                                                          .getCalibrationAmplitudeNode()
                                                          .getCalibrationAmplitudeMultiNode().getBeamBalancingNode()
                                                          .getBalancedNode());
                    // Registers this compute node with the presenter's activity updates.
                    UiTestReportPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    boolean calibTCG = false;
                    int size = getListRafaleNode().size();
                    // The loop stops at the first burst with TCG or a balanced beam. With three
                    // bursts where only the second qualifies, i=0 gives false, i=1 sets true and
                    // the loop exits before i=2. An empty list returns false, so the checkbox is
                    // hidden.
                    for (int i = 0; i < size && !calibTCG; i++) {
                        RafaleNode rafaleNode = getListRafaleNode().getNodeAt(Rafale.class, i);
                        if (ImpactCalibrationTools.hasTCG(rafaleNode.getCalibrationAmplitudeNode().getValue())
                            || ImpactCalibrationTools.hasBalancedBeam(rafaleNode.getValue())) {
                            calibTCG = true;
                        }
                    }
                    return calibTCG;
                }
            };
        }
        return visibleInsertTCGTable;
    }

    /**
     * @return renvoie la liste de rafale du jeu de réglage.
     */
    private ListPropertyNode<Rafale> getListRafaleNode() {
        // Bursts come from the calibration node of the context's impact node.
        return getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
    }

    /**
     * @return le node de configuration
     */
    private JobRecordingNode getJobRecordingNode() {
        return getContext().getJobRecordingNode();
    }

    @Override
    public JobDetailsContext createContext() {
    	// Reuses the recording presenter's context instead of building a new one, so changes on
    	// either page show on the other.
    	return ACVPresenter.getPresenter(UiRecordingPr.class).getContext();
    }
}
