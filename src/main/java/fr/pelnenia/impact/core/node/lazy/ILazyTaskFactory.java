/*
 * Supplies a fresh task each time a LazyNode must recompute.
 */
package fr.pelnenia.impact.core.node.lazy;

public interface ILazyTaskFactory<T> {
    ALazyTask<T> buildTask( );
}
