/*
 * Maps analytics privacy settings to the integer values of PrivacyValues. getEnum maps a number
 * back to a constant through a map the static block fills once, and it returns null for any number
 * not listed.
 */
package fr.m2m.nalpapi;

import com.mibefen.nalsample.PrivacyValues;

import java.util.HashMap;
import java.util.Map;

public enum EAnalyticPrivacy {
    Off(PrivacyValues.OFF.getValue()),
    On(PrivacyValues.ON.getValue()),
    NotSet(PrivacyValues.NOT_SET.getValue());

    private static Map<Integer,EAnalyticPrivacy> map = new HashMap<>();
    private final int value;
    static {
        for (EAnalyticPrivacy e : EAnalyticPrivacy.values()) {
            map.put(e.value, e);
        }
    }

    private EAnalyticPrivacy(int value) { this.value = value; }
    public int getValue() { return this.value; }
    public static EAnalyticPrivacy getEnum(int value) { return map.get(value); }
}
