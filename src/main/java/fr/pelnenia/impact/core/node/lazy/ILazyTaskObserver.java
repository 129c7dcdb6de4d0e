/*
 * Callbacks that LazyTaskExecutor invokes on the worker thread around a task.
 */
package fr.pelnenia.impact.core.node.lazy;

public interface ILazyTaskObserver<T> {
    void taskBegin();

    void taskEnd(final T result);

    void taskCancelled();

    void treatException(final Exception e);
}
