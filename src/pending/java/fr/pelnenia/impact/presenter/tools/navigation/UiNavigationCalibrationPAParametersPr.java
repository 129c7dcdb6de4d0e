/*
 * Adapts the navigation parameters presenter to PA calibration of the current salvo. On install it
 * ties the component's delay and depth visibility to the TFM flag. It takes its minimum start time
 * and direct raypath list from the salvo's balayage nodes, and its sampling frequency from the
 * transducer's hardware settings. Its soundpath unit is a computed node that gives microseconds
 * whenever an FTP, ATFM or imported laws configuration exists, and otherwise follows the user
 * preferences.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;

public abstract class UiNavigationCalibrationPAParametersPr<Component extends UiNavigationParameters> extends UiNavigationParametersPr<Component>{

	/**
	 * Created on the first call to getSoundpathUnitNode and reused after that.
	 */
	private INode<EnumUnit> soundpathUnitNode;

	public UiNavigationCalibrationPAParametersPr(IGlobalContext context, Component component) {
		super(context, component);
	}

	@Override
	public void install(){
		// Base synchronisations are installed first. The two added here are one-way, from the TFM
		// node into the component's named properties, each value passed through
		// ForwardBooleanInvertionConverter.
		super.install();
		addSynchro(getContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "delayVisibility", new ForwardBooleanInvertionConverter()));
		addSynchro(getContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "depthVisibility", new ForwardBooleanInvertionConverter()));
	}

	@Override
	public INode<EnumUnit> getSoundpathUnitNode(){
		if(soundpathUnitNode==null) {
			// All four nodes are resolved once from the global context on the first call and
			// captured by the compute node, which keeps reading the salvo that was current then.
			final EnumUnitNode preferenceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode();
			final ATFMNode atfmNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
			final FTPNode ftpNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
			final BalayageImportCivaLawsNode importNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode();
			// importNode, atfmNode and ftpNode are given as source nodes; the initializer then
			// registers with the activity and computes the first value immediately.
			soundpathUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class,getActivity(),importNode,atfmNode,ftpNode){
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
				@Override
				protected EnumUnit computePropertyValue() {
					// Checked in order FTP, ATFM, import; the first non-null one yields
					// MICROSECONDS, and preferences decide only when all three are null.
					if(ftpNode.getValue()!=null) {
						return EnumUnit.MICROSECONDS;
					}else if(atfmNode.getValue()!=null) {
						return EnumUnit.MICROSECONDS;
					}else if(importNode.getValue()!=null) {
						return EnumUnit.MICROSECONDS;
					}else {
						EnumUnit unit = preferenceUnitNode.getValue();
						// For example, with none of the three set and MILIMETER preferred, the
						// result is the distance unit preference; a null or any other preference
						// gives MICROSECONDS.
						if(unit == EnumUnit.MILIMETER) {
							return UiNavigationCalibrationPAParametersPr.this.getContext().getPreferencesNode().getDistanceUnitNode().getValue();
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
		// The native trajet's maximum time offset is the lowest allowed start time.
		return getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getNativeTrajetNode().getMaxTimeOffsetNode();
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		return getContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	@Override
	protected IListRONode<RayPath3D> buildRaypathListNode() {
		// Raypaths come from the direct list of the current balayage.
		return getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getDirectRaypathListNode();
	}
}
