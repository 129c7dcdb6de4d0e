/*
 * Drives the soft gate edition bar: it binds the bar's fields to the SoftGateContext and turns its
 * buttons into event topics, which the subscriber methods below handle. Install makes every text
 * field's enabled and editable state follow one computed node. That node is false only while the
 * context's rafale node has no value. Apply, Close and confirm-Yes commit the context, while
 * confirm-No undoes it first. Each then sets the global edition mode back to Analysis and clears
 * the gate selection. A trigger on the global current rafale index reselects gate 0 of that salvo,
 * and install fires it once to set the first value.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiSoftGateEditionBar;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.SoftGateContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.util.GateKey;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiSoftGateEditionBarPr extends AGateEditionBarPr<UiSoftGateEditionBar,SoftGateContext> {

	// NODE
	private IRONode<Boolean> fieldEnabledNode;

	/**
	 * Built lazily and registered as an activity update in install; it re-runs setSelectedGateKey
	 * whenever the global current rafale index property changes.
	 */
	private AMultiInvalidationTrigger gateSelectionTrigger;

	public UiSoftGateEditionBarPr(UiSoftGateEditionBar component) {
		super(component);

	}

	@Override
	protected void entryRoutine() {

		super.entryRoutine();
		// After the base entry routine, the main impact presenter's cursor node manager is
		// switched to Relecture model mode.
		getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Relecture);		
	}


	/**
	 * Resolves the presenter attached to the frame's UiImpact component on every call; nothing is
	 * cached.
	 */
	private final UiImpactPr getUiImpactPr() {
		return ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact(),UiImpactPr.class);
	}

	@Override
	public void install() {
		super.install();

		// Each field gets both enabled and editable from the same one-way node, so with no rafale
		// every input is greyed out and read-only; the settings button only follows enabled.
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSoundpathStartField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSoundpathStartField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSoundpathEndField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSoundpathEndField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepthStartField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepthStartField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepthEndField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepthEndField(), "editable"));

		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDistance2DStartField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDistance2DStartField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDistance2DEndField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDistance2DEndField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepth2DStartField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepth2DStartField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepth2DEndField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepth2DEndField(), "editable"));

		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getThresholdField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getThresholdField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSettingsButton(), "enabled"));

		// Each button publishes the topic named here, and the matching subscriber method below
		// handles it; the confirm popup's OK and Cancel map to Yes and No.
		addAction("Analysis_SoftGateEdition_Apply",getComponent().getApplyButton());
		addAction("Analysis_SoftGateEditionConfirm_Yes",getComponent().getConfirmPopup().getBtnOk());
		addAction("Analysis_SoftGateEditionConfirm_No",getComponent().getConfirmPopup().getBtnCancel());
		addAction("Analysis_SoftGateEditionSettings",getComponent().getSettingsButton());
		// Invalidating the trigger right after registering it runs setSelectedGateKey once, so a
		// gate is selected before the rafale index first changes.
		addActivityUpdate(getGateSelectionTrigger());

		//init value
		getGateSelectionTrigger().invalidate();



	}

	/**
	 * Selects gate 0 of the salvo given by the global current rafale index; for example, an index
	 * of 3 sets GateKey(3, 0). The gate selector is then revalidated so it picks up the new key.
	 */
	public void setSelectedGateKey() {
		GateGrObjNodeManager<SoftGate> gateNodeManager = RelectureViewProvider.getSingleton().getUtilities().getGateNodeManager();
		int salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
		int gateId = 0;

		gateNodeManager.getSelectedGateKeyNode().setValue( new GateKey(salvoId, 0));	
		getComponent().getGateSelector().revalidate();
	}
	/**
	 * 	Reset the selected gate
	 */
	public void resetSelectedGateKey() {
		// Uses the same shared gate node manager as setSelectedGateKey, but clears its selected
		// gate id node to null.
		GateGrObjNodeManager<SoftGate> gateNodeManager = RelectureViewProvider.getSingleton().getUtilities().getGateNodeManager();
		gateNodeManager.getSelectedGateIdNode().setValue(null);
	}

	/**
	 * Built once and cached; it recomputes when either the rafale node or the selected gate id
	 * node changes. Its value depends only on whether the rafale value is null.
	 */
	private IRONode<Boolean> getFieldEnabledNode() {
		if(fieldEnabledNode==null) {
			fieldEnabledNode = new AComputeNode<Boolean>(Boolean.class,getContext().getRafaleNode(),getContext().getSelectedGateIdNode()) {

				@Override
				protected Boolean computePropertyValue() {
					// si rafale non renseignée désactiver tous les text field
					if(getContext().getRafaleNode().getValue()==null) {
						return false;
					} else {
						return true;
					}

				}
			};
		}

		return fieldEnabledNode;
	}




	/**
	 * Commits the context, returns the global edition mode to Analysis and clears the gate
	 * selection; Close also reuses this with null arguments.
	 */
	@EventTopicSubscriber(topic="Analysis_SoftGateEdition_Apply")
	public void onSoftGateEditionApply(java.lang.String topic, java.lang.Object data) {
		getContext().validate();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
		resetSelectedGateKey();
	}

	@EventTopicSubscriber(topic="Analysis_SoftGateEditionConfirm_Yes")
	public void onSoftGateEditionConfirmYes(java.lang.String topic, java.lang.Object data) {
		// The confirm popup is removed from the frame before the context is committed.
		getFrameImpact().removePanel(getComponent().getConfirmPopup());
		getContext().validate();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
		resetSelectedGateKey();
	}

	@EventTopicSubscriber(topic="Analysis_SoftGateEditionConfirm_No")
	public void onSoftGateEditionConfirmNo(java.lang.String topic, java.lang.Object data) {
		getFrameImpact().removePanel(getComponent().getConfirmPopup());
		// The edits are undone before the mode switch, and validate runs last, so the state it
		// commits is the reverted one.
		cancel();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
		resetSelectedGateKey();
		getContext().validate();
	}

	@EventTopicSubscriber(topic="Analysis_SoftGateEdition_Close")
	public void onSoftGateEditionClose(java.lang.String topic, java.lang.Object data) {
		//ne rien faire si panel settings est montré (panel au dessus)
		if(getComponent().getSettingsPopup().isShowing()) {
			return;
		}
		onSoftGateEditionApply(null,null);
	}

	@EventTopicSubscriber(topic="Analysis_SoftGateEditionSettings")
	public void onSoftGateEditionSettings(java.lang.String topic, java.lang.Object data) {
		getFrameImpact().putPanel(getComponent().getSettingsPopup());
	}



	private void cancel() {
		getContext().undo();
	}

	@Override
	protected void leaveRoutine() {
		// Leaving the presenter hands off to the context's leave.
		getContext().leave();
	}

	@Override
	public SoftGateContext createContext() {
		// The context gets the relecture view's cursor and gate node managers. This is the same
		// gate node manager that setSelectedGateKey and resetSelectedGateKey write to.
		RelectureViewUtilities relectureUtilities = RelectureViewProvider.getSingleton().getUtilities();
		return new SoftGateContext(relectureUtilities.getCursorNodeManager(), relectureUtilities.getGateNodeManager(),this);

	}


	public AMultiInvalidationTrigger getGateSelectionTrigger() {
		if(gateSelectionTrigger==null) {
			gateSelectionTrigger= new AMultiInvalidationTrigger(this) {

				{
					// The dependency is added in the instance initializer, so it is in place as
					// soon as the trigger is constructed.
					addDependency(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
				}

				@Override
				protected void invalidated() {
					setSelectedGateKey();
				}
			};
		}
		return gateSelectionTrigger;


	}

}
