/*
 * A RendererModel value node that also exposes its camera node and maps world points to display
 * coordinates.
 */
package fr.pelnenia.v3d.data.renderer;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.v3d.data.camera.ICameraModelNode;
import fr.pelnenia.xtools.dn.IValueNode;

public interface IRendererModelNode extends IValueNode<RendererModel> {

	public ICameraModelNode getCameraModelNode();
	public Point3D computeWorldToDisplay(Point3D worldPoint);

}
