package fr.pelnenia.impact.core.effect;

import java.util.ArrayList;

/**
 * Permet de créer un thread notifiant les écouteurs d'évènements d'une transition.<br>
 * <p>
 * Thread permettant d'activer les différents écouteurs d'évènements pendant une certaine période et de manière rafraichie
 * pendant une animation. Cette classe est abstraite ; des implémentations publiques en sont fournies dans le même
 * paquet.
 *
 */
public abstract class ATransitionEventThread extends Thread {

    /**
     * S'agissant d'un thread, la période (en ms) du thread doit être renseignée.<br>
     * Cette période (ou délai) correspond à la durée de la transition.<br>
     * <p>
     * Period for this thread (in ms). The period (or delay) corresponds to the time it takes to make a complete
     * transition.
     */
    private int delay;
    /**
     * Résolution du thread. Cela correspond au temps de pause systématique du thread à chaque itération.
     */
    private int resolution;
    /**
     * Read by the run loop and written by stopThread; once set, the loop exits after its current
     * iteration.
     */
    private boolean stop = false;
    protected final int waitCondition = 0;
    private static final int DEFAULT_DELAY = 500;
    private static final int DEFAULT_RESOLUTION = 33;

    private final ArrayList<Runnable> commands;
    /**
     * Objet qui encapsule l'ensemble des écouteurs d'évènements et les notifie quand le thread est appelé à les rafraichir.
     */
    private final ATransitionEffect transitionEffectAttached;

    /**
     * Holds the iteration's start time first, then, inside runLoop, the sleep left to fill one
     * resolution step.
     */
    private long timeToWait;
    private long startTime;
    private float ratio;
    private boolean endingEventSent = false;
    private boolean on = false;

    public ATransitionEventThread(ATransitionEffect transitionEffectAttached) {
        this(transitionEffectAttached, DEFAULT_DELAY, DEFAULT_RESOLUTION);
    }

    public ATransitionEventThread(ATransitionEffect transitionEffectAttached, int delay) {
        this(transitionEffectAttached, delay, DEFAULT_RESOLUTION);
    }

    public ATransitionEventThread(ATransitionEffect transitionEffectAttached, int delay, int resolution) {
        // A resolution not below the delay would leave no room for more than one refresh, so it is
        // forced to delay - 1; with delay 500 and resolution 600 it becomes 499.
        if (resolution > delay) {
            System.err.println("The resolution can't be greater than the period. The resolution has been changed for functioning needs.");
            resolution = delay - 1;
        }
        this.transitionEffectAttached = transitionEffectAttached;
        this.commands = new ArrayList<>();
        this.delay = delay;
        this.resolution = resolution;
    }

    public ATransitionEffect getTransitionEffectAttached() {
        return transitionEffectAttached;
    }

    /**
     * Retourne la période du thread en ms.<br>
     * Cette période correspond à la durée de la transition.
     */
    public int getDelay() {
        return delay;
    }

    /**
     * Change la durée de la transition.
     *
     * @param delay
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Retourne la résolution du thread. Cela correspond au temps de pause systématique du thread à chaque itération.
     */
    public int getResolution() {
        return resolution;
    }

    /**
     * Change la résolution du thread.<br>
     * La résolution est le temps de pause systématique du thread à chaque itération.
     * <p>
     * The resolution is the time the thread spends waiting between two iterations.
     *
     * @param resolution
     */
    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * The reset task is queued before the thread starts, so the first iteration restarts the clock
     * and runs a full transition.
     */
    @Override
    public synchronized void start() {
        addTask(new Runnable() {

            @Override
            public void run() {
                waitDelay();
                startTime = System.currentTimeMillis();
                ratio = 0f;
                endingEventSent = false;
            }
        });
        super.start();
    }

    private void waitDelay() {
        try {
            sleep(0);
        } catch (InterruptedException exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Ajoute une commande à exécuter au thread.
     *
     * @param r, Task à exécuter par le thread
     */
    protected void addTask(Runnable r) {
        synchronized (commands) {
            commands.add(r);
        }
        resumeRun();
    }

    /**
     * Commands run on the thread itself; all queued commands are cleared together after running.
     */
    private boolean checkCommands() {
        synchronized (commands) {
            if (commands.size() > 0) {
                for (Runnable r : commands) r.run();
                commands.removeAll(commands);
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks until resumeRun sets on to true, which guards against wake-ups that come without a
     * notify.
     */
    protected synchronized void pause() {
        if (stop) return;
        synchronized (commands) {
            if (!commands.isEmpty()) return;
        }
        on = false;
        try {
            while (!on) {
                wait();
            }
        } catch (InterruptedException exc) {
            throw new RuntimeException(exc);
        }
    }

    protected synchronized void resumeRun() {
        // Only a thread parked in wait() is notified and restarted; a thread that is still running
        // keeps its current startTime.
        if (getState().equals(State.WAITING)) {
            notify();
            startTime = System.currentTimeMillis();
            ratio = 0f;
            endingEventSent = false;
            on = true;
        }
    }

    /**
     * Each iteration pauses only when no command ran and the transition is over, so queued tasks
     * or a running transition keep it looping.
     */
    @Override
    public final void run() {
        boolean action = true;
        while (!stop) {
            timeToWait = System.currentTimeMillis();
            action = false;
            action |= checkCommands();
            action |= runLoop();
            if (!action) pause();
        }
    }

    protected void stopThread() {
        stop = true;
        resumeRun();
    }

    protected boolean runLoop() {
        if (System.currentTimeMillis() - startTime < delay) {
            // Sleeps only for what is left of the resolution step; with resolution 33, 10 ms of
            // work leaves a 23 ms sleep.
            timeToWait = resolution - (System.currentTimeMillis() - timeToWait);
            if (timeToWait > 0) {
                try {
                    sleep(timeToWait);
                } catch (InterruptedException exc) {
                    throw new RuntimeException(exc);
                }
            }
            // The ratio is clamped to [0, 1]; 250 ms into a 500 ms delay gives 0.5.
            ratio = (float) (System.currentTimeMillis() - startTime) / (float) delay;
            if (ratio < 0) {
                ratio = 0;
            } else if (ratio > 1) {
                ratio = 1;
            }
            popUpEvent();
            return true;
        }
        else if (transitionEffectAttached != null && !endingEventSent) {
            transitionEffectAttached.transitionEnded();
            endingEventSent = true;
        }
        return false;
    }

    /**
     * @return Vrai si le thread est en fonctionnement.
     */
    public boolean isRunning() {
        return getState().equals(State.RUNNABLE) || getState().equals(State.TIMED_WAITING);
    }

    public float getAnimationRatio() {
        return ratio;
    }

    /**
     * Active l'objet encapsulant les écouteurs d'évènements à chaque rafraichissement (défini par la résolution).
     */
    protected void popUpEvent() {
        if (transitionEffectAttached != null) transitionEffectAttached.popUpEvent();
    }

    protected enum Phase {NO_ANIMATION, BACKGROUND_FADE_IN, ANIMATION_RUNNING, BACKGROUND_FADE_OUT;}
}
