/*
 * Shared identity converter in the time-to-soundpath family, used where time of flight is shown
 * unchanged. The private constructor means get() returns the one eagerly created instance.
 */
package fr.pelnenia.impact.presenter.tools.navigation.converter;

/**
 * Converter with time identical for inputs and outputs.
 */
public class TimeToTimeConverter extends ATimeToSoundpathConverter {

	private static TimeToTimeConverter instance = new TimeToTimeConverter();
	
	public static TimeToTimeConverter get() {
		return instance;
	}
	
	private TimeToTimeConverter() {}
	
	@Override
	public Double convertForward(Double time) {
		return time;
	}

	@Override
	public Double convertReverse(Double time) {
		return time;
	}

}
