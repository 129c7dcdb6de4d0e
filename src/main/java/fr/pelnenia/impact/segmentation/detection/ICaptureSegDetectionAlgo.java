package fr.pelnenia.impact.segmentation.detection;

import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;

/**
 * Service class for capture signal detection
 */
public interface ICaptureSegDetectionAlgo
{
    /**
     * 
     * @param signal CaptureSignalAcquisition à traiter
     * @return Liste des échantillons de détection 
     */
    public ICaptureSegDetectionResult computeDetection(final CaptureSignalAcquisition signal);
}
