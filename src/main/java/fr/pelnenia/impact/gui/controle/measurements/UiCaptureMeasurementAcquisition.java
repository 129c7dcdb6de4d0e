/*
 * Subclass of UiCaptureMeasurement that adds nothing; UiCaptureMeasurementAcquisitionPopup builds
 * it.
 */
package fr.pelnenia.impact.gui.controle.measurements;

public class UiCaptureMeasurementAcquisition extends UiCaptureMeasurement {}
