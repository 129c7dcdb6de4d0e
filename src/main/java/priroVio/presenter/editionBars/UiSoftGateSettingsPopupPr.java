/*
 * Drives the soft gate settings popup and its nested floating gate popup, working on a
 * GateSettingsContext built around the edition bar presenter's context. Install binds the floating
 * max and min text fields through validated nodes. Each of those nodes takes one bound from the
 * other level, so max cannot fall below min and min cannot rise above max. Opening the floating
 * popup takes a snapshot of both levels, and its Cancel restores that snapshot. The settings OK
 * and Cancel commit or undo the context only while the edition bar is showing, then close the
 * popup.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiSoftGateSettingsPopup;

import fr.pelnenia.impact.context.GateSettingsContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.m2m.capture.license.LICFeature;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiSoftGateSettingsPopupPr extends AGateSettingsPopupPr<UiSoftGateSettingsPopup> {


	/**
	 * Validated wrappers over the context's level nodes; the text fields bind to these, not to the
	 * context nodes directly.
	 */
	private INumberNode<Double> floatingGateMaxNode;
	private INumberNode<Double> floatingGateMinNode;

	private IRONode<Boolean> floatingPopupValidEnabledNode;
	/**
	 * The levels captured when the floating popup opens, written back if that popup is cancelled.
	 */
	transient double saveMaxLevel; 
	transient double saveMinLevel;
	private IRONode<Boolean> floatingGateEnabledNode;

	public UiSoftGateSettingsPopupPr(UiSoftGateSettingsPopup component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();

		addAction("Analysis_SoftGateEditionSettings_Validate",getComponent().getBtnOk());
		addAction("Analysis_SoftGateEditionSettings_Cancel",getComponent().getBtnCancel());
		addAction("Analysis_SoftGateEditionSettings_Floating",getComponent().getBtnFloating());
		addAction("Analysis_SoftGateEditionSettings_Floating_OK",getComponent().getFloatingGatePopup().getBtnOk());
		addAction("Analysis_SoftGateEditionSettings_Floating_Cancel",getComponent().getFloatingGatePopup().getBtnCancel());



		// The max level's default bounds are the soft gain maximum, the soft gain minimum and a
		// 0.1 step; the min level's upper bound is half of the soft gain maximum. For example, a
		// maximum of 40 gives 20.
		getContext().getFloatingGateMaxLevelNode().setDefaultValidator(new BasicDoubleValidator(getAppProperties().getGainSoftMax(),getAppProperties().getGainSoftMin(),0.1));
		getContext().getFloatingGateMinLevelNode().setDefaultValidator(new BasicDoubleValidator(getAppProperties().getGainSoftMax() / 2.0,getAppProperties().getGainSoftMin(),0.1));


		// The floating popup's OK button is enabled only while both level validators report true.
		addSynchro(getFloatingPopupValidEnabledNode().createUniSynchro(getComponent().getFloatingGatePopup().getBtnOk(), "enabled"));



		// textField
		addSynchro(getFloatingGateMaxNode().createSynchro(getComponent().getFloatingGatePopup().getTxtMaxLevel(), "value"));
		// Like the max field above, this is a two-way synchro, so typed values flow into the
		// validated node and context changes show in the field.
		addSynchro(getFloatingGateMinNode().createSynchro(getComponent().getFloatingGatePopup().getTxtMinLevel(), "value"));

		addSynchro(getFloatingGateEnabledNode().createUniSynchro(getComponent().getBtnFloating(),"enabled"));
		// The license feature node drives the component's floatingGateEnabled property one-way.
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Analyze_FloatingGate).createUniSynchro(getComponent(),"floatingGateEnabled"));

		// Two-way binding, so selecting in the button group updates the activation node and the
		// reverse.
		addSynchro(getContext().getFloatingGateActivateNode().createSynchro(getComponent().getBgFloating(), "selectedItem"));

	}



	/**
	 * The max level is bounded above by the fixed soft gain maximum and below by the live min
	 * level node, in 0.1 steps. With a soft max of 40 and a current min of 5, the range is 5 to
	 * 40.
	 */
	private INumberNode<Double> getFloatingGateMaxNode() {
		if( floatingGateMaxNode==null) {
			IRONode<Double> maxMaxNode = NodeFactory.getInstance().createExternalNode(getAppProperties().getGainSoftMax());
			IRONode<Double> maxMinNode = getContext().getFloatingGateMinLevelNode();
			IRONode<Double> stepNode = NodeFactory.getInstance().createExternalNode(0.1);
			DoubleValidatorNode validatorNode = new DoubleValidatorNode(maxMaxNode, maxMinNode, stepNode);
			floatingGateMaxNode = new NumberValidatedNode<>(getContext().getFloatingGateMaxLevelNode(),validatorNode,this);
		}
		return floatingGateMaxNode;
	}

	/**
	 * Mirrors the max node: the upper bound is the live max level node and the lower bound is the
	 * fixed soft gain minimum, in 0.1 steps.
	 */
	private INumberNode<Double> getFloatingGateMinNode() {
		if( floatingGateMinNode==null) {
			IRONode<Double> minMaxNode = getContext().getFloatingGateMaxLevelNode();
			IRONode<Double> minMinNode = NodeFactory.getInstance().createExternalNode(getAppProperties().getGainSoftMin());
			IRONode<Double> stepNode = NodeFactory.getInstance().createExternalNode(0.1);
			DoubleValidatorNode validatorNode = new DoubleValidatorNode(minMaxNode, minMinNode, stepNode);
			floatingGateMinNode = new NumberValidatedNode<>(getContext().getFloatingGateMinLevelNode(),validatorNode,this);
		}
		return floatingGateMinNode;
	}
	
	private IRONode<Boolean> getFloatingGateEnabledNode() {
		if( floatingGateEnabledNode==null) {
			// Recomputes when the activation node or the license feature changes. It is false
			// whenever the feature is unlicensed, and otherwise follows the activation value.
			floatingGateEnabledNode = new AComputeNode<Boolean>(Boolean.class,this,getContext().getFloatingGateActivateNode(),getLicenseFeatureNode(LICFeature.LICF_Analyze_FloatingGate)) {

				@Override
				protected Boolean computePropertyValue() {
					boolean featureAvailable = getLicenseFeatureNode(LICFeature.LICF_Analyze_FloatingGate).getValue();
					if( featureAvailable) {
						return  getContext().getFloatingGateActivateNode().getValue();
					} else {
						return false;
					}
				}
			};
		}
		return floatingGateEnabledNode;
	}

	private IRONode<Boolean> getFloatingPopupValidEnabledNode() {
		if( floatingPopupValidEnabledNode==null) {
			// Depends on the activation node, both level nodes and both of their validator nodes.
			// Its value is the logical AND of the two validator results.
			floatingPopupValidEnabledNode = new AComputeNode<Boolean>(Boolean.class,this,getContext().getFloatingGateActivateNode(),getContext().getFloatingGateMinLevelNode(),getContext().getFloatingGateMaxLevelNode(),getContext().getFloatingGateMinLevelNode().getValidatorNode(),getContext().getFloatingGateMaxLevelNode().getValidatorNode()) {

				@Override
				protected Boolean computePropertyValue() {

					return getContext().getFloatingGateMinLevelNode().getValidatorNode().getValue() 
							&& getContext().getFloatingGateMaxLevelNode().getValidatorNode().getValue() ;
				}
			};
		}
		return floatingPopupValidEnabledNode;
	}

	//Topic
	@EventTopicSubscriber(topic="Analysis_SoftGateEditionSettings_Floating")
	public void onSoftGateEditionFloating(java.lang.String topic, java.lang.Object data) {
		// The snapshot is taken when the popup opens, before any edits are made in it.
		getFrameImpact().putPanel(getComponent().getFloatingGatePopup());
		saveMaxLevel = getContext().getFloatingGateMaxLevelNode().getValue();
		saveMinLevel = getContext().getFloatingGateMinLevelNode().getValue();


	}


	@Override
	protected void entryRoutine() {

		// sync the floating toggle with the context state
		boolean actif = getContext().getFloatingGateActivateNode().getValue() ; 
		// The floating toggle is set straight from the context on each entry, independent of the
		// synchro set up in install.
		getComponent().getBgFloating().setSelected(actif);

	}

	@EventTopicSubscriber(topic="Analysis_SoftGateEditionSettings_Floating_OK")
	public void onSoftGateEditionFloatingOk(java.lang.String topic, java.lang.Object data) {
		// OK only closes the popup; the synchros have already written the edited levels into the
		// context.
		getFrameImpact().removePanel(getComponent().getFloatingGatePopup());
	}

	@EventTopicSubscriber(topic="Analysis_SoftGateEditionSettings_Floating_Cancel")
	public void onSoftGateEditionFloatingCancel(java.lang.String topic, java.lang.Object data) {
		getFrameImpact().removePanel(getComponent().getFloatingGatePopup());
		// Puts back the levels captured when the popup opened, discarding the edits made in it.
		getContext().getFloatingGateMaxLevelNode().setValue(saveMaxLevel);
		getContext().getFloatingGateMinLevelNode().setValue(saveMinLevel);


	}


	@EventTopicSubscriber(topic="Analysis_SoftGateEditionSettings_Validate")
	public void onSoftGateEditionSettingsValidate(java.lang.String topic, java.lang.Object data) {
		// The context is committed only while the edition bar presenter is showing; the popup is
		// closed in either case.
		if(getUiSoftGateEditionBarPr().isPresenterShowing()) {
			getContext().validate();
		}
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic="Analysis_SoftGateEditionSettings_Cancel")
	public void onSoftGateEditionSettingsCancel(java.lang.String topic, java.lang.Object data) {
		if(getUiSoftGateEditionBarPr().isPresenterShowing()) {
			getContext().undo();
		}
		getFrameImpact().removePanel(getComponent());
	}

	private UiSoftGateEditionBarPr getUiSoftGateEditionBarPr() {
		// Looked up through the frame's edition bar component on each call and cast to this
		// presenter type.
		return (UiSoftGateEditionBarPr) getFrameImpact().getUiSoftGateEditionBar().getPresenter();
	}



	@Override
	public GateSettingsContext createContext() {
		// The settings context wraps the edition bar presenter's context, so that presenter must
		// already exist when this context is created.
		return  new GateSettingsContext(getUiSoftGateEditionBarPr().getContext());
	}


}
