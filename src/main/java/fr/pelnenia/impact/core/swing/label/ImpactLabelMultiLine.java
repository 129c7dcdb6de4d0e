/*
 * A JLabel that shows an ILocalizedString as html, with <br /> tags inserted between words so
 * lines fit roughly within maxWidth pixels, and with its font supplied by the font factory for a
 * FontType. Every updateI18n or setLocalizedString rebuilds the wrapped html from the stored
 * string. The line length in characters is estimated by measuring the whole string on a throwaway
 * ImpactLabel of the same font type.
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

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label with autoupdate of internationalization
 */

@SuppressWarnings("serial")
public class ImpactLabelMultiLine extends JLabel implements I18nSupport, IComponentImageListener , IRedrawableComponent {

	private ILocalizedString localizedString;
	private ImageAdviserListener imageListener;

	private IFontFactory.FontType fontType = null;

	private int maxWidth = 100;

	public ImpactLabelMultiLine(ILocalizedString localizedString, IFontFactory.FontType fontType, int maxWidth) {
		this();
		this.fontType=fontType;
		this.localizedString = localizedString;
		// maxWidth must be assigned before the first refresh, since the wrapping reads it.
		this.maxWidth = maxWidth;
		updateI18nInternal();
	}

	/**
	 * Use this constructor to set the localizedString
	 * #setLocalizedString(ILocalizedString)
	 */
	public ImpactLabelMultiLine() {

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

	@Override
	public void updateI18n() {
		updateI18nInternal();
	}

	private void updateI18nInternal() {
		if(this.localizedString!=null) {
			setText("<html>"+adjustTextToSize(localizedString)+"</html>");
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

	public String getHtml() {
		if (super.getText() == null)
			return super.getText();
		return "<html>"+ super.getText()+"</html>";
	}

	public String getTruncatedText() {
		if (super.getText() == null)
			return super.getText();
		return "<html>"+ super.getText()+"</html>";
	}

	private String adjustTextToSize(ILocalizedString lsStr) {
		String str = lsStr.getValue();
		JLabel fakeLabel = new ImpactLabel(lsStr, fontType);

		float ratio = (float)(maxWidth/fakeLabel.getPreferredSize().getWidth());
		// Characters per line scale the text length by maxWidth over the measured width: 60
		// characters measured at 300 px with maxWidth 100 give 20.
		int nbCarAllowed = (int) (str.length() * ratio);

		String newText = "";
		int nbBr = 0;
		String[] txts = str.split("\\s+");
		for(int j=0;j<txts.length;j++) {

			String txt = txts[j];     
			String tmp = txt+" ";
			// Lengths are taken from newText, which already contains earlier <br /> tags. With
			// nbCarAllowed 10, alpha beta gamma gives alpha <br />beta <br />gamma: beta breaks at
			// 6+5=11 since 0 < 11/10, and gamma breaks at 17+6=23 since 1 < 23/10.
			if (newText.length() > 0 && nbCarAllowed < newText.length() + tmp.length() && nbBr < (newText.length() + tmp.length()) / nbCarAllowed) {
				// if newText + next word is longer than nbCarAllowed 
				newText += "<br />" + tmp;
				nbBr++;
			}
			else {
				newText += tmp;
			}
		}
		return newText;
	}

	/**
	 * Applies at the next refresh; the shown text is not rebuilt here.
	 */
	public void setMaxTextWidth(int width) {
		this.maxWidth = width;
	}
}
