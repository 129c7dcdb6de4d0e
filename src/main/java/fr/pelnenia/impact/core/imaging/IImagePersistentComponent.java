package fr.pelnenia.impact.core.imaging;

/**
 * Composant souhaitant disposer d'une action lors de la perte de ses images.
 *
 */
public interface IImagePersistentComponent extends IRedrawableComponent {

    //**************************************************************************************************
    // METHODS
    //**************************************************************************************************
    /**
     * Opération à réaliser si les images chargées ont été perdues.
     */
    void clear();

}
