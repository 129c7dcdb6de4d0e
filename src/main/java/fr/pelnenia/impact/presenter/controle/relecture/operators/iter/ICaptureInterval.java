/*
 * One-dimensional interval with bounds, a membership test and an absolute width.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

public interface ICaptureInterval {

  double getMin();

  double getMax();

  boolean isIn(double value);

  double deltaAbs();

}
