/*
 * Wraps an int array indexed by internal slots and reports which axes hold the same value as a
 * reference axis (coplanar) and which hold a different, known value. Callers use constants 0 to 3,
 * which toInternalDim maps to slots 0, 1, 3 and 5; toIibstConstants maps them back. The array is
 * cloned when it comes in and when it is read, so callers cannot change the stored values. Both
 * queries return constants sorted in ascending order.
 */
package fr.pelnenia.civavisu.src.ibst.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DimCoplanairesImm
{
    private static final int AXE_INC_MEC = 0;
    private static final int AXE_BAL_MEC = 1;
    private static final int AXE_BAL_ELEC = 3;
    private static final int AXE_TIR = 5;

    private static final int NB_AXES = 6;
    private static final int UNKNOWN = -1;

    /**
     * Value per internal slot; -1 (UNKNOWN) marks an axis with no known value.
     */
    private final int[] tab;

    public static DimCoplanairesImm build(int[] tab)
    {
        return new DimCoplanairesImm(tab);
    }

    private DimCoplanairesImm(int[] tab)
    {
        this.tab = tab.clone();
    }

    /**
     * @return une copie du tableau de dimensions coplanaires passé au
     *         constructeur
     */
    public final int[] getDimComplanaires()
    {
        return this.tab.clone();
    }

    /**
     * Slot to public constant: 0→0, 1→1, 3→2, 5→3; any other slot gives -1.
     */
    private static final int toIibstConstants(int internalDim)
    {
        int val = DimCoplanairesImm.UNKNOWN;
        switch (internalDim)
        {
            case DimCoplanairesImm.AXE_INC_MEC:
                val = 0;
                break;
            case DimCoplanairesImm.AXE_BAL_MEC:
                val = 1;
                break;
            case DimCoplanairesImm.AXE_BAL_ELEC:
                val = 2;
                break;
            case DimCoplanairesImm.AXE_TIR:
                val = 3;
                break;
            default:
                break;
        }
        return val;
    }

    /**
     * Public constant to slot: 0→0, 1→1, 2→3, 3→5; anything else gives -1, which the callers turn
     * into a null result.
     */
    private static final int toInternalDim(int iibstConstants)
    {
        if (iibstConstants == 0)
        {
            return 0;
        }
        else if (iibstConstants == 1)
        {
            return 1;
        }
        else if (iibstConstants == 2)
        {
            return 3;
        }
        else if (iibstConstants == 3)
        {
            return 5;
        }
        else
        {
            return UNKNOWN;
        }
    }

    /**
     * Sorts the list in place, then unboxes it; an empty list gives an empty array.
     */
    private static final int[] toPrimitive(List<Integer> integers)
    {
        Collections.sort(integers);

        int[] result = new int[integers.size()];

        int i = 0;
        for (Integer integer : integers)
        {
            result[i++] = integer.intValue();
        }

        return result;
    }

    /**
     * Example with tab {7,7,-1,9,-1,7} and refDim 0: refVal is 7, slot 3 holds 9 and yields
     * constant 2, and the -1 slots are skipped, so the result is {2}. tab needs at least 6 entries
     * for refDim 3 (slot 5).
     */
    public final int[] getDimNonCoplanaire(int refDim)
    {
        final int internalDimRef = toInternalDim(refDim);

        if (internalDimRef == UNKNOWN)
        {
            return null;
        }

        final int refVal = this.tab[internalDimRef];

        List<Integer> result = new ArrayList<Integer>();

        for (int internalDim = 0; internalDim < this.tab.length; internalDim++)
        {
            if (internalDim != internalDimRef)
            {
                final int val = this.tab[internalDim];
                if (val != refVal && val != UNKNOWN)
                {
                    result.add(toIibstConstants(internalDim));
                }
            }
        }

        int[] primitiveResult = toPrimitive(result);

        return primitiveResult;
    }

    /**
     * Same tab and refDim 0: slots 1 and 5 equal 7, giving {1,3}. Here -1 is not filtered, so a
     * reference value of -1 matches other -1 slots.
     */
    public final int[] getDimCoplanaire(int refDim)
    {
        final int internalDimRef = toInternalDim(refDim);

        if (internalDimRef == UNKNOWN)
        {
            return null;
        }

        final int refVal = this.tab[internalDimRef];

        List<Integer> result = new ArrayList<Integer>();

        for (int internalDim = 0; internalDim < this.tab.length; internalDim++)
        {
            if (internalDim != internalDimRef)
            {
                final int val = this.tab[internalDim];
                if (val == refVal)
                {
                    result.add(toIibstConstants(internalDim));
                }
            }
        }

        int[] primitiveResult = toPrimitive(result);

        return primitiveResult;
    }
}
