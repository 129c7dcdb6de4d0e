/*
 * Validates a custom aperture by mapping its emission and reception element numbers to hardware
 * channels and asking the hardware layer whether that channel pair is allowed. Element numbers are
 * treated as 1-based and shifted by the first-channel value of the matching transducer's
 * decoupage. The element-set sizes and both first-channel nodes are registered as dependencies, so
 * a change to any of them invalidates the validation. Missing data, or a firmware that is not
 * opened, makes every value valid.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.node.model.CustomApertureNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.m2m.hal.IHAL;

import java.util.HashSet;
import java.util.Set;

public class CustomApertureValidatorNode extends AValidatorNode<CustomAperture> {

	private final IntegerPropertyNode firstChannelEmissionNode;
	private final IntegerPropertyNode firstChannelReceptionNode;
	private final IHAL hal;

	public CustomApertureValidatorNode(CustomApertureNode node, TransducerNode emissionNode,TransducerNode receptionNode, IHAL hal) {
		super(node);
		firstChannelEmissionNode = emissionNode.getSondeNode().getDecoupageNode().getDecMultiNode().getFirstChannelEmissionNode();
		firstChannelReceptionNode = receptionNode.getSondeNode().getDecoupageNode().getDecMultiNode().getFirstChannelReceptionNode();
		this.hal = hal;

		addDependency(node.getEmissionElementsNode().getSizeNode());
		addDependency(node.getReceptionElementsNode().getSizeNode());

		addDependency(firstChannelEmissionNode);
		addDependency(firstChannelReceptionNode);
	}

	@Override
	public boolean verify(CustomAperture value) {
	       // Values cannot be checked without both first channels, so they are accepted.
	       if(value == null || firstChannelEmissionNode.getValue() == null || firstChannelReceptionNode.getValue() == null) {
	    	   return true;
	       }

	       Set<Integer> chEmission = new HashSet<>();
	       for(Integer ch : value.getEmissionElements()) {
	    	   // Element 1 with a first channel of 33 maps to channel 33, and element 4 maps to
	    	   // 36; repeated elements collapse into one set entry.
	    	   chEmission.add(ch -1 + firstChannelEmissionNode.getValue());
	       }
		   Set<Integer> chReception = new HashSet<>();
	       for(Integer ch : value.getReceptionElements()) {
	    	   chReception.add(ch -1 + firstChannelReceptionNode.getValue());
	       }
	       
			// The platform check only runs while the firmware is opened; otherwise the aperture is
			// accepted.
			if (hal.isFirmwareOpened()) {
				return hal.getPlatformTools().checkAperture(chEmission, chReception);
			}
	    	
	    	return true;

	}
	
	

}
