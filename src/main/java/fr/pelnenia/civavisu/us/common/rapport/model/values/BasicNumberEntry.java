package fr.pelnenia.civavisu.us.common.rapport.model.values;

import fr.pelnenia.common.ui.fmt.ConverterUtil;
import fr.pelnenia.common.ui.fmt.IToStringConverter;

/**
 * Basic Entry specialized for {@link Number} entries.
 * This specification allows for a common converter specification.
 */
public abstract class BasicNumberEntry<T extends Number> extends BasicEntry<T> {
	private final IToStringConverter toStringConverter;
	private final EEntryValueUnit unit;

	/**
	 * Basic Entry specialized for {@link Number} entries.
	 * This specification allows for a common converter specification.
	 * @param type the type of the value.
	 * @param value the entry value.
	 * @param toStringConverter the converter that is used to convert value as a string.
	 * @param unit the entry unit.
	 */
	public BasicNumberEntry(final Class<T> type, final T value, final IToStringConverter toStringConverter, final EEntryValueUnit unit) {
		// The value may be null; only type and unit are rejected when null.
		super(type, value);
		// This check runs after the super call, so the base fields are already set when it throws.
		if (type == null) {
			throw new IllegalArgumentException("type can't be null.");
		}
		// Use NONE for unitless values; null is refused.
		if (unit == null) {
			throw new IllegalArgumentException("unit can't be null.");
		}
		// use default converter if needed
		IToStringConverter actualToStringConverter = toStringConverter;
		// A null converter never reaches the field: getToStringConverter always returns a non-null
		// converter.
		if (actualToStringConverter == null) {
			actualToStringConverter = ConverterUtil.getDefaultConverter();
		}
		this.toStringConverter = actualToStringConverter;
		this.unit = unit;
	}

	/**
	 * @return the converter that is used to convert value as a string.
	 */
	public IToStringConverter getToStringConverter() {
		return this.toStringConverter;
	}

	/**
	 * @return the unit
	 */
	public EEntryValueUnit getUnit() {
		return this.unit;
	}
}
