package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Computes a window duration from a firmware depth and the sampling frequency.
 * Is used to compute the digit and gate min/max depths.
 */
public abstract class AFirmwarePropertyDepthNode extends AComputeNode<Double> implements INumberNode<Double> {
	
	private final IRONode<Double> samplingFrequencyNode;
	private final IRONode<Boolean> isFirmwareOpenNode;

	/**
	 * The firmware-selected flag always comes from the global context, not from the caller.
	 */
	public AFirmwarePropertyDepthNode(IRONode<Double> samplingFrequencyNode, IActivity activity) {
		super(Double.class, activity);
		this.samplingFrequencyNode = samplingFrequencyNode;
		this.isFirmwareOpenNode = DefaultContext.getGlobalContext().getIsFirmwareSelectedNode();
		addDependency(samplingFrequencyNode); 
		addDependency(isFirmwareOpenNode); 
	}

	@Override
	protected Double computePropertyValue() {
		// With no firmware selected the window is 0 rather than null; the firmware depth is read
		// only when it is selected.
		if(isFirmwareOpenNode.getValue()) {
			if (samplingFrequencyNode.getValue() != null) {
				// Window = depth / frequency, e.g. depth 1000 at 1e6 gives 0.001.
				return getDepth() / samplingFrequencyNode.getValue();
			} else {
				return null;
			}
		}else {
			return 0.d;
		}
	}

	/**
	 * @return The depth to be used to compute the windows size
	 */
	protected abstract int getDepth();

	@Override
	public INumberValidator<Double> getDefaultValidator() {
		return BasicDoubleValidator.defaultValidator;
	}
}
