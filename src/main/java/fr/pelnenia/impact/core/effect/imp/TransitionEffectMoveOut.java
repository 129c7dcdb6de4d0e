/*
 * Slides the before screenshot away from imageDrawPoint as the ratio grows, for an outgoing
 * transition that uses the TOP direction by default. TOP shifts the image down and LEFT shifts it
 * right, by the ratio times the clip size, or the current size when no clip is set. RIGHT and
 * BOTTOM paint nothing.
 */
package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffect;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class TransitionEffectMoveOut extends ATransitionEffect {

    //**************************************************************************************************
    // CONSTRUCTOR
    //**************************************************************************************************
    public TransitionEffectMoveOut() {
        this(ITransitionEffect.TRANSITION_DIRECTION.TOP);
    }

    public TransitionEffectMoveOut(ITransitionEffect.TRANSITION_DIRECTION direction) {
        super();
        // Set after super() so this value replaces whatever the parent constructor leaves in the
        // field.
        super.isOutGoingTransition = true;
        setDirection(direction);
    }

    //**************************************************************************************************
    // OVERRIDE METHODS
    //**************************************************************************************************
    @Override
    protected int getAnimationDuration() {
        return 250;
    }

    @Override
    protected void draw(Graphics g) {
        Dimension currentSize = getCurrentSize();
        Graphics2D g2d= (Graphics2D) g;

        Dimension realImageSize;
        // When a clip area is set, its bounds give the slide distance, so the image travels across
        // the visible area rather than the whole component.
        if(getClipArea()!=null){
            realImageSize= getClipArea().getBounds().getSize();
        }else{
            realImageSize= currentSize;
        }
        if (this.getScreenshotBeforeTransition() != null) {
            switch (this.getDirection()) {
                case TOP:
                    // Example: with a clip 200 high at ratio 0.5 the image is drawn 100 below
                    // imageDrawPoint; at ratio 1 it has moved a full clip height.
                    g2d.drawImage(this.getScreenshotBeforeTransition(), imageDrawPoint.x, imageDrawPoint.y + (int) (realImageSize.height * this.getCurrentRatio()), null);
                    break;
                case RIGHT:
                     // Not yet implemented
                    break;
                case BOTTOM:
                    // Not yet implemented
                    break;
                case LEFT:
                    g2d.drawImage(this.getScreenshotBeforeTransition(), imageDrawPoint.x + (int) (realImageSize.width * this.getCurrentRatio()), imageDrawPoint.y, null);
                    break;
            }
        }
    }
}
