package fr.pelnenia.xtools.dn.name.stringvalidator;

/**
 * Accepts a string that, once trimmed, is not empty and holds only characters allowed in XML
 * content; the trimmed string is then used. Anything else is refused (null).
 */
public class NoEmptyXMLFieldValidator implements IStringValidator {

	@Override
	public String validatesString(final String value) {
		final String trimmed = NoEmptyStringValidator.getInstance().validatesString(value);
		// A refusal by the non-empty check is passed on as a refusal, before any character is
		// looked at.
		if (trimmed == null) {
			return null;
		}
		for (int i = 0; i < trimmed.length(); i++) {
			final char c = trimmed.charAt(i);
			// XML 1.0 forbids control characters other than tab, new line and carriage return.
			if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') {
				return null;
			}
			// U+FFFE and U+FFFF are not XML characters either, so one of them anywhere refuses the
			// whole string.
			if (c == 0xFFFE || c == 0xFFFF) {
				return null;
			}
		}
		return trimmed;
	}
}
