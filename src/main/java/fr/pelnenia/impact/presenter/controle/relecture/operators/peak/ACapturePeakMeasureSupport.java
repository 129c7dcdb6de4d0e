/*
 * Base for peak measure supports: it holds the shared lazy result node and builds the derived peak
 * measure node on the first call to getMeasurePeakNode, through the subclass hook
 * buildPeakMeasureNode, then returns that cached node.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;

public abstract class ACapturePeakMeasureSupport implements ICapturePeakMeasureSupport {
	private final ILazyNode<ICapturePeakMeasureResult> nodeAsynch;
	private IRONode<ICapturePeakMeasure> peakMeasureNode;
	
	public ACapturePeakMeasureSupport(final ILazyNode<ICapturePeakMeasureResult> nodeAsynch) {
		this.nodeAsynch = nodeAsynch;
	}
	
	protected ILazyNode<ICapturePeakMeasureResult> getNodeAsynch() {
		return nodeAsynch;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
    public IRONode<ICapturePeakMeasure> getMeasurePeakNode() {
		// If buildPeakMeasureNode returns null, nothing is cached and the next call builds again.
		if(peakMeasureNode==null) {
			peakMeasureNode = buildPeakMeasureNode();
		}
	    return peakMeasureNode;
    }

	/**
	 * @return le noeud calculant la mesure de pic, construit au premier appel de {@link #getMeasurePeakNode()}
	 */
	protected abstract IRONode<ICapturePeakMeasure> buildPeakMeasureNode();
}
