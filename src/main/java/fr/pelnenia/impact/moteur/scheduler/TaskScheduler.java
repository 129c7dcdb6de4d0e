/*
 * Runs a sequence on a dedicated thread: sequence.start(), then repeated sequence.run() passes
 * each followed by a sleep that fills the rest of the period, then sequence.stop() in a finally
 * block. The shared Chrono times each pass and each sleep, and on the 11th pass and every 11th
 * after it the computation time, actual sleep and actual period, all in ms, go to three observable
 * groups. start() blocks until the thread reports ready or failed; stop() raises the stop flag and
 * joins. isRunning() is what SequenceAcquisition's waiters check.
 */
package fr.pelnenia.impact.moteur.scheduler;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.util.observer.IObservable;
import fr.pelnenia.impact.util.observer.IObserver;
import fr.pelnenia.impact.util.observer.SupportObservable;

/**
 * Exécute périodiquement la séquence dans un thread dédié et publie les temps mesurés
 * (calcul, sommeil, période réelle).
 */
public class TaskScheduler implements ITaskScheduler {


    private final ITaskSchedulerSequence sequence;
    private long period_ms;
    /**
     * Guards period_ms between setSchedulerPeriod and the loop's sleep computation, since the two
     * run on different threads.
     */
    private final Object periodLock;
    private final LogSettings.Chrono chrono;
    /**
     * Volatile flags shared between the worker thread and the threads calling start, stop and
     * isRunning.
     */
    private volatile boolean mustStopped = true;
    private volatile boolean isReady =false;
    private volatile boolean isOnError =false;


    private Thread thread;

    private final IObservable sleepTimeObservable;
    private final IObservable computationTimeObservable;
    private final IObservable periodeReelleObservable;

    public TaskScheduler(ITaskSchedulerSequence sequence, long period_ms) {
        this.sequence = sequence;
        this.period_ms = period_ms;
        periodLock = new Object();
        thread = null;

        chrono = new LogSettings.Chrono();

        sleepTimeObservable = new SupportObservable();
        computationTimeObservable = new SupportObservable();
        periodeReelleObservable = new SupportObservable();
     }

    public void start(){
        // Only one worker at a time; stop() resets the thread to null so the scheduler can be
        // started again.
        if ( thread != null ){
            throw new RuntimeException("TaskScheduler is already launched !");
        }

        mustStopped = false;
        isReady=false;
        isOnError=false;
        thread = new Thread(new Runnable() {

            private int compteur = 0;

            @Override
            public void run() {
                // Ready is set before sequence.start(), so start() can return while the sequence
                // is still starting.
                isReady=true;
                sequence.start();
                try{

                    // The flag is read only between passes, so stop() waits for the current pass
                    // and its sleep.
                    while( !mustStopped )
                    {
                        chrono.start();
                        sequence.run();
                        chrono.stop();

                        long tempsTraitement_us = (long)(LogSettings.Chrono.getTime()*0.001);
                        long sleepTime_us;
                        synchronized (periodLock) {
                            // E.g. a 20 ms period and a 5000 µs pass give 15000 µs, slept as 15
                            // ms; the int cast truncates sub-millisecond remainders.
                            sleepTime_us = period_ms * 1000 - tempsTraitement_us;
                        }
                        double sleepTimeReel_ms = 0.0f;
                        if ( sleepTime_us>0 ) {
                            chrono.start();
                            Thread.sleep((int)(sleepTime_us*0.001));
                            chrono.stop();
                            sleepTimeReel_ms = LogSettings.Chrono.getTime()*1e-6;
                        }
                        else {
                            // On overrun the loop does not skip the sleep but makes a minimal one
                            // before the next pass.
                            Thread.sleep( 0,1);
                        }

                        // The reported period is computation plus measured sleep, so it reflects
                        // oversleeping.
                        double periodeReelle_ms = tempsTraitement_us*1e-3 + sleepTimeReel_ms;

                        {
                            // Post-increment fires when the counter reaches 10, then resets to 0,
                            // i.e. every 11th pass.
                            if ( compteur++==10){
                                computationTimeObservable.notifyObservers(IObservable.Message.MSG_TPS_CALCULS_SCHEDULER, tempsTraitement_us * 1e-3);
                                sleepTimeObservable.notifyObservers(IObservable.Message.MSG_SLEEP_TIME_SCHEDULER, sleepTimeReel_ms);
                                periodeReelleObservable.notifyObservers(IObservable.Message.MSG_PERIODE_REELLE_SCHEDULER, periodeReelle_ms);
                                compteur=0;
                            }

                        }
                    }
                }catch(Exception e){
                    // Setting the error flag releases start()'s wait and makes isRunning false;
                    // finally still stops the sequence and clears ready.
                    isOnError=true;
                    e.printStackTrace();
                    throw new RuntimeException( e);
                }
                finally{
                    sequence.stop();
                    isReady=false;
                }
            }
        });
        thread.setName("Capture TaskScheduler");
        thread.start();

        try {
            while (!isReady && !isOnError ){
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        if ( isOnError)
            return;
    }

    public void stop(){
        if ( thread != null ) {
            // Joining from the worker itself would wait on its own thread, so that call is
            // refused.
            if (Thread.currentThread().equals(thread))
                throw new RuntimeException("TaskScheduler can not stop himself !");

            mustStopped = true;
            try {
                thread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            thread = null;
        }

    }

    public void setSchedulerPeriod(long newPeriod_ms){
        synchronized( periodLock ){
            period_ms = newPeriod_ms;
        }
    }

    public long getSchedulerPeriod() {
        long result;
        synchronized( periodLock ){
            result=period_ms;
        }
        return result;
    }

    public void addSchedulerSleepTimeObserver(IObserver observer) {
        sleepTimeObservable.addObserver(observer);
    }

    void removeSchedulerSleepTimeObserver(IObserver observer) {
        sleepTimeObservable.removeObserver(observer);
    }

    public void addSchedulerComputationTimeObserver(IObserver observer) {
        computationTimeObservable.addObserver(observer);
    }

    void removeSchedulerComputationTimeObserver(IObserver observer) {
        computationTimeObservable.removeObserver(observer);
    }

    public void addPeriodeReelleSchedulerObserver(IObserver observer) {
        periodeReelleObservable.addObserver(observer);
    }

    void removePeriodeReelleSchedulerObserver(IObserver observer) {
        periodeReelleObservable.removeObserver(observer);
    }

    @Override
    public boolean isRunning() {
        // True only once the worker has reported ready, has not failed and is still alive.
        return isReady && !isOnError && thread!=null && thread.isAlive();
    }
}
