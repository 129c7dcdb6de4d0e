package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

/**
 * As a read-only node, its value is the layout manager that views use through setZoomManager.
 */
public interface IZoomManager extends IROValueNode<ILayoutManager>
{
	/**
	 * Sets the external user bounds.
	 * 
	 * @param userBounds the new external user bounds
	 */
	public void setExternalUserBounds(RectangularArea userBounds);
	
	/**
	 * Sets the x external range.
	 * 
	 * @param xmin the xmin
	 * @param xmax the xmax
	 */
	public void setXExternalRange(double xmin, double xmax);
	
	/**
	 * Sets the y external range.
	 * 
	 * @param ymin the ymin
	 * @param ymax the ymax
	 */
	public void setYExternalRange(double ymin, double ymax);

	/**
	 * Sets the zoomed user bounds.
	 * 
	 * @param newUserBounds the new zoomed user bounds
	 */
	public void setZoomedUserBounds(RectangularArea newUserBounds);

	/**
	 * Gets the external user bounds.
	 * 
	 * @return the external user bounds
	 */
	public RectangularArea getExternalUserBounds();
	
	/**
	 * Gets the zoomed user bounds.
	 * 
	 * @return the zoomed user bounds
	 */
	public RectangularArea getZoomedUserBounds();
	
	/**
	 * Checks if is axis independant.
	 * 
	 * @return true, if is axis independant
	 */
	public boolean isAxisIndependant();
	
	/**
	 * Gets the selection bound.
	 * 
	 * @param selectionBounds the selection bounds
	 * @return the selection bound
	 */
	public RectangularArea getSelectionBound(RectangularArea selectionBounds);

	/**
	 * Sets the isometric.
	 * 
	 * @param aIsometric the new isometric
	 */
	public void setIsometric(boolean aIsometric);

	/**
	 * Sets the aspect ratio.
	 * 
	 * @param aspectRatio the new aspect ratio
	 */
	public void setAspectRatio(double aspectRatio);

	/**
	 * Undo.
	 */
	public void undo();

}
