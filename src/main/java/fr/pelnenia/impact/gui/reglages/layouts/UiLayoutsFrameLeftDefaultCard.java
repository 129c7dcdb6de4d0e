/*
 * Concrete, empty subclass that makes the abstract default card instantiable.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

@SuppressWarnings("serial")
public class UiLayoutsFrameLeftDefaultCard extends ALayoutsFrameLeftDefaultCard {

}
