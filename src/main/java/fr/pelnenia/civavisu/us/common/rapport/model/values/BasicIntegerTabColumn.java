package fr.pelnenia.civavisu.us.common.rapport.model.values;

/**
 * {@link BasicNumberTabColumn} specialized for {@link Integer} values.
 */
public class BasicIntegerTabColumn extends BasicNumberTabColumn<Integer> {

	/**
	 * {@link BasicNumberTabColumn} specialized for {@link Integer} values.
	 * @param name the name of the column.
	 * @param entries the content of the column.
	 */
	public BasicIntegerTabColumn(String name, BasicNumberEntry<Integer>... entries) {
		// The entries array is stored by reference, not copied.
		super(name, entries);
	}
}
