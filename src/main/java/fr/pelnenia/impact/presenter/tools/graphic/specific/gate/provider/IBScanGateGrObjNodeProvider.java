/*
 * Declares the nodes a gate graphic uses over a series of shots: per-shot list nodes for time
 * bounds, gate times and peaks, plus one writable start and end time, range bounds, selection,
 * editability and color, with releaseResources from IReleaseResources.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;

import java.awt.Color;

public interface IBScanGateGrObjNodeProvider extends IReleaseResources {

	public IListRONode<Double> getShotMinTimeListNode();
	public IListRONode<Double> getShotMaxTimeListNode();
	public IRONode<Double> getMinTimeRangeNode();
	public IRONode<Double> getMaxTimeRangeNode();

	public IListRONode<Double> getShotStartTimeListNode();
	public IListRONode<Double> getShotEndTimeListNode();
	public IRONode<Boolean> getTimeEditableNode();
	/**
	 * These single start and end values are INode, while the per-shot lists are IListRONode.
	 */
	public INode<Double> getStartTimeNode();
	public INode<Double> getEndTimeNode();
	
	public IListRONode<IPeak> getShotPeakListNode();

	public INode<Boolean> getSelectedNode();
	public IRONode<Boolean> getSelectableNode();
	public IRONode<Boolean> getEditableNode();
	public IRONode<Color> getColorNode();
}
