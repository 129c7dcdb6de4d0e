package fr.pelnenia.math.integer.geom2d;

/**
 * Base of integer polygons; subclasses fill the point array.
 */
public abstract class Polygone2DInt
{	
	/** Le tableau des points du polygone */
	protected Point2DInt[] tabPointsPoly ;
	
	public Point2DInt[] getTabPoints()
	{
		// Returns the array itself, so a caller's changes reach the polygon.
		return tabPointsPoly ;
	}
}
