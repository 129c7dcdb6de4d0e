/*
 * Proxies a parent view context so that it shows one plan among several, shifting cursor index 2
 * by a fixed plan offset that wraps around the source's sequence count. Subset and
 * coordinate-system nodes are built per dimension on first request and cached in arrays, with each
 * subset node combining this context's source node, its cursors and the coordinate system of that
 * dimension. Each coordinate-system node wraps the subset node of the same dimension.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.civavisu.us.ibst.util.IbstSubsetCoordSystemNode;
import fr.pelnenia.civavisu.us.ibst.util.IbstSubsetDimNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValuedInstance;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

public class IbstViewContextImpactChildMultiPlan extends ProxyViewContextImpact
        implements IIbstViewContextImpactMultiPlan {
    final private int index;
    private ICoordSystemNode[] ctrlCoordSys;
    @SuppressWarnings("unchecked")
    private IInstanceNode<IIbstSubset>[] ctrlSubsets;

    public IbstViewContextImpactChildMultiPlan(IIbstViewContextImpact viewContext, int index) {
        super(viewContext);
        this.index = index;
    }

    @Override
    public final int getPlan() {
        return index;
    }

    @Override
    protected IIntegerNode[] buildCursorNodes(IIBSTSrcNode srcNode) {
        IIntegerNode[] cursorNodes = super.buildCursorNodes(srcNode);
        // Only the third cursor is wrapped; the other cursors stay those built by the parent class
        // for the same source node.
        cursorNodes[2] = new CurseurPlan(cursorNodes[2], srcNode, index);
        return cursorNodes;
    }

    /**
     * Integer cursor that presents the reference cursor shifted by the plan index modulo the plan
     * count, relaying adjust state and writes to the reference cursor.
     */
    private static class CurseurPlan extends ADataNode implements IIntegerNode {
        final private IIntegerNode refCurseur;
        final private IIBSTSrcNode srcNode;
        final private int index;
        private int nbPlan = -1;
        private IValuedInstance<Integer> instance;

        public CurseurPlan(IIntegerNode refCurseur, IIBSTSrcNode srcNode, int index) {
            this.refCurseur = refCurseur;
            this.srcNode = srcNode;
            this.index = index;
            listenTo(refCurseur);
            listenTo(srcNode);
        }

        @Override
        public boolean isSettable() {
            return true;
        }

        @Override
        public void setAjusting(boolean adjusting) {
            refCurseur.setAjusting(adjusting);
        }

        @Override
        public void setValue(Integer value) {
            // Undoes the shift, wrapping once below zero; e.g. 10 plans, index 3: writing 1 gives
            // -2, plus 10, so the reference cursor becomes 8.
            int refValue = value - index;
            if (refValue < 0) {
                refValue += getNbPlan();
            }
            refCurseur.setValue(refValue);
        }

        @Override
        public Integer getValue() throws UnavailableValueException {
            int value = refCurseur.getValue() + index;
            // Wraps only once, which assumes the reference value is below the plan count; e.g. 10
            // plans, index 3: reference 8 gives 11, minus 10, so 1.
            if (value >= getNbPlan())
                value -= getNbPlan();
            return value;
        }

        public int getNbPlan() {
            // The plan count is read from the source instance once and then cached; -1 marks it as
            // not yet known.
            if (nbPlan < 0) {
                try {
                    nbPlan = srcNode.getInstance().getNbSequence();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // On interruption 0 is returned without caching, so the next call reads the
                    // source again.
                    return 0;
                }
            }
            return nbPlan;
        }

        @Override
        public IValuedInstance<Integer> getInstance() throws UnavailableInstanceException {
            if (instance == null) {
                instance = new ValuedInstance<Integer>(getValue());
            }
            return instance;
        }

        @Override
        protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
            super.handlePropertyChangeEvent(evt);
            // Any change from the reference cursor or the source drops the cached instance so the
            // next getInstance reflects the new shifted value.
            instance = null;
        }

    }

    @Override
    public ICoordSystemNode getCoordSystemNode(int dim) {
        assert (dim == 0 || dim == 1
                || dim == 2 ||
                dim == 3);
        // Built on first request per dimension; the array has six slots though the assertion
        // allows only dimensions 0 to 3.
        if (ctrlCoordSys != null && ctrlCoordSys[dim] != null) {
            return ctrlCoordSys[dim];
        }
        if (ctrlCoordSys == null) {
            ctrlCoordSys = new ICoordSystemNode[6];
        }
        ctrlCoordSys[dim] = buildCoordSystemNode(dim);
        return ctrlCoordSys[dim];
    }

    protected ICoordSystemNode buildCoordSystemNode(int dim) {
        return new IbstSubsetCoordSystemNode(getSubsetNode(dim));
    }

    @Override
    public IInstanceNode<IIbstSubset> getSubsetNode(int dim) {
        assert (dim == 0
                || dim == 1
                || dim == 2
                || dim == 3);
        if (ctrlSubsets != null && ctrlSubsets[dim] != null) {
            return ctrlSubsets[dim];
        }
        if (ctrlSubsets == null) {
            ctrlSubsets = new IInstanceNode[6];
        }
        ctrlSubsets[dim] = buildSubsetNode(dim);
        return ctrlSubsets[dim];
    }

    private IbstSubsetDimNode buildSubsetNode(int dim) {
        // Passes getCurseurs, so the subset follows this context's cursors, including the shifted
        // plan cursor.
        return new IbstSubsetDimNode(getSourceNode(), getCurseurs(), getCoordinateSystemNode(dim), dim);
    }
}
