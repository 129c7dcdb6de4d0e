/*
 * Names the three privacy settings and their integer codes 0, 1 and 2.
 */
package com.mibefen.nalsample;

public enum PrivacyValues {
    OFF(0),
    ON(1), NOT_SET(2);

    private final int value;

    private PrivacyValues(int value) {
	this.value = value;
    }

    public int getValue() {
	return value;
    }

}
