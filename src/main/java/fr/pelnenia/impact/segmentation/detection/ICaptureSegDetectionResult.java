/*
 * Detection output: the points, a signal clone that the three algorithms leave null when empty,
 * and valid() for non-emptiness.
 */
package fr.pelnenia.impact.segmentation.detection;

import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;

import java.util.List;

public interface ICaptureSegDetectionResult
{
    CaptureSignalAcquisition getSignal();
    
    List<CapturePointDetection> getList();
    
    boolean valid();
}
