package fr.pelnenia.common.ui.fmt;

import fr.pelnenia.xtools.geom.g1d.Interval;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;

/**
 * A formatter for double values.
 * <p>
 * 
 * This formatter uses fixed format when possible for double values between 0.1 and <code>1000000</code> (that is between
 * 10^-1 and 10^6), and scientific format (also called engineering notation in this class) otherwise.
 * Indeed fixed format is better for precision and readability when the user is used to see double in this range. The
 * maximum fraction digits in fixed format can be changed using {@link #setMaximumFractionDigits(int)}) but the bounds
 * (0.1 and 1000000) can't be changed.<br>
 * For example <code>0.0000156947374</code> is formatted as <code>1.57E-5</code> with default configuration.
 * <p>
 * 
 * This class can be configured to use always fixed format
 * {@link #setSwitchToEngNotation(boolean)}(<code>false</code>) or to switch to scientific format outside the bounds
 * <code>setSwitchToEngNotation(true)</code>.
 */
public class CivaFormatter extends JFormattedTextField.AbstractFormatter {

	private static final long serialVersionUID = -2977689601026863613L;

	/**
	 * Shared static instance; DecimalFormat is not thread safe, so formatting must stay on one
	 * thread, normally the Swing event thread.
	 */
	private static final DecimalFormat ENG_FORMAT = new DecimalFormat("##0.##E0", new DecimalFormatSymbols(
			Locale.US));

	private static final double MIN_VAL = 1E-1;
	private static final double MAX_VAL = 1E6;

	/**
	 * Default pattern gives at most 3 fraction digits, matching the default precision used by
	 * subclasses.
	 */
	private final DecimalFormat fixFormat = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));

	private boolean switchEngFmt = true;

	/**
	 * Constructor (Note : We remove the comma as thousands separator)
	 */
	public CivaFormatter() {
		setGroupingSizeParametring(fixFormat);
		fixFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		double val = 0;

		// Infinity and NaN are parsed by keyword because DecimalFormat does not read these
		// spellings.
		if (text.toLowerCase().equals("-inf")) {
			return Double.NEGATIVE_INFINITY;
		} else if (text.toLowerCase().equals("inf") || text.toLowerCase().equals("+inf")) {
			return Double.POSITIVE_INFINITY;
		} else if (text.toLowerCase().equals("nan")) {
			return Double.NaN;
		}

		// Upper-casing lets "1.5e-3" parse, as DecimalFormat only recognises the exponent symbol
		// "E".
		val = ((Number) fixFormat.parseObject(text.toUpperCase(Locale.US))).doubleValue();
		// The typed value is in displayed unit, so it is converted back to raw before being
		// stored.
		val = displayedToRaw(val);
		return val;
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		try {
			if (value == null) {
				// Null and IllegalArgumentException are both reported as ParseException, the only
				// checked failure the Swing formatter contract allows.
				throw new ParseException(null, -1);
			}

			if (value instanceof Number) {
				double val = ((Number) value).doubleValue();
				double realValue = rawToDisplayed(val);
				// Calls the double overload, not this method, so the value is converted to
				// displayed unit only once.
				return valueToString(realValue);
			} else {
				return value.toString();
			}
		}
		catch (IllegalArgumentException e) {
			throw new ParseException(null, -1);
		}
	}

	/**
	 * Format a double value with fixed or scientific format according to current configuration
	 * 
	 * @param value
	 *            value to format
	 * @return correspond string
	 */
	public String valueToString(double value) {
		String res;
		if (isValueAdaptedForFixFormat(value)) {
			res = fixFormat.format(value);
		} else {
			res = ENG_FORMAT.format(value);
		}

		return res;
	}

	/**
	 * @param maxDgt
	 *            the maximum number of digits allowed after decimal separator in fixed format
	 */
	public void setMaximumFractionDigits(final int maxDgt) {
		if (maxDgt < 0) {
			throw new IllegalArgumentException("maxDgt must be >= 0");
		}

		// Pattern is "#" followed by "." and maxDgt "#" signs, e.g. 2 gives "#.##"; 0 gives "#"
		// with no separator.
		StringBuffer buff = new StringBuffer("#");
		if (maxDgt > 0) {
			buff.append('.');
		}

		for (int i = 0; i < maxDgt; i++) {
			buff.append('#');
		}

		fixFormat.applyPattern(buff.toString());
		// applyPattern resets grouping, so it must be set again after each pattern change.
		setGroupingSizeParametring(fixFormat);

		// Reformats the value already shown so the new precision takes effect immediately.
		updateDisplay();
	}

	/**
	 * Choose whether values outside the fixed format bounds are displayed with engineering format
	 * (<code>true</code>) or whether fixed format is always used (<code>false</code>).
	 * 
	 * @param switchEngFmt
	 */
	public void setSwitchToEngNotation(boolean switchEngFmt) {
		this.switchEngFmt = switchEngFmt;
		updateDisplay();
	}

	/**
	 * Retrieve the value in displayed unit from the value in raw unit (if exists, otherwise return value).
	 * 
	 * @param raw
	 *            value in raw unit.
	 * @return value (double) in displayed unit. Default implementation do nothing.
	 */
	protected double rawToDisplayed(final double raw) {
		return raw;
	}

	/**
	 * Retrieve the value in raw unit from the value in displayed unit (if exists, otherwise return value).
	 * 
	 * @param displayed
	 *            value in displayed unit.
	 * @return corresponding double value in raw unit. Default implementation do nothing.
	 */
	protected double displayedToRaw(final double displayed) {
		return displayed;
	}

	protected void updateDisplay() {
		JFormattedTextField ftf = getFormattedTextField();
		if (ftf != null) {
			// Setting the current value again forces the field to redisplay it with the new
			// settings.
			ftf.setValue(ftf.getValue());
		}
	}

	private boolean isValueAdaptedForFixFormat(double val) {
		if (!switchEngFmt)
			return true;

		if (val == 0)
			return true;

		double absVal = Math.abs(val);
		// Values just under the upper bound round up to 1000000 in fixed format; e.g. with 3
		// digits, 999999.9996 would round up, so the bound is lowered by half the last digit, to
		// 999999.9995.
		double precision = Math.pow(10, -fixFormat.getMaximumFractionDigits());
		double maxAbsVal = MAX_VAL - precision / 2;

		// Lower bound is inclusive: 0.1 is fixed, 0.09 is scientific.
		return MIN_VAL <= absVal && absVal < maxAbsVal;
	}

	/**
	 * Ensure grouping size is 3 and separator is a space instead of grouping separator ','
	 */
	private static void setGroupingSizeParametring(DecimalFormat format) {
		assert (format != null);

		format.setGroupingUsed(true);
		format.setGroupingSize(3);
		DecimalFormatSymbols symbols = 	format.getDecimalFormatSymbols();
		if( symbols.getGroupingSeparator() != ' '){
			// Space is used so the grouping mark cannot be confused with a comma.
			symbols.setGroupingSeparator(' '); // As comma separation for thousands, millions, etc.
			format.setDecimalFormatSymbols(symbols);
		}
	}

	protected Interval buildIntervalForEngFormat() {
		return new Interval(MIN_VAL, MAX_VAL);
	}

	static {
		setGroupingSizeParametring(ENG_FORMAT);
		ENG_FORMAT.setRoundingMode(RoundingMode.HALF_UP);
		setGroupingSizeParametring(ENG_FORMAT);
	}
}
