/*
 * Gives typed access to what a motion refers to: a specimen reference, a group reference and a map
 * of acquisition transducer references. Its coherency check only reaches the transducer map; the
 * specimen and group references take no part in it.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MapAcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.List;

public class MotionReferencesNode extends APropertyNode<MotionReferences> {
    public MotionReferencesNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MotionReferences> cl) {
        super(parentNode, keyProperty, cl);
    }

    public SpecimenReferenceNode getSpecimenReferenceNode() {
        return (SpecimenReferenceNode) getChildNode("specimenReference", SpecimenReference.class);
    }

    public GroupReferenceNode getGroupReferenceNode() {
        return (GroupReferenceNode) getChildNode("groupReference", GroupReference.class);
    }
    
    public MapAcquisitionTransducerReferenceNode getMapTransducerReferenceNode() {
        return (MapAcquisitionTransducerReferenceNode) getChildNode("mapTransducerReference", MapAcquisitionTransducerReference.class);
    }

    /**
     * Forwards the transducer list unchanged to the transducer reference map node.
     */
    public final void checkCoherency(List<Transducer> transducers) {
        getMapTransducerReferenceNode().checkCoherency(transducers);
    }
}
