/*
 * Lets a capture result reader be closed, which can throw IOException.
 */
package fr.pelnenia.impact.access;

import java.io.IOException;

public interface ICaptureResultAccess {

	public abstract void close() throws IOException;

}
