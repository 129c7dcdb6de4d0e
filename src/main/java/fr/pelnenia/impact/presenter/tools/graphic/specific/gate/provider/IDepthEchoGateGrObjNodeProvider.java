/*
 * Declares the nodes a gate graphic needs for a depth window and a threshold, each with min and
 * max bounds and an editable flag, plus selection and color; releaseResources comes from
 * IReleaseResources.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;

import java.awt.Color;

public interface IDepthEchoGateGrObjNodeProvider extends IReleaseResources {

	public IRONode<Double> getMinDepthNode();
	public IRONode<Double> getMaxDepthNode();
	public IRONode<Boolean> getDepthEditableNode();
	/**
	 * Only the start, end, threshold and selection nodes are INode; the rest are IRONode.
	 */
	public INode<Double> getStartDepthNode();
	public INode<Double> getEndDepthNode();
	
	public IRONode<Double> getMinThresholdNode();
	public IRONode<Double> getMaxThresholdNode();
	public IRONode<Boolean> getThresoldEditableNode();
	public INode<Double> getThresholdNode();
	public IRONode<Double> getMinFloatingThresholdNode();

	public INode<Boolean> getSelectedNode();
	public IRONode<Boolean> getSelectableNode();
	public IRONode<Color> getColorNode();
}
