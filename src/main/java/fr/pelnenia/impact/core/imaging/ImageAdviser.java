package fr.pelnenia.impact.core.imaging;

/**
 * Source of image events. Listeners are registered and removed through these two methods.
 */
public interface ImageAdviser {

    //**************************************************************************************************
    // METHODS
    //**************************************************************************************************
    /**
     * Ajout d'un ecouteur.
     *
     * @param l Ecouteur à ajouter.
     */
    void addImageAdviserListener(ImageAdviserListener l);

    /**
     * Supprime un ecouteur de modifications sur l'intance.
     *
     * @param l Ecouteur à supprimer.
     */
    void removeImageAdviserListener(ImageAdviserListener l);

}
