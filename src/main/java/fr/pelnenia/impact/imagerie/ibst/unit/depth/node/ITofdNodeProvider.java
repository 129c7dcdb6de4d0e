package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;

/**
 * Supplies the TD, PCS and speed inputs used by TOFD depth conversion.
 */
public interface ITofdNodeProvider extends IReleaseResources
{
	/**
	 * @return the TD Node
	 */
	public IRONode<Double> getTDNode();
	/**
	 * @return the PCS Node
	 */
	public IRONode<Double> getPCSNode();
	/**
	 * @return the Speed Node
	 */
	public IRONode<Double> getSpeedNode();
}
