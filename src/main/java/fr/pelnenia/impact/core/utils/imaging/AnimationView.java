package fr.pelnenia.impact.core.utils.imaging;

import fr.pelnenia.impact.core.imaging.ImageProviderManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

/** 
 * Index of the images is features as follow:
 * <br> - the first image will be show at the stop of the animation, expect if setAnimationStoppedImage is called
 * <br> - after the last image the index will be in loop, i.e it will start directly at the first
 * <br> - first image, the index is 0, last image (nbImage - 1).
 */
public class AnimationView extends JComponent {

    /**
     * Must hold at least one image; the constructor reads index 0.
     */
    private final List<Image> animationImages;
    private int start;
    private int end;
    private int currentIndex;    
    private final int nbAnimationImages;
    private Animator animationAnimator;
    
    private Image currentImage;
    private Image animationStoppedImage;

    private Point currentPosition;
    /**
     * When true, the animation cycles only between start and end, both included.
     */
    private boolean moduloEnabled = false;

    private Dimension componentPreferredSize;

    /**
     * The first image serves as both the initial frame and the stopped image.
     */
    public AnimationView(List<Image> animationImages) {
        setOpaque(false);
        this.animationImages = animationImages;
        this.currentImage = animationImages.get(0);
        this.animationStoppedImage = animationImages.get(0);
        this.nbAnimationImages = animationImages.size();
        this.currentIndex = 0;
        loadImages();
    }

    private void loadImages() {
        for (Image img : animationImages) {
            ImageProviderManager.loadImage(img, true);
        }
    }

    /**
     * Cached on first use from the largest image sizes, so later size changes of the images are
     * ignored.
     */
    private Dimension getComponentPreferredSize() {
        if (componentPreferredSize == null) {
            componentPreferredSize = new Dimension(getMaximalWidth(), getMaximalHeight());
        }
        return componentPreferredSize;
    }

    /**
     * @return never <code>null</code> 
     */
    private Animator getAnimationAnimator() {
        if (animationAnimator == null) {
            // A duration of -1 makes the animator run until stopAnimation is called; each timing
            // event advances one frame.
            animationAnimator = new Animator(-1, new AnimationTarget());
        }
        return animationAnimator;
    }

    private class AnimationTarget implements TimingTarget {

        @Override
        public void begin() {
        	// do nothing
        }

        @Override
        public void end() {
        	// do nothing
        }

        @Override
        public void repeat() {
        	// do nothing
        }

        @Override
        public void timingEvent(float f) {
            nextImage();

            repaint();
        }

        private void nextImage() {
        	if (moduloEnabled)
        	{
	        	// Wraps from end back to start; if currentIndex is already past end it keeps
	        	// increasing until it goes beyond the list.
	        	currentIndex = (currentIndex == end) ? start : (currentIndex + 1);
        	}
        	else
        	{
	            // Wraps from the last image to index 0.
	            currentIndex = (currentIndex == (nbAnimationImages - 1)) ? 0 : (currentIndex + 1);
        	}
            currentImage = animationImages.get(currentIndex);
            // Images can differ in size, so the centering offset is recomputed for every frame.
            updateCurrentPosition();
        }
    }

    /**
     * Changes the default animation resolution to a new one, expressed in milliseconds.
     * 
     * @param resolution the the new resolution in milliseconds.
     */
    public void setAnimationResolution(int resolution) {
        getAnimationAnimator().setResolution(resolution);
    }
    
    /**
     * Sets the image used to fill the component, when the animation isn't running.
     * 
     * @param animationStoppedImage
     */
    public void setAnimationStoppedImage(Image animationStoppedImage) {
        this.animationStoppedImage = animationStoppedImage;
        repaint();
    }
    
    /**
     * Sets the image used to fill the component, when the animation isn't running.
     * 
     * @param animationStoppedImage
     */
    public void setAnimationStoppedImage(int animationStoppedImage) {
        // Out-of-range indexes are ignored and the stopped image is left unchanged.
        if (animationStoppedImage >= 0 && animationStoppedImage < this.animationImages.size()) {
            setAnimationStoppedImage(this.animationImages.get(animationStoppedImage));
        }
    }

    public void startAnimation() {
        // Starting only when stopped avoids the animator's error on a second start.
        if (!getAnimationAnimator().isRunning()) {
            getAnimationAnimator().start();
        }
    }

    public void stopAnimation() {
        if (getAnimationAnimator().isRunning()) {
            getAnimationAnimator().stop();
        }
    }

    public boolean isAnimationRunning() {
        return getAnimationAnimator().isRunning();
    }

    public void resetAnimation() {
        resetAnimationToFrame(0);
    }

    /**
     * Frame must be a valid index into animationImages; it does not respect the modulo range.
     */
    private void resetAnimationToFrame(int frame) {
        currentIndex = frame;
        currentImage = animationImages.get(frame);
        updateCurrentPosition();

        repaint();
    }
 
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // While stopped, the stopped image is drawn at the position computed for the current
        // frame.
        if (isAnimationRunning()) {
            g.drawImage(currentImage, getCurrentPosition().x, getCurrentPosition().y, null);
        } else {
            g.drawImage(animationStoppedImage, getCurrentPosition().x, getCurrentPosition().y, null);
        }
    }

    /**
     * @return never <code>null</code>
     */
    private Point getCurrentPosition() {
        if (currentPosition == null) {
            currentPosition = new Point();
        }
        return currentPosition;
    }

    private int getImgWidth(Image img) {
        return ImageProviderManager.getImageWidth(img);
    }

    private int getImgHeight(Image img) {
        return ImageProviderManager.getImageHeight(img);
    }    
    
    private int getMaximalWidth() {
        // Starting at 1 keeps the preferred size at least 1 by 1 even if no image has a positive
        // width.
        int maxWidth = 1;
        for (int i = 0; i < animationImages.size(); i++) {
            int imgWidth = ImageProviderManager.getImageWidth(animationImages.get(i));
            maxWidth = (maxWidth < imgWidth) ? imgWidth : maxWidth;
        }
        return maxWidth;
    }

    private int getMaximalHeight() {
        int maxHeight = 1;
        for (int i = 0; i < animationImages.size(); i++) {
            int imgHeight = ImageProviderManager.getImageHeight(animationImages.get(i));
            maxHeight = (maxHeight < imgHeight) ? imgHeight : maxHeight;
        }
        return maxHeight;
    }    

    private void updateCurrentPosition() {
        // Centers the image, e.g. a 100-wide component and a 40-wide image gives x = 30.
        getCurrentPosition().x = getWidth() / 2 - getImgWidth(currentImage) / 2;
        getCurrentPosition().y = getHeight() / 2 - getImgHeight(currentImage) / 2;
    }
    
    @Override
    public void setBounds (int x, int y, int width, int height)
    {
    	// Position depends on component size, so it is recomputed after every resize.
    	super.setBounds(x, y, width, height);
    	updateCurrentPosition();
    }

    @Override
    public Dimension getPreferredSize() {
        // An explicit preferred size overrides the computed largest-image size.
        if (!this.isPreferredSizeSet()) {
            return getComponentPreferredSize();
        } else {
            return super.getPreferredSize();
        }
    }

	/**
	 * To bound the used images to a sub-collection of images,
	 * and not to use the complete collection.
	 *
	 * @param startImage included
	 * @param endImage included
	 */
	public void setUsedModuloImage (int startImage, int endImage)
	{
		// Moves to startImage but does not change currentImage until the next timing event.
		moduloEnabled = true;
		currentIndex = startImage;
		start = startImage;
		end = endImage;
	}
	

}
