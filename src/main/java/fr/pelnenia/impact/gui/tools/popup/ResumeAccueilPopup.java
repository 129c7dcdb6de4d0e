package fr.pelnenia.impact.gui.tools.popup;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.tools.MessagePopupWithCheckbox;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;

/**
 * Popup proposant la sauvegarde de l'application avant de rejoindre la destination choisie.
 */
@SuppressWarnings("serial")
public class ResumeAccueilPopup extends MessagePopupWithCheckbox
{
	public enum DESTINATION
	{
		HOME, INSPECTION
	}

	/**
	 * The destination defaults to HOME until setDestination is called.
	 */
	private ResumeAccueilPopup.DESTINATION destination = DESTINATION.HOME;

	/**
	 * Constructeur de la classe {@link ResumeAccueilPopup}.
	 */
	public ResumeAccueilPopup()
	{
		super(createLS(LocalizedResources.General.PopUp.Generic.LBL_SAVE_APPLICATION));
		getEditorPane().setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.MSG_SAVE_APPLICATION));
	}

	public SaveFileFolderPopup getSaveFileFolderPopup()
	{
		// The shared save popup is switched to ACCUEIL mode on every call, so any caller that
		// reaches it through here gets that mode.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.ACCUEIL);
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}

	/**
	 * Setter
	 * 
	 * @param des destination
	 */
	public void setDestination(ResumeAccueilPopup.DESTINATION des)
	{
		destination = des;
	}

	/**
	 * Getter
	 * 
	 * @return destination
	 */
	public ResumeAccueilPopup.DESTINATION getDestination()
	{
		return destination;
	}
}
