/*
 * Publishes echo peak results as read-only nodes: per-peak lists of peaks, times, amplitudes and
 * validity flags, the total and valid peak counts, and the whole set as one IEchoPeak.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;

public interface IEchoPeakResult {

    IListRONode<IPeak> getPeakListNode();

    IListRONode<Double> getTimePeakListNode();

    IListRONode<Double> getAmpPeakListNode();

    IListRONode<Boolean> getValidPeakListNode();

    IRONode<Integer> getValidPeakCountNode();

    IRONode<Integer> getPeakCountNode();

    IRONode<IEchoPeak> getEchoPeakNode();
}
