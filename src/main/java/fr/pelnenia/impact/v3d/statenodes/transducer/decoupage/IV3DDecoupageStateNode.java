/*
 * Declares a state node for a transducer cutting that also creates the sub-nodes for each cutting
 * shape: mono rectangle, mono ellipse and multi rectangle, plus an element label list.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer.decoupage;

import fr.pelnenia.impact.v3d.statenodes.IV3DLabelListStateNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMonoEllipseState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMonoRectangleState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMultiRectangleState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageState;

public interface IV3DDecoupageStateNode extends IV3DStateNode<V3DDecoupageState> {

    IV3DStateNode<V3DDecoupageMonoRectangleState> createDecoupageMonoRectangleNode();
    IV3DStateNode<V3DDecoupageMonoEllipseState> createDecoupageMonoEllipseStateNode();
    IV3DStateNode<V3DDecoupageMultiRectangleState> createDecoupageMultiRectangleStateNode();
    /**
     * Returns the label-list interface instead of a typed state node, so callers reach the labels
     * through IV3DLabelListStateNode.
     */
    IV3DLabelListStateNode createDecoupageLabelListStateNode();
}
