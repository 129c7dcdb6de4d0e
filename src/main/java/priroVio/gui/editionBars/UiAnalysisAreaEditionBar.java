/*
 * Area edition bar whose axis panels are the analysis-area subclasses. Each panel is created on
 * first request and then reused from the inherited firstAxisPanel and secondAxisPanel fields.
 */
package priroVio.gui.editionBars;

public class UiAnalysisAreaEditionBar extends AAreaEditionBar
{
	@Override
	public UiAreaFirstAxisEditionBar getFirstAxisPanel() {
		if (firstAxisPanel == null) {
			firstAxisPanel = new UiAnalysisAreaFirstAxisEditionBar();
		}
		return firstAxisPanel;
	}
	@Override
	public UiAreaSecondAxisEditionBar getSecondAxisPanel() {
		if (secondAxisPanel == null) {
			secondAxisPanel = new UiAnalysisAreaSecondAxisEditionBar();
		}
		return secondAxisPanel;
	}
}
