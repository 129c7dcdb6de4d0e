package fr.pelnenia.apiCivaUT;

/**
 *
 * Provides services to get civa model data.
 */
public interface IModelRaypathUT {
    // Methods

    /**
     * Return the modCtrlUS object
     *
     * @return modCtrlUS
     */
    long getModCtrlUS();

    /**
     * Return the modCtrlUSSimple object
     *
     * @return modCtrlUSSimple
     */
    long getModCtrlUSSimple();

    /**
     *
     * Return the ModRegME_ModBlocLois object
     *
     * @return ModRegME_ModBlocLois object (datas used in systeme equation)
     */
    long getModRegME_ModBlocLois();

    /**
     *
     * Return the ModRegME_ModBlocLois_Nominal object
     *
     * @return ModRegME_ModBlocLois object (datas used in systeme equation)
     */
    long getModRegME_ModBlocLois_Nominal();
}
