/*
 * Runs a batch of CaptureConvertFile tasks in list order as one job on ServiceThread.SERVICE. An
 * optional start runnable runs first and an optional end runnable runs last. launch goes through a
 * lazily created singleton and its single strategy, and it only submits the job, so the caller
 * does not wait for any conversion.
 */
package priroVio.presenter.inspection;

import fr.pelnenia.impact.gui.tools.ServiceThread;

import java.util.Collections;
import java.util.List;

public final class CaptureConvertFileManager
{
    private static CaptureConvertFileManager instance;

    /**
     * Synchronized so that only one manager is created, even under concurrent first access.
     */
    public static synchronized CaptureConvertFileManager getInstance()
    {
        if (instance == null)
        {
            instance = new CaptureConvertFileManager();
        }
        return instance;
    }

    private CaptureConvertFileManager()
    {
    }

    private interface IStrategyConvertFile
    {
        void process(Runnable startTaskRunnable, List<CaptureConvertFile> captureConvertFiles, Runnable endTaskRunnable);
    }

    private final IStrategyConvertFile strategyConvertFile = new StrategySingleThread();

    private class StrategySingleThread implements IStrategyConvertFile
    {
        @Override
        public void process(Runnable startTaskRunnable, List<CaptureConvertFile> captureConvertFiles, Runnable endTaskRunnable)
        {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // A conversion task that throws aborts the rest of the list. The failure is
                    // rethrown as a RuntimeException on the service thread.
                    try
                    {
                        if (startTaskRunnable != null)
                        {
                            startTaskRunnable.run();
                        }
                        for (CaptureConvertFile cp : captureConvertFiles)
                        {
                            cp.buidConvertFileTask().run();
                        }
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException(e);
                    }
                    finally
                    {
                        // The end runnable runs from finally, whether the batch completes or fails
                        // partway.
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

    public void launch(CaptureConvertFile captureConvertFile, Runnable startRunnable, Runnable endRunnable)
    {
        // A single conversion is wrapped in an immutable one-element list.
        launch(Collections.singletonList(captureConvertFile), startRunnable, endRunnable);
    }
    public void launch(List<CaptureConvertFile> captureConvertFiles, Runnable startRunnable, Runnable endRunnable)
    {
        strategyConvertFile.process(startRunnable, captureConvertFiles, endRunnable);
    }
}
