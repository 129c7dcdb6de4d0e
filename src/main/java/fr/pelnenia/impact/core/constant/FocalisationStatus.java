package fr.pelnenia.impact.core.constant;

/**
 * Status enum of the focalisation result.
 * 
 */
public enum FocalisationStatus {

    /**
     * Focalisation in progress.
     */
    INPROGRESS,

    /**
     * Focalisation failed.
     */
    FAIL,    
    
    /**
     * Focalisation failed due to an error during parameter's sweep.
     */
    FAIL_SWEEP,
    
    /**
     * Focalisation successful.
     */
    VALID;

}
