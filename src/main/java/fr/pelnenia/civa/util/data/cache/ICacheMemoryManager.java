/*
 * Byte budget: callers acquire bytes, which may be refused, free them later, and query the totals.
 */
package fr.pelnenia.civa.util.data.cache;

public interface ICacheMemoryManager {

    long totalMemory();
    long available();
    long used();

    boolean acquire(long byteCount);
    void free(long byteCount);

    void displayStatus();
}
