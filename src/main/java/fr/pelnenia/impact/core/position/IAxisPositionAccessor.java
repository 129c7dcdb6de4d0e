/*
 * Adds the value of each sampled position, the axis bounds and the step to the indexer.
 */
package fr.pelnenia.impact.core.position;

/**
 * Sampled positions of an axis.
 */
public interface IAxisPositionAccessor extends IAxisPositionIndexer
{
    double getPosition(int index);

    double getFirstPosition();

    double getLastPosition();

    double getPositionStep();
}
