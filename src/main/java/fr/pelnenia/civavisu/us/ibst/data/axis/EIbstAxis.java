/*
 * Lists the axes of an IBST view, each with a short text id, and maps the integer quantity codes
 * of IIbstAxisConstants onto them. Several codes share one axis: QTE_NUMLIGNE and QTE_INCREMENT
 * both give IncMec, QTE_NUMRAFALE and QTE_BALAYAGE both give BalMec, and QTE_NUMECH and QTE_TPS
 * both give Time. Codes with no case, and any unknown integer, give Unknown.
 */
package fr.pelnenia.civavisu.us.ibst.data.axis;

import java.util.HashSet;
import java.util.Set;

/**
 * Axis defined by IBST.
 */
public enum EIbstAxis {
    /**
     * Unknown Axis.
     */
    Unknown ("u,"),
    /**
     * IncMec Axis.
     */
    IncMec ("i,"),
    /**
     * BalMec Axis.
     */
    BalMec ("b,"),
    /**
     * BalElec Axis.
     */
    BalElec ("s,"),
    /**
     * Tir Axis.
     */
    Tir ("t,"),
    /**
     * Channel Axis.
     */
    Channel ("v,"),
    /**
     * Amplitude Axis.
     */
    Amplitude ("amp,"),
    /**
     * AbsAmp Axis.
     */
    AbsAmp ("abs,"),
    /**
     * Time Axis.
     */
    Time ("tps,"),
    /**
     * xSpecimen Axis.
     */
    xSpecimen ("x,"),
    /**
     * ySpecimen Axis.
     */
    ySpecimen ("y,"),
    /**
     * zSpecimen Axis.
     */
    zSpecimen ("z,"),
    /**
     * rSpecimen Axis.
     */
    rSpecimen ("r,"),
    /**
     * thetaSpecimen Axis.
     */
    thetaSpecimen ("o,"),
    /**
     * norm Axis.
     */
    norm ("n,")
    ;

    /**
     * Text id returned by getId; every id here ends with a comma, as in "amp," for Amplitude.
     */
    private final String uniqueId;

    EIbstAxis(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Gets EIbstAxisId corresponding id.
     * @return EIbstAxisId corresponding id.
     */
    public String getId() {
        return uniqueId;
    }

    /**
     * Converts axis from QTE-like constants.
     * @param axis int value for the axis.
     * @return EIbstAxis corresponding axis.
     */
    public static EIbstAxis convert(int axis) {
        // Starts at Unknown, so values with no case fall through the default and return it, e.g.
        // QTE_FREQ (11), QTE_U, QTE_V, QTE_TIME_FLIGHT, QTE_DEPTH or 99; convert(6) and convert(0)
        // both return IncMec.
        EIbstAxis res = Unknown;

        switch (axis) {
            case IIbstAxisConstants.QTE_INCREMENT:
            case IIbstAxisConstants.QTE_NUMLIGNE:
                res = IncMec;
                break;
            case IIbstAxisConstants.QTE_BALAYAGE:
            case IIbstAxisConstants.QTE_NUMRAFALE:
                res = BalMec;
                break;
            case IIbstAxisConstants.QTE_NUMSEQUENCE:
                res = BalElec;
                break;
            case IIbstAxisConstants.QTE_NUMTIR:
                res = Tir;
                break;
            case IIbstAxisConstants.QTE_NUMVOIE:
                res = Channel;
                break;
            case IIbstAxisConstants.QTE_AMPLITUDE:
                res = Amplitude;
                break;
            case IIbstAxisConstants.QTE_ABSAMP:
                res = AbsAmp;
                break;
            case IIbstAxisConstants.QTE_NUMECH:
            case IIbstAxisConstants.QTE_TPS:
                res = Time;
                break;
            case IIbstAxisConstants.QTE_NORMALISEE:
                res = norm;
                break;
            case IIbstAxisConstants.QTE_X:
                res = xSpecimen;
                break;
            case IIbstAxisConstants.QTE_Y:
                res = ySpecimen;
                break;
            case IIbstAxisConstants.QTE_Z:
                res = zSpecimen;
                break;
            case IIbstAxisConstants.QTE_R:
                res = rSpecimen;
                break;
            case IIbstAxisConstants.QTE_THETA:
                res = thetaSpecimen;
                break;
            default:
                break;
        }
        return res;
    }

    //Ensures unicity
    static {
        // Runs once when the enum class is initialised and adds each constant to a set, asserting
        // it was not there yet; the assert is only evaluated when the JVM runs with assertions
        // enabled.
        Set<EIbstAxis> iDUnicityControl = new HashSet<>();
        for (EIbstAxis status : values()) {
            assert !iDUnicityControl.contains(status);
            iDUnicityControl.add(status);
        }
    }
}
