/*
 * Wraps a view component in a scroll pane on the default layer and can paint a centred grey text
 * over everything once the children are painted. The text is rendered into a cached ARGB image,
 * which is dropped whenever the text, the font or the bounds change and is rebuilt on the next
 * paint. A scroll-ancestor checker removes this pane's mouse listeners while it sits inside a
 * scroll pane and re-adds them when it leaves. The constructor creates the scroll pane before
 * calling setOpaque, which dereferences it.
 */
package fr.pelnenia.impact.core.swing.panel;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.scrollPane.CVScrollAncestrorChecker;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.effect.ALoadThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Panneau en couches plaçant une vue dans un scroll pane, avec un texte
 * optionnel affiché au premier plan, centré.
 */
public class JSliderLayeredPane<T extends Component> extends JLayeredPane implements ISliderLayeredPane<T> {
	private CVScrollAncestrorChecker scrollChecker;
	private CVScrollPane pane;
	/**
	 * Cached rendering of frontText in frontImageFont; null means paint must rebuild it before
	 * drawing.
	 */
	private BufferedImage frontImage;
	private String frontText;
	/**
	 * Text is drawn only when this flag is true and frontText is non-null and non-empty.
	 */
	private boolean displayFrontText;
	private Font frontImageFont = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 17);
	/**
	 * Depends on frontImageFont being initialised on the line above, since field initialisers run
	 * in declaration order; setFrontImageFont recomputes it with each new font.
	 */
	private FontMetrics frontImageFontMetrics = ALoadThread.createFontMetrics(frontImageFont);

	private T view;

	/**
	 * Constructeur par défaut
	 */
	public JSliderLayeredPane() {
		// With a null view the scroll pane stays empty until setView is called.
		this(null);
	}
	/**
	 * Crée un JSliderLayeredPane affichant la vue donnée
	 */
	public JSliderLayeredPane(T view) {
		this.view = view;
		// Must run before setOpaque below, because initComponents creates the scroll pane through
		// getPane.
		initComponents(view);
		setOpaque(false);
		scrollChecker = new CVScrollAncestrorChecker(this) {
			private MouseListener[] mouseListeners;
			private MouseMotionListener[] mouseMotionListeners;

			@Override
			protected void notifyInsideScrollPane() {
				// On retire les écouteurs de la souris tant que le panneau
				// est dans un scroll pane
				mouseListeners = JSliderLayeredPane.this.getMouseListeners();
				for (MouseListener mouseListener : mouseListeners) {
					JSliderLayeredPane.this.removeMouseListener(mouseListener);
				}
				mouseMotionListeners = JSliderLayeredPane.this.getMouseMotionListeners();
				for (MouseMotionListener mouseMotionListener : mouseMotionListeners) {
					JSliderLayeredPane.this.removeMouseMotionListener(mouseMotionListener);
				}
			}

			@Override
			protected void notifyOutsideScrollPane() {
				// Iterates the arrays filled by notifyInsideScrollPane, so that call must have
				// happened first.
				for (MouseListener mouseListener : mouseListeners) {
					JSliderLayeredPane.this.addMouseListener(mouseListener);
				}
				for (MouseMotionListener mouseMotionListener : mouseMotionListeners) {
					JSliderLayeredPane.this.addMouseMotionListener(mouseMotionListener);
				}
			}
		};
	}

	/**
	 * Font and metrics are replaced together and the cached image dropped, so the text is
	 * re-rendered with the new font on the next paint.
	 */
	public void setFrontImageFont(Font frontImageFont) {
		this.frontImageFont = frontImageFont;
		frontImageFontMetrics = ALoadThread.createFontMetrics(frontImageFont);
		frontImage = null;
		repaint();
	}

	@Override
	public T getView() {
		return view;
	}

	/**
	 * Only toggles drawing; the cached image is kept, so switching the text back on does not
	 * re-render it.
	 */
	public void setDisplayBackgroundText(boolean displayBackgroundText) {
		displayFrontText = displayBackgroundText;
		repaint();
	}

	public void setFrontText(String backgroundText) {
		this.frontText = backgroundText;
		frontImage = null;
		repaint();
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if (pane != null) {
			// A JLayeredPane has no layout manager by default, so the scroll pane is resized here
			// to fill the whole area.
			pane.setBounds(0, 0, w, h);
		}
		frontImage = null;
	}

	private void initFrontImage() {
		// Only called with a non-empty frontText; stringWidth would fail on null, and an empty
		// text gives a width of 0, which BufferedImage rejects.
		int width = frontImageFontMetrics.stringWidth(frontText);
		// Height spans the font's largest ascent plus largest descent so no glyph is clipped.
		int height = frontImageFontMetrics.getMaxAscent() + frontImageFontMetrics.getMaxDescent();
		frontImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2d = frontImage.createGraphics();
		g2d.setFont(frontImageFont);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setColor(new Color(180, 180, 180));
		// Placing the baseline at maxAscent puts the top of the tallest glyph at y = 0 of the
		// image.
		g2d.drawString(frontText, 0, frontImageFontMetrics.getMaxAscent());

		g2d.dispose();
	}

	@Override
	public void paint(Graphics g) {
		// Children, including the scroll pane, are painted first so the text ends up on top of
		// them.
		super.paint(g);
		if (displayFrontText && frontText != null && !frontText.isEmpty()) {
			if (frontImage == null) {
				initFrontImage();
			}
			// Centres the image: in a 400x300 pane with a 120x22 image it is drawn at (140, 139).
			g.drawImage(frontImage, getWidth() / 2 - frontImage.getWidth() / 2, getHeight() / 2 - frontImage.getHeight() / 2, null);
		}
	}

	@Override
	public void setOpaque(boolean b) {
		super.setOpaque(b);
		// Needs pane to exist; the constructor builds it through initComponents before its own
		// call to this method.
		pane.setOpaque(b);
		if (pane.getViewport() != null) {
			pane.getViewport().setOpaque(b);
		}
	}

	@Override
	public void setPreferredSize(Dimension d) {
		super.setPreferredSize(d);
		if (pane != null) {
			pane.setPreferredSize(d);
		}
	}

	@Override
	public void setView(T view) {
		this.view = view;
		pane.setViewportView(view);
		pane.getViewport().setOpaque(isOpaque());
	}

	public final void resetInitialPosition() {
		// A new Point is (0, 0), scrolling the view back to its top-left corner.
		pane.getViewport().setViewPosition(new Point());
	}

	public CVScrollPane getPane() {
		if (pane == null) {
			// Created on first call, bound to the numeric popup of the frame returned by
			// GekkoUtil.getFrame().
			pane = ScrollPaneFactory.getSingleton().createScrollPane(GekkoUtil.getFrame().getNumericPopup());
		}
		return pane;
	}

	/**
	 * Initialisation des composants : crée le scroll pane, y place la vue et
	 * l'ajoute au panneau
	 */
	private void initComponents(Component view) {
		getPane().setViewportView(view);
		getPane().setBorder(null);
		// The front text is not a component but drawn in paint, so only the scroll pane needs a
		// layer.
		add(getPane(), JLayeredPane.DEFAULT_LAYER);
	}

	public void setMouseEntered(boolean mouseEntered) {
		getPane().setMouseEntered(mouseEntered);
	}

	/**
	 * Standalone demo showing a 100-item single-selection list inside the pane on a black content
	 * panel.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setSize(1024, 768);
		JPanel contentPanel = new JPanel();
		contentPanel.setBackground(Color.BLACK);
		JPanel sliderPanel = new JPanel();
		sliderPanel.setBackground(Color.WHITE);
		sliderPanel.setPreferredSize(new Dimension(500, 500));
		sliderPanel.setLayout(new BorderLayout());
		JSliderLayeredPane<JList<String>> sliderPane = new JSliderLayeredPane<JList<String>>();
		DefaultListModel<String> model = new DefaultListModel<String>();
		for (int i = 0; i < 100; i++) {
			model.addElement("Element n°" + i);
		}
		JList<String> list = new JList<String>(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sliderPane.setView(list);
		sliderPanel.add(sliderPane);
		f.setContentPane(contentPanel);
		contentPanel.add(sliderPanel);
		f.setVisible(true);
	}
}
