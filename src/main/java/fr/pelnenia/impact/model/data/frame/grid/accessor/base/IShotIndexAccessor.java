package fr.pelnenia.impact.model.data.frame.grid.accessor.base;

/**
 * Interface setting the API to implement by the classes meant to provide access to the cursor, shot index, with C1 code.
 *
 */
public interface IShotIndexAccessor {
	
	/**
	 * Returns the cursor, shot index value (axis0 grid index) defined in C1 codes.
	 * @return the cursor, shot index
	 */
	int getShotIndex();
}
