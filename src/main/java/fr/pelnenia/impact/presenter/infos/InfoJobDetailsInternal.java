/*
 * Builds the job-details tooltip, showing the information section, the recording section or both,
 * according to the tab value of an external enum node. listen registers each job field's value and
 * localized-name nodes, but only while the job fields node has a value. It then registers the
 * recording node, three of its children, and the enum node if set. An InvalidationListener on the
 * job fields node clears and reruns listen on each invalidation, so fields that appear later are
 * registered too. removeAllListeners detaches that listener and clears the registrations.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobFieldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiRecording;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import javax.swing.JComponent;

public class InfoJobDetailsInternal extends AInfoTool<JobDetailsNode, JobDetails> {

    /**
     * Null until addExternalNode is called; while it or its value is null, createBodyResume writes
     * nothing.
     */
    private INode<UiRecording.EnumTab> enumNode;

    private final JobDetailsNode jobDetailsNode;

    private final InvalidationListener jobFieldsListener;

    InfoJobDetailsInternal(IActivity activity, JobDetailsNode model, JComponent owner) {
        super(activity, model, owner);
        this.jobDetailsNode = model; // On conserve une référence sur jobDetailsNode car si jobDetailsNode.getJobFieldsNode().getValue()
        // est à null, ses enfants ne sont pas ajoutés comme parents de InfoJobDetailsInternal
        // et ils ne sont donc pas supprimés dans #removeAll().
        // On va tout de même écouter JobFieldsNode et ajouter cette liste en parent après ajout
        // de la valeur dans son node.

        jobFieldsListener = new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                removeAll();
                listen();
            }
        };
        // Attached for the object's lifetime; only removeAllListeners detaches it.
        jobDetailsNode.getJobFieldsNode().addListener(jobFieldsListener);
    }

    public void addExternalNode(INode<UiRecording.EnumTab> node) {
        this.enumNode = node;
        // Registered at once, and listen registers it again after each removeAll triggered by the
        // job fields listener.
        this.add(node);
    }

    @Override
    protected void createBodyResume(StringBuffer sb, JobDetails pojo, int panelWidth) {
        if (enumNode == null || enumNode.getValue() == null)
            return;

        final HTMLInfoBuilder builder = new InfoResumeJobDetails.HTMLInfoJobDetailBuilder(sb, panelWidth);

        switch (enumNode.getValue()) {
            case TEST_REPORT:
                InfoResumeJobDetails.buildInformationSection(pojo, builder);
                break;
            case DATA_FILE:
                InfoResumeJobDetails.buildRecordingSection(pojo, builder);
                break;
            // Any other tab value shows both sections, information first.
            default:
                InfoResumeJobDetails.buildInformationSection(pojo, builder);
                InfoResumeJobDetails.buildRecordingSection(pojo, builder);
        }
    }

    @Override
    public void listen() {
        if (jobDetailsNode.getJobFieldsNode().getValue() != null) {
            // The bound is reread from the size node on each pass, and each index up to it is
            // fetched as a JobFieldNode.
            for (int i = 0; i < jobDetailsNode.getJobFieldsNode().getFieldsNode().getSizeNode().getValue(); ++i) {
                final JobFieldNode jobFieldNode = (JobFieldNode) jobDetailsNode.getJobFieldsNode().getFieldsNode()
                        .getNodeAt(JobField.class, i);
                add(jobFieldNode.getFieldValueNode());
                add(jobFieldNode.getLocalizedNameNode());
            }
        }
        add(jobDetailsNode.getJobRecordingNode());
        add(jobDetailsNode.getJobRecordingNode().getDestinationNode());
        add(jobDetailsNode.getJobRecordingNode().getEnumIncrementTypeNode());
        add(jobDetailsNode.getJobRecordingNode().getInspectionFileNameNode());
        if (enumNode != null)
            add(enumNode);
    }

    public void removeAllListeners() {
        jobDetailsNode.getJobFieldsNode().removeListener(jobFieldsListener);
        removeAll();
    }
}
