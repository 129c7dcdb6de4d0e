/*
 * List-of-objects state node over V3DLabelState items whose getStateNode returns the
 * V3DLabelStateNode at index i.
 */
package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.v3d.states.V3DLabelListState;
import fr.pelnenia.impact.v3d.states.V3DLabelState;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;

public interface IV3DLabelListStateNode extends IV3DListOfObjectsStateNode<V3DLabelState, V3DLabelListState>{
	public V3DLabelStateNode getStateNode(int i);
}
