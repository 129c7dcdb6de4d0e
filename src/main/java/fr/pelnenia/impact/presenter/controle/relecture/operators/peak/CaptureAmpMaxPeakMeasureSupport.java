package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Classe conçue pour capturer la valeur maximale de "Amp max" issue d'un {@link ILazyNode} contenant une instance de {@link ICapturePeakMeasureResult}
 *
 */
public class CaptureAmpMaxPeakMeasureSupport extends ACapturePeakMeasureSupport {
	/**
	 * Constructeur
	 * @param nodeAsynch
	 */
	public CaptureAmpMaxPeakMeasureSupport(final ILazyNode<ICapturePeakMeasureResult> nodeAsynch) {
	    super(nodeAsynch);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected IRONode<ICapturePeakMeasure> buildPeakMeasureNode() {
		// The lazy node is passed as a dependency so this node is recomputed whenever the
		// asynchronous result changes.
		return new AComputeNode<ICapturePeakMeasure>(ICapturePeakMeasure.class, getNodeAsynch()){
			@Override
			protected ICapturePeakMeasure computePropertyValue() {
				// Yields null while the asynchronous result is not yet available, so consumers
				// must accept a null measure.
				return (getNodeAsynch().getValue() != null) ? getNodeAsynch().getValue().getMeasureAmpMax()  : null;
			}
		};
	}
}
