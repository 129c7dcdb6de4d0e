/*
 * Pairs each feature status with an integer from FeatureStatus. getEnum converts a number back
 * through a map lookup and returns null for a number that no constant carries.
 */
package fr.m2m.nalpapi;

import com.mibefen.nalsample.FeatureStatus;

import java.util.HashMap;
import java.util.Map;

public enum EFeatureApiStatus {
    Expired(FeatureStatus.FEATSTATUS_EXPIRED.getValue()),
    Unauthorize(FeatureStatus.FEATSTATUS_AUTH.getValue()),
    Denied(FeatureStatus.FEATSTATUS_DENIED.getValue()),
    Unknown(FeatureStatus.FEATSTATUS_UNKNOWN.getValue()),
    Error(FeatureStatus.FEATSTATUS_ERROR.getValue()),
    Unset(FeatureStatus.FEATSTATUS_UNSET.getValue()),
    Authorize(FeatureStatus.FEATSTATUS_AUTH.getValue());

    private static Map<Integer,EFeatureApiStatus> map = new HashMap<>();
    private final int value;
    static {
        for (EFeatureApiStatus e : EFeatureApiStatus.values()) {
            map.put(e.value, e);
        }
    }

    private EFeatureApiStatus(int value) { this.value = value; }
    public int getValue() { return this.value; }
    public static EFeatureApiStatus getEnum(int value) { return map.get(value); }
}
