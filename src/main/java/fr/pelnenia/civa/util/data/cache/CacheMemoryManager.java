package fr.pelnenia.civa.util.data.cache;

import fr.pelnenia.civa.prefs.CivaPreferences;

/**
 * Process-wide byte budget for caches: acquire reserves bytes, free returns them. It only counts,
 * and allocates nothing.
 */
public final class CacheMemoryManager implements ICacheMemoryManager {

    private static final ICacheMemoryManager instance = new CacheMemoryManager();

    private static final long UN_GIGA_OCTET = 1L*1024*1024*1024;

    public static ICacheMemoryManager getInstance() {
        return instance;
    }

    private final long totalMemory;
    private long availableMemory;

    public CacheMemoryManager() {

        long maxMemory = Runtime.getRuntime().maxMemory();

        double percentOfHeap = CivaPreferences.getDataCachePercentOfHeap();
        // Example: 8 GiB max heap at 25 percent gives 6 GiB to the application and 2 GiB to the
        // cache.
        long memoryForApp = (long)(maxMemory * (1.0 - percentOfHeap/100));
        long memoryForCache = (long)(maxMemory * (percentOfHeap/100));

        if (memoryForApp > UN_GIGA_OCTET) {
            // J'attribue un pourcentage du cache
            totalMemory = memoryForCache;
        } else {
            // J'attribue 1 giga-octet a l'application, le reste au cache
            // Or it is possible that:
            //  . The OS has not enough memory
            //  . maxMemory calculated by the JVM is not reliable
            // In this case, we may have an OutOfMemory exception
            totalMemory = Math.max(0L, maxMemory - UN_GIGA_OCTET);
        }

        availableMemory = totalMemory;
    }

    @Override
    public long totalMemory() {
        return totalMemory;
    }

    @Override
    public long available() {
        return availableMemory;
    }

    @Override
    public long used() {
        return totalMemory - availableMemory;
    }

    @Override
    public synchronized boolean acquire(long byteCount) {
        boolean res;
        if (byteCount <= availableMemory) {
            availableMemory -= byteCount;
            res = true;
        } else {
            // 0 byte are acquired
            res = false;
        }
        return res;
    }

    @Override
    public synchronized void free(long byteCount) {
        // Capped at totalMemory, so freeing more than was acquired cannot grow the budget.
        availableMemory = Math.min(availableMemory + byteCount, totalMemory);
    }

    @Override
    public void displayStatus() {
        // Reads availableMemory without the lock, so the value shown may be stale.
        System.out.println("Cache Memory Available:" + Long.toString(availableMemory/1024/1024) + " of " + Long.toString(totalMemory/1024/1024) + " Mb");
    }
}
