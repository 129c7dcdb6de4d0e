package fr.pelnenia.civa.util;

/**
 * InvalidInvocationException exception.
 */
public class InvalidInvocationException extends RuntimeException {

	/**
	 * Fixed so serialized forms stay compatible across builds.
	 */
	private static final long serialVersionUID = -9039117396296035299L;

	
	/** Constructs an <code>InvalidInvocationException</code> with no
     * detail message.
	 */
	public InvalidInvocationException() {
		super();
	}

	/**
     * Constructs an <code>InvalidInvocationException</code> with the
     * specified detail message.
     *
     * @param   s   the detail message.
     */
	public InvalidInvocationException(final String s) {
		super(s);
	}

	/**
	 * Constructs a new exception with the specified detail message and 
	 * cause.  <p>Note that the detail message associated with
	 * <code>cause</code> is <i>not</i> automatically incorporated in
	 * this exception's detail message.
	 *
	 * @param  message the detail message (which is saved for later retrieval
	 *         by the {@link #getMessage()} method).
	 * @param  cause the cause (which is saved for later retrieval by the
	 *         {@link #getCause()} method).  (A <tt>null</tt> value is
	 *         permitted, and indicates that the cause is nonexistent or
	 *         unknown.)
	 */
	public InvalidInvocationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a new exception with the specified cause and a
	 * detail message of <tt>(cause==null ? null : cause.toString())</tt>
	 * (which typically contains the class and detail message of <tt>cause</tt>).
	 * This constructor is useful for exceptions that are little more than
	 * wrappers for other throwables.
	 *
	 * @param  cause the cause (which is saved for later retrieval by the
	 *         {@link #getCause()} method).  (A <tt>null</tt> value is
	 *         permitted, and indicates that the cause is nonexistent or
	 *         unknown.)
	 */
	public InvalidInvocationException(final Throwable cause) {
		super(cause);
	}


}
