/*
 * Slides the before screenshot into place at imageDrawPoint as the animation ratio grows from 0 to
 * 1, sliding up from the bottom by default. The offset shrinks as the ratio grows, and the TOP and
 * LEFT directions paint nothing.
 */
package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffect;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class TransitionEffectMoveIn extends ATransitionEffect {

    //**************************************************************************************************
    // CONSTRUCTOR
    //**************************************************************************************************
    public TransitionEffectMoveIn() {
        super();
        setDirection(ITransitionEffect.TRANSITION_DIRECTION.BOTTOM);
    }

    public TransitionEffectMoveIn(ITransitionEffect.TRANSITION_DIRECTION direction) {
        super();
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
        Graphics2D g2d = (Graphics2D) g;

        // Without a before screenshot nothing is painted, whatever the direction.
        if (getScreenshotBeforeTransition() != null) {
            switch (getDirection()) {
                case TOP:
                    // Not yet implemented
                    break;
                case RIGHT:
                    g2d.drawImage(getScreenshotBeforeTransition(), imageDrawPoint.x + (int) (currentSize.width * (1.0f - getCurrentRatio())), imageDrawPoint.y, null);
                    break;
                case BOTTOM:
                    // Example: for a current height of 400 at ratio 0.25 the image is drawn 300
                    // below imageDrawPoint; at ratio 1 the offset is 0.
                    g2d.drawImage(getScreenshotBeforeTransition(), imageDrawPoint.x, imageDrawPoint.y + (int) (currentSize.height * (1.0f - getCurrentRatio())), null);
                    break;
                case LEFT:
                    // Not yet implemented
                    break;
            }
        }
    }

    /**
     * The empty body means calls to this inherited hook have no effect for this effect.
     */
    @Override
    protected void blockMouseEvent(boolean enableBlock) {
        // Do nothing
    }
}
