package fr.pelnenia.impact.core.utils.string;

import java.io.File;
import java.util.ArrayList;

public class StringUtil {

	public static int[] parseIntArray(String value){
		return parseIntArray(value, ';');
	}
	
	/**
	 * Null gives null. A string without a separator is read as a single integer. An empty item,
	 * such as a trailing separator, makes parseInt throw.
	 */
	public static int[] parseIntArray(String value, char separator){
		if(value == null)
			return null;
		int index = value.indexOf(separator);
		if(index < 0)
			// Represente comme un simple entier.
			return new int[]{Integer.parseInt(value)};
		ArrayList<Integer> list = new ArrayList<>();
		int indexStart = 0;
		// The loop stops on index 0 as well, so a leading separator is not split there: ";1;2"
		// fails parsing on ";1".
		for(; index > 0; indexStart = index+1, index = value.indexOf(separator, indexStart))
			// Ajout de l'entier.
			list.add(Integer.parseInt(value.substring(indexStart, index)));
		// Ajout du dernier entier.
		list.add(Integer.parseInt(value.substring(indexStart)));
		int[] tabVal = new int[list.size()];
		for(int i = 0; i < tabVal.length; i++){
			tabVal[i] = list.get(i);
		}
		
		return tabVal;
	}
	

	/**
	 * The path relative to the root folder, without a leading separator; the path itself when it
	 * does not stand under root.
	 */
	public static String getRelativePath(String path, String root){
		final String normalizedPath = new File(path).getAbsolutePath();
		final String normalizedRoot = new File(root).getAbsolutePath();
		if(!normalizedPath.startsWith(normalizedRoot)
				|| (normalizedPath.length() > normalizedRoot.length()
					&& !normalizedRoot.endsWith(File.separator) && !normalizedRoot.endsWith("/")
					&& normalizedPath.charAt(normalizedRoot.length()) != File.separatorChar
					&& normalizedPath.charAt(normalizedRoot.length()) != '/'))
			return path;
		String result = normalizedPath.substring(normalizedRoot.length());
		while(result.startsWith(File.separator) || result.startsWith("/"))
			result = result.substring(1);
		return result;
	}

	public static String join(String delimiter, String... items){
		return String.join(delimiter, items);
	}

	public static String join(String delimiter, Iterable<String> items){
		return String.join(delimiter, items);
	}

	/** The text with its first letter in upper case; null and "" are returned as they are. */
	public static String capitalize(String text){
		if(text == null || text.isEmpty())
			return text;
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/** What follows the last separator, or the whole text when there is none. */
	public static String last(String text, String separator){
		final int index = text.lastIndexOf(separator);
		return index < 0 ? text : text.substring(index + separator.length());
	}

	/** The text without its trailing white space. */
	public static String rtrim(String text){
		int end = text.length();
		while(end > 0 && Character.isWhitespace(text.charAt(end - 1)))
			end--;
		return text.substring(0, end);
	}

	/** The text without its leading white space. */
	public static String ltrim(String text){
		int start = 0;
		while(start < text.length() && Character.isWhitespace(text.charAt(start)))
			start++;
		return text.substring(start);
	}

}
