/*
 * An IOException type marking a full disk. Its match method also recognises a full disk in other
 * exceptions, by searching the cause chain and then the message for English or French out-of-space
 * text. For a JAXBException, getMessage reads the linked exception's message.
 */
package fr.pelnenia.impact.util;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;

public class FullDiskException extends IOException {

	public static final Pattern PATTERN = Pattern.compile(" not enough space ");
	public static final Pattern FRENCH_PATTERN = Pattern.compile("Espace insuffisant");

	public FullDiskException(String message) {
		super(message);
	}

	public FullDiskException(Throwable cause) {
		super(cause);
	}

	/**
	 * Causes are searched first, recursively, until a null cause; the exception's own message is
	 * tested last.
	 */
	public static boolean match(Throwable exception) {
		if (exception instanceof FullDiskException) {
			return true;
		}

		Throwable cause = exception.getCause();
		if (cause != null) {
			if (match(cause)){
				return true;
			}
		}

		String message = getMessage(exception);
		return message != null && (PATTERN.matcher(message).find() || FRENCH_PATTERN.matcher(message).find());
	}

	public static String getMessage(Throwable e) {
		if (e instanceof JAXBException && ((JAXBException) e).getLinkedException() != null) {
			return ((JAXBException) e).getLinkedException().getMessage();
		} else {
			return e.getMessage();
		}
	}

}
