/*
 * Builds the relecture layouts settings screen, titled with the localized display title, and hands
 * its base class a left and a right frame on request. Each frame and the layout choice popup is
 * created on first request and reused afterwards. The save popup comes from the frame's UiImpact
 * and is switched to relecture-layout mode each time it is requested.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;

public class UiRelectureLayouts extends ALayouts
{
	private UiRelectureLayoutsFrameLeft uiRelectureLayoutsFrameLeft;
	private UiRelectureLayoutsFrameRight uiRelectureLayoutsFrameRight;
	
	protected UiChoixRelectureLayouts choixRelectureLayoutsPopUp;
	
	public UiRelectureLayouts()
	{
		super(createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_DISPLAY_TITLE));
	}
	
    @Override
	public final ALayoutsFrameLeft getALayoutsFrameLeft()
    {
        // Created only on the first call, so later calls return the same left frame.
        if (uiRelectureLayoutsFrameLeft == null)
        {
        	uiRelectureLayoutsFrameLeft = new UiRelectureLayoutsFrameLeft();
        }
        return uiRelectureLayoutsFrameLeft;
    }
	
    @Override
	public final ALayoutsFrameRight getALayoutsFrameRight()
    {
        if (uiRelectureLayoutsFrameRight == null)
        {
        	uiRelectureLayoutsFrameRight = new UiRelectureLayoutsFrameRight();
        }
        return uiRelectureLayoutsFrameRight;
    }
	
    
    public SaveFileFolderPopup getLayoutSaveFileFolderPopup()
    {
		// The mode is set on every call, before the popup is fetched again through the same chain,
		// so callers always receive it in relecture-layout mode.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.RELECTURE_LAYOUT);
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}

	public UiChoixRelectureLayouts getUiChoixRelectureLayoutsPopUp()
	{
		// Built once and kept in the protected field, so subclasses see the same popup instance.
		if (choixRelectureLayoutsPopUp == null)
		{
			choixRelectureLayoutsPopUp = new UiChoixRelectureLayouts();
		}
		return choixRelectureLayoutsPopUp;
	}

}
