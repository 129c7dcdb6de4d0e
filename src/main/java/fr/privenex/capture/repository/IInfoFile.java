package fr.privenex.capture.repository;

/**
 * A folder shown under a display name.
 */
public interface IInfoFile {

	/**
	 * The name to show, which RootFile uses in place of the folder name.
	 */
	String getName();

	String getAbsolutePath();
}
