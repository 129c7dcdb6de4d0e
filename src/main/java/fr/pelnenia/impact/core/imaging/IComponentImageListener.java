package fr.pelnenia.impact.core.imaging;

/**
 * Composant s'abonnant à des évènements liés aux images.
 */
public interface IComponentImageListener {

    //**************************************************************************************************
    // GETTERS/SETTERS
    //**************************************************************************************************
    /**
     * Ecouteur à l'adaptation au contexte des images de l'abonné.
     *
     * @return Ecouteur.
     */
    ImageAdviserListener getImageAdviserListener();

}
