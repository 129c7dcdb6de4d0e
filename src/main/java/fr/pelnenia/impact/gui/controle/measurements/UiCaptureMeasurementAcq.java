/*
 * Acquisition variant of the capture panel, adding nothing to UiCaptureMeasurement; the
 * acquisition popup's factory returns it.
 */
package fr.pelnenia.impact.gui.controle.measurements;

public class UiCaptureMeasurementAcq extends UiCaptureMeasurement{}
