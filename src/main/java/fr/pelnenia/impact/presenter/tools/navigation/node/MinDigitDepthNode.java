/*
 * Supplies the firmware's smallest digit window capacity as the depth. The parent divides this
 * depth by the sampling frequency to get the shortest digit window duration.
 */
package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

public class MinDigitDepthNode extends AFirmwarePropertyDepthNode {
	
	public MinDigitDepthNode(IRONode<Double> samplingFrequencyNode) {
		// Defaults the activity to TrueActivity.get().
		this(samplingFrequencyNode, TrueActivity.get());
	}
	
	public MinDigitDepthNode(IRONode<Double> samplingFrequencyNode, IActivity activity) {
		super(samplingFrequencyNode, activity);
	}
	
	@Override
	protected int getDepth() {
		// Read from the HAL each time the parent computes while a firmware is open.
		return GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMinCapacity();
	}
}
