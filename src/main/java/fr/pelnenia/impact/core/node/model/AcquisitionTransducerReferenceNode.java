package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.List;

/**
 * Transducer reference used in acquisition. Its group reference comes from the enclosing
 * MotionNode.
 */
public class AcquisitionTransducerReferenceNode extends ATransducerReferenceNode<AcquisitionTransducerReference> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param cl
	 */
	public AcquisitionTransducerReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AcquisitionTransducerReference> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	/**
	 * Return the transducer node of the current acquisition transducer reference
	 * 
	 * @return transducer node
	 */
	public TransducerNode getTransducerNode() {
		return (TransducerNode) getChildNode("transducer", Transducer.class);
	}

	/**
	 * Check coherency considering the transducerList param
	 * 
	 * @param transducerList list of transducers
	 */
	public void checkCoherency(List<Transducer> transducerList) {
		for (Transducer transducer : transducerList) {
			if (transducer.getTransducerID().equals(getTransducerNode().getValue().getTransducerID())) {
				getTransducerNode().setValue(transducer);
			}
		}		
	}

    @Override
    protected GroupReferenceNode getGroupReferenceNode() {
    	MotionNode motionNode = RootNodeUtilities.getRootNode(this, MotionNode.class);
        return motionNode.getReferencesNode().getGroupReferenceNode();
    }

}
