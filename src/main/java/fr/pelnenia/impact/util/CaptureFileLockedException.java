package fr.pelnenia.impact.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileSystemException;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;

/**
 * Exception signalling a locked capture file
 *
 */
public class CaptureFileLockedException extends IOException {
	/**
	 * Message fragments that also count as a lock. FRENCH_PATTERN matches the French-localized
	 * message.
	 */
	public static final Pattern PATTERN = Pattern.compile("No such file ");
	public static final Pattern FRENCH_PATTERN = Pattern.compile("utilisé par un autre processus");

	/**
	 * Constructor
	 * @param message
	 */
	public CaptureFileLockedException(final String message) {
		super(message);
	}

	/**
	 * Constructor
	 * @param cause
	 */
	public CaptureFileLockedException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Checks whether an exception, one of its causes or its message denotes
	 * a locked file
	 * @param exception that can wrap a locked file exception
	 * @return true if locked file or false
	 */
	public static boolean match(final Throwable exception) {
		// Any FileSystemException or FileNotFoundException counts as locked, not only an access
		// denial.
		if (exception instanceof AccessDeniedException ||
			exception instanceof FileSystemException ||
			exception instanceof FileNotFoundException ||
			exception instanceof CaptureFileLockedException) {
			// We have the exception
			return true;
		}

		// Walks the cause chain recursively. exception must be non-null.
		final Throwable cause = exception.getCause();
		if (cause != null && match(cause)) {
			return true;
		}

		// Check in the error message also
		final String message = getMessage(exception);
		// The patterns use find, so they match anywhere in the message.
		return message != null && (PATTERN.matcher(message).find() || FRENCH_PATTERN.matcher(message).find());
	}

	/**
	 * Return the corresponding exception message including linked exception if any.
	 * 
	 * @param e (expected non null)
	 * @return
	 */
	public static String getMessage(final Throwable e) {

		if (e instanceof JAXBException) {
			final JAXBException jaxbException = (JAXBException)e;
			if (jaxbException.getLinkedException() != null) {
				// JAXB wraps the underlying I/O error, so the linked exception's message carries
				// the useful text.
				return jaxbException.getLinkedException().getMessage();
			}
		}
		return e.getMessage();
	}

}
