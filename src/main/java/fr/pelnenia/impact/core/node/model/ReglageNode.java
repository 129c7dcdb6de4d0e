/*
 * Wraps a Reglage step and exposes its motion and job details as child nodes. It also keeps a
 * separate job details node for reports, filled once from a cloned copy of the current job
 * details.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Reglage;

public class ReglageNode extends EtapeNode<Reglage>
{
    /**
     * Created on the first call to getReportJobDetailsNode. Later changes to the live job details
     * are never copied into it.
     */
    private JobDetailsNode reportJobDetailsNode;

    public ReglageNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Reglage> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    public MotionNode getMotionNode()
    {
        return (MotionNode) this.getChildNode("motion", Motion.class);
    }

    public JobDetailsNode getJobDetailsNode()
    {
        return (JobDetailsNode) this.getChildNode("jobDetails", JobDetails.class);
    }

    /**
     * Return a JobDetailsNode for report purpose only. This node is not linked to the normal etat management
     */
    public JobDetailsNode getReportJobDetailsNode()
    {
        if (this.reportJobDetailsNode == null)
        {
            // Built with no parent and no key property, so this node sits apart from the node
            // tree.
            this.reportJobDetailsNode = (JobDetailsNode) NodeFactory.getInstance().createPropertyNode(null, null, JobDetails.class);
            this.reportJobDetailsNode.setValue(this.getJobDetailsNode().cloneValue());
        }
        return this.reportJobDetailsNode;
    }
}
