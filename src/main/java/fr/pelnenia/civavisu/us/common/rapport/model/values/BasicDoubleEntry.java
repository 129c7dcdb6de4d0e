package fr.pelnenia.civavisu.us.common.rapport.model.values;

import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitor;
import fr.pelnenia.common.ui.fmt.IToStringConverter;

/**
 * {@link BasicEntry} specialized with the {@link Double} type.
 */
public class BasicDoubleEntry extends BasicNumberEntry<Double> {

	/**
	 * @param value the entry value.
	 * @param unit the entry unit.
	 */
	@Deprecated
	public BasicDoubleEntry(Double value, EEntryValueUnit unit) {
		// A null converter is replaced by the default converter in the number entry base class, so
		// this form keeps working.
		this(value, null, unit);
	}

	/**
	 * @param value the entry value.
	 * @param toStringConverter the converter that is used to convert value as a string.
	 * @param unit the entry unit.
	 */
	public BasicDoubleEntry(Double value, IToStringConverter toStringConverter, EEntryValueUnit unit) {
		super(Double.class, value, toStringConverter, unit);
	}

	@Override
	public void accept(IRapportVisitor visitor) throws InterruptedException {
		// Dispatches to the double-specific visit method so visitors can format doubles apart from
		// other numbers.
		visitor.visitBasicEntryDouble(this);
	}
}
