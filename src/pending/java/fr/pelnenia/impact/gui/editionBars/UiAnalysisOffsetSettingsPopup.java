/*
 * Analysis settings popup type reusing AOffsetSettingsPopup without changes.
 */
package fr.pelnenia.impact.gui.editionBars;

public class UiAnalysisOffsetSettingsPopup extends AOffsetSettingsPopup {
}
