package fr.pelnenia.impact.core.swing.panel;

import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.validator.IValidator;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.image.BufferedImage;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import priroVio.gui.sliderButtons.CVPageLayeredPane;

/**
 * Static factory for the application's Swing panels; every method returns a new component, so
 * callers own what they get and nothing is shared between calls.
 */
public class UiPanelFactoryUtils {
	/**
	 * Renvoi un JPanel basic.
	 * 
	 * @return un JPanel basic
	 */
	public static JPanel createBasicPanel() {
		return new JPanel();
	}

	/**
	 * Create a basic non editable and non opaque html JEditorPane.
	 * 
	 * @return the JEditorPane
	 */
	public static JEditorPane createEditorPane() {
		// Margin is zeroed and opacity turned off so the pane blends into its parent's background;
		// the content type makes setText treat strings as HTML.
		JEditorPane pane = new ImpactEditorPane(IFontFactory.FontType.FONT_IMPACT_TEXT);
		pane.setMargin(new Insets(0, 0, 0, 0));
		pane.setAutoscrolls(false);
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.setContentType("text/html");

		return pane;
	}

	// CHECKSTYLE:OFF

	/**
	 * Cree un bouton image, et lier auto a la notion de controler.
	 * 
	 * @return le bouton image action panel
	 */
	public static final ImpactImageActionPanel createImageActionPanel() {
		return createImageActionPanel(null, null, (IValidator) null, null);
	}

	/**
	 * Cree un bouton image, et lier auto a la notion de controler.
	 * 
	 * @param actionValidator
	 *            un validateur associe au bouton
	 * @return le bouton image action panel
	 */
	public static final ImpactImageActionPanel createImageActionPanel(IValidator actionValidator) {
		return createImageActionPanel(null, null, actionValidator, null);
	}

	/**
	 * Cree un bouton image, et lier auto a la notion de controler.
	 * 
	 * @param actionValidator
	 *            un validateur associe au bouton
	 * @param pressedBackgroundColor
	 *            couleur de fond du bouton presse
	 * @return le bouton image action panel
	 */
	public static final ImpactImageActionPanel createImageActionPanel(IValidator actionValidator,
			Color pressedBackgroundColor) {
		return createImageActionPanel(null, null, actionValidator, pressedBackgroundColor);
	}

	/**
	 * Cree un bouton image, et lier auto a la notion de controler.
	 * 
	 * @param img
	 *            image affichee via le bouton
	 * @param action
	 *            action follow-up du bouton
	 * @param actionValidator
	 *            validator associe au bouton
	 * @param pressedBackgroundColor
	 *            couleur de fond du bouton presse, ou null pour celle par defaut
	 * @return le bouton image action panel
	 */
	public static final ImpactImageActionPanel createImageActionPanel(Image img, Runnable action,
			IValidator actionValidator, final Color pressedBackgroundColor) {
		// Passing a null pressed colour keeps the panel's default; any other colour goes into an
		// anonymous subclass that overrides createPressedBackgroundColor, because the constructor
		// takes no colour argument.
		ImpactImageActionPanel imagePanel = null;

		if (pressedBackgroundColor == null) {
			imagePanel = new ImpactImageActionPanel(img, action, actionValidator);
		} else {
			imagePanel = new ImpactImageActionPanel(img, action, actionValidator) {
				protected Color createPressedBackgroundColor() {
					return pressedBackgroundColor;
				}
			};

		}
		return imagePanel;
	}

	// CHECKSTYLE:ON

	/**
	 * Cree un panneau d'affichage d'une image.
	 * 
	 * @return le panneau d'affichage d'image
	 */
	public static final ImpactImagePanel createImagePanel() {
		// The cast picks the single-argument overload; a plain null would be ambiguous against
		// other one-argument overloads.
		return createImagePanel((Image) null);
	}

	/**
	 * Cree un panneau d'affichage d'une image modifiable.
	 */
	public static final ImpactImageSettablePanel createSettableImagePanel() {
		return new ImpactImageSettablePanel();
	}

	/**
	 * Cree un panneau d'affichage d'une image.
	 * 
	 * @param img
	 *            image affichee dans le panneau
	 * @return le panneau d'affichage d'image
	 */
	public static final ImpactImagePanel createImagePanel(Image img) {
		return createImagePanel(img, null);
	}

	/**
	 * Cree un panneau d'affichage d'une image sans la bordure classique.
	 * 
	 * @param img
	 *            image affichee dans le panneau
	 * @return le panneau d'affichage d'image
	 */
	public static final ImpactImagePanel createImagePanelWithNoBorder(Image img) {
		final ImpactImagePanel result = createImagePanel(img, null);
		// Border is set after creation, so it replaces whatever border the constructor installed.
		result.setBorder(null);
		return result;
	}

	/**
	 * Cree un panneau d'affichage d'une image.
	 * 
	 * @param img
	 *            image affichee dans le panneau
	 * @param listener
	 *            listener associe au panneau
	 * @return le panneau d'affichage d'image
	 */
	public static final ImpactImagePanel createImagePanel(Image img, ImageAdviserListener listener) {
		ImpactImagePanel imagePanel = new ImpactImagePanel();

		// Both the listener and the image are optional: a null leaves the panel untouched rather
		// than registering or setting null. The listener is added before the image is set, so it
		// can receive events triggered by setImage.
		if (listener != null) {
			imagePanel.addImageAdviserListener(listener);
		}

		if (img != null) {
			imagePanel.setImage(img);
		}

		return imagePanel;
	}

	public static JPanel createImpactGradientRibbon() {
		JPanel result = new JPanel() {

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// Painting goes through a copy of the Graphics, so the paint and composite changes
				// never leak to other painters; the copy is disposed at the end.
				final Graphics2D g2d = (Graphics2D) g.create();
				// Vertical gradient from the top (first colour) to the full height (second
				// colour), drawn at 30% opacity over whatever super painted.
				g2d.setPaint(new LinearGradientPaint(0f, 0f, 0f, getHeight(), new float[] { 0f, 1f },
						new Color[] { UiColorFactory.PAINT1_IMPACT_GRADIENT_RIBBON,
								UiColorFactory.PAINT2_IMPACT_GRADIENT_RIBBON }));
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
				g2d.fillRect(0, 0, getWidth(), getHeight());
				g2d.dispose();
			}
		};
		// Non-opaque, so the parent shows through the translucent gradient.
		result.setOpaque(false);

		return result;

	}

	public static JPanel createNonOpaquePanel() {
		JPanel panel = createBasicPanel();
		panel.setOpaque(false);
		return panel;

	}

	public static JPanelWithConstraint createNonOpaquePanelWithConstraint() {
		JPanelWithConstraint panel = new JPanelWithConstraint();
		panel.setOpaque(false);
		return panel;

	}

	public static JPanel createImageBottomLineBorderPanel(final Color lineColor) {
		JPanel result = new JPanel() {

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				final Graphics g_line = g.create();
				g_line.setColor(lineColor);
				// The line is drawn at height - 1, the last visible pixel row; a height of 0 puts
				// it at y = -1, outside the clip.
				g_line.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
				g_line.dispose();
			}
		};
		result.setOpaque(false);

		return result;

	}

	public static JPageLayeredPane createPageLayeredPane(int nbPages) {
		return new JPageLayeredPane(nbPages);
	}

	public static JPageLayeredPane createPageLayeredPane(int nbPages, boolean userInteractionEnabled) {
		return new JPageLayeredPane(nbPages, userInteractionEnabled);
	}

	public static JPageLayeredPane createPageLayeredPane(int nbPages, boolean userInteractionEnabled, int margins) {
		return new JPageLayeredPane(nbPages, userInteractionEnabled, margins, false);
	}

	public static JPageLayeredPane createPageLayeredPane(int nbPages, boolean userInteractionEnabled, int margins,
			boolean blockLefRightKeys) {
		return new JPageLayeredPane(nbPages, userInteractionEnabled, margins, blockLefRightKeys);
	}

	public static JPanel createAccueilPnlAction() {
		JPanel result = new JPanel() {
			// Cached background, rebuilt lazily at the current size; setBounds clears it so a
			// resize forces a rebuild.
			BufferedImage backgroundImage;

			private BufferedImage getBackgroundImage() {
				if (backgroundImage == null) {

					// BufferedImage rejects a width or height of 0, so this must run only once the
					// panel has a non-zero size, i.e. after layout.
					backgroundImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
					Graphics2D gTmp = backgroundImage.createGraphics();

					gTmp.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .7f));

					// The colour change is squeezed between 45% and 55% of the height, giving a
					// sharp band across the middle: alpha 50 above, 150 below, further scaled by
					// the 0.7 composite.
					final LinearGradientPaint p = new LinearGradientPaint(0f, 0f, 0f, getHeight(),
							new float[] { .45f, .55f },
							new Color[] { new Color(139, 154, 158, 50), new Color(139, 154, 158, 150) });
					gTmp.setPaint(p);
					gTmp.fillRect(0, 0, getWidth(), getHeight());

					gTmp.setColor(Color.GRAY);
					// One-pixel grey line along the top edge.
					gTmp.fillRect(0, 0, getWidth(), 1);

					gTmp.dispose();
				}
				return backgroundImage;
			}

			@Override
			protected void paintComponent(Graphics g) {
				// The cached image is drawn first and then super paints the children on top; since
				// the panel is non-opaque, super does not fill over it.
				g.drawImage(getBackgroundImage(), 0, 0, null);
				super.paintComponent(g);
			}

			@Override
			public void setBounds(int x, int y, int width, int height) {
				super.setBounds(x, y, width, height);
				// Cleared after every bounds change, moves included, so the next paint rebuilds at
				// the new size.
				backgroundImage = null;
			}

		};
		result.setOpaque(false);
		result.setBorder(new EmptyBorder(2, 5, 2, 5));

		return result;
	}

	/**
	 * Panel utilise pour visualiser et traverser un layered pane.
	 * 
	 * @param pageLayeredPane
	 *            le layered pane a parcourir
	 * @return le panneau de navigation
	 */
	public static PageNavigationPanel createPageNavigationPanel(CVPageLayeredPane pageLayeredPane) {
		return new PageNavigationPanel(pageLayeredPane);
	}

	/**
	 * Constructeur cache.
	 */
	private UiPanelFactoryUtils() {
	}

}
