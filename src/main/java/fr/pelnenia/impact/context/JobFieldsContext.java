/*
 * Wraps a JobFieldsNode in AImpactContext and returns the base class clone cast back to
 * JobFieldsNode.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.JobFieldsNode;
import fr.pelnenia.impact.uimodel.JobFields;

public class JobFieldsContext 
extends AImpactContext<JobFields> {
	public JobFieldsContext(JobFieldsNode node) {
		super(node, JobFields.class);
	}
	
	public JobFieldsNode getJobFieldsNode() {
		return (JobFieldsNode) getCloneNode();
	}	
}
