/*
 * Accessor factory for progressive scans that also provides a shared thread pool.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor;

import fr.pelnenia.impact.core.node.lazy.LazyTaskThreadFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface IProgressiveScanAccessorFactory extends IAccessorFactory<IProgressiveScanAccessor> {

	/**
	 * Interface fields are implicitly static and final, so all implementations share this one
	 * two-thread pool, built with a LazyTaskThreadFactory labelled ProgressiveGrid.
	 */
	ExecutorService PROGRESSIVE_GRID_EXECUTOR_SERVICE = Executors.newFixedThreadPool(2, new LazyTaskThreadFactory("ProgressiveGrid"));

}
