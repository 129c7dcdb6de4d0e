/*
 * Numbers license types and gives each a display text. getEnum looks a number up in a map that the
 * static block builds once.
 */
package fr.m2m.nalpapi;

import java.util.HashMap;
import java.util.Map;

public  enum ELicenseApiType {
    Unknown(0,"Unknow"),
    Trial(2,"Trial"),
    Perpetual(3,"Perpetual"),
    PerpetualConcurrent(4),
    Subscription(5,"One year on-demand activation"),
    SubscriptionConcurrent(6),
    Daemon(7),
    DaemonSubscription(8),
    DeamonLtco(9),
    DaemonOeml(10),
    AccountBase(11),
    AccountBaseSubscription(12),
    AccountBaseConcurent(13),
    AccountBaseSubscriptionConcurrent(14),
    Ltco(15),
    LtcoConcurrent(16),
    AcountBaseLtco(17),
    AcountBaseLtcoConcurrent(18),
    Reserved(19)
    ;

    private final String  text;
    private final int     value;

    /**
     * Codes run 0 and then 2 through 19. Nothing holds 1, so getEnum(1), like any other unlisted
     * number, returns null.
     */
    private static Map<Integer,ELicenseApiType> map = new HashMap<>();
    static {
        for (ELicenseApiType e : ELicenseApiType.values()) {
            map.put(e.value, e);
        }
    }
    /**
     * Text falls back to the constant name. So getText on Daemon returns "Daemon", while
     * Subscription returns its own label.
     */
    private ELicenseApiType(final int value) { text = this.name(); this.value = value; }
    private ELicenseApiType(final int value,final String text) { this.text = text; this.value = value; }
    public int getValue() { return this.value; }
    public String getText() { return this.text; }
    public static ELicenseApiType getEnum(int value) { return map.get(value); }

}
