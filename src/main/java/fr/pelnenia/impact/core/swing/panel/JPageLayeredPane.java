/*
 * Shows pages side by side in a strip that slides horizontally. Each page is a JComponent kept in
 * an ordered list and laid out left to right in an inner panel. That panel sits in a scroll pane
 * with no scrollbars, so the view moves only when the code sets the viewport position. The view
 * moves in three ways: an Animator moves it toward a target page, mouse drags caught by a global
 * AWT listener move it, and the arrow buttons call previous and next. Page sizes are recomputed
 * from the component's size each time its bounds change. While a drag or animation runs, the inner
 * panel paints a cached snapshot instead of its children.
 */
package fr.pelnenia.impact.core.swing.panel;

import priroVio.gui.tools.CVKeyboard;

import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.effect.ImpactAWTEventListener;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.imaging.BasicComponentImagedListener;
import fr.pelnenia.impact.core.imaging.IComponentImageListener;
import fr.pelnenia.impact.core.imaging.IRedrawableComponent;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

public class JPageLayeredPane extends JLayeredPane implements IPageLayeredPane, IRedrawableComponent {
	/**
	 * Set while a page animation or a drag is in progress; while true, AnimationOptimizedPanel
	 * paints the cached snapshot instead of its real children.
	 */
	private boolean animationRunning = false;
	private ImpactImagePanel backgroundPanel;
	/**
	 * Snapshot of globalPanel's children, built on paint and dropped by resetPaneViewCache
	 * whenever pages, sizes or the scroll target change.
	 */
	private BufferedImage contentImage;
	/**
	 * Horizontal gap that the FlowLayout leaves between pages and at the edges; it is also
	 * subtracted from a page's x when computing a scroll target, so the page's left margin stays
	 * visible.
	 */
	private int contentMargin = 18;
	/**
	 * Only the starting value: buildPages replaces pageAnimationDuration with a value derived from
	 * the page width.
	 */
	private final short DEFAULT_PAGE_DURATION = 750;
	/**
	 * Computed in buildPages from the current size; each regular page gets fixedPageWidth x
	 * fixedPageHeight as its preferred size.
	 */
	private int fixedPageHeight;
	private int fixedPageWidth;
	/**
	 * Width of the single page at iPageFixedWidth, set by addPageWidth; zero means every page
	 * shares fixedPageWidth.
	 */
	private int fixedWidth;
	private int iPageFixedWidth;
	private AnimationOptimizedPanel globalPanel;
	private boolean initPagesBack = false;
	/**
	 * Index of the leftmost visible page, recomputed from the viewport before each animation and
	 * used as the fallback scroll target.
	 */
	private int leftPanelIndex;
	/**
	 * True from a press inside the scroll pane until release, or until the pointer leaves with the
	 * button down; SliderListener uses it to decide whether to start the snap animation.
	 */
	private boolean mousePressed = false;
	private int nbPagesVisible; // the number of pages that we display
	/**
	 * Passed to the Animator only when the Animator is created, which is why buildPages discards
	 * the existing Animator after changing this value.
	 */
	private short pageAnimationDuration = DEFAULT_PAGE_DURATION;
	private List<JComponent> pages; // the pages stored on this panel
	private JTouchScrollPane pane;
	private JComponent showButtonLeft;
	private final int showButtonMargin = 3;
	private JComponent showButtonRight;
	private boolean userInteractionEnabled = true;
	private PageNavigationViewer viewer;
	private List<IPageListener> pageListeners;
	private final Font frontImageFont = new Font("Eurostile", Font.BOLD, 18);
	private final FontMetrics frontImageFontMetrics = ALoadThread.createFontMetrics(frontImageFont);
	private BufferedImage frontImage;
	private boolean displayFrontText;
	private String frontText;
	private boolean hideShowButton;
	public static final String PN_PAGE = "page";
	/** The number of page to be scrolled each time when using the arrow buttons **/
	private int nbPagesScrolled = 1;
	/**
	 * Vertical gap of the FlowLayout; when it is non-zero, manageComponentBounds also shifts the
	 * scroll pane down by vGap - 9.
	 */
	private int vGap = 0;
    public void setVGap(int gap){vGap = gap;}
	/**
	 * One visible page, with the defaults of the two-argument constructor.
	 */
	public JPageLayeredPane() {
			this(1);
	}

	/**
	 * Uses interaction enabled, an 18 px margin, and arrow keys not blocked.
	 */
	public JPageLayeredPane(int nbPageVisible) {
		this(nbPageVisible, true, 18, false);
	}

	public JPageLayeredPane(int nbPageVisible, boolean userInteractionEnabled) {
		this(nbPageVisible, userInteractionEnabled, 18, false);
	}

	public void setDisplayBackgroundText(boolean displayBackgroundText) {
		// The text is drawn in paint, so a repaint is needed for the change to show.
		displayFrontText = displayBackgroundText;
		repaint();
	}

    /**
     * Allows to hide the show button
     * @param hideShowButton
     */
	public void hideShowButton(boolean hideShowButton) {
		// Skips the visibility update and the repaint when the flag does not change.
		if(this.hideShowButton != hideShowButton) {
			this.hideShowButton = hideShowButton;
			manageShowButtonVisibility();
			repaint();
		}
	}
	/**
	 * @return The number of pages
	 */
	@Override
	public int getPageCount() {
		return pages.size();
	}
	public void setFrontText(String frontText) {
		this.frontText = frontText;
		// Clearing the cached image makes the next paint render the new string.
		frontImage = null;
		repaint();
	}


	private void initFrontImage() {
		// Sizes the image exactly to the text: width from stringWidth, height from max ascent plus
		// max descent. Drawing at baseline y = max ascent keeps the descenders inside the image.
		int width = frontImageFontMetrics.stringWidth(frontText);
		int height = frontImageFontMetrics.getMaxAscent() + frontImageFontMetrics.getMaxDescent();
		frontImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = frontImage.createGraphics();
		g2d.setFont(frontImageFont);
		g2d.setColor(new Color(180, 180, 180));
		g2d.drawString(frontText, 0, frontImageFontMetrics.getMaxAscent());
		g2d.dispose();
	}

	@Override
	public void paint(Graphics arg0) {
		// Children are painted first, so the text is drawn on top of the pages.
		super.paint(arg0);
		if (displayFrontText) {
			if (frontImage == null) {
				initFrontImage();
			}
			// Centers the text image; for example, a 600x400 pane and a 120x22 image put it at
			// (240, 189).
			arg0.drawImage(frontImage, getWidth() / 2 - frontImage.getWidth() / 2, getHeight() / 2 - frontImage.getHeight() / 2, null);
		}
	}

	/**
	 *
	 * @param nbPageVisible
	 * @param userInteractionEnabled
	 * @param margins
	 * @param blockLefRightKeys if true, left and right key presses are consumed while the keyboard is not showing
	 */
	public JPageLayeredPane(int nbPageVisible, boolean userInteractionEnabled, int margins, boolean blockLefRightKeys) {
		super();
		this.userInteractionEnabled = userInteractionEnabled;
		contentMargin = margins;
		// Must run before setOpaque below, because the setOpaque override forwards to pane, which
		// is created here.
		initComponents(nbPageVisible);
		// Returns at once here, since width and height are still zero; the real sizing happens on
		// the first setBounds.
		buildPages();
		setOpaque(false);
		if(blockLefRightKeys) {
			// Registered on the default Toolkit, so it sees key events dispatched to every
			// component of the application, not only this one.
			Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
				@Override
				public void eventDispatched(AWTEvent event) {
					if (event instanceof KeyEvent && !CVKeyboard.getSingleton().isShowing() && !CVKeyboard.getSingleton().isShowing()) {
						KeyEvent keyEvent = (KeyEvent) event;
						if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
							switch (keyEvent.getKeyCode()) {
							case KeyEvent.VK_LEFT:
							case KeyEvent.VK_RIGHT:
								// Consuming the press stops the other components from acting on
								// left and right arrow keys.
								keyEvent.consume();
								break;
							}
						}
					}
				}
			}, AWTEvent.KEY_EVENT_MASK);
		}
	}

	private List<IPageListener> getPageListeners() {
		// Created on first use, so the add, remove and notify paths never see a null list.
		if(pageListeners == null) {
			pageListeners = new ArrayList<IPageListener>();
		}
		return pageListeners;
	}

	public List<JComponent> getPages() {
		return pages;
	}

	public void addPageListener(IPageListener pageListener){
		// Duplicate listeners are ignored, so each registered listener is notified once per
		// finished animation.
		if(getPageListeners().contains(pageListener))
			return;
		getPageListeners().add(pageListener);
	}

	public void removePageListener(IPageListener pageListener){
		if(!getPageListeners().contains(pageListener))
			return;
		getPageListeners().remove(pageListener);
	}

	private void pageAnimationEnded() {
		// Called from PageTimingTarget.end, after each completed or stopped animation.
		for(IPageListener list : getPageListeners()) {
			list.pageAnimationEnded();
		}
	}

	public void addPage(final JComponent p) {
		addPage(p, false);
	}

	public void addPage(final JComponent p, final int idx) {
		addPage(p, idx, false);
	}

	public void addPage(final JComponent p, final boolean shouldScroll) {
		// Appends at the end of the list; addPanel appends the component to globalPanel too,
		// keeping both in the same order.
		pages.add(p);
		addPanel(p, shouldScroll);
	}

	public void addPage(final JComponent p, final int idx, final boolean shouldScroll) {
		// Replaces the page at idx rather than inserting: the old entry is removed from the list,
		// and addPanel removes it from globalPanel at the same index. idx must be valid in both.
		pages.remove(idx);
		pages.add(idx, p);
		addPanel(p, idx, shouldScroll);
	}

	private void addPanel(final JComponent p, final boolean shouldScroll) {
		// Gives the new page the last computed page size, so it fits before the next buildPages.
		p.setPreferredSize(new Dimension(fixedPageWidth, fixedPageHeight));
		manageShowButtonVisibility();
		globalPanel.add(p);
		// Revalidates only once the panel has been laid out with a real width.
		if(globalPanel.getSize().width > 0) {
			globalPanel.revalidate();
		}
		// Fires false to true on every change, so PN_PAGE listeners are told each time the page
		// set changes.
		firePropertyChange(PN_PAGE, false, true);
		resetPaneViewCache();
		if(shouldScroll) {
			// Deferred so the revalidation can place the page first, since showPage reads
			// component locations.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					showPage(p, true);
				}
			});
		}
	}

	/**
	 *
	 * @param p
	 * @param idx index of the page that gets the fixed width
	 * @param fixedWidth the width of the page
	 * @param shouldScroll if true, will scroll up to the inserted page
	 */
	public void addPageWidth(final JComponent p, final int idx, final int fixedWidth, final boolean shouldScroll) {
		// Only one fixed-width index is remembered, so a later call moves the special width to the
		// new idx. buildPages then splits the remaining width among nbPagesVisible - 1 pages.
		this.fixedWidth = fixedWidth;
		iPageFixedWidth = idx;

			// Unlike addPage, the component is added to globalPanel before it goes into pages;
			// both still end with p last.
			p.setPreferredSize(new Dimension(fixedWidth, fixedPageHeight));
			manageShowButtonVisibility();
			globalPanel.add(p);
			if(globalPanel.getSize().width > 0) {
				globalPanel.revalidate();
			}
			pages.add(p);
			firePropertyChange(PN_PAGE, false, true);
			resetPaneViewCache();
			if(shouldScroll) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						showPage(p, true);
					}
				});
			}
	}

	private void addPanel(final JComponent p, final int index, final boolean shouldScroll) {
		p.setPreferredSize(new Dimension(fixedPageWidth, fixedPageHeight));
		manageShowButtonVisibility();
		// Swaps the component at the same index that addPage(p, idx, ...) replaced in pages.
		globalPanel.remove(index);
		globalPanel.add(p, index);

		if(globalPanel.getSize().width > 0) {
			globalPanel.revalidate();
		}
		firePropertyChange(PN_PAGE, false, true);
		resetPaneViewCache();
		if(shouldScroll) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					showPage(p, true);
				}
			});
		}
	}

	private void manageShowButtonVisibility() {
		// Arrows and viewer are shown only when there are more pages than fit. When hideShowButton
		// is set, the arrows are hidden but the viewer is kept visible.
		if (!hideShowButton) {
			if (pages.size() > nbPagesVisible) {
				// Both arrows switch together, based on the left arrow's state;
				// checkButtonVisibility later sets each one from the scroll position. With
				// interaction disabled the arrows stay hidden.
				if (!showButtonLeft.isVisible() && userInteractionEnabled) {
					showButtonLeft.setVisible(true);
					showButtonRight.setVisible(true);
				}
				if (!viewer.isVisible()) {
					viewer.setVisible(true);
				}
			} else {
				if (showButtonLeft.isVisible()) {
					showButtonLeft.setVisible(false);
					showButtonRight.setVisible(false);
				}
				if (viewer.isVisible()) {
					viewer.setVisible(false);
				}
			}
		} else {
			if (showButtonLeft.isVisible()) {
				showButtonLeft.setVisible(false);
				showButtonRight.setVisible(false);
			}
			if (!viewer.isVisible()) {
				viewer.setVisible(true);
			}
		}
	}

	public PageNavigationViewer getPageNavigationViewer(){
		return viewer;
	}

	public int getPagesNumber() {
		return pages.size();
	}

    /**
     * Tests whether the next page action can be allowed in the current context
     * @return
     */
    public boolean isNextPageActionAllowed(){
        // True while pages remain right of the window; with 3 visible and 6 pages, first active 2
        // gives 5 < 6 (true) and 3 gives 6 < 6 (false).
        return viewer.getFirstNavigationElementActive() + nbPagesVisible < pages.size();
    }
	public void next() {
		if(isNextPageActionAllowed()) {
			// Rounds the first active page down to a multiple of the step, then adds one step. For
			// example, a step of 2 with first active 3 and 8 pages gives 2, then 4.
			int page = viewer.getFirstNavigationElementActive() - viewer.getFirstNavigationElementActive() % getNbPagesScrolled();
			page += getNbPagesScrolled();
			int pageCount = getPages().size();
			// Keeps the last group inside the list; for example, a step of 2, first active 6 and 9
			// pages gives 8, and 8 + 2 > 9 clamps it to 7.
			if(page + getNbPagesScrolled() > pageCount) {
				page = pageCount - getNbPagesScrolled();
			}
			pane.showPage(page);
		}
	}

    /**
     * Tests whether the previous actions can be allowed in the current context
     * @return
     */
    public boolean isPreviousPageActionAllowed(){
        // True when the first active page is above 0.
        return viewer.getFirstNavigationElementActive() - 1 >= 0;
    }

	public void previous() {
		if(isPreviousPageActionAllowed()) {
			int page = viewer.getFirstNavigationElementActive();
			// Rounds up to the next multiple of the step, then subtracts one step; with a step of
			// 3, first 4 becomes 6 then 3, and first 3 becomes 0.
			if(viewer.getFirstNavigationElementActive() % getNbPagesScrolled() > 0) {
				page += getNbPagesScrolled() - viewer.getFirstNavigationElementActive() % getNbPagesScrolled();
			}
			page -= getNbPagesScrolled();
			if(page < 0) {
				page = 0;
			}
			pane.showPage(page);
		}
	}

	public void removePage(final int page) {
		removePage(page, true);
	}

	private void removePage(final int page, final boolean revalidate) {
		// Indexes outside the list are ignored.
		if (page < 0 || page > pages.size() - 1) {
			return;
		}
		// Removes the component from the panel first, while it can still be looked up by index in
		// pages.
		globalPanel.remove(pages.get(page));
		pages.remove(page);
		// Controls are updated only when the count drops to the visible limit or below.
		if(pages.size() <= nbPagesVisible) {
			manageShowButtonVisibility();
		}
		// removeAllPages passes false, so layout runs once instead of once per page.
		if(revalidate) {
			globalPanel.revalidate();
		}
		firePropertyChange(PN_PAGE, false, true);
	}

	public void removeAllPages() {
		// Removes pages from index 0 without layout, updates the controls once, then clears any
		// children left in globalPanel.
		if (pages.size() > 0) {
			while (pages.size() > 0) {
				removePage(0, false);
			}
			manageShowButtonVisibility();
			globalPanel.removeAll();
			globalPanel.repaint();
		}
	}

	public void removePage(final JComponent p) {
		// Components that are not in the list are ignored.
		if (!pages.contains(p)) {
			return;
		}
		globalPanel.remove(p);
		pages.remove(p);
		// Hides the arrows directly; unlike the index variant, it does not touch the viewer.
		if (pages.size() <= nbPagesVisible && showButtonLeft.isVisible()) {
			showButtonLeft.setVisible(false);
			showButtonRight.setVisible(false);
		}
		globalPanel.revalidate();
		firePropertyChange(PN_PAGE, false, true);
		resetPaneViewCache();
	}

	public void setBackgroundImage(final Image img) {
		// The background layer is visible only while an image is set.
		backgroundPanel.setImage(img);
		if(img != null)
			backgroundPanel.setVisible(true);
		else
			backgroundPanel.setVisible(false);
	}

	@Override
	public void setBounds(final int x, final int y, final int w, final int h) {
		super.setBounds(x, y, w, h);
		// Child bounds are set first, so buildPages reads the scroll pane's new height. The text
		// image is dropped so it is re-centered, and validate lays everything out.
		manageComponentBounds(x, y, w, h);
		buildPages();
		manageViewerBounds(x, y, w, h);
		frontImage = null;
		validate();
	}

	@Override
	public void setOpaque(final boolean b) {
		super.setOpaque(b);
		// Forwards opacity to the scroll pane and its viewport, so with false the background layer
		// beneath shows through.
		pane.setOpaque(b);
		if (pane.getViewport() != null) {
			pane.getViewport().setOpaque(b);
		}
	}

	@Override
	public void setPreferredSize(final Dimension d) {
		super.setPreferredSize(d);
		// pane may still be null if this runs before initComponents.
		if (pane != null) {
			pane.setPreferredSize(d);
		}
	}

	/**
	 * Last page requested through showPage, starting at -1; getSelected returns it.
	 * PageTimingTarget has its own field of the same name.
	 */
	int pageToGo = -1;

    /**
     * Animates the scrolling to a page
     * @param page Number of the page to go (starting by 0)
     * @param animated
     */
	public void showPage(final int page, final boolean animated) {
		// we return if the animation is running and the page is in the
		// targeted view range
		if (isAnimationRunning() && pageToGo <= page && page < pageToGo + nbPagesVisible) {
			return;
		}
		// Stored even when no scroll follows, so getSelected reports the request.
		pageToGo = page;
		// No scrolling is possible when every page fits.
		if (pages.size() <= nbPagesVisible) {
			return;
		}
		int pageTemp = page;
		// Negative values clamp to 0, and values at or beyond the list size clamp to the start of
		// the last full window. With 7 pages and 3 visible, 9 becomes 4, while 5 and 6 pass
		// unchanged.
		if (page < 0 || page >= pages.size() - nbPagesVisible + 1) {
			pageTemp = pageTemp < 0 ? 0 : pageTemp >= pages.size() ? pages.size() - nbPagesVisible : pageTemp;
		}

		if (animated) {
			// Goes through the Animator, whose end callback also updates the viewer and the
			// arrows.
			pane.showPage(pageTemp);
		} else {
			// Jumps at once to the page's left edge minus the margin plus 1, clamped at 0; the
			// viewer is not updated on this path.
			Point p = new Point(globalPanel.getComponent(pageTemp).getLocation().x - contentMargin + 1, 0);
			p.x = p.x < 0 ? 0 : p.x;
			pane.getViewport().setViewPosition(p);
		}
	}

	public void showPage(final JComponent p, final boolean animated) {
		// While a transition effect runs, the call is re-posted on each event cycle until the
		// effect ends.
		if (TransitionEffectFactory.isTransitionPerforming()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					showPage(p, animated);
				}
			});
		} else {
			// indexOf gives -1 for a component not in the list, which the int overload clamps to
			// 0.
			showPage(pages.indexOf(p), animated);
		}
	}

	private void buildPages() {
		// Skipped until the first real size; after one successful run, initPagesBack lets later
		// calls go ahead even at zero size.
		if (!initPagesBack && (getHeight() <= 0 || getWidth() <= 0)) {
			return;
		}
		float ratioH = 1.0f;
		FlowLayout layout = new FlowLayout(FlowLayout.LEFT, contentMargin, vGap);
		globalPanel.setLayout(layout);
		leftPanelIndex = 0;
		if(fixedWidth == 0) {
			// For example, width 1024, 3 visible and margin 18 give (1024 - 4*18) / 3 = 317.33,
			// floored to 317.
			fixedPageWidth = (int) Math.floor((getWidth() - fixedWidth - (float) (nbPagesVisible + 1) * layout.getHgap()) / nbPagesVisible);
		} else {
			// The fixed page takes its width first, and the others share the rest; for example,
			// 1024, fixed 400 and 3 visible give (1024 - 400 - 72) / 2 = 276.
			fixedPageWidth = (int) Math.floor((getWidth() - fixedWidth - (float) (nbPagesVisible + 1) * layout.getHgap()) / (nbPagesVisible - 1));
		}

        // Height comes from the scroll pane, so manageComponentBounds must have resized it first;
        // ratioH of 1 leaves it unscaled.
        fixedPageHeight = (int)((pane.getHeight() - 2 * layout.getVgap()) * ratioH);

		// Duration grows logarithmically with page width as 650*log10(1+w)/log10(513) + 100. Width
		// 317 gives about 700 ms, and width 512 gives 750 ms, the default.
		pageAnimationDuration = (short) (650.0 / Math.log10(512 + 1) * Math.log10(1 + fixedPageWidth) + 100);


		// We remove the current animator since the size has changed.
		pane.pageAnimator = null;
		// Preferred, maximum and minimum sizes are all set, so every page keeps exactly the
		// computed size.
		for (int i = 0; i < pages.size(); i++) {
			JComponent p = pages.get(i);
			int width;
			if(fixedWidth == 0) {
				width = fixedPageWidth;
			} else {
				// Only the page at iPageFixedWidth gets the special width.
				width = i == iPageFixedWidth ? fixedWidth : fixedPageWidth;
			}

			p.setPreferredSize(new Dimension(width, fixedPageHeight));
			p.setMaximumSize(new Dimension(width, fixedPageHeight));
			p.setMinimumSize(new Dimension(width, fixedPageHeight));

		}
		globalPanel.revalidate();
		checkButtonVisibility();
		initPagesBack = true;
		resetPaneViewCache();
	}

	private void checkButtonVisibility() {
		// we set the left button
        if (viewer.getFirstNavigationElementActive() - 1 >= 0){
            if (!showButtonLeft.isVisible() && userInteractionEnabled)
                showButtonLeft.setVisible(true);
        } else if (showButtonLeft.isVisible())
            showButtonLeft.setVisible(false);

		if (viewer.getFirstNavigationElementActive() + nbPagesVisible < pages.size()) {
			if(!showButtonRight.isVisible() && userInteractionEnabled)
				showButtonRight.setVisible(true);
		} else if(showButtonRight.isVisible()) {
			showButtonRight.setVisible(false);
		}
	}

	public boolean isAnimationRunning() {
		// Reads the field directly, so asking does not create an Animator as getPageAnimator
		// would.
		if (pane == null || pane.pageAnimator == null) {
			return false;
		}
		return pane.getPageAnimator().isRunning();
	}

	private void createComponents() {
		// Every collaborator is created here, so the other methods can assume non-null after
		// construction.
		pages = new ArrayList<JComponent>();
		backgroundPanel = new ImpactImagePanel();
		backgroundPanel.setVisible(false);
		backgroundPanel.setOpaque(false);
		globalPanel = new AnimationOptimizedPanel();
		pane = new JTouchScrollPane(globalPanel);
		viewer = new PageNavigationViewer();
		viewer.setDisplayableElements(nbPagesVisible);
		// ShowButton runs the action when a press is released over the button.
		showButtonLeft = new ShowButton("LeftButton.png", "LeftButtonTransparent.png", new Runnable() {
			@Override
			public void run() {
				previous();
			}
		});
		showButtonRight = new ShowButton("RightButton.png", "RightButtonTransparent.png", new Runnable() {
			@Override
			public void run() {
				next();
			}
		});
	}


	private void initComponents(int nbPageVisible) {
		// Set before createComponents, which passes it to the viewer.
		nbPagesVisible = nbPageVisible;
		createComponents();
		manageVisibleComponentEffect();
		organizeComponentsOnInterface();
	}

	/**
	 * Checks whether the page at the given index lies entirely inside the viewport
	 *
	 * @param p the index of the page
	 * @return true if the page is fully visible
	 */
	 private boolean isPageVisible(int p) {
	        // Page bounds are in globalPanel coordinates, so the viewport rectangle is moved by
	        // the view position before the containment test.
	        Rectangle r = new Rectangle(0, 0, pane.getViewport().getWidth(), pane.getViewport().getHeight());
	        r.x += pane.getViewport().getViewPosition().x;
	        r.y = pane.getViewport().getViewPosition().y;
	        return r.contains(pages.get(p).getBounds());
	 }

	private void manageComponentBounds(final int x, final int y, final int w, final int h) {
		// Every child is placed relative to this component, and x and y are unused; with vGap 20,
		// the scroll pane sits at y = 11.
		if (pane != null) {
			int y2 = 0;
			if (vGap != 0){
			  y2 = vGap - 9;
            }
			pane.setBounds(0, y2, w, h);
			resetPaneViewCache();
		}
		if(backgroundPanel != null) {
			backgroundPanel.setBounds(0, 0, w, h);
		}
		if  (showButtonRight != null) {
			// getWidth already holds the new width, since super.setBounds ran first; the right
			// arrow sits 3 px from the right edge, vertically centered.
			showButtonRight.setBounds(getWidth() - showButtonRight.getPreferredSize().width - showButtonMargin,
					h / 2 - showButtonRight.getPreferredSize().height / 2, showButtonRight.getPreferredSize().width,
					showButtonRight.getPreferredSize().height);
		}
		if (showButtonLeft != null) {
			showButtonLeft.setBounds(showButtonMargin, h / 2 - showButtonLeft.getPreferredSize().height / 2,
					showButtonLeft.getPreferredSize().width, showButtonLeft.getPreferredSize().height);
		}
	}

	private void manageViewerBounds(final int x, final int y, final int w, final int h) {
	}

	private void manageVisibleComponentEffect() {
		// The controls start hidden until the pages outnumber the visible slots.
		globalPanel.setOpaque(false);
		viewer.setVisible(false);
		showButtonLeft.setVisible(false);
		showButtonRight.setVisible(false);
		viewer.setContainerListened(globalPanel);
		viewer.setOpaque(false);
		pane.setBorder(null);
	}

	private void organizeComponentsOnInterface() {
		// Arrows are on the palette layer above the scroll pane, the scroll pane is one above
		// default, and the background is on default, so it is painted beneath.
		add(showButtonLeft, PALETTE_LAYER);
		add(showButtonRight, PALETTE_LAYER);
		add(pane, new Integer(DEFAULT_LAYER.intValue() + 1));
		add(backgroundPanel, DEFAULT_LAYER);
	}

	private void resetPaneViewCache() {
		globalPanel.resetCache();
	}

	/**
	 * Inner strip that holds the pages; during animation it paints the snapshot and asks the whole
	 * layered pane to repaint, so the layers above are redrawn with it.
	 */
	private class AnimationOptimizedPanel extends JPanel{
		@Override
		public void paint(Graphics g) {
			// The snapshot is in globalPanel coordinates, so it slides with the panel as the
			// viewport position changes.
			if(contentImage == null) {
				reinitContentImage();
			}

			if(animationRunning) {
				g.drawImage(contentImage, 0, 0, null);
				JPageLayeredPane.this.repaint();
			} else {
				super.paint(g);
			}
		}
		private void reinitContentImage() {


			// With no size, or fewer pages than visible, contentImage stays null and the next
			// paint tries again.
			if(globalPanel == null || globalPanel.getWidth() <= 0 || globalPanel.getHeight() <= 0 || pages.size() < nbPagesVisible) {
				return;
			}
			// The buffer is reused when the size matches and cleared with AlphaComposite.Clear, so
			// earlier pixels do not show through transparent areas.
			if(contentImage == null || contentImage.getWidth() != globalPanel.getWidth() || contentImage.getHeight() != globalPanel.getHeight()) {

				contentImage = new BufferedImage(globalPanel.getWidth(), globalPanel.getHeight(), BufferedImage.TYPE_INT_ARGB);
			} else {
				Graphics2D g2d = contentImage.createGraphics();
				g2d.setComposite(AlphaComposite.Clear);
				g2d.fillRect(0,0, contentImage.getWidth(), contentImage.getHeight());
				g2d.dispose();
			}
			Graphics2D g2d = contentImage.createGraphics();
			// JPanel's own paint renders the children into the image.
			super.paint(g2d);
			g2d.dispose();
		}

		private void resetCache() {
			// Called on every structural change, on press and before each animated scroll, so the
			// next paint re-captures the children.
			contentImage = null;
		}
	}

	//TODO REFACTOR LISTERNERS
	private class JTouchScrollPane extends JScrollPane{
		private ComponentListener componentListener;
		private boolean componentListenerAdded = false;
		private SliderListener mouseListener;
		private int originalXPane;
		private int originalYPane;
		private Animator pageAnimator;
		private PageTimingTarget pageTarget;
		private final Point pressPoint = new Point();
		private Point draggedPoint = new Point();
		/**
		 * Recent drag deltas, filled while dragging and emptied on release.
		 */
		private final ArrayList<Integer> vitesseListX;
		private final ArrayList<Integer> vitesseListY;
		private final int vitesseSampleNumber = 3;

		public JTouchScrollPane(Component view) {
			// Both scrollbars are never shown; the view moves only through setViewPosition.
			super(view, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			vitesseListY = new ArrayList<Integer>();
			vitesseListX = new ArrayList<Integer>();
		}

		@Override
		public void setViewportView(Component view) {
			// Detaches from the old view before the swap and attaches to the new one after it, so
			// only the current view controls the global mouse listener.
			manageRemovingComponentListener();
			super.setViewportView(view);
			manageAddingComponentListener();
		}

		private void showPage(int page) {
			// Negative targets clamp to 0; a running animation restarts from the current position
			// toward the new page.
			if(page < 0) {
				page = 0;
			}
			globalPanel.resetCache();
			if(getPageAnimator().isRunning()){
				getPageAnimator().stop();
			}
			getPageTimingTarget().setPageToGo(page);
			getPageAnimator().start();
		}

		private void addVitesseX(final int v){
			if (vitesseListX.size() < vitesseSampleNumber)
				vitesseListX.add(v);
			else {
				vitesseListX.remove(0);
				addVitesseY(v);
			}
		}

		private void addVitesseY(final int v){
			// Once three samples are held, the oldest is dropped and the add is retried, so the
			// list never exceeds vitesseSampleNumber.
			if (vitesseListY.size() < vitesseSampleNumber)
				vitesseListY.add(v);
			else {
				vitesseListY.remove(0);
				addVitesseY(v);
			}
		}

		private ComponentListener getComponentListener() {
			if(componentListener == null) {
				componentListener = new SliderComponentListener();
			}
			return componentListener;
		}

		private void updateLeftPanelIndex(){
			// globalPanel's x is minus the scroll offset, so p sits at the viewport's right edge
			// and p2 at its left edge, both in panel coordinates.
			Point p = new Point(-globalPanel.getBounds().x + getWidth(), getHeight() / 2);
			Point p2 = new Point(-globalPanel.getBounds().x, getHeight() / 2);
			Component c = globalPanel.getComponentAt(p);
			// When nothing is at the right edge, or that page shows less than half, the page half
			// a page in from the left edge becomes the leftmost.
			if (c == null || c.equals(globalPanel) || p.x - c.getBounds().x < c.getBounds().width / 2) {
				c = globalPanel.getComponentAt(p2.x + fixedPageWidth / 2, p2.y);
				if(c == null){
					return;
				}
				if (c != null && !c.equals(globalPanel)){
					leftPanelIndex = pages.indexOf(c);
					if (leftPanelIndex < 0){
						System.err.println("Wrong analysis of the page position.");
					}
				}

			} else {
				// Otherwise the right page's index minus (visible - 1) becomes the leftmost; a
				// negative result keeps the previous value.
				int indice = pages.indexOf(c) - (nbPagesVisible-1);
				leftPanelIndex = indice >= 0 ? indice : leftPanelIndex;
			}
		}
		private Point getCurrentViewportLocation() {
			// Left edge of the leftmost page minus the margin, clamped at 0, is where the snap
			// animation goes.
			Point p = new Point(globalPanel.getComponent(leftPanelIndex).getLocation().x - contentMargin, 0);
			p.x = p.x < 0 ? 0 : p.x;
			return p;
		}

		private Animator getPageAnimator() {
			if (pageAnimator == null){
				// Built with the current duration; acceleration 0.2 and deceleration 0.8 are
				// fractions of the duration used to ease in and out.
				pageAnimator = new Animator(pageAnimationDuration, getPageTimingTarget());
				pageAnimator.setAcceleration(0.2f);
				pageAnimator.setDeceleration(0.8f);
			}

			return pageAnimator;
		}

		private PageTimingTarget getPageTimingTarget() {
			if(pageTarget == null) {
				pageTarget = new PageTimingTarget();
			}
			return pageTarget;
		}

		private int getRightPanel(){
			// Index of the page found half a page plus the margin right of the viewport's left
			// edge; end() hands it to the viewer as the first active element. A gap gives -1.
			return pages.indexOf(globalPanel.getComponentAt(-globalPanel.getBounds().x + contentMargin + fixedPageWidth / 2, globalPanel.getHeight() / 2));
		}

		private AWTEventListener getSliderListener() {
			if(mouseListener == null) {
				mouseListener = new SliderListener();
			}
			return mouseListener;
		}

		private void manageAddingComponentListener() {
			if (getViewport().getView()!= null) {
				// When the view is already visible, calls componentShown so the global mouse
				// listener is installed at once.
				if (getViewport().getView().isVisible()) {
					getComponentListener().componentShown(null);
				}
				getViewport().getView().addComponentListener(getComponentListener());
			}
		}

		private void manageRemovingComponentListener() {
			if (getViewport() != null && getViewport().getView() != null)
				getViewport().getView().removeComponentListener(getComponentListener());
		}

		private boolean reactOnElement(Object o){
			// Only events whose source is this scroll pane itself are handled; events from any
			// other component count as outside.
			return o instanceof JScrollPane && o.equals(JTouchScrollPane.this);
		}

		/**
		 * begin computes the start and target positions, timingEvent moves the viewport between
		 * them, and end updates the viewer, the arrows and the page listeners.
		 */
		private class PageTimingTarget implements TimingTarget {

			private Point newPosition;
			private Point originalP;
			private Point p;
			/**
			 * -1 after each end; the next begin then snaps to the leftmost page instead of a
			 * chosen one.
			 */
			private int pageToGo;

			@Override
			public void begin() {
				if(newPosition == null) {
					newPosition = new Point();
				}
				animationRunning = true;

				updateLeftPanelIndex();
				originalP = getViewport().getViewPosition();

				// With no valid target, for example after a drag release, it snaps to the leftmost
				// page from updateLeftPanelIndex.
				if (pageToGo < 0 || globalPanel.getComponents().length <= pageToGo){
					p = getCurrentViewportLocation();
				} else {
					p = new Point(globalPanel.getComponent(pageToGo).getLocation().x - contentMargin, 0);
					p.x = p.x < 0 ? 0 : p.x;
				}

				// Already in place, so it stops; Animator.stop calls end, so the viewer and
				// listeners are still updated.
				if (originalP.x == p.x && originalP.y == p.y){
					getPageAnimator().stop();
				}

			}

			@Override
			public void end() {
				viewer.setFirstElementActive(getRightPanel());
				pageToGo = -1;
				checkButtonVisibility();
				animationRunning = false;
				pageAnimationEnded();
			}

			@Override
			public void repeat() {
			}

			public void setPageToGo(int p) {
				// Out-of-range values are ignored, and the previous target is kept.
				if (p < pages.size())
					pageToGo = p;
			}

			@Override
			public void timingEvent(float arg0) {

				// Interpolates with the eased fraction; from x 0 to 600, a fraction of 0.5 gives
				// 300.
				newPosition.x = (int) (originalP.x + (p.x - originalP.x) * arg0);
				newPosition.y = (int) (originalP.y + (p.y - originalP.y) * arg0);

				getViewport().setViewPosition(newPosition);
			}

		}

		/**
		 * Keeps the global mouse listener installed only while the view is shown;
		 * componentListenerAdded prevents double registration.
		 */
		private class SliderComponentListener extends ComponentAdapter{

			@Override
			public void componentHidden(ComponentEvent e) {
				if(componentListenerAdded) {
					Toolkit.getDefaultToolkit().removeAWTEventListener(getSliderListener());
					componentListenerAdded = false;
				}
			}

			@Override
			public void componentResized(ComponentEvent e) {
			}

			@Override
			public void componentShown(ComponentEvent e) {
				if(!componentListenerAdded) {
					Toolkit.getDefaultToolkit().addAWTEventListener(getSliderListener(), AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
					componentListenerAdded =true;
				}
			}
		}

		private class SliderListener extends ImpactAWTEventListener{

			private final Point dragTmp = new Point();

			@Override
			public void dispatchedEvent(AWTEvent arg0) {
				// The cast holds because the listener is registered only for the mouse and
				// mouse-motion masks.
				MouseEvent e = (MouseEvent) arg0;
				if (!isShowing() || pages.size() <= nbPagesVisible || !userInteractionEnabled || e.isConsumed()) {
					return;
				}

				// Built in screen coordinates to compare with the event's screen location.
				Rectangle paneBounds = new Rectangle(getLocationOnScreen().x, getLocationOnScreen().y, getWidth(), getHeight());

				if(paneBounds.contains(e.getLocationOnScreen()) && reactOnElement(arg0.getSource())) {
					processMouseEvent(e);
				} else {
					// When the button is released or moved outside the pane after a press, the
					// snap animation is started and the press state is dropped.
					if(mousePressed && !paneBounds.contains(e.getLocationOnScreen())){
						getPageAnimator().start();
					}
					mousePressed = false;
				}

			}

			private void processMouseEvent(MouseEvent e) {

				switch (e.getID()) {
				case MouseEvent.MOUSE_PRESSED:
					mousePressed(e);
					break;
				case MouseEvent.MOUSE_RELEASED:
					mouseReleased(e);
					break;
				case MouseEvent.MOUSE_DRAGGED:
					mouseDragged(e);
					break;
				default:
					break;
				}
			}

			/**
			 * Position comes from the total offset since the press, not from summed deltas; with
			 * an original view x of 300, a press at 500 and a drag to 420, newX = 380.
			 */
			public void mouseDragged(MouseEvent e) {
				if (!mousePressed || pages.size() <= nbPagesVisible) {
					return;
				}
				// The snapshot is painted while dragging.
				animationRunning = true;
				dragTmp.setLocation(e.getXOnScreen(), e.getYOnScreen());

				if(draggedPoint == null) {

					int vitesseY = pressPoint.y - dragTmp.y;
					addVitesseY(vitesseY);

					int vitesseX = pressPoint.x - dragTmp.x;
					addVitesseX(vitesseX);
				}
				else{

					int vitesseY = draggedPoint.y - dragTmp.y;
					addVitesseY(vitesseY);

					int vitesseX = draggedPoint.x - dragTmp.x;
					addVitesseX(vitesseX);
				}



		        if(horizontalScrollBar != null) {
					int newX = originalXPane - (dragTmp.x - pressPoint.x);
					newX = newX < 0 ? 0 : newX;
					// Clamped between 0 and the view width minus the viewport width, so the view
					// cannot scroll past either end.
					newX = newX > getViewport().getView().getWidth() - getViewport().getWidth() ? getViewport().getView().getWidth() - getViewport().getWidth() : newX;
					getViewport().setViewPosition(new Point(newX, getViewport().getViewPosition().y));
		        }
		        if (verticalScrollBar != null) {
					int newY = originalYPane - (dragTmp.y - pressPoint.y);
					newY = newY < 0 ? 0 : newY;
					newY = newY > getViewport().getView().getHeight() - getViewport().getHeight() ? getViewport().getView().getHeight() - getViewport().getHeight() : newY;
					getViewport().setViewPosition(new Point(getViewport().getViewPosition().x, newY));
		        }
				if(draggedPoint == null) {
					draggedPoint = new Point();
				}
				draggedPoint.setLocation(dragTmp);

				JPageLayeredPane.this.repaint();
				// Consumed, so later listeners that check isConsumed, including this one, skip the
				// event.
				e.consume();

			}

			public void mousePressed(MouseEvent e) {
				// Stops any running animation, so the drag continues from the current view
				// position, and records the start points for mouseDragged.
				globalPanel.resetCache();
				mousePressed = true;
				pressPoint.setLocation(e.getXOnScreen(), e.getYOnScreen());
				originalXPane = getViewport().getViewPosition().x;
				originalYPane = getViewport().getViewPosition().y;

				if(getPageAnimator().isRunning()){
					getPageAnimator().stop();
				}

		        e.consume();
			}

			public void mouseReleased(MouseEvent e) {
				if (!mousePressed || pages.size() <= nbPagesVisible) {
					return;
				}
				draggedPoint = null;
				mousePressed = false;

				// Starts the snap; begin then picks the pending target, or the leftmost page when
				// pageToGo is -1.
				getPageAnimator().start();

				vitesseListX.removeAll(vitesseListX);
				vitesseListY.removeAll(vitesseListY);

			}
		}
	}

	/**
	 * Arrow drawn from two images; it shows the opaque image while pressed with the pointer over
	 * it, and runs its action on release in that state.
	 */
	private class ShowButton extends JComponent implements IEffectStandAlone, IComponentImageListener, IRedrawableComponent{
		private final Runnable buttonAction;
		private Image buttonOpaqueImage = null;
		private Image buttonTransparentImage = null;
		private ImageAdviserListener imageListener;
		/**
		 * Fixed to the opaque image's size; manageComponentBounds uses it to place the button.
		 */
		private Dimension preferredSize;
		private boolean totallyOpaque = false;

		public ShowButton(String imgName, String imgNameTransparent, Runnable action){
			buttonAction = action;
			initImages(imgName,imgNameTransparent);
			addMouseListener(new ShowButtonListener());
		}

		@Override
		public ImageAdviserListener getImageAdviserListener() {
			if(imageListener == null) {
				imageListener = new BasicComponentImagedListener(this);
			}
			return imageListener;
		}

		@Override
		public Dimension getPreferredSize() {
			if(preferredSize != null) {
				return preferredSize;
			}
			return super.getPreferredSize();
		}

		@Override
		protected void paintComponent(Graphics g) {
			// While hideShowButton is set, nothing is painted, whatever the visibility flag says.
			if(hideShowButton) {
				return;
			}
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D) g.create();

			if(totallyOpaque) {
				g2d.drawImage(buttonOpaqueImage, 0, 0, null);
			} else {
				g2d.drawImage(buttonTransparentImage, 0, 0, null);
			}
			g2d.dispose();
		}

		private void initImages(String imgName, String imgNameTransparent) {
			buttonOpaqueImage = ImageProviderManager.getInternalImage("images/" + imgName, getImageAdviserListener());
			buttonTransparentImage = ImageProviderManager.getInternalImage("images/" + imgNameTransparent, getImageAdviserListener());
			// The size is read with this button as the image observer.
			preferredSize = new Dimension(buttonOpaqueImage.getWidth(JPageLayeredPane.ShowButton.this), buttonOpaqueImage.getHeight(JPageLayeredPane.ShowButton.this));
		}


		private class ShowButtonListener extends MouseAdapter{

			/**
			 * Pressed state survives leaving the button, so re-entering while held turns the
			 * opaque image back on.
			 */
			private boolean isPressed = false;

			@Override
			public void mouseEntered(MouseEvent e) {
				// Every handler ignores events while the page animation runs.
				if(pane.getPageAnimator().isRunning()) {
					return;
				}
				if(isPressed ) {
					totallyOpaque = true;
					JPageLayeredPane.this.repaint(getBounds());
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				if(pane.getPageAnimator().isRunning()) {
					return;
				}
				if(isPressed) {
					totallyOpaque = false;
					JPageLayeredPane.this.repaint(getBounds());
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if(pane.getPageAnimator().isRunning()) {
					return;
				}
				isPressed = true;
				totallyOpaque = true;
				JPageLayeredPane.this.repaint(getBounds());
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if(pane.getPageAnimator().isRunning()) {
					return;
				}

				// The action runs only if the pointer is still over the button, which mouseExited
				// signals by clearing totallyOpaque.
				if(totallyOpaque) {
					buttonAction.run();
				}
				isPressed = false;
				totallyOpaque = false;
				JPageLayeredPane.this.repaint(getBounds());
			}
		}
	}


	public static void main(String[] args) {
		// Demo: seven colored pages, three visible, in a 500x500 panel inside a 1024x768 frame.
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setSize(1024, 768);
		JPanel contentPanel = new JPanel();
		contentPanel.setBackground(Color.BLACK);
		JPanel sliderPanel = new JPanel();
		sliderPanel.setBackground(Color.WHITE);
		sliderPanel.setPreferredSize(new Dimension(500, 500));
		sliderPanel.setLayout(new BorderLayout());
		JPageLayeredPane sliderPane = new JPageLayeredPane(3);
		JPanel p = new JPanel();
		p.setBackground(Color.BLUE);
		sliderPane.addPage(p);
		p = new JPanel();
		p.setBackground(Color.PINK);
		sliderPane.addPage(p);
		p = new JPanel();
		p.setBackground(Color.RED);
		sliderPane.addPage(p);
		p = new JPanel();
		p.setBackground(Color.GREEN);
		sliderPane.addPage(p);
		p = new JPanel();
		p.setBackground(Color.CYAN);
		sliderPane.addPage(p);
		p = new JPanel();
		p.setBackground(Color.YELLOW);
		sliderPane.addPage(p);
		p = new JPanel();
		p.setBackground(Color.MAGENTA);
		sliderPane.addPage(p);

		sliderPanel.add(sliderPane);
		f.setContentPane(contentPanel);
		contentPanel.add(sliderPanel);
		f.setVisible(true);
	}

	@Override
	public JComponent getPage(int p) {
		return pages.get(p);
	}
	
	public void initFakeListPanel(int n) {
	 	// Replaces the list with n empty panels and appends them to globalPanel, with no sizing,
	 	// layout, cache reset or PN_PAGE event.
	 	pages = new ArrayList<JComponent>(n);
	 	for (int i = 0; i < n; i++) {
	 		JPanel fakePanel = new JPanel();
	 		pages.add(fakePanel);
	 		globalPanel.add(fakePanel);
		}
		
	}

	@Override
	public void setSelected(final int page) {
		// Always animated.
		showPage(page,  true);
	}

	@Override
	public int getSelected() {
		// Reports the last request, which may not have been reached yet.
		return pageToGo;
	}

	public void setNbPagesScrolled(int nbPagesScrolled) {
		this.nbPagesScrolled = nbPagesScrolled;
	}

	public int getNbPagesScrolled() {
		return nbPagesScrolled;
	}

	public int getNbPagesVisible() {
		return nbPagesVisible;
	}

	public void setNbPagesVisible(int nbPagesVisible) {
		// Only stores the count; sizes are recomputed on the next buildPages, and the viewer keeps
		// the count it was given at construction.
		this.nbPagesVisible = nbPagesVisible;
	}

}
