package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeakResult;

/**
 * Node qui contient l'instant de la synchro (temps de vol du pic de synchro, ou +infini si la porte de synchro n'est pas valide)
 */
public class SynchroTimeNode extends AComputeNode<Double>
{
	private final IRONode<Boolean> synchroPeakValidityNode;
	private final IRONode<Double> synchroPeakTimeNode;

	/**
	 * The validity and time nodes are taken from the synchro peak result.
	 */
	public SynchroTimeNode(IPeakResult synchroPeakResult)
	{
		super(Double.class);
		synchroPeakValidityNode = synchroPeakResult.getValidityNode();
		synchroPeakTimeNode = synchroPeakResult.getTofNode();
		addDependency(synchroPeakValidityNode);
		addDependency(synchroPeakTimeNode);
	}

	@Override
	protected Double computePropertyValue()
	{
		// Unboxing throws if validity is null; an invalid synchro gives positive infinity, so
		// shifted times become negative infinity.
		if (synchroPeakValidityNode.getValue())
			return synchroPeakTimeNode.getValue();
		else
			return Double.POSITIVE_INFINITY;
	}
}
