package fr.pelnenia.xtools.geom.g2d;

import java.awt.geom.AffineTransform;

public final class Segment2d {

    final Point2d origine; // point d'origine
    final Point2d extremite; // point d'arrivée

    /**
     * Constructeur
     *
     * @param origine le point d'origine du segment
     * @param extremite le point d'arrivée du segment
     */
    public Segment2d(Point2d origine, Point2d extremite) {
        this.origine = origine;
        this.extremite = extremite;
    }

    /**
     * Constructeur
     *
     * @param origine le point d'origine du segment
     * @param vector le vecteur caractérisant le segment (origine + vecteur => extrémité)
     */
    public Segment2d(Point2d origine, Vector2d vector) {
        this.origine = origine;
        this.extremite = origine.getTranslated(vector);
    }

    /**
     * Accesseur de l'origine
     *
     * @return l'origine du segment
     */
    public Point2d getOrigine() {
        return origine;
    }

    /**
     * Accesseur de l'extrémité
     *
     * @return l'extrémité du segment
     */
    public Point2d getExtremite() {
        return extremite;
    }

    /**
     * Renvoie la distance entre l'origine et l'extrémité
     *
     * @return la longueur du segment
     */
    public double longueur() {
        return Math.sqrt(longueurPow2());
    }
    /**
     * Renvoie le carré de la distance entre l'origine et l'extrémité
     *
     * @return la longueur au carré du segment
     */
    public double longueurPow2() {
        double lx = this.extremite.x - this.origine.x;
        double ly = this.extremite.y - this.origine.y;
        return lx*lx+ly*ly;
    }

    /**
     * Renvoie la direction sous-tendue par le segment
     *
     * @return la droite associée au segment, null si les deux points sont confondus
     */
    public Droite2d getDirection() {
        // A zero vector between the two points makes the line invalid, so null is returned for a
        // point-like segment.
        Droite2d d = new Droite2d(new Vector2d(origine, extremite), origine);
        return (d.isValid() ? d : null);
    }

    /**
     * Renvoie le vecteur dont l'origine est celle du segment et l'extrémité celle du segment
     *
     * @return le vecteur
     */
    public Vector2d getVecteur() {
        return new Vector2d(origine, extremite);
    }

    /**
     * Renvoie le barycentre de l'origine et de l'extrémité du segment pondéré par les coefficients donnés
     *
     * @param porig le poids donné à l'origine du segment
     * @param pext le poids donné à l'extrémité du segment
     * @return le barycentre du segment
     */
    public Point2d getBarycentre(double porig, double pext) {
        // The weights are not normalised beforehand; porig + pext equal to zero divides by zero
        // and gives non-finite coordinates.
        double ptot = porig+pext;
        return new Point2d((this.origine.x*porig+this.extremite.x*pext)/ptot,(this.origine.y*porig+this.extremite.y*pext)/ptot);
    }

    /**
     * Renvoie le barycentre de l'origine et de l'extrémité du segment pondéré avec le coefficient donné pour l'origine
     * et le coefficient complémentaire pour l'extrémité
     *
     * @param alpha le poids donné à l'origine (idéalement compris entre 0 et 1, mais pas forcément)
     * @return le barycentre du segment
     */
    public Point2d getBarycentre(double alpha) {
        // alpha 1 gives the origin and alpha 0 gives the extremity, which is the reverse of
        // getAplhaPos, where 0 is the origin and 1 is the extremity.
        return getBarycentre(alpha, 1.0-alpha);
    }

    /**
     * Calculer le paramètre alpha qui indique où le point donné se projette sur la droite du segment tel que
     * l'origine ait pour paramètre 0 et l'extrémité ait pour paramètre 1
     *
     * @param pt le point à tester
     * @return le paramètre
     */
    public double getAplhaPos(Point2d pt) {
        Vector2d v1 = new Vector2d(this.origine, this.extremite); // le vecteur segment
        Vector2d v2 = new Vector2d(this.origine, pt); // le vecteur à tester
        // Dividing by the squared length maps the origin to 0 and the extremity to 1; a point-like
        // segment divides by zero.
        return Vector2d.scalarProduct(v1, v2) / v1.normPow2(); // le scalaire normalisé
    }

    /**
     * Renvoie le milieu de ce segment
     *
     * @return le milieu de ce segment
     */
    public Point2d getMilieu() {
        return getBarycentre(1.0, 1.0);
    }

    /**
     * Renvoie un segment transformé par la transformation affine donnée
     *
     * @param tr la transformation affine
     * @return le segment transformé
     */
    public Segment2d getTransformed(AffineTransform tr) {
        return new Segment2d(this.origine.getTransformed(tr), this.extremite.getTransformed(tr));
    }

    /**
     * Renvoie un segment obtenu par translation
     *
     * @param v le vecteur de translation
     * @return le segment obtenu par translation du segment courant par le vecteur donné
     */
    public Segment2d getTranslated(Vector2d v) {
        // A null or null vector returns this same instance rather than a copy.
        if(v == null || v.equals(Vector2d.NULLVECTOR)) {
            return this;
        }
        else {
            return new Segment2d(this.origine.getTranslated(v), this.extremite.getTranslated(v));
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((extremite == null) ? 0 : extremite.hashCode());
        result = prime * result + ((origine == null) ? 0 : origine.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Segment2d other = (Segment2d) obj;
        if (extremite == null) {
            if (other.extremite != null)
                return false;
        }
        else if (!extremite.equals(other.extremite))
            return false;
        if (origine == null) {
            if (other.origine != null)
                return false;
        }
        else if (!origine.equals(other.origine))
            return false;
        return true;
    }

    /**
     * Renvoie l'intersection de deux segments (ou null)
     *
     * @param d1 le segment 1
     * @param d2 le segment 2
     * @return l'intersection de deux segments (ou null)
     */
    public static Point2d getIntersection(Segment2d d1, Segment2d d2) {
        Droite2d D1 = new Droite2d(d1.getOrigine(), d1.getExtremite());
        Droite2d D2 = new Droite2d(d2.getOrigine(), d2.getExtremite());
        // Parallel or degenerate lines give a null point, which is returned unchanged as "no
        // intersection".
        Point2d p = D1.getIntersection(D2);
        // il faut encore voir si cette intersection est "dans le segment" !
        if (p != null) {
            Vector2d V1 = d1.getVecteur(); // vecteur associé à d1
            Vector2d v1p = new Vector2d(d1.getOrigine(), p); // vecteur du prolongement de l'origine de d1 à p
            // The intersection of the two lines lies on segment 1 only if it is no farther from
            // the origin than the extremity and in the same direction; squared norms avoid a
            // square root.
            if (v1p.normPow2()>V1.normPow2()) { // on s'assure que le vecteur est plus petit que la distance entre les extrémités
                return null;
            }
            if (V1.scalarProduct(v1p)<0) { // on s'assure que le vecteur n'est pas en sens inverse du directeur et est donc dans la priolongation de l'origine
                return null;
            }
            // The same two tests are repeated for segment 2, because a point of the first segment
            // may still lie outside the second.
            Vector2d V2 = d2.getVecteur();
            Vector2d v2p = new Vector2d(d2.getOrigine(), p);
            if (v2p.normPow2()>V2.normPow2()) { // on s'assure que le vecteur est plus petit que la distance entre les extrémités
                return null;
            }
            if (V2.scalarProduct(v2p)<0) { // on s'assure que le vecteur n'est pas en sens inverse du directeur et est donc dans la priolongation de l'origine
                return null;
            }
        }
        return p;
    }

}
