package fr.pelnenia.civavisu.us.common.rapport.model.values;

/**
 * {@link BasicTabColumn} specialized for {@link String} values.
 */
public class BasicStringTabColumn extends BasicTabColumn<String, BasicEntry<String>> {

	/**
	 * {@link BasicTabColumn} specialized for {@link String} values.
	 * @param name the name of the column.
	 * @param entries the content of the column.
	 */
	public BasicStringTabColumn(String name, BasicEntry<String>... entries) {
		// Accepts any string entry, including image and text area entries; the array is not
		// copied.
		super(name, entries);
	}
}
