package fr.pelnenia.apiCivaUT;

import java.beans.PropertyChangeListener;

/**
 *
 * Provides services to get civa model data.
 *
 */
public interface IServicesCivaModel extends
    IModelSettingsUT,
    IModelControlUT,
    IModelRaypathUT,
    IModelFocusingView,
    IModelPieceView,
    IModelPositioningUT {

    /**
     * Property name used to fired an event when trajet and lois are computed.
     */
    final static String LAWS_COMPUTED = "LawsComputed";

    /**
     * Property name used to fired an event when trajet are re-computed.
     */
    final static String RAYS_COMPUTED = "RaysComputed";

    // Methods

    /**
     * Returns the list of emission identifiers contained in one position and one sequence.
     *
     * @param indexPos defines the position.
     * @param indexSeq defines the sequence.
     *
     * @return array of integer. It will contain the identifiers.
     */
    int[] getListVoiesEmissions(int indexPos, int indexSeq);

    /**
     * Returns the list of reception identifiers contained in one position and sequence.
     *
     * @param indexPos defines the position.
     * @param indexSeq defines the sequence.
     *
     * @return array of integer. It will contain the identifiers.
     */
    int[] getListVoiesReceptions(int indexPos, int indexSeq);

    /**
     * Returns the list of delay on emission associated to an emission
     *
     * @param indexPos defines the position.
     * @param indexSeq defines the sequence.
     *
     * @return array of float. It will contain the delay list.
     */
    float[] getListRetardsEmission(int indexPos, int indexSeq, int indexBille);

    /**
     * Returns the list of amplitude on emission associated to an emission (still in linear scale)
     *
     * @param indexPos defines the position.
     * @param indexSeq defines the sequence.
     *
     * @return array of float. It will contain the amplitude list.
     */
    float[] getListAmplitudesEmission(int indexPos, int indexSeq, int indexBille);

    /**
     * Returns the list of delay on reception associated to a couple emission, reception
     *
     * @param indexPos defines the position.
     * @param indexSeq defines the sequence.
     *
     * @return array of float. It will contain the delay list.
     */
    float[] getListRetardsReception(int indexPos, int indexSeq, int indexBille, int indexVoieEmiss);

    /**
     * Returns the list of amplitudes on reception associated to a couple emission, reception
     *
     * @param indexPos defines the position.
     * @param indexSeq defines the sequence.
     *
     * @return array of float. It will contain the amplitude list of each shot.
     */
    float[] getListAmplitudesReception(int indexPos, int indexSeq, int indexBille, int indexVoieEmission);

    /**
     * Returns the number of sequences contained in controlDefinition.
     *
     * @param indexPos defines the position.
     *
     * @return sequences number.
     */
    int getNbSequences(int indexPos);

    /**
     * Returns the number of shots canalized in emission for a sequence.
     *
     * @param indexPos defines the position.
     * @param indexSeq defines the sequence.
     *
     * @return pulses number.
     */
    int getNbTirsE(int indexPos, int indexSeq);

    /**
     * Returns the number of couples shot/reception to model emission  of a shot
     *
     * @param indexPos defines the position.
     * @param indexSeq defines the sequence.
     * @return couples number.
     */
    int getNbTirsR(int indexPos, int indexSeq, int voie);

    /**
     * Returns the trajectory between emission and reception for the en emission identifier
     * for a shot, a sequence and a position.
     *
     * @param trajCache returned as result of the method. If null a new double array of size 3*maxNbSegments will
     *      be allocated.
     * @return trajectory (trajAnBuffer filled)
     */
    double[] getTrajet3D(int indexPos, int indexSeq, int voieEmiss, int tirEmiss,
        double[] trajCache);

    /**
     * Returns the repere of the focal of the traducteur for a specific reception
     *
     * @param indexPos defines the position.
     * @param indexEmission defines the identifier of the emission.
     *
     * @return referentiel
     */
    double[] getRepereControleCapteur(int indexPos, int indexEmission);

    /**
     * Returns the piece profile for a model 2D
     *
     * @return piece profile
     */
    double[][] getProfilPiece2D();

    /**
     * Fills civa model with laws and raywtrajectories
     *
     */
    void afficherLoisEtTrajet();

    /**
     * Computes laws and raywtrajectories
     *
     */
    void calculerLoisEtTrajet();

    /**
     * Release civa model.
     *
     */
    void releaseModel();

    /**
     * Add a property change listener.
     *
     * @param listener listener to add
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Remove a property change listener.
     *
     * @param listener listener to remove
     */
    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Add a property change listener for a specific property.
     *
     * @param propertyName The name of the property to listen on.
     * @param listener The property change listener.
     */
    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    /**
     * Remove a property change listener for a specific property.
     *
     * @param propertyName The name of the property listened on.
     * @param listener The property change listener.
     */
    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

    /**
     * Return the delay for the given sequence on emission
     *
     * @param posIndex l'index de la position dans la definition de controle
     * @param seqIndex l'index de la sequence
     * @param bilIndex l'index de la bille
     * @return le retard
     */
    double getRetardEmission(int posIndex, int seqIndex, int bilIndex);

    /**
     * Return the delay for the given sequence on reception
     *
     * @param posIndex l'index de la position dans la definition de controle
     * @param seqIndex l'index de la sequence
     * @param bilIndex l'index de la bille
     * @return le retard sur voie de reception pour un tir
     */
    double getRetardReception(int posIndex, int seqIndex, int bilIndex);
}
