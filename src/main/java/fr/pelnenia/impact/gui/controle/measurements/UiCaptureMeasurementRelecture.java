/*
 * Subclass of UiCaptureMeasurement that adds nothing; UiCaptureMeasurementRelecturePopup builds
 * it.
 */
package fr.pelnenia.impact.gui.controle.measurements;

public class UiCaptureMeasurementRelecture extends UiCaptureMeasurement {}
