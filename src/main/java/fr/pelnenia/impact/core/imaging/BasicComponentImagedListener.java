/*
 * Repaints a component when one of its images finishes loading or when a scaled version arrives.
 * Both events go through repaintOperation, which subclasses can override to do work before the
 * repaint. Size and property events keep the adapter's empty bodies.
 */
package fr.pelnenia.impact.core.imaging;

import java.awt.Image;

/**
 * Abonné Redrawable réagissant aux évènements d'une image.
 */
public class BasicComponentImagedListener extends ImageAdviserAdapter {

    //**************************************************************************************************
    // VARIABLES
    //**************************************************************************************************
    private final IRedrawableComponent support;

    //**************************************************************************************************
    // CONSTRUCTOR
    //**************************************************************************************************
    public BasicComponentImagedListener(IRedrawableComponent support) {
        // The support is set once here and is final, so every event repaints the same component.
        this.support = support;
    }

    //**************************************************************************************************
    // GETTERS/SETTERS
    //**************************************************************************************************
    protected IRedrawableComponent getSupport() {
        // Gives subclasses access to the support, for example to cast it to a richer interface.
        return support;
    }

    //**************************************************************************************************
    // INTERFACE IMPLEMENTATION <<ImageAdviserAdapter>>
    //**************************************************************************************************
    @Override
    public void imageFullyLoaded(Image image, int width, int height) {
        repaintOperation();
    }

    @Override
    public void imageScaledLoaded(Image image, Image originalImage, int width, int height) {
        // The images and sizes are not used here; only the fact that the event arrived matters.
        repaintOperation();
    }

    //**************************************************************************************************
    // METHODS
    //**************************************************************************************************
    /**
     * Opération réalisée au moment où les évènements liés à l'image impliquent de repeindre le support.
     */
    public void repaintOperation() {
        support.repaint();
    }

}
