/*
 * Analysis-area second-axis bar; it inherits every behaviour unchanged.
 */
package fr.pelnenia.impact.gui.editionBars;

public class UiAnalysisAreaSecondAxisEditionBar extends UiAreaSecondAxisEditionBar {
}
