package fr.pelnenia.civavisu.core.util;

/**
 * Une fonction inversible en contexte multi-threads
 */
public interface IAxisTransform {
  /**
   * Both methods may be interrupted; callers must handle or pass on InterruptedException.
   */
  double directTransform(double x) throws InterruptedException;
  double reverseTransform(double x) throws InterruptedException;
}
