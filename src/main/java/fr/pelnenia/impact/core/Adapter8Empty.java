/*
 * Adapter that drops its value: marshalling always yields an empty string, unmarshalling always
 * null.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Adapter8;

public class Adapter8Empty extends Adapter8 {

	@Override
	public String marshal(Object value) {
		return "";
	}

	@Override
	public Object unmarshal(String value) {
		return null;
	}
}
