package fr.pelnenia.civavisu.us.ibst.data.axis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Axis defined by IBST.
 */
public enum EIbstAxisConstants {
    /**
     * QTE_NUMLIGNE Axis.
     */
    QTE_NUMLIGNE (0),
    /**
     * QTE_NUMRAFALE Axis.
     */
    QTE_NUMRAFALE (1),
    /**
     * QTE_NUMSEQUENCE Axis.
     */
    QTE_NUMSEQUENCE (2),
    /**
     * QTE_NUMTIR Axis.
     */
    QTE_NUMTIR (3),
    /**
     * QTE_NUMVOIE Axis.
     */
    QTE_NUMVOIE (4),
    /**
     * QTE_NUMECH Axis.
     */
    QTE_NUMECH (5),
    /**
     * QTE_INCREMENT Axis.
     */
    QTE_INCREMENT (6),
    /**
     * QTE_BALAYAGE Axis.
     */
    QTE_BALAYAGE (7) ,
    /**
     * QTE_TPS Axis.
     */
    QTE_TPS (10),
    /**
     * QTE_FREQ Axis.
     */
    QTE_FREQ (11),
    /**
     * QTE_AMPLITUDE Axis.
     */
    QTE_AMPLITUDE (12),
    /**
     * QTE_ABSAMP Axis.
     */
    QTE_ABSAMP (13),
    /**
     * QTE_U Axis.
     */
    QTE_U (14),
    /**
     * QTE_V Axis.
     */
    QTE_V (15),
    /**
     * QTE_NORMALISEE Axis.
     */
    QTE_NORMALISEE (16),
    /**
     * QTE_X Axis.
     */
    QTE_X (17),
    /**
     * QTE_Y Axis.
     */
    QTE_Y (18),
    /**
     * QTE_Z Axis.
     */
    QTE_Z (19),
    /**
     * QTE_R Axis.
     */
    QTE_R (20),
    /**
     * QTE_TIME_FLIGHT Axis.
     */
    QTE_TIME_FLIGHT (21),
    /**
     * QTE_THETA Axis.
     */
    QTE_THETA (22),
    /**
     * QTE_DEPTH Axis.
     */
    QTE_DEPTH (23);

    /**
     * Must equal the matching value in IIbstAxisConstants, because decode maps the literals back
     * by hand.
     */
    private final int ibstAxisConstants;

    EIbstAxisConstants(int ibstAxisConstants) {
        this.ibstAxisConstants = ibstAxisConstants;
    }

    /**
     * Gets the corresponding int constant.
     * @return the corresponding int constant.
     */
    public int getIbstAxisConstants() {
        return ibstAxisConstants;
    }

    /**
     * Try to decode an int value into a EIbstAxisConstant.
     * @param ibstAxisConstants an int representing a known dimension.
     * @return An enum as specified.
     */
    public static EIbstAxisConstants decode(int ibstAxisConstants) {
        // Keep this switch in step with the constructor arguments above: codes 8 and 9 are
        // unassigned and, like any unknown code, throw.
        EIbstAxisConstants res;
        switch (ibstAxisConstants) {
            case 0:
                res = QTE_NUMLIGNE;
                break;
            case 1:
                res = QTE_NUMRAFALE;
                break;
            case 2:
                res = QTE_NUMSEQUENCE;
                break;
            case 3:
                res = QTE_NUMTIR;
                break;
            case 4:
                res = QTE_NUMVOIE;
                break;
            case 5:
                res = QTE_NUMECH;
                break;
            case 6:
                res = QTE_INCREMENT;
                break;
            case 7:
                res = QTE_BALAYAGE;
                break;
            case 10:
                res = QTE_TPS;
                break;
            case 11:
                res = QTE_FREQ;
                break;
            case 12:
                res = QTE_AMPLITUDE;
                break;
            case 13:
                res = QTE_ABSAMP;
                break;
            case 14:
                res = QTE_U;
                break;
            case 15:
                res = QTE_V;
                break;
            case 16:
                res = QTE_NORMALISEE;
                break;
            case 17:
                res = QTE_X;
                break;
            case 18:
                res = QTE_Y;
                break;
            case 19:
                res = QTE_Z;
                break;
            case 20:
                res = QTE_R;
                break;
            case 21:
                res = QTE_TIME_FLIGHT;
                break;
            case 22:
                res = QTE_THETA;
                break;
            case 23:
                res = QTE_DEPTH;
                break;
            default:
                throw new UnsupportedOperationException("Unsupported value of ibstAxisConstants : " + ibstAxisConstants + ".");
        }
        return res;
    }

    /**
     * Try to decode a int array into a list of EIbstAxisConstants.
     * @param ibstAxisConstantsArray an int array.
     * @return An list of EIbstAxisConstants as specified.
     */
    public static List<EIbstAxisConstants> decodeAsList(int[] ibstAxisConstantsArray) {
        // Null is rejected rather than treated as empty; an empty array gives an empty list.
        if (ibstAxisConstantsArray == null) {
            throw new IllegalArgumentException("ibstDimensionConstantArray can't be null.");
        }
        // Order and duplicates from the array are kept. One undecodable element aborts the whole
        // call with no partial result.
        List<EIbstAxisConstants> list = new ArrayList<>();
        // For each int element of the array :
        for (int iDim : ibstAxisConstantsArray) {
            // Try to decode int into a EIbstAxisConstants.
            EIbstAxisConstants eDim = decode(iDim);
            // If succeed, add eDim to list.
            list.add(eDim);
        }
        return list;
    }

    /**
     * Try to decode a int array into a set of EIbstAxisConstants.<br>
     * It can be useful in order to delete redondance.
     * @param ibstAxisConstantsArray an int array.
     * @return An set of EIbstAxisConstants as specified.
     */
    public static Set<EIbstAxisConstants> decodeAsSet(int[] ibstAxisConstantsArray) {
        // This check repeats the one in decodeAsList, so both entry points throw the same message.
        if (ibstAxisConstantsArray == null) {
            throw new IllegalArgumentException("ibstDimensionConstantArray can't be null.");
        }
        List<EIbstAxisConstants> list = decodeAsList(ibstAxisConstantsArray);
        // Collapses duplicates; the HashSet gives no defined iteration order, so callers must not
        // rely on the input order.
        return new HashSet<>(list);
    }
}
