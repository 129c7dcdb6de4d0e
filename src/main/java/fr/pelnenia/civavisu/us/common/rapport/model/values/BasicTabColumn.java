package fr.pelnenia.civavisu.us.common.rapport.model.values;

/**
 * Entry tab column.
 */
public class BasicTabColumn<T, B extends BasicEntry<T>>{
	private final String name;
	private final B[] entries;

	/**
	 * Entry tab column.
	 * @param name the name of the column.
	 * @param entries the content of the column. 
	 */
	public BasicTabColumn(String name, B[] entries) {
		// Neither argument is checked; a null name or null array is stored as is.
		this.name = name;
		this.entries = entries;
	}
	
	/**
	 * @return the name of the tab column.
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * @return the content of the tab column.
	 */
	public B[] getEntry(){
		// Returns the internal array itself, so changes made by callers affect the column.
		return entries;
	}
}
