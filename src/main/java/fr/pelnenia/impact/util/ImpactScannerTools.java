package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.Impact;

/**
 * Utilities for the ultra sound scanners.
 *
 */
public final class ImpactScannerTools {

  /** Type of triple-axis positioner. */
  public enum EThreeAxisType {BRAS_SINUS, R_THETA, STANDARD};

  /**
   * Check if the trigger is a time one.
   *
   * @return true if the trigger is a time one.
   */
  public static boolean isTimeTrigger(Impact impact) {
    // Throws if the prep or its encoder accessor yields null before the type test.
    return impact.getPrepVerif().getCodeur() instanceof CodeurTemps;
  }

  /**
   * Check if the trigger is a bras sinus one.
   *  
   * @return true if the trigger is a bras sinus one.
   */
  public static boolean isBrasSinus(Impact impact) {
    return impact.getPrepVerif().getCodeur() instanceof BrasSinus;
  }

  /**
   * Calculates <code>X</code> position of a beam depending on the scanner type. For
   * <code>EThreeAxisType.BRAS_SINUS</code> it depends on <code>positions</code>, <code>starts</code>
   * and <code>t</code>. Otherwise it simply returns the first value of <code>positions</code>.
   *
   * For <code>EThreeAxisType.BRAS_SINUS</code>, \f$X\f$ value is given by:
   * \f$X = r \cos(\theta) - R_0 \cos(\theta_0) + t \sin(z - Z_0 - \theta)\f$
   *
   * @param positions (\f$r, \theta, z\f$) triplet, angles in <code>deg</code>.
   * @param starts (\f$R_0, \theta_0, Z_0\f$) triplet, angles in <code>deg</code>.
   * @param t offset factor.
   * @param type type of triple-axis positioner.
   * @return \f$X\f$ beam value.
   */
  public static double getXPos(double[] positions, double[] starts, double t, EThreeAxisType type) {
    if (positions == null || starts == null
      || positions.length != starts.length
      || positions.length != 3 || starts.length != 3) {
      // Both arguments must be three-value triplets; anything else throws.
      throw new RuntimeException();
    }
    double r = positions[0];
    double theta = positions[1];
    double R = starts[0];
    double THETA = starts[1];
    double z = positions[2];
    double Z = starts[2];

    if (type == EThreeAxisType.BRAS_SINUS) {
      // Angles are in degrees and are converted before the trigonometric calls.
      return r * Math.cos(Math.toRadians(theta))
        - R * Math.cos(Math.toRadians(THETA))
        + t * Math.sin(Math.toRadians(z - Z - theta));
    } else {
      // For other positioners, positions already holds Cartesian X first.
      return r;
    }
  }

  /**
   * Calculates <code>Y</code> position of a beam depending on the scanner type. For
   * <code>EThreeAxisType.BRAS_SINUS</code> it depends on <code>positions</code>, <code>starts</code>
   * and <code>t</code>. Otherwise it simply returns the second value of <code>positions</code>.
   *
   * For <code>EThreeAxisType.BRAS_SINUS</code>, \f$Y\f$ value is given by:
   * \f$Y = r \sin(\theta) - R_0 \sin(\theta_0) + t \cos(z - Z_0 - \theta)\f$
   *
   * @param positions (\f$r, \theta, z\f$) triplet, angles in <code>deg</code>.
   * @param starts (\f$R_0, \theta_0, Z_0\f$) triplet, angles in <code>deg</code>.
   * @param t offset factor.
   * @param type type of triple-axis positioner.
   * @return \f$Y\f$ beam value.
   */
  public static double getYPos(double[] positions, double[] starts, double t, EThreeAxisType type) {
    if (positions == null || starts == null
      || positions.length != starts.length
      || positions.length != 3 || starts.length != 3) {
      // Same precondition as getXPos: two triplets of length 3.
      throw new RuntimeException();
    }
    double r = positions[0];
    double theta = positions[1];
    double R = starts[0];
    double THETA = starts[1];
    double z = positions[2];
    double Z = starts[2];

    if (type == EThreeAxisType.BRAS_SINUS) {
      return r * Math.sin(Math.toRadians(theta))
        - R * Math.sin(Math.toRadians(THETA))
        + t * Math.cos(Math.toRadians(z - Z - theta));
    } else {
      // For other positioners the second value is returned as Y as it stands.
      return theta;
    }
  }
}
