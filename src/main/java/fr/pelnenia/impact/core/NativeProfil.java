package fr.pelnenia.impact.core;

/**
 * Implementation construite à partir des segments en mémoire<br/>
 *
 */
public class NativeProfil extends ANativeProfil {
	
	/**
	 * Default constructor
	 * @param segments
	 * @param reflectedSegments
	 */
	public NativeProfil(double[][][] segments, final double[][][] reflectedSegments) {
		// Direct and reflected segments are interleaved into one array, as ANativeProfil expects.
		super(build(segments, reflectedSegments));
	}
	
	/**
	 * Interleave direct and reflected segments
	 * @param segments
	 * @param reflectedSegments
	 * @return the combined segments, direct at even indices and reflected at odd indices
	 */
	private static double[][][] build(final double[][][] segments, final double[][][] reflectedSegments) {
		// The lengths must match; this is checked only when assertions are enabled.
		assert(segments.length==reflectedSegments.length);
		double[][][] result = new double[2*segments.length][][];
		for(int i=0; i<segments.length; i++) {
			// Inner arrays are shared with the caller, not copied.
			result[2*i] = segments[i];
			result[2*i+1] = reflectedSegments[i];
		}
		return result;
	}
}
