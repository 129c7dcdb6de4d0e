package fr.pelnenia.impact.util;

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
	
}
