/*
 * Left frame of the relecture layouts screen, which supplies its default card, created on first
 * request and returned unchanged on every later call.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

public class UiRelectureLayoutsFrameLeft extends ALayoutsFrameLeft
{
	private UiRelectureLayoutsFrameLeftDefaultCard uiRelectureLayoutsFrameLeftDefaultCard;
	
	@Override
	public ALayoutsFrameLeftDefaultCard getALayoutsFrameLeftDefaultCard()
	{
		if (uiRelectureLayoutsFrameLeftDefaultCard == null)
		{
			uiRelectureLayoutsFrameLeftDefaultCard = new UiRelectureLayoutsFrameLeftDefaultCard();
		}
		return uiRelectureLayoutsFrameLeftDefaultCard;
	}
}
