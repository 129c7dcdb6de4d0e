/*
 * Unchecked exception that instance accessors such as getInstance() and newInstance() declare when
 * no instance can be supplied; its constructors pass message and cause to RuntimeException.
 */
package fr.pelnenia.xtools.dn;

public class UnavailableInstanceException extends RuntimeException {

	private static final long serialVersionUID = 8592838524064928109L;

	/*
	 * Constructors
	 */

	public UnavailableInstanceException() {
		super();
	}

	public UnavailableInstanceException(String message) {
		super(message);
	}

	public UnavailableInstanceException(Throwable cause) {
		super(cause);
	}

	public UnavailableInstanceException(String message, Throwable cause) {
		super(message, cause);
	}
}
