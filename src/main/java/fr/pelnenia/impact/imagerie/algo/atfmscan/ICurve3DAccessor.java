/*
 * Source of a sampled curve: its x range, its number of points and a value for each index.
 */
package fr.pelnenia.impact.imagerie.algo.atfmscan;

public interface ICurve3DAccessor {
    double getXMin();
    double getXMax();
    int getNbPoint();
    double getValue(int index);
}
