package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureHomeRepositoryBuilder.
 */
public class CaptureHomeRepositoryBuilder extends ACaptureRepositoryBuilder
{
	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Home";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Image/Home";

	/**
	 * Instantiates a new capture home library builder.
	 */
	public CaptureHomeRepositoryBuilder()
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
		this.repository.setExternalPath(path + File.separator + DIR_LIBRARY);
	}

	@Override
	public void setInternalPath(final String path)
	{
	}
}
