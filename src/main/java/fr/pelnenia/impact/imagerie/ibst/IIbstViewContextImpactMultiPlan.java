/*
 * Gives a view context the index of the plan it shows.
 */
package fr.pelnenia.impact.imagerie.ibst;

public interface IIbstViewContextImpactMultiPlan {
    int getPlan();
}
