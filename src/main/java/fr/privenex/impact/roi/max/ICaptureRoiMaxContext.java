/*
 * Contract for drawing a max marker: read-only nodes for visibility, position and color, plus
 * releaseContext to free what the context holds.
 */
package fr.privenex.impact.roi.max;

import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.awt.Color;

public interface ICaptureRoiMaxContext {
	
	public IRONode<Boolean> getVisibilityNode();
	
	public IRONode<CapturePoint2D> getPositionNode();
	
	public IRONode<Color> getColorNode();
	
	public void releaseContext();

}
