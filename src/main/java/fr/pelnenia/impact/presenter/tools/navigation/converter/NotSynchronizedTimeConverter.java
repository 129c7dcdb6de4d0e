/*
 * Shared converter for times that carry no synchronization offset, so both directions return the
 * input unchanged. The constructor is private, so callers obtain the single instance through
 * get().
 */
package fr.pelnenia.impact.presenter.tools.navigation.converter;

/**
 * Convert a time value as it is not synchornized.
 *
 */
public class NotSynchronizedTimeConverter extends ASynchronizedTimeConverter {
	
	private static NotSynchronizedTimeConverter instance = new NotSynchronizedTimeConverter();
	
	public static NotSynchronizedTimeConverter get() {
		return instance;
	}
	
	private NotSynchronizedTimeConverter() {}

	/**
	 * Because the value is returned as is, null passes through as null.
	 */
	@Override
	public Double convertForward(Double time) {
		return time;
	}

	@Override
	public Double convertReverse(Double synchronizedTime) {
		return synchronizedTime;
	}
}
