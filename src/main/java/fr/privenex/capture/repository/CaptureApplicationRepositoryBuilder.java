/*
 * Configures a repository named "Application" whose internal and external paths both end in the
 * folder "Application files", which differs from the name. setOption marks it as not
 * uninstallable.
 */
package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureApplicationRepositoryBuilder.
 */
public class CaptureApplicationRepositoryBuilder extends ACaptureRepositoryBuilder
{

	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Application";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Application files";

	/**
	 * Instantiates a new capture application repository builder.
	 */
	public CaptureApplicationRepositoryBuilder()
	{
		super(LIBRARY_NAME);
	}

	@Override
	public void setOption()
	{
		// False here, unlike the material, probe and component builders, which pass true.
		this.repository.setUninstallAvailable(false);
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
