/*
 * Controls zoom on a 2D view. It exposes read-only nodes for the external and current frames and
 * for the minimum zoomed size per axis. It sets the zoom for the whole frame or one axis, resets
 * each axis or cancels the zoom, and holds writable link and slider-selection flags.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

public interface IViewZoomManager {
	IRONode<RectangularArea> getExternalFrameNode();
	IRONode<RectangularArea> getCurrentFrameNode();

	/**
	 * This sets both axes at once through a RectangularArea, while the two setters below set one
	 * axis each through an Interval.
	 */
	void setZoomedFrame(RectangularArea area);
	void setZoomedXBounds(Interval interval);
	void setZoomedYBounds(Interval interval);

	void resetZoomX();
	void resetZoomY();

	void cancelZoom();

	IRONode<Double> getZoomedXMinimumSizeNode();
	IRONode<Double> getZoomedYMinimumSizeNode();

	INode<Boolean> getZoomLinkNode();
	INode<Boolean> getSelectedSliderXNode();
	INode<Boolean> getSelectedSliderYNode();
}
