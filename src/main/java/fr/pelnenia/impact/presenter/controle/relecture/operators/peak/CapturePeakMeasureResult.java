/*
 * Holds, in final fields, the three peak measures from one capture run: the amplitude maximum, the
 * shallowest sample and the deepest sample. PeakAlgo.run builds it once, at the end of its scan,
 * and callers read each measure through the getters.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

public final class CapturePeakMeasureResult implements ICapturePeakMeasureResult {

	private final ICapturePeakMeasure captureAmpMaxPeakMeasure;
	
	private final ICapturePeakMeasure captureDepthMinPeakMeasure;
	
	private final ICapturePeakMeasure captureDepthMaxPeakMeasure;
	
	/**
	 * Constructor.
	 */
	public CapturePeakMeasureResult(ICapturePeakMeasure captureAmpMaxPeakMeasure,
			ICapturePeakMeasure captureDepthMinPeakMeasure, ICapturePeakMeasure captureDepthMaxPeakMeasure) {
		// Arguments are stored as given, with no null checks, so a missing measure comes back as
		// null from its getter.
		this.captureAmpMaxPeakMeasure = captureAmpMaxPeakMeasure;
		this.captureDepthMinPeakMeasure = captureDepthMinPeakMeasure;
		this.captureDepthMaxPeakMeasure = captureDepthMaxPeakMeasure;
	}

	/** overrides */ 
	@Override
	public ICapturePeakMeasure getMeasureAmpMax() {
		return this.captureAmpMaxPeakMeasure;
	}

	/**
	 *  (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasureResult#getMeasureDepthMin()
	 */
	@Override
	public ICapturePeakMeasure getMeasureDepthMin() {
		return this.captureDepthMinPeakMeasure;
	}

	/**
	 *  (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasureResult#getMeasureDepthMax()
	 */
	@Override
	public ICapturePeakMeasure getMeasureDepthMax() {
		return this.captureDepthMaxPeakMeasure;
	}

}
