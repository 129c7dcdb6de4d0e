/*
 * Left frame whose only role is to supply, and create once on demand, its concrete default card.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

public class UiLayoutsFrameLeft extends ALayoutsFrameLeft {

	private UiLayoutsFrameLeftDefaultCard uiLayoutsFrameLeftDefaultCard;

	@Override
	public ALayoutsFrameLeftDefaultCard getALayoutsFrameLeftDefaultCard() {
		if (uiLayoutsFrameLeftDefaultCard == null) {
			uiLayoutsFrameLeftDefaultCard = new UiLayoutsFrameLeftDefaultCard();
		}
		return uiLayoutsFrameLeftDefaultCard;
	}
}
