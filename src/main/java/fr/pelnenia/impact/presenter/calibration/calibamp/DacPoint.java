package fr.pelnenia.impact.presenter.calibration.calibamp;

/**
 * Represent one data for the calculation of a DAC curve
 */
public class DacPoint implements IDacPoint {

  /**
   * the tof of the point
   */
  private double tof;

  /**
   * the gain of the point
   */
  private double gain;

  /** false = keep, true = discard */
  private final boolean discarded;

  /**
   * based constructor
   * 
   * @param tof the tof of the created point
   * @param gain the gain associated to this point
   */
  public DacPoint(final double tof, final double gain) {
    // The discarded flag is set once in the constructor; only tof and gain can change afterwards.
    this(tof, gain, false);
  }

  public DacPoint(final double tof, final double gain, final boolean discarded) {
    this.tof = tof;
    this.gain = gain;
    this.discarded = discarded;
  }

  /*
   * (non-Javadoc)
   * @see fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint#getTof()
   */
  @Override
  public double getTof() {
    return tof;
  }

  /*
   * (non-Javadoc)
   * @see fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint#getGain()
   */
  @Override
  public double getGain() {
    return gain;
  }

  /*
   * (non-Javadoc)
   * @see fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint#isDiscarded()
   */
  @Override
  public boolean isDiscarded() {
    return discarded;
  }

  /*
   * (non-Javadoc)
   * @see fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint#setGain(double)
   */
  @Override
  public void setGain(final double gain) {
    this.gain = gain;
  }

  /*
   * (non-Javadoc)
   * @see fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint#setTof(double)
   */
  @Override
  public void setTof(final double tof) {
    this.tof = tof;
  }
}
