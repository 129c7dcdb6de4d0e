/*
 * Combines the instance, valued-instance and value views of a Point3d node, and gives one double
 * node for each coordinate.
 */
package fr.pelnenia.xtools.dn.pt3d;

import fr.pelnenia.xtools.dn.IInstanceValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g3d.Point3d;

public interface IPoint3dNode extends IInstanceValueNode<Point3d>, IPoint3dValuedInstanceNode, IPoint3dValueNode {
    public IDoubleNode getXPositionNode();
    public IDoubleNode getYPositionNode();
    public IDoubleNode getZPositionNode();
}
