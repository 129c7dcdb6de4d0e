/*
 * Paints one combo-box entry as a translucent dark bar with a white gradient sheen and a 3-pixel
 * shaded top edge, with the entry's localized text drawn over it, left-aligned and vertically
 * centred. Both layers are drawn lazily into cached ARGB images inside paintComponent. The
 * background cache is dropped on every setBounds call, and the text cache whenever the text,
 * colour or font changes. The text is resolved once from the selector's localizator at
 * construction. Font and paint come from the list when it supplies them, otherwise from the
 * fallback font and white.
 */
package fr.pelnenia.impact.swing.button;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ComboBoxEditionCellRenderer<E> extends JComponent implements ListCellRenderer<E> {

	/**
	 * Holds the font and paint used to rasterize the text; the renderer owns a single instance and
	 * mutates it, so each setter call must be followed by resetImage before the change shows on
	 * screen.
	 */
	private class TextSettings {
		Font font;
		Paint color;

		public TextSettings(Font font, Paint color) {
			this.font = font;
			this.color = color;
		}

		public Font getFont() {
			return font;
		}
		public void setFont(Font font) {
			this.font = font;
		}
		public Paint getColor() {
			return color;
		}
		public void setColor(Color color) {
			this.color = color;
		}
	}

	/**
	 * An empty string skips text painting entirely, so no text image is ever built for it.
	 */
	private String text;

	/**
	 * A null value in either cache means it is rebuilt on the next paint.
	 */
	private BufferedImage textImage;
	private BufferedImage backgroundImage;

	private final TextSettings textSettings;

	private final Font defaultFont = new Font("Eurostile", Font.PLAIN, 15);
	private final Color defaultColor = Color.WHITE;

	// left padding
	private final int textImageX = 0;

	final ImpactComboBoxSelector<E> comboSelector;
	/**
	 * Shared by all instances and not final, so reassigning it affects every renderer whose
	 * background is rebuilt afterwards.
	 */
	protected static Color translucentBlackColor = new Color(0f, 0f, 0f, 0.5f);

	public ComboBoxEditionCellRenderer(ImpactComboBoxSelector<E> comboSelector, JList<? extends E> list, E value,
			int index, boolean selected) {
		this.comboSelector = comboSelector;
		// Resolved only here; a later change of localization is not picked up unless setText is
		// called.
		text = comboSelector.getLocalizator().getTextFor(value).getValue();
		textSettings = new TextSettings(
				list.getFont() != null ? list.getFont() : defaultFont, 
				list.getBackground() != null ? list.getBackground() : defaultColor);
	}

	/**
	 * Sizes the image to the string itself, with width from stringWidth and height equal to max
	 * ascent plus max descent; for example, an ascent of 14 and a descent of 4 give an
	 * 18-pixel-tall image, and an empty string would give zero width, which BufferedImage rejects.
	 */
	private void initTextImage(Graphics g) {
		textImage = new BufferedImage(
				g.getFontMetrics(textSettings.getFont()).stringWidth(text),
				g.getFontMetrics(textSettings.getFont()).getMaxAscent() + g.getFontMetrics(textSettings.getFont()).getMaxDescent(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = textImage.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setFont(textSettings.getFont());
		g2d.setPaint(textSettings.getColor());
		// The baseline sits at the max ascent, so the tallest glyphs touch the top edge of the
		// image.
		g2d.drawString(text, 0, g2d.getFontMetrics().getMaxAscent());
		g2d.dispose();
	}

	private void initBackgroundImage() {
		// The image takes the current bounds, which is why setBounds discards it.
		backgroundImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = backgroundImage.createGraphics();
		// The saved composite lets the border be drawn at full strength after the 0.47 alpha used
		// for the sheen.
		Composite oldComposite = g2d.getComposite();
		g2d.setColor(translucentBlackColor);

		// decal of 3px because of the border 
		g2d.fillRect(0, 3, backgroundImage.getWidth(), backgroundImage.getHeight() - 3);

		// creation of the inner gradient
		LinearGradientPaint p = new LinearGradientPaint(
				backgroundImage.getWidth() / 2, backgroundImage.getHeight(), 
				backgroundImage.getWidth() / 2, 3,
				new float[] { 0.0f, 0.25f, 0.48f, 1.0f },
				new Color[] {
						new Color(255, 255, 255, 0), 
						new Color(255, 255, 255, 178),
						new Color(255, 255, 255, 128), 
						new Color(255, 255, 255, 0),
				});
		// The gradient runs upward from transparent at the bottom, peaks at alpha 178 a quarter of
		// the way up, falls to 128 near the middle and fades out at y=3; the composite then scales
		// the whole fill by 0.47.
		g2d.setPaint(p);
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.47f));
		g2d.fillRect(0, 3, backgroundImage.getWidth(), backgroundImage.getHeight() - 3);

		// creation of the border gradient
		p = new LinearGradientPaint(
				backgroundImage.getWidth() / 2, 3, 
				backgroundImage.getWidth() / 2, 0,
				new float[] { 0f, 0.4f, 1f },
				new Color[] {
						new Color(0, 0, 0, 255), 
						new Color(0, 0, 0, 128),
						new Color(0, 0, 0, 0),
				});
		// The border fades from opaque black at y=3 to transparent at y=0, filling the strip the
		// two fills above leave empty.
		g2d.setPaint(p);
		g2d.setComposite(oldComposite);
		g2d.fillRect(0, 0, backgroundImage.getWidth(), 3);
		g2d.dispose();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (backgroundImage == null)
			initBackgroundImage();
		g.drawImage(backgroundImage, 0, 0, null);
		if (!text.isEmpty()) {
			if (textImage == null)
				initTextImage(g);
			// Centres the text vertically; for example, a height of 30 and a text image of 18 give
			// y = 15 - 9 = 6.
			g.drawImage(textImage, textImageX, getHeight() / 2 - textImage.getHeight() / 2, null);			
		}
	}

	/**
	 * Sets text of cell renderer
	 *
	 * @param text
	 */
	public void setText(String text) {
		// A null argument is ignored and the previous text is kept.
		if (text != null) {
			this.text = text;
			resetImage();
		}
	}
	public void setTextColor(Color color) {
		textSettings.setColor(color);
		resetImage();
	}
	public void setTextFont(Font font) {
		textSettings.setFont(font);
		resetImage();
	}

	/**
	 * Only the text cache is cleared, because the background depends on neither text nor font.
	 */
	private void resetImage() {
		textImage = null;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// This call clears the background even when the size is unchanged, so the next paint
		// regenerates it at the current bounds.
		backgroundImage = null;
	}

	/**
	 * Not supported: always throws {@link UnsupportedOperationException}
	 */
	@Override
	public Component getListCellRendererComponent(JList<? extends E> list, E value, int index, boolean isSelected,
			boolean cellHasFocus) {
		throw new UnsupportedOperationException();
	}

}
