package fr.pelnenia.apiCivaUT;

/**
 *
 * Provides services to get civa model data.
 */
public interface IModelPositioningUT {
    // Methods

    /**
     * Return the dataPiece object
     *
     * @return dataPiece
     */
    long getDataPiece();

    /**
     * Return the dataPieceCtrl object
     *
     * @return dataPieceCtrl
     */
    long getDataPieceCtrl();

    /**
     * Return the dataUT object
     *
     * @return dataUT
     */
    long getDataUtilisationTraducteur();

    /**
     * Return the DataFocalisation_E object
     *
     * @return dataFocalisation_E object
     */
    long getDataFocalisation_E();

    /**
     * Return the DataFocalisation_R object
     *
     * @return dataFocalisation_R object
     */
    long getDataFocalisation_R();

    /**
     * Return the DataBalayage object
     *
     * @return dataBalayage object
     */
    long getDataBalayage();
}
