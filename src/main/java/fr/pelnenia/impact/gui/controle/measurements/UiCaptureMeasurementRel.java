/*
 * Rel variant of the capture panel with no added behaviour; the Rel popup's factory builds it.
 */
package fr.pelnenia.impact.gui.controle.measurements;

public class UiCaptureMeasurementRel extends UiCaptureMeasurement { }
