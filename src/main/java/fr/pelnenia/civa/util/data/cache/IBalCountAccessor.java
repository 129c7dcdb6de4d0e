/*
 * Gives the iBal count for one iInc; ACacheSignal reads it for every iInc at construction and
 * again on each getBalCount call.
 */
package fr.pelnenia.civa.util.data.cache;

public interface IBalCountAccessor {
    int getBalCount(int iInc);
}
