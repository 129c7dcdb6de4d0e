/*
 * Adds nothing to UiFirPopup; it only gives that popup a distinct type.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

public class UiUtFirPopup extends UiFirPopup {
}
