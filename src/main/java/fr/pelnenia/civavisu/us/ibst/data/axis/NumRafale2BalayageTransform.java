/*
 * Node that yields an axis transform from a number along one line to a scan value, for the current
 * IBST source. The line comes from the cursor node given by AxisFactory, or the source's first
 * line when no cursor is given, and is fixed in the Instance when it is built. The node listens to
 * both the source and the cursor, but only a GridChange from the source cancels here; cursor
 * events go to the base handler.
 */
package fr.pelnenia.civavisu.us.ibst.data.axis;

import fr.pelnenia.civavisu.core.data.axis.IAxisTransformNode;
import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

public class NumRafale2BalayageTransform extends AInstanceNode<IAxisTransform> implements IAxisTransformNode {
    private IIBSTSrcNode srcNode;
    private IIntegerNode ligCurs;

    /**
     * @param srcNode srcNode
     * @param ligCurs ligCurs
     */
    public NumRafale2BalayageTransform(IIBSTSrcNode srcNode, IIntegerNode ligCurs) {
        this.srcNode = srcNode;
        this.ligCurs = ligCurs;

        listenTo(srcNode);
        listenTo(ligCurs);
    }

    @Override
    protected IAxisTransform newInstance() throws UnavailableInstanceException {
        try {
            IIBSTSrc src = srcNode.getInstance();
            // The line number is read once here and kept by the Instance; an InterruptedException
            // from this read or from the source is rethrown as UnavailableInstanceException.
            int numLig = ligCurs != null ? ligCurs.getValue().intValue() : src.getFirstLigneNum();
            return new Instance(src, numLig);
        } catch (InterruptedException e) {
            throw new UnavailableInstanceException(e);
        }
    }

    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        if (evt != null) {
            Object evtsrc = evt.getSource();
            String propnam = evt.getPropertyName();

            // Cursor events do not pass this test, so they reach only the base handler.
            if (evtsrc == srcNode && 
                    "GridChange".equals(propnam)) {
                cancelInstance();
            }
        }

        super.handlePropertyChangeEvent(evt);
    }

    private static class Instance implements IAxisTransform {
        private IIBSTSrc src;
        private int numLig;

        /**
         * @param src src
         * @param numLig numLig
         */
        public Instance(IIBSTSrc src, int numLig) {
            this.src = src;
            this.numLig = numLig;
        }

        @Override
        public double directTransform(double srcVal) throws InterruptedException {
            // Same rounding and clamping as the other transforms, but the bounds depend on the
            // stored line: with firstRaf 5 and nbRaf 20 on that line, 2.0 gives 5, 12.4 gives 12
            // and 30.0 gives 24.
            int numRaf = (int) (srcVal + 0.5);
            int firstRaf = src.getFirstRafaleNum(numLig);
            int nbRaf = src.getNbRafale(numLig);
            if (numRaf < firstRaf) {
                numRaf = firstRaf; 
            } else {
                int lastLig = firstRaf + nbRaf - 1;
                if (numRaf > lastLig) {
                    numRaf = lastLig; 
                }
            }
            return src.getBalayage(numLig, numRaf);
        }

        @Override
        public double reverseTransform(double dstVal) throws InterruptedException {
            // Uses the line fixed at construction; the result is not rounded or clamped on this
            // side.
            return src.getNumRafale(numLig, dstVal);
        }
    }
}
