/*
 * Presenter for the layout review screen. Its static validator tree nests the right frame's tree,
 * which in turn nests the layout card's tree. Its local validator combines the local nodes of the
 * left and right frame presenters. Four buttons are bound to event topics whose handlers sit in
 * this class. Cancel reverts and Validate commits, and both then return to the analysis process
 * view. Save and Load each open a popup panel.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.LayoutsChoiceContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.controle.UiAnalysis;
import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayouts;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiRelectureLayoutsPr extends ALayoutsPr<UiRelectureLayouts>
{
	private IMultiValidatorNode validatorLocalNode;
	
	private static IMultiValidatorNode validatorNode;
	/**
	 * Built lazily on the first call and then shared by every instance of this presenter.
	 */
	public static IMultiValidatorNode getValidatorNode()
	{
		if (validatorNode == null)
			validatorNode = buildValidatorNode();
		
		return validatorNode;
	}
	
	public static IMultiValidatorNode buildValidatorNode()
	{
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		validatorNode.addValidatorNode(UiRelectureLayoutsFrameRightPr.getValidatorNode());
		
		return validatorNode;
	}
	
	public UiRelectureLayoutsPr(UiRelectureLayouts component)
	{
		super(component);
	}
	
	@Override
	public void entryRoutine()
	{
		super.entryRoutine();
		// Runs after the parent's entry routine, so the ribbon ends up showing the main steps
		// whatever the parent displayed.
		getFrameImpact().getUiImpact().getWorkflowRibbon().show(WorkflowRibbon.StepNavigation.MAIN_STEPS);
	}
	
	@Override
	protected IMultiValidatorNode getValidatorLocalNode()
	{
		if (validatorLocalNode == null)
		{
			// Created once per presenter, with the left frame first and the right frame second;
			// later calls return the cached node.
			validatorLocalNode = NodeFactory.getInstance().createMultiValidatorNode();
			
			// The casts assume the frames carry these exact presenter classes; any other class
			// throws ClassCastException.
			validatorLocalNode.addValidatorNode(((UiRelectureLayoutsFrameLeftPr)getComponent().getALayoutsFrameLeft().getPresenter()).getValidatorLocalNode());
			validatorLocalNode.addValidatorNode(((UiRelectureLayoutsFrameRightPr)getComponent().getALayoutsFrameRight().getPresenter()).getValidatorLocalNode());
		}
		
		return validatorLocalNode;
	}

	@Override
	public void addLayoutActions()
	{
		// Each topic string must match the topic of an @EventTopicSubscriber method below,
		// otherwise the button fires and nothing handles it.
		addAction("Relecture_Layout_Cancel", getComponent().getBtnCancel());
		addAction("Relecture_Layout_Validate", getComponent().getBtnOk());
		addAction("Analysis_RelectureLayouts_Load_Layout", getComponent().getBtnLoadLayout());
		addAction("Analysis_RelectureLayouts_Save_Layout", getComponent().getBtnSaveLayout());
	}
	
	@EventTopicSubscriber(topic="Relecture_Layout_Cancel")
	public void onRelectureLayoutsAnnuler(String topic, UiRelectureLayoutsPr data)
	{
		// The edit is discarded before switching views, so the analysis view never sees the
		// cancelled layout.
		annuler();
		getFrameImpact().getUiAnalysis().showProcess(UiAnalysis.AnalysisType.Analysis, true);
	}
	
	@EventTopicSubscriber(topic="Relecture_Layout_Validate")
	public void onRelectureLayoutsValider(String topic, UiRelectureLayoutsPr data)
	{
		// Commits before switching, so the analysis view opens on the validated layout.
		valider();
		getFrameImpact().getUiAnalysis().showProcess(UiAnalysis.AnalysisType.Analysis, true);
	}

	@EventTopicSubscriber(topic="Analysis_RelectureLayouts_Save_Layout")
	public void onRelectureLayoutsSaveLayout(String topic, Object data)
	{
		getFrameImpact().putPanel(getComponent().getLayoutSaveFileFolderPopup());
	}

	@EventTopicSubscriber(topic="Analysis_RelectureLayouts_Load_Layout")
	public void onRelectureLayoutsLoadLayout(String topic, Object data)
	{
		// Sets the chooser's context to INTERNAL mode before the popup is shown, so it opens in
		// that mode.
		ACVPresenter.getUiPresenter(getComponent().getUiChoixRelectureLayoutsPopUp(), UiChoixRelectureLayoutsPr.class).getContext().setMode(AChoiceContext.ChoiceMode.INTERNAL);
		
		getFrameImpact().putPanel(getComponent().getUiChoixRelectureLayoutsPopUp());		
	}
}
