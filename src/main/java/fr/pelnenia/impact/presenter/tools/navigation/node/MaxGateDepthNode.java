/*
 * Supplies the firmware's largest signal gate capacity as the depth. The parent divides this depth
 * by the sampling frequency to get the longest gate duration.
 */
package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

public class MaxGateDepthNode extends AFirmwarePropertyDepthNode {
	
	public MaxGateDepthNode(IRONode<Double> samplingFrequencyNode) {
		// Defaults the activity to TrueActivity.get().
		this(samplingFrequencyNode, TrueActivity.get());
	}
	
	public MaxGateDepthNode(IRONode<Double> samplingFrequencyNode, IActivity activity) {
		super(samplingFrequencyNode, activity);
	}
	
	@Override
	protected int getDepth() {
		// Reached through the generic firmware properties view each time the parent computes while
		// a firmware is open.
		return GekkoUtil.getApplication().getHAL().getFirmwareProperties().asFwGenericProperties().getSignalGateMaxCapacity();
	}
}
