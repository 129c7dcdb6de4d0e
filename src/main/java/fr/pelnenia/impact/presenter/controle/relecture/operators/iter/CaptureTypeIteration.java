/*
 * The two ways to iterate over acquisitions: by peak or by signal.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

public enum CaptureTypeIteration {
  PEAK, SIGNAL;
}
