/*
 * Observer that ignores every callback except failures, which it rethrows, wrapped in a
 * RuntimeException, on the Swing event thread rather than on the worker.
 */
package fr.pelnenia.impact.core.node.lazy;

import javax.swing.SwingUtilities;

public class LazyTaskExceptionHandler<T> implements ILazyTaskObserver<T> {
    @Override
    public void taskBegin() {
    }

    @Override
    public void taskEnd(T result) {
    }

    @Override
    public void taskCancelled() {
    }

    @Override
    public void treatException(Exception e) {
        SwingUtilities.invokeLater(() -> {
            throw new RuntimeException(e);
        });
    }
}
