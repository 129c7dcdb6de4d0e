package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffect;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * This transition effect simulates a move out while fading out
 */
public class TransitionEffectFadeMoveOut extends ATransitionEffect {

    public TransitionEffectFadeMoveOut() {
        // Only TOP and LEFT are drawn; other directions paint nothing.
        this(ITransitionEffect.TRANSITION_DIRECTION.TOP);
    }

    public TransitionEffectFadeMoveOut(ITransitionEffect.TRANSITION_DIRECTION direction)  {
        // Marks the transition as outgoing before the direction is set.
        isOutGoingTransition = true;
        setDirection(direction);
    }

    @Override
    protected void draw(Graphics g) {
        Dimension currentSize = getCurrentSize();
        Graphics2D g2d = (Graphics2D)g;
        Dimension realImageSize;
        // When a clip area is defined, the real size of the image is in fact the size of the clip area
        if(getClipArea() != null) {
            // The distance moved is based on the clip bounds, not the component size, when a clip
            // is set.
            realImageSize = getClipArea().getBounds().getSize();
        }
        else {
            realImageSize = currentSize;
        }

        if(getScreenshotBeforeTransition() != null) {
            // Opacity falls from 1 to 0 as the ratio goes from 0 to 1.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f - getCurrentRatio()));
            switch(getDirection()){
                case TOP:// Draw from top to bottom
                    // With a clip height of 200 and ratio 0.5, the image is drawn 100 pixels
                    // lower.
                    g2d.drawImage(getScreenshotBeforeTransition(), imageDrawPoint.x, imageDrawPoint.y + (int)(realImageSize.height * getCurrentRatio()), null);
                    break;
                case LEFT:// Draw the new Image from left to right
                    g2d.drawImage(getScreenshotBeforeTransition(), imageDrawPoint.x + (int)(realImageSize.width * getCurrentRatio()), imageDrawPoint.y, null);
                    break;
                default:
                	break;
            }
        }
    }
}
