/*
 * Links a range of positions in the current list to an equally long range in the list's original
 * state. getFrom and getTo report the current positions, so the generic interval code sorts,
 * intersects and shifts these values by where the elements sit now. The origin indices travel with
 * them unchanged. Equality and hashing cover all four bounds.
 */
package fr.pelnenia.xtools.dn.lists.listnode.change;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.common.util.HashUtil;
import fr.pelnenia.util.interval.AInterval;
import fr.pelnenia.util.interval.IInterval;

public final class OriginInterval extends AInterval implements IInterval
    {
    /**
     * Current-list bounds, returned by getFrom and getTo. All four fields are set only in the
     * constructor.
     */
    private int newFromIndex ;
    private int newToIndex ;
    /**
     * Bounds in the original list.
     */
    private int originFromIndex ;
    private int originToIndex ;

    public OriginInterval (int newFromIndex, int newToIndex, int originFromIndex, int originToIndex)
        {
        // Each pair must satisfy checkInferior.
        ConditionUtil.checkInferior (newFromIndex, "newFromIndex", newToIndex, "newToIndex") ;
        ConditionUtil.checkInferior (originFromIndex, "originFromIndex", originToIndex, "originToIndex") ;
        // Both spans must have equal length, so a current position and its original position
        // differ by a constant offset within the interval.
        ConditionUtil.checkEquals (newToIndex - newFromIndex, "newToIndex - newFromIndex", originToIndex - originFromIndex, "originToIndex - originFromIndex") ;

        this.newFromIndex = newFromIndex ;
        this.newToIndex = newToIndex ;
        this.originFromIndex = originFromIndex ;
        this.originToIndex = originToIndex ;
        }

    @Override
    public int getFrom()
        {
        return newFromIndex ;
        }

    @Override
    public int getTo()
        {
        return newToIndex ;
        }

    public int getOriginFromIndex ()
        {
        return originFromIndex ;
        }

    public int getOriginToIndex ()
        {
        return originToIndex ;
        }

    @Override
    public boolean equals (Object obj)
        {
        if (this == obj)
            return true ;

        if (! (obj instanceof OriginInterval))
            return false ;

        OriginInterval other = (OriginInterval) obj ;

        // Two intervals covering the same current positions but different original ranges are not
        // equal.
        return this.getFrom() == other.getFrom()
            && this.getTo() == other.getTo()
            && this.getOriginFromIndex() == other.getOriginFromIndex()
            && this.getOriginToIndex() == other.getOriginToIndex() ;
        }

    @Override
    public int hashCode()
        {
        int hashCode = HashUtil.seed() ;
        hashCode = HashUtil.hash (hashCode, getFrom()) ;
        hashCode = HashUtil.hash (hashCode, getTo()) ;
        hashCode = HashUtil.hash (hashCode, getOriginFromIndex()) ;
        hashCode = HashUtil.hash (hashCode, getOriginToIndex()) ;
        return hashCode ;
        }

    @Override
    public String toString()
        {
        return "[" + getFrom () + "," + getTo () + "[" + " - origin[" + originFromIndex + "," + originToIndex + "["  ;
        }
    }
