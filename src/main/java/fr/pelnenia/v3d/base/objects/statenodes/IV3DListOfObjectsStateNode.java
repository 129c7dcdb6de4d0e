/*
 * Node for a list-of-objects state that also exposes a child state node of element type T for each
 * list index.
 */
package fr.pelnenia.v3d.base.objects.statenodes;

import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public interface IV3DListOfObjectsStateNode<T extends IV3DState, LS extends IV3DListOfObjectsState> extends IV3DStateNode<LS>
{
    public IV3DStateNode<T> getStateNode(int index);
}
