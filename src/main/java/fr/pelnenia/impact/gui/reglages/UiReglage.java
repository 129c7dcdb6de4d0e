/*
 * Wizard container for the settings screens, built as a card panel keyed by ReglageWizardType. The
 * summary, distance, layouts and recording panels are each registered under their own key, and the
 * summary card is the default. Every panel is created lazily by its getter, so the card panel and
 * outside callers that wire up navigation get the same instances.
 */
package fr.pelnenia.impact.gui.reglages;

import priroVio.gui.popups.prf.UiPrfPopup;

import fr.pelnenia.impact.gui.reglages.jobdetails.UiRecording;
import fr.pelnenia.impact.gui.reglages.layouts.UiLayouts;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiDistance;
import fr.pelnenia.impact.swing.panel.AStateCardPanel;

public class UiReglage extends AStateCardPanel<UiReglage.ReglageWizardType>
{
//*********************************************************************
//* VARIABLES
//*********************************************************************
	private UiResumeReglage uiResumeReglage;
	private UiDistance uiDistance;
	private UiLayouts uiLayouts;
	/**
	 * Created only through getPrfPopup and never added to the card panel, so it exists only once a
	 * caller asks for it.
	 */
	private UiPrfPopup prfPopup;
	private UiRecording uiJobDetails;
	
	/**
	 * Card keys; each constant names exactly one panel added in initComponents.
	 */
	public enum ReglageWizardType
    {
	    Reglage,
	    Distance,
	    Layouts,
	    JobDetails
    }

//*********************************************************************
//* CONSTRUCTEUR
//*********************************************************************

	/**
	 * Construction of the panel
	 */
	public UiReglage()
	{
		initComponents();
	}

//#####################################################################
//# Inits
//#####################################################################

	/**
	 * Components construction of the panel
	 */
	private void initComponents()
	{
		// Each getter call here creates its panel, so the getters return these registered
		// instances afterwards.
		addToCardPanel(getUiResumeReglage(), ReglageWizardType.Reglage);
		addToCardPanel(getUiDistance(), ReglageWizardType.Distance);
		addToCardPanel(getUiLayouts(), ReglageWizardType.Layouts);
		addToCardPanel(getUiJobDetails(), ReglageWizardType.JobDetails);
		// The summary card (Reglage) is the one shown by default.
		setDefaultPanelCode(ReglageWizardType.Reglage);
		setOpaque(false);
	}

//*********************************************************************
//* GETTER
//*********************************************************************

	/**
	 * Retourne le panneau PRF
	 * @return UiPrfPopup
	 */
	public UiPrfPopup getPrfPopup()
	{
		// Lazy creation: the first call builds the popup and later calls return the same object.
		if(prfPopup == null)
		{
			prfPopup = new UiPrfPopup();
		}
		return prfPopup;
	}
	
	/**
	 * Retourne le panneau Distances
	 * @return UiDistance
	 */
	public UiDistance getUiDistance()
	{
		if(uiDistance == null)
		{
			uiDistance = new UiDistance();
		}
		return uiDistance;
	}
	
	/**
	 * Retourne le panneau Résumé
	 * @return UiResumeReglage
	 */
	public UiResumeReglage getUiResumeReglage()
	{
		if(uiResumeReglage == null)
		{
			uiResumeReglage = new UiResumeReglage();
		}
		return uiResumeReglage;
	}

	/**
	 * Retourne le panneau Layout
	 * @return UiLayouts
	 */
	public UiLayouts getUiLayouts() 
	{
		if(uiLayouts == null)
		{
			uiLayouts = new UiLayouts();
		}
		return uiLayouts;
	}
	
	/**
	 * Retourne le panneau JobDetails
	 * @return UiRecording
	 */
	public UiRecording getUiJobDetails() 
	{
		if(uiJobDetails == null)
		{
			uiJobDetails = new UiRecording();
		}
		return uiJobDetails;
	}
}
