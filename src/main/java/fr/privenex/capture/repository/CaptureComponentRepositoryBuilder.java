/*
 * Configures a repository named "Component". Besides its main folders, it gets images folders
 * nested one level inside them, for both the external and the internal root, and setOption marks
 * it as uninstallable.
 */
package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureComponentRepositoryBuilder.
 */
public class CaptureComponentRepositoryBuilder extends ACaptureRepositoryBuilder
{
	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Component";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Component";

	/** The Constant DIR_IMAGES. */
	private static final String DIR_IMAGES = "images";

	/**
	 * Instantiates a new capture component library builder.
	 */
	public CaptureComponentRepositoryBuilder()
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
		// Derived from the same root as the line above, so the images folder always sits inside
		// the library folder: root "/lib" gives "/lib/Component/images".
		this.repository.setExternalImagesPath(
		        path + File.separator + DIR_LIBRARY + File.separator + DIR_IMAGES);
	}

	@Override
	public void setInternalPath(final String path)
	{
		this.repository.setInternalPath(path + File.separator + DIR_LIBRARY);
		this.repository.setInternalImagesPath(
		        path + File.separator + DIR_LIBRARY + File.separator + DIR_IMAGES);
	}
}
