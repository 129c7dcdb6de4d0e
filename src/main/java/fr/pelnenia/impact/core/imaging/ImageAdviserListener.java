package fr.pelnenia.impact.core.imaging;

import java.awt.Image;

/**
 * Ecouteur de modifications sur une instance.
 */
public interface ImageAdviserListener {

    //**************************************************************************************************
    // METHODS
    //**************************************************************************************************
    /**
     * Évènementt signalant la complétion du chargement d'une image.
     *
     * @param image  Image liée à l'évènement.
     * @param width  Largeur de l'image après chargement.
     * @param height Hauteur de l'image après chargement.
     */
    void imageFullyLoaded(Image image, int width, int height);

    /**
     * Évènementt signalant la complétion de la section  de largeur et de hauteur d'une image.
     *
     * @param image  Image liée à l'évènement.
     * @param width  Largeur signalée.
     * @param height Hauteur signalée.
     */
    void imageSizeLoaded(Image image, int width, int height);

    /**
     * Évènementt signalant la complétion de la section  de propriétes d'une image.
     *
     * @param image  Image liée à l'évènement.
     * @param width  Largeur signalée.
     * @param height Hauteur signalée.
     */
    void imagePropertiesLoaded(Image image, int width, int height);

    /**
     * Évènementt signalant l'obtention d'une version redimensionnée  partir d'accés de chargement ou de redimensionnement.
     *
     * @param image         Image liée (associée) à l'évènement.
     * @param scaleImage    Image originale redimensionnée.
     * @param width         Largeur signalée.
     * @param height        Hauteur signalée.
     */
    void imageScaledLoaded(Image image, Image scaleImage, int width, int height);

}
