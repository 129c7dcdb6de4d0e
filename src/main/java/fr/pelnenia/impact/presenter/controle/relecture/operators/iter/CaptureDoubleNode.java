/*
 * Mirrors a read-only Double value node. The constructor copies the current value and starts
 * listening, and after each transaction of the watched node the listener copies the new value
 * again, so both stay equal until close stops listening.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public class CaptureDoubleNode extends ANode<Double> {

    final IROValueNode<Double> doubleValueNode;

    final ANodeListener nodeListener = new ANodeListener() {

        @Override
        protected void postProcessTransaction()
                throws UnavailableInstanceException, InterruptedException {

            final Double value = doubleValueNode.getValue();
            setValue(value);
        }
    };

    public CaptureDoubleNode(IROValueNode<Double> doubleValueNode)
    {
        super(Double.class);

        this.doubleValueNode = doubleValueNode;
        nodeListener.listenTo(doubleValueNode);

        // Copied at once so this node has a value before any transaction occurs.
        final Double value = doubleValueNode.getValue();
        setValue(value);
    }


    @Override
    public void close() {
        super.close();
        nodeListener.stopAllListening();
    }
}
