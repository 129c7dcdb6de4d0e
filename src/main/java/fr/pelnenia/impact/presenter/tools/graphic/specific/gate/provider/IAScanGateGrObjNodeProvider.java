/*
 * Declares the nodes a gate graphic draws and edits from. They fall into groups: a peak with two
 * unit formatters, a time window, a threshold, threshold visibility, and selection with color.
 * Implementations also supply releaseResources through IReleaseResources.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;

import java.awt.Color;

public interface IAScanGateGrObjNodeProvider extends IReleaseResources {

	public IRONode<IPeak> getPeakNode();
	public IUnitFormatter getAmpUnitFormatter();
	public IUnitFormatter getTofUnitFormatter();
	
	public IRONode<Boolean> getTimeEditableNode();
	/**
	 * Start and end time are INode so the graphic can write them; the bounds and editable flag
	 * beside them are IRONode.
	 */
	public INode<Double> getStartTimeNode();
	public INode<Double> getEndTimeNode();
	public IRONode<Double> getMinTimeNode();
	public IRONode<Double> getMaxTimeNode();
	public IRONode<Double> getMinTimeRangeNode();
	public IRONode<Double> getMaxTimeRangeNode();
	
	public IRONode<Boolean> getThresoldEditableNode();
	public INode<Double> getThresholdNode();
	public IRONode<Double> getMinThresholdNode();
	public IRONode<Double> getMaxThresholdNode();
	public IRONode<Double> getMinFloatingThresholdNode();

	public IRONode<Boolean> getNegativeThresholdVisibilityNode();
	public IRONode<Boolean> getPositiveThresholdVisibilityNode();

	/**
	 * Selection is writable, whereas selectable and color are IRONode.
	 */
	public INode<Boolean> getSelectedNode();
	public IRONode<Boolean> getSelectableNode();
	public IRONode<Color> getColorNode();
}
