/*
 * Adds the curve-displayed flag, orientation and colour to the ITofdNodeProvider nodes (td, pcs,
 * speed) that TofdCursorGrObj reads.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.ITofdNodeProvider;

import java.awt.Color;

public interface ITofdCursorGrObjNodeProvider  extends ITofdNodeProvider{
	IRONode<Boolean> getCurveDisplayedNode();
	IRONode<Double> getOrientationNode();
	IRONode<Color> getColorNode();
}
