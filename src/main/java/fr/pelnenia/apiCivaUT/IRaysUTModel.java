package fr.pelnenia.apiCivaUT;

/**
 * Intention of this API is to likely expose :
 * point on modRegME_ModbLoisNominaux
 * segments on modRegME_ModbLoisNominaux
 * <p>
 * In addition if there are invalid parts on modRegME_ModbLois
 * as separate segments and points.
 */
public interface IRaysUTModel {
    /**
     * Selects whether data is taken on the emission side or the reception side.
     */
    enum EEmissionReception {
        EMISSION,
        RECEPTION
    }

    /**
     * Wave category used to filter segments and points; AUCUN selects none.
     */
    enum EDataType {
        AUCUN,
        ONDE_L,
        ONDE_T,
        CRITIQUE
    }


    /**
     * When false, the nominal getters still include projections of the invalid parts, so check
     * each point with isPointNominalValid.
     */
    boolean isEntirelyValid();

    // mettre des  getter qui accepte des buffer fourni en lecture pour eviter l'allocation d'un nouveau buffer
    // a chaque appel et permettre le recyclage de buffer
    double[] getSegments(EEmissionReception side, EDataType dataType);

    /**
     * Each call returns a new array, so callers that poll should keep the result rather than call
     * again.
     */
    double[] getBilles(EEmissionReception side, EDataType dataType);

    /**
     * @param side emission or reception side
     * @return number of segments that are projections of control nominal segments,
     * including segments from invalid parts of model.
     */
    int getNumberOfSegmentsNominaux(EEmissionReception side);

    /**
     * @param side emission or reception side
     * @return number of points that are projections of control nominal points,
     * including points from invalid parts of model.
     */
    int getNumberOfPointsNominaux(EEmissionReception side);

    /**
     * @param side
     * @param pointIndex the index of the nominal point that we want to know its validity.
     * @return true if the input nominal point is valid
     */
    boolean isPointNominalValid(EEmissionReception side, int pointIndex);

    /**
     * @return segments that are projections of control nominal rays.
     */
    double[] getSegmentsNominaux(EEmissionReception side);

    /**
     * @return points that are projections of control nominal rays.
     */
    double[] getPointsNominaux(EEmissionReception side);
}
