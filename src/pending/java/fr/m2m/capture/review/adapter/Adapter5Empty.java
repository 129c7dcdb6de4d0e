package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.uimodel.Adapter5;

import java.nio.ByteBuffer;

/**
 * Placeholder for ByteBuffer values: marshals to an empty string and unmarshals to null.
 */
public class Adapter5Empty extends Adapter5 {
    @Override
    public String marshal(ByteBuffer value) {
        return "";
    }

    @Override
    public ByteBuffer unmarshal(String value) {
        return null;
    }

}
