/*
 * Layout card of the relecture right frame, with no additions to its base class.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

public class UiRelectureLayoutsFrameRightLayoutCard extends ALayoutsFrameRightLayoutCard
{
}
