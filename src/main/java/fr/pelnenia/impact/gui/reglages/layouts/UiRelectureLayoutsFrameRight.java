/*
 * Right frame of the relecture layouts screen, which supplies its layout card, created on first
 * request and returned unchanged on every later call.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

public class UiRelectureLayoutsFrameRight extends ALayoutsFrameRight
{
	private UiRelectureLayoutsFrameRightLayoutCard uiRelectureLayoutsFrameRightLayoutCard;
	
	@Override
	public ALayoutsFrameRightLayoutCard getALayoutsFrameRightLayoutCard()
	{
		if (uiRelectureLayoutsFrameRightLayoutCard == null)
		{
			uiRelectureLayoutsFrameRightLayoutCard = new UiRelectureLayoutsFrameRightLayoutCard();
		}
		return uiRelectureLayoutsFrameRightLayoutCard;
	}

}
