/*
 * Hands out sub iterators over one shared list, each bound to a distinct start position in the
 * cycle. Each new sub iterator gets the same list and the same registry of sub iterators, and is
 * then added to that registry.
 */
package fr.pelnenia.util.collections;

import fr.pelnenia.check.ConditionUtil;

import java.util.ArrayList;
import java.util.List;

public final class CyclicListOrderedIterators<E>
{
    private final List<E> list;
    private final List<SubCyclicListIterator<E>> subIterators;

    public CyclicListOrderedIterators(List<E> list)
    {
        super();
        ConditionUtil.checkDoNotContainNullValue(list, "list");
        this.list = list;
        this.subIterators = new ArrayList<SubCyclicListIterator<E>> ();
    }

    public SubCyclicListIterator<E> newSubIterator(int index)
    {
        // On se ramene dans l'index du cycle complet.
        index %= this.list.size();
        // Remove negative shift.
        if(index < 0)
            index += this.list.size();

        // Positions are compared after wrapping, so 1 and 6 clash on a 5-element list.
        for(SubCyclicListIterator<E> subIterator : this.subIterators)
            if(subIterator.getIndex() == index)
                throw new IllegalArgumentException("Sub iterator with index " + index + " already exist.");

        SubCyclicListIterator<E> newSubIterator = new SubCyclicListIterator<E>(this.list, this.subIterators, index);
        this.subIterators.add(newSubIterator);
        return newSubIterator;
    }
}
