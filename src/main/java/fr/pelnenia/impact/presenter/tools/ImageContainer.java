package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.lang.ref.WeakReference;

import javax.swing.JComponent;

/**
 * An image container is a basic component which will display an image with no specific treatment. The image returned by getImage may be null, in which case no action is performed until a new image is set
 */
public class ImageContainer extends JComponent implements ImageAdviserListener {

    private Image img;
    private Dimension imgDimension;
    private final boolean center;
    /**
     * The container registers itself through this weak reference, so the image provider's listener
     * registry never keeps this component alive on its own.
     */
    private final WeakReference<ImageAdviserListener> weakListener;

    public ImageContainer() {
        this(null, false);
    }

    public ImageContainer(Image img) {
        this(img, false);
    }

    public ImageContainer(Image img, boolean center) {
        this.center = center;
        weakListener = new WeakReference<>(this);
        if (img != null) {
            setImage(img);
        }
        init();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (img != null) {
            if (center) {
                // The image's centre is placed at the component's centre, e.g. a 100x40 image in a
                // 300x200 component is drawn at (100, 80). The offsets go negative when the image
                // is larger than the component.
                g.drawImage(img, getWidth() / 2 - ImageProviderManager.getImageWidth(img) / 2, getHeight() / 2 - ImageProviderManager.getImageHeight(img) / 2, null);
            } else {
                // Breaks the UI flow if the image gets too big ;'(
                g.drawImage(img, 0, 0, null);
            }
        }
    }

    private void init() {
        // An image that is already loaded needs no load request; otherwise this container is told
        // when loading ends.
        if (img != null && !ImageProviderManager.isImageReady(img)) {
            ImageProviderManager.loadImage(img, this);
        }
    }

    public Image getImage() {
        return img;
    }

    public void setImage(Image img) {
        // Passing null or the same image does nothing, so an image can never be cleared through
        // this method.
        if (this.img != img && img != null) {

            this.img = img;
            imgDimension = null;
            ImageProviderManager.addImageListener(img, weakListener);
            validate();
            repaint();
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (img == null) {
            return super.getPreferredSize();
        }
        // The size is cached on first use and reset when setImage changes the image or it loads.
        if (imgDimension == null) {
            imgDimension = new Dimension(ImageProviderManager.getImageWidth(img), ImageProviderManager.getImageHeight(img));
        }
        return imgDimension;
    }

    ////
    // From ImageAdviserListener
    ////
    @Override
    public void imageFullyLoaded(Image image, int width, int height) {
        // The size read before the image loaded may be unknown, so it is read again on layout.
        imgDimension = null;
        revalidate();
        repaint();
    }

    @Override
    public void imageSizeLoaded(Image image, int width, int height) {
        // No need to do anything here - no kind of fitting or shrinking is performed on size loaded
    }

    @Override
    public void imagePropertiesLoaded(Image image, int width, int height) {
        // Nothing to do
    }

    @Override
    public void imageScaledLoaded(Image scaledImage, Image originalImage, int width, int height) {
        // Scaled images are not handled by this container, so a scaled-image notification is an
        // error.
        throw new UnsupportedOperationException("This object is a basic container which displays an image with no resizing. If you wish your image to adjust to the container, use the ImpactImagePanel object");
    }
}
