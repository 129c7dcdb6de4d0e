package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectable;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectableAdapter;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

public class SelectItemButton extends ShapeToggleButton {
	public enum SelectItemType {
		ONE,
		BEGIN,
		INNER,
		END
	}

	public SelectItemButton(ILocalizedString localizedString, IFontFactory.FontType fontType) {
		super(localizedString,fontType);
		setType(ShapeToggleButton.EnumTypeButton.INTERMEDIARE);
	}

	public SelectItemButton(String value) {
		super(value);
		setType(ShapeToggleButton.EnumTypeButton.INTERMEDIARE);
	} 

	public SelectItemButton(ILocalizedString value) {
		super(value);
		setType(ShapeToggleButton.EnumTypeButton.INTERMEDIARE);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The superclass paints the shape first so that the shadow lands on top of it.
		super.paintComponent(g);
		if (isSelected()) {
			// The shadow is built lazily on the first selected paint and then reused until reset
			// sets it back to null.
			if (shadowImage == null)
				initShadowImage();
			g.drawImage(shadowImage, 0, 0, null);
		}
	}

	private void initShadowImage() {
		// The image is sized to the component at build time. A zero width or height makes the
		// BufferedImage constructor throw IllegalArgumentException.
		shadowImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = shadowImage.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The shadow is clipped to the button shape plus its first border area, so the bands stay
		// inside the rounded corners. Each call to getDrawing builds a new adapter.
		Area a = new Area(getDrawing().getClipArea());
		if (getDrawing().getBorderArea1() != null)
			a.add(getDrawing().getBorderArea1());
		g2d.setClip(a);
		LinearGradientPaint paint = null;

		// A left band is drawn for DEBUT, INTERMEDIARE and COMPLET. Alpha goes from 100 at x=0 to
		// 0 at x=3, about 50 at x=1.5.
		if (getType() == EnumTypeButton.DEBUT || getType() == EnumTypeButton.INTERMEDIARE || getType() == EnumTypeButton.COMPLET) {
			paint = new LinearGradientPaint(0,0,shadowSize,0,new float[] { 0f, 1f},new Color[] { semiTranslucentColor, translucentColor });
			g2d.setPaint(paint);
			g2d.fillRect(0, 0, shadowSize, shadowImage.getHeight());
		}
		if (getType() == EnumTypeButton.FIN || getType() == EnumTypeButton.INTERMEDIARE || getType() == EnumTypeButton.COMPLET) {
			// The gradient starts at the right edge and runs leftwards. For a width of 80, the
			// band covers x 77 to 80, darkest at 80.
			paint = new LinearGradientPaint(shadowImage.getWidth(),0,shadowImage.getWidth() - shadowSize,0,new float[] { 0f, 1f},new Color[] { semiTranslucentColor, translucentColor });
			g2d.setPaint(paint);
			g2d.fillRect(shadowImage.getWidth() - shadowSize, 0, shadowSize, shadowImage.getHeight());
		}

		// The top and bottom bands are drawn for every type.
		paint = new LinearGradientPaint(0, 0, 0, shadowSize, new float[] { 0, 1f},new Color[] { semiTranslucentColor, translucentColor });
		g2d.setPaint(paint);
		g2d.fillRect(0, 0, shadowImage.getWidth(), shadowSize);

		paint = new LinearGradientPaint(0, shadowImage.getHeight(), 0, shadowImage.getHeight() - shadowSize, new float[] { 0, 1f },new Color[] { semiTranslucentColor, translucentColor });
		g2d.setPaint(paint);
		g2d.fillRect(0, shadowImage.getHeight() - shadowSize, shadowImage.getWidth(), shadowSize);
		g2d.dispose();
	}

	@Override
	public void reset() {
		// The cache is cleared before the superclass reset, so the next selected paint rebuilds
		// the shadow for the new type or size.
		shadowImage = null;
		super.reset();
	}

	private BufferedImage shadowImage;
	/**
	 * This is the depth of each shadow band in pixels.
	 */
	private static final int shadowSize = 3;
	private static final Color semiTranslucentColor = new Color(0,0,0,100);
	private static final Color translucentColor = new Color(0, 0, 0, 0x0);

	@Override
	protected DrawCache2BordersSelectable getInvalidModeDrawing() {
		return new DrawCache2BordersSelectableAdapter(this) {
			@Override public Area createClipArea() {
				// For a width of 100, COMPLET joins a rounded piece at 0 to 6, a rectangle at 3 to
				// 97 and a rounded piece at 94 to 100. The overlap hides the inner rounded
				// corners, so only the outer ends are curved.
				switch (SelectItemButton.this.getType()) {
					case COMPLET:
						adeb = new Area(new RoundRectangle2D.Double(0, 0, 6, getHeight(), 10, 10));
						acent = new Area(new Rectangle2D.Double(3, 0, getWidth() - 6, getHeight()));
						afin = new Area(new RoundRectangle2D.Double(getWidth() - 6, 0, 6, getHeight(), 10, 10));
						a = new Area();
						a.add(adeb);
						a.add(acent);
						a.add(afin);
						break;
					case DEBUT:
						adeb = new Area(new RoundRectangle2D.Double(0, 0, 6, getHeight(), 10, 10));
						// DEBUT rounds only the left end, and its rectangle runs from x=3 to the
						// right edge.
						acent = new Area(new Rectangle2D.Double(3, 0, getWidth() - 3, getHeight()));
						a = new Area();
						a.add(adeb);
						a.add(acent);
						break;
					case INTERMEDIARE:
						acent = new Area(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
						a = new Area();
						a.add(acent);
						break;
					case FIN:
						// FIN mirrors DEBUT, with a rectangle from 0 to width minus 3 and a
						// rounded right end.
						acent = new Area(new Rectangle2D.Double(0, 0, getWidth() - 3, getHeight()));
						afin = new Area(new RoundRectangle2D.Double(getWidth() - 6, 0, 6, getHeight(), 10, 10));
						a = new Area();
						a.add(acent);
						a.add(afin);
						break;
				}
				return a;
			}
			@Override public Paint createClipColor() {
				return new GradientPaint(0, 0, UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1, 0, getHeight(), UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2);
			}
			@Override public Paint createClipColorSelected() {
				// The selected gradient puts GRADIENT_1 at the bottom and GRADIENT_2 at the top,
				// the opposite orientation to createClipColor.
				return new GradientPaint(0, getHeight(), UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1, 0, 0, UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_2);
			}
			@Override protected Paint createClipColorBtnNext() {
				// This paints the same top-to-bottom ramp as createClipColor, with the end points
				// listed in reverse order.
				return new GradientPaint(0, getHeight(), UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2, 0, 0, UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1);
			}
			@Override public Color createForegroundColorSelected() {
				return UiColorFactory.General.Button.State.Selected.FOREGROUND;
			}
			@Override public Color createForegroundColor() {
				return UiColorFactory.General.Button.State.ToDo.FOREGROUND;
			}

			private final int e2 = 0;      
			private Area a, adeb, acent, afin;
		};
	}

	@Override
	public DrawCache2BordersSelectable getDrawing() {
		return new DrawCache2BordersSelectableAdapter(this) {
			@Override public Area createClipArea() {
				switch (SelectItemButton.this.getType()) {
					case COMPLET:
						adeb = new Area(new RoundRectangle2D.Double(0, 0, 6, getHeight(), 10, 10));
						acent = new Area(new Rectangle2D.Double(3, 0, getWidth() - 6, getHeight()));
						afin = new Area(new RoundRectangle2D.Double(getWidth() - 6, 0, 6, getHeight(), 10, 10));
						a = new Area();
						a.add(adeb);
						a.add(acent);
						a.add(afin);
						break;
					case DEBUT:
						adeb = new Area(new RoundRectangle2D.Double(0, 0, 6, getHeight(), 10, 10));
						acent = new Area(new Rectangle2D.Double(3, 0, getWidth() - 3, getHeight()));
						a = new Area();
						a.add(adeb);
						a.add(acent);
						break;
					case INTERMEDIARE:
						acent = new Area(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
						a = new Area();
						a.add(acent);
						break;
					case FIN:
						acent = new Area(new Rectangle2D.Double(0, 0, getWidth() - 3, getHeight()));
						afin = new Area(new RoundRectangle2D.Double(getWidth() - 6, 0, 6, getHeight(), 10, 10));
						a = new Area();
						a.add(acent);
						a.add(afin);
						break;
				}
				return a;
			}
			@Override public Paint createClipColor() {
				return new GradientPaint(0, 0, UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_1, 0, getHeight(), UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_2);
			}
			@Override public Paint createClipColorSelected() {
				return new GradientPaint(0, getHeight(), UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1, 0, 0, UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_2);
			}
			@Override public Color createForegroundColorSelected() {
				return UiColorFactory.General.Button.State.Selected.FOREGROUND;
			}
			@Override public Color createForegroundColor() {
				return UiColorFactory.General.Button.State.Validated.FOREGROUND;
			}
			@Override protected Paint createClipColorBtnNext() {
				return new GradientPaint(0, getHeight(), UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_2, 0, 0, UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_1);
			}

			private final int e2 = 0;
			private Area a, adeb, acent, afin;
		};
	}

	@Override
	public Color getForeground() {
		if (isSelected())
			return UiColorFactory.General.Button.State.Selected.FOREGROUND;
		if (isValidMode())
			return UiColorFactory.General.Button.State.Validated.FOREGROUND;
		return UiColorFactory.General.Button.State.ToDo.FOREGROUND;
	}
}
