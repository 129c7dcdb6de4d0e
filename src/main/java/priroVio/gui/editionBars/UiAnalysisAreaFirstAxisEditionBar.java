/*
 * First-axis panel for the analysis area, inheriting all fields and layout unchanged.
 */
package priroVio.gui.editionBars;

public class UiAnalysisAreaFirstAxisEditionBar extends UiAreaFirstAxisEditionBar
{

}
