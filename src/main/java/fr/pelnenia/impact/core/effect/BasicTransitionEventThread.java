/*
 * Transition thread that keeps the inherited cycle unchanged: it refreshes the attached effect
 * during each transition, then waits until a task is added or the thread is stopped, and gives
 * itself a fixed thread name.
 */
package fr.pelnenia.impact.core.effect;

/**
 * Thread fondamental permettant de notifier les différents écouteurs pendant une transition.
 *
 */
public class BasicTransitionEventThread extends ATransitionEventThread {
    public BasicTransitionEventThread(ATransitionEffect transitionEffectAttached) {
        super(transitionEffectAttached);
        setName("BasicTransitionEventThread");
    }

    public BasicTransitionEventThread(ATransitionEffect transitionEffectAttached, int delay) {
        super(transitionEffectAttached, delay);
        setName("BasicTransitionEventThread");
    }

    public BasicTransitionEventThread(ATransitionEffect transitionEffectAttached, int delay, int resolution) {
        super(transitionEffectAttached, delay, resolution);
        setName("BasicTransitionEventThread");
    }
}
