package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureInfoFieldsRepositoryBuilder.
 */
public class CaptureInfoFieldsRepositoryBuilder extends ACaptureRepositoryBuilder
{

	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Info fields";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Info fields";

	/**
	 * Instantiates a new capture info fields library builder.
	 */
	public CaptureInfoFieldsRepositoryBuilder()
	{
		super(LIBRARY_NAME);
	}

	@Override
	public void setOption()
	{
		// Info fields can be uninstalled.
		this.repository.setUninstallAvailable(true);
	}

	@Override
	public void setExternalPath(final String path)
	{
		// Example: "C:\data" becomes "C:\data\Info fields" on Windows.
		this.repository.setExternalPath(path + File.separator + DIR_LIBRARY);
	}

	@Override
	public void setInternalPath(final String path)
	{
		this.repository.setInternalPath(path + File.separator + DIR_LIBRARY);
	}
}
