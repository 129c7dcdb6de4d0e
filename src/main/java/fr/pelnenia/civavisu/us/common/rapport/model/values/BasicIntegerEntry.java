package fr.pelnenia.civavisu.us.common.rapport.model.values;

import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitor;
import fr.pelnenia.common.ui.fmt.IToStringConverter;

/**
 * {@link BasicEntry} specialized with the {@link Integer} type.
 */
public class BasicIntegerEntry extends BasicNumberEntry<Integer> {

	/**
	 * {@link BasicEntry} specialized with the {@link Integer} type.
	 * @param value the entry value.
	 * @param unit the entry unit.
	 */
	public BasicIntegerEntry(Integer value, EEntryValueUnit unit) {
		// Passing a null converter makes the base class fall back to the default converter.
		this(value, null, unit);
	}

	/**
	 * @param value the entry value.
	 * @param toStringConverter the converter that is used to convert value as a string.
	 * @param unit the entry unit.
	 */
	public BasicIntegerEntry(Integer value, IToStringConverter toStringConverter, EEntryValueUnit unit) {
		// Integer.class is passed so the base class records the exact value type.
		super(Integer.class, value, toStringConverter, unit);
	}

	@Override
	public void accept(IRapportVisitor visitor) throws InterruptedException {
		// Dispatches to the integer-specific visit method of the visitor.
		visitor.visitBasicEntryInteger(this);
	}
}
