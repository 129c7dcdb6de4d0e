/*
 * Wraps another view context and builds, per dimension, its own subset node and coordinate system
 * node on first request, caching each so later calls return the same instance. Asking for a
 * coordinate system first builds, or reuses, the subset node of the same dimension. Each subset
 * node is built from the source node, the cursors and getCoordinateSystemNode for its dimension.
 * The cursor at index 2 is given its own node.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.civavisu.us.ibst.util.IbstSubsetCoordSystemNode;
import fr.pelnenia.civavisu.us.ibst.util.IbstSubsetDimNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

public class IbstViewContextImpactRotation extends ProxyViewContextImpact {
    /**
     * Allocated on first request with six slots indexed by dimension; a null slot means that
     * dimension has not been built yet.
     */
    private ICoordSystemNode[] ctrlCoordSys;
    private IInstanceNode<IIbstSubset>[] ctrlSubsets;

    public IbstViewContextImpactRotation(IIbstViewContextImpact viewContext) {
        super(viewContext);
    }

    @Override
    protected IIntegerNode[] buildCursorNodes(IIBSTSrcNode srcNode) {
        IIntegerNode[] cursorNodes = super.buildCursorNodes(srcNode);
        // the cursor at index 2 gets its own node, detached from the shared one
        cursorNodes[2] = new IntegerNode(cursorNodes[2].getValue());
        return cursorNodes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICoordSystemNode getCoordSystemNode(final int dim) {
        assert (dim == 0)
                || (dim == 1)
                || (dim == 2)
                || (dim == 3);

        // The array is created only once, so building one dimension keeps the nodes already cached
        // for the others.
        if (ctrlCoordSys == null || ctrlCoordSys[dim] == null) {
            if (ctrlCoordSys == null) {
                ctrlCoordSys = new ICoordSystemNode[6];
            }
            ctrlCoordSys[dim] = buildCoordSystemNode(dim);
        }
        return ctrlCoordSys[dim];
    }

    protected ICoordSystemNode buildCoordSystemNode(int dim) {
        // Goes through getSubsetNode, so the coordinate system shares the cached subset node of
        // the same dimension rather than a fresh one.
        return new IbstSubsetCoordSystemNode(getSubsetNode(dim));
    }

    @Override
    public IInstanceNode<IIbstSubset> getSubsetNode(final int dim) {
        assert (dim == 0)
                || (dim == 1)
                || (dim == 2)
                || (dim == 3);

        if (ctrlSubsets == null || ctrlSubsets[dim] == null) {
            if (ctrlSubsets == null) {
                ctrlSubsets = new IInstanceNode[6];
            }
            ctrlSubsets[dim] = buildSubsetNode(dim);
        }
        return ctrlSubsets[dim];
    }

    private IbstSubsetDimNode buildSubsetNode(final int dim) {
        return new IbstSubsetDimNode(getSourceNode(),
                getCurseurs(),
                getCoordinateSystemNode(dim),
                dim);
    }


}
