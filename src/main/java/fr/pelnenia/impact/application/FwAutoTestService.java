/*
 * Runs a firmware self-check and packs its output into an archive in the error report directory.
 * doCheckUpAndReport names a timestamped output folder, runs doCheckUp and then createArchive with
 * the same timestamp. doCheckUp prepares the autotest firmware and hands its acquisition engine to
 * the inner overload. That overload starts visualization, waits for data, exports one locked frame
 * and always stops the engine.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.LogSettings;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.EPowerSaveMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataAutotest;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class FwAutoTestService
{
	private final File dstRootFile;
	private final IHAL hal; 
	private final IAppProperties appProperties;
	/**
	 * Data is polled every 50 ms, so the wait makes about 200 checks before timing out.
	 */
	private final int checkUpTimeout = 10000; // ms
		
	public FwAutoTestService(IHAL hal, IAppProperties appProperties)
	{
		super();
		this.hal = hal;
		this.appProperties = appProperties;
		this.dstRootFile = new File(appProperties.getErrorReportDirectory());
	}

	public File doCheckUpAndReport()
	{
		DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String timestamp = dfm.format(new Date(System.currentTimeMillis()));
		// The output goes in the temporary application folder, and the archive name "checkup_"
		// uses the same timestamp as the folder "autotest_", which pairs them.
		File outputRootFile = new File(appProperties.getApplicationRepository().getTemporaryApplicationFolder(), "autotest_" + timestamp);
		doCheckUp(outputRootFile);
		return createArchive(outputRootFile, "checkup_"+timestamp);	
	}
	
	/**
	 * The firmware must be selected and opened before configuring, and is closed and unselected
	 * afterwards, even when the inner check-up throws.
	 */
	public void doCheckUp(File outputRootFile)
	{
		hal.selectFirmware(EnumFirmwareCategory.AUTOTEST);
		hal.setPowerSaveMode(EPowerSaveMode.None);
		hal.openFirmware();
		
		// Fill settings
		FullSettingsDataAutotest settings = new FullSettingsDataAutotest();
		settings.enableAllTest();
		hal.configure(settings);
		
		// Do check up
		IAcquisitionEngine acquisitionEngine = hal.getAcquisitionEngine();
		try {
			doCheckUp(outputRootFile, acquisitionEngine);
		} finally {
			hal.closeFirmware();
			hal.unselectFirmware();
		}
	}
	
	/**
	 * Expects a configured, opened firmware. The engine is stopped on every exit, including the
	 * timeout and no-frame exceptions.
	 */
	public void doCheckUp(File outputRootFile, IAcquisitionEngine acquisitionEngine)
	{
		acquisitionEngine.start(EAcquisitionMode.VISUALIZATION);
		try {
			long t0 = System.currentTimeMillis();
			while(!acquisitionEngine.hasDataReady() && ((System.currentTimeMillis() - t0) < checkUpTimeout) )
			{
				sleep(50);
			}
			// The check is repeated because the loop also ends on timeout, and only a real
			// data-ready state may continue.
			if(!acquisitionEngine.hasDataReady())
			{
				throw new RuntimeException("ERROR: Timeout (" + checkUpTimeout + "ms) is reached: No data are available");
			}
			
			// A null lock means no frame is available. The lock is only released after a
			// successful lock, in the inner finally.
			if (acquisitionEngine.lockVisualizationData() == null)
			{
				throw new RuntimeException("No frame available !");
			}
			
			try {
				acquisitionEngine.exportVisualizationDataWithInfo(outputRootFile);
			} finally {
				acquisitionEngine.unlockVisualizationData();
			}
		} finally {
			acquisitionEngine.stop();
		}
	}

	/**
	 * Archives srcRootFile into "<reportName>.prirovio_checkup" with CreateArch.exe and returns
	 * that file's path. The path is returned even when the archiver fails, in which case the file
	 * may not exist and the source folder stays.
	 */
	private File createArchive(File srcRootFile, String reportName)
	{
		if (!dstRootFile.exists())
		{
			dstRootFile.mkdirs();
		}

		File dstReportFile = new File(dstRootFile, reportName + ".prirovio_checkup");
		// Any old archive of the same name is removed first so the result holds only this run.
		if (dstReportFile.exists())
			FileUtils.deleteQuietly(dstReportFile);
		
		ProcessBuilder builder = new ProcessBuilder();
		final String exe = "CreateArch.exe ";
		String arg = "-c ";
		arg += "-tERR";
		String srcPath;
		String dstPath;
		try {
			// Quoted paths keep spaces readable in the logged command; the trailing \* archives the
			// directory contents.
			srcPath = srcRootFile.getCanonicalPath();
			dstPath = dstReportFile.getCanonicalPath();
			arg += " -- " + "-src \"" + srcPath + "\\*\" -dst \"" + dstPath + "\"";
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		LogSettings.printLn(exe + arg);
		builder.command(exe.trim(), "-c", "-tERR", "--", "-src", srcPath + "\\*", "-dst", dstPath);
		builder.inheritIO();
		
		Process process7z;
		try {
			process7z = builder.start();
			// Blocks until the archiver exits, and deletes the source only on exit code 0.
			int exitCode = process7z.waitFor();
			if (exitCode == 0)
			{
				//Directory must be deleted 
				FileUtils.deleteDirectory(srcRootFile);
			}
		} catch (InterruptedException | IOException e) {
			e.printStackTrace();
		}
		
		return dstReportFile;
	}
	
	/**
	 * An interrupt becomes a RuntimeException that ends the polling loop, and the caller's finally
	 * blocks still stop the engine and close the firmware.
	 */
	private static void sleep(int millis)
	{
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
