/*
 * Value-node view of a Point3d whose coordinates can be set one at a time or reached as separate
 * Double value nodes.
 */
package fr.pelnenia.xtools.dn.pt3d;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g3d.Point3d;

public interface IPoint3dValueNode extends IValueNode<Point3d> {
    void setXPosition(double x);

    void setYPosition(double y);

    void setZPosition(double z);

    IValueNode<Double> getXPositionValueNode();

    IValueNode<Double> getYPositionValueNode();

    IValueNode<Double> getZPositionValueNode();
}
