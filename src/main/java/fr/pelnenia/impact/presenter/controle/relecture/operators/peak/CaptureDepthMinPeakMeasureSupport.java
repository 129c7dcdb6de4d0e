package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Classe conçue pour capturer la valeur minimale de "Depth min" issue d'un {@link ILazyNode} contenant une instance de {@link ICapturePeakMeasureResult}
 *
 */
public class CaptureDepthMinPeakMeasureSupport extends ACapturePeakMeasureSupport {
	/**
	 * Constructeur
	 * @param nodeAsynch
	 */
	public CaptureDepthMinPeakMeasureSupport(final ILazyNode<ICapturePeakMeasureResult> nodeAsynch) {
	    super(nodeAsynch);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected IRONode<ICapturePeakMeasure> buildPeakMeasureNode() {
		// Depends on the lazy node so the depth min measure follows every new asynchronous result.
		return new AComputeNode<ICapturePeakMeasure>(ICapturePeakMeasure.class, getNodeAsynch()){
			@Override
			protected ICapturePeakMeasure computePropertyValue() {
				// Null while no result has been computed yet; otherwise the depth min measure of
				// the current result.
				return (getNodeAsynch().getValue() != null) ? getNodeAsynch().getValue().getMeasureDepthMin()  : null;
			}
		};
	}
}
