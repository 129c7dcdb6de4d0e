package fr.pelnenia.civavisu.mt.common.algo;

import fr.pelnenia.common.util.HashUtil;

/**
 * The Class CellCoordImm.<br/>
 * Coordinates in usual math system orientation like: y axis is above and x is at right<br/>
 * (immutable class)
 * 
 */
public final class CellCoordImm
{

    /** the i. */
    private final int i;

    /** the j. */
    private final int j;

    /**
     * Instantiates a new cell coord imm.
     * 
     * @param i the i
     * @param j the j
     */
    public CellCoordImm(int i, int j)
    {
        this.i = i;
        this.j = j;
    }

    /**
     * Gets the i.
     * 
     * @return the i
     */
    public int getI()
    {
        return i;
    }

    /**
     * Gets the j.
     * 
     * @return the j
     */
    public int getJ()
    {
        return j;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        else if (!(obj instanceof CellCoordImm))
        {
            return false;
        }
        else
        {
            CellCoordImm other = (CellCoordImm) obj;
            boolean eq = true;
            // Equal exactly when both i and j match, consistent with hashCode over the same two
            // fields.
            eq = eq && (i == other.i);
            eq = eq && (j == other.j);
            return eq;
        }
    }

    @Override
    public int hashCode()
    {
        int hashCode = HashUtil.seed();
        hashCode = HashUtil.hash(hashCode, i);
        hashCode = HashUtil.hash(hashCode, j);
        return hashCode;
    }

    @Override
    public String toString()
    {
        return getClass().getName() + "[i=" + i + ",j=" + j + "]";
    }

}
