/*
 * Extends DecMultiState with two parallel groups of three values, one suffixed Largeur and one
 * suffixed Longueur. Each group holds a pitch, an element count and an espaceInter value. The
 * parent's channel numbers and axis flags are forwarded unchanged, and nothing can change after
 * construction because every field is final.
 */
package fr.pelnenia.impact.uimodel.state;

public class DecMultiMatricielState extends DecMultiState {

    public final double pitchLargeur;

    /**
     * Neither count is checked, and no product of nbEltLargeur and nbEltLongueur is computed here;
     * zero or negative counts are kept as passed.
     */
    public final int nbEltLargeur;

    public final double espaceInterLargeur;

    public final double pitchLongueur;

    public final int nbEltLongueur;

    public final double espaceInterLongueur;

    public DecMultiMatricielState( int firstChannel, 
                                   int firstChannelReception, 
                                   boolean xinversion, 
                                   boolean yinversion, 
                                   boolean transposition, 
                                   double pitchLargeur, 
                                   int nbEltLargeur, 
                                   double espaceInterLargeur, 
                                   double pitchLongueur, 
                                   int nbEltLongueur, 
                                   double espaceInterLongueur ) {

        // Java requires the superclass constructor call before any field of this class is
        // assigned, so the five shared values are set first.
        super(  firstChannel, firstChannelReception, xinversion, yinversion, transposition );

        this.pitchLargeur = pitchLargeur;
        this.nbEltLargeur = nbEltLargeur;
        this.espaceInterLargeur = espaceInterLargeur;
        this.pitchLongueur = pitchLongueur;
        this.nbEltLongueur = nbEltLongueur;
        this.espaceInterLongueur = espaceInterLongueur;

    }

    public final double getPitchLargeur() {
        return this.pitchLargeur;
    }

    public final int getNbEltLargeur() {
        return this.nbEltLargeur;
    }

    public final double getEspaceInterLargeur() {
        return this.espaceInterLargeur;
    }

    public final double getPitchLongueur() {
        return this.pitchLongueur;
    }

    public final int getNbEltLongueur() {
        return this.nbEltLongueur;
    }

    public final double getEspaceInterLongueur() {
        return this.espaceInterLongueur;
    }

}
