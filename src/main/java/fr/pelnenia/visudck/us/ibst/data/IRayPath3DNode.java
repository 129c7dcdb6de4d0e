/*
 * Read access to a RayPath3D value together with separate nodes for its X, Y and Z coordinates.
 */
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.xtools.dn.IValueNode;

public interface IRayPath3DNode extends IValueNode<RayPath3D>
{
  IValueNode<Double> getXNode() ;
  IValueNode<Double> getYNode() ;
  IValueNode<Double> getZNode() ;
}
