/*
 * Exposes a time-based trajectory axis's duration and step as double child nodes by property name;
 * TrajectoryAxisNode forwards its step here for the Time type and fixes the unit to seconds.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;

public class TrajectoryTimeAxisNode extends APropertyNode<TrajectoryTimeAxis> {

	public TrajectoryTimeAxisNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TrajectoryTimeAxis> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public DoublePropertyNode getDurationNode() {
		return getDoubleNode("duration");
	}
	
	public DoublePropertyNode getStepNode() {
		return getDoubleNode("step");
	}


}
