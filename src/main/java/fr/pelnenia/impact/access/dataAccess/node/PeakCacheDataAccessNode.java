/*
 * Provides a peak-cache data access as a lazy node. The constructor first tries to load cached
 * peak, distance echo and depth echo data from three entries, and uses it as the initial value
 * when all three parts are computed. Otherwise it requests a rebuild, which runs
 * PeakCacheDataAccess.buildCache on a shared executor.
 */
package fr.pelnenia.impact.access.dataAccess.node;

import fr.pelnenia.impact.access.dataAccess.PeakCacheDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.lazy.LazyTaskThreadFactory;
import fr.pelnenia.impact.util.CaptureCacheFileLoadException;
import fr.m2m.resources.IEntry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeakCacheDataAccessNode extends LazyNode<IDataAccess> {

	/**
	 * This pool is shared by every instance, so at most two cache builds run at once across all
	 * nodes.
	 */
	private static final ExecutorService PEAK_CACHE_EXECUTOR_SERVICE = Executors.newFixedThreadPool(2,
	        new LazyTaskThreadFactory("PeakCache"));

	public PeakCacheDataAccessNode(final IRONode<IDataAccess> dataAccessNode, final IEntry peakDataEntry, final IEntry distanceEchoDataEntry,
	        final IEntry depthEchoDataEntry) {
		// The build task is created from dataAccessNode's value at the moment the supplier is
		// called, not at construction.
		super(IDataAccess.class, () -> buildTask(dataAccessNode.getValue()),
		        createConsign(), PEAK_CACHE_EXECUTOR_SERVICE, dataAccessNode);
		try {
			final PeakCacheDataAccess loadedCache = PeakCacheDataAccess.loadCache(dataAccessNode.getValue(), peakDataEntry, distanceEchoDataEntry,
			        depthEchoDataEntry);
			if (loadedCache != null && loadedCache.isPeakCacheComputed() && loadedCache.isDepthEchoCacheComputed()
					&& loadedCache.isDistanceEchoCacheComputed()) {
				setInitialInstance(loadedCache);
			} else {
				rebuild();
			}
		} catch (final CaptureCacheFileLoadException e) {
			// A load failure is printed and then handled like an incomplete cache, by rebuilding.
			e.printStackTrace();
			rebuild();
		}
	}

	private static ALazyTask<IDataAccess> buildTask(final IDataAccess dataAccess) {
		return new ALazyTask<IDataAccess>() {
			@Override
			public IDataAccess run() throws Exception {
				// A null source access makes the task throw InterruptedException instead of
				// building a cache.
				if (dataAccess != null) {
					return PeakCacheDataAccess.buildCache(dataAccess);
				} else {
					throw new InterruptedException();
				}
			}
		};
	}

	/**
	 * Sets computeOnCreate and interuptTaskInProgress off and invalidResult on; the constructor
	 * itself sets the first value, either from the loaded cache or through rebuild.
	 */
	public static LazyConsign createConsign() {
		final LazyConsign lazyConsign = new LazyConsign();
		lazyConsign.computeOnCreate = false;
		lazyConsign.interuptTaskInProgress = false;
		lazyConsign.invalidResult = true;
		return lazyConsign;
	}

}
