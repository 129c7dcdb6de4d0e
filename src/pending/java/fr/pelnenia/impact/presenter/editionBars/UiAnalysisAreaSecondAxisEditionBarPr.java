/*
 * Makes the second-axis bar of the analysis area share the context of UiAnalysisAreaEditionBarPr.
 * It builds converted step nodes for the second axis's encoded and increment steps, and both use
 * the unit converter for axis 1.
 */
package fr.pelnenia.impact.presenter.editionBars;
import priroVio.presenter.editionBars.AreaEditionBarMotionContext;

import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisAreaSecondAxisEditionBar;

public class UiAnalysisAreaSecondAxisEditionBarPr
	extends UiAreaSecondAxisEditionBarPr
{
	public UiAnalysisAreaSecondAxisEditionBarPr(UiAnalysisAreaSecondAxisEditionBar component)
	{
		super(component);
	}
	
	@Override protected AreaEditionBarMotionContext createContext()
	{
		// Because this context is shared with the parent bar, the parent's validate or undo also
		// applies to the values changed here.
		return getPresenter(UiAnalysisAreaEditionBarPr.class).getContext();
	}
	
	/**
	 * Left empty, so a change of the start value triggers nothing in this bar.
	 */
	@Override
	protected void onStartChanged()
	{
	}
	
	@Override protected INumberNode<Double> createEncodedStepNode()
	{
		INumberNode<Double> stepNode = getSecondAxisNode().getEncodedAxisNode().getStepNode();
		// The encoded step uses resolution node (1, 2), unlike the increment step below, which
		// uses the default resolution node.
		return new ConvertedNumberNode<Double>(Double.class, stepNode, getContext().getPreferencesNode().getResolutionNode(1, 2), ((MotionContext)getContext()).getAxisUnitConverterNode(1), this);
	}
	
	@Override protected INumberNode<Double> createIncrementStepNode()
	{
		INumberNode<Double> stepNode = getSecondAxisNode().getIncrementAxisNode().getStepNode();
		// The increment step is converted with the same axis-1 unit converter as the encoded step.
		return new ConvertedNumberNode<Double>(Double.class, stepNode, getContext().getPreferencesNode().getResolutionNode(), ((MotionContext)getContext()).getAxisUnitConverterNode(1), this);
	}
}
