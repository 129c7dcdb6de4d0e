/*
 * Marker subtype of SweepState that declares no fields or methods of its own.
 */
package fr.pelnenia.impact.uimodel.state;

public class ElementarySweepState extends SweepState {

}
