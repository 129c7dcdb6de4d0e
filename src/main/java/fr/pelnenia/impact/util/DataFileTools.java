package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;

import java.util.List;

/**
 * Centralize common method for Impact file
 *
 */
public final class DataFileTools {

	/**
	 * utility method that verify if all the salvoes are in TOFD mode.
	 *
	 * @param impact that is going to be tested
	 * @return true if every salvo is in TOFD mode.
	 */
	public static boolean allSalvoesInTofd(final Impact impact) {
		// Starts true, so an impact with no salvoes counts as all TOFD. The loop does not stop at
		// the first non-TOFD salvo.
		boolean allSalvoesInTofd = true;

		// Get the list of rafale
		final List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();

		for (final Rafale rafale : rafaleList) {
			if (!ImpactTools.isTOFDMode(rafale)) {
				allSalvoesInTofd = false;
			}
		}

		return allSalvoesInTofd;
	}

	/**
	 * @param rafale
	 * @return true if salvo contains SW transducer
	 */
	public static boolean containsSW(final Rafale rafale) {
		if (ImpactTools.isMono(rafale)) {
			final  Sabot sabot = rafale.getTransducerEmission().getSabot();
			// A mono salvo without an inclined shoe never counts as SW.
			if (sabot != null && sabot.getGeometrieSabot() instanceof SabotIncline) {
				final SabotIncline sabotIncline = (SabotIncline) sabot.getGeometrieSabot();

				if (sabotIncline.getTypeOnde() == EnumTypeOnde.ONDE_T) {
					return true;
				}
			}
		} else {
			// Non-mono salvoes are assumed to hold a CalibrationBalayage. Any other type throws
			// ClassCastException.
			final CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();

			if (ImpactTools.getTypeOnde(cb.getBalayage()) == EnumTypeOnde.ONDE_T) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @param impact
	 * @return true if experiment contains SW transducer
	 */
	public static boolean containsSW(final Impact impact) {
		// Get the list of rafale
		final List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();

		for (final Rafale rafale : rafaleList) {
			if (containsSW(rafale)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @param rafale
	 * @return true if salvo contains LW transducer
	 */
	public static boolean containsLW(final Rafale rafale) {
		if (ImpactTools.isMono(rafale)) {
			final  Sabot sabot = rafale.getTransducerEmission().getSabot();
			if (sabot != null && sabot.getGeometrieSabot() instanceof SabotIncline) {
				final SabotIncline sabotIncline = (SabotIncline) sabot.getGeometrieSabot();
				if (sabotIncline.getTypeOnde() == EnumTypeOnde.ONDE_L) {
					return true;
				} else {
					return false;
				}
			}
			// Unlike containsSW, a mono salvo with no shoe or with a non-inclined shoe counts as
			// LW.
			return true; // default for mono transducer
		} else {
			final CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
			if (ImpactTools.getTypeOnde(cb.getBalayage()) == EnumTypeOnde.ONDE_L) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @param impact
	 * @return true if experiment contains LW transducer
	 */
	public static boolean containsLW(final Impact impact) {
		// Get the list of rafale
		final List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();

		for (final Rafale rafale : rafaleList) {
			if (containsLW(rafale)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @param impact
	 * @return true if experiment contains depth gate
	 */
	public static boolean containsDepthGate(final Impact impact) {
		// Get the list of rafale
		final List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();

		for (final Rafale rafale : rafaleList) {
			if (!ImpactTools.isBalayageATFM(rafale) && !ImpactTools.isBalayageFTP(rafale)) {
				final List<Porte> porteList = rafale.getPortes().getPorte();
				for (final Porte porte : porteList) {
					if (porte.getRange() instanceof DepthRange) {
						return true;
					}
				}
			} else {
				// ATFM and FTP salvoes are skipped, and later salvoes are still checked.
				continue;
			}
		}

		return false;
	}

	/**
	 * @param impact
	 * @return true if experiment contains mono transducer
	 */
	public static boolean containsMono(final Impact impact) {
		// Get the list of rafale
		final List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();

		for (final Rafale rafale : rafaleList) {
			if (ImpactTools.isMono(rafale)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @param impact
	 * @return true if experiment contains TFM salvoes
	 */
	public static boolean containsTFM(final Impact impact) {
		// Get the list of rafale
		final List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();

		for (final Rafale rafale : rafaleList) {
			// TFM salvoes are recognised by isBalayageFTP. countTFMSalvoes and getTFMApertureSum
			// use the same test.
			if (ImpactTools.isBalayageFTP(rafale)) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * @param impact
	 * @return count TFM salvoes
	 */
	public static int countTFMSalvoes(final Impact impact) {
		int countOfTfmSalvo = 0;
		
		// Get the list of rafale
		final List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();

		for (final Rafale rafale : rafaleList) {
			if (ImpactTools.isBalayageFTP(rafale)) {
				countOfTfmSalvo++;
			}
		}
		
		return countOfTfmSalvo;
	}

	/**
	 * @param impact
	 * @return true if experiment contains ATFM salvoes
	 */
	public static boolean containsATFM(final Impact impact) {
		// Get the list of rafale
		final List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();

		for (final Rafale rafale : rafaleList) {
			if (ImpactTools.isBalayageATFM(rafale)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @param impact
	 * @return true if TFM is fast and not PWI
	 */
	public static boolean isFastTFM(final Impact impact) {

		final List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();

		for (final Rafale r : rafaleList) {
			if (ImpactTools.isBalayageFTP(r)) {
				// getBalayageFTP is only called after isBalayageFTP has confirmed the salvo type.
				final FTP ftp = ImpactTools.getBalayageFTP(r);

				// Only the first FTP salvo decides, and later ones are not looked at.
				return ftp.isBoostEnabled() && !ImpactTools.isPWI(r);
			}
		}
		return false;
	}

	/**
	 * Compute sum of active elements in all tfm salvoes of impact
	 *
	 * @param impact
	 * @return aperture sum of tfm salvoes
	 */
	public static int getTFMApertureSum(final Impact impact) {
		int tfmApertureSum = 0;

		// Get the list of rafale
		final List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();

		for (final Rafale rafale : rafaleList) {
			if (ImpactTools.isBalayageFTP(rafale)) {
				final FTP ftp = ImpactTools.getBalayageFTP(rafale);
				// Sums getAperture over FTP salvoes only, so an impact with no FTP salvoes gives
				// 0.
				tfmApertureSum += ftp.getAperture();
			}
		}

		return tfmApertureSum;
	}

	/**
	 * Compute the depth or the time resolution according to the data compression factor
	 * @param speed
	 * @param samplingFrequency
	 * @param compressionFactor
	 */
	public static double computeSpeedResolution(final double speed, final double samplingFrequency, final int compressionFactor) {
		// Example: samplingFrequency 100, speed 5000 and compressionFactor 2 give 200000 / 10000 =
		// 20. A zero speed or factor yields Infinity or NaN rather than an exception.
		return (2 * 1000 * samplingFrequency) / (speed * compressionFactor);
	}
	
	/**
	 * 
	 * @return data compression is visible only if ATFM/FTP/TOFD not used
	 */
	public static boolean isDataCompressionVisible(final Impact impact) {
		final boolean isTFM = DataFileTools.containsTFM(impact);
		final boolean isAtfm = DataFileTools.containsATFM(impact);
		final boolean allSalvoesInTofd = DataFileTools.allSalvoesInTofd(impact);
		
		// With no salvoes allSalvoesInTofd is true, so compression is hidden.
		return ! isTFM && ! isAtfm && ! allSalvoesInTofd;
	}
	
	/**
	 * 
	 * @return data compression is visible only if ATFM/FTP not used
	 */
	public static boolean isDataCompressionVisible(final Rafale rafale) {
		final boolean isTFM = ImpactTools.isBalayageFTP(rafale);
		final boolean isAtfm = ImpactTools.isBalayageATFM(rafale);
		
		// Unlike the Impact overload, TOFD mode is not checked here.
		return ! isTFM && ! isAtfm;
	}
}
