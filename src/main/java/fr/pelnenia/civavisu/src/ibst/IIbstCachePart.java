package fr.pelnenia.civavisu.src.ibst;

/**
 * Partie de source IBST tenant un cache, liberee par close().
 */
public interface IIbstCachePart {

	/**
	 * AIbstSrcNode calls close and then drops its reference, so the part is rebuilt with the next
	 * source.
	 */
	void close();
	boolean isClosed();
}
