/*
 * Exposes an EFBH computation whose result goes to a CaptureAvg.IAvgTaskResult instead of a return
 * value, plus the reference parameters.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.avg;

import fr.pelnenia.impact.core.NativeAvgParamsRef;

public interface ICaptureAvg {

    void computeAVG_EFBH(int seq, int tir, double gain, double amp, double tof, CaptureAvg.IAvgTaskResult avgTaskResult);

    NativeAvgParamsRef getNativeAvgParamsRef();
}
