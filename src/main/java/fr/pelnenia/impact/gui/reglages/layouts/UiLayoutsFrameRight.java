/*
 * Right frame that creates its concrete layout card on first request and returns that same
 * instance afterwards.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

@SuppressWarnings("serial")
public class UiLayoutsFrameRight extends ALayoutsFrameRight {

	private UiLayoutsFrameRightLayoutCard uiLayoutsFrameRightLayoutCard;

	@Override
	public ALayoutsFrameRightLayoutCard getALayoutsFrameRightLayoutCard() {
		if (uiLayoutsFrameRightLayoutCard == null) {
			uiLayoutsFrameRightLayoutCard = new UiLayoutsFrameRightLayoutCard();
		}
		return uiLayoutsFrameRightLayoutCard;
	}
}
