package fr.pelnenia.impact.core;

/**
 * Interface permettant d'avoir des segments<br/>
 *
 */
public interface INativeProfil {

	/**
	 * Segments of a sequence<br/>
	 * @param sequence the index of the sequence
	 * @return the segments, or null if not available
	 */
	double[][] getSegments(int sequence);
	
	/**
	 * Reflected segments of a sequence, or null if they are not available.
	 */
	double[][] getReflectedSegments(int sequence);
	
	/**
	 * Save the data on binary files
	 * @param folderPath the path to the file
	 */
	void save(String folderPath);
	
}
