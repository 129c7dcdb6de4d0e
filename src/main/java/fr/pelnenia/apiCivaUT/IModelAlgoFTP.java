package fr.pelnenia.apiCivaUT;

/**
 *
 * Provides services to get civa model data.
 */
public interface IModelAlgoFTP {
    // Methods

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
     * Return the AlgoFTPImpact object
     *
     * @return AlgoFTPImpact Object
     */
    long getAlgoFTPImpact();

    /**
     * Return the donnee zone (size of impact) object
     *
     * @return dataZone
     */
    long getdataZone();

}
