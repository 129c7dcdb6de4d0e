/*
 * Publishes one peak as read-only nodes for the peak itself, its validity, its amplitude and its
 * time of flight, with pause and resume calls.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

import fr.pelnenia.impact.core.node.IRONode;

public interface IPeakResult {

    IRONode<IPeak> getPeakNode();

    IRONode<Boolean> getValidityNode();

    IRONode<Double> getAmpNode();

    IRONode<Double> getTofNode();

    void pause();

    void resume();
}
