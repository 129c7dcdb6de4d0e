/*
 * Runs a batch of CaptureCleanUp tasks one after another on ServiceThread.SERVICE, between an
 * optional start runnable and an optional end runnable. A lazily created singleton hands each
 * launch to its one strategy. That strategy packages the whole batch into a single Runnable and
 * submits it, so launch returns before any cleanup runs.
 */
package priroVio.presenter.inspection;

import fr.pelnenia.impact.gui.tools.ServiceThread;

import java.util.Collections;
import java.util.List;

public final class CaptureCleanUpManager
{
    private static CaptureCleanUpManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CaptureCleanUpManager getInstance()
    {
        if (instance == null)
        {
            instance = new CaptureCleanUpManager();
        }
        return instance;
    }

    private CaptureCleanUpManager()
    {
    }

    /**
     * Strategy seam; StrategySingleThread is the only implementation here.
     */
    private interface IStrategyCleanUp
    {
        void process(Runnable startTaskRunnable, List<CaptureCleanUp> captureCleanUps, Runnable endTaskRunnable);
    }

    private final IStrategyCleanUp strategyCleanUp = new StrategySingleThread();

    private class StrategySingleThread implements IStrategyCleanUp
    {

        @Override
        public void process(Runnable startTaskRunnable, List<CaptureCleanUp> captureCleanUps, Runnable endTaskRunnable)
        {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // If any cleanup throws, the remaining cleanups in the list are skipped and
                    // the exception is rethrown wrapped in a RuntimeException on the service
                    // thread.
                    try
                    {
                        if (startTaskRunnable != null)
                        {
                            startTaskRunnable.run();
                        }
                        for (CaptureCleanUp cp : captureCleanUps)
                        {
                            cp.buidCleanUpTask().run();
                        }

                    }

                    catch (Exception e)
                    {
                        throw new RuntimeException(e);
                    }
                    finally
                    {
                        // Runs in finally, so the end runnable still fires after a failure. For
                        // example, if the second of three cleanups throws, the third is skipped
                        // but the end runnable still runs.
                        if (endTaskRunnable != null)
                        {
                            endTaskRunnable.run();
                        }
                    }
                }
            };
            ServiceThread.SERVICE.execute(runnable);
        }
    }

    public void launch(CaptureCleanUp captureCleanUp, Runnable startRunnable, Runnable endRunnable)
    {
        // Wraps the single cleanup in an immutable one-element list and reuses the batch path.
        launch(Collections.singletonList(captureCleanUp), startRunnable, endRunnable);
    }
    public void launch(List<CaptureCleanUp> captureCleanUps, Runnable startRunnable, Runnable endRunnable)
    {
        strategyCleanUp.process(startRunnable, captureCleanUps, endRunnable);
    }
}
