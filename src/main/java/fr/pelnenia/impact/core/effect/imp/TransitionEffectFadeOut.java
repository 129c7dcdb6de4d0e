/*
 * Cross-fades a component from its screenshot before a transition to the image held in
 * screenAfterTransition. startAnimation blocks mouse events and asks for a repaint. The first draw
 * after that hands screenAfterTransition to takeComponentScreenshot, paints the before screenshot
 * and starts the parent's animation. Later draws blend the two images by the current ratio, and
 * animationEnded resets the flags and unblocks the mouse so another run can start.
 */
package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATransitionEffect;
import fr.pelnenia.impact.core.effect.ComponentWithEffect;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class TransitionEffectFadeOut extends ATransitionEffect {
    private BufferedImage screenAfterTransition= null;
    private boolean transitionStarted= false;
    /**
     * Reset by both startAnimation and animationEnded, so each run goes through the capture branch
     * of draw once.
     */
    private boolean didTakeFinalScreenshot=false;

    @Override
    protected void draw(Graphics g) {
        if(!didTakeFinalScreenshot){
            takeComponentScreenshot(screenAfterTransition);
            g.drawImage(getScreenshotBeforeTransition(),0,0,null);
            // Calls the parent's startAnimation directly, skipping this class's override and its
            // transitionStarted guard.
            super.startAnimation();// lance l'animation de la classe parente
            didTakeFinalScreenshot=true;
        }else{
            Graphics2D g2dComp = (Graphics2D) g.create();
            Composite originalComposite = g2dComp.getComposite();

            float currentRatio = this.getCurrentRatio();
            // On verifie que currentRatio est compris entre 0 et 1
            if ((currentRatio >= 0) && (currentRatio <= 1)) {

                // Example at ratio 0.25: the after image is drawn at 25% opacity, then the before
                // image at 75% on top of it. At 0 only the before image is drawn, at 1 only the
                // after image, and a ratio outside 0 to 1 draws nothing.
                if (currentRatio != 0) {
                    g2dComp.setComposite(AlphaComposite.getInstance(
                            AlphaComposite.SRC_OVER,
                            currentRatio));
                    g2dComp.drawImage(this.screenAfterTransition,this.imageDrawPoint.x, this.imageDrawPoint.y, null);
                }

                if (currentRatio != 1.0f) {
                    g2dComp.setComposite(AlphaComposite.getInstance(
                            AlphaComposite.SRC_OVER,
                            1.0f - currentRatio));
                    g2dComp.drawImage(getScreenshotBeforeTransition(), imageDrawPoint.x, imageDrawPoint.y, null);
                }
            }
            g2dComp.setComposite(originalComposite);
            g2dComp.dispose();
        }
    }

    @Override
    protected void initImages() {
        super.initImages();
        // Creation de l'image a la fin de la transition
        this.screenAfterTransition = new BufferedImage(this.getScreenshotBeforeTransition().getWidth(),
                this.getScreenshotBeforeTransition().getHeight(),
                BufferedImage.TYPE_INT_ARGB);
    }

    @Override
    public void startAnimation() {
        if(!this.transitionStarted){
            ComponentWithEffect.blockMouseEvent(true);
            transitionStarted=true;
            didTakeFinalScreenshot= false;
            activateEffect();
            transitionEffectSupport.getComponentTransiting().repaint();
        }

    }

    @Override
    protected void animationEnded() {
        transitionStarted = false;
        didTakeFinalScreenshot= false;
        ComponentWithEffect.blockMouseEvent(false);
    }
}
