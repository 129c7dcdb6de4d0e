package fr.pelnenia.impact.core.constant;

/**
 * Status enum of the ndt results.
 * 
 */
public enum SaturationStatus {

    /**
     * Saturation disabled.
     */
    DISABLED,
    
    /**
     * Saturation has been detected on NDT.
     */
    SATURATION,

    /**
     * Saturation has not been detected on NDT.
     */
    NO_STATURATION;

}
