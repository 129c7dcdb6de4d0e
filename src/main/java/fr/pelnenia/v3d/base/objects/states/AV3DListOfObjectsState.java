/*
 * Immutable list state: each getStateWith...Intern method builds a new list from the current one
 * and hands it to the subclass's createState, leaving this instance unchanged. Equality and hash
 * code depend only on the concrete class and the list contents.
 */
package fr.pelnenia.v3d.base.objects.states;

import fr.pelnenia.v3d.base.states.IV3DState;

import java.util.ArrayList;
import java.util.List;

public abstract class AV3DListOfObjectsState<S extends IV3DState> implements IV3DState
{
    private final List<S> list;
    
    protected AV3DListOfObjectsState()
    {
        list = new ArrayList<>();
    }
    
    /**
     * Keeps the given list as-is; the update methods below always pass a freshly built ArrayList
     * here.
     */
    protected AV3DListOfObjectsState(final List<S> list)
    {
        this.list = list;
    }
    
    public int getSize()
    {
        return list.size();
    }
    
    @SuppressWarnings("unchecked")
    public S getObject(final int index)
    {
        return list.get(index);
    }
    
    protected abstract AV3DListOfObjectsState<S> createState(final List<S> list);

    /**
     * Keeps the first min(old size, size) elements and pads with defaultObject; e.g. [a,b,c] with
     * size 5 and d gives [a,b,c,d,d], while size 2 gives [a,b].
     */
    protected final AV3DListOfObjectsState<S> getStateWithNewSizeIntern(final int size, final S defaultObject)
    {
        List<S> listCopy = new ArrayList<>(size);
        final int minSize = Math.min(list.size(), size);
        
        for (int i=0; i<minSize; i++) listCopy.add(list.get(i));
        for (int i=minSize; i<size; i++) listCopy.add(defaultObject);
        
        return createState(listCopy);
    }
    
    /**
     * Copies the list and replaces one element; index must lie within the current size or
     * ArrayList.set throws IndexOutOfBoundsException.
     */
    protected final AV3DListOfObjectsState<S> getStateWithNewObjectIntern(final int index, final S object)
    {
        List<S> listCopy = new ArrayList<>(list);
        listCopy.set(index, object);
        
        return createState(listCopy);
    }
    
    protected final AV3DListOfObjectsState<S> getStateWithNewObjectsIntern(final int index, final S[] objects)
    {
        // When the size differs from index plus the array length, the list is resized with null
        // padding and the call repeats, so the second call takes the copy path; e.g. size 2, index
        // 1 and three objects give size 4, with element 0 kept and elements 1 to 3 replaced.
        if ( list.size() != (index + objects.length))
        {
            return getStateWithNewSizeIntern(index + objects.length, null)
                    .getStateWithNewObjectsIntern(index, objects);
        }
        
        List<S> listCopy = new ArrayList<>(list);
        
        final int size = list.size();
        for (int i=index; i<size; i++) listCopy.set(i, objects[i-index]);
        
        return createState(listCopy);
    }
    
    protected final AV3DListOfObjectsState<S> getStateWithNewObjectsIntern(final S[] objects)
    {
        return getStateWithNewObjectsIntern(0, objects);
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((list == null) ? 0 : list.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        AV3DListOfObjectsState<?> other = (AV3DListOfObjectsState<?>) obj;
        if (list == null)
        {
            if (other.list != null) return false;
        }
        else if (!list.equals(other.list)) return false;
        return true;
    }
}
