package fr.pelnenia.v3d.base;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.xtools.dn.IValueNode;

import java.awt.Dimension;

/**
 * Contexte associé à un V3DRenderer
 * 
 *
 */
public interface IV3DRendererContext
{
	
	/**
	 * The methods here are the subset of view-context services that a renderer needs.
	 */
	Dimension getSize();
	
	IValueNode<RendererModel> getRendererModelNode();
	
	void setCameraPosition(final Repere3D position);
	
	Point2DImm computeWorldToUV(final Point3D worldPoint);
	
	Point3D computeWorldToDisplay(final Point3D worldPoint);
	
	Point3D computeDisplayToWorld(final Point3D displayPoint);

	/**
	 * Never returns a bare point: the result also tells whether the point was really picked.
	 */
	PickedPoint getPickedPoint(Point2DImm point);
	
	
	
	/**
	 * Encapsulate a point in world coordinate. Used in case twe can't picked anything.
	 * 
	 *
	 */
	public static class PickedPoint
	{

		/**
		 * Attribute indicating if we picked something or not. If false, getPickedPoint returns an interpolated point based on plane projection.
		 */
		private boolean pickedSomething;


		/**
		 * Picked point return.
		 */
		private Point3D pickedPoint;


		/**
		 * Constructor.
		 * 
		 * @param newPickedSomething
		 * @param pickedPoint
		 */
		public PickedPoint(final boolean newPickedSomething, final Point3D pickedPoint) {
			// When newPickedSomething is false, pickedPoint holds a point interpolated by plane
			// projection rather than a hit.
			this.pickedSomething = newPickedSomething;
			this.pickedPoint = pickedPoint;
		}




		/**
		 * Returns if we picked something or not.
		 * @return a boolean indicating if we picked something or not. If false, getPickedPoint() returns an interpolated point based 
		 * on plane projection.
		 */
		public boolean isPickedSomething() {
			// Callers must test this before treating getPickedPoint() as a point on picked
			// geometry.
			return this.pickedSomething;
		}




		/**
		 * Returns the point in world coordinate.
		 * @return the point in world coordinate.
		 */
		public Point3D getPickedPoint() {
			// Returned as stored, with no copy made.
			return this.pickedPoint;
		}
	}
}
