/*
 * Holds a Point3d as an instance value node and lets callers change or observe one coordinate at a
 * time. Each coordinate setter copies the current point with one axis replaced and stores the copy
 * through setValue, so this class replaces the stored point rather than changing it in place. The
 * per-axis double nodes come from a Point3dNodeSupport tied to this node. For each axis, all three
 * getter families return that same cached node.
 */
package fr.pelnenia.xtools.dn.pt3d;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.InstanceValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g3d.Point3d;

/**
 * Implémentation du conteneur de Point3d implémentant l'interface IPoint3dNode.
 * <p>
 *
 * 
 */
public class Point3dNode extends InstanceValueNode<Point3d> implements IPoint3dNode {

    // -------------------------------------------------------------------------
    // ATTRIBUTS
    // -------------------------------------------------------------------------

    private final Point3dNodeSupport support = new Point3dNodeSupport(this);

    // -------------------------------------------------------------------------
    // IPOINT3DVALUENODE
    // -------------------------------------------------------------------------

    @Override
    public void setXPosition(double x) {
        // With no point there are no other coordinates to keep, so the setter throws rather than
        // invent them.
        final Point3d value = getValue();
        if (value == null) {
            throw new UnavailableInstanceException();
        }
        // Example: with (1, 2, 3), setXPosition(7) stores a new Point3d (7, 2, 3) through
        // setValue.
        setValue(new Point3d(x, value.getY(), value.getZ()));
    }

    @Override
    public void setYPosition(double y) {
        final Point3d value = getValue();
        if (value == null) {
            throw new UnavailableInstanceException();
        }
        setValue(new Point3d(value.getX(), y, value.getZ()));
    }

    @Override
    public void setZPosition(double z) {
        final Point3d value = getValue();
        if (value == null) {
            throw new UnavailableInstanceException();
        }
        setValue(new Point3d(value.getX(), value.getY(), z));
    }

    // -------------------------------------------------------------------------
    // IPOINT3DNODE
    // -------------------------------------------------------------------------

    @Override
    public IDoubleNode getXPositionNode() {
        // The support creates this node on the first call and returns the same instance after
        // that.
        return support.getXPositionNode();
    }

    @Override
    public IDoubleNode getYPositionNode() {
        return support.getYPositionNode();
    }

    @Override
    public IDoubleNode getZPositionNode() {
        return support.getZPositionNode();
    }

    // -------------------------------------------------------------------------
    // IPOINT3DVALUEDINSTANCENODE
    // -------------------------------------------------------------------------

    @Override
    public IInstanceNode<IValuedInstance<Double>> getXPositionValuedInstanceNode() {
        // Returns the same node as getXPositionNode, which is typed as IDoubleNode and also serves
        // as an instance node.
        return getXPositionNode();
    }

    @Override
    public IInstanceNode<IValuedInstance<Double>> getYPositionValuedInstanceNode() {
        return getYPositionNode();
    }

    @Override
    public IInstanceNode<IValuedInstance<Double>> getZPositionValuedInstanceNode() {
        return getZPositionNode();
    }
    
    // -------------------------------------------------------------------------
    // IPOINT3DVALUENODE
    // -------------------------------------------------------------------------

    @Override
    public IValueNode<Double> getXPositionValueNode() {
        // Returns the same cached node as getXPositionNode.
        return getXPositionNode();
    }

    @Override
    public IValueNode<Double> getYPositionValueNode() {
        return getYPositionNode();
    }

    @Override
    public IValueNode<Double> getZPositionValueNode() {
        return getZPositionNode();
    }
}
