/*
 * Makes the first-axis bar of the analysis area reuse the context of UiAnalysisAreaEditionBarPr,
 * so both bars edit the same data, and converts the first axis's encoded step using the unit
 * converter for axis 0.
 */
package fr.pelnenia.impact.presenter.editionBars;
import priroVio.presenter.editionBars.AreaEditionBarMotionContext;

import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisAreaFirstAxisEditionBar;

public class UiAnalysisAreaFirstAxisEditionBarPr
	extends UiAreaFirstAxisEditionBarPr
{
	public UiAnalysisAreaFirstAxisEditionBarPr(UiAnalysisAreaFirstAxisEditionBar component)
	{
		super(component);
	}
	
	@Override protected AreaEditionBarMotionContext createContext()
	{
		// The context is fetched rather than created, so validate and undo in the parent bar also
		// cover the edits made here.
		return getPresenter(UiAnalysisAreaEditionBarPr.class).getContext();
	}
	
	/**
	 * Left empty, so a change of the start value triggers nothing in this bar.
	 */
	@Override
	protected void onStartChanged()
	{
	}
	
	@Override
	protected INumberNode<Double> createEncodedStepNode()
	{
		INumberNode<Double> stepNode = getFirstAxisNode().getEncodedAxisNode().getStepNode();
		// Wraps the raw step node with resolution node (2, 2) and the axis-0 unit converter, so
		// the field shows the step in display units.
		return new ConvertedNumberNode<Double>(Double.class, stepNode, getContext().getPreferencesNode().getResolutionNode(2, 2), ((MotionContext)getContext()).getAxisUnitConverterNode(0), this);
	}
}
