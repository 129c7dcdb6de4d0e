/*
 * Keeps child 3D VTK objects in step with a list state, one per element. updateList, run from init
 * and on each state change, removes surplus children from the end, passes each remaining child its
 * element state by index and creates children for new indices. A child state change produces a new
 * list state with that element replaced, which is set on this container; other child events are
 * forwarded. stateChangedIntern is final here.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.objects.states.AV3DListOfObjectsState;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

import java.beans.PropertyChangeEvent;

public abstract class AV3DListOfObjectsVTK3D<S extends IV3DState, LS extends AV3DListOfObjectsState<S>, V extends IV3DObjectVTK3D<S, ?>, P extends IV3DProperties> extends AV3DObjectVTKContainer3D<LS, P, V>
{
	protected AV3DListOfObjectsVTK3D(LS state, P properties)
	{
		super(state, properties);
	}
	
	protected AV3DListOfObjectsVTK3D(IV3DStateNode<LS> stateNode, P properties)
	{
		super(stateNode, properties);
	}
	
	protected void init()
	{
		updateList();
	}
	
	@Override
	protected final void stateChangedIntern(LS oldState, LS newState)
	{
		updateList();
	}
	
	private void updateList()
	{
		// Old count is taken before removals; for example, old 4 and new 2 removes children 3 and
		// 2, then updates children 0 and 1.
		int oldNbObjects = getNumberOfObjects();
		int newNbObjects = getState() == null ? 0 : getState().getSize();
		
		while (getNumberOfObjects() > newNbObjects)
		{
			removeV3DObjectIntern(getV3DObject(getNumberOfObjects() - 1));
		}
		
		for (int i=0 ; i<newNbObjects ; i++)
		{
			if (i < oldNbObjects)
			{
				getV3DObject(i).setState(getState().getObject(i));
			}
			else
			{
				V object = createObject(getState().getObject(i));
				addV3DObjectIntern(object);
			}
		}
	}
	
	protected abstract V createObject(S objectState);
	protected abstract LS getStateWithNewObject(int idObject, S objectState);
	
	@Override
	protected void processChildStateChangedEvent(PropertyChangeEvent evt)
	{
		String propertyName = evt.getPropertyName();
		
		if (propertyName.equals("V3d_state_changed"))
		{
			int size = getNumberOfObjects();
			
			for (int i=0 ; i<size ; i++)
			{
				// Children are matched by identity, and only the first match is handled.
				if (evt.getSource() == getV3DObject(i))
				{
					setState(getStateWithNewObject(i, getV3DObject(i).getState()));
					break;
				}
			}
		}
		else
		{
			firePropertyChange(evt);
		}
	}
}
