package fr.pelnenia.impact.core;

/**
 * Gives access to the paths of the internal repository and its libraries.
 */
public interface IInternalRepositoryProperties {
	/**
	 * @return the path to the internal repository
	 */
	String getInternalRepositoryPath();

	/**
	 * The path to the wizard library.
	 */
	String getWizardLibraryPath();
	
	/**
	 * @return the path to the internal scanner library
	 */
	String getInternalScannerLibraryPath();

	/**
	 * @return the path to the internal transducer library
	 */
	String getInternalTransducerLibraryPath();
	
	/**
	 * @return the path to the internal specimen library
	 */
	String getInternalSpecimenLibraryPath();
	
	/**
	 * @return the path to the internal wedge library
	 */
	String getInternalWedgeLibraryPath();
	
	/**
	 * @return the path to the internal material library
	 */
	String getInternalMaterialLibraryPath();
	
	/**
	 * @return the path to the internal color palette library
	 */
	String getInternalColorPaletteLibraryPath();

}
