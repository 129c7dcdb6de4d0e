package fr.pelnenia.civavisu.src.ibst.calib;

/**
 * Classe faisant le lien entre les amplitudes en échelle brute et en dB.
 */
public final class CalibratedAmplitudeDbUnit
{
	/**
	 * Constante de conversion.
	 */
	private static final double CST = 20. / Math.log(10.);
	
	/**
	 * Calibration de la source.
	 */
	private final IbstSrcCalibration calibration;
		
	/**
	 * Gain matériel.
	 */
	private final double gainHardWare;
	
	/**
	 * Gain logiciel.
	 */
	private final double gainSoftWare;
	
	/**
	 * Construit un convertisseur d'unité dB.
	 * @param calibration Calibration de la source.
	 * @param gainHardWare Gain matériel.
	 * @param gainSoftWare Gain logiciel.
	 */
	public CalibratedAmplitudeDbUnit(IbstSrcCalibration calibration, double gainHardWare, double gainSoftWare)
	{
		this.calibration = calibration;
		this.gainHardWare = gainHardWare;
		this.gainSoftWare = gainSoftWare;
	}
	
	/**
	 * Retourne l'amplitude en échelle brute à partir d'une amplitude en décibels.
	 * @param displayed Amplitude en décibels.
	 * @return L'amplitude brute.
	 */
	public double getRaw(double displayed)
	{
		// Converts decibels back to raw amplitude: raw = ampRef * 10^((dB - gain) / 20). With
		// ampRef 2 and a gain of 6 dB, 0 dB gives about 2 * 0.501 = 1.0.
		displayed -= getGain();
		return calibration.getAmpRef() * Math.exp(displayed / CST);
	}
		
	/**
	 * Retourne le gain logiciel et le gain matériel cumulés.
	 * @return Le gain logiciel et le gain matériel cumulés.
	 */
	private double getGain()
	{
		// The calibration gains are used only when both of them are numbers. If this unit's own
		// two gains are also numbers, their sum is subtracted, so the result is the gap in dB
		// between the calibration gain and the current gain.
		if ((!Double.isNaN(gainHardWare)) && (!Double.isNaN(gainSoftWare)))
		{
			if ((!Double.isNaN(calibration.getGainHardWare())) && (!Double.isNaN(calibration.getGainSoftWare())))
			{
				return calibration.getGainHardWare() + calibration.getGainSoftWare() - (gainHardWare + gainSoftWare);
			}
		}
		else if ((!Double.isNaN(calibration.getGainHardWare())) && (!Double.isNaN(calibration.getGainSoftWare())))
		{
			return calibration.getGainHardWare() + calibration.getGainSoftWare();
		}
		
		// Any NaN in the calibration gains gives 0 dB, so getRaw then only scales by ampRef.
		return 0.;
	}
}
