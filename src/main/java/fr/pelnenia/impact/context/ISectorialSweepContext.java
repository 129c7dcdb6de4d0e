/*
 * Declares a sweep setup built on IImpactContext: an auto flag, initial and final angles and an
 * angle step as number nodes, a shot count exposed as an IRONode, and a modification node.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.IImpactContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ModificationNode;

public interface ISectorialSweepContext extends IImpactContext {
	public INode<Boolean> getAutoNode();
	public INumberNode<Double> getInitialAngleNode();
	public INumberNode<Double> getFinalAngleNode();
	public INumberNode<Double> getAngleStepNode();
	public IRONode<Integer> getShotCountNode();
	public ModificationNode getModificationNode();
}
