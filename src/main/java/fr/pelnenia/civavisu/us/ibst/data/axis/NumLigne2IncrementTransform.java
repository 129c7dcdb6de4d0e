/*
 * Node that yields an axis transform from line number to increment for the current IBST source.
 * newInstance wraps the source node's instance in an Instance, and the node listens to the source
 * so that a GridChange cancels the current transform. Instance asks the source for the first line
 * and line count on each call.
 */
package fr.pelnenia.civavisu.us.ibst.data.axis;

import fr.pelnenia.civavisu.core.data.axis.IAxisTransformNode;
import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

public class NumLigne2IncrementTransform extends AInstanceNode<IAxisTransform> implements IAxisTransformNode {
    private IIBSTSrcNode srcNode;

    /**
     * @param srcNode srcNode
     */
    public NumLigne2IncrementTransform(IIBSTSrcNode srcNode) {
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

            // Only GridChange from the source node cancels; any other event is left to the base
            // handler.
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
            // Rounds by adding 0.5 and truncating, then clamps to firstLig..firstLig+nbLig-1. With
            // firstLig 0 and nbLig 50, 12.5 gives 13, -3.0 gives 0 and 60.0 gives 49, so
            // getIncrement only sees lines in that range.
            int numLig = (int) (srcVal + 0.5);
            int firstLig = src.getFirstLigneNum();
            int nbLig = src.getNbLigne();
            if (numLig < firstLig) {
                numLig = firstLig; 
            } else {
                int lastLig = firstLig + nbLig - 1;
                if (numLig > lastLig) {
                    numLig = lastLig; 
                }
            }
            return src.getIncrement(numLig);
        }

        @Override
        public double reverseTransform(double dstVal) throws InterruptedException {
            // Passes the increment straight to the source, with no rounding or clamping on this
            // side.
            return src.getNumLigne(dstVal);
        }
    }
}
