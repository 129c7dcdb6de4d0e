package fr.pelnenia.impact.segmentation.detection;

/**
 * Only the bare-bone necessary standard structure to store point of detections.
 * No getter/setters, directly accessed from the algo
 */
public class CapturePointDetection
{
    public double amplitude;
    public int numEchMin;
    public int numEchCentral;
    public int numEchMax;
    public CapturePointDetection(double amplitude,
                                 int numEchMin,
                                 int numEchCentral,
                                 int numEchMax)
    {
        super();
        this.amplitude = amplitude;
        this.numEchMin = numEchMin;
        this.numEchCentral = numEchCentral;
        this.numEchMax = numEchMax;
    }

}
