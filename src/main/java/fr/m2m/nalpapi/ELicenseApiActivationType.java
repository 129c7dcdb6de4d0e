/*
 * Maps each license activation type to its integer in ACTTYPE. getEnum converts a number back
 * through a map built once in the static block.
 */
package fr.m2m.nalpapi;

import com.mibefen.nalsample.ACTTYPE;

import java.util.HashMap;
import java.util.Map;

public enum ELicenseApiActivationType {
    Unknown(ACTTYPE.ATYPEUNKNOWN.getValue()),
    Online(ACTTYPE.ATYPEONLINE.getValue()),
    Offline(ACTTYPE.ATYPEOFFLINE.getValue()),
    Daemon(ACTTYPE.ATYPEDAEMON.getValue()),
    Reserved(ACTTYPE.ATYPERESERVED.getValue())
    ;


    /**
     * getEnum reads this map with HashMap.get, so a value that no constant carries yields null
     * rather than Unknown.
     */
    private static Map<Integer,ELicenseApiActivationType> map = new HashMap<>();
    private final int value;

    static {
        for (ELicenseApiActivationType e : ELicenseApiActivationType.values()) {
            map.put(e.value, e);
        }
    }

    private ELicenseApiActivationType(int value) { this.value = value; }
    public int getValue() { return this.value; }
    public static ELicenseApiActivationType getEnum(int value) { return map.get(value); }
}
