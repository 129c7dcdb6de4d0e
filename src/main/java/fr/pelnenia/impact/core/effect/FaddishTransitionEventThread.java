package fr.pelnenia.impact.core.effect;

/**
 * Thread notifiant les écouteurs d'évènements d'un {@link ITransitionEffect} pendant la transition, puis se terminant
 * au lieu de se mettre en attente.<br>
 * <p>
 * This thread awakes the listeners during delay milliseconds and then finishes.
 *
 */
public class FaddishTransitionEventThread extends ATransitionEventThread {
    public FaddishTransitionEventThread(ATransitionEffect transitionEffectAttached) {
        super(transitionEffectAttached);
        setName("FaddishTransitionEventThread");
    }

    public FaddishTransitionEventThread(ATransitionEffect transitionEffectAttached, int delay) {
        super(transitionEffectAttached, delay);
        setName("FaddishTransitionEventThread");
    }

    public FaddishTransitionEventThread(ATransitionEffect transitionEffectAttached, int delay, int resolution) {
        super(transitionEffectAttached, delay, resolution);
        setName("FaddishTransitionEventThread");
    }

    /**
     * Stops instead of waiting, so the thread ends after a single transition and cannot be
     * resumed.
     */
    @Override
    protected synchronized void pause() {
        // Le thread s'arrête au lieu de se mettre en attente.
        super.stopThread();
    }
}
