/*
 * Implements every image event as a no-op, so a listener can extend this class and override only
 * the events it needs.
 */
package fr.pelnenia.impact.core.imaging;

import java.awt.Image;

/**
 * Adaptateur d'ecouteur de modification d'une image.
 */
public class ImageAdviserAdapter implements ImageAdviserListener {

    //**************************************************************************************************
    // INTERFACE IMPLEMENTATION <<ImageAdviserListener>>
    //**************************************************************************************************
    @Override
    public void imageFullyLoaded(Image image, int width, int height) {
        // Empty method
    }

    /**
     * Subclasses that override only the loaded events, like the component repaint listener, keep
     * ignoring size and property events through this body.
     */
    @Override
    public void imageSizeLoaded(Image image, int width, int height) {
        // Empty method
    }

    @Override
    public void imagePropertiesLoaded(Image image, int width, int height) {
        // Empty method
    }

    @Override
    public void imageScaledLoaded(Image image, Image originalImage, int width, int height) {
        // Empty method
    }

}
