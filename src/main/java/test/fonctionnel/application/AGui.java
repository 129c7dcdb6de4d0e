/*
 * Base class for replay tests. The constructor reads test.properties from the GEK_CFG_HOME
 * directory into an ExecutionContext and turns WARNING log records into exceptions.
 * executeCarnetLog reads a log file line by line while keeping the previous, current and next
 * parsed lines, waits before each command, and passes it to treat. treat runs the command on the
 * Swing event thread through an IRequest and blocks until the request changes state or times out.
 * A failed or uncompleted request ends in AutoTestUnknownErrorException carrying the line index
 * and text.
 */
package test.fonctionnel.application;

import fr.pelnenia.impact.core.node.IUiField;
import fr.pelnenia.impact.util.UiNameFactory;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.presenter.tools.CommandGUI;
import fr.pelnenia.impact.swing.IRequest;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.m2m.capture.CaptureRelevantMessageRuntimeException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventServiceLocator;

import test.fonctionnel.exception.AutoTestUnknownErrorException;
import test.fonctionnel.exception.base.AutoTestException;

public abstract class AGui {
	/**
	 * Built once in the constructor and shared by every parsed line.
	 */
	final ExecutionContext executionContext;

	protected AGui() {

		final File f = new File(System.getenv().get("GEK_CFG_HOME"), "test.properties");
		final Properties p = new Properties();
		try {
			p.load(new FileInputStream(f));
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}

		// An empty properties file is rejected here; an unreadable one has already failed at load.
		if (p.isEmpty()) {
			throw new RuntimeException("Invalid " + f.getAbsolutePath() + " file !");
		}

		// Optional keys fall back to defaults: fastExecution false, checkFieldAccessibility false,
		// synchronousExecution true and commandTimeout 180000 ms. synchroTimeoutMin, waitTimeMax,
		// waitTimeMin and synchroTimeoutCoeff are required, and a missing one makes its parse call
		// throw.
		String testAutoFast = (String) p.get("fastExecution");
		boolean fastExecution = testAutoFast != null && !testAutoFast.isEmpty() ? Boolean.parseBoolean(testAutoFast) : false;
		final int synchroTimeoutMin = Integer.parseInt((String)p.get("synchroTimeoutMin"));
		boolean checkFieldAccessibility = false;
		String checkFieldAccessibilityString = (String)p.get("checkFieldAccessibility");
		if(checkFieldAccessibilityString != null && !checkFieldAccessibilityString.isEmpty()) {
			checkFieldAccessibility = Boolean.parseBoolean(checkFieldAccessibilityString);
		}
		boolean synchronousExecution = true;
		String synchronousExecutionString = (String)p.get("synchronousExecution");
		if(synchronousExecutionString != null && !synchronousExecutionString.isEmpty()) {
			synchronousExecution = Boolean.parseBoolean(synchronousExecutionString);
		}

		long commandTimeout = 180000;
		String commandTimeoutString = (String)p.get("commandTimeout");

		if(commandTimeoutString != null && !commandTimeoutString.isEmpty()) commandTimeout = Long.parseLong(commandTimeoutString);

		executionContext = new ExecutionContext(1D, Integer.parseInt((String)p.get("waitTimeMax")),
				Integer.parseInt((String)p.get("waitTimeMin")),
			fastExecution,
			Double.parseDouble((String)p.get("synchroTimeoutCoeff")),
				synchroTimeoutMin, checkFieldAccessibility, synchronousExecution, commandTimeout
			);
		
		// Every record published at exactly WARNING becomes a RuntimeException thrown from the
		// logging call, while other levels, SEVERE included, pass silently.
		Logger.getLogger(null).addHandler(new Handler() {
			
			@Override
			public void publish(final LogRecord record) {
				if(record.getLevel() == Level.WARNING)
					throw new RuntimeException(record.getMessage());
			}
			
			@Override
			public void flush() {
			}
			
			@Override
			public void close() throws SecurityException {
			}
		});
	}

	protected final void waitUntilSplashEnd() {
        try {
            // Polls every 500 ms until a frame exists and its progress reaches 1, with no timeout.
            while (GekkoUtil.getFrame() == null || GekkoUtil.getFrame().getProgress() < 1.f) {
                Thread.sleep(500);
            }

            Thread.sleep(2000); // wait a little extra
        } catch (final InterruptedException e) {
        	throw new RuntimeException(e);
        }
        
	}

	public void executeCarnetLog(final String FullPathfilename) {
		BufferedReader br = null;
        try {
			// reading file
			br = new BufferedReader(new FileReader(FullPathfilename));
			int lineIdx = 0;
			final LogSettings.Chrono chrono = new LogSettings.Chrono();
			// The loop parses one line ahead. On each pass, the line just read becomes next, the
			// current line runs, and then the window shifts. The next line's recorded wait serves
			// as the current line's synchronisation timeout, and the last line gets 5000 ms. An
			// empty file ends after one pass without running anything.
			CmdLineContext currentCmdLineContext = null, previousCmdLineContext = null, nextCmdLineContext = null;
			do {
				String lineStr = br.readLine();
				if(lineStr != null) {
					lineIdx++;
					nextCmdLineContext = new CmdLineContext(executionContext, lineStr, lineIdx);
				}
				if(currentCmdLineContext != null) {
					if(!currentCmdLineContext.isCommentLine()) {
						Logger.getLogger(null).log(Level.INFO, "[REPLAY_AUTOTEST]"+currentCmdLineContext.getLineOrigin());
						// In fast mode the wait is skipped when both this line and the line just
						// before it, comment or not, are FIELD commands.
						boolean noWait = executionContext.isFastExecution() && previousCmdLineContext != null && 
								previousCmdLineContext.getCommandType() == CmdLineContext.ECommandType.FIELD &&
								currentCmdLineContext.getCommandType() == CmdLineContext.ECommandType.FIELD;
						StringBuilder sb = new StringBuilder();
		                sb.append("[TEST_AUTO] L").append(currentCmdLineContext.getLineIdx()).append(" Wait=")
		                .append(currentCmdLineContext.getTimeToWaitOrigin()).append("ms");
						if(noWait) sb.append(" (Fast mode, no wait) "); else
		                if(currentCmdLineContext.getTimeToWaitOrigin()<currentCmdLineContext.getTimeToWait())
		                	sb.append(" (limited to ").append(currentCmdLineContext.getTimeToWait()).append("ms) ");
		                else
		                	if(currentCmdLineContext.getTimeToWaitOrigin()>currentCmdLineContext.getTimeToWait())
		                		sb.append(" (increase to ").append(currentCmdLineContext.getTimeToWait()).append("ms) ");
		                sb.append(" : ").append(currentCmdLineContext.getLine());

						LogSettings.printLn(sb.toString());
						if(!noWait)
							try {
								Thread.sleep(currentCmdLineContext.getTimeToWait());
							} catch (final InterruptedException e) {
								throw new RuntimeException(e);
							}
						final long synchroTimeout = nextCmdLineContext == null ? 5000 : nextCmdLineContext.getTimeToWaitOrigin();
						chrono.start();
						treat(currentCmdLineContext, synchroTimeout);
						chrono.stop();
						LogSettings.printLn(chrono.getDeltaMsStr("[TEST_AUTO] Time execution "));
					} else {
						LogSettings.printLn("[TEST_AUTO][INFO] Line ignored: " + currentCmdLineContext.getLineOrigin());
					}
				}
				previousCmdLineContext = currentCmdLineContext;
				currentCmdLineContext = nextCmdLineContext;
				nextCmdLineContext = null;
			} while (currentCmdLineContext != null);
        } catch (final IOException e) {
			throw new RuntimeException(e);
		} finally {
        	if(br != null) {
            	try {
					br.close();
					br = null;
				} catch (final IOException e) {
					throw new RuntimeException(e);
				}
        	}
        }
	}

	/**
	 * Runs one command given as text. A '|'-separated second part is parsed only to take its
	 * recorded wait as the synchronisation timeout, or 5000 ms if that part is empty. Without a
	 * second part, the configured minimum is used. For example, "A|B" runs A with B's wait, and
	 * "A|" uses the minimum, because String.split drops trailing empty strings.
	 */
	protected void treat(final String lineStr) {
		final String[] lines = lineStr.split("\\|");

		final CmdLineContext cmdLineContext;
		final long synchroTimeout;
		if (lines.length > 1) {
			final String nextLine = lines[1];
			synchroTimeout = nextLine.isEmpty() ? 5000
					: new CmdLineContext(executionContext, nextLine, 1).getTimeToWaitOrigin();

		}else{
			synchroTimeout = executionContext.getSynchroTimeoutMin();
		}
		cmdLineContext = new CmdLineContext(executionContext, lines[0], 0);

		treat(cmdLineContext, synchroTimeout);
	}

	/**
	 * Opens a request for the line and queues the work with invokeLater so it runs on the Swing
	 * event thread. It then waits up to the line's command timeout on this thread. COMMAND lines
	 * are published as events under the line's name, and FIELD lines set a UI field from text,
	 * optionally rejecting invisible or disabled fields.
	 */
	private void treat(final CmdLineContext cmdLineContext, final long synchroTimeout) {

		// command execution
		final AtomicReference<Throwable> thrown = new AtomicReference<>();
		final IRequest request = RequestServiceProvider.getInstance().open(cmdLineContext);
		final boolean result;
		try {

			final CommandGUI.Type type = cmdLineContext.getType();
			// request with settings
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					try {
						Object previousValue = null;
						Object newValue = null;
						switch (cmdLineContext.getCommandType()) {
							case COMMAND:
								EventServiceLocator.getSwingEventService().publish(cmdLineContext.getName(),
										cmdLineContext.getCommandArg());
								break;
							case FIELD:
								final IUiField<?,?> field = UiNameFactory.getInstance().getField(cmdLineContext.getName());
								if (field != null) {
									if(!field.isVisible() && cmdLineContext.getCheckFieldAccessibility()) {
										String message = "Invisible field {" + cmdLineContext.getName()+ "} at line " + cmdLineContext.getLineIdx();
										throw new CaptureRelevantMessageRuntimeException(message);
									}
									if(!field.isEnabled() && cmdLineContext.getCheckFieldAccessibility()) {
										String message = "Disabled field {" + cmdLineContext.getName()+ "} at line " + cmdLineContext.getLineIdx();
										throw new CaptureRelevantMessageRuntimeException(message);
									}
									previousValue = field.getValue();
									field.setValueFromString(cmdLineContext.getFieldValue());
									newValue = field.getValue();
								} else {
									final IUiField<?,?> cvField = UiNameFactory.getInstance().getField(cmdLineContext.getName());
									if(cvField != null){
										if(!cvField.isVisible() && cmdLineContext.getCheckFieldAccessibility()) {
											String message = "Invisible field {" + cmdLineContext.getName()+ "} at line " + cmdLineContext.getLineIdx();
											throw new CaptureRelevantMessageRuntimeException(message);
										}
										if(!cvField.isEnabled() && cmdLineContext.getCheckFieldAccessibility()) {
											String message = "Disabled field {" + cmdLineContext.getName()+ "} at line " + cmdLineContext.getLineIdx();
											throw new CaptureRelevantMessageRuntimeException(message);
										}
										previousValue = cvField.getValue();
										cvField.setValueFromString(cmdLineContext.getFieldValue());
										newValue = cvField.getValue();
									} else {
										String message = "Unknown field {" + cmdLineContext.getName()
												+ "} at line " + cmdLineContext.getLineIdx();
										throw new CaptureRelevantMessageRuntimeException(message);
									}
								}
								break;
							default:
								throw new UnsupportedOperationException();
						}

						// Non-asynchronous commands complete the request here, and so does an
						// asynchronous FIELD update whose value did not change. Other asynchronous
						// cases are not completed here, so the wait below lasts until the
						// request's state changes elsewhere or the timeout passes.
						if (type != CommandGUI.Type.Asynchronous) {
							RequestServiceProvider.getInstance().complete(request);
						}else
						if(cmdLineContext.getCommandType() == CmdLineContext.ECommandType.FIELD && Objects.equals(previousValue, newValue)) {
							RequestServiceProvider.getInstance().complete(request);
						}
					} catch (final Throwable t) {
						// The throwable is kept for the waiting thread, the request is aborted so
						// its state changes, and the throwable is rethrown on the event thread.
						t.printStackTrace();
						thrown.set(t);
						RequestServiceProvider.getInstance().abort(request);
						throw t;
					}
				}
			});

			// result reflects isCompleted() once the wait ends, whether by a state change or by
			// timeout.
			request.waitForStateChanged(cmdLineContext.getCommandTimeout());
			result = request.isCompleted();

			// synchronize
			if (type == CommandGUI.Type.Timer || !cmdLineContext.isSynchronousExecution()) {
				final long defaultTimeOut = TimeUnit.SECONDS.toMillis(10);
                final long timeOut;
                if (synchroTimeout > 0) {
                	// synchronous execution timeout could not be less than 10 seconds
                    timeOut = cmdLineContext.isSynchronousExecution() ? Math.max(synchroTimeout,defaultTimeOut) : synchroTimeout;
                } else {
                    timeOut = defaultTimeOut;
                }
                Thread.sleep(timeOut);
			}

		} catch (final InterruptedException e) {
			// An interrupt whose cause is an AutoTestException rethrows that cause; any other
			// interrupt is wrapped with the line index and text.
			if(e.getCause() != null && e.getCause() instanceof AutoTestException)
				throw (AutoTestException)e.getCause();
			throw new AutoTestUnknownErrorException(cmdLineContext.getLineIdx(), cmdLineContext.getLine(), e);
		}
		// An uncompleted request fails the line, with the event-thread throwable as cause when one
		// was recorded and null otherwise.
		if (!result) {
			throw new AutoTestUnknownErrorException(cmdLineContext.getLineIdx(), cmdLineContext.getLine(), thrown.get());
		}
	}

}
