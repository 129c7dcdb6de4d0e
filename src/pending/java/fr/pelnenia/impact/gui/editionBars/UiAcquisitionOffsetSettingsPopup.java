/*
 * Acquisition variant of the offset settings popup that adds nothing to the base layout or
 * widgets.
 */
package fr.pelnenia.impact.gui.editionBars;

public class UiAcquisitionOffsetSettingsPopup extends AOffsetSettingsPopup {}
