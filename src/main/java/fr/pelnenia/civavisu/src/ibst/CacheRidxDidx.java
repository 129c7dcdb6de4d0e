package fr.pelnenia.civavisu.src.ibst;

/**
 * Per-thread pair of index buffers: display indexes (didx) and the real indexes (ridx) they map
 * to, so conversions between them allocate nothing.
 */
public final class CacheRidxDidx {

	public int[] ridx;
	public int[] didx;

	private CacheRidxDidx(final int size) {
		this.ridx = new int[size];
		this.didx = new int[size];
	}

	/** One pair of buffers of the given size per thread. */
	public static ThreadLocal<CacheRidxDidx> build(final int size) {
		// Each thread gets its own buffers on its first get, and every later call on that thread
		// shares them. A conversion must finish with them before the next one on the same thread.
		return ThreadLocal.withInitial(() -> new CacheRidxDidx(size));
	}

	/** One pair of 3-index buffers per thread. */
	public static ThreadLocal<CacheRidxDidx> build3Index() {
		return build(3);
	}
}
