/*
 * Adapts the navigation parameters presenter for conventional calibration. It fixes the minimum
 * start time at the shared zero constant and reads the sampling frequency from the current salvo's
 * hardware settings. It also lazily builds a computed soundpath unit that is microseconds when a
 * TOFD probe configuration exists and otherwise follows the user preferences.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ConfigSondeTOFDNode;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;
import fr.pelnenia.impact.uimodel.EnumUnit;

public abstract class UiNavigationCalibrationConvParametersPr<Component extends UiNavigationParameters> extends UiNavigationParametersPr<Component> {


	/**
	 * Built on the first call to getSoundpathUnitNode and reused after that.
	 */
	private INode<EnumUnit> soundpathUnitNode;

	public UiNavigationCalibrationConvParametersPr(IGlobalContext context, Component component) {
		super(context, component);
	}

	@Override
	public INode<EnumUnit> getSoundpathUnitNode(){
		if(soundpathUnitNode==null) {
			// Taken once from the global context's current salvo on the first call, so the node
			// keeps reading that same TOFD configuration.
			final ConfigSondeTOFDNode configTofdNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode();
			soundpathUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class,getActivity()){
				{
					// Registers with the activity and computes a value at once, so the unit is set
					// before any later update.
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
				@Override
				protected EnumUnit computePropertyValue() {
					if(configTofdNode.getValue()!=null) {
						return EnumUnit.MICROSECONDS;
					}else {
						EnumUnit unit = UiNavigationCalibrationConvParametersPr.this.getContext().getPreferencesNode().getEnumUnitNode().getValue();
						// Only a MILIMETER preference defers to the distance unit preference; any
						// other setting, null included, gives MICROSECONDS. For example, with no
						// TOFD configuration and MILIMETER chosen, the result is whatever
						// getDistanceUnitNode holds.
						if(unit == EnumUnit.MILIMETER) {
							return UiNavigationCalibrationConvParametersPr.this.getContext().getPreferencesNode().getDistanceUnitNode().getValue();
						}else {
							return EnumUnit.MICROSECONDS;
						}
					}
				}
			};
		}
		return soundpathUnitNode;
	}

	@Override
	protected IRONode<Double> buildTimeStartMinNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		return getContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}


}
