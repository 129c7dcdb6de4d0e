package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureReportRepositoryBuilder.
 */
public class CaptureReportRepositoryBuilder extends ACaptureRepositoryBuilder
{
	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Report";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Report";

	/**
	 * Instantiates a new capture report library builder.
	 */
	public CaptureReportRepositoryBuilder()
	{
		super(LIBRARY_NAME);
	}

	@Override
	public void setOption()
	{
		// Report libraries can be uninstalled.
		this.repository.setUninstallAvailable(true);
	}

	@Override
	public void setExternalPath(final String path)
	{
		// Only the external path is set; the internal path setter is empty, so no internal path
		// comes from this builder.
		this.repository.setExternalPath(path + File.separator + DIR_LIBRARY);
	}

	@Override
	public void setInternalPath(final String path)
	{
	}
}
