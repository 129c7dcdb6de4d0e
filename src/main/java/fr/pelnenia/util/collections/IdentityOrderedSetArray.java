/*
 * Keeps a set of distinct non-null references inside a plain array that the caller owns and passes
 * to every call, with membership tested by identity (==), not equals. add and remove take the
 * current array, or null for an empty set, and return the array to keep, which may be newly
 * allocated, so callers must store the result. Removal can leave null holes that later additions
 * reuse. The grow and shrink policies, read on each call, decide when the factory allocates a
 * replacement array.
 */
package fr.pelnenia.util.collections;

/**
 * Manage an array as a ordered identity set.
 * The array marks the empty cells once an object is removed.
 */
public final class IdentityOrderedSetArray<T>
{
    /**
     * Lets the class allocate arrays of the element type, which generic code cannot create
     * directly; add treats any null cell of a returned array as a free slot.
     */
    public interface IArrayFactory<T>
    {
        T[] newArray(int size);
    }

    public enum EGrowPolicy
    {
        /**
         * The array grows to exactly the length needed, one more cell than before, e.g. 4 becomes
         * 5.
         */
        GROW_JUST_AS_NEEDED,
        /**
         * The array grows by half its length, rounded down, e.g. 4 becomes 6; when that is not
         * enough, as for 1 (giving 1), the needed length 2 is used.
         */
        GROW_WITH_HALF_MORE,
    }

    public enum EShrinkPolicy
    {
        /**
         * Removal only nulls the cell, so the array length never goes down.
         */
        NO_SHRINK,
        ALWAYS_SHRINK,         // Reallocates the array on every removal.
        /**
         * The array is compacted to its remaining values once fewer than half its cells, rounded
         * down, are still used.
         */
        SHRINK_ON_HALF_SIZE,
        RESET_ON_SIZE_0,       // Met la cellule a null et retourne null si le tableau ne contient plus de valeur.
    }

    /**
     * New instances grow by half and never shrink until the setters are called.
     */
    private static final EGrowPolicy DEFAULT_GROW_POLICY = EGrowPolicy.GROW_WITH_HALF_MORE;
    private static final EShrinkPolicy DEFAULT_SHRINK_POLICY = EShrinkPolicy.NO_SHRINK;

    /**
     * Upper bound for grown arrays; grow refuses any larger requested length.
     */
    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;

    private final IArrayFactory<T> arrayFactory;
    /**
     * Both policies are read on every add or remove, so changing them affects later calls on
     * arrays built earlier.
     */
    private EGrowPolicy growPolicy;
    private EShrinkPolicy shrinkPolicy;

    public IdentityOrderedSetArray(IArrayFactory<T> arrayFactory)
    {
        super();
        if(arrayFactory == null)
            throw new IllegalArgumentException("arrayFactory can't be null.");

        this.arrayFactory = arrayFactory;
        this.growPolicy = DEFAULT_GROW_POLICY;
        this.shrinkPolicy = DEFAULT_SHRINK_POLICY;
    }

    public void setGrowPolicy(EGrowPolicy growPolicy)
    {
        if(growPolicy == null)
            throw new IllegalArgumentException("growPolicy can't be null.");

        this.growPolicy = growPolicy;
    }

    public void setShrinkPolicy(EShrinkPolicy shrinkPolicy)
    {
        if(shrinkPolicy == null)
            throw new IllegalArgumentException("shrinkPolicy can't be null.");

        this.shrinkPolicy = shrinkPolicy;
    }

    //only reading
    public boolean contains(T[] set, T value)
    {
        // A null value or a null array both give false; the scan stops at the first cell holding
        // the same reference.
        boolean found = false;
        if(value == null)
            return found;

        if(set != null)
        {
            final int n = set.length;
            //contains
            for(int i = 0; i < n; i++)
            {
                if(set[i] == value)
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Returns the set unchanged if it already contains value, otherwise the set
     * (possibly reallocated) holding value.
     */
    public T[] add(T[] set, T value)
    {
        if(value == null)
            throw new IllegalArgumentException("value can't be null.");

        // A null set stands for an empty set and becomes a new one-cell array holding value.
        if(set == null)
        {
            set = this.arrayFactory.newArray(1);
            set[0] = value;
        }
        else
        {
            final int l = set.length;
            //contains
            int ifree = -1;
            int i;
            // Every cell is checked before anything is written, so a value already present is
            // found even when a free cell comes earlier; with several null cells, ifree ends on
            // the last one.
            for(i = 0; i < l; i++)
            {
                if (set[i] == value)
                    return set;

                // Récupère une place libre
                if (set[i] == null)
                    ifree = i;
            }

            // No free cell: the array grows to at least l + 1 and the value goes to index l, the
            // first cell past the old contents, while extra cells from the grow policy stay free
            // for later additions.
            if(ifree == -1)
            {
                set = this.grow(set, l + 1);
                ifree = l;
            }
            set[ifree] = value;
        }

        return set;
    }

    /**
     * Returns the set, a new array or null, depending on the shrink policy.
     */
    public T[] remove(T[] set, T value)
    {
        if(value == null)
            throw new IllegalArgumentException("value can't be null.");

        // A null set, or a value not held in it, comes back unchanged.
        if(set != null)
        {
            final int l = set.length;
            //contains
            int indexOfValue = -1;
            for(int i = 0; i < l; i++)
            {
                if (set[i] == value)
                {
                    indexOfValue = i;
                    break;
                }
            }
            
            if(indexOfValue >= 0)
            {
                switch(this.shrinkPolicy)
                {
                    case NO_SHRINK:
                        set[indexOfValue] = null;
                        break;
                    case RESET_ON_SIZE_0:
                    {
                        // Nullifie la cellule possédant la ref
                        set[indexOfValue] = null;

                        // Cherche les valeurs restantes
                        boolean atLeastOneNonNullValue = false;
                        // All cells are rescanned, so a 3-cell array whose only value was this one
                        // returns null, putting the empty set back in its null form.
                        for(int i = 0; i < l; i++)
                        {
                            if (set[i] != null)
                            {
                                atLeastOneNonNullValue = true;
                                break;
                            }
                        }
                        
                        if (!atLeastOneNonNullValue)
                            set = null;

                        break;
                    }
                    // Copies the cells before and after the removed index into an array one
                    // shorter, shifting later cells left: removing index 1 from [a, b, c] gives
                    // [a, c]. Null holes already present are kept.
                    case ALWAYS_SHRINK:
                        T[] newSet = this.arrayFactory.newArray(set.length - 1);
                        System.arraycopy(set, 0, newSet, 0, indexOfValue);
                        System.arraycopy(set, indexOfValue + 1, newSet, indexOfValue, set.length - indexOfValue - 1);
                        set = newSet;
                        break;
                    case SHRINK_ON_HALF_SIZE:
                    {
                        // Nullifie la cellule possédant la ref
                        set[indexOfValue] = null;

                        int nonNullValueCount = 0;
                        for(int i = 0; i < l; i++)
                        {
                            if (set[i] != null)
                                ++nonNullValueCount;
                        }
                        // With length 6 and 2 values left, 2 < 3, so a 2-cell array is built.
                        // Removing the only value of a 1-cell array keeps [null] since 0 < 0 is
                        // false, while a 2-cell array left with no values becomes an empty array,
                        // not null.
                        if (nonNullValueCount < (set.length / 2))
                        {
                            // Copie les valeurs restantes
                            T[] newSet2 = this.arrayFactory.newArray(nonNullValueCount);
                            // j counts the values copied so far, so the survivors keep their
                            // relative order with no holes.
                            for(int i = 0, j = 0; i < l; ++i)
                            {
                                if (set[i] != null)
                                {
                                    newSet2[j] = set[i];
                                    ++j;
                                }
                            }
                            set = newSet2;
                        }
                        break;
                    }
                    default:
                        // Nothing.
                        break;
                }
            }
        }

        return set;
    }

    /**
     * Returns a copy of set at least minCapacity long. A minCapacity that is negative, as when l +
     * 1 wraps past Integer.MAX_VALUE, or above MAX_ARRAY_SIZE throws OutOfMemoryError without
     * allocating.
     */
    private T[] grow(T[] set, int minCapacity)
    {
        // overflow-conscious code
        if ((minCapacity >= 0) && (minCapacity <= MAX_ARRAY_SIZE))
        {
            final int oldCapacity = set.length;

            int newCapacity;
            switch (this.growPolicy)
            {
                case GROW_JUST_AS_NEEDED:
                    newCapacity = minCapacity;
                    break;
                case GROW_WITH_HALF_MORE:
                    newCapacity = oldCapacity + (oldCapacity >> 1); //GROW_HALF_MORE
                    break;
                default:
                    throw new UnsupportedOperationException("Unsupported value of growPolicy : " + this.growPolicy + ".");
            }

            // The policy's length is raised to minCapacity when smaller and capped at
            // MAX_ARRAY_SIZE when larger.
            if (newCapacity - minCapacity < 0)
                newCapacity = minCapacity;
            // overflow
            if (newCapacity - MAX_ARRAY_SIZE > 0)
                newCapacity = MAX_ARRAY_SIZE;

            // Copy into a newly allocated array.
            T[] newSet = this.arrayFactory.newArray(newCapacity);
            // Only the old cells are copied; cells past the old length are left as the factory
            // created them.
            System.arraycopy(set, 0, newSet, 0, set.length);
            return newSet;
        }
        else
        {
            // overflow
            throw new OutOfMemoryError();
        }
    }
}
