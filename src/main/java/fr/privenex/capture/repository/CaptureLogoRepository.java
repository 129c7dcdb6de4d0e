package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureLogoRepository. Abstraction from the Logo library.
 */
public class CaptureLogoRepository extends RepositoryDecorator implements ICaptureLogoRepository
{

	/** The platform id short. */
	private final String platformIdShort;

	/**
	 * Instantiates a new capture logo library.
	 * 
	 * @param repository
	 *            the decorated repository
	 * @param platformIdShort
	 *            the platform id short
	 */
	public CaptureLogoRepository(final IRepository repository, final String platformIdShort)
	{
		// Adds logo-specific file paths on top of the decorated repository.
		super(repository);
		this.platformIdShort = platformIdShort;
	}

	/**
	 * Gets the default logo path.
	 * 
	 * @return The path of the default Capture logo.
	 */
	@Override
	public String getDefaultLogoPath()
	{
		// Example: internal path "C:\app\Image\Logo" and platform id "xy" give
		// "C:\app\Image\Logo\logo_xy.png".
		return this.getInternalPath() + File.separator + "logo_" + this.platformIdShort + ".png";
	}

	/**
	 * Gets the default waiting icon path.
	 * 
	 * @return The path of the waiting icon to use when taking a screenshot.
	 */
	@Override
	public String getDefaultWaitingIconPath()
	{
		// Built from the internal path, so it depends on setInternalPath having been applied to
		// the decorated repository.
		return this.getInternalPath() + File.separator + "defaultWaitingScreenshot.png";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append(super.toString()).append(" ");
		// The derived paths are computed on each call, so the string reflects the current internal
		// path.
		builder.append("<defaultLogoPath=").append(this.getDefaultLogoPath()).append("> ");
		builder.append("<defaultWaitingIconPath=").append(this.getDefaultWaitingIconPath())
		        .append("> ");
		return builder.toString();
	}
}
