package fr.pelnenia.apiCivaUT;

/**
 *
 * Provides services to get civa model data.
 */
public interface IModelPieceView {
    // Methods

    /**
     * Return the ModPiece object
     *
     * @return ModPiece object
     */
    long getModPiece();

    /**
     *
     * Return the ModPieceSimple object
     *
     * @return ModPieceSimple object
     */
    long getModPieceSimple();
}
