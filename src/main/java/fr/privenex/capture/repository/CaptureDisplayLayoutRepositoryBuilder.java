package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureDisplayLayoutRepositoryBuilder.
 */
public class CaptureDisplayLayoutRepositoryBuilder extends ACaptureRepositoryBuilder
{

	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Display layout";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Display layout";

	/**
	 * Instantiates a new capture display layout library builder.
	 */
	public CaptureDisplayLayoutRepositoryBuilder()
	{
		super(LIBRARY_NAME);
	}

	@Override
	public void setOption()
	{
		// Display layouts can be uninstalled.
		this.repository.setUninstallAvailable(true);
	}

	@Override
	public void setExternalPath(final String path)
	{
		// Example: "C:\data" becomes "C:\data\Display layout" on Windows.
		this.repository.setExternalPath(path + File.separator + DIR_LIBRARY);
	}

	@Override
	public void setInternalPath(final String path)
	{
		this.repository.setInternalPath(path + File.separator + DIR_LIBRARY);
	}
}
