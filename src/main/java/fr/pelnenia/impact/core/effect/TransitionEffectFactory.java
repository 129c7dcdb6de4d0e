package fr.pelnenia.impact.core.effect;

import fr.pelnenia.impact.core.effect.imp.TransitionEffectCloseOpen;
import fr.pelnenia.impact.core.effect.imp.TransitionEffectFadeMoveIn;
import fr.pelnenia.impact.core.effect.imp.TransitionEffectFadeOpening;
import fr.pelnenia.impact.core.effect.imp.TransitionEffectFadeOut;
import fr.pelnenia.impact.core.effect.imp.TransitionEffectMoveIn;
import fr.pelnenia.impact.core.effect.imp.TransitionEffectMoveOut;
import fr.pelnenia.impact.core.effect.imp.TransitionEffectZoomIn;
import fr.pelnenia.impact.core.effect.imp.TransitionEffectZoomOut;

/**
 * Factory for transition effects
 */
public class TransitionEffectFactory {

    /**
     * Shared static flag with no synchronization; callers set it and read it to avoid starting a
     * transition while another is playing.
     */
    private static boolean transitionPerforming = false;
    /**
     * Each effect is created lazily on first request and then reused, so every caller of a getter
     * shares the same instance and its state.
     */
    private static ITransitionEffect panelFadeInEffect = null;
    private static ITransitionEffect panelMoveInEffect = null;
    private static ITransitionEffect panelMoveOutEffect = null;
    private static ITransitionEffect panelFadeOutEffect = null;
    private static ITransitionEffect panelCloseOpenEffect = null;
    private static ITransitionEffect panelFadeMoveInEffect = null;
    private static ITransitionEffect panelZoomInEffect = null;
    private static ITransitionEffect panelZoomOutEffect = null;

    /**
     * Returns the fade in transition effect
     * @return the fade in transition effect
     */
    public static ITransitionEffect getTransitionEffectFadeIn() {
        if(panelFadeInEffect == null) {
            panelFadeInEffect = new TransitionEffectFadeOpening();
        }
        return panelFadeInEffect;
    }

    /**
     * true if a transition effect is already playing
     * @return true if a transition effect is already playing
     */
    public static boolean isTransitionPerforming() {
        return transitionPerforming;
    }

    /**
     * set whether a transition effect is already playing
     * @param transitionPerforming
     */
    public static void setTransitionPerforming(boolean transitionPerforming) {
        TransitionEffectFactory.transitionPerforming = transitionPerforming;
    }

    /**
     * Returns a move in transition effect
     * @param direction
     * @return a transition effect
     */
    public static ITransitionEffect getTransitionEffectMoveIn(ITransitionEffect.TRANSITION_DIRECTION direction) {
        // Despite its name, this field holds the plain move-in effect; the fade move-in effect is
        // kept in panelMoveInEffect.
        if(panelFadeMoveInEffect == null) {
            panelFadeMoveInEffect = new TransitionEffectMoveIn(direction);
        }
        else {
        	// The cached instance is reused, so a new direction overwrites the one any earlier
        	// caller set on it.
        	panelFadeMoveInEffect.setEffectDirection(direction);
        }
        return panelFadeMoveInEffect;
    }

    /**
     * Returns a fade move in transition effect
     * @param direction
     * @return a fade move in transition effect
     */
    public static ITransitionEffect getTransitionEffectFadeMoveIn(ITransitionEffect.TRANSITION_DIRECTION direction) {
        if(panelMoveInEffect == null) {
            panelMoveInEffect = new TransitionEffectFadeMoveIn(direction);
        }
        else {
            // The cached instance is reused, so a new direction overwrites the one any earlier
            // caller set on it.
            panelMoveInEffect.setEffectDirection(direction);
        }
        return panelMoveInEffect;
    }

    /**
     * Returns a move out transition effect
     * @param direction
     * @return a move out transition effect
     */
    public static ITransitionEffect getTransitionEffectMoveOut(ITransitionEffect.TRANSITION_DIRECTION direction) {
        if(panelMoveOutEffect == null) {
            panelMoveOutEffect = new TransitionEffectMoveOut(direction);
        }
        else {
            panelMoveOutEffect.setEffectDirection(direction);
        }
        return panelMoveOutEffect;
    }

    /**
     * Returns a fade out transition effect
     * @return a fade out transition effect
     */
    public static ITransitionEffect getTransitionEffectFadeOut() {
        if(panelFadeOutEffect == null) {
            panelFadeOutEffect = new TransitionEffectFadeOut();
        }
        return panelFadeOutEffect;
    }

    /**
     * Returns a close open transition effect
     * @return a new close open transition effect
     */
    public static ITransitionEffect getTransitionEffectCloseOpen() {
        // The cached instance is filled but never returned; every call hands back a fresh
        // TransitionEffectCloseOpen.
        if(panelCloseOpenEffect == null) {
            panelCloseOpenEffect = new TransitionEffectCloseOpen();
        }
        return new TransitionEffectCloseOpen();
    }

    /**
     * Returns the shared zoom-in effect, created on first call.
     */
    public static ITransitionEffect getTransitionEffectZoomIn(){
        if(panelZoomInEffect == null){
            panelZoomInEffect = new TransitionEffectZoomIn();
        }
        return panelZoomInEffect;
    }

    /**
     * Returns the shared zoom-out effect, created on first call.
     */
    public static ITransitionEffect getTransitionEffectZoomOut(){
        if(panelZoomOutEffect == null){
            panelZoomOutEffect = new TransitionEffectZoomOut();
        }
        return panelZoomOutEffect;
    }
}
