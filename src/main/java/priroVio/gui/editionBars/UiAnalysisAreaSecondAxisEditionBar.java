/*
 * Second-axis panel for the analysis area, inheriting all behaviour from
 * UiAreaSecondAxisEditionBar unchanged.
 */
package priroVio.gui.editionBars;

public class UiAnalysisAreaSecondAxisEditionBar extends UiAreaSecondAxisEditionBar
{

}
