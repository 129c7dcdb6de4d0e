/*
 * Base for one asynchronous computation: subclasses supply run(), while LazyTaskExecutor sets the
 * started, finished and cancelled flags around that call.
 */
package fr.pelnenia.impact.core.node.lazy;

public abstract class ALazyTask<T> {
    private boolean started = false;
    private boolean cancelled = false;
    private boolean finshed = false;

    public abstract T run() throws Exception;

    public void start() {
        started = true;
    }

    public void cancel() {
        cancelled = true;
    }

    public void finish() {
        finshed = true;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinshed() {
        return finshed;
    }

    /**
     * cancel() only sets a flag, so run() must poll this to stop early; the executor reports the
     * thrown exception as a cancellation.
     */
    protected final void checkCancelled() throws InterruptedException {
        if (cancelled) {
            throw new InterruptedException();
        }
    }

}
