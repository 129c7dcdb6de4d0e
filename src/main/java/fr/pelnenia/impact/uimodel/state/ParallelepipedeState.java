/*
 * A GeometrieState holding three doubles, epaisseur, largeur and longueur, which the constructor
 * assigns in that order and the getters return unchanged. No value is checked for sign or zero.
 */
package fr.pelnenia.impact.uimodel.state;

public class ParallelepipedeState extends GeometrieState {
    public final double epaisseur;
    public final double largeur;
    public final double longueur;

    public ParallelepipedeState(double epaisseur, double largeur, double longueur) {
        this.epaisseur = epaisseur;
        this.largeur = largeur;
        this.longueur = longueur;
    }

    public final double getEpaisseur() {
        return this.epaisseur;
    }

    public final double getLargeur() {
        return this.largeur;
    }

    public final double getLongueur() {
        return this.longueur;
    }
}
