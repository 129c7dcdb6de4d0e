/*
 * Four-index signal cache; getSignal returns the signal for one (iInc, iBal, iSeq, iTir)
 * combination, and accept dispatches a visitor to the concrete type.
 */
package fr.pelnenia.civa.util.data.cache;

import fr.pelnenia.civa.util.data.signals.ISignal;

public interface ICacheSignal {
    String getName();

    int getIncCount();
    int getBalCount(int iInc);
    int getSeqCount();
    int getTirCount();

    ISignal getSignal(int iInc, int iBal, int iSeq, int iTir);

    void accept(ICacheSignalVisitor visitor);
}
