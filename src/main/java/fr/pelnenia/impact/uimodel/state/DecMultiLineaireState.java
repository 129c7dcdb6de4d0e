/*
 * Extends DecMultiState with three spacing values (largeur, pitch, espaceInter), an element count
 * and two inversion flags. It keeps the five inherited channel and axis settings next to them. All
 * eleven values are final and fixed once built.
 */
package fr.pelnenia.impact.uimodel.state;

public class DecMultiLineaireState extends DecMultiState {

    public final double largeur;

    public final double pitch;

    public final double espaceInter;

    /**
     * nbElements is a plain int with no lower bound enforced, so a zero or negative count is
     * stored as given.
     */
    public final int nbElements;

    /**
     * emissionInverted and receptionInverted are separate from the inherited xinversion and
     * yinversion flags. The constructor sets both groups independently, so a caller may pass any
     * combination of the four.
     */
    public final boolean emissionInverted;

    public final boolean receptionInverted;

    public DecMultiLineaireState( int firstChannel, 
                                  int firstChannelReception, 
                                  boolean xinversion, 
                                  boolean yinversion, 
                                  boolean transposition, 
                                  double largeur, 
                                  double pitch, 
                                  double espaceInter, 
                                  int nbElements, 
                                  boolean emissionInverted, 
                                  boolean receptionInverted ) {

        super(  firstChannel, firstChannelReception, xinversion, yinversion, transposition );

        this.largeur = largeur;
        this.pitch = pitch;
        this.espaceInter = espaceInter;
        this.nbElements = nbElements;
        this.emissionInverted = emissionInverted;
        this.receptionInverted = receptionInverted;

    }

    public final double getLargeur() {
        return this.largeur;
    }

    public final double getPitch() {
        return this.pitch;
    }

    public final double getEspaceInter() {
        return this.espaceInter;
    }

    public final int getNbElements() {
        return this.nbElements;
    }

    public final boolean getEmissionInverted() {
        return this.emissionInverted;
    }

    public final boolean getReceptionInverted() {
        return this.receptionInverted;
    }

}
