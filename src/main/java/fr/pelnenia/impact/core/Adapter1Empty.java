/*
 * Adapter that drops buffer data: marshalling always yields an empty string, unmarshalling always
 * null.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Adapter1;

import java.nio.ByteBuffer;

public class Adapter1Empty extends Adapter1 {

	@Override
	public String marshal(ByteBuffer value) {
		return "";
	}

	@Override
	public ByteBuffer unmarshal(String value) {
		return null;
	}
}
