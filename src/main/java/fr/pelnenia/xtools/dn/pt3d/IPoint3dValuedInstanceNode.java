/*
 * Instance-node view of a valued Point3d instance, giving one instance node per coordinate for X,
 * Y and Z, each carrying a valued Double instance.
 */
package fr.pelnenia.xtools.dn.pt3d;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.geom.g3d.Point3d;

public interface IPoint3dValuedInstanceNode extends IInstanceNode<IValuedInstance<Point3d>> {
    IInstanceNode<IValuedInstance<Double>> getXPositionValuedInstanceNode();

    IInstanceNode<IValuedInstance<Double>> getYPositionValuedInstanceNode();

    IInstanceNode<IValuedInstance<Double>> getZPositionValuedInstanceNode();
}
