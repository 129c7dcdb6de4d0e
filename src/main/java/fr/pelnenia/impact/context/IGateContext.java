/*
 * Declares what a gate-editing context must supply on top of the IManageContext operations: the
 * preferences node, the selected salvo, gate and synchro-gate ids, the salvo's gate id set, the
 * RafaleNode with its ray paths and distance and depth bounds, paired start and end number nodes
 * for sound path, depth and 2D distance and depth, a threshold, the gate node, a gate colour
 * lookup and the units for sound path, distance and depth.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Color;
import java.util.Set;

public interface IGateContext extends IManageContext {
	// ViewFlagBean
	public PreferencesNode getPreferencesNode();

	// GateBean
	public INode<Integer> getSelectedSalvoIdNode();
	public INode<Integer> getSelectedGateIdNode();
	/**
	 * Unlike the two selected id nodes above, the set of gate ids is exposed as an IRONode rather
	 * than an INode.
	 */
	public IRONode<Set<Integer>> getSelectedSalvoGateIdSetNode();

	// RayPathBean
	public RafaleNode getRafaleNode();
	public IRONode<RayPath3D> getRaypathNode();
	public IRONode<RayPath3D> getSynchronizedRaypathNode();
	public IRONode<Double> getMinDistanceNode();
	public IRONode<Double> getMaxDistanceNode();
	public IRONode<Double> getMinDepthNode();
	public IRONode<Double> getMaxDepthNode();

	public INumberNode<Double> getSoundpathStartNode();
	public INumberNode<Double> getSoundpathEndNode();

	public INumberNode<Double> getDepthStartNode();
	public INumberNode<Double> getDepthEndNode();

	public INumberNode<Double> getDistance2DStartNode();
	public INumberNode<Double> getDistance2DEndNode();

	public INumberNode<Double> getDepth2DStartNode();
	public INumberNode<Double> getDepth2DEndNode();

	public INumberNode<Double> getThresholdNode();

	// GeneralBean
	public IGateNode<?> getGateNode();
	public INode<Integer> getSelectedSynchroGateIdNode();
	public Color getGateColor(int  location, int gateId);


	// UnitXXXBean
	public IRONode<EnumUnit> getSoundpathUnitNode();
	public IRONode<EnumUnit> getDistanceUnitNode();
	public IRONode<EnumUnit> getDepthUnitNode();
}
