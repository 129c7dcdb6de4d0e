/*
 * State node over V3DDecoupageState that creates child nodes typed to the three shape states:
 * mono-rectangle, mono-ellipse and multi-rectangle.
 */
package fr.pelnenia.v3d.scene.traducteur.statenodes;

import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMonoEllipseState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMonoRectangleState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMultiRectangleState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageState;

public interface IV3DDecoupageStateNode extends IV3DStateNode<V3DDecoupageState>
{
	public IV3DStateNode<V3DDecoupageMonoRectangleState> createDecoupageMonoRectangleNode();
	public IV3DStateNode<V3DDecoupageMonoEllipseState> createDecoupageMonoEllipseStateNode();
	public IV3DStateNode<V3DDecoupageMultiRectangleState> createDecoupageMultiRectangleStateNode();
}
