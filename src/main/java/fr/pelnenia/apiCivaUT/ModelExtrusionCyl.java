package fr.pelnenia.apiCivaUT;

/**
 * Extrusion of a cylindrical part.
 */
public final class ModelExtrusionCyl {

    /**
     * ray of the profil of the 2D axisymmetric.
     */
    private double rayonRevol;

    /**
     * Angular sector of the (2D axisymmetric - this angular sector + rotation angle).
     */
    private double secteurAngulaire;

    /**
     * Values are stored as given; no range check is made on radius or sector.
     */
    public ModelExtrusionCyl(double rayonRevol, double secteurAngulaire) {
        super();
        this.rayonRevol = rayonRevol;
        this.secteurAngulaire = secteurAngulaire;
    }

    public double getRayonRevol() {
        return rayonRevol;
    }

    public void setRayonRevol(double rayonRevol) {
        this.rayonRevol = rayonRevol;
    }

    /**
     * Angular sector used in the 2D axisymmetric revolution along with the rotation angle.
     */
    public double getSecteurAngulaire() {
        return secteurAngulaire;
    }

    public void setSecteurAngulaire(double secteurAngulaire) {
        this.secteurAngulaire = secteurAngulaire;
    }
}
