/*
 * Extends DecMonoState with a largeur and longueur pair, alongside DecMonoCirculaireState. The
 * inherited connector and channel values are forwarded to the parent constructor unchanged.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;

public class DecMonoRectangleState extends DecMonoState {

    public final double largeur;

    public final double longueur;

    /**
     * Neither dimension is checked for sign or order, and largeur is not required to be smaller
     * than longueur; both are stored exactly as passed.
     */
    public DecMonoRectangleState( EnumConnector connector, 
                                  EnumChannelNumber channelNumberE,
                                  EnumChannelNumber channelNumberR,
                                  int emissionChannel, 
                                  int receptionChannel,
                                  double largeur,
                                  double longueur ) {

        super(  connector, 
                channelNumberE,
                channelNumberR,
                emissionChannel, 
                receptionChannel );

        this.largeur = largeur;
        this.longueur = longueur;

    }
    
    public final double getLargeur() {
        return this.largeur;
    }

    public final double getLongueur() {
        return this.longueur;
    }

}
