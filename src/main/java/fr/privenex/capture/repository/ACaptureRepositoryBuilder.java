package fr.privenex.capture.repository;

/**
 * The Class ACaptureRepositoryBuilder. This builder which allows to build a repository.
 */
public abstract class ACaptureRepositoryBuilder
{

	/** The library. */
	protected CaptureRepository repository;

	/**
	 * Instantiates a new a capture repository builder.
	 * 
	 * @param libraryName
	 *            the library name
	 */
	public ACaptureRepositoryBuilder(final String libraryName)
	{
		// The concrete repository is created once here and then configured in place by the
		// setters, so getLibrary always returns the same instance.
		this.repository = new CaptureRepository(libraryName);
	}

	/**
	 * Gets the library.
	 * 
	 * @return the library
	 */
	public IRepository getLibrary()
	{
		// Exposed only through IRepository, so callers see the paths and options the subclass
		// setters have written.
		return this.repository;
	}

	/**
	 * Sets the option.
	 */
	public abstract void setOption();

	/**
	 * Sets the external path.
	 * 
	 * @param path
	 *            the new external path
	 */
	public abstract void setExternalPath(String path);

	/**
	 * Sets the internal path.
	 * 
	 * @param path
	 *            the new internal path
	 */
	public abstract void setInternalPath(String path);
}
