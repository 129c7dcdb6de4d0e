/*
 * Deprecated node that republishes a read-only Interval node as an ICaptureInterval. The
 * constructor and each transaction of the watched node wrap its min and max in a new
 * CaptureInterval. A null interval is skipped, so the node keeps its previous value, or has none
 * if the first read was null; close stops listening.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;

@Deprecated
public class CaptureIntervalNode extends ANode<ICaptureInterval>
{

    final IROValueNode<Interval> intervalNode;

    final ANodeListener nodeListener = new ANodeListener() {

        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            final Interval interval = intervalNode.getValue();
            if (interval != null) {
                setValue(new CaptureInterval(interval.getMin(), interval.getMax()));
            }
        }
    };

    public CaptureIntervalNode(IROValueNode<Interval> intervalNode) {
        super(ICaptureInterval.class);

        this.intervalNode = intervalNode;
        nodeListener.listenTo(intervalNode);

        final Interval interval = intervalNode.getValue();
        if (interval != null) {
            setValue(new CaptureInterval(interval.getMin(), interval.getMax()));
        }
    }


    @Override
    public void close() {
        super.close();
        nodeListener.stopAllListening();
    }
}
