package fr.pelnenia.xtools.dn.name.stringvalidator;

/**
 * Validates a string and may return a normalised form to use instead of it.
 */
public interface IStringValidator {

  /**
   * @return if it is not valid, return null. If it is valid, return a valid
   *         String that can be used as the given string.
   */
  String validatesString(String string);
}
