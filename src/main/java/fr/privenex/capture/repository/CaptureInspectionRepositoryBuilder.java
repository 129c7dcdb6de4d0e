package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureInspectionRepositoryBuilder.
 */
public class CaptureInspectionRepositoryBuilder extends ACaptureRepositoryBuilder
{

	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Inspection";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Inspection files";

	/**
	 * Instantiates a new capture inspection library builder.
	 */
	public CaptureInspectionRepositoryBuilder()
	{
		super(LIBRARY_NAME);
	}

	@Override
	public void setOption()
	{
		// Inspection files are never offered for uninstall, and no internal path is set for them.
		this.repository.setUninstallAvailable(false);
	}

	@Override
	public void setExternalPath(final String path)
	{
		// The directory name differs from the library name: path plus "Inspection files".
		this.repository.setExternalPath(path + File.separator + DIR_LIBRARY);
	}

	@Override
	public void setInternalPath(final String path)
	{
	}
}
