/*
 * Shows amplitudes in decibels relative to a fixed, nonzero reference. Raw maps to
 * 20·log10(|raw/ref|), and decibels map back with ref·10^(dB/20).
 */
package fr.pelnenia.common.util.units;

public class AmplitudeDbUnit implements IUnit {

	public final static String unitName = "dB";
	private final double ref;
	
	/**
	 * 20/ln(10), so CST·ln(x) equals 20·log10(x); with ref 1, raw 10 gives 20 dB, and 20 dB
	 * converts back to 10.
	 */
	private final static double CST = 20d / Math.log(10d);
	
	public AmplitudeDbUnit(double ref) {
		if (ref == 0)
			throw new IllegalArgumentException("ref can't be 0.");
		this.ref = ref;
	}
	
	
	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public double getDisplayed(double raw) {
		return rawToDisplayed(raw, this.ref);
	}

	@Override
	public double getRaw(double displayed) {
		return displayedToRaw(displayed, this.ref);
	}

	public static double rawToDisplayed(double raw, double ref) {
		// The absolute value drops the sign, so raw -10 and 10 both give 20 dB; raw 0 gives
		// negative infinity.
		return CST * Math.log(Math.abs(raw/ref));
	}
	
	public static double displayedToRaw(double displayed, double ref) {
		// exp is always positive, so the result has the sign of ref.
		return ref * Math.exp(displayed/CST);
	}
}
