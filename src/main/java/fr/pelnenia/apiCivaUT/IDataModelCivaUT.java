package fr.pelnenia.apiCivaUT;

/**
 *
 * Provides services to get civa model data.
 */
public interface IDataModelCivaUT {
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
     * Return the dataDecoupagePastille object
     *
     * @return DataDecoupagePastille object
     */
    long getDataDecoupagePastille();

    /**
     * Return the DataBalayage object
     *
     * @return DataBalayage object
     */
    long getDataBalayage();

    /**
     * Return the dataUT object
     *
     * @return DataUT object
     */
    long getDataUtilisationTraducteur();

    /**
     * Return the DataUTSimple object
     *
     * @return DataUTSimple object
     */
    long getDataUtilisationTraducteurPieceSimple();

    /**
     * Return the dataPiece object
     *
     * @return DataPiece object for Cad
     */
    long getDataPiece();

    /**
     * Return the dataPieceCtrl object
     *
     * @return DataPieceCtrl object for simple
     */
    long getDataPieceCtrl();

    /**
     * Return the DataPieceSimple object
     *
     * @return DataPiece object for simple
     */
    long getDataPieceSimple();

    /**
     * Return the GeometriePiece type
     *
     * @return GeometriePiece type
     */
    ADataModelCivaUT.EnumGeometriePiece getTypeGeometriePiece();

}
