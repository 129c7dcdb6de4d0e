/*
 * Drives the second-axis analysis edition bar as a slave, reusing the context of
 * UiAnalysisAreaEditionBarPr, so edits made here are validated or undone with the master's. Start
 * changes do not trigger an automatic point count. The increment and encoded steps are both shown
 * through axis 1's unit converter, differing only in the resolution node they use.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiAnalysisAreaSecondAxisEditionBar;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.INumberNode;

/**
 * Slave of UiAnalysisAreaEditionBarPr.
 *
 */
public class UiAnalysisAreaSecondAxisEditionBarPr extends UiAreaSecondAxisEditionBarPr {

	public UiAnalysisAreaSecondAxisEditionBarPr(UiAnalysisAreaSecondAxisEditionBar component) {
		super(component);
	}
	
	@Override
	public AreaEditionBarMotionContext createContext() {
		return ACVPresenter.getPresenter(UiAnalysisAreaEditionBarPr.class)
				.getContext();
	}
	
	@Override
	protected void onStartChanged() {
		// pas de calcul automatique du nombre de points
		
	}
	
	@Override
	protected INumberNode<Double> createIncrementStepNode() {
		INumberNode<Double> stepNode = getSecondAxisNode().getIncrementAxisNode().getStepNode();
		return new ConvertedNumberNode<Double, Double>(Double.class, stepNode, getContext().getPreferencesNode().getResolutionNode(), getContext().getAxisUnitConverterNode(1), this);
	}
	
	@Override
	protected INumberNode<Double> createEncodedStepNode() {
		// Same converter as the increment step but with resolution (1, 2), so the two step fields
		// of this axis can show different precisions.
		INumberNode<Double> stepNode = getSecondAxisNode().getEncodedAxisNode().getStepNode();
		return new ConvertedNumberNode<Double, Double>(Double.class, stepNode, getContext().getPreferencesNode().getResolutionNode(1, 2), getContext().getAxisUnitConverterNode(1), this);
	}
	
}
