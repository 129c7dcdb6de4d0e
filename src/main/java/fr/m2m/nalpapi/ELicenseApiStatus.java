/*
 * Translates the integer license statuses of LicenseStatus into constants, each carrying a display
 * label and a color for showing the state of a license. getEnum turns a number back into a
 * constant through a map that the static block fills once, and it returns null for any number no
 * constant has. Constants given only a value take their own name as label and red as color.
 */
package fr.m2m.nalpapi;

import com.mibefen.nalsample.LicenseStatus;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public enum ELicenseApiStatus {
    /* ------------------------------------------------------------------ */
    /* ---------------------   Valid Status    -------------------------- */
    /* ------------------------------------------------------------------ */

    LtcoAccountConcurrent(LicenseStatus.PROD_LTCO_ACCOUNT_CONCURRENT.getValue()),
    LtcoAccount(LicenseStatus.PROD_LTCO_ACCOUNT.getValue()),
    LtcoConcurrent(LicenseStatus.PROD_LTCO_CONCURRENT.getValue()),
    Ltcoauthorized(LicenseStatus.PROD_LTCO_AUTHORIZED.getValue()),
    NetworkMaster(LicenseStatus.PROD_NETWORK_MASTER.getValue()),
    NetworkLtco(LicenseStatus.PROD_NETWORK_LTCO.getValue()),
    Network(LicenseStatus.PROD_NETWORK.getValue()),
    Account(LicenseStatus.PROD_ACCOUNT.getValue()),
    Concurrent(LicenseStatus.PROD_CONCURRENT.getValue()),

    /* ------------------------------------------------------------------ */
    /* ---------------------   open Status  ---------------------------- */
    /* ------------------------------------------------------------------ */

    InTrial(LicenseStatus.PROD_INTRIAL.getValue(),"Trial",new Color(34,177,76)),
    /**
     * Uses the same green, RGB 34,177,76, as InTrial above. These two are the only constants not
     * shown in red or orange.
     */
    Authorized(LicenseStatus.PROD_AUTHORIZED.getValue(),"Valid",new Color(34,177,76)),
    Undetermined(LicenseStatus.PROD_UNDETERMINED.getValue(),"Not recognized (please contact support@acme.example)",Color.RED),
    /**
     * Shares the label Expired with SubscriptionExpired, so getText alone cannot tell a lease
     * expiry from a subscription expiry. getValue does tell them apart.
     */
    Expired(LicenseStatus.PROD_LEASE_EXPIRED.getValue(),"Expired",Color.RED),
    BacktrackCounter(LicenseStatus.PROD_BTCOUNTER.getValue(),"Backtime alert, please check date and time",Color.RED),

    /**
     * Like every constant below that is given only a value, this displays its own name in red. For
     * example, getText here returns "FeatureSwichedFf".
     */
    FeatureSwichedFf(LicenseStatus.PROD_FAETURESWICHEDOFF.getValue()),
    ProductFeatureNotFound(LicenseStatus.PROD_PRODFEATNOTFOUND.getValue()),
    LicenseDoesntVerify(LicenseStatus.PROD_LICENSE_DOESNT_VERIFY.getValue()),
    /**
     * Orange, like ActivationExceeded. These are the only two orange constants.
     */
    ReturnedLicense(LicenseStatus.PROD_RETURNED_LICENSE.getValue(),"Released token (please activate)",Color.ORANGE),
    DateSetbackTooFar(LicenseStatus.PROD_DATE_SET_BACK_TOO_FAR.getValue()),
    InvalidState(LicenseStatus.PROD_INVALID_STATE.getValue()),
    NoLicenses(LicenseStatus.PROD_NO_LICENSES.getValue()),
    DaemonVerifyFailure(LicenseStatus.PROD_DAEMON_VERIFY_FAILURE.getValue()),
    DaemonSystemIdFailure(LicenseStatus.PROD_DAEMON_SYSTEMID_FAILURE.getValue()),
    ProductInactive(LicenseStatus.PROD_PRODINACTIVE.getValue()),
    InvalidTrial(LicenseStatus.PROD_INVALIDTRIAL.getValue()),
    ComputerIdAlreadyActive(LicenseStatus.PROD_COMPUTERIDALREADYACTIVE.getValue(),"Trial already used (please contact support@acme.example)",Color.RED),
    TrialExpired(LicenseStatus.PROD_TRIAL_EXPIRED.getValue(),"Trial expired (please contact support@acme.example)",Color.RED),
    LicenseCodeInactive(LicenseStatus.PROD_LCINACTIVE.getValue(),"Activation code inactive (please contact support@acme.example)",Color.RED),
    ActivationExceeded(LicenseStatus.PROD_NOT_AUTHORIZED.getValue(),"Code activated on another PC",Color.ORANGE),
    SubscriptionExpired(LicenseStatus.PROD_SUBSCRIPTION_EXPIRED.getValue(),"Expired",Color.RED),
    DuplicateDevice(LicenseStatus.PROD_DUPLICATE_DEVICE.getValue()),
    MissedHeartBeats(LicenseStatus.PROD_MISSED_HEARTBEATS.getValue()),
    SeatRevoked(LicenseStatus.PROD_SEAT_REVOKED.getValue()),


    // not defined in API return code
    LicenseFileError(-9999,"License file system corrupted",Color.RED)
    ;


    private final String  text;
    private final Color  color;
    private final int value;
    /**
     * Keyed by value and filled after all constants exist. Adding a constant automatically makes
     * it reachable through getEnum.
     */
    private static Map<Integer,ELicenseApiStatus> map = new HashMap<>();
    static {
        for (ELicenseApiStatus e : ELicenseApiStatus.values()) {
            map.put(e.value, e);
        }
    }

    /**
     * Used by constants given only a code. For example, Network gets the text "Network" and
     * Color.RED. name() already works here because the enum machinery sets the name before this
     * body runs.
     */
    private ELicenseApiStatus(int value) { text = this.name(); color = Color.RED; this.value = value; }
    /**
     * Used where a label and a color are given. The label replaces the constant name in getText.
     */
    private ELicenseApiStatus(int value,String t, Color color) { text = t; this.value = value; this.color = color; }
    public int getValue() { return this.value; }
    public String getText() { return this.text; }
    public Color getColor() { return this.color; }
    public static ELicenseApiStatus getEnum(int value) { return map.get(value); }
}
