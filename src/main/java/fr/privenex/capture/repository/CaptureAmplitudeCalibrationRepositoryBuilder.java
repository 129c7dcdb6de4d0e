/*
 * Configures a repository named "Amplitude calibration". The base constructor creates it,
 * setOption marks it as uninstallable, and each path setter appends the same folder name to the
 * root it is given.
 */
package fr.privenex.capture.repository;

import java.io.File;

/**
 * The Class CaptureAmplitudeCalibrationRepositoryBuilder.
 */
public class CaptureAmplitudeCalibrationRepositoryBuilder extends ACaptureRepositoryBuilder
{
	/** The Constant LIBRARY_NAME. */
	private static final String LIBRARY_NAME = "Amplitude calibration";

	/** The Constant DIR_LIBRARY. */
	private static final String DIR_LIBRARY = "Amplitude calibration";

	/**
	 * Instantiates a new capture amplitude calibration repository builder.
	 */
	public CaptureAmplitudeCalibrationRepositoryBuilder()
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
		// A root of "/data" becomes "/data/Amplitude calibration" on a system whose separator is
		// "/".
		this.repository.setExternalPath(path + File.separator + DIR_LIBRARY);
	}

	@Override
	public void setInternalPath(final String path)
	{
		this.repository.setInternalPath(path + File.separator + DIR_LIBRARY);
	}
}
