/*
 * Declares the nodes a gate graphic needs per shot, as list nodes of peaks, ray paths, time bounds
 * and gate times. Beside these sit a distance window and a depth window, each with bounds and an
 * editable flag. It also exposes a Patchwork node, a skip count, selection and color, and
 * releaseResources through IReleaseResources.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.uimodel.Patchwork;

import java.awt.Color;

public interface ISScanGateGrObjNodeProvider extends IReleaseResources {

	public IListRONode<IPeak> getShotPeakListNode();
	public IListRONode<RayPath3D> getShotRaypathListNode();
	public IListRONode<Double> getShotMinTimeListNode();
	public IListRONode<Double> getShotMaxTimeListNode();
	
	public IListRONode<Double> getShotStartTimeListNode();
	public IListRONode<Double> getShotEndTimeListNode();
	
	public IRONode<Double> getMinDistanceNode();
	public IRONode<Double> getMaxDistanceNode();
	public IRONode<Boolean> getDistanceEditableNode();
	/**
	 * Of all members, only the start and end of the two windows and the selection are INode.
	 */
	public INode<Double> getStartDistanceNode();
	public INode<Double> getEndDistanceNode();

	public IRONode<Double> getMinDepthNode();
	public IRONode<Double> getMaxDepthNode();
	public IRONode<Boolean> getDepthEditableNode();
	public INode<Double> getStartDepthNode();
	public INode<Double> getEndDepthNode();
	
	public IRONode<Patchwork> getPatchworkNode();
	public IRONode<Integer> getSkipCountNode();

	public INode<Boolean> getSelectedNode();
	public IRONode<Boolean> getSelectableNode();
	public IRONode<Color> getColorNode();
}
