/*
 * Declares the queries an impact inspection model answers: scan and increment positions, shot and
 * channel counts, emission and reception delays and amplitudes, 3D ray paths, 2D piece and defect
 * profiles, velocities and digitization settings. Shot data is addressed by a chain of indices
 * (burst, then sequence, then emission shot, then reception shot). Each count getter takes the
 * same leading indices as the list getters one level deeper. ModelUSImpact forwards most IModelUS
 * calls to an implementation of this interface.
 */
package fr.pelnenia.impact.access.model;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;

public interface IModelImpactServices
{
    /**
     * Integer codes 0 and 1 that a getChoixSautLigne result can be compared against.
     */
    public static final int CHOIXSAUTLIGNE_crenau = 0;
    public static final int CHOIXSAUTLIGNE_peigne = 1;

    /**
     * Integer codes 0 and 1 named after the L and T waves, the same split the piece velocity
     * getters make.
     */
    public static final int ONDE_L = 0;
    public static final int ONDE_T = 1;

    double[] getTrajet3D(int bal_index, int inc_index, int seq_index, int tir_index, int ondeMode);

    /**
     * Same indices as the five-argument form, with a trajCache array passed in by the caller.
     */
    double[] getTrajet3D(int bal_index, int inc_index, int seq_index, int tir_index, int ondeMode, double[] trajCache);

    int getNumeroSegmentDansPiece();

    boolean isNumeroSegmentDansPieceOK();

    int getChoixSautLigne();

    int getNbLignes();

    int getNbBalayages(int ligne_index);

    int getNbSequences();

    int getNbGroupesTirs();

    double getPasBalayage();

    double getPasIncrement();

    double getBalayage(int bal_index, int numLig);

    double getIncrement(int inc_index);

    /**
     * Sequence-only shot counts; the overloads further down add a leading burst index.
     */
    int getNbTirsE(int seq_index);

    int getNbTirsR(int seq_index, int tirE);

    int getNbVoies(int seq_index);

    public double getAngle(int tir_index);

    public boolean hasAngle();

    double[][] getProfilPiece2D(double[] repere_de_dessin);

    double[][] getProfilDefauts2D(double[] repere_de_dessin);

    double[][] getReflectedProfilPiece2D(double[] repere_de_dessin);

    double[][] getReflectedProfilDefauts2D(double[] repere_de_dessin);

    double[] getDecalagePseudoTrad(int seq_index);

    double[] getDecalageVoie(int seq_index, int voie_index);

    public boolean isValid();

    public boolean isMultiElem();

    boolean hasTrajets();

    int getTypeOndes();

    double getRetardEmission(int indRaf, int seq_index, int indTirE);

    double getRetardReception(int indRaf, int seq_index, int indTirE);

    double[] getRepereControleCapteur(int indRaf, int indTirE);

    public double[] getRepereControlePseudoCapteur(int indRaf, int indTirE, int seq_index);

    int getOrientationPlanReconstruction();

    int getBalayageUnite();

    int getIncrementUnite();

    double getLongueurOndeDansCouplant();

    boolean isInstrumented();

    public double getVitesseSabotOndeL();

    public double getVitessePieceOndeL();

    public double getVitessePieceOndeT();

    public int getTypeSensOrientation();

    /**
     * Integer form of the control plane type; getETypePlanControle gives the same information as a
     * three-valued enum.
     */
    @Deprecated
    public int getTypePlanControle();

    public ETypePlanControleImpact getETypePlanControle();

    int getNbPointsFocalisationDiffPoints();

    public int getNbElementsTraducteur();

    public double getFrequenceCentrale();

    public boolean isDecoupageLineaire();

    public int getNbRafales();

    public int getNbSequences(int indRaf);

    /**
     * Burst-indexed counts: getNbTirsR takes the emission shot index as a third argument, and only
     * the reception list getters take a reception shot index.
     */
    public int getNbTirsE(int indRaf, int indSeq);

    public int getNbTirsR(int indRaf, int indSeq, int indTirE);

    public int[] getListVoiesEmissions(int indRaf, int indSeq);

    public int[] getListVoiesReceptions(int indRaf, int indSeq);

    public float[] getListRetardsEmission(int indRaf, int indSeq, int indTirE);

    public float[] getListRetardsReception(int indRaf, int indSeq, int indTirE, int indTirR);

    public float[] getListAmplitudesReception(int indRaf, int indSeq, int indTirE, int indTirR);

    public float[] getListRetardsReceptionAcquisition(int indRaf, int indSeq, int indTirE, int indTirR);

    public boolean isTOFDModel();

    public ModelMode getCurrentMode();

    public double getAmpReference();

    public int getDigitDepth();

    public double getDigitDelay();

    public double getSamplingPeriod();

    public int getTypeOndes(Balayage balayage);

    boolean isFTP();

    public void releaseResources();

    public double getPcs(int ind_raf, int ind_seq, int ind_tir, int index_tir_in_seq);

    double getSpecimenThickness();

    public double getVelocity(int indSeq);

    public boolean isThicknessAvailable();

    Rafale getRafale();

    PieceParametrique getPieceParametrique();

    boolean isATFM();

    double[] getCartesianControlOffsets();

    double[] getCylindricalControlOffsets();

    /**
     * The three plane orientations; ModelUSImpact maps each one to the IModelUS constant of the
     * same name and throws for any constant it does not list.
     */
    public enum ETypePlanControleImpact
    {
        Parallel,
        Orthogonal,
        Oblique;
    }

}
