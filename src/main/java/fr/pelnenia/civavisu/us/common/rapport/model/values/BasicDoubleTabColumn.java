package fr.pelnenia.civavisu.us.common.rapport.model.values;

/**
 * {@link BasicNumberTabColumn} specialized for {@link Double} values.
 */
public class BasicDoubleTabColumn extends BasicNumberTabColumn<Double> {

	/**
	 * {@link BasicNumberTabColumn} specialized for {@link Double} values.
	 * @param name the name of the column.
	 * @param entries the content of the column.
	 */
	public BasicDoubleTabColumn(String name, BasicNumberEntry<Double>... entries) {
		// Entries are stored as given; the array is not copied, so later changes to it show in the
		// column.
		super(name, entries);
	}
}
