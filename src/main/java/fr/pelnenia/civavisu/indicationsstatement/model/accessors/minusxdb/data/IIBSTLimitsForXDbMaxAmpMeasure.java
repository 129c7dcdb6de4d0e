/*
 * Read-only set of sixteen bounds given as min/max getter pairs: four pairs return doubles and
 * four pairs return ints.
 */
package fr.pelnenia.civavisu.indicationsstatement.model.accessors.minusxdb.data;

public interface IIBSTLimitsForXDbMaxAmpMeasure
{
    public double getMinTps();

    public double getMaxTps();

    public double getMinNumEchRel();

    public double getMaxNumEchRel();

    public double getMinIncr();

    public double getMaxIncr();

    public double getMinBal();

    public double getMaxBal();

    public int getMinIncNum();

    public int getMaxIncNum();

    public int getMinBalNum();

    public int getMaxBalNum();

    public int getMinSeqNum();

    public int getMaxSeqNum();

    public int getMinTirNum();

    public int getMaxTirNum();
}
