package fr.pelnenia.impact.imagerie.algo.common;

/**
 * Toolbox to manage image data
 */
public class TDS {

	/**
	 * technical function
	 * @return value if positive or its opposite if negative
	 * @param value flips value if negative
	 */
	@SuppressWarnings("unchecked")
	public static <N extends Number> N redressage(final N value){
		// Only Byte, Short and Integer are handled; Long, Float, Double and others throw
		// UnsupportedOperationException.
		if (value instanceof Byte)
			return (N)(Byte)redressage(value.byteValue());
		if (value instanceof Short)
			return (N) (Short)redressage(value.shortValue());
		if (value instanceof Integer)
			return (N) (Integer)redressage(value.intValue());
		throw new UnsupportedOperationException();
	}
	
	/**
	 * technical function
	 * @return value if positive or its opposite if negative
	 */
	public static byte redressage(final byte value){
		// -(-128) does not fit in a byte, so the minimum value is clamped to MAX_VALUE (127)
		// rather than wrapping back to itself.
		if(value == Byte.MIN_VALUE)
			return Byte.MAX_VALUE;
		else if(value < 0)
			return (byte) -value;
		else
			return value;
	}
	
	/**
	 * technical function
	 * @return value if positive or its opposite if negative
	 */
	public static short redressage(final short value){
		if(value == Short.MIN_VALUE)
			return Short.MAX_VALUE;
		else if(value < 0)
			return (short) -value;
		else
			return value;
	}
	
	/**
	 * technical function
	 * @return value if positive or its opposite if negative
	 */
	public static int redressage(final int value){
		// Integer.MIN_VALUE has no positive counterpart, so it maps to MAX_VALUE instead of
		// staying negative.
		if(value == Integer.MIN_VALUE)
			return Integer.MAX_VALUE;
		else if(value < 0)
			return -value;
		else
			return value;
	}
	
	/**
	 * technical function
	 * @return value if positive or its opposite if negative
	 */
	public static float redressage(final float value){
		// NaN and -0.0f fail the test and are returned unchanged.
		if(value < 0)
			return -value;
		else
			return value;
	}

	/**
	 * rectifies src data
	 */
	public static void redressage(final byte[] src) {
		// Rewrites the array in place.
		for (int i = 0; i < src.length; i++) {
			src[i] = redressage(src[i]);
		}
	}

	/**
	 * rectifies src data 
	 */
	public static void redressage(final short[] src) {
		for (int i = 0; i < src.length; i++) {
			src[i] = redressage(src[i]);
		}
	}
	
	/**
	 * rectifies src data
	 */
	public static void redressage(final int[] src) {
		for (int i = 0; i < src.length; i++) {
			src[i] = redressage(src[i]);
		}
	}
	
	/**
	 * rectifies src data
	 */
	public static void redressage(final float[] src) {
		for (int i = 0; i < src.length; i++) {
			src[i] = redressage(src[i]);
		}
	}
	
	/**
	 * get max value of data
	 * @param src raw data to determine max from
	 * @return value max abs value in src raw data
	 */
	public static float getMaxOnHFData(final float [] src) {
		// Starting at 0 means an empty array, or one with only zeros, returns 0; NaN entries are
		// ignored because the comparison with NaN is false.
		float iTmp = 0;
		float iMax = 0;

		for (int i = 0; i < src.length; i++) {
			iTmp = src[i];
			iTmp = iTmp >= 0 ? iTmp : -iTmp;
			if (iMax < iTmp)
				iMax = iTmp;
		}
		return iMax;
	}

	/**
	 * get max value of data
	 * @param src rectified data to determine max from
	 * @return max value in src data, or 0 if none is positive
	 */
	public static float getMaxOnRedressedData(final float[] src) {
		float iTmp = 0;
		float iMax = 0;

		// Assumes non-negative input; with all negative values the result is 0, not the largest
		// value.
		for (int i = 0; i < src.length; i++) {
			iTmp = src[i];
			if (iMax < iTmp)
				iMax = iTmp;
		}
		return iMax;
	}

}
