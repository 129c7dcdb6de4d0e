/* Stand-in for fr.m2m.remote.LostClientConnectionException (remote acquisition protocol library). */
package fr.m2m.remote;

/** The remote client closed its connection or could no longer be reached. */
public class LostClientConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public LostClientConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
