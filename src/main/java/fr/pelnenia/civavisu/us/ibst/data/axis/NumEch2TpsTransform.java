/*
 * Node that yields an axis transform from sample number to time for the current IBST source.
 * newInstance wraps the source node's instance in an Instance, and the node listens to the source
 * so that a GridChange cancels the current transform. Instance reads its bounds from the source on
 * every call, not once at creation.
 */
package fr.pelnenia.civavisu.us.ibst.data.axis;

import fr.pelnenia.civavisu.core.data.axis.IAxisTransformNode;
import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

public class NumEch2TpsTransform extends AInstanceNode<IAxisTransform> implements IAxisTransformNode {
    private IIBSTSrcNode srcNode;

    /**
     * @param srcNode srcNode
     */
    public NumEch2TpsTransform(IIBSTSrcNode srcNode) {
        this.srcNode = srcNode;

        listenTo(srcNode);
    }

    @Override
    protected IAxisTransform newInstance() throws UnavailableInstanceException {
        return new Instance(srcNode.getInstance());
    }

    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        if (evt != null) {
            Object evtsrc = evt.getSource();
            String propnam = evt.getPropertyName();

            // Only GridChange from the source node cancels; other events are just passed on to the
            // base handler.
            if (evtsrc == srcNode && 
                    "GridChange".equals(propnam)) {
                cancelInstance();
            }
        }

        super.handlePropertyChangeEvent(evt);
    }

    private static class Instance implements IAxisTransform {
        private IIBSTSrc src;

        /**
         * @param src src
         */
        public Instance(IIBSTSrc src) {
            this.src = src;
        }

        @Override
        public double directTransform(double srcVal) throws InterruptedException {
            // Rounds by adding 0.5 and truncating, then clamps to firstEch..firstEch+nbTir-1. With
            // firstEch 10 and nbTir 100, 57.4 gives 57, 3.0 gives 10 and 120.6 gives 109. If nbTir
            // is 0 the upper bound is firstEch-1, so the result is clamped to firstEch-1.
            int numEch = (int) (srcVal + 0.5);
            int firstEch = src.getFirstEchNum();
            int nbTir = src.getNbEch();
            if (numEch < firstEch) {
                numEch = firstEch; 
            } else {
                int lastEch = firstEch + nbTir - 1;
                if (numEch > lastEch) {
                    numEch = lastEch; 
                }
            }
            return src.getTps(numEch);
        }

        @Override
        public double reverseTransform(double dstVal) throws InterruptedException {
            // Passes the time straight to the source, with no rounding or clamping on this side.
            return src.getNumEch(dstVal);
        }
    }
}
