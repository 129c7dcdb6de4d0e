/*
 * Runs a task off the Swing event dispatch thread and waits for it without freezing the UI. When
 * called on the event dispatch thread, the task is submitted to an executor and the caller enters
 * a SecondaryLoop, which keeps dispatching events until the task's finally block calls exit. Any
 * throwable the task raised is then rethrown on the calling thread. On any other thread the task
 * simply runs inline. The Callable and Runnable variants follow the same steps, and the
 * one-argument forms supply a new single-thread executor.
 */
package fr.pelnenia.civa.swing;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civa.util.data.MutableValue;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * SecondaryLoop helper.
 *
 */
public final class SecondaryLoopHelper {
    /**
     * private constructor.
     */
    private SecondaryLoopHelper() {
        throw new UnsupportedOperationException();
    }

    /**
     * Convenience form that hands the callable a fresh single-thread executor, which is only used
     * when the caller is on the event dispatch thread.
     */
    public static <T> T invokeAndWaitOutsideEDT(Callable<T> callable) throws Exception {
        ConditionUtil.checkNonNull(callable, "callable");
        return invokeAndWaitOutsideEDT(callable, Executors.newSingleThreadExecutor());
    }

    /**
     * invoke and wait outside EDT thread. use SecondaryLoop.
     *
     * @param callable execute outside EDT thread.
     * @return callable result.
     * @throws Exception if an exception is thrown
     */
    public static <T> T invokeAndWaitOutsideEDT(Callable<T> callable, ExecutorService executorServiceIfInEDT) throws
            Exception {
        ConditionUtil.checkNonNull(callable, "callable");
        ConditionUtil.checkNonNull(executorServiceIfInEDT, "executorServiceIfInEDT");
        T res = null;
        // Only the event dispatch thread needs the secondary loop, because blocking it directly on
        // future.get() would stop repaints and input until the task finished.
        if (SwingUtilities.isEventDispatchThread()) {
            final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
            // Holds the task's throwable so it can be rethrown here with its own type instead of
            // wrapped in an ExecutionException.
            final MutableValue<Throwable> exception = new MutableValue();
            final Future<T> future = executorServiceIfInEDT.submit(
                    new Callable<T>() {
                        @Override
                        public T call() {
                            T res = null;
                            try {
                                res = callable.call();
                            } catch (Throwable e) {
                                // Catching Throwable lets the future complete normally, so
                                // future.get() below returns the still-null result instead of
                                // throwing.
                                exception.setValue(e);
                            } finally {
                                if (loop != null) {
                                    // Exiting in finally releases the blocked caller whether the
                                    // task succeeds or throws.
                                    loop.exit();
                                }
                            }
                            return res;
                        }
                    });
            // enter the secondary loop
            if (loop != null) {
			// Blocks here while still pumping events until the worker calls exit.
			loop.enter();
            }
            // The task has finished by now, so this returns at once with its result.
            res = future.get();

            if (exception.getValue() != null) {
                final Throwable e = exception.getValue();
                // Checked and runtime exceptions are rethrown unchanged, while Errors and other
                // throwables are wrapped in UnsupportedOperationException.
                if(e instanceof Exception) {
                    throw (Exception)e;
                } else {
                    // do what for an error?
                    throw new UnsupportedOperationException(e);
                }
            }

        } else {
            // we are not inside EDT
            // directly call the callable
            res = callable.call();
        }
        return res;
    }

    /**
     * Runnable counterpart of the one-argument form, with its own new single-thread executor.
     */
    public static void invokeAndWaitOutsideEDT(Runnable runable) throws Exception {
        ConditionUtil.checkNonNull(runable, "runable");
        invokeAndWaitOutsideEDT(runable, Executors.newSingleThreadExecutor());
    }

    /**
     * invoke and wait outside EDT thread. use SecondaryLoop.
     *
     * @param runable execute outside EDT thread.
     * @throws Exception if an exception is thrown
     */
    public static void invokeAndWaitOutsideEDT(final Runnable runable, ExecutorService executorServiceIfInEDT) throws Exception {
        ConditionUtil.checkNonNull(runable, "runable");
        ConditionUtil.checkNonNull(executorServiceIfInEDT, "executorServiceIfInEDT");
        if (SwingUtilities.isEventDispatchThread()) {
            final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();

            final MutableValue<Throwable> exception = new MutableValue();
            final Future<?> future = executorServiceIfInEDT.submit(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                runable.run();
                            } catch (Throwable e) {
                                exception.setValue(e);
                            } finally {
                                if (loop != null) {
                                    loop.exit();
                                }
                            }
                        }
                    });

            // enter the secondary loop
            if (loop != null) {
                loop.enter();
            }
            // Waits for the worker to complete. Because run() catches every throwable, task
            // failures do not surface here but through the holder checked below.
            future.get();

            if (exception.getValue() != null) {
                final Throwable e = exception.getValue();
                if (e instanceof Exception) {
                    throw (Exception) e;
                } else {
                    // do what for an error?
                    throw new UnsupportedOperationException(e);
                }
            }
        } else {
            // we are not inside EDT
            // directly call the runnable
            runable.run();
        }
    }
}
