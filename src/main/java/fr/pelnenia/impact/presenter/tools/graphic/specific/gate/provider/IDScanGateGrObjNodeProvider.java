/*
 * Declares the nodes a gate graphic uses along a scan: a scan position accessor, per-scan list
 * nodes of time bounds and of gate times, range bounds, selection, editability and color, with
 * releaseResources from IReleaseResources.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

import fr.pelnenia.impact.core.node.IListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.IReleaseResources;

import java.awt.Color;

public interface IDScanGateGrObjNodeProvider extends IReleaseResources {

	public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode();
	
	public IListRONode<Double> getScanMinTimeListNode();
	public IListRONode<Double> getScanMaxTimeListNode();
	public IRONode<Double> getMinTimeRangeNode();
	public IRONode<Double> getMaxTimeRangeNode();

	/**
	 * Start and end times are IListNode here, not IListRONode like the min and max lists.
	 */
	public IListNode<Double> getScanStartTimeListNode();
	public IListNode<Double> getScanEndTimeListNode();

	public INode<Boolean> getSelectedNode();
	public IRONode<Boolean> getSelectableNode();
	public IRONode<Boolean> getEditableNode();
	public IRONode<Color> getColorNode();
}
