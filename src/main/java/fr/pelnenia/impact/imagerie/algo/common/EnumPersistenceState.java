/*
 * Defines three persistence states: INITIAL, RUNNING and STOPPED.
 */
package fr.pelnenia.impact.imagerie.algo.common;

public enum EnumPersistenceState {

    INITIAL, RUNNING, STOPPED

}
