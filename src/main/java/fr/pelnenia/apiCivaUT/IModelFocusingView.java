package fr.pelnenia.apiCivaUT;

/**
 *
 * Provides services to get civa model data.
 */
public interface IModelFocusingView {
    // Methods

    /**
     * Return the modCtrlUS object
     *
     * @return modCtrlUS
     */
    long getModCtrlUS();

    /**
     * Nominal model handle; it stays valid until releaseModRegME_ModBlocLois_Nominal is called.
     */
    long getModRegME_ModBlocLois_Nominal();

    /**
     * Call once the nominal model is no longer used; later get calls may return a released handle.
     */
    void releaseModRegME_ModBlocLois_Nominal();
}
