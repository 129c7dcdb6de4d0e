/*
 * Builds preconfigured Swing labels for the user interface. Each static method creates an
 * ImpactLabel or one of its multi-line or multi-value variants, picks a FontType, and most also
 * set a foreground color and make the label non-opaque. Localized builders take an
 * ILocalizedString and pass the FontType to the constructor. Plain-String builders start from
 * createUnlocalizedClassicLabel and then set the font on the new label. The class keeps no state,
 * and every call returns a new label.
 */
package fr.pelnenia.impact.swing.label;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLineMultiValue;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiLabelFactory {

	/**
	 * The private constructor keeps the class from being instantiated, since all members are
	 * static.
	 */
	private UiLabelFactory() {

	}

	/**
	 * The unit text comes from UnitStringUtilities as a localized string and uses the title font.
	 * No foreground is set, so the label keeps the color ImpactLabel starts with.
	 */
	public static ImpactLabel createLabelUnit(EnumUnit unit) {
		return new ImpactLabel(UnitStringUtilities.createLocalizedUnit(unit), FontType.FONT_PARAMETRE_TITRE);
	}
	
	public static ImpactLabel createLabel(ILocalizedString localizedString, FontType fontType) {
		return createClassicLabel(localizedString, fontType);
	}
	
	public static ImpactLabel createLabelForRadioButton(ILocalizedString localizedString){
		return createClassicLabel(localizedString, FontType.FONT_LABEL_RADIO_BUTTON);
	}
	
	/**
	 * A plain String gives no constructor that takes a FontType, so the Font is looked up from the
	 * current font factory and set directly. The lookup happens once, when this method runs.
	 */
	public static ImpactLabel createUnlocalizedLabelForRadioButton(String txt){
		ImpactLabel result = createUnlocalizedClassicLabel(txt);
		result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FontType.FONT_LABEL_RADIO_BUTTON));
		return result;
	}

	
	/**
	 * The label has no text. The icon is fetched by name from the default ResourceService, which
	 * is also handed this label's image adviser listener.
	 */
	public static ImpactLabel createClassicIconLabel(String iconName) {
		ImpactLabel result = new ImpactLabel();
		result.setIcon(ResourceService.getDefault().getIconFor(iconName, result.getImageAdviserListener()));
		return result;
	}
	
	/**
	 * Most plain-text builders below start from this method. It sets no font, color or opacity, so
	 * each caller adds those itself.
	 */
	@Deprecated
	public static ImpactLabel createUnlocalizedClassicLabel(String text){
		return new ImpactLabel(text);
	}
	
	/**
	 * Delegates with LocalizedStringEmpty.INSTANCE as the text, so the label gets the default
	 * FONT_PARAMETRE font like the one-argument overload.
	 */
	public static ImpactLabel createClassicLabel() {
		return  createClassicLabel(LocalizedStringEmpty.INSTANCE);
	}
	
	
	/**
	 * Classic labels default to FONT_PARAMETRE, while most other builders here use a
	 * FONT_PARAMETRE_TITRE variant.
	 */
	public static ImpactLabel createClassicLabel(ILocalizedString localizedString) {
		return new ImpactLabel(localizedString, FontType.FONT_PARAMETRE);
	}
	
	
	public static ImpactLabel createClassicLabel(ILocalizedString localizedString, FontType fontType) {
		return new ImpactLabel(localizedString, fontType);
	}
	
	
	
	/**
	 * Produces a centred title in a fixed mid gray of 150 on each RGB channel, instead of a theme
	 * color from UiColorFactory.
	 */
	public static ImpactLabel createLabelTitleList(ILocalizedString iLocalizedString, String path) {
		ImpactLabel result =  new ImpactLabel(iLocalizedString, FontType.FONT_PARAMETRE_TITRE); 
		result.setForeground(new Color(150,150,150));
		result.setHorizontalAlignment(SwingConstants.CENTER);
		// With opaque set to false, Swing does not paint the label's background, so the parent
		// shows through behind the text. Most builders below repeat this step.
		result.setOpaque(false);
		return result;
	}
	
	
	/**
	 * The label is built as an ImpactLabel but returned as a JLabel, so callers see only the
	 * JLabel API unless they cast. The bold title font is looked up from the font factory current
	 * at this call.
	 */
	public static JLabel createUnlocalizedLabelParametreBold(String txt) {
		JLabel result =  new ImpactLabel(txt); 
		result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FontType.FONT_PARAMETRE_TITRE_BOLD));
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	
	/**
	 * Follows the same steps as createUnlocalizedLabelParametreBold, but with the
	 * FONT_PARAMETRE_TITRE_BOLD_BIGGER font.
	 */
	public static JLabel createUnlocalizedLabelParametreBoldBig(String txt) {
		JLabel result =  new ImpactLabel(txt); 
		result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FontType.FONT_PARAMETRE_TITRE_BOLD_BIGGER));
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	/**
	 * This is the localized counterpart of createUnlocalizedLabelParametreBold. The FontType goes
	 * through the constructor instead of a looked-up Font, with the same LABEL_TITLE_1 color.
	 */
	public static ImpactLabel createLabelParametreBold(ILocalizedString localizedString) {
		ImpactLabel result =  new ImpactLabel(localizedString, FontType.FONT_PARAMETRE_TITRE_BOLD); 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	

	/**
	 * Uses the FONT_TEXT_HTML font with the fixed Color.GRAY, rather than a UiColorFactory theme
	 * color.
	 */
	public static ImpactLabel createGrayLabelParameter(ILocalizedString localizedString) {
		ImpactLabel result =  new ImpactLabel(localizedString, FontType.FONT_TEXT_HTML); 
		result.setForeground(Color.GRAY);
		result.setOpaque(false);
		return result;
	}
	
	public static ImpactLabel createLabelParametreBoldBigger(ILocalizedString localizedString) {
		ImpactLabel result =  new ImpactLabel(localizedString, FontType.FONT_PARAMETRE_TITRE_BOLD_BIGGER); 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	/**
	 * maxWidth is passed to ImpactLabelMultiLine as given, since this factory does not check it.
	 * The same holds for every other multi-line builder here.
	 */
	public static ImpactLabelMultiLine createLabelMultiLineParametreBold(ILocalizedString localizedString, int maxWidth) {
		ImpactLabelMultiLine result =  new ImpactLabelMultiLine(localizedString, FontType.FONT_PARAMETRE_TITRE_BOLD, maxWidth); 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	public static ImpactLabelMultiLine createLabelMultiLineParametreBoldBigger(ILocalizedString localizedString, int maxWidth) {
		ImpactLabelMultiLine result =  new ImpactLabelMultiLine(localizedString, FontType.FONT_PARAMETRE_TITRE_BOLD_BIGGER, maxWidth); 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	/**
	 * T is bound to Enum<T>, so only enum classes compile here. The Class object goes to the label
	 * together with the plain form-title font and a maximum width.
	 */
	public static <T extends Enum<T>> ImpactLabelMultiLineMultiValue<T> createLabelMultiLineMultiValue(Class<T> cl, int maxWidth) {
		ImpactLabelMultiLineMultiValue<T> result =  new ImpactLabelMultiLineMultiValue<T>(cl, FontType.FONT_TITRE1_FORMULAIRE_PLAIN, maxWidth); 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	public static <T extends Enum<T>> ImpactLabelMulti<T> createLabelMulti(Class<T> cl) {
		ImpactLabelMulti<T> result =  new ImpactLabelMulti<T>(cl, FontType.FONT_TITRE1_FORMULAIRE_PLAIN); 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	/**
	 * Differs from createLabelMulti only in its font, the bold parameter title instead of the
	 * plain form title.
	 */
	public static <T extends Enum<T>> ImpactLabelMulti<T> createLabelMultiBold(Class<T> cl) {
		ImpactLabelMulti<T> result =  new ImpactLabelMulti<T>(cl, FontType.FONT_PARAMETRE_TITRE_BOLD); 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	
	/**
	 * Uses black text instead of the LABEL_TITLE_1 color of the parameter labels. The title font
	 * is looked up once from the current font factory.
	 */
	public static ImpactLabel createUnlocalizedLabelData(String txt) {
		ImpactLabel result =  UiLabelFactory.createUnlocalizedClassicLabel(txt); 
		result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FontType.FONT_PARAMETRE_TITRE));
		result.setForeground(Color.BLACK);
		result.setOpaque(false);
		return result;
	}
	
	/**
	 * Builds the same kind of label as createUnlocalizedLabelData, but uses the small title font
	 * and is returned as a JLabel.
	 */
	public static JLabel createUnlocalizedLabelDataSmall(String txt) {
		JLabel result =  UiLabelFactory.createUnlocalizedClassicLabel(txt); 
		result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FontType.FONT_PARAMETRE_TITRE_SMALL));
		result.setForeground(Color.BLACK);
		result.setOpaque(false);
		return result;
	}

	
	/**
	 * This is the localized form of createUnlocalizedLabelData, with the same font and black text.
	 * The FontType is passed to the constructor.
	 */
	public static ImpactLabel createLabelData(ILocalizedString iLocalizedString) {
		ImpactLabel result =  new ImpactLabel(iLocalizedString, FontType.FONT_PARAMETRE_TITRE);
		result.setForeground(Color.BLACK);
		result.setOpaque(false);
	
		return result;
	}
	
	/**
	 * Unlike the other plain-text builders, this one hands the FontType itself to the label
	 * through setFontType instead of setting an already looked-up Font.
	 */
	public static ImpactLabel createUnlocalizedLabelParametre(String text) {
		ImpactLabel result =  UiLabelFactory.createUnlocalizedClassicLabel(text); 
		result.setFontType(FontType.FONT_PARAMETRE_TITRE);
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	public static ImpactLabel createLabelParametre(ILocalizedString localizedString) {
		ImpactLabel result =  new ImpactLabel(localizedString, FontType.FONT_PARAMETRE_TITRE); 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	
	public static ImpactLabelMultiLine createLabelParametreMultiLine(ILocalizedString localizedString, int maxWidth) {
		ImpactLabelMultiLine result =  new ImpactLabelMultiLine(localizedString, FontType.FONT_PARAMETRE_TITRE, maxWidth);; 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	/**
	 * Same as createLabelParametreMultiLine except for the small italic title font.
	 */
	public static ImpactLabelMultiLine createLabelParametreMultiLineSmallItalic(ILocalizedString localizedString, int maxWidth) {
		ImpactLabelMultiLine result =  new ImpactLabelMultiLine(localizedString, FontType.FONT_PARAMETRE_TITRE_SMALL_ITALIC, maxWidth); 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	
	/**
	 * Uses the small title font in the theme's LABEL_TITLE_1 color, unlike
	 * createUnlocalizedLabelDataSmall, which is black.
	 */
	public static ImpactLabel createLabelParametreSmall(ILocalizedString localizedString) {
		ImpactLabel result =  new ImpactLabel(localizedString, FontType.FONT_PARAMETRE_TITRE_SMALL); 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}

	public static ImpactLabel createLabelParametreSmallItalic(ILocalizedString localizedString) {
		ImpactLabel result =  new ImpactLabel(localizedString, FontType.FONT_PARAMETRE_TITRE_SMALL_ITALIC); 
		result.setForeground(UiColorFactory.LABEL_TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	/**
	 * Takes an ILocalizedString and builds the same label as createLabelUnite. Only the declared
	 * return type, JLabel, differs.
	 */
	public static JLabel createUnlocalizedLabelUnite(ILocalizedString txt) {
		JLabel result =  new ImpactLabel(txt, FontType.FONT_PARAMETRE_UNITE); 
		result.setForeground(UiColorFactory.LABEL_UNITE);
		result.setOpaque(false);
		return result;
	}

	public static ImpactLabel createLabelUnite(ILocalizedString localizedString) {
		ImpactLabel result =  new ImpactLabel(localizedString, FontType.FONT_PARAMETRE_UNITE); 
		result.setForeground(UiColorFactory.LABEL_UNITE);
		result.setOpaque(false);
		return result;
	}
	
		
	/**
	 * Uses white text in the second-level title font. Because the label is non-opaque, the text is
	 * drawn over whatever the parent paints.
	 */
	public static JLabel createUnlocalizedLabelTitre(String string) {
		JLabel result =  createUnlocalizedClassicLabel(string); 
		result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FontType.FONT_TITRE_SECOND) );
		result.setForeground(UiColorFactory.IMPACT_WHITE);
		result.setOpaque(false);
		return result;
	}
	
	/**
	 * The one-argument form fixes the font to FONT_TITRE. Both overloads share the IMPACT_WHITE
	 * color and the transparent background.
	 */
	public static ImpactLabel createLabelTitre(ILocalizedString iLocalizedString) {
		return createLabelTitre(iLocalizedString, FontType.FONT_TITRE);
	}
	
	public static ImpactLabel createLabelTitre(ILocalizedString iLocalizedString, FontType fontType) {
		ImpactLabel result =  new ImpactLabel(iLocalizedString, fontType ); 
		result.setForeground(UiColorFactory.IMPACT_WHITE);
		result.setOpaque(false);
		return result;
	}
	
		
	/**
	 * The localized second-level title is dark gray, while createUnlocalizedLabelTitre uses the
	 * same font in IMPACT_WHITE, so the two produce different-looking labels.
	 */
	public static ImpactLabel createLabelTitreSecond(ILocalizedString iLocalizedString) {
		ImpactLabel result =  new ImpactLabel(iLocalizedString, FontType.FONT_TITRE_SECOND) ; 
		result.setForeground(Color.DARK_GRAY);
		result.setOpaque(false);
		return result;
	}

	/**
	 * Wraps the raw String in a LocalizedStringConstant so it follows the same localized path,
	 * font and TITLE_1 color as the overload below.
	 */
	public static ImpactLabel createLabelTitre1Formulaire(String string){
		return createLabelTitre1Formulaire(new LocalizedStringConstant(string));
	}
	public static ImpactLabel createLabelTitre1Formulaire(ILocalizedString title){
		ImpactLabel result = new ImpactLabel(title, FontType.FONT_TITRE1_FORMULAIRE);
		result.setForeground(UiColorFactory.TITLE_1);
		result.setOpaque(false);
		return result;
	}
	
	/**
	 * Each form-title level pairs a font with a color: level 2 uses FONT_TITRE2_FORMULAIRE with
	 * TITLE_2.
	 */
	public static ImpactLabel createLabelTitre2Formulaire(ILocalizedString title){
		ImpactLabel result = new ImpactLabel(title, FontType.FONT_TITRE2_FORMULAIRE);
		result.setForeground(UiColorFactory.TITLE_2);
		result.setOpaque(false);
		return result;
	}
	
	
	/**
	 * Level 3 pairs FONT_TITRE3_FORMULAIRE with TITLE_3.
	 */
	public static ImpactLabel createLabelTitre3Formulaire(ILocalizedString iLocalizedString) {
		ImpactLabel result =  new ImpactLabel(iLocalizedString, FontType.FONT_TITRE3_FORMULAIRE) ;
		result.setForeground(UiColorFactory.TITLE_3);
		result.setOpaque(false);
		return result;
	}

	/**
	 * Sets the home-label font once from the current factory and uses IMPACT_BLACK text, the same
	 * as the localized createLabelLibelleAccueil.
	 */
	public static JLabel createUnlocalizedLabelLibelleAccueil(String txt){
		JLabel result =  UiLabelFactory.createUnlocalizedClassicLabel(txt); 
		result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FontType.FONT_LIBELLE_ACCEUIL));
		result.setForeground(UiColorFactory.IMPACT_BLACK);
		result.setOpaque(false);
		return result;
	}
	
	/**
	 * Report item elements get their own font and a fixed gray color, set up the same way as the
	 * other plain-text builders.
	 */
	public static JLabel createUnlocalizedLabelRapportItemElement(String txt){
		JLabel result =  UiLabelFactory.createUnlocalizedClassicLabel(txt); 
		result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FontType.FONT_LIBELLE_RAPPORT_ITEM_ELEMENT));
		result.setForeground(Color.GRAY);
		result.setOpaque(false);
		return result;
	}
	
	public static ImpactLabel createLabelLibelleAccueil(ILocalizedString localizedString){
		ImpactLabel result =  new ImpactLabel(localizedString, FontType.FONT_LIBELLE_ACCEUIL ); 
		result.setForeground(UiColorFactory.IMPACT_BLACK);
		result.setOpaque(false);
		return result;
	}

	/**
	 * Shares the TITLE_3 color of the level-3 form titles but uses the FONT_HEURE_ACCEUIL font.
	 */
	public static ImpactLabel createLabelHeureAcceuil(ILocalizedString iLocalizedString, String path) {
		ImpactLabel result =  new ImpactLabel(iLocalizedString, FontType.FONT_HEURE_ACCEUIL ); 
		result.setForeground(UiColorFactory.TITLE_3);
		result.setOpaque(false); 
		return result;
	}
	
	
}
