/*
 * Immutable holder for four user-set analysis values, fixed in the constructor and exposed only
 * through getters.
 */
package fr.privenex.impact.analysisassist.userinput;

/**
 * User parameters
 */
public class CaptureAssistAnalysisInputUser {


    private final double axialTolerance;
    private final double examinatonVolume;
    private final double punctualLength;
    private final double detectionThreshold;



    /**
     * Arguments are stored as given, with no range checks, in the order tolerance, examination
     * volume, punctual length, detection threshold.
     */
    public CaptureAssistAnalysisInputUser(double axialTolerance, double examinatonVolume, double punctualLength, double detectionThreshold) {
        this.axialTolerance = axialTolerance;
        this.examinatonVolume = examinatonVolume;
        this.punctualLength = punctualLength;
        this.detectionThreshold = detectionThreshold;
    }


    public double getDetectionThreshold() {
        return detectionThreshold;
    }

    public double getAxialTolerance() {
        return axialTolerance;
    }


    public double getExaminatonVolume() {
        return examinatonVolume;
    }

    public double getPunctualLength() {
        return punctualLength;
    }


}
