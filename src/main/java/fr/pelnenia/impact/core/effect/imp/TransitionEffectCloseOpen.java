package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATransitionEffect;
import fr.pelnenia.impact.core.effect.ATransitionEventThread;
import fr.pelnenia.impact.core.effect.FaddishTransitionEventThread;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

/**
 * A transition effect that simulates closing and opening the same view
 */
public class TransitionEffectCloseOpen extends ATransitionEffect {

    /**
     * Holds the view after the transition, captured on the first draw and recaptured once if the
     * component is resized.
     */
    private BufferedImage screenAfterTransition = null;
    private boolean transitionStarted = false;
    private boolean didTakeFinalScreenshot = false;
    private boolean didRunText = false;
    private Rectangle left, right;

    @Override
    protected ATransitionEventThread createThread() {
        return new FaddishTransitionEventThread(this);
    }

    @Override
    protected void draw(Graphics g) {
        // The first draw captures the final screen, shows the old screenshot and starts the
        // animator; later draws animate.
        if(!didTakeFinalScreenshot) {
            // Init the final image
            takeComponentScreenshot(screenAfterTransition);

            g.drawImage(getScreenshotBeforeTransition(), 0, 0, null);
            super.startAnimation();
            didTakeFinalScreenshot = true;
        }
        else{
            Graphics2D g2dComp = (Graphics2D) g.create();

            // The first half narrows the old screen to a vertical strip, and the second half
            // widens the new one.
            if(getCurrentRatio() <= 0.5f) {
                // First half
                /*
                 **  CREATION OF A RECTANGLE
                 */
                // decide how large should the rectangle be
                float ratio = (float) (1d - Math.sin(2 * Math.PI * getCurrentRatio() / 2d));
                int newW = (int) (getCurrentImage().getWidth() * ratio);
                // Full height is kept, so only the width animates.
                int newH = getCurrentImage().getHeight() * 1;

                // Create a rectangle in the center of the frame with the width calculated
                Shape outerClip = new Rectangle(getCurrentImage().getWidth() / 2 - newW / 2,
                        getCurrentImage().getHeight() / 2 - newH / 2, newW, newH);
                // Create the inner rectangle, 20 pixels narrower than the outer one
                Shape innerClip = new Rectangle(getCurrentImage().getWidth() / 2 - (newW - 20) / 2,
                        getCurrentImage().getHeight() / 2 - newH / 2, newW - 20, newH);

                // AKA update the size of the two rectangles (left and right around the center)
                updateLeftRectangle(outerClip.getBounds());
                updateRightRectangle(outerClip.getBounds());

                // Draw inner image (small rectangle in the middle)
                g2dComp.setClip(innerClip);
                g2dComp.drawImage(getCurrentImage(), imageDrawPoint.x, imageDrawPoint.y, null);

                // Draw the outer rectangles
                g2dComp.setClip(outerClip);
                // The source is the image's first 10 columns; left.width and left.height are end
                // corners, not sizes.
                g2dComp.drawImage(getCurrentImage(), left.x, left.y, left.width, left.height, 0, 0, 10, getCurrentImage().getHeight(), null);
                g2dComp.drawImage(getCurrentImage(), right.x, right.y, right.width, right.height, getCurrentImage().getWidth() - 10, 0, getCurrentImage().getWidth(), getCurrentImage().getHeight(), null);
                g2dComp.dispose();
            }
            else{
                // With an intermediate command, retake the final screenshot once if the component size changed
                if(transitionEffectSupport.getIntermediateCommand() != null && !didRunText && (transitionEffectSupport.getComponentTransiting().getWidth() != screenAfterTransition.getWidth() || transitionEffectSupport.getComponentTransiting().getHeight() != screenAfterTransition.getHeight())){
                    screenAfterTransition = new BufferedImage(transitionEffectSupport.getComponentTransiting().getWidth(), transitionEffectSupport.getComponentTransiting().getHeight(), BufferedImage.TYPE_INT_ARGB);
                    takeComponentScreenshot(screenAfterTransition);
                    didRunText = true;
                }

                // 2nd half
                /*
                 **  CREATION OF A RECTANGLE
                 */
                // decide how large should the rectangle be
                float ratio = (float) Math.sin(2 * Math.PI * (getCurrentRatio() - 0.5f) / 2d);
                int newW = (int) (getCurrentImage().getWidth() * ratio);
                int newH = getCurrentImage().getHeight() * 1;

                // Create a rectangle in the center of the frame with the width calculated
                Shape outerClip = new Rectangle(getCurrentImage().getWidth() / 2 - newW / 2,
                        getCurrentImage().getHeight() / 2 - newH / 2, newW, newH);
                // Create the inner rectangle, 20 pixels narrower than the outer one
                Shape innerClip = new Rectangle(getCurrentImage().getWidth() / 2 - (newW - 20) / 2,
                        getCurrentImage().getHeight() / 2 - newH / 2, newW - 20, newH);
                // AKA update the size of the two rectangles (left and right around the center)
                updateLeftRectangle(outerClip.getBounds());
                updateRightRectangle(outerClip.getBounds());

                // Draw inner image (small rectangle in the middle)
                g2dComp.setClip(innerClip);
                g2dComp.drawImage(getCurrentImage(), imageDrawPoint.x, imageDrawPoint.y, null);

                // Draw the outer rectangles
                g2dComp.setClip(outerClip);
                g2dComp.drawImage(getCurrentImage(), left.x, left.y, left.width, left.height, 0, 0, 10, getCurrentImage().getHeight(), null);
                g2dComp.drawImage(getCurrentImage(), right.x, right.y, right.width, right.height, getCurrentImage().getWidth() - 10, 0, getCurrentImage().getWidth(), getCurrentImage().getHeight(), null);
                g2dComp.dispose();
            }
        }
    }

    /**
     * update the left rectangle. It is actually a rectangle of width 10, reduced to the height of the given clip and starts at x=clip.x
     * (width and height hold the end corner coordinates)
     * @param clip
     */
    private void updateLeftRectangle(Rectangle clip){
        // Created lazily on first use and then mutated in place on every frame.
        if(left == null){
            left = new Rectangle();
        }
        // At 20 pixels or less the bands would overlap, so a fixed band just left of the centre is
        // used.
        if(clip.width > 20){
            left.x = clip.x;
            left.y = clip.y;
            // Stores the end x, not a width, to match the drawImage corner arguments.
            left.width = left.x + 10;
            left.height = left.y + clip.height;
        }
        else{
            left.x = getCurrentImage().getWidth()/2 - 10;
            left.y = 0;
            left.width = getCurrentImage().getWidth()/2;
            left.height = getCurrentImage().getHeight();
        }
    }

    private BufferedImage getCurrentImage(){
        // Past the half-way point the final screen is shown; at exactly 0.5 the old one still is.
        if(getCurrentRatio() > 0.5){
            return screenAfterTransition;
        }
        else {
            return getScreenshotBeforeTransition();
        }
    }

    /**
     * update the right rectangle. It is actually a rectangel of width 10, reduced to the height of the given clip and starts at x=clip.x + clip.width - 10
     * @param clip
     */
    private void updateRightRectangle(Rectangle clip){
        if(right == null){
            right = new Rectangle();
        }

        if(clip.width > 20){
            right.x = clip.x + clip.width - 10;
            right.y = clip.y;
            right.width = clip.x + clip.width;
            // Uses left.y, so updateLeftRectangle must run before this method.
            right.height = left.y + clip.height;
        }
        else{
            right.x = getCurrentImage().getWidth()/2;
            right.y = 0;
            right.width = getCurrentImage().getWidth()/2 + 10;
            right.height = getCurrentImage().getHeight();
        }
    }

    @Override
    protected void initImages() {
        super.initImages();
        // The buffer is sized like the old screenshot and replaced only if the component later
        // changes size.
        screenAfterTransition = new BufferedImage(getScreenshotBeforeTransition().getWidth(), getScreenshotBeforeTransition().getHeight(), BufferedImage.TYPE_INT_ARGB);
    }

    @Override
    public void startAnimation(){
        // Ignored while a run is in progress or before initImages has allocated the final buffer.
        if(!transitionStarted && screenAfterTransition != null) {
            transitionStarted = true;
            didTakeFinalScreenshot = false;
            didRunText = false;
            activateEffect();
            // Repainting triggers draw(), which takes the final screenshot and starts the
            // animator.
            transitionEffectSupport.getComponentTransiting().repaint();
        }
    }

    @Override
    protected void animationEnded(){
        transitionStarted = false;
        didTakeFinalScreenshot = false;
    }

}
