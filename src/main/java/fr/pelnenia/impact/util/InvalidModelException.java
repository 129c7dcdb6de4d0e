/*
 * Checked exception for an invalid model, optionally wrapping a cause.
 */
package fr.pelnenia.impact.util;

public class InvalidModelException extends Exception {

  public InvalidModelException() {
    super();
  }

  public InvalidModelException(Throwable cause) {
    super(cause);
  }

}
