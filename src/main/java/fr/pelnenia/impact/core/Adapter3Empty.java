/*
 * Raypath adapter that drops data: marshalling always yields an empty string, unmarshalling a null
 * container.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Adapter3;

public class Adapter3Empty extends Adapter3 {
	@Override
	public String marshal(RaypathContainer value){
		return "";
	}

	@Override
	public RaypathContainer unmarshal(String value) {
		return null;
	}
}
