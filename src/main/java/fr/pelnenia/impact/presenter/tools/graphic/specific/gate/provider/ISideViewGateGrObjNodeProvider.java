/*
 * Declares a scan position accessor, a depth window with bounds and editable flag, selection and
 * color; SideViewGateGrObj passes every one of these nodes to its base rectangle gate.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.IReleaseResources;

import java.awt.Color;

public interface ISideViewGateGrObjNodeProvider extends IReleaseResources {

	public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode();

	public IRONode<Double> getMinDepthNode();
	public IRONode<Double> getMaxDepthNode();
	public IRONode<Boolean> getDepthEditableNode();
	/**
	 * Start and end depth become the rectangle's Y edges, each wrapped in an AdjustableNode by
	 * SideViewGateGrObj.
	 */
	public INode<Double> getStartDepthNode();
	public INode<Double> getEndDepthNode();

	public INode<Boolean> getSelectedNode();
	public IRONode<Boolean> getSelectableNode();
	public IRONode<Color> getColorNode();
}
