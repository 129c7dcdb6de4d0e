/*
 * Configures a repository named "Material" whose external and internal paths are each the given
 * root plus a "Material" folder. setOption marks it as uninstallable.
 */
package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureMaterialRepositoryBuilder.
 */
public class CaptureMaterialRepositoryBuilder extends ACaptureRepositoryBuilder
{
	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Material";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Material";

	/**
	 * Instantiates a new capture material library builder.
	 */
	public CaptureMaterialRepositoryBuilder()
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
		// Root "/int" becomes "/int/Material" when the separator is "/".
		this.repository.setInternalPath(path + File.separator + DIR_LIBRARY);
	}
}
