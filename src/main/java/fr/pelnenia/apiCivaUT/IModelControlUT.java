package fr.pelnenia.apiCivaUT;

/**
 *
 * Provides services to get civa model data.
 */
public interface IModelControlUT {
    // Methods

    /**
     * Return the modPiece object
     *
     * @return modPiece
     */
    long getModPiece();

    /**
     * Return the modPieceSimple object
     *
     * @return modPieceSimple
     */
    long getModPieceSimple();

    /**
     * Return the modUtilisationTraducteur object
     *
     * @return modUtilisationTraducteur
     */
    long getModUtilisationTraducteur();

    /**
     * Return the modUTSimple object
     *
     * @return modUTSimple
     */
    long getModUtilisationTraducteurPieceSimple();

    /**
     * Return the DataPiece object
     *
     * @return DataPiece object for Cad
     */
    long getDataPiece();

    /**
     * Return the DataPieceCtrl object
     *
     * @return DataPieceCtrl object for simple
     */
    long getDataPieceCtrl();

    /**
     * Return the DataUT object
     *
     * @return DataUT object for Cad
     */
    long getDataUtilisationTraducteur();

    /**
     * Return the DataUTSimple object
     *
     * @return DataUT object for simple
     */
    long getDataUtilisationTraducteurPieceSimple();

    /**
     * Return the DataPieceSimple object
     *
     * @return DataPiece object for simple
     */
    long getDataPieceSimple();
}
