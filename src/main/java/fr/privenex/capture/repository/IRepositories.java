package fr.privenex.capture.repository;

/**
 * Roots of all the libraries.
 */
public interface IRepositories {

	/**
	 * External is the user root and internal the factory root, as in IRepository.
	 */
	String getExternalRepositoryPath();

	String getInternalRepositoryPath();
}
