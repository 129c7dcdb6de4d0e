/*
 * Reads scan-motion and calibration data from an Impact model to give the first axis's step, the
 * total shot count over all salvos, and an upper bound on moving speed. getStep looks at the
 * trajectory's first axis, which may be encoded or time-based. getNbTir and getMaxMovingSpeed walk
 * the calibration's salvo list. getMaxMovingSpeed uses ImpactTools to classify each salvo and to
 * count its shots. All methods are static and keep no state.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;

import java.util.List;

public final class ImpactMotionTools {

  // ===========================================================================
  private static Motion getMotion(final Impact impact) {
    return impact.getReglage().getMotion();
  }

  // ===========================================================================
  private static MotionTrajectory getMotionTrajectory(final Impact impact) {
    return getMotion(impact).getTrajectory();
  }

  // ===========================================================================
  private static TrajectoryTimeAxis getTrajectoryTimeAxis(final Impact impact) {
    final TrajectoryAxis firstAxis = getMotionTrajectory(impact).getFirstAxis();
    // Returns null when the first axis is of another kind, so getStep can test both accessors in
    // turn.
    if (firstAxis instanceof TrajectoryTimeAxis) {
      return (TrajectoryTimeAxis) firstAxis;
    }
    return null;
  }

  // ===========================================================================
  private static TrajectoryEncodedAxis getTrajectoryFirstAxis(final Impact impact) {
    final TrajectoryAxis firstAxis = getMotionTrajectory(impact).getFirstAxis();
    if (firstAxis instanceof TrajectoryEncodedAxis) {
      return (TrajectoryEncodedAxis) firstAxis;
    }
    return null;
  }

  // ==========================================================================
  public static double getStep(final Impact impact) {
    double step = 0.0;
    final TrajectoryEncodedAxis encodedAxis = getTrajectoryFirstAxis(impact);
    final TrajectoryTimeAxis timeAxis = getTrajectoryTimeAxis(impact);
    // The encoded axis is checked first; a first axis that is neither encoded nor time-based makes
    // the method throw a RuntimeException with no message.
    if (encodedAxis != null) {
      step = encodedAxis.getStep();
    } else if (timeAxis != null) {
      step = timeAxis.getStep();
    } else {
      throw new RuntimeException();
    }
    return step;
  }

  // ==========================================================================
  public static int getNbSequences(final Reglages reg, final int raf) {
    // A null settings object counts as one sequence; otherwise the count stored at index 0 is
    // returned.
    if (reg == null) {
      return 1;
    }
    return reg.getNbSequences(0);
  }

  // ==========================================================================
  public static int getNbTirsE(final Reglages reg, final int raf, final int seq) {
    // A null settings object counts as one shot, so the caller's total still grows by one.
    if (reg == null) {
      return 1;
    }
    return reg.getNbTirsE(raf, seq);
  }

  // ===========================================================================
  public static int getNbTir(final Impact impact) {
    /* Calcul du nombre de tirs de le bloc d'impact */
    int nbTir = 0;
    final List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
    for (final Rafale rafale : rafales) {
      final CalibrationTirs calibTirs = rafale.getCalibTirs();
      // A sweep calibration adds the sum of shots over all sequences of its settings, read at
      // salvo 0; any other calibration adds one. Two sequences of 4 and 6 shots plus one plain
      // salvo give 11.
      if (calibTirs instanceof CalibrationBalayage) {
          // The cast requires the sweep's settings object to be a Reglages.
          final Reglages reg = (Reglages) ((CalibrationBalayage) calibTirs).getBalayage().getReglages();
          final int nbSeq = getNbSequences(reg, 0);
          for (int s = 0; s < nbSeq; s++) {
            nbTir += getNbTirsE(reg, 0, s);
          }
        continue;
      }
      nbTir += 1;
    }
    return nbTir;
  }

  // ==========================================================================
  public static double getMaxMovingSpeed(final Impact impact, final double prf, final double step) {
    final List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();

    //TODO : a configurer
    final double tfmCstHw = 50;
    final double atfmCstHw = 100;
    // Time per shot, in seconds when prf is in hertz; 1000 Hz gives 0.001 s.
    final double shotDurationUt = 1 / prf;
    
    double salvosDuration = 0.0;
    // Converts the microsecond processing constants to seconds, for example 50 to 0.00005.
    final double tfmHwShotProcessDuration = tfmCstHw/1000000.;
    final double atfmHwShotProcessDuration = atfmCstHw/1000000.;
    // ==================================================
    // Computing trigger max frequency
    // ==================================================
    for (int index = 0; index < rafales.size(); index++) {
      final Rafale rafale = rafales.get(index);
      double shotDuration = shotDurationUt;
      if (ImpactTools.isBalayageFTP(rafale)) {
		final FTP ftp = ImpactTools.getBalayageFTP(rafale);
        // FTP salvos add fixed processing time plus 10 ns per pixel; a 100 by 100 grid adds 100000
        // / 1e9 = 0.0001 s per shot.
        shotDuration += tfmHwShotProcessDuration
            + ((ftp.getFtpInfo().getCountOfPixelX() * ftp.getFtpInfo().getCountOfPixelY() * 10) / 1000000000.);
      } else if (ImpactTools.isBalayageATFM(rafale)) {
        final ATFM atfm = ImpactTools.getBalayageATFM(rafale);
        // ATFM salvos pay for two pixel grids, the profile zone and the inspection zone, on top of
        // their own fixed processing time.
        shotDuration += atfmHwShotProcessDuration
            + ((atfm.getZoneProfileFtpInfo().getCountOfPixelX() * atfm.getZoneProfileFtpInfo().getCountOfPixelY() * 10)/ 1000000000.)
            + ((atfm.getZoneInspectionFtpInfo().getCountOfPixelX() * atfm.getZoneInspectionFtpInfo().getCountOfPixelY() * 10) / 1000000000.);
      }
      // Each salvo's duration is its per-shot time multiplied by its shot count, and all salvos
      // are summed into one cycle time.
      final double salvoDuration = shotDuration * ImpactTools.computeNbTirs(rafale);
      salvosDuration += salvoDuration;
    }
    LogSettings.printLn("Frq trig max Hz:" + (1 / salvosDuration));// TODO : toujours bon ???
    // Distance per cycle divided by cycle time: one plain salvo of 10 shots at 1000 Hz takes 0.01
    // s, so a step of 1 gives 100 per second. With no salvos the sum stays zero and the double
    // division yields infinity.
    return step / salvosDuration;
  }

}
