/*
 * Turns the shared choice popup into an encoder version: the constructor passes the encoder title,
 * and the two overrides build the delete-file prompt's title and confirmation text, each as a new
 * localized string on every call.
 */
package fr.pelnenia.impact.gui.prepverif.codeur;

import fr.pelnenia.impact.gui.tools.UiChoixBaseEx;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

/**
 * 
 * Popup de choix sur un datamodel codeur
 * 
 */
public class UiChoixCodeur extends UiChoixBaseEx
{

	public UiChoixCodeur()
	{
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Delete.LBL_TITLE_ENCODER), true);		
	}

	/**
	 * @return popup title
	 */
	@Override
	public ILocalizedString getDeleteFilePopupTitle()
	{
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_ENCODER);		
	}
	
	/**
	 * @return popup confirmation message
	 */
	@Override
	public ILocalizedString getDeleteFilePopupMessage()
	{
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Delete.LBL_CONFIRMATION_ENCODER);		
	}
	
}
// EOF
