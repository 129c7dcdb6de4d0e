package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.uimodel.Adapter7;

/**
 * Placeholder adapter that writes an empty string and reads back null.
 */
public class Adapter7Empty extends Adapter7 {
    @Override
    public String marshal(Object value) {
        return "";
    }

    @Override
    public Object unmarshal(String value) {
        return null;
    }

}
