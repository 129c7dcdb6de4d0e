package fr.pelnenia.impact.application;

import com.fasterxml.jackson.databind.ObjectMapper;

import fr.pelnenia.impact.util.VersionTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.sql.Timestamp;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import m2m.capture.application.IApplication;

/**
 * <p>
 * With this class client can check and download binary file.
 */
public class OtaUpdater {

	// Single thread executor for update requests
	private static final Executor OTA_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
		// Update checks from every OtaUpdater share this one thread, so they run one after another
		// in submission order and never overlap.
		return new Thread(r, "OTA Executor");
	});

	private final IApplication application;

	final String verNumber;
	final String productName;
	private final boolean useBetaChannel;
	private final String productDev = "Dev";
	private final String[] products = new String[] { "Capture", "CaptureEmbedded" };
	private final String webServiceUrl = "https://updater.example/api/product/";
	private final String updateKey = "?code=<UPDATE_SERVICE_KEY>&versionNumber=";

	// Attributes which allow request parameter customisation
	final int msTimeout = 30000;

	// Transferred file size read from web service
	private long versionSizeInBytes = 0;
	private long releaseNoteSizeInBytes = 0;

	/**
	 * OtaUpdater constructor.
	 *
	 * @param app
	 */
	public OtaUpdater(IApplication app) {
		this.application = app;
		// Stored in service format, e.g. "3.2 b1" becomes "3.2B2T1".
		this.verNumber = convertVersionName(app.getAppProperties().getSoftwareVersion());
		this.useBetaChannel = application.getAppProperties().isNetworkUpdateBetaChannel();
		// Select product name from platform target
		productName = app.getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider()
				.getIsPCTargetNode().getValue() ? products[0] : products[1];
	}

	/**
	 * Convert a software version name to the update service format
	 * <i>major.minor B type T build</i>, e.g. 3.2 a1 = 3.2B1T1, 3.2 b1 = 3.2B2T1,
	 * 3.2 = 3.2B3T0, 3.2.1 = 3.2B4T100.
	 *
	 * @param name
	 * @return
	 */
	public static String convertVersionName(String name) {
		// The type after B is 3 + hotfix for releases and hotfixes, e.g. "3.2.2" gives B5.
		// Otherwise category 10 gives 1 and category 11 gives 2. Any other category gives no type
		// digit, e.g. "3.2BT7".
		VersionTools.VersionId id = VersionTools.getSoftwareVersionId(name);
		StringBuilder sb = new StringBuilder();
		int min = 0, base = 3, max = 100;

		// Add hotfix as Type
		int hotfix = id.getHotfix();
		boolean isHotfix = hotfix != 0;

		sb.append(id.getMajor());
		sb.append(".");
		sb.append(id.getMinor());
		sb.append("B");

		// A plain release ends in T0 and a hotfix release in T100. getTargetVersion drops both
		// build values, so they round-trip to "3.2" and "3.2.1".
		if (id.isRelease()) {
			sb.append(Integer.toString(base + hotfix));
			sb.append("T");
			if (isHotfix) {
				sb.append(Integer.toString(max));
			} else {
				sb.append(Integer.toString(min));
			}
		} else {// Normal case
			if (isHotfix) // "X" add hotfix
			{
				sb.append(Integer.toString(base + hotfix));
				sb.append("T");
				// A non-release hotfix carries its build only for category 11, e.g. "3.2.1 b2"
				// gives "3.2B4T2". For other categories the result ends in "T".
				if (id.getCategory() == 11) {
					sb.append(id.getBuild());
				}
			} else {
				// Alpha is type 1, beta is type 2
				if (id.getCategory() == 10) {
					sb.append("1");
				} else if (id.getCategory() == 11) {
					sb.append("2");
				}
				sb.append("T");
				sb.append(id.getBuild());
			}
		}

		return sb.toString();
	}

	/**
	 * Convert an update service version back to a software version name.
	 *
	 * @param version
	 */
	public static String getTargetVersion(String version) {
		if (version == null) {
			return null;
		}

		// These must stay final: the switch below uses min and max as case labels, which need
		// compile-time constants.
		final int min = 0, base = 3, max = 100;
		String[] s = version.split("B"); // Remove B
		if (s == null || s.length <= 0) {
			return null;
		}

		// StringBuilder
		StringBuilder sb = new StringBuilder();

		// Copy part before B
		sb.append(s[0]);

		// Check if second part exist
		if (s.length > 1) {
			String[] s1 = s[1].split("T");
			if (s1.length > 0) {
				boolean isRelease = false;
				int htf = 0; // default normal ie. 3.2
				// Search type : minus base
				int idx = Integer.parseInt(s1[0]);
				// Every type of 3 or more is a release with hotfix = type - 3, e.g. B4 gives ".1"
				// and B5 gives ".2".
				if (idx >= base) {
					htf = idx - base;
					idx = base;
				}

				switch (idx) {
				case 1:
					sb.append(" ");
					sb.append("a");
					break;
				case 2:
					sb.append(" ");
					sb.append("b");
					break;
				case 3:
					isRelease = true;
					if (htf > 0) {
						sb.append(".");
						sb.append(Integer.toString(htf));
					}
					break;
				default:
					break;
				}

				// Build number
				if (s1.length > 1) {
					idx = Integer.parseInt(s1[1]);
					// Cas min et max
					switch (idx) {
					case min:
					case max:
						break;
					default:// Debug
						if (isRelease) {
							sb.append(" ");
							sb.append("b");
						}
						sb.append(Integer.toString(idx));
						break;
					}
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Check version of update on Request and save sizes for download
	 *
	 * @return future holding the latest available version, or null if none.
	 */
	public Future<OtaUpdaterResponse> getVersion() throws Exception {
		// The release channel is queried first and its sizes are stored. A request failure is
		// logged and counts as no response. A failure in the size lookups is not caught and
		// completes the future exceptionally.
		FutureTask<OtaUpdaterResponse> futureTest = new FutureTask<OtaUpdaterResponse>(() -> {
			String nameRelease = null;

			// Make request
			OtaUpdaterResponse responseRelease = null;
			OtaUpdaterResponse responseDev = null;
			try {
				responseRelease = getVersion(webServiceUrl + productName + updateKey + verNumber);
			} catch (Exception e) {
				System.err.println("OtaUpdater::getVersion::" + new Timestamp(System.currentTimeMillis()) + "::" + e.getMessage());
			}

			// Version relase available ?
			if (responseRelease != null) { // Save file sizes
				releaseNoteSizeInBytes = getReleaseNoteSizeInBytes(responseRelease);
				versionSizeInBytes = getVersionSizeInBytes(responseRelease);
				nameRelease = getTargetVersion(responseRelease.getVersion());
			}

			// Check if dev channel
			if (!useBetaChannel) {
				// Without the beta channel the result is the release response, which may be null.
				return responseRelease;
			}

			// Version include dev channel and release
			try {
				// The dev channel uses the product name with "Dev" appended, e.g. "CaptureDev".
				responseDev = getVersion(webServiceUrl + productName + productDev + updateKey + verNumber);
			} catch (Exception e) {
				System.err.println("OtaUpdater::getVersion::" + new Timestamp(System.currentTimeMillis()) + "::" + e.getMessage());
			}

			if (responseDev == null && responseRelease == null) {
				return null;
			}

			// Dev version may be missing
			String nameDev = responseDev != null ? getTargetVersion(responseDev.getVersion()) : null;
			// A missing version counts as 0. Dev wins only when strictly newer, so equal versions
			// keep the release response and its sizes.
			long versionDev = 0;
			long versionRelease = 0;

			// Get version name
			if (nameDev != null)
				versionDev = VersionTools.getSoftwareVersionValue(nameDev);
			if (nameRelease != null)
				versionRelease = VersionTools.getSoftwareVersionValue(nameRelease);

			// Check which version is the latest one
			if (versionDev > versionRelease) {
				// Save file sizes
				releaseNoteSizeInBytes = getReleaseNoteSizeInBytes(responseDev);
				versionSizeInBytes = getVersionSizeInBytes(responseDev);
				return responseDev;
			} else {
				return responseRelease;
			}
		});

		OTA_EXECUTOR.execute(futureTest);
		return futureTest;
	}

	/**
	 * Request latest version from update service
	 *
	 * @param updateRequest
	 * @return
	 * @throws java.io.IOException
	 */
	private OtaUpdaterResponse getVersion(String updateRequest) throws Exception {
		// Get Response
		HttpURLConnection conn = (HttpURLConnection) new URL(updateRequest).openConnection();
		conn.setRequestMethod("GET");
		conn.setReadTimeout(msTimeout);
		conn.setConnectTimeout(msTimeout);

		// Try to get response
		int responseCode = conn.getResponseCode();
		// Any status other than 200 returns null, which callers read as no update.
		if (responseCode == HttpURLConnection.HTTP_OK) {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
				String line;
				StringBuilder response = new StringBuilder();
				while ((line = in.readLine()) != null) {
					response.append(line);
				}

				// Mapping json solution
				ObjectMapper mapper = new ObjectMapper();
				return mapper.readValue(response.toString(), OtaUpdaterResponse.class);
			} catch (IOException e) {
                System.err.println("OtaUpdater::getVersion::" + new Timestamp(System.currentTimeMillis()) + "::" + e.getMessage());
				throw new RuntimeException(e);
			} finally {
				// Close InputStream and disconnect
				conn.getInputStream().close();
				conn.disconnect();
			}

		}

		conn.disconnect();
		return null;
	}

	/**
	 * Get content size for target version
	 *
	 * @param response
	 * @return
	 * @throws java.net.ProtocolException
	 */
	public long getVersionSizeInBytes(OtaUpdaterResponse response) throws ProtocolException {
		long size = 0;
		HttpURLConnection conn = null;
		try {
			// Create Http stream
			conn = (HttpURLConnection) new URL(response.getStorageURL()).openConnection();
			// HEAD fetches only headers. The size stays 0 on a non-200 status and is -1 when the
			// server sends no length.
			conn.setRequestMethod("HEAD");
			conn.setReadTimeout(msTimeout);
			conn.setConnectTimeout(msTimeout);
			
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				size = conn.getContentLengthLong();
				conn.getInputStream().close();
			}
		} catch (IOException e) {
            System.err.println("OtaUpdater::getVersionSizeInBytes::" + new Timestamp(System.currentTimeMillis()) + "::" + e.getMessage());
			throw new RuntimeException(e);
		} finally {
			// Disconnect
			conn.disconnect();
		}

		return size;
	}

	/**
	 * Get content size for target Patch note
	 *
	 * @param response
	 * @return
	 * @throws java.net.ProtocolException
	 */
	public long getReleaseNoteSizeInBytes(OtaUpdaterResponse response) throws ProtocolException {
		if (response.getReleaseNoteUrl() == null) {
			return 0;
		}

		long size = 0;
		HttpURLConnection conn = null;
		try {
			// Create Http stream
			conn = (HttpURLConnection) new URL(response.getReleaseNoteUrl()).openConnection();
			conn.setRequestMethod("HEAD");
			conn.setReadTimeout(msTimeout);
			conn.setConnectTimeout(msTimeout);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				size = conn.getContentLengthLong();
				conn.getInputStream().close();
			}
		} catch (IOException e) {
			System.err.println("OtaUpdater::getReleaseNoteSizeInBytes::" + new Timestamp(System.currentTimeMillis()) + "::" + e.getMessage());
			throw new RuntimeException(e);
		} finally {
			// Disconnect
			conn.disconnect();
		}

		return size;
	}

	/**
	 * Get version name for target version
	 *
	 * @param response
	 * @return
	 */
	public String getTargetName(OtaUpdaterResponse response) {
		if (response == null) {
			return null;
		}

		String target = new String(response.getStorageURL());

		// Returns the text between the marker and the query, e.g. ".../privenex-updater/x.bin?s"
		// gives "x.bin". The storage URL must contain the marker.
		String[] s = target.split("privenex-updater/");
		if (s != null && s.length > 0) {
			s = s[1].split("\\?");
			if (s != null && s.length > 0) {
				return s[0];
			}
		}

		return null;
	}

	/**
	 * Download Release note.
	 *
	 * @param releaseNoteFile
	 * @param response
	 * @return
	 */
	public boolean downloadReleaseNote(File releaseNoteFile, OtaUpdaterResponse response) {
		if (response.getReleaseNoteUrl() == null) {
			return false;
		}

		// Size of file to download
		long size, start, count;

		FileChannel fileChannel = null;
		FileOutputStream fileOutputStream = null;
		ReadableByteChannel readableByteChannel = null;

		try {
			// Release note URL
			URL url = new URL(response.getReleaseNoteUrl());
			readableByteChannel = Channels.newChannel(url.openStream());

			// Payload
			fileOutputStream = new FileOutputStream(releaseNoteFile, false);
			// The file was just truncated by the non-appending stream, so this starts at 0.
			size = releaseNoteFile.length();
			start = 0;
			count = releaseNoteSizeInBytes;

			// Prepare File
			fileChannel = fileOutputStream.getChannel();

			// Create Reader and simple exception handler
			StreamReader sr = new StreamReader(readableByteChannel, fileChannel, start, count);
			Thread thread = new Thread(sr);
			thread.setName("Download release note file {" + releaseNoteFile.getName() + "}");
			thread.start();

			// Possible exception send by thread
			final RuntimeException[] streamReaderException = new RuntimeException[1];
			thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(final Thread t, final Throwable e) {
					streamReaderException[0] = new RuntimeException(e);
				}
			});

			// Wait for full download
			long newSize;
			long timeoutTotal, timeoutLocal;
			timeoutTotal = 0;
			timeoutLocal = 1;
			// Polls every millisecond. Once about msTimeout polls have passed, a single poll with
			// no growth aborts the download. Failures return false here, while downloadVersion
			// throws.
			while (size != releaseNoteSizeInBytes) {
				Thread.sleep(1);

				// Count elapsed time
				timeoutTotal += 1;
				newSize = releaseNoteFile.length();

				// Check if exception occur interrupt transfer
				if (streamReaderException[0] != null) {
					fileOutputStream.close();
					throw streamReaderException[0];
				}

				// Timeout for total download and one step
				if (timeoutTotal > msTimeout && size == newSize) {
					fileOutputStream.close();
					throw new RuntimeException("Download release note timeout");
				}

				// Save last size for next iteration
				size = newSize;
			}

		} catch (Exception e) {
			System.err.println("OtaUpdater::downloadReleaseNote::" + new Timestamp(System.currentTimeMillis()) + "::" + e.getMessage());
			return false;

		} finally {
			// Clean file
			try {
				if (fileChannel != null) {
					// Pushes the written content to storage before closing; false skips forcing
					// metadata.
					fileChannel.force(false);
					fileChannel.close();
				}

				if (fileOutputStream != null) {
					fileOutputStream.flush();
					fileOutputStream.close();
				}

			} catch (IOException io) {
				// Unused
			}
		}
		return true;
	}

	/**
	 * Download version file from update storage.
	 *
	 * @param versionFile
	 * @param response
	 * @return
	 */
	public boolean downloadVersion(File versionFile, OtaUpdaterResponse response) {
		FileChannel fileChannel = null;
		FileOutputStream fileOutputStream = null;
		ReadableByteChannel readableByteChannel = null;

		try {
			// Version file URL
			URL url = new URL(response.getStorageURL());
			// Expected length comes from versionSizeInBytes set by the last getVersion() run. A
			// response taken from elsewhere may not match it.
			readableByteChannel = Channels.newChannel(url.openStream());

			// Payload
			fileOutputStream = new FileOutputStream(versionFile, false);
			long size = versionFile.length();
			long start = 0;

			// Size of file to download
			long count = versionSizeInBytes;
			fileChannel = fileOutputStream.getChannel();

			// Create Reader and simple exception handler
			StreamReader sr = new StreamReader(readableByteChannel, fileChannel, start, count);
			Thread thread = new Thread(sr);
			thread.setName("Download version file {" + versionFile.getName() + "}");
			thread.start();

			// Possible exception send by thread
			final RuntimeException[] streamReaderException = new RuntimeException[1];
			thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(final Thread t, final Throwable e) {
					streamReaderException[0] = new RuntimeException(e);
				}
			});

			// Wait for full download and test if stream could be closed
			long newSize;
			while (size != versionSizeInBytes) {
				// Checks every msTimeout ms. A whole interval without growth aborts, so the
				// transfer must add at least one byte per 30 s.
				Thread.sleep(msTimeout);

				newSize = versionFile.length();

				// Check if exception occur interrupt transfer
				if (streamReaderException[0] != null) {
					fileOutputStream.close();
					throw streamReaderException[0];
				}

				// Timeout for one step
				if (size == newSize) {
					fileOutputStream.close();
					throw new RuntimeException("Download version timeout");
				}

				size = newSize;
			}

		} catch (Exception e) {
			System.err.println("OtaUpdater::downloadVersion::" + new Timestamp(System.currentTimeMillis()) + "::" + e.getMessage());
			// Unlike the release note download, failures propagate as RuntimeException.
			throw new RuntimeException(e);

		} finally {
			// Clean file
			try {
				if (fileChannel != null) {
					fileChannel.force(false);
					fileChannel.close();
				}

				if (fileOutputStream != null) {
					fileOutputStream.flush();
					fileOutputStream.close();
				}

			} catch (IOException io) {
				// Unused
			}
		}
		return true;
	}

	/**
	 * Simple reader which handle data transfer via thread
	 */
	class StreamReader implements Runnable {
		final long countRead;
		final long startRead;
		final ReadableByteChannel inputStream;
		final FileChannel outputStream;

		/**
		 * Constructor
		 *
		 * @param in
		 * @param out
		 * @param start
		 * @param count
		 */
		public StreamReader(ReadableByteChannel in, FileChannel out, long start, long count) {
			this.countRead = count;
			this.startRead = start;

			this.inputStream = in;
			this.outputStream = out;
		}

		@Override
		public void run() {
			try {
				// Writes at most countRead bytes from position startRead. It may write fewer if
				// the source ends early. The unchecked rethrow below reaches the downloader's
				// uncaught handler.
				outputStream.transferFrom(inputStream, startRead, countRead);
				// Close input stream once transferFrom has returned
				inputStream.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/****************************************************************************
	 * Internal Test
	 *
	 * @param args
	 * @throws Exception
	 ****************************************************************************/
	public static void main(String[] args) throws Exception {
		// Each pair is checked in both directions: name to service format, then back.
		String[][] test = { { "3.2 a1", "3.2B1T1" }, { "3.2 a2", "3.2B1T2" }, { "3.2 b1", "3.2B2T1" },
				{ "3.2", "3.2B3T0" }, { "3.2.1 b2", "3.2B4T2" }, { "3.2.1", "3.2B4T100" }, { "3.2.2 b1", "3.2B5T1" },
				{ "3.2.2", "3.2B5T100" }, { "3.2 b5", "3.2B2T5" } };

		// Check normal conversion version name -> product
		for (int i = 0; i < test.length; i++) {
			String res = convertVersionName(test[i][0]);
			if (res.equals(test[i][1])) {
				System.out.println(test[i][0] + " == " + test[i][1] + " == " + res);
			} else {
				System.err.println(test[i][0] + " == " + test[i][1] + " != " + res);
			}
		}

		// Check reversed conversion product -> name
		for (int i = 0; i < test.length; i++) {
			String res = getTargetVersion(test[i][1]);
			if (res.equals(test[i][0])) {
				System.out.println(test[i][1] + " == " + test[i][0] + " == " + res);
			} else {
				System.err.println(test[i][1] + " == " + test[i][0] + " != " + res);
			}
		}
	}
}
