/*
 * State interface for lists, exposing only their element count.
 */
package fr.pelnenia.v3d.base.objects.states;

import fr.pelnenia.v3d.base.states.IV3DState;

public interface IV3DListOfObjectsState extends IV3DState
{
    public int getSize();
}
