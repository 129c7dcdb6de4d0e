/*
 * Unchecked exception declared by value-computing hooks such as postProcessTransaction() when a
 * value cannot be obtained; its constructors pass message and cause to RuntimeException.
 */
package fr.pelnenia.xtools.dn;

public class UnavailableValueException extends RuntimeException {

	private static final long serialVersionUID = 8592838524064928109L;

	/*
	 * Constructors
	 */

	public UnavailableValueException() {
		super();
	}

	public UnavailableValueException(String message) {
		super(message);
	}

	public UnavailableValueException(Throwable cause) {
		super(cause);
	}

	public UnavailableValueException(String message, Throwable cause) {
		super(message, cause);
	}
}
