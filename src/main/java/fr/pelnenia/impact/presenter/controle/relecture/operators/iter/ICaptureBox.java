/*
 * Rectangle given by its bounds on two axes.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

public interface ICaptureBox {

  double getXMin();

  double getXMax();

  double getYMin();

  double getYMax();

}
