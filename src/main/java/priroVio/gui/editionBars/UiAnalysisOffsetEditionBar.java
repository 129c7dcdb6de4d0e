/*
 * Analysis offset bar; all behaviour is inherited unchanged from AOffsetEditionBar.
 */
package priroVio.gui.editionBars;

public class UiAnalysisOffsetEditionBar extends AOffsetEditionBar
{
}
