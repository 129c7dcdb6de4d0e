/*
 * Clears a persistent component's loaded images and then repaints it, whenever an image finishes
 * loading or a scaled version arrives.
 */
package fr.pelnenia.impact.core.imaging;

/**
 * Ecouteur Redrawable réagissant aux évènements d'une image, et permettant leur suppression.
 */
public class ImagePersistentComponentListener extends BasicComponentImagedListener {

    //**************************************************************************************************
    // CONSTRUCTOR
    //**************************************************************************************************
    public ImagePersistentComponentListener(IImagePersistentComponent support) {
        super(support);
    }

    //**************************************************************************************************
    // METHODS
    //**************************************************************************************************
    @Override
    public void repaintOperation() {
        ((IImagePersistentComponent) getSupport()).clear();
        // Clearing comes first so the repaint sees the cleared state. The cast above holds because
        // the constructor only accepts an IImagePersistentComponent.
        super.repaintOperation();
    }

}
