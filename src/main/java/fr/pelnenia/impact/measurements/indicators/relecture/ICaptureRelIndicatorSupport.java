/*
 * Read-only node view of a result's value, shot and skew, one node for each field.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.impact.core.node.IRONode;

public interface ICaptureRelIndicatorSupport  {

    IRONode<Double> getResultValueNode();

    IRONode<Integer> getShotValueNode();

    IRONode<Integer> getSkewValueNode();
}
