package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureLogoRepositoryBuilder.
 */
public class CaptureLogoRepositoryBuilder extends ACaptureRepositoryBuilder
{

	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Logo";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Image/Logo";

	/**
	 * Instantiates a new capture logo library builder.
	 */
	public CaptureLogoRepositoryBuilder()
	{
		super(LIBRARY_NAME);
	}

	@Override
	public void setOption()
	{
		// Logo libraries can be uninstalled.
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
		this.repository.setInternalPath(path + File.separator + DIR_LIBRARY);
	}
}
