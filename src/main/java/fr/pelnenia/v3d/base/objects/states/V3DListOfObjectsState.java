/*
 * Final concrete list state that turns the protected update methods into public ones returning its
 * own type.
 */
package fr.pelnenia.v3d.base.objects.states;

import fr.pelnenia.v3d.base.states.IV3DState;

import java.util.List;

public final class V3DListOfObjectsState<S extends IV3DState> extends AV3DListOfObjectsState<S>
{
    public V3DListOfObjectsState()
    {
        super();
    }
    
    private V3DListOfObjectsState(final List<S> list)
    {
        super(list);
    }
    
    /**
     * Always builds a V3DListOfObjectsState, which is what lets the public wrappers below cast the
     * base-class results back to this type.
     */
    @Override
    protected V3DListOfObjectsState<S> createState(final List<S> list)
    {
        return new V3DListOfObjectsState<S>(list);
    }
    
    public V3DListOfObjectsState<S> getStateWithNewSize(final int size, final S defaultObject)
    {
        return (V3DListOfObjectsState<S>)super.getStateWithNewSizeIntern(size, defaultObject);
    }
    
    public V3DListOfObjectsState<S> getStateWithNewObject(final int index, final S object)
    {
        return (V3DListOfObjectsState<S>)super.getStateWithNewObjectIntern(index, object);
    }
    
    /**
     * The resulting size is always index plus objects.length, truncating or null-padding the
     * existing list first.
     */
    public V3DListOfObjectsState<S> getStateWithNewObjects(final int index, final S[] objects)
    {
        return (V3DListOfObjectsState<S>)super.getStateWithNewObjectsIntern(index, objects);
    }
    
    public V3DListOfObjectsState<S> getStateWithNewObjects(final S[] objects)
    {
        return (V3DListOfObjectsState<S>)super.getStateWithNewObjectsIntern(objects);
    }
}
