package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureBartRepositoryBuilder.
 */
public class CaptureBartRepositoryBuilder extends ACaptureRepositoryBuilder
{
	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Bart";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Bart";

	/**
	 * Instantiates a new capture bart library builder.
	 */
	public CaptureBartRepositoryBuilder()
	{
		super(LIBRARY_NAME);
	}

	@Override
	public void setOption()
	{
		this.repository.setUninstallAvailable(true);
	}

	@Override
	public void setExternalPath(final String path)
	{
		// Only the external path is set; the internal path setter is empty, so this repository has
		// no internal path from this builder.
		this.repository.setExternalPath(path + File.separator + DIR_LIBRARY);
	}

	@Override
	public void setInternalPath(final String path)
	{
	}
}
