package fr.pelnenia.civavisu.us.graph.scale.algo;

import fr.pelnenia.civavisu.us.graph.scale.IScaleContext;

import java.awt.Graphics2D;

/**
 * Draws a graduated scale for the range described by the context onto the given graphics.
 */
public interface IScaleAlgo {
	
	/**
	 * Build scale
	 * @param ctx scale context
	 * @param g2d graphics 2D 
	 */
	public void drawScale(IScaleContext ctx, Graphics2D g2d);
}
