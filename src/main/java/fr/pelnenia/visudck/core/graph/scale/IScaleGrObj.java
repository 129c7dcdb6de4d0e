package fr.pelnenia.visudck.core.graph.scale;

import java.awt.Color;

/**
 * Scale graphical object.
 * 
 */
public interface IScaleGrObj {
	
	/**
	 * Sets the text color.
	 *
	 * @param color the text color to set
	 */
	void setTextColor(Color color);
	
	/**
	 * Sets the background color.
	 *
	 * @param color the background color to set
	 */
	void setBackgroundColor(Color color)  ;
	
	/**
	 * Sets the label color.
	 *
	 * @param color the label color to set
	 */
	void setLabelColor(Color color);
	
	/**
	 * Sets the unit visible.
	 *
	 * @param visible true, if unit is visible
	 */
	void setUnitVisible(boolean visible);
	
	/**
	 * Sets the back ground visible.
	 *
	 * @param visible true, if background is visible
	 */
	void setBackGroundVisible(boolean visible);
	
	/**
	 * Checks if is back ground visible.
	 *
	 * @return true, if back ground is visible
	 */
	boolean isBackGroundVisible();
}
