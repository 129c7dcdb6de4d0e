/*
 * Carries no data; each new instance only marks an accessor change.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

public class CapturePeakMeasureDataIn {
}
