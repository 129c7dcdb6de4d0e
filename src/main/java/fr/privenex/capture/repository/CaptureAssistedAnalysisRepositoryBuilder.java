package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureAssistedAnalysisRepositoryBuilder.
 */
public class CaptureAssistedAnalysisRepositoryBuilder extends ACaptureRepositoryBuilder
{
	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Assisted analysis";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Assisted analysis";

	/**
	 * Instantiates a new capture assisted analysis library builder.
	 */
	public CaptureAssistedAnalysisRepositoryBuilder()
	{
		super(LIBRARY_NAME);
	}

	@Override
	public void setOption()
	{
		// Assisted analysis libraries can be uninstalled.
		this.repository.setUninstallAvailable(true);
	}

	@Override
	public void setExternalPath(final String path)
	{
		// Example: "C:\data" becomes "C:\data\Assisted analysis" on Windows.
		this.repository.setExternalPath(path + File.separator + DIR_LIBRARY);
	}

	@Override
	public void setInternalPath(final String path)
	{
		this.repository.setInternalPath(path + File.separator + DIR_LIBRARY);
	}
}
