package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CapturePaletteRepositoryBuilder.
 */
public class CapturePaletteRepositoryBuilder extends ACaptureRepositoryBuilder
{

	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Palette";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Palette";

	/**
	 * Instantiates a new capture palette library builder.
	 */
	public CapturePaletteRepositoryBuilder()
	{
		super(LIBRARY_NAME);
	}

	@Override
	public void setOption()
	{
		// Palettes can be uninstalled.
		this.repository.setUninstallAvailable(true);
	}

	@Override
	public void setExternalPath(final String path)
	{
		// Example: "C:\data" becomes "C:\data\Palette" on Windows.
		this.repository.setExternalPath(path + File.separator + DIR_LIBRARY);
	}

	@Override
	public void setInternalPath(final String path)
	{
		this.repository.setInternalPath(path + File.separator + DIR_LIBRARY);
	}
}
