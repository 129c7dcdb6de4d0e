package fr.pelnenia.civavisu.us.common.rapport.model.values;

/**
 * Entry tab column specialized for {@link Number} entries.
 */
public abstract class BasicNumberTabColumn<T extends Number> extends BasicTabColumn<T, BasicNumberEntry<T>> {

	/**
	 * Entry tab column specialized for {@link Number} entries.
	 * @param name the name of the column.
	 * @param entries the content of the column.
	 */
	public BasicNumberTabColumn(String name, BasicNumberEntry<T>[] entries) {
		// Restricts column entries to number entries so each cell has a converter and a unit.
		super(name, entries);
	}
}
