/*
 * Proxies a parent view context pinned to one plan: cursor index 2 of both cursor sets is replaced
 * by a constant node equal to the plan index, and quantity 2 of both probe cursors by a constant
 * holding that index as a double. Subset and coordinate-system nodes are built per dimension on
 * first request and cached in six-slot arrays, each subset combining this context's source node,
 * its cursors and that dimension's coordinate system.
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
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;

public class IbstViewContextImpactChildMultiPlanFixed extends ProxyViewContextImpact
        implements IIbstViewContextImpactMultiPlan {
    final private int index;
    private ICoordSystemNode[] ctrlCoordSys;
    @SuppressWarnings("unchecked")
    private IInstanceNode<IIbstSubset>[] ctrlSubsets;

    public IbstViewContextImpactChildMultiPlanFixed(IIbstViewContextImpact viewContext, int index) {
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
        // A constant IntegerNode replaces the parent's third cursor, so this context always shows
        // plan index regardless of the parent's cursor.
        cursorNodes[2] = new IntegerNode(index);
        return cursorNodes;
    }

    @Override
    protected IIntegerNode[] buildCursor2Nodes(IIBSTSrcNode srcNode) {
        IIntegerNode[] cursorNodes = super.buildCursor2Nodes(srcNode);
        cursorNodes[2] = new IntegerNode(index);
        return cursorNodes;
    }

    @Override
    protected IPropertyValueNode<Double> buildProbeQteCurseur(int qte) {
        // Only quantity 2 is fixed; other quantities keep the parent class's probe cursor.
        if (qte == 2) {
            return new PropertyValueNode<>((double) index);
        }
        return super.buildProbeQteCurseur(qte);
    }

    @Override
    protected IPropertyValueNode<Double> buildProbe2QteCurseur(int qte) {
        if (qte == 2) {
            return new PropertyValueNode<>((double) index);
        }
        return super.buildProbe2QteCurseur(qte);
    }

    @Override
    public ICoordSystemNode getCoordSystemNode(int dim) {
        assert (dim == 0 || dim == 1
                || dim == 2 ||
                dim == 3);
        // Cached per dimension after the first build; later calls for the same dimension return
        // the same node.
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
        // Since cursor 2 is the fixed node, the subset built here stays on plan index.
        return new IbstSubsetDimNode(getSourceNode(), getCurseurs(), getCoordinateSystemNode(dim), dim);
    }
}
