/*
 * A JEditorPane whose text comes from an ILocalizedString and whose font comes from the current
 * font factory for a FontType, both reapplied by updateI18n. Once a font type is set, setFont
 * throws, and the font changes only through setFontType or updateI18n, which call the superclass
 * setter directly. Scroll requests and focus effects are ignored, and two static compound borders
 * are offered.
 */
package fr.pelnenia.impact.core.swing.editor;

import fr.pelnenia.impact.core.swing.group.IFocusEffect;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.border.Border;

public class ImpactEditorPane extends JEditorPane implements I18nSupport, IFocusEffect {

	protected final static Border b1 = BorderFactory.createEmptyBorder(10,10,10,10);
	/**
	 * Inner 1 px matte border around b1, so b2 insets are 11 px per side (1 + 10).
	 */
	protected final static Border b2 = BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(1, 1, 1, 1, UiColorFactory.BORDER1_CHECK_COMBO_BOX),
			b1);
	/**
	 * A 2 px matte border around b2, giving 13 px per side (2 + 1 + 10).
	 */
	protected final static Border b3 = BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(2, 2, 2, 2, UiColorFactory.BORDER2_CHECK_COMBO_BOX),
			b2);
	
	private ILocalizedString localizedString;
	private IFontFactory.FontType fontType = null;
	
	public ImpactEditorPane(IFontFactory.FontType fontType) {
		this.fontType = fontType;
	}
	
	public void setLocalizedString(ILocalizedString localizedString) {
		this.localizedString = localizedString; 
		updateI18nInternal();
	}
	
	public ILocalizedString getLocalizedString() {
		return this.localizedString;
	}
	
	/**
	 * Empty, so the pane never forwards scroll requests to an enclosing viewport, for example when
	 * the caret moves or the text is replaced.
	 */
	@Override
	public void scrollRectToVisible(Rectangle aRect) {
		// Do nothing 
	}

	public void setBorderB3() {
		this.setBorder(b3);
	}
	
	public void setBorderB2() {
		this.setBorder(b2);
	}
	
	@Override
	public void updateI18n() {
		updateI18nInternal();
	}
	
	/**
	 * Identity compare on the enum: passing the current type does nothing, and any other type
	 * fetches its font at once.
	 */
	public void setFontType(IFontFactory.FontType fontType) {
		if(this.fontType!=fontType) {
			this.fontType=fontType;
			updateFont();
		}
	}
	
	private void updateFont() {
		super.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(fontType));
	}
	
	@Override
	public void setFont(Font font) {
		if(fontType!=null) {
			throw new UnsupportedOperationException("The font is auto-managed in localized labels");
		}
		super.setFont(font);
	}
	
	/**
	 * Text is set before the font is refreshed; a null localized string keeps the current text and
	 * a null font type keeps the current font.
	 */
	private void updateI18nInternal() {
		if(this.localizedString!=null) {
			setText(localizedString.getValue());
		}
		if(fontType!=null) {
			updateFont();
		}
	}

	@Override
	public void setFocused(boolean b) {
		// do nothing
	}
}
