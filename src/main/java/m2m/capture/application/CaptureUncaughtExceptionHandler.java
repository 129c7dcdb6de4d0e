/*
 * Handles uncaught exceptions of the capture application: it logs the error, saves diagnostics,
 * stops acquisition, and then shows an error popup or quits. A first call made off the Swing event
 * thread records the thread and throwable and re-posts itself to the event thread, where full
 * handling runs. Calls for any other error after that are logged and dropped. Full handling writes
 * HAL platform identification, full and filtered stack trace files and a partial error report. It
 * then picks the quit type from the first HALException or ReportAndShutdownException in the cause
 * chain.
 */
package m2m.capture.application;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ErrorMessagePopup;

import fr.pelnenia.impact.application.ErrorReport;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ReportAndShutdownException;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.effect.ComponentWithEffect;
import fr.m2m.hal.exceptions.HALException;
import fr.m2m.resources.ImpactProperties;
import m2m.capture.application.IApplication.EnumQuitType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

public class CaptureUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final IApplication application;
	/**
	 * Counts every call, including the re-posted one, and is never reset; once it passes 5 the
	 * handler quits without further handling.
	 */
	private int uncaughtProcessCycleCount = 0;
	/**
	 * Popup currently in the frame, kept so a later handling pass can remove it before adding
	 * another.
	 */
	private ErrorMessagePopup errorMessagePopup;
	/**
	 * Thread and throwable of the first handled error; once set they are never cleared, so they
	 * gate every later call.
	 */
	private Thread errorThread = null;
	private Throwable exception = null;
	/**
	 * Set when the trace was already logged before re-posting, so the event-thread pass does not
	 * log it a second time.
	 */
	private boolean errorLogged = false;
	
	public CaptureUncaughtExceptionHandler(IApplication application) {
		this.application = application;
	}

	/**
	 * Free Memory of JVM
	 */
	private static void freeMemory() {
		// Requests collection, finalization and collection again, so objects released by
		// finalizers can also be reclaimed before work is retried after an OutOfMemoryError.
		System.gc();
		System.runFinalization();
		System.gc();
	}

	/**
	 * Sauvegarde les informations de la plateforme de HAl.
	 */
	private void savePlatformInfo() {
		try {
			// If GEK_LOG_HOME is unset, the parent is null and the file resolves relative to the
			// working directory.
			final File logPlatformIdentification = new File(System.getenv("GEK_LOG_HOME"), "HALPlatformId.log");
			ImpactProperties platformIdentification = new ImpactProperties();
			platformIdentification.put("Platform", application.getHAL().getPlatform().toString());
			platformIdentification.put("MuxUS", application.getHAL().getMuxUS().toString());
			platformIdentification.put("Emulation", application.getHAL().getPlatform().isEmu() + "");
			platformIdentification.put("SN", application.getHAL().getPlatformSN());
			platformIdentification.save(logPlatformIdentification);
		} catch (Throwable e) {
			LogSettings.printLn("Fail to save plateform identification <" + e.getMessage() + ">"); //$NON-NLS-1$
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Gère les handlers dans les différents cas d'erreurs.
	 * @param t 	Thread
	 * @param  e 	Throwable
	 */
	@Override
	public synchronized void  uncaughtException(final Thread t, final Throwable e)  {
		// An error on a worker thread uses two counts, one here and one when the re-posted call
		// runs on the event thread.
		uncaughtProcessCycleCount++;
		if (uncaughtProcessCycleCount > 5) {
			System.err.println("\n---------------------------------------------------------\nFAIL to generate error report... Stop Capture Now!\n---------------------------------------------------------\n");
				application.quit(EnumQuitType.RESTART_FAILURE);
				return;
		}
		if (errorThread != null) {
			// Only the re-posted call for the recorded thread and throwable passes; the comparison
			// is by identity, so an equal but distinct throwable is dropped.
			if (errorThread == t && e == exception) {
				// do nothing -> next step
			}
			else {
				LogSettings.printLn("Error ignored due to previous error: thread <" + t.getName() + ">: " + e.getMessage());
				return;
			}
		}
		errorThread = t;
		exception = e;
		
		// Swing components must be touched on the event thread, so off-thread errors are deferred
		// through invokeLater. Returning releases the synchronized lock so the event thread can
		// re-enter.
		if (!SwingUtilities.isEventDispatchThread()) {
			LogSettings.printLn("An error occured during execution of thread <"+ t.getName() + ">; The following exception will be process later by AWT:\n" + generateStackTrace(e)); //$NON-NLS-1$
			errorLogged = true;
				
				SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					uncaughtException(t, e);											
				}
			});
			return;
		}
		else if (!errorLogged) {
			LogSettings.printLn("An error occured during execution of thread <"+ t.getName() + ">; The following exception will be process:\n" + generateStackTrace(e));
		}

		// log the platform information 
		savePlatformInfo();

		// force stop of acquisition
		try {
			// Acquisition is stopped first, and any failure is swallowed so logging and reporting
			// still run.
			application.getControleAcquisition().stop();
		}
		catch(Throwable e1) {
			// doNothing
		}
		
		// If error is an OOM -> stop application without doing relevant action!
		
		
		if (e instanceof OutOfMemoryError) {
			// For an OutOfMemoryError, memory is requested back before the trace string is built,
			// since building it can fail again.
			freeMemory();
			String stackTrace = generateStackTrace(e);
			System.err.println(stackTrace);
			try {
				ErrorReport.createPartialErrorReport();
			}
			catch (Throwable e1){
				//do nothing
			}			
			application.quit(EnumQuitType.RESTART_FAILURE);
			
		}

		
		// On error, save the recovery application
		if (System.getProperty("error.autoclose", "false"). //$NON-NLS-1$ //$NON-NLS-2$
				equalsIgnoreCase("false")) { //$NON-NLS-1$
			// error.autoclose defaults to false. Recovery is saved only when it equals false
			// ignoring case, so a value such as yes neither saves recovery nor triggers the early
			// quit below.
			try {
				application.saveRecoveryApplication();
			}
			catch(Throwable e1) {
				// do nothing
			}
		}
		
		// 1. Log stack trace and create partial error report
		try {
			// Log the stack trace
			logStackTrace(e);
			
		} catch (final Throwable t1) {
			LogSettings.printLn("Fail to stack trace:"); //$NON-NLS-1$
			t1.printStackTrace();
		}
		
		createPartialErrorReport();
		
		// parametre auto-close: on sort directement de l'application.
		if (System.getProperty("error.autoclose", "false"). //$NON-NLS-1$ //$NON-NLS-2$
				equalsIgnoreCase("true")) { //$NON-NLS-1$
			// With error.autoclose true, the application quits with RESTART_FAILURE before the
			// quit type is derived from the exception.
			application.quit(EnumQuitType.RESTART_FAILURE);
		}
		
		// 2. Quit app
		EnumQuitType enumQuitType = EnumQuitType.RESTART_FAILURE;
		Throwable tmp = e;
		// Walks from the outermost throwable inward through getCause and stops at the first of the
		// two types. For example, a RuntimeException caused by a HALException with HwRestart stops
		// on that HALException and selects REBOOT.
		while(tmp != null && !(tmp instanceof HALException)  && !(tmp instanceof ReportAndShutdownException)) {
			tmp = tmp.getCause();
		}
		if (tmp != null) {
			if (tmp instanceof ReportAndShutdownException) {
				// A ReportAndShutdownException quits at once with SHUTDOWN or
				// SHUTDOWN_WITH_WARNING and shows no popup.
				application.quit(((ReportAndShutdownException) tmp).hasWarning() ? EnumQuitType.SHUTDOWN_WITH_WARNING : EnumQuitType.SHUTDOWN);
				return;
			}
			// tmp can only be a HALException here, because the other matched type returned above.
			switch(((HALException) tmp).getRecoveryAction()) {
			case None: 
			case SwRestart:
				enumQuitType = EnumQuitType.RESTART_FAILURE;
				break;
			case HwRestart:
				enumQuitType = EnumQuitType.REBOOT;
				break;
			case HwShutdown:
				enumQuitType = EnumQuitType.SHUTDOWN;
				break;
				// An unknown recovery action keeps the RESTART_FAILURE default.
				default:
				System.err.println("Unknown HALException Recovery action <" + ((HALException) tmp).getRecoveryAction() + ">!");
			break;
			}
		}

		try {
			// CHOIX de l'action en fonction de l'état du logiciel:
			if (application.getFrame().isVisible()) {
				// Removes the previous popup, so the frame holds at most one error panel from this
				// handler.
				if (errorMessagePopup != null) {
					application.getFrame().removeErrorPanel(errorMessagePopup);
					errorMessagePopup = null;
				}
				// Only the listed quit types get a popup; any other value throws, and the catch
				// below then quits with that type.
				switch(enumQuitType) {
				case RESTART_FAILURE:
				case LOGOFF:
				case LICENSE_SHUTDOWN:
				case REBOOT:
						errorMessagePopup = new ErrorMessagePopup(enumQuitType);
						application.getFrame().putErrorPanel(errorMessagePopup);
						break;
				case SHUTDOWN:
						errorMessagePopup = new ErrorMessagePopup(enumQuitType);
						// Only SHUTDOWN overrides the message key after the popup is constructed.
						errorMessagePopup.setKeyMessage(LocalizedResources.General.PopUp.Display.MSG_ERROR_SHUTDOWN);
						application.getFrame().putErrorPanel(errorMessagePopup);
						break;
					default:
						throw new RuntimeException("Error during display of error popup");
				}
				ComponentWithEffect.setMouseEventErrorMode(true);
			}
			else {
				// With no visible frame there is nowhere to show a popup, so the application quits
				// at once with the derived type.
				LogSettings.printLn("Error during display of error popup"); //$NON-NLS-1$
				application.quit(enumQuitType);
			}				
			
		} catch (final Throwable t2) {
			// Any failure while showing the popup, including the unexpected quit type above, falls
			// back to quitting.
			LogSettings.printLn("Error during display of error popup"); //$NON-NLS-1$
			application.quit(enumQuitType);
		}
		
	}
	
	/**
	 * Makes sure stackTrace.log (filtered) and stackTraceFull.log exist under GEK_LOG_HOME, then
	 * writes both. A creation failure is only printed, and writing is still attempted.
	 */
	private static void logStackTrace(final Throwable e) {
		File logSTFilteredFile = new File(System.getenv("GEK_LOG_HOME"), "stackTrace.log");
		
		if (!logSTFilteredFile.exists()) {
			try {
				logSTFilteredFile.createNewFile();
			} catch (IOException e1) {
				System.err.println("Fail to create log filtered file for stack trace : "+e1.getMessage());
			}
		}
		
		File logSTFile = new File(System.getenv("GEK_LOG_HOME"), "stackTraceFull.log");

		if (!logSTFile.exists()) {
			try {
				logSTFile.createNewFile();
			} catch (IOException e1) {
				System.err.println("Fail to create log file for stack trace : "+e1.getMessage());
			}				
		}
		
		logStackTrace(e, logSTFile, logSTFilteredFile);
	}
	
	/** Log les information de StackTrace dans certaines condition
	 *
	 */
	private static void logStackTrace(final Throwable e, final File logFull, final File logFiltered) {
		// If OutOfMemoryError occurs
		int retryCount = 2;
		// retryCount starts at 2 and is decremented before each try, so the body runs at most
		// three times. It repeats only after an OutOfMemoryError and gives up silently after the
		// third.
		while (retryCount >= 0) {
			retryCount--;
			try {
				// Build the stack traces
				String stackTraceFull = generateStackTraceFull(e);
				
				Set<String> packageExcluded=getDefaultExcludedPackages();
				String stackTraceFiltered = generateStackTraceFull(e, packageExcluded);
				
				// Write the stack trace
				try (FileWriter fw = new FileWriter(logFull)){
					// FileWriter truncates, so each file holds only the latest error's trace; a
					// write failure on one file does not stop the other.
					fw.write(stackTraceFull);
				} catch (IOException e1) {
					System.err.println("Fail to log stacktrace + "+e1.getMessage());
				}

				
				try (FileWriter fw = new FileWriter(logFiltered)){
					fw.write(stackTraceFiltered);
				} catch (IOException e1) {
					System.err.println("Fail to log filtered stacktrace + "+e1.getMessage());
				}
				



				// Normal execution
				break;
			} catch (OutOfMemoryError ex) {
				freeMemory();
			}
		}
	}
	
	/**
	 * Returns a fresh mutable set on each call, so callers may add to it without affecting others.
	 * Entries are case-insensitive package prefixes: sun. drops sun.reflect frames, and java.util
	 * also drops java.util.concurrent frames.
	 */
	public static Set<String> getDefaultExcludedPackages() {
		Set<String> packageExcluded=new HashSet<String>();

		packageExcluded.add("org.bushe.swing");

		packageExcluded.add("javax.swing");
		packageExcluded.add("java.awt");
		packageExcluded.add("java.security");
		packageExcluded.add("sun.");
		packageExcluded.add("java.util");
		packageExcluded.add("java.lang.reflect");
		packageExcluded.add("test.fonctionnel.exception");
		return packageExcluded;
	}

	/** Exporte les paramètres courants dans certaines conditions
	 *
	 */
	private void exportCurrentSettings() {
		// If OutOfMemoryError occurs
		int retryCount = 2;
		// Same three-attempt pattern as logStackTrace, writing HAL settings and acquisition
		// buffers under the log directory's HAL folder, but any other failure is printed and ends
		// the loop.
		while (retryCount >= 0) {
			retryCount--;
			try {
				// export hal current settings
				application.getHAL().exportCurrentSettings(GekkoUtil.getApplication().getAppProperties().getLogDirPath() + "/HAL/"); //$NON-NLS-1$
				// export acquisition buffers
				application.getHAL().getAcquisitionEngine().exportAllBuffers(new File(GekkoUtil.getApplication().getAppProperties().getLogDirPath() + "/HAL/")); //$NON-NLS-1$
				break;
				
			} catch (final OutOfMemoryError ex) {
				freeMemory();
				
			} catch (Throwable ex) {
				System.err.println("Error during settings export");
				break;
			}
		}		
	}
	
	/** Crée un rapport partiel dans certaines conditions
	 *
	 */
	private void createPartialErrorReport() {
		// If OutOfMemoryError occurs
		int retryCount = 2;
		// Retries up to three times, and only on OutOfMemoryError; any other failure is printed
		// and stops the loop.
		while (retryCount >= 0) {
			try {
				retryCount--;
				// Create Partial error report
				ErrorReport.createPartialErrorReport();
				break;
			} catch (final OutOfMemoryError ex) {
				freeMemory();
				
			} catch (Throwable ex) {
				System.err.println("Error during creation of partial error report");
				break;
			}
		}
	}
	/** Renvoie le stac trace d'une exception
	 * @param e Throwable
	 * @return La stacktrace dans une StringWriter
	 */
	private static String generateStackTrace(Throwable e) {
		// Uses the standard printStackTrace format, causes included. If formatting itself fails,
		// that failure is printed and no trace text is returned.
		try {
			StringWriter writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			e.printStackTrace(pw);
			pw.close();
			return writer.toString();
		} catch (Throwable t) {
			t.printStackTrace();
			return ""; //$NON-NLS-1$
		}
	}
	
	/**
	 * This method returns the full stacktrace of {@link Throwable}<br>
	 * Compared to e.printStackTrace(): this method outputs the stacktrace of every exception cause
	 *
	 * @param th Throwable
	 * @return StackTraceFull
	 */
	public static String generateStackTraceFull(final Throwable th) {
		// An empty exclusion set keeps every frame, since packageIncluded then never matches.
		return generateStackTraceFull(th,new HashSet<>());
	}

	private static boolean packageIncluded(Set<String> packages, String packageName) {
		// Both sides are lower-cased, so a package Sun.Misc matches the prefix sun.
		String pname = packageName.toLowerCase();
		for(String item : packages) {
			if(pname.startsWith(item.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** Generates the full stack trace, skipping frames of the excluded packages
	 * @param th Throwable
	 * @param packageExcluded package prefixes to skip
	 * @return the full stack trace
	 */
	public static String generateStackTraceFull(final Throwable th, Set<String> packageExcluded) {
		final StringBuilder logWriter = new StringBuilder();
		
		if (null != th) {
			final StackTraceElement[] traces = th.getStackTrace();

			// A throwable with no stack frames contributes no header or frames, but its causes are
			// still written.
			if (null != traces && traces.length > 0) {
				// Class.toString adds the word class, so the header reads like class
				// java.lang.IllegalStateException: message.
				logWriter.append(th.getClass() + ": " + th.getMessage()); //$NON-NLS-1$
				logWriter.append(System.lineSeparator());
				for (final StackTraceElement trace : traces) {
					// A class name without a dot has no package, and its frame is never dropped by
					// the default prefixes.
					int i = trace.getClassName().lastIndexOf(".");
					String packageName;
					if (i >= 0) {
						packageName = trace.getClassName().substring(0, i);
					} else {
						packageName = "";
					}
					if (!packageIncluded(packageExcluded, packageName)) {
						logWriter
								.append("    at " + trace.getClassName() + "." + trace.getMethodName() + "(" + trace.getFileName() + ":" + trace.getLineNumber() + ")"); //$NON-NLS-1$
						logWriter.append(System.lineSeparator());
					}
				}
			}
			// Unlike printStackTrace, every cause frame is written in full instead of being
			// collapsed against the enclosing trace. Each cause section starts with Caused By:.
			for (Throwable cause = th.getCause(); null != cause; cause = cause.getCause()) {
				final StackTraceElement[] causeTraces = cause.getStackTrace();
				if (null != causeTraces && causeTraces.length > 0) {
					logWriter.append("Caused By:"); //$NON-NLS-1$
					logWriter.append(System.lineSeparator());
					logWriter.append(cause.getClass() + ": " + cause.getMessage()); //$NON-NLS-1$
					logWriter.append(System.lineSeparator());
					for (final StackTraceElement causeTrace : causeTraces) {
						int idx = causeTrace.getClassName().lastIndexOf(".");
						// Applies the same filter as above; idx -1 means no package, so the frame
						// is kept.
						if (idx == -1 || !packageIncluded(packageExcluded, causeTrace.getClassName().substring(0, idx))) {
							logWriter.append("    at " + causeTrace.getClassName() + "." + causeTrace.getMethodName() + "(" //$NON-NLS-1$
									+ causeTrace.getFileName() + ":" + causeTrace.getLineNumber() + ")"); //$NON-NLS-1$
							logWriter.append(System.lineSeparator());
						}
					}
				}
			}
		}
		return logWriter.toString();
	}
}
