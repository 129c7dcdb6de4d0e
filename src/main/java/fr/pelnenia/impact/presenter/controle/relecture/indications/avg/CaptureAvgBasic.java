/*
 * Computes AVG_EFBH synchronously. The support is called directly, and its result goes to the
 * callback on the calling thread before computeAVG_EFBH returns, unlike CaptureAvg, which uses an
 * executor.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.avg;

import fr.pelnenia.impact.core.NativeAvgParamsRef;

public class CaptureAvgBasic implements ICaptureAvg {
	
	private final CaptureAvgSupport support;
	
	public CaptureAvgBasic(CaptureAvgSupport support) {
		this.support = support;
	}

	public NativeAvgParamsRef getNativeAvgParamsRef() {
		return support.getNativeAvgParamsRef();
	}
	
	public void computeAVG_EFBH(int seq, int tir, double gain, double amp, double tof, CaptureAvg.IAvgTaskResult taskResult) {
		taskResult.postResult(
				support.computeAVG_EFBH(seq, tir, gain, amp, tof)
				);
	}

}
