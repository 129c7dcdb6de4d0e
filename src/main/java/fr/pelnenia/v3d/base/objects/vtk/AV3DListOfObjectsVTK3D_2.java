/*
 * Keeps a container of 3D child objects in step with a list state, with one child for each list
 * element, built from that element's state node by the subclass's createObject. init builds the
 * first set of children. A later state change rebuilds only when the list size differs, adding
 * children at the end or removing them from the end.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;
import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public abstract class AV3DListOfObjectsVTK3D_2<S extends IV3DState, LS extends IV3DListOfObjectsState, V extends IV3DObjectVTK3D<S, ?>, P extends IV3DProperties>
		extends AV3DObjectVTKContainer3D<LS, P, V>
{

	protected AV3DListOfObjectsVTK3D_2(IV3DListOfObjectsStateNode<S, LS> stateNode, P properties)
	{
		super(stateNode, properties);
	}

	protected void init()
	{
		updateList();
	}

	@Override
	protected void stateChangedIntern(LS oldState, LS newState)
	{
		// A null old state means a first state is arriving, so the list is built; an equal size
		// leaves the existing children untouched.
		if (oldState==null || oldState.getSize() != newState.getSize())
		{
			updateList();
		}
	}

	private void updateList()
	{
		int oldNbObjects = getNumberOfObjects();
		int newNbObjects = getState()==null ? 0 : getState().getSize();

		if (oldNbObjects > newNbObjects)
		{
			// Removal starts at the last index so the lower indices still match their list
			// elements; e.g. 5 children and a new size of 3 remove index 4, then index 3,
			// releasing each one's resources before detaching it.
			while (getNumberOfObjects() > newNbObjects)
			{
				int index = getNumberOfObjects()-1;
				getV3DObject(index).releaseResources();
				removeV3DObjectIntern(getV3DObject(index));
			}
		}
		else
		{
			IV3DListOfObjectsStateNode<S, LS> stateNode = (IV3DListOfObjectsStateNode<S, LS>) getStateNode();
			for (int i=oldNbObjects ; i<newNbObjects ; i++)
			{
				V object = createObject(stateNode.getStateNode(i));
				addV3DObjectIntern(object);
			}
		}
	}

	protected abstract V createObject(IV3DStateNode<S> stateNode);

}
