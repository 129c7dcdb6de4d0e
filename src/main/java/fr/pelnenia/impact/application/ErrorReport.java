/*
 * Builds a crash error report: it gathers configuration, logs, the saved model, image-provider
 * memory logs, license files and report properties into a partial directory, then packs that
 * directory into an archive with an external CreateArch.exe command. createPartialErrorReport
 * fills the partial directory while the application still runs.
 * createErrorReportFromPartialErrorReport later adds the logs, computes a CRC-based identifier
 * from a Java or native stack trace, rewrites the properties and archives the directory. main is
 * the standalone entry: it finishes a leftover partial directory, or builds a minimal one when the
 * last run's exit code in result.exec is not 0. Every path shares the partial directory named from
 * ERROR_REPORT_PARTIAL_ROOT_NAME under the error report root.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.zip.CRC32;

import org.apache.commons.io.FileUtils;

public class ErrorReport {

	/**
	 * The partial directory's name gets the CAP_SESSION_ID environment value as a suffix when it
	 * is set, so each session uses its own partial directory; without it the name is just
	 * "ErrorReport_partial".
	 */
	private static final String ERROR_REPORT_PARTIAL_ROOT_NAME = "ErrorReport_partial" + (System.getenv("CAP_SESSION_ID") == null? "":System.getenv("CAP_SESSION_ID"));
	private static final File homeDir = new File(AppPropertiesManager._getImpactHomeDirPath());
	private static final File cfgDir = new File(homeDir, "cfg");
	/**
	 * new File(null) throws NullPointerException, so GEK_LOG_HOME must be set before this class is
	 * loaded.
	 */
	private static final File logDir = new File(System.getenv("GEK_LOG_HOME"));
	private static final File errorReportRootDir = new File(AppPropertiesManager._getErrorReportDirectory());

	public static void main(String[] argv)
	{
		LogSettings.printLn("Impact Error Reporting");
		File errorReportPartial = new File(errorReportRootDir, ERROR_REPORT_PARTIAL_ROOT_NAME);
		// A partial directory that is still present was left by createPartialErrorReport, so it
		// only needs the logs added and the archive built.
		if (errorReportPartial.exists())
		{
			createErrorReportFromPartialErrorReport(errorReportPartial);
			FileUtils.deleteQuietly(errorReportPartial);
		}
		else
		{
			File resultFile = new File(logDir, "result.exec");
			// A missing result.exec leaves -1, which counts as a failure and produces a report.
			int errCode = -1;
			if (resultFile.exists())
			{
				String content = "";
				try
				{
					content = new String(Files.readAllBytes(resultFile.toPath()));
				}
				catch (IOException e)
				{
					throw new RuntimeException(e);
				}
				// The file must hold an integer; surrounding whitespace or a newline is ignored.
				errCode = Integer.parseInt(content.trim());
			}
			if (errCode != 0)
			{
				// Any stale partial directory is replaced so that files from an earlier run do not
				// get into this report.
				File errRepDir = new File(errorReportRootDir, ERROR_REPORT_PARTIAL_ROOT_NAME);
				if (errRepDir.exists())
				{
					try
					{
						FileUtils.deleteDirectory(errRepDir);
					}
					catch (IOException e)
					{
						throw new RuntimeException(e);
					}
				}
				errRepDir.mkdir();
				
				ErrorReport er = new ErrorReport();
				File erCfg = new File(errRepDir, cfgDir.getName());
				erCfg.mkdir();
				File errorReportProperties = new File(erCfg, ErrorProperties.getDefaultFilename());
				try {
					// A failed configuration copy is only printed, and the report is still built
					// from whatever was copied.
					FileUtils.copyDirectory(cfgDir, erCfg);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The properties are written into the cfg copy. The next call reads
				// errorReport.properties from the directory root instead, so when that file is
				// absent there a new timestamp and date are taken.
				er.exportProperties(errorReportProperties);

				createErrorReportFromPartialErrorReport(errRepDir);
			}
		}

		System.out.println("----------------------");
	}
	
	/**
	 * Formats the report date used in file names, e.g. "yyyy-MM-dd-HH-mm-ss" gives six
	 * dash-separated fields ending in seconds.
	 */
	private final DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
	private final long timeStamp;
	private final String date;
	private final String username;
	private final String id;
	

	
	/************************************************************************
	 *	Internal Data structures
	 ************************************************************************
	 */
	
	private enum PropertyNames
	{
		TimeStamp,
		Date,
		Username,
		Id,
	}
	
	/**
	 * Properties keyed by the PropertyNames constant names, so the keys written by
	 * exportProperties match the ones the constructor reads.
	 */
	private static class ErrorProperties extends Properties
	{
		public String getProperty(PropertyNames name)
		{
			return this.getProperty(name.name());
		}
		
		public void setProperty(PropertyNames name, String value)
		{
			this.setProperty(name.name(), value);
		}
		
		public static String getDefaultFilename()
		{
			return "errorReport.properties";
		}
	}
	
	
	
	/************************************************************************
	 *	Private methods and operations
	 ************************************************************************
	 */
	
	private ErrorReport()
	{
		this(null, null);
	}
	
	/**
	 * Restores a report's timestamp, date and username from an existing properties file. Otherwise
	 * it takes the current time, the formatted date and the "username" environment variable (""
	 * when unset). A non-null errorReportId always replaces any stored Id.
	 */
	private ErrorReport(File errorReportProperties, String errorReportId)
	{
		if (errorReportProperties != null && errorReportProperties.exists())
		{
			ErrorProperties props = new ErrorProperties();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(errorReportProperties);
				props.load(fis);
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			finally
			{
				if (fis != null)
				{
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// A missing or non-numeric TimeStamp entry makes Long.valueOf throw
			// NumberFormatException.
			timeStamp = Long.valueOf(props.getProperty(PropertyNames.TimeStamp));
			date = props.getProperty(PropertyNames.Date);
			username = props.getProperty(PropertyNames.Username);
			if (errorReportId != null)
			{
				id = errorReportId;
			}
			else
			{
				id = props.getProperty(PropertyNames.Id);
			}
		}
		else
		{
			timeStamp = System.currentTimeMillis();
			date = dfm.format(new Date(timeStamp));
			username = System.getenv("username") == null?"":System.getenv("username");
			id = (errorReportId == null?"":errorReportId);
		}
	}
	
	private final long getTimeStamp()
	{
		return timeStamp;
	}
	
	private final String getDate()
	{
		return date;
	}
	
	private final String getUsername()
	{
		return username;
	}
	
	private final String getId()
	{
		return id;
	}
	
	/**
	 * The date keeps names of reports built at different seconds apart. The identifier prefix
	 * groups reports of the same crash, e.g. id "[0x00001A2B]" gives "[0x00001A2B]_ErrorReport_"
	 * followed by the date.
	 */
	private final String getDefaultFilename()
	{
		if (getId().isEmpty())
		{
			return "ErrorReport_" + getDate();
		}
		else
		{
			return getId() + "_ErrorReport_" + getDate();
		}
	}

	private void exportProperties(File errorReportProperties)
	{
		ErrorProperties props = new ErrorProperties();
		// Each key is set to "" first so that all four keys appear in the stored file before the
		// real values overwrite them.
		for (PropertyNames propName:PropertyNames.values())
		{
			props.setProperty(propName.name(), "");
		}
		props.setProperty(PropertyNames.TimeStamp, "" + getTimeStamp());
		props.setProperty(PropertyNames.Date, getDate());
		props.setProperty(PropertyNames.Username, getUsername());
		props.setProperty(PropertyNames.Id, getId());
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(errorReportProperties);
			props.store(fos, "");
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally
		{
			if (fos != null)
			{
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * A missing source is skipped without error, and the copy keeps the file's modification date.
	 */
	private static void copyFileTo(File srcFile, File dirDst) throws IOException
	{
		if (srcFile.exists())
		{
			FileUtils.copyFileToDirectory(srcFile, dirDst, true);
		}
	}
	
	
	/************************************************************************
	 *	Public methods and operations
	 ************************************************************************
	 */
	
	public static void deletePartialErrorReport()
	{
		File errRepDir = new File(errorReportRootDir, ERROR_REPORT_PARTIAL_ROOT_NAME);
		if (errRepDir.exists())
		{
			try
			{
				FileUtils.deleteDirectory(errRepDir);
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fills a fresh partial directory while the application runs and returns the report that holds
	 * its timestamp. An IOException is printed and stops the remaining steps, but the report is
	 * still returned.
	 */
	public static ErrorReport createPartialErrorReport()
	{
		ErrorReport er = new ErrorReport();
		
		try {
			File errRepDir = new File(errorReportRootDir, ERROR_REPORT_PARTIAL_ROOT_NAME);
			if (errRepDir.exists())
			{
				FileUtils.deleteDirectory(errRepDir);
			}
			errRepDir.mkdir();

			//Copy the configuration directory
			File errCfgDir = new File(errRepDir, cfgDir.getName());
			FileUtils.copyDirectory(cfgDir, errCfgDir);

			//Move the report (if exists) to the error report directory
			File reportFile = new File(errorReportRootDir, "Report.html");
			// Copying and then deleting moves Report.html out of the root, so it is not left
			// beside later reports.
			if (reportFile.exists())
			{
				copyFileTo(reportFile, errRepDir);
				reportFile.delete();
			}
			
			// The model is saved under the report's default file name with the application data
			// file extension.
			File appDir = new File(errRepDir, er.getDefaultFilename() + ApplicationImpactDataFileController.EXTENSION);
			if (GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getValue() != null)
			{
				IApplicationImpactDataFile impactFile = DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue();
				try {
					// When no application data file is open, a temporary application is built from
					// the open inspection file inside the partial directory.
					if (impactFile == null)
					{
						IInspectionImpactDataFile inspectionFile = DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue();
						if (inspectionFile != null)
						{
							impactFile = inspectionFile.createTmpApplication(errRepDir.getAbsolutePath(), appDir.getAbsoluteFile().getName());
						}
					}
					GekkoUtil.getApplication().getImpactModelFacade().saveApplicationAs(impactFile, appDir.getAbsoluteFile());
				} catch (Throwable t) {
					File failedLogFile = new File(errRepDir, "failed_saving_model.log");
					FileOutputStream fos = new FileOutputStream(failedLogFile);
					PrintStream pps = new PrintStream(fos);
					t.printStackTrace(pps);
					pps.close();
					fos.close();
				}
			}

			File errLogDir = new File(errRepDir, "log");
			errLogDir.mkdirs();

			File imageProviderManagerLogFile = new File(errLogDir, "imageProviderManager.log");
			FileOutputStream fos = new FileOutputStream(imageProviderManagerLogFile);
			OutputStreamWriter ows = new OutputStreamWriter(fos);
			ows.write(ImageProviderManager.getLogDisplayImageProviderManagerMemory());
			ows.write(ImageProviderManager.getLogDisplayImageProviderManagerMemoryDetails());
			ows.close();
			fos.close();
			
			
			// The properties go into the copied cfg directory, next to the configuration they
			// describe.
			File errorReportProperties = new File(errCfgDir, ErrorProperties.getDefaultFilename());
			er.exportProperties(errorReportProperties);
			File preferencesFile = new File(GekkoUtil.getApplication().getAppProperties().getPreferencesFile());
			if (preferencesFile.exists()) copyFileTo(preferencesFile, errRepDir);
			GekkoUtil.getApplication().getLicenseManager().saveLicenseLogFile(errLogDir);
			GekkoUtil.getApplication().getLicenseManager().saveEndUserFile(errLogDir);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return er;
	}
	
	/**
	 * Reads the file byte by byte through a buffer and returns its CRC32 as an unsigned 32-bit
	 * value in a long.
	 */
	private static long checksumBufferedInputStream(File filename) throws IOException
	{
	    try (InputStream inputStream = new BufferedInputStream(new FileInputStream(filename));) {
	        CRC32 crc = new CRC32();
	        int cnt;
	        while ((cnt = inputStream.read()) != -1) {
	            crc.update(cnt);
	        }
	        return crc.getValue();
	    } 
	}
	/**
	 * Feeds each char to CRC32.update(int), which uses only the low eight bits of each char.
	 */
	static long checksumBufferedInputStream(String content) throws IOException
	{
	    try (StringReader inputStream = new StringReader(content);) {
	        CRC32 crc = new CRC32();
	        int cnt;
	        while ((cnt = inputStream.read()) != -1) {
	            crc.update(cnt);
	        }
	        return crc.getValue();
	    } 
	}
	
	/**
	 * Completes a partial report and returns it, or returns null when the directory does not
	 * exist. An IOException is printed and returns the report built so far, which is null when it
	 * happens before construction.
	 */
	public static ErrorReport createErrorReportFromPartialErrorReport(File errRepPartDir)
	{
		ErrorReport er = null;
		try {
			if (!errRepPartDir.exists())
			{
				return null;
			}

			//Copy log directory
			FileUtils.copyDirectory(logDir.getParentFile(), new File(errRepPartDir, "logs"));
			FileUtils.copyDirectory(logDir, new File(errRepPartDir, "log"));

			//Create the error report, the identifier (if a valid stack trace exists), and build the name of the file
			File stackTraceFile = new File(logDir, "stackTrace.log");
			File nativeStackTraceFile = new File(logDir, "hs_err_pid.log");
			String errReportId;
			// The Java stack trace takes precedence. For example, a CRC of 0x1A2B gives the id
			// "[0x00001A2B]", while a native trace gives "[0x00001A2B]N". The same trace text
			// gives the same id, which groups reports of the same crash.
			if (stackTraceFile.exists())
			{
				long crc = checksumBufferedInputStream(stackTraceFile);
				errReportId = String.format("[0x%08X]", crc);
			}
			else if (nativeStackTraceFile.exists())
			{
				// Only the filtered frame lines are hashed, so other content of the native log
				// does not change the identifier.
				String nativeStackTraceForId = generateNativeStackTraceForId(nativeStackTraceFile);
				long crc = checksumBufferedInputStream(nativeStackTraceForId);
				errReportId = String.format("[0x%08X]N", crc);
			}
			else
			{
				errReportId = "";
			}
			
			er = new ErrorReport(new File(errRepPartDir, ErrorProperties.getDefaultFilename()), errReportId);
			File errorReportProperties = new File(new File(errRepPartDir, cfgDir.getName()), ErrorProperties.getDefaultFilename());
			er.exportProperties(errorReportProperties);

			//Compress files
			File errorReportsDir;
			String autotestErrorDirectory = System.getProperty("AUTOTEST_ERRDIR");
			// The AUTOTEST_ERRDIR system property, when not empty, redirects archives away from
			// the normal error report root.
			if (autotestErrorDirectory != null && autotestErrorDirectory.length() > 0)
			{
				errorReportsDir = new File( autotestErrorDirectory );
			}
			else
			{
				errorReportsDir = errorReportRootDir;
			}
			if (!errorReportsDir.exists())
			{
				errorReportsDir.mkdirs();
			}
			String errRepName = System.getProperty("AUTOTEST_REPORTNAME");
			boolean autoAutoTestMode = (errRepName != null && errRepName.length() > 0);
			// In autotest mode the name is the identifier, then "_", then AUTOTEST_REPORTNAME (or
			// just the name when there is no identifier). Otherwise it is getDefaultFilename.
			String erName = (autoAutoTestMode?errReportId + (errReportId.isEmpty()?"":"_") + errRepName:er.getDefaultFilename());
			File errRepZip = new File(errorReportsDir, erName + ".capture_errlog");
			if (errRepZip.exists())
				FileUtils.deleteQuietly(errRepZip);

			ProcessBuilder builder = new ProcessBuilder();
			String exe = "CreateArch.exe ";
			String arg = "-c ";
			// The type option is "-tERR_NoPwd" in autotest mode and "-tERR" otherwise. The command
			// built at 463 passes the same choice.
			arg += (autoAutoTestMode?"-tERR_NoPwd":"-tERR");
			{
				// Source and destination are quoted in the logged line; each option reaches the
				// archiver as its own argument.
				arg += " -- " + "-src \""+errRepPartDir.getCanonicalPath() + "\\*\" -dst \""+ errRepZip.getCanonicalPath()+"\"";
			}
			LogSettings.printLn(exe + arg);
			// Each value is its own argument, so paths with spaces need no quoting. The trailing
			// \* archives the directory's contents rather than the directory itself.
			builder.command(exe.trim(), "-c", (autoAutoTestMode?"-tERR_NoPwd":"-tERR"), "--", "-src", errRepPartDir.getCanonicalPath() + "\\*", "-dst", errRepZip.getCanonicalPath());
			builder.inheritIO();
			// inheritIO sends the archiver's output to this process's console, and waitFor blocks
			// until it exits.
			Process process7z = builder.start();
			try { 
				int exitCode = process7z.waitFor();
				// The partial directory is removed only after the archiver succeeds; a failure or an
				// interrupt skips the deletion and keeps the files.
				if (exitCode == 0)
					FileUtils.deleteDirectory(errRepPartDir);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			

			//Write the path of the error report
			File resultErrorReportFile = new File(logDir, "resultErrorReport.log");
			try (FileWriter fw = new FileWriter(resultErrorReportFile);)
			{
				// Records the archive path relative to the reports directory, prefixed with
				// "errorReports/", e.g. "errorReports/X.capture_errlog" for the name X.
				fw.write("errorReports/" + Paths.get(errorReportsDir.toURI()).relativize(Paths.get(errRepZip.toURI())));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return er;
	}
	
	/**
	 * Cuts a line just after the ")" of the first ")Z+" or, failing that, ")V+". For example,
	 * "foo(I)V+12" becomes "foo(I)". A match at index 0 is left as is because the index must be
	 * greater than 0.
	 */
	private static String removeSuffixeZV(String line)
	{
		int idx_z = line.indexOf(")Z+");
		if (idx_z > 0) return line.substring(0, idx_z + 1);
		int idx_v = line.indexOf(")V+");
		if (idx_v > 0) return line.substring(0, idx_v + 1);
		return line;
	}
	
    /**
     * Returns null when the file is missing. Otherwise it returns the lines from each "Native
     * frames:" or "Java frames:" header up to the next empty line, header included, each trimmed
     * by removeSuffixeZV and ended with "\n". A read error returns what was collected so far.
     */
    public static String generateNativeStackTraceForId (File nativeStackTraceFile) { 

        StringBuilder logWriter = new StringBuilder();
        
        if(!nativeStackTraceFile.exists())
            return null;

        boolean logOn = false;
        try (BufferedReader br = new BufferedReader(new FileReader(nativeStackTraceFile))) {
            String line = null;
            while ((line = br.readLine()) != null) {
            	if (line.startsWith("Native frames:"))
            	{
            		logOn = true;
            	}
            	if (line.startsWith("Java frames:"))
            	{
            		logOn = true;
            	}
            	if (line.isEmpty())
            	{
            		logOn = false;
            	}
            	if (logOn)
            	{
            		logWriter.append(removeSuffixeZV(line));
                    logWriter.append("\n");
            	}
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
                
        return logWriter.toString();
    }		

}
