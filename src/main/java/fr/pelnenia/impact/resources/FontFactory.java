/*
 * Builds a fixed set of AWT fonts once, at construction, from an injected IFontBundle and hands
 * them out by FontType. The constructor resolves most fonts through getFont, which picks a base
 * font by level and type and scales it to a point size. A few fonts are instead derived from
 * another field or created directly by family name. getFontForType is then a read-only lookup over
 * those final fields, so every caller asking for the same FontType gets the same Font object, and
 * a type with no case yields null.
 */
package fr.pelnenia.impact.resources;

import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.m2m.resources.IFontBundle;

import java.awt.Font;

/**
 * The FontFactory class provides all fonts, derived from the given font bundle
 */
public class FontFactory implements IFontFactory
{
	/**
	 * Every font field is final and assigned exactly once in the constructor, so the set of fonts
	 * is never reassigned after the factory is built.
	 */
	private final Font fontSplashScreenLoadLabel;
	private final Font fontSplashScreenProgress;
	private final Font fontSplashScreenBattery;

	private final Font fontLoadTask;

	/**
	 * Several fields below hold separate Font objects with identical specifications, for example
	 * level 2, bold, 17 for fontBoutonNavigation, fontTitre1Formulaire, fontTitre2Formulaire,
	 * fontOngletFormulaire, fontBoutonChoisirAutre and fontBoutonAnnuler; changing one of their
	 * lines leaves the others untouched.
	 */
	private final Font fontBoutonNavigation;
	private final Font fontTitre;
	private final Font fontTitreSecond ;
	private final Font fontTitre1Formulaire;
	private final Font fontTitre1FormulairePlain;
	private final Font fontTitre2Formulaire;
	private final Font fontTitre3Formulaire;
	private final Font fontLibelleAccueil;
	private final Font fontLibelleRapportItemElement;
	private final Font fontLabelRadioBouton;
	private final Font fontTitlePopup;
	private final Font fontHeureAccueil;
	private final Font fontBoutonKeyboard;
	private final Font fontErrorMessageKeyboard;
	private final Font fontOngletFormulaire;
	private final Font fontParametreTitre;
	private final Font fontParametreTitreSmall;
	private final Font fontParametreTitreSmallItalic;
	private final Font fontParametreTitreBold;
	private final Font fontParametreTitreBoldBigger;
	private final Font fontParametreUnit;
	private final Font fontParametre;
	private final Font fontParametreBig;
	private final Font fontInfoResume;
	private final Font fontBoutonAction;
	private final Font fontButtonActionSmall;
	private final Font fontBoutonIndication;
	private final Font fontBoutonActionBigger;
	private final Font fontBoutonChoisirAutre;
	private final Font fontBoutonAnnuler;
	private final Font fontBoutonValider;
	private final Font fontBoutonValiderKeyboard;
	private final Font fontParametreCodeur;
	private final Font fontRapportLocation;
	private final Font fontInstructionsTitle;
	private final Font fontInstructions;
	private final Font fontInstructionsLegend;
	private final Font fontTitleEnhanced;
	private final Font fontInstructionsEnhanced;
	private final Font fontIndicator;
	private final Font fontIndicatorType;
	private final Font fontIndicatorValue;
	private final Font fontIndicatorMainName;
	private final Font fontImpactScale;
	private final Font fontImpactText;
	private final Font fontViewTitle;
	private final Font fontViewTitleForTwoLetter;
	private final Font fontTextHtml;
	private final Font fontTitleHtml;
	private final Font fontBoldHtml;

	/**
	 * Looks up the base font for the level and type pair and scales it. The cast to float is
	 * required, because Font.deriveFont(float) sets the point size while deriveFont(int) would
	 * treat the number as a style constant. For example, size 14 becomes 14.0f and yields a
	 * 14-point copy with the bundle font's family and style. Passing the int 14 would instead
	 * request style 14 at the original size. deriveFont returns a new Font, so the bundle's font
	 * is left as it was.
	 */
	private Font getFont(IFontBundle fontBundle, IFontBundle.EFontLevel fontLevel, IFontBundle.EFontType fontType, int size)
	{
		return fontBundle.getFont(fontLevel, fontType).deriveFont((float)size);
	}

	/**
	 * Every bundle lookup happens here, eagerly. If the bundle's getFont throws, or returns null
	 * (which raises a NullPointerException at deriveFont), construction fails rather than a later
	 * getFontForType call.
	 */
	public FontFactory(IFontBundle fontBundle)
	{
		// SplashScreen
		fontSplashScreenLoadLabel = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_PLAIN, 32);
		// Sizes are whole point sizes converted to float in getFont; the splash-screen and loading
		// fonts all come from FONT_LEVEL_3.
		fontSplashScreenProgress = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_BOLD, 15);
		fontSplashScreenBattery = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_PLAIN, 13);

		// Load Tasks
		fontLoadTask = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_PLAIN, 30);

		fontBoutonNavigation = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 17);
		fontTitre = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 23);
		fontTitreSecond = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 20);
		fontTitre1Formulaire = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 17);
		// Differs from fontTitre1Formulaire in level and size as well as type: FONT_LEVEL_1,
		// plain, 14 against FONT_LEVEL_2, bold, 17.
		fontTitre1FormulairePlain = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_PLAIN, 14);
		fontTitre2Formulaire = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 17);
		fontTitre3Formulaire = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 16);
		fontLibelleAccueil = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_BOLD, 14);
		fontLibelleRapportItemElement = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_PLAIN, 14);
		fontLabelRadioBouton = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_PLAIN, 14);
		fontTitlePopup = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_BOLD, 15);
		fontHeureAccueil = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_BOLD, 11);
		fontBoutonKeyboard = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_BOLD, 28);
		fontErrorMessageKeyboard = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_BOLD, 20);
		fontOngletFormulaire = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 17);
		fontParametreTitre = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_PLAIN, 14);
		fontParametreTitreSmall = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_PLAIN, 12);
		// Must stay after the fontParametreTitreSmall assignment because it reads that field;
		// reading a blank final field before it is assigned is a compile error. deriveFont(int)
		// with Font.ITALIC replaces the style but keeps the 12-point size and the family, so the
		// result is an italic copy of the same base font.
		fontParametreTitreSmallItalic = fontParametreTitreSmall.deriveFont(Font.ITALIC);
		fontParametreTitreBold = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_BOLD, 14);
		fontParametreTitreBoldBigger = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_BOLD, 18);
		fontParametreUnit = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_PLAIN, 14);
		fontParametre = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_PLAIN, 14);
		fontParametreBig = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_BOLD, 16);
		fontInfoResume = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_PLAIN, 13);
		fontBoutonAction = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 16);
		fontButtonActionSmall = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 13);
		fontBoutonIndication = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_PLAIN, 13);
		fontBoutonActionBigger = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 20);
		fontBoutonChoisirAutre = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 17);
		fontBoutonAnnuler = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 17);
		fontBoutonValider = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 20);
		fontBoutonValiderKeyboard = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_PLAIN, 18);
		fontParametreCodeur = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_BOLD, 14);
		fontRapportLocation = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_PLAIN, 11);
		fontInstructionsTitle = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_BOLD, 17);
		fontInstructions = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_PLAIN, 17);
		fontInstructionsLegend = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_PLAIN, 13);
		fontTitleEnhanced = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 26);
		fontInstructionsEnhanced = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_PLAIN, 20);
		fontIndicator = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_BOLD, 14);
		fontIndicatorType = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_BOLD, 11);
		fontIndicatorValue = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_BOLD, 25);
		fontIndicatorMainName = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_3, IFontBundle.EFontType.FONT_BOLD, 22);
		fontImpactScale = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_PLAIN, 12);
		fontImpactText = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_1, IFontBundle.EFontType.FONT_BOLD, 13);
		fontViewTitle = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 30);
		fontViewTitleForTwoLetter = getFont(fontBundle, IFontBundle.EFontLevel.FONT_LEVEL_2, IFontBundle.EFontType.FONT_BOLD, 24);

		//Html
		fontTitleHtml = new Font("Arial", Font.BOLD, 14);
		// The HTML fonts bypass the bundle and are created by the family name "Arial" with fixed
		// styles and sizes (bold 14, plain 13, bold 13), so swapping the bundle does not change
		// them. If no font of that name is installed, AWT substitutes a default font.
		fontTextHtml = new Font("Arial", Font.PLAIN, 13);
		fontBoldHtml = new Font("Arial", Font.BOLD, 13);

	}



	/**
	 * Maps a FontType to the font built in the constructor with a switch over the enum. No font is
	 * created here, so repeated calls for one type return the same instance, and two types can
	 * share one instance. A null fontType throws NullPointerException, as switching on a null enum
	 * does in Java.
	 */
	@Override
	public Font getFontForType(FontType fontType)
	{
		// Stays null unless a case below matches, so callers must handle a null Font for any type
		// without a branch.
		Font result = null;
		switch (fontType)
		{
			case FONT_SPLASHSCREEN_BATTERY:
				result = fontSplashScreenBattery;
				break;
			case FONT_SPLASHSCREEN_PROGRESS:
				result = fontSplashScreenProgress;
				break;
			case FONT_SPLASHSCREEN_LOADLABEL:
				result = fontSplashScreenLoadLabel;
				break;
			case FONT_LOADING_TASK:
				result = fontLoadTask;
				break;
			case FONT_BOUTON_ACTION:
				result = fontBoutonAction;
				break;
			case FONT_BOUTON_ACTION_SMALL:
				result = fontButtonActionSmall;
				break;
			case FONT_BOUTON_ACTION_BIGGER:
				result = fontBoutonActionBigger;
				break;
			case FONT_BOUTON_ANNULER:
				result = fontBoutonAnnuler;
				break;
			case FONT_BOUTON_CHOISIR_AUTRE:
				result = fontBoutonChoisirAutre;
				break;
			case FONT_BOUTON_INDICATION:
				result = fontBoutonIndication;
				break;
			case FONT_BOUTON_KEYBOARD:
				result = fontBoutonKeyboard;
				break;
			case FONT_BOUTON_NAVIGATION:
				result = fontBoutonNavigation;
				break;
			case FONT_BOUTON_VALIDER:
				result = fontBoutonValider;
				break;
			case FONT_BOUTON_VALIDER_KEYBOARD:
				result = fontBoutonValiderKeyboard;
				break;
			case FONT_ERROR_MESSAGE_KEYBOARD:
				result = fontErrorMessageKeyboard;
				break;
			case FONT_HEURE_ACCEUIL:
				result = fontHeureAccueil;
				break;
			case FONT_INFORMATION_RESUME:
				result = fontInfoResume;
				break;
			// FONT_LABEL_RADIO_BUTTON and FONT_POPUP_MESSAGE fall through to the same font (level
			// 1, plain, 14). Giving one of them its own look needs a separate field and case.
			case FONT_LABEL_RADIO_BUTTON:
			case FONT_POPUP_MESSAGE:
				result = fontLabelRadioBouton;
				break;
			case FONT_LIBELLE_ACCEUIL:
				result = fontLibelleAccueil;
				break;
			case FONT_LIBELLE_RAPPORT_ITEM_ELEMENT:
				result = fontLibelleRapportItemElement;
				break;
			case FONT_ONGLET_FORMULAIRE:
				result = fontOngletFormulaire;
				break;
			case FONT_PARAMETRE:
				result = fontParametre;
				break;
			case FONT_PARAMETRE_BIG:
				result = fontParametreBig;
				break;
			case FONT_PARAMETRE_TITRE:
				result = fontParametreTitre;
				break;
			case FONT_PARAMETRE_TITRE_BOLD:
				result = fontParametreTitreBold;
				break;
			case FONT_PARAMETRE_TITRE_BOLD_BIGGER:
				result = fontParametreTitreBoldBigger;
				break;
			case FONT_PARAMETRE_TITRE_SMALL:
				result = fontParametreTitreSmall;
				break;
			case FONT_PARAMETRE_TITRE_SMALL_ITALIC:
				result = fontParametreTitreSmallItalic;
				break;
			case FONT_PARAMETRE_UNITE:
				result = fontParametreUnit;
				break;
			case FONT_TITLE_POPUP:
				result = fontTitlePopup;
				break;
			case FONT_TITRE:
				result = fontTitre;
				break;
			case FONT_TITRE1_FORMULAIRE:
				result = fontTitre1Formulaire;
				break;
			case FONT_TITRE1_FORMULAIRE_PLAIN:
				result = fontTitre1FormulairePlain;
				break;
			case FONT_TITRE2_FORMULAIRE:
				result = fontTitre2Formulaire;
				break;
			case FONT_TITRE3_FORMULAIRE:
				result = fontTitre3Formulaire;
				break;
			case FONT_TITRE_SECOND:
				result = fontTitreSecond;
				break;
			case FONT_PARAMETRE_CODEUR:
				result = fontParametreCodeur;
				break;
			case FONT_RAPPORT_LOCATION:
				result = fontRapportLocation;
				break;
			case FONT_INSTRUCTIONS_TITLE:
				result = fontInstructionsTitle;
				break;
			case FONT_INSTRUCTIONS:
				result = fontInstructions;
				break;
			case FONT_INSTRUCTIONS_LEGEND:
				result = fontInstructionsLegend;
				break;
			case FONT_TITLE_ENHANCED:
				result = fontTitleEnhanced;
				break;
			// FONT_POPUP_TITLE shares fontInstructionsEnhanced (level 3, plain, 20) with
			// FONT_INSTRUCTIONS_ENHANCED, not fontTitlePopup, which FONT_TITLE_POPUP returns. The
			// two popup-title types therefore resolve to different fonts.
			case FONT_INSTRUCTIONS_ENHANCED:
			case FONT_POPUP_TITLE:
				result = fontInstructionsEnhanced;
				break;
			case FONT_INDICATOR:
				result = fontIndicator;
				break;
			case FONT_INDICATOR_TYPE:
				result = fontIndicatorType;
				break;
			case FONT_INDICATOR_VALUE:
				result = fontIndicatorValue;
				break;
			case FONT_INDICATOR_MAIN_NAME:
				result = fontIndicatorMainName;
				break;
			case FONT_IMPACT_SCALE:
				result = fontImpactScale;
				break;
			case FONT_IMPACT_TEXT:
				result = fontImpactText;
				break;
			case FONT_VIEW_TITLE:
				result = fontViewTitle;
				break;
			case FONT_VIEW_TITLE_FOR_TWO_LETTER:
				result = fontViewTitleForTwoLetter;
				break;
			case FONT_TEXT_HTML:
				result = fontTextHtml;
				break;
			case FONT_TITLE_HTML:
				result = fontTitleHtml;
				break;
			case FONT_BOLD_HTML:
				result = fontBoldHtml;
				break;
			// Any FontType constant without a case above lands here and leaves result null. Adding
			// an enum constant therefore needs a matching field and case, or lookups for it return
			// null.
			default:
				break;
		}

		return result;
	}
}
