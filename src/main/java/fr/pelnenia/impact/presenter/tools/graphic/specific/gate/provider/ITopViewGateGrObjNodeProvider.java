/*
 * Declares a scan position accessor, a distance window with bounds and editable flag, selection
 * and color; TopViewGateGrObj passes every one of these nodes to its base rectangle gate.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.IReleaseResources;

import java.awt.Color;

public interface ITopViewGateGrObjNodeProvider extends IReleaseResources {

	public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode();

	public IRONode<Double> getMinDistanceNode();
	public IRONode<Double> getMaxDistanceNode();
	public IRONode<Boolean> getDistanceEditableNode();
	/**
	 * Start and end distance become the rectangle's Y edges, each wrapped in an AdjustableNode by
	 * TopViewGateGrObj.
	 */
	public INode<Double> getStartDistanceNode();
	public INode<Double> getEndDistanceNode();

	public INode<Boolean> getSelectedNode();
	public IRONode<Boolean> getSelectableNode();
	public IRONode<Color> getColorNode();
}
