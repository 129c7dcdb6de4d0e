package fr.pelnenia.civavisu.us.common.rapport.model.values;

import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitor;
import fr.pelnenia.common.ui.fmt.IToStringConverter;

/**
 * {@link BasicEntry} specialized with the {@link Float} type.
 */
public class BasicFloatEntry extends BasicNumberEntry<Float> {
	/**
	 * @param value the entry value.
	 * @param unit the entry unit.
	 */
	@Deprecated
	public BasicFloatEntry(Float value, EEntryValueUnit unit) {
		// A null converter is replaced by the default converter, so this form still formats
		// values.
		this(value, null, unit);
	}

	/**
	 * @param value the entry value.
	 * @param toStringConverter the converter that is used to convert value as a string.
	 * @param unit the entry unit.
	 */
	public BasicFloatEntry(Float value, IToStringConverter toStringConverter, EEntryValueUnit unit) {
		super(Float.class, value, toStringConverter, unit);
	}

	@Override
	public void accept(IRapportVisitor visitor) throws InterruptedException {
		// Dispatches to the float-specific visit method of the visitor.
		visitor.visitBasicEntryFloat(this);
	}
}
