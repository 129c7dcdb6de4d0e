/*
 * Contract for a named request that can be completed, aborted, polled and waited on.
 */
package fr.pelnenia.impact.swing;

public interface IRequest {

    void complete();

    void abort();

    boolean isCompleted();

    boolean isAsynchronous();

    String getName();

    void waitForStateChanged(long millis) throws InterruptedException;
}
