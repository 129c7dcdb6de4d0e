package fr.pelnenia.impact.imagerie.algo.bscan.accessor;

import fr.pelnenia.civavisu.us.data.SecteurAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.base.IBScanAccessor;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;

/**
 * Interface API de recuperation des echantillons et des traces pour affichage des techniques de B-Scan / F-Image.
 *
 */
public interface ITrajetScan3DAccessor extends IBScanAccessor, SecteurAlgoImpact.Accessor {

    /** Renvoie la coordonnee minimale de la zone a afficher suivant l'axe x.
     * @return La coordonnee minimale de la zone a afficher suivant l'axe x. */
    public double getXMin();

    /** Renvoie la coordonnee maximale de la zone a afficher suivant l'axe x.
     * @return La coordonnee maximale de la zone a afficher suivant l'axe x. */
    public double getXMax();

    /** Renvoie la coordonnee minimale de la zone a afficher suivant l'axe y.
     * @return La coordonnee minimale de la zone a afficher suivant l'axe y. */
    public double getYMin();

    /** Renvoie la coordonnee maximale de la zone a afficher suivant l'axe y.
     * @return La coordonnee maximale de la zone a afficher suivant l'axe y. */
    public double getYMax();

    /** Renvoie la taille de l'image en X a afficher (image).
     * @return La taille de l'image en X a afficher (image). */
    public int getImageWidth();

    /** Renvoie la taille de l'image en Y a afficher (image).
     * @return La taille de l'image en Y a afficher (image). */
    public int getImageHeight();

    /** Renvoie la taille du buffer en X de l'image a afficher (image).
     * @return La taille du buffer en X de l'image a afficher (image). */
    public int getBufferWidth();

    /** Renvoie la taille du buffer en Y de l'image a afficher (image).
     * @return La taille du buffer en Y de l'image a afficher (image). */
    public int getBufferHeight();

    /** Renvoie le repere d'affichage.
     * @return Le repere d'affichage. */
    public Repere3D getRepere();

    /** Renvoie la geometrie du plan d'affichage.
     * @return La geometrie du plan d'affichage. */
    public Geometry3D getGeometry();

}
