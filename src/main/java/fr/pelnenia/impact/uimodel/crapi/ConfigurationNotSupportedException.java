/*
 * Checked exception carrying a message, a cause or both. The constructors that take arguments pass
 * them unchanged to the matching Exception constructor, and callers must catch or declare it.
 */
package fr.pelnenia.impact.uimodel.crapi;

public class ConfigurationNotSupportedException extends Exception {
  public ConfigurationNotSupportedException() {
  }

  public ConfigurationNotSupportedException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  public ConfigurationNotSupportedException(String message, Throwable cause) {
    super(message, cause);
  }

  public ConfigurationNotSupportedException(String message) {
    super(message);
  }

  public ConfigurationNotSupportedException(Throwable cause) {
    super(cause);
  }
}
