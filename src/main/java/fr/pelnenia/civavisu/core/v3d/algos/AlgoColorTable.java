/*
 * Builds a 511-entry 3D colour table from a ramp colour map, clipped to a signal range, giving
 * entries at or below the ramp threshold a separate opacity. buildColorTable picks the builder by
 * ramp shape. Linear sampling starts from the ramp minimum, while antisymmetric maps and symmetric
 * maps with a negative signal use a range centred on zero. Each builder samples the map evenly and
 * places the clipped range's ends in 1..65535 within the signal range.
 */
package fr.pelnenia.civavisu.core.v3d.algos;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.v3d.util.V3DColorRGBA;
import fr.pelnenia.v3d.util.V3DColorTable;

import java.awt.Color;

public final class AlgoColorTable {
	private static final int NB_COLORS = 511;
	private static final double EPSILON = 1e-08;

	public static V3DColorTable buildColorTable(final IRampColorMap ct, final double minSigValue, final double maxSigValue,final double opaciteSousSeuilMin) {
		V3DColorTable result = null;
		switch (ct.getRampShape()) {
		case LINEAR:
			result = buildColorTableLinear(ct, minSigValue, maxSigValue, opaciteSousSeuilMin);
			break;
		case SYMETRIC:
			result = buildColorTableSymmetric(ct, minSigValue, maxSigValue, opaciteSousSeuilMin);
			break;
		case ANTISYMETRIC:
			result = buildColorTableAntisymmetric(ct, minSigValue, maxSigValue, opaciteSousSeuilMin);
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return result;
	}

	/**
	 * Maps value linearly from [aMin, aMax] onto 1..65535, clamping values outside and giving 0
	 * for NaN: aMin gives 1.5, truncated to 1, aMax gives 65535.5, truncated to 65535, and the
	 * midpoint gives 32768.
	 */
	private static int getShortValue(final double value, final double aMin, final double aMax) {
		if (Double.isNaN(value))
			return 0;
		int intValue = (int) ((value - aMin) * (65534.0 / (aMax - aMin)) + 1.5);
		if (intValue > 65535)
			return 65535;
		if (intValue < 1)
			return 1;
		return intValue;
	}

	private static V3DColorTable buildColorTableLinear(final IRampColorMap ct,final double minSigValue, final double maxSigValue,final double opaciteSousSeuilMin) {
		final double tolerance = EPSILON * ct.getRamp().getDelta();

		// Samples cover the overlap of the signal and ramp ranges: with signal 0..100 and ramp
		// 10..50 they run over 10..50, and minShort and maxShort become 6554 and 32768.
		final double min = Math.max(minSigValue, ct.getRamp().getMin());
		final double max = Math.min(maxSigValue, ct.getRamp().getMax());
		final double delta = max - min;

		V3DColorRGBA[] colors = new V3DColorRGBA[NB_COLORS];
		float[] rgba = null;
		for (int i = 0; i < NB_COLORS; i++) {
			final double ratio = (double) i / (double) (NB_COLORS - 1);
			final double doubleValue = ratio * delta + min;
			int intColor = ct.getPixel(doubleValue, 2);
			Color color = new Color(intColor);
			rgba = color.getComponents(rgba);
			// Samples within tolerance of the ramp minimum, or below it, take the under-threshold
			// opacity; otherwise Color(int) leaves alpha at 1.
			if ((doubleValue - ct.getRamp().getMin()) <= tolerance) {
				rgba[3] = (float) opaciteSousSeuilMin;
			}
			colors[i] = V3DColorRGBA.fromArray(rgba);
		}
		int minShort = getShortValue(min, minSigValue, maxSigValue);
		int maxShort = getShortValue(max, minSigValue, maxSigValue);
		return new V3DColorTable(colors, minShort, maxShort, 0.);
	}

	private static V3DColorTable buildColorTableSymmetric(final IRampColorMap ct,final double minSigValue, final double maxSigValue,final double opaciteSousSeuilMin) {	
		V3DColorTable result = null;
		// A non-negative signal never reaches the mirrored half, so the linear table is enough.
		if (minSigValue >= 0.) {
			result = buildColorTableLinear(ct, minSigValue, maxSigValue, opaciteSousSeuilMin);
		} else {
			result = buildColorTableDefault(ct, minSigValue, maxSigValue, opaciteSousSeuilMin);
		}
		return result;
	}

	private static V3DColorTable buildColorTableAntisymmetric(final IRampColorMap ct,final double minSigValue, final double maxSigValue,final double opaciteSousSeuilMin) {
		return buildColorTableDefault(ct, minSigValue, maxSigValue, opaciteSousSeuilMin);
	}

	private static V3DColorTable buildColorTableDefault(final IRampColorMap ct,final double minSigValue, final double maxSigValue,final double opaciteSousSeuilMin) {
		final double tolerance = EPSILON * ct.getRamp().getDelta();

		// The lower bound mirrors the ramp maximum: a ramp reaching 50 with signal -100..100 is
		// sampled over -50..50.
		final double min = Math.max(minSigValue, -ct.getRamp().getMax());
		final double max = Math.min(maxSigValue, ct.getRamp().getMax());
		final double delta = max - min;

		V3DColorRGBA[] colors = new V3DColorRGBA[NB_COLORS];
		float[] rgba = null;
		for (int i = 0; i < NB_COLORS; i++) {
			final double ratio = (double) i / (double) (NB_COLORS - 1);
			final double doubleValue = ratio * delta + min;
			int intColor = ct.getPixel(doubleValue, 2);
			Color color = new Color(intColor);
			rgba = color.getComponents(rgba);
			// The absolute value makes the low-opacity band symmetric around zero: with ramp
			// minimum 2, samples from -2 to 2 get it.
			if ((Math.abs(doubleValue) - ct.getRamp().getMin()) <= tolerance) {
				rgba[3] = (float) opaciteSousSeuilMin;
			}
			colors[i] = V3DColorRGBA.fromArray(rgba);
		}
		int minShort = getShortValue(min, minSigValue, maxSigValue);
		int maxShort = getShortValue(max, minSigValue, maxSigValue);
		return new V3DColorTable(colors, minShort, maxShort, 0.);
	}
}
