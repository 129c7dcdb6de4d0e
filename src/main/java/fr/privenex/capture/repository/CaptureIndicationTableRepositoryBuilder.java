package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureIndicationTableRepositoryBuilder.
 */
public class CaptureIndicationTableRepositoryBuilder extends ACaptureRepositoryBuilder
{

	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Indication table";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Indication table";

	/**
	 * Instantiates a new capture indication table library builder.
	 */
	public CaptureIndicationTableRepositoryBuilder()
	{
		super(LIBRARY_NAME);
	}

	@Override
	public void setOption()
	{
		// Indication tables can be uninstalled.
		this.repository.setUninstallAvailable(true);
	}

	@Override
	public void setExternalPath(final String path)
	{
		// Example: "C:\data" becomes "C:\data\Indication table" on Windows.
		this.repository.setExternalPath(path + File.separator + DIR_LIBRARY);
	}

	@Override
	public void setInternalPath(final String path)
	{
		this.repository.setInternalPath(path + File.separator + DIR_LIBRARY);
	}
}
