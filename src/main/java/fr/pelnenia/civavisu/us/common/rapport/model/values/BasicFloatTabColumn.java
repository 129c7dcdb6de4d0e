package fr.pelnenia.civavisu.us.common.rapport.model.values;

/**
 * {@link BasicNumberTabColumn} specialized for {@link Float} values.
 */
public class BasicFloatTabColumn extends BasicNumberTabColumn<Float> {

	/**
	 * {@link BasicNumberTabColumn} specialized for {@link Float} values.
	 * @param name the name of the column.
	 * @param entries the content of the column.
	 */
	public BasicFloatTabColumn(String name, BasicNumberEntry<Float> [] entries) {
		// The entries array is kept by reference, not copied.
		super(name, entries);
	}

}
