package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.ImpactHTMLBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Help to present special characters on excel files,
 */
public class ExcelItemSpecialCharTools {

	private static Map<Character, String> specialCharacter;
	private static Map<String, Character> specialCharacterInv;

	/**
	 * Produce map of special chars coding, specific map.
	 * 
	 * @return Special chars.
	 */
	public static Map<String, Character> getSpecialCharactersInv() {
		// The maps are built once, lazily, on first use; later calls reuse them.
		if (specialCharacter == null) {
			specialCharacter = ImpactHTMLBuilder.getSpecialCharacters();
			// When two characters share the same code, the first one put is kept and later ones
			// are ignored.
			specialCharacterInv = new HashMap<String, Character>() {
				public Character put(String key, Character value) {
					if (containsKey(key))
						return value;
					return super.put(key, value);
				}
			};
			for (Map.Entry<Character, String> ec : specialCharacter.entrySet()) {
				specialCharacterInv.put(ec.getValue(), ec.getKey());
			}
			// Added after the loop, so an existing mapping for this code is not overwritten.
			specialCharacterInv.put("&#181;", 'µ');
		}
		return specialCharacterInv;
	}

	/**
	 * Convert single string special character
	 * 
	 * @param str Source String with code "&#???;"
	 * @return The final String converted, maybe unchanged.
	 */
	public static String convertSpecialCharactersInv(String str) {
		Map<String, Character> sci = getSpecialCharactersInv();
		if (sci.containsKey(str)) {
			return sci.get(str).toString();
		}
		return str;
	}

	/**
	 * Convert full sentence HTML String with special characters into text
	 * readable version
	 * 
	 * @param str Source String with code "&#???;"
	 * @return The final String converted, maybe unchanged.
	 */
	public static String convertSpecialCharactersInvFull(String str) {
		// Fast path: text without "&#" cannot contain a code and is returned as is.
		if (!str.contains("&#"))
			return str;
		Map<String, Character> sci = getSpecialCharactersInv();
		// The text is handled word by word, split on single spaces; the words are joined back with
		// single spaces only when a replacement happened.
		String[] ss = str.split(" ");
		int counterModification = 0;
		for (int i = 0; i < ss.length; i++) {
			String r0 = ss[i];
			String r1 = r0;
			if (r1.contains("&#")) {
				for (Map.Entry<String, Character> sc : sci.entrySet()) {
					if (r1.contains(sc.getKey())) {
						// replaceAll reads the key as a regular expression, so keys are matched as
						// patterns rather than literal text.
						r1 = r1.replaceAll(sc.getKey(), sc.getValue().toString());
						ss[i] = r1;
						counterModification++;
					}
				}
			}
		}
		// Unchanged input is returned as the original instance.
		if (counterModification == 0)
			return str;
		str = "";
		for (int i = 0; i < ss.length; i++) {
			str += ss[i];
			if (i != ss.length - 1)
				str += " ";
		}
		return str;
	}
}
