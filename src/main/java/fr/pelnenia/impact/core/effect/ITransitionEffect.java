/*
 * Contract for a screen transition effect: it starts on an ITransitionEffectSupport with actions
 * to run and can take more actions later. It paints itself on each frame, reports its busy and
 * running states and uses one of four directions.
 */
package fr.pelnenia.impact.core.effect;

import java.awt.Graphics;

/**
 * Interface définissant les méthodes d'une classe de transition d'écran dans ces moindres détails. <br>
 *
 */
public interface ITransitionEffect {
    public void setEffectDirection(TRANSITION_DIRECTION direction);

    public boolean paintEffects(Graphics g);

    public void beginEffect(ITransitionEffectSupport effectSupport, Runnable... actions);

    public void addAction(Runnable... actions);

    public boolean isTransitionBusy();

    public boolean isTransitionRunning();

    public void startAnimation();

    public void setAnimationTriggeredManually(boolean animationTriggeredManually);

    public static enum TRANSITION_DIRECTION {
        BOTTOM,
        LEFT,
        RIGHT,
        TOP;

        private TRANSITION_DIRECTION() {
        }
    }
}
