package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

import java.util.List;

/**
 * Node for the positioning of a transducer.
 *
 */
public class TransducerPositionningNode extends EtapeNode<TransducerPositionning> {

    /**
     * Basic ctor
     */
    public TransducerPositionningNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<TransducerPositionning> cl) {
        super(parentNode, keyProperty, cl);
    }
    
    /**
     * @return the offset node
     */
    public DoublePropertyNode getOffsetNode() {
        return getDoubleNode("offset");
    }

    /**
     * @return the orientation node
     */
    public DoublePropertyNode getOrientationNode() {
        return getDoubleNode("orientation");
    }

    /**
     * @return the pcs node
     */
    public DoublePropertyNode getPcsNode() {
        return getDoubleNode("pcs");
    }
    
    /**
     * @return the transducer
     */
    public TransducerNode getTransducerNode() {
        return (TransducerNode) getChildNode("transducer", Transducer.class);
    }

    public EnumInspectionFaceNode getEnumInspectionFaceNode() {
        return (EnumInspectionFaceNode) getChildNode("inspectionFace", EnumInspectionFace.class);
    }

    /**
     * Matches by transducer ID, not by identity, so that a copy is swapped for the instance held
     * in the given list.
     */
    public void checkCoherency(List<Transducer> transducers) {
        // Re-binds to the instance of the given list having the same transducer ID.
        for (Transducer transducer: transducers) {
            // Throws if the current transducer or its ID is null; no rebinding happens when no ID
            // matches.
            if (transducer.getTransducerID().equals(getTransducerNode().getValue().getTransducerID())) {
                // With duplicate IDs in the list, the last match wins.
                getTransducerNode().setValue(transducer);
            }
        }
    } 

}
