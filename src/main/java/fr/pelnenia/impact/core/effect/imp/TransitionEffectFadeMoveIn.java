package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffect;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * This transition effect simulates a move in while the component slowly fades to opacity.
 * That is, the screenshot moves in from the chosen direction (BOTTOM by default) while becoming more and more visible
 */
public class TransitionEffectFadeMoveIn extends ATransitionEffect {

    public TransitionEffectFadeMoveIn() {
        // Only BOTTOM and RIGHT are drawn; other directions paint nothing.
        setDirection(ITransitionEffect.TRANSITION_DIRECTION.BOTTOM);
    }

    public TransitionEffectFadeMoveIn(ITransitionEffect.TRANSITION_DIRECTION direction)  {
        setDirection(direction);
    }

    @Override
    protected void draw(Graphics g) {
        Dimension currentSize = getCurrentSize();
        Graphics2D g2d = (Graphics2D)g;
        if(getScreenshotBeforeTransition() != null) {
            // Opacity rises with the ratio, from invisible at 0 to opaque at 1.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getCurrentRatio()));
            switch(getDirection()){
                case BOTTOM:// Draw from bottom to top
                    // The offset shrinks to zero: with a height of 400 and ratio 0.25, the image
                    // is drawn 300 pixels lower.
                    g2d.drawImage(getScreenshotBeforeTransition(), imageDrawPoint.x, imageDrawPoint.y + (int)(currentSize.height * (1f - getCurrentRatio())), null);
                    break;
                case RIGHT:// Draw the new Image from right to left
                    g2d.drawImage(getScreenshotBeforeTransition(), imageDrawPoint.x + (int)(currentSize.width * (1f - getCurrentRatio())), imageDrawPoint.y, null);
                    break;
                default:
                	break;
            }
        }
    }
}
