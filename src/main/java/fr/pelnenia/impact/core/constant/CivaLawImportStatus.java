package fr.pelnenia.impact.core.constant;

/**
 * Status enum of the civa law import process.
 * 
 */
public enum CivaLawImportStatus {

    /**
     * Import process finished with error.
     */
    FAIL,

    /**
     * Import process finished with no error. 
     */
    VALID;

}
