package fr.pelnenia.common.ui.fmt;

import java.text.ParseException;

/**
 * A utility class to manage {@link IToStringConverter} instance.
 * 
 */
public final class ConverterUtil {

	private static IToStringConverter defaultConverter;

	// Avoid instantiation of this class
	private ConverterUtil() {
		// Throwing also stops instantiation through reflection.
		throw new UnsupportedOperationException();
	}

	/**
	 * Return the default converter (single instance).
	 * 
	 * @return a {@link IToStringConverter} instance.
	 */
	public static IToStringConverter getDefaultConverter() {
		// Lazy creation without synchronisation; concurrent first calls may each build a
		// converter, which is harmless as DefaultConverter has no state.
		if (defaultConverter == null) {
			defaultConverter = new DefaultConverter();
		}
		return defaultConverter;
	}

	/**
	 * Build a numeric converter thanks to provided parameters.
	 * 
	 * @param maximumFractionDigit number of digit to used after decimal separator.
	 * @param switchToEngNotation <code>true</code> to switch to engineering notation, <code>false</code> otherwise.
	 * @return an instance of {@link IToStringConverter}.
	 * @throws IllegalArgumentException if negative value is passed as maximumFractionDigit argument
	 */
	public static IToStringConverter buildNumericConverter(int maximumFractionDigit, boolean switchToEngNotation) {
		return new NumericConverter(maximumFractionDigit, switchToEngNotation);
	}

	/**
	 * Default implementation of {@link IToStringConverter}. Typically transform value to string with format Object as
	 * default conversion (using toString).
	 */
	private static class DefaultConverter implements IToStringConverter {

		@Override
		public String valueToString(Object value) {
			// Null is passed through as null rather than the string "null".
			return value == null ? null : "" + value;
		}
	}

	/**
	 * A {@link IToStringConverter} which delegate valueToString computation to an {@link CivaFormatter}.
	 */
	private static class NumericConverter implements IToStringConverter {

		private final CivaFormatter civaFormatter;

		/**
		 * @see ConverterUtil#buildNumericConverter(int, boolean)
		 */
		public NumericConverter(int maximumFractionDigit, boolean switchToEngNotation) {
			// Checked here before building the formatter so the message names this parameter.
			if (maximumFractionDigit < 0) {
				throw new IllegalArgumentException("maximumFractionDigit must be >= 0");
			}
			this.civaFormatter = new CivaFormatter();
			this.civaFormatter.setMaximumFractionDigits(maximumFractionDigit);
			this.civaFormatter.setSwitchToEngNotation(switchToEngNotation);
		}

		/**
		 * Format the value with the {@link CivaFormatter}, falling back to the default converter
		 * if the formatter fails.
		 */
		@Override
		public String valueToString(Object value) {
			String res = null;
			if (value == null) {
				return null;
			}
			try {
				res = this.civaFormatter.valueToString(value);
			} catch (ParseException e) {
				// A failed format still yields a string from the default converter instead of
				// propagating the exception.
				e.printStackTrace();
				res = getDefaultConverter().valueToString(value);
			}

			return res;
		}
	}
}
