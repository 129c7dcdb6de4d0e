/*
 * Gives access to a single time-of-flight value as a double.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

public interface ITof {

    double getTof();
}
