/*
 * Integer codes for the quantities an IBST axis can carry, used by EIbstAxis.convert, AxisFactory
 * and IbstAxisHelper and matched one for one by the EIbstAxisConstants enum.
 */
package fr.pelnenia.civavisu.us.ibst.data.axis;

public interface IIbstAxisConstants {
	public static final int QTE_NUMLIGNE = 0;
    public static final int QTE_NUMRAFALE = 1;
    public static final int QTE_NUMSEQUENCE = 2;
    public static final int QTE_NUMTIR = 3;
    public static final int QTE_NUMVOIE = 4;
    public static final int QTE_NUMECH = 5;
    public static final int QTE_INCREMENT = 6;
    public static final int QTE_BALAYAGE = 7;  
    /**
     * Codes 8 and 9 are not assigned, so the sequence jumps from 7 to 10.
     */
    public static final int QTE_TPS = 10;
    public static final int QTE_FREQ = 11;
    public static final int QTE_AMPLITUDE = 12;
    public static final int QTE_ABSAMP = 13;
    public static final int QTE_U = 14;
    public static final int QTE_V = 15;   
    public static final int QTE_NORMALISEE = 16;
    public static final int QTE_X = 17;
    public static final int QTE_Y = 18;
    public static final int QTE_Z = 19;
    public static final int QTE_R = 20;
    public static final int QTE_TIME_FLIGHT = 21;
    public static final int QTE_THETA = 22;
    /**
     * QTE_DEPTH is the highest code, so NB_QTES is 24, which counts the unassigned 8 and 9.
     */
    public static final int QTE_DEPTH = 23; 
    // Number of quantity constants
    public static final int NB_QTES = QTE_DEPTH + 1;

}
