/*
 * Attaches a stored segmentation result to an indication without computing anything. buildOperator
 * constructs it and calls postConstruct. The result context is created on the first call to
 * getSegmentationResultContext and the same one is returned after that, so the segmentation
 * operator and the util class share one result node per indication. runOperator, release and the
 * graphic hooks do nothing.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ACaptureOperator;

public class CaptureSegmentationReadOnlyOperator extends ACaptureOperator {

	private ICaptureSegmentationResultContext context;

	public static CaptureSegmentationReadOnlyOperator buildOperator(final ICaptureIndication captureIndication) {
		CaptureSegmentationReadOnlyOperator segmentationOperator = new CaptureSegmentationReadOnlyOperator(captureIndication);
		segmentationOperator.postConstruct();
		return segmentationOperator;
	}

	private CaptureSegmentationReadOnlyOperator(final ICaptureIndication captureIndication) {
		super(captureIndication);
	}

	public ICaptureSegmentationResultContext getSegmentationResultContext() {
		// Until setInitialInstance is called, the new context's result node holds null.
		if (context == null)
			context = new CaptureSegmentationResultContext();

		return context;
	}

	/* ****************************************************** */
	/* ICaptureOperator interface */
	/* ****************************************************** */

	@Override
	public void runOperator() {
		// not used for this operator
	}

	@Override
	protected void internalAddGraphicRoiContributor() {
		// no contributor
	}

	@Override
	protected void internalRemoveGraphicRoiContributor() {
		// no contributor
	}

	@Override
	protected void internalReleaseOperator() {
		// nothing to do here
	}

}
