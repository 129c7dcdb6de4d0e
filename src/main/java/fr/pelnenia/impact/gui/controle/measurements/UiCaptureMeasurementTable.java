/*
 * Table variant of the capture panel, behaving exactly like UiCaptureMeasurement.
 */
package fr.pelnenia.impact.gui.controle.measurements;

public class UiCaptureMeasurementTable  extends UiCaptureMeasurement { }
