/*
 * Gives a zoom-capture overlay its state as writable nodes: visibility, the captured rectangular
 * area, the drawing color and the ACaptureGrObj drawing mode.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Color;

public interface ICaptureZoomInServieContext {
	INode<Boolean> getVisibilityNode();
	INode<RectangularArea> getRectangularAreaNode();
	INode<Color> getColorNode();
	INode<ACaptureGrObj.DrawingMode> getDrawingModeNode();
}
