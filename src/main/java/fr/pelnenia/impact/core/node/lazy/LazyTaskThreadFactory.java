/*
 * Names each new thread after a prefix plus a running index, as in Lazy-TaskThread-0, then
 * Lazy-TaskThread-1; the prefix defaults to Lazy.
 */
package fr.pelnenia.impact.core.node.lazy;

import java.util.concurrent.ThreadFactory;

public class LazyTaskThreadFactory implements ThreadFactory {
    private final String taskName;
    private int threadIndex = 0;

    public LazyTaskThreadFactory() {
        this("Lazy");
    }

    public LazyTaskThreadFactory(String taskName) {
        this.taskName = taskName;
    }
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, this.taskName + "-TaskThread-" + threadIndex++);
    }
}
