/*
 * Keeps a capture box equal to the bounding box of the instance held by a watched read-only node.
 * The constructor computes the first value at once, and a listener recomputes it after each
 * transaction on that node; close ends both the node and the listening.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * The Node which generates a CaptureBox based on a RoiInstance.
 * When the RoiInstance changes, the CaptureBox will be updated.
 */
@Deprecated
public class CaptureBoxNode extends ANode<ICaptureBox>
{
    /**
     * Source node, read once in the constructor and again in every post-transaction callback.
     */
    final IROValueNode<? extends IRoiInstance>  roiInstanceNode;
    final ANodeListener                         nodeListener = new ANodeListener()
    {

        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
        {
            IRoiInstance ri = roiInstanceNode.getValue();

            // Arguments follow the order xmin, xmax, ymin, ymax. The constructor builds the box in
            // the same order, so both copies must change together.
            setValue(new CaptureBox(
                    ri.getBoundingBox().getXmin(),
                    ri.getBoundingBox().getXmax(),
                    ri.getBoundingBox().getYmin(),
                    ri.getBoundingBox().getYmax()));
        }
    };

    public CaptureBoxNode(IROValueNode<? extends IRoiInstance> roiInstanceNode)
    {
        super(ICaptureBox.class);
        this.roiInstanceNode = roiInstanceNode;
        nodeListener.listenTo(roiInstanceNode);
        IRoiInstance ri = roiInstanceNode.getValue();
        setValue(new CaptureBox(
                ri.getBoundingBox().getXmin(),
                ri.getBoundingBox().getXmax(),
                ri.getBoundingBox().getYmin(),
                ri.getBoundingBox().getYmax()));
    }

    @Override
    public void close()
    {
        super.close();
        nodeListener.stopAllListening();
    }
}
