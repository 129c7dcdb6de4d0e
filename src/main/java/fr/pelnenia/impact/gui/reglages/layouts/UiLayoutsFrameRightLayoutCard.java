/*
 * Concrete, empty subclass that makes the abstract layout card instantiable.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

public class UiLayoutsFrameRightLayoutCard extends ALayoutsFrameRightLayoutCard {

}
