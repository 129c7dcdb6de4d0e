/*
 * A JLabel that shows either an ILocalizedString or a formatted number, with its font supplied by
 * the font factory for a FontType. updateI18n rereads the localized string and the font; the html
 * setters instead wrap plain text, optionally re-spaced or cut to fit maxWidth, which they measure
 * by laying out a throwaway label with the same font type. The image adviser listener is created
 * once on demand and then reused.
 */
package fr.pelnenia.impact.core.swing.label;

import fr.pelnenia.impact.core.imaging.BasicComponentImagedListener;
import fr.pelnenia.impact.core.imaging.IComponentImageListener;
import fr.pelnenia.impact.core.imaging.IRedrawableComponent;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.JLabel;

/**
 * Label with autoupdate of internationalization
 */

public class ImpactLabel extends JLabel implements I18nSupport, IComponentImageListener , IRedrawableComponent {

	private Number number;
	private DecimalFormat decimalFormat;
	
	private ILocalizedString localizedString;
	private ImageAdviserListener imageListener;

	private IFontFactory.FontType fontType = null;

	/**
	 * Target width in pixels for the adjusted and truncated setters; changing it affects only
	 * later calls.
	 */
	private int maxWidth = 100;

	public ImpactLabel(ILocalizedString localizedString, IFontFactory.FontType fontType) {
		this();
		this.fontType=fontType;
		this.localizedString = localizedString;
		// fontType and localizedString are assigned before this call so the first refresh applies
		// both.
		updateI18nInternal();
	}
	
	@Deprecated
	public ImpactLabel(String text) {
		super(text);
	}

	/**
	 * Use this constructor to set the localizedString
	 * #setLocalizedString(ILocalizedString)
	 */
	public ImpactLabel() {
		
	}

	public void setLocalizedString(ILocalizedString localizedString) {
		this.localizedString = localizedString; 

		updateI18nInternal();
	}

	public ILocalizedString getLocalizedString() {
		return this.localizedString;
	}

	public void setFontType(IFontFactory.FontType fontType) {
		if(this.fontType!=fontType) {
			this.fontType=fontType;
			updateFont();
		}
	}
	
	/**
	 * Calls the superclass setter directly to get past the guard in setFont below.
	 */
	private void updateFont() {
		super.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(fontType));
	}
	
	@Override
	public void setFont(Font font) {
		// Throws while a font type is set; labels built with the no-argument or String constructor
		// keep a null type and accept fonts.
		if(fontType!=null) {
			throw new UnsupportedOperationException("The font is auto-managed in localized labels");
		}
		super.setFont(font);
	}
	
	@Override
	public void updateI18n() {
		updateI18nInternal();
	}

	private void updateI18nInternal() {
		if(this.localizedString!=null) {
			setText(localizedString.getValue());
		}
		if(fontType!=null) {
			updateFont();
		}
	}
	
	@Override
	public ImageAdviserListener getImageAdviserListener() {
		if(imageListener==null) {
			imageListener = new BasicComponentImagedListener(this);
		}
		return imageListener;
	}

	public void setHtml(String lsText) {
		if(lsText == null) {
			super.setText(null);
			return;
		}
		super.setText("<html>"+lsText+"</html>");
	}

	public void setAdjustedText(String lsText) {
		if(lsText == null) {
			super.setText(null);
			return;
		}
		// The text is wrapped in a LocalizedStringConstant so the measuring label can be built
		// from it.
		super.setText("<html>"+adjustTextToSize(new LocalizedStringConstant(lsText))+"</html>");
	}
	
	public void setTruncatedText(String lsText) {		
		if(lsText == null) {
			super.setText(null);
			return;
		}
		super.setText("<html>"+truncateTextToSize(new LocalizedStringConstant(lsText))+"</html>");
	}
	
	public String getHtml() {
		if (super.getText() == null)
			return super.getText();
		return super.getText();
	}
	
	public String getTruncatedText() {
		if (super.getText() == null)
			return super.getText();
		return super.getText();
	}
	
	/**
	 * The allowed characters per line scale the text length by maxWidth over the measured width.
	 * For example, 40 characters measured at 200 px with maxWidth 100 give 20. A word at least
	 * that long gets a space after every nbCarAllowed characters so it can wrap, and it is followed
	 * by a space like the other words.
	 */
	private String adjustTextToSize(ILocalizedString lsStr) {
		String str = lsStr.getValue();
		// Measuring label: its preferred width is the single-line width of the whole string in
		// this label's font type.
		JLabel fakeLabel = new ImpactLabel(lsStr, fontType);
		float ratio = (float)(maxWidth/fakeLabel.getPreferredSize().getWidth());
		int nbCarAllowed = (int) (str.length() * ratio);
		String newText = ""; 
		String[] txts = str.split("\\s+");
		for(int j=0;j<txts.length;j++) {
			String txt = txts[j];
			if (nbCarAllowed>txt.length()) {
				newText+=txt+" ";
			}
			else {
				String tmp = txt;
				// Each step adds nbCarAllowed+1 to skip the space just inserted; with nbCarAllowed
				// 4, abcdefghij becomes abcd efghij and then abcd efghi j.
				for (int i=nbCarAllowed;i<tmp.length();i+=nbCarAllowed+1) {
					tmp = new StringBuilder(tmp).insert(i, " ").toString();
				}
				newText+=tmp+" ";
			}
		}
		return newText;
	}
	
	private String truncateTextToSize(ILocalizedString lsStr) {
		String str = lsStr.getValue();
		JLabel fakeLabel = new ImpactLabel(lsStr, fontType);
		float ratio = (float)(maxWidth/fakeLabel.getPreferredSize().getWidth());
		int nbCarAllowed = (int) (str.length() * ratio);
		String newText = ""; 
		String[] txts = str.split("\\s+");
		for(int j=0;j<txts.length;j++) {
			String txt = txts[j];
			// A word shorter than the allowance is kept; the first word at least that long is cut
			// and the loop stops, so all later words are dropped. With nbCarAllowed 4, abcdefg
			// becomes abcd...efg and is cut to its first 7 characters, giving abcd... as the
			// result.
			if (nbCarAllowed>txt.length()) {
				newText+=txt+" ";
			}
			else {
				String tmp = txt;
				tmp = new StringBuilder(tmp).insert(nbCarAllowed, "...").substring(0, nbCarAllowed+3).toString();
				newText+=tmp;
				break;
			}
		}
		return newText;
	}
	
	public void setMaxTextWidth(int width) {
		this.maxWidth = width;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(Number number) {
		// Requires a format set through setDecimalFormat first. The text is set directly, so a
		// later updateI18n with a localized string present replaces it.
		this.number = number;
		setText(getDecimalFormat().format(number));
	}

	/**
	 * @return the number
	 */
	public Number getNumber() {
		return number;
	}

	/**
	 * @return the decimalFormat
	 */
	public DecimalFormat getDecimalFormat() {
		return decimalFormat;
	}

	/**
	 * @param decimalFormat the decimalFormat to set
	 */
	public void setDecimalFormat(DecimalFormat decimalFormat) {
		this.decimalFormat = decimalFormat;
	}
}
