/*
 * Declares the nodes a gate graphic needs for a distance window and a threshold, each with min and
 * max bounds and an editable flag, plus selection and color; releaseResources comes from
 * IReleaseResources.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;

import java.awt.Color;

public interface IDistanceEchoGateGrObjNodeProvider extends IReleaseResources {

	public IRONode<Double> getMinDistanceNode();
	public IRONode<Double> getMaxDistanceNode();
	public IRONode<Boolean> getDistanceEditableNode();
	/**
	 * Start and end distance, threshold and selection are the INode members; the rest are IRONode.
	 */
	public INode<Double> getStartDistanceNode();
	public INode<Double> getEndDistanceNode();
	
	public IRONode<Double> getMinThresholdNode();
	public IRONode<Double> getMaxThresholdNode();
	public IRONode<Boolean> getThresoldEditableNode();
	public INode<Double> getThresholdNode();
	public IRONode<Double> getMinFloatingThresholdNode();

	public INode<Boolean> getSelectedNode();
	public IRONode<Boolean> getSelectableNode();
	public IRONode<Color> getColorNode();
}
