/*
 * Gives what patch imaging reads: shot ids with each shot's time window and signal, the patch
 * list, the reference amplitude and the magnitude filter. APatchWorkAccessor supplies everything
 * here except the time windows and signals.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.PatchData;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.util.List;

public interface IPatchWorkAccessor extends IAccessor {

    double getAmpRef();
    IntList getShotIds();
    double getStartTime(int shot);
    double getEndTime(int shot);
    ISignalData getSignal(int shot);
    List<PatchData> getPatchList();
    MagFilter getMagFilter();
}
