/*
 * Node for a JobDetails step that gives child nodes for job fields, recording settings, logo path
 * and screenshots. It also builds on first use a boolean node that ties a checked state to a
 * JobFields value and an unchecked state to none.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.PropertyBooleanNode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobFields;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.Screenshot;
import fr.pelnenia.impact.util.ObjectFactoryEx;

public class JobDetailsNode extends EtapeNode<JobDetails> {

    /**
     * Null until the first getHasJobFieldsNode call, which creates it; later calls return the same
     * instance.
     */
    private PropertyBooleanNode<JobFields> hasJobFieldsNode;

    public JobDetailsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<JobDetails> cl) {
        super(parentNode, keyProperty, cl);
    }

    public JobFieldsNode getJobFieldsNode() {
        return getChildNode("jobFields", JobFieldsNode.class, JobFields.class);
    }

    public JobRecordingNode getJobRecordingNode() {
        // Uses the lookup by name and model class and casts the result, so the node built for
        // jobRecording must be a JobRecordingNode.
        return (JobRecordingNode) getChildNode("jobRecording", JobRecording.class);
    }

    public StringPropertyNode getJobLogoPathNode() {
        return getStringNode("jobLogoPath");
    }

    public PropertyBooleanNode<JobFields> getHasJobFieldsNode(){
        if(hasJobFieldsNode==null) {
            // Wraps the jobFields child node. When a JobFields object is needed, the factory makes
            // a new one from ObjectFactoryEx and does not use lastValue.
            hasJobFieldsNode = new PropertyBooleanNode<JobFields>(getJobFieldsNode(), new PropertyBooleanNode.IBooleanObjectFactory<JobFields>() {
                @Override
                public <T extends JobFields> T createObject(Class<T> cl, JobFields lastValue) {
                    return (T) ObjectFactoryEx.createJobFields();
                }
            });
            // TRUE is registered with JobFields.class and FALSE with null, which pairs the checked
            // state with a JobFields value and the unchecked state with no object.
            hasJobFieldsNode.addType(Boolean.TRUE, JobFields.class);
            hasJobFieldsNode.addType(Boolean.FALSE, null);
        }
        return hasJobFieldsNode;

    }

    public ListPropertyNode<Screenshot> getScreenshotsNode(){
        return getChildListNode("screenshots", Screenshot.class);
    }

}
