/*
 * Holds the five settings of a cylinder geometry in public final fields that the constructor sets
 * once. Each field has a final getter that returns the same value. It extends GeometrieState, so
 * it can be passed wherever that type is expected.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumOrientation;

public class CylindreExterneState extends GeometrieState {

    public final double epaisseur;

    public final double rayonExterne;

    public final double longueur;

    public final double secteurAngulaire;

    public final EnumOrientation orientation;

    /**
     * Stores each argument exactly as given, with no range or sign check; orientation may be null
     * and is kept as passed.
     */
    public CylindreExterneState( double epaisseur,
                                  double rayonExterne,
                                  double longueur,
                                  double secteurAngulaire,
                                  EnumOrientation orientation ) {

        this.epaisseur = epaisseur;
        this.rayonExterne = rayonExterne;
        this.longueur = longueur;
        this.secteurAngulaire = secteurAngulaire;
        this.orientation = orientation;

    }

    public final double getEpaisseur() {
        return this.epaisseur;
    }

    public final double getRayonExterne() {
        return this.rayonExterne;
    }

    public final double getLongueur() {
        return this.longueur;
    }

    public final double getSecteurAngulaire() {
        return this.secteurAngulaire;
    }

    public final EnumOrientation getOrientation() {
        return this.orientation;
    }

}
