package fr.pelnenia.apiCivaUT;

/**
 *
 * Provides services to get civa model data.
 */
public interface IModelSettingsUT {
    // Methods

    /**
     * Return the DataFocalisation_E object
     *
     * @return DataFocalisation_E object
     */
    long getDataFocalisation_E();

    /**
     * Return the DataFocalisation_R object
     *
     * @return DataFocalisation_R object
     */
    long getDataFocalisation_R();

    /**
     * Return the DataBalayage object
     *
     * @return DataBalayage object
     */
    long getDataBalayage();

    /**
     * Return the DataDecoupagePastille object
     *
     * @return DataDecoupagePastille object
     */
    long getDataDecoupagePastille();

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
     * Return the dataUT object
     *
     * @return dataUT
     */
    long getDataUtilisationTraducteur();

    /**
     * Return the DataUTSimple object
     *
     * @return DataUTSimple object
     */
    long getDataUtilisationTraducteurPieceSimple();

}
