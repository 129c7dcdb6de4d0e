/*
 * Drives the first-axis analysis edition bar as a slave, editing the same context object as
 * UiAnalysisAreaEditionBarPr, so the master's Validate and Cancel handlers also commit or revert
 * these edits. It turns off the automatic point-count calculation on start changes and shows the
 * encoded step through axis 0's unit converter.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiAnalysisAreaFirstAxisEditionBar;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.INumberNode;

/**
 * Slave of UiAnalysisAreaEditionBarPr.
 *
 */
public class UiAnalysisAreaFirstAxisEditionBarPr extends UiAreaFirstAxisEditionBarPr {

	public UiAnalysisAreaFirstAxisEditionBarPr(UiAnalysisAreaFirstAxisEditionBar component) {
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
	
		/**
		 * Displays the first axis's encoded step with resolution (2, 2) and axis 0's unit
		 * converter; the master keeps this field disabled.
		 */
		@Override
		protected INumberNode<Double> createEncodedStepNode() {
			INumberNode<Double> stepNode = getFirstAxisNode().getEncodedAxisNode().getStepNode();
			return new ConvertedNumberNode<Double, Double>(Double.class, stepNode, getContext().getPreferencesNode().getResolutionNode(2, 2), getContext().getAxisUnitConverterNode(0), this);
		}
}
