/*
 * Draws one image centred in a bordered panel and shrinks it to fit when the panel is smaller than
 * the image. setImage stores the source image, controlScaleNeeds works out the drawn size and asks
 * ImageProviderManager for a scaled copy, and paintComponent draws whatever img holds at that
 * moment. Size changes through setBounds and the fully-loaded callback both rerun
 * controlScaleNeeds, so the drawn image follows the latest panel size and the current source. The
 * panel passes its four loading callbacks on to its own registered listeners. While a transition
 * effect runs, repaint requests are put back on the event queue instead of being run.
 */
package fr.pelnenia.impact.core.swing.panel;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.imaging.ImageAdviser;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This component is a Panel which draws an image centered.
 * 
 * It takes care of the image load and the scale if a source image is too big.
 * 
 */
public class ImpactImagePanel extends JPanel implements ImageAdviserListener, ImageAdviser, IEffectStandAlone
{
    /**
     * What paintComponent draws: either originalImage itself or a scaled copy of it.
     */
    private Image img;
    /**
     * Unscaled source. Scaling always starts from it, so a later resize never rescales an already
     * scaled copy.
     */
    private Image originalImage;
    /**
     * The dimension of the image in the panel, following image position and the
     * panel size
     */
    private final Dimension imageDimensions = new Dimension();

    /* Image listeners */
    private final List<ImageAdviserListener> listeners = new ArrayList<>();
    
    /** Take into account the panel size */
    private int width = 0;
    private int height = 0;

    public ImpactImagePanel(Image img)
    {
        setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UiColorFactory.BORDER_PANEL));
        setBackground(UiColorFactory.IMPACT_WHITE);

        setImage(img);
    }

    public ImpactImagePanel()
    {
        this(null);
    }

    /**
     * The whole component size is used, and the border insets are not subtracted.
     */
    private int getDesiredImageWidth()
    {
        return getWidth();
    }

    private int getDesiredImageHeight()
    {
        return getHeight();
    }

    /**
     * An image that is already a BufferedImage is returned as is, and width and height are
     * ignored. Any other image is drawn at 0,0 onto a new ARGB canvas of the given size, so a
     * larger source is cropped and a smaller one leaves transparent space.
     */
    public static BufferedImage toBufferedImage(Image img, int width, int height)
    {
        if (img instanceof BufferedImage)
        {
            return (BufferedImage) img;
        }

        // Create a buffered image with transparency
        BufferedImage bimage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        // Draw the image on to the buffered image
        Graphics2D bGr = bimage.createGraphics();
        bGr.drawImage(img, 0, 0, null);
        bGr.dispose();
        return bimage;
    }

    /**
     * Acts only once the component is larger than 1x1 and an image is set. It resets img and
     * imageDimensions to the source's natural size. If either side is bigger than the panel, it
     * takes the smaller of the two axis ratios so the whole image fits with its aspect ratio kept.
     * Example: an 800x400 image in a 400x400 panel gives scaleW 0.5 and scaleH 1.0, so scale 0.5
     * and 400x200. It returns false on every path.
     */
    private boolean controlScaleNeeds()
    {
        if (isComponentSized() && img != null)
        {
            int w = ImageProviderManager.getImageWidth(originalImage);
            int h = ImageProviderManager.getImageHeight(originalImage);

            imageDimensions.width = w;
            imageDimensions.height = h;

            // Resetting to the source first means a panel that grows back past the image size
            // draws the original again.
            img = originalImage;

            if (h > getDesiredImageHeight() || w > getDesiredImageWidth())
            {
                final float scaleW = getScaleW(w);
                final float scaleH = getScaleH(h);
                final float scale = MathUtil.min(scaleW, scaleH);

                if (scale < 1)
                {
                    // Update of the image dimensions
                    imageDimensions.width = (int) (w * scale);
                    imageDimensions.height = (int) (h * scale);

                    // The scaled copy may arrive later. This panel is passed as listener, so
                    // imageScaledLoaded repaints once the copy is ready.
                    img = ImageProviderManager.getScaledImage(originalImage, imageDimensions.width,
                            imageDimensions.height, 4, this);

                    // Repaint at once only if the scaled image is already available
                    if (ImageProviderManager.isImageReady(img, imageDimensions.width, imageDimensions.height))
                    {
                        repaint();
                    }
                }
                // Repaints even when the scaled copy is not ready, so the new dimensions and
                // centring apply straight away.
                repaint();
                return false;
            }
        }

        return false;
    }

    public Image getOriginalImage()
    {
        return originalImage;
    }

    /**
     * A new non-null image replaces both the source and the drawn image. Passing the current
     * source again keeps the existing, possibly scaled img. Null puts the getVisuelNull image in
     * place of both, so painting always has something to draw.
     */
    public void setImage(Image image)
    {
        if (image != originalImage && image != null)
        {
            this.originalImage = image;
            this.img = image;
        }
        else if (image == null)
        {
            this.originalImage = ImageProviderManager.getVisuelNull();
            this.img = ImageProviderManager.getVisuelNull();
        }
        // controlScaleNeeds always returns false, so a load is always requested with this panel as
        // listener, and the panel repaints only when loadImage returns true.
        if (!controlScaleNeeds())
        {
            if (ImageProviderManager.loadImage(originalImage, this))
            {
                repaint();
            }
        }

    }

    public Image getImage()
    {
        return img;
    }

    /**
     * A width or height of 0 or 1 counts as unsized, and both scaling and painting are skipped.
     */
    private boolean isComponentSized()
    {
        return (getWidth() > 1) && (getHeight() > 1);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        if ((img != null) && isComponentSized())
        {
            // Integer centring: a 400x200 image in a 400x400 panel is drawn at (0,100).
            g.drawImage(img, (getWidth() / 2 - imageDimensions.width / 2), (getHeight() / 2 - imageDimensions.height / 2),
                    null);
        }
    }

    @Override
    public void repaint()
    {
        // While TransitionEffectFactory reports a transition, the request is posted back to the
        // event queue and tried again, and this repeats until the transition is over.
        if (!TransitionEffectFactory.isTransitionPerforming())
        {
            super.repaint();
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    ImpactImagePanel.this.repaint();
                }
            });
        }
    }

    /**
     * Returns 1 when the panel is strictly wider. An equal width also gives 1.0 through the
     * division. Example: a panel 300 wide and an image 600 wide give 0.5.
     */
    private float getScaleW(int w)
    {
        if (getDesiredImageWidth() > w)
        {
            return 1.0f;
        }

        return (float) getDesiredImageWidth() / w;
    }

    private float getScaleH(int h)
    {
        if (getDesiredImageHeight() > h)
        {
            return 1.0f;
        }

        return (float) getDesiredImageHeight() / h;
    }

    /**
     * Rescales only when the size differs from the last one recorded, and both fields start at 0.
     * controlScaleNeeds reads getWidth and getHeight, which super.setBounds has already updated,
     * so the fields are stored afterwards only for the next comparison.
     */
    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);

        if (this.width != width || this.height != height)
        {
            controlScaleNeeds();

            this.width = width;
            this.height = height;
        }
    }

    @Override
    public void imageFullyLoaded(Image image, int width, int height)
    {
        // Reference comparison: a callback for an image replaced by setImage since the load began
        // is dropped.
        if (originalImage != image)
        {
            // Discard fired event concerning former images, keeping current image only
            return;
        }

        controlScaleNeeds();
        repaint();

        // Listeners are told only after this panel has rescaled and asked for a repaint.
        if (listeners != null && !listeners.isEmpty())
        {
            fireImageFullyLoaded(image, width, height);
        }
    }

    /**
     * Only forwards the event; size information does not trigger rescaling here.
     */
    @Override
    public void imageSizeLoaded(Image image, int width, int height)
    {
        if (listeners != null && !listeners.isEmpty())
        {
            fireImageSizeLoaded(image, width, height);
        }
    }

    @Override
    public void imagePropertiesLoaded(Image image, int width, int height)
    {
        if (listeners != null && !listeners.isEmpty())
        {
            fireImagePropertiesLoaded(image, width, height);
        }
    }

    /**
     * No check against originalImage is made here, unlike imageFullyLoaded; any scaled result
     * triggers a repaint.
     */
    @Override
    public void imageScaledLoaded(Image scaledImage, Image originalImage, int width,
            int height)
    {
        repaint();

        if (listeners != null && !listeners.isEmpty())
        {
            fireImageScaledLoaded(scaledImage, originalImage, width, height);
        }
    }

    private void fireImageFullyLoaded(Image image, int width, int height)
    {
        for (ImageAdviserListener list : listeners)
        {
            list.imageFullyLoaded(image, width, height);
        }
    }

    private void fireImageSizeLoaded(Image image, int width, int height)
    {
        for (ImageAdviserListener list : listeners)
        {
            list.imageSizeLoaded(image, width, height);
        }
    }

    private void fireImagePropertiesLoaded(Image image, int width, int height)
    {
        for (ImageAdviserListener list : listeners)
        {
            list.imagePropertiesLoaded(image, width, height);
        }
    }

    private void fireImageScaledLoaded(Image scaledImage, Image originalImage,
            int width, int height)
    {
        for (ImageAdviserListener list : listeners)
        {
            list.imageScaledLoaded(scaledImage, originalImage, width, height);
        }
    }

    /**
     * contains uses equals, so a listener equal to one already registered is not added twice.
     */
    @Override
    public void addImageAdviserListener(ImageAdviserListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    @Override
    public void removeImageAdviserListener(ImageAdviserListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }

}
