package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.pelnenia.impact.imagerie.algo.pic.ITof;

/**
 * 
 * Represent one data for the calculation of a DAC curve
 */
public interface IDacPoint extends ITof {

  /**
   * @param tof the tof of the point to set
   */
  void setTof(double tof);

  /**
   * @param gain the gain of the point to set
   */
  void setGain(double gain);

  /**
   * @return the gain of the point
   */
  double getGain();

  /**
   * A discarded point is kept in the list but is marked as not to be used.
   */
  boolean isDiscarded();
}
