/*
 * Default card of the relecture left frame, with no additions to its base class.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

public class UiRelectureLayoutsFrameLeftDefaultCard extends ALayoutsFrameLeftDefaultCard
{
}
