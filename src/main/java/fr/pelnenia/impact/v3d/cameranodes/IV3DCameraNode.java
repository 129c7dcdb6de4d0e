/*
 * Exposes a node holding a Camera3D plus separate nodes for its position, sight and up vectors,
 * scale, azimuth, elevation and zoom, so each can be driven on its own.
 */
package fr.pelnenia.impact.v3d.cameranodes;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public interface IV3DCameraNode extends INode<Camera3D>
{

	public INode<Point3D> getPositionNode();
	
	public INode<Vecteur3D> getSightNode();

	public INode<Vecteur3D> getUpNode();

	public INode<Double> getScaleNode();

	public INode<Double> getAzimuthNode();

	public INode<Double> getElevationNode();

	public INode<Double> getZoomNode();
}
