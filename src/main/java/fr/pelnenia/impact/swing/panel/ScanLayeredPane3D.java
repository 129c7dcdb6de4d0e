package fr.pelnenia.impact.swing.panel;

import priroVio.gui.fonts.ICVFontBundle;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.imaging.BasicComponentImagedListener;
import fr.pelnenia.impact.core.imaging.IComponentImageListener;
import fr.pelnenia.impact.core.imaging.IRedrawableComponent;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.uimodel.Rafale;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ScanLayeredPane3D extends JLayeredPane implements IScanLayeredPane, IEffectStandAlone,
												IRedrawableComponent, IComponentImageListener, I18nSupport {
	/**
	 * Property name for the scan view.
	 */
	public static final String PN_SCAN_VIEW = "scanView";
	/**
	 * Property name for the rafale node.
	 */
	public static final String PN_RAFALE_NODE = "rafaleNode";

	private static IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	/**
	 * Width of the highlight border.
	 */
	private static final int HIGHLIGHT_WIDTH = 2;
	/**
	 * Color of the highlight border.
	 */
	private static final Color HIGHLIGHT_COLOR = UiColorFactory.General.Selection.HIGHLIGHT;
	/**
	 * The {@link IView} used to show the scan.
	 */
	private IView scanView;
	/**
	 * the id of the {@link IView}
	 */
	private String idView;
	/**
	 * List of {@link IView} disposed at a different place.
	 */
	private List<IView> additionnalViews;
	/**
	 * The 3D toolbar.
	 */
	private ImpactToolBar3D toolBar;
	/**
	 * Source of images of this component.
	 */
	private ImageAdviserListener imageListener;
	/**
	 * Flag indicating if the pane is currently highlighted.
	 */
	private boolean highlighted;
	/**
	 * Color used in highlighted state.
	 */
	private static final Color orangeColor = new Color(255, 162, 0);
	/**
	 * Listener on the global rafale node.
	 */
	private PropertyChangeListener highlightPCL;
	/**
	 * Flag indicating if the highlight feature is currently active.
	 */
	private boolean highlightEnabled;
	/**
	 * The linked rafale node if existing.
	 */
	private RafaleNode rafaleNode;
	/**
	 * Back-up image for the background painting. If <code>null</code> a new one is created.
	 */
	private BufferedImage backgroundImage;
	/**
	 * <code>true</code> if no {@link IView} has been set and if the background image has to display
	 * the "Loading..." message.
	 */
	private boolean loading = true;
	/**
	 * The selection node
	 */
	private ScanSelectedNode selectedNode;
	/**
	 * The selection node listener
	 */
	private PropertyChangeListener selectedNodeListener;
	/**
	 * The listener for selected view 
	 */
	private PropertyChangeListener selectedViewListener;
	/**
	 * The listener for the mouse press event
	 */
	private AWTEventListener mousePressListener;
	
	/**
	 * Constructs a {@link ScanLayeredPane3D}.
	 * @param selectedNode the selected node
	 */
	public ScanLayeredPane3D(ScanSelectedNode selectedNode) {
		// Order matters: setSelectedNode runs first so highlightEnabled is set before
		// initComponents, and the rafale node listener reads that flag through
		// controlRafalesMatch.
		setSelectedNode(selectedNode);
		initComponents();
		setSelectedViewListener();
	}
	/**
	 * Set selection node for HL and set mouse listener.
	 * @param selectedNode
	 */
	public void setSelectedNode(ScanSelectedNode selectedNode) {
		if (selectedNode != null) {
			this.selectedNode = selectedNode;
			setMouseListener(selectedNode);
			highlightEnabled = selectedNode.getValue();
		} else {
			// The listener fields are cleared without being unregistered. Any listener already
			// added to a node or to the Toolkit stays attached; the selected-view listener is kept
			// so that uninstall can remove it.
			this.selectedNode = null;
			selectedNodeListener = null;
			mousePressListener = null;
			highlightEnabled = false;
		}
	}
	/**
	 * Initialize all the comp of this pane.
	 */
	private void initComponents() {
		//Toolbar
		setToolBar(new ImpactToolBar3D(this));
		setRafaleNode(null);
	}
	/**
	 * Sets selectedView listener. When the selected view changes and both views exist => update highlight.
	 */
	private void setSelectedViewListener() {
		selectedViewListener = 	new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				IView selectedView = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
				// The border is only recomputed when both a scan view and a selected view exist.
				// Clearing the global selection leaves the current border in place.
				if(scanView != null && selectedView != null) {
					updateHighlight();
				}
			}
		};
		DefaultContext.getGlobalContext().getSelectedViewNode().addPropertyChangeListener("value", selectedViewListener);
	}
	/**
	 * Sets the mouse listener and HL listener for selection.
	 */
	private void setMouseListener(final INode<Boolean> selectedNode) {
		selectedNodeListener = 	new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				updateHighlight();
			}
		};
		if (selectedNode != null) {
			selectedNode.addPropertyChangeListener("value",  selectedNodeListener);
			updateHighlight();
			// A previous global listener is removed before a new one is created. Calling this
			// method again otherwise leaves a stale listener that keeps setting the old node.
			if (mousePressListener != null) {
				Toolkit.getDefaultToolkit().removeAWTEventListener(mousePressListener);
				mousePressListener = null;
			}
			// Only a settable node gets the mouse listener. A read-only node still drives the
			// border through selectedNodeListener.
			if (selectedNode.isSettable()) {
				mousePressListener = new AWTEventListener() {
				    public void eventDispatched(final AWTEvent event) {
				        if(event.getID() == MouseEvent.MOUSE_PRESSED) {
				            MouseEvent mouseEvent = (MouseEvent)event;
				            Component src = mouseEvent.getComponent();
				            if (SwingUtilities.isDescendingFrom(src, ScanLayeredPane3D.this)) {
				                selectedNode.setValue(true);
				            }
				        }
				    }
				};

				// The listener is registered on the global Toolkit, so it sees mouse presses
				// anywhere in the application. Only presses on this pane or its descendants mark
				// the selection node. uninstall must remove it, or the pane stays reachable from
				// the Toolkit.
				Toolkit.getDefaultToolkit().addAWTEventListener(mousePressListener, MouseEvent.MOUSE_EVENT_MASK);
			}
		}
	}
	/**
	 * Sets the border according to the selection state.
	 */
	private void updateHighlight() {
		// The line border is drawn only when the selection node is true and this view is the
		// globally selected one. Every other case gets an empty border, so the inset is always
		// reset.
		if (selectedNode != null && selectedNode.getValue()) {
			setBorder(isSelectedView() ?
				BorderFactory.createLineBorder(HIGHLIGHT_COLOR, HIGHLIGHT_WIDTH) : BorderFactory.createEmptyBorder());
		} else {
			setBorder(BorderFactory.createEmptyBorder());
		}
		invalidate();
		repaint();
	}
	/**
	 * Returns the status of the view (selected or not).
	 * @return true if view is selected
	 */
	private boolean isSelectedView() {
		IView selectedView = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
		// In full screen this pane is never treated as the selected view, so the highlight border
		// is dropped there.
		if (!GekkoUtil.getFrame().isFullScreen() && selectedView != null && scanView != null) {
			if (selectedView.equals(scanView)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the local loading state.
	 * @return true if view is loading
	 */
	private boolean isLoading() {
		return loading;
	}
	/**
	 * Sets the local loading state.
	 * @param loading the loading state to set 
	 */
	@Override
	public void setLoading(final boolean loading) {
		// Any change of state discards the cached background. The next paint then redraws it with
		// or without the loading text.
		if (this.loading != loading) {
			this.loading = loading;
			this.backgroundImage = null;
			repaint();
		}
	}
	/**
	 * Get the backGround Image of the pane, if null -> make a new one.
	 * @return the backGroundImage
	 */
	private BufferedImage getBackgroundImage() {
		// The cache is sized from the current width and height. Anything that resizes the pane
		// must set backgroundImage to null, as updateComponentsBounds does, or a stale-sized image
		// is drawn. If the pane is painted at zero width or height, the BufferedImage constructor
		// throws.
		if (backgroundImage == null) {
			backgroundImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = backgroundImage.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	        
	        g2d.setColor(Color.white);
			g2d.fillRect(0, 0, backgroundImage.getWidth(), backgroundImage.getHeight());
			if (isLoading() || scanView == null) {
				// With no view the "not available" text wins over "loading". For example, the
				// initial state, where loading is true and scanView is null, shows "not
				// available".
				String text = scanView == null ? 
							resourceBundle.getString(LocalizedResources.General.Views.LBL_NOT_AVAILABLE)
							: resourceBundle.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING);
				Font f = LocalizationResourceManager.getSingleton().getLangManager().getBundle()
				.getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 20);
				FontMetrics fm = ALoadThread.createFontMetrics(f);
				g2d.setColor(Color.LIGHT_GRAY);
				g2d.setFont(f);
				// The text is centered. For example, in a 400x300 pane with text 100 wide and
				// ascent 20, it is drawn at x = 150 and baseline y = 160.
				g2d.drawString(text, getWidth() / 2 - fm.stringWidth(text) / 2, getHeight() / 2 + fm.getAscent() / 2);
			}
			g2d.dispose();
		}
		return backgroundImage;
	}
	
	@Override
	public void paint(final Graphics g) {
		// The cached background is drawn first, so the children painted by super.paint sit on top
		// of it.
		g.drawImage(getBackgroundImage(), 0, 0, null);
		
		super.paint(g);
	}
	
	public void setHighlighted(final boolean highlighted) {
		if (this.highlighted != highlighted) {
			this.highlighted = highlighted;
			// Force components bounds resizing.
			updateComponentsBounds(0, 0, getWidth(), getHeight());
			if (highlighted) {
				setBorder(isSelectedView() ? new LineBorder(orangeColor, 2) : new EmptyBorder(0, 0, 0, 0));
			} else {
				this.setBorder(new EmptyBorder(0, 0, 0, 0));
			}
			validate();
			repaint();
			// A second repaint is queued on the event thread, after the pending layout from
			// validate has been processed.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					repaint();
				}
			});
		}
	}
	/**
	 * Check if the rafale node and the global rafale node match and if the highlight is possible, sets the highlighted property.
	 * @param newCurrentRaf the new current rafale
	 */
	private void controlRafalesMatch(final Rafale newCurrentRaf) {
		// A null current rafale, a missing own node, or a disabled highlight always clears the
		// highlight.
		if (isHighlightEnabled() && rafaleNode != null && newCurrentRaf != null) {
			Rafale currentRaf = newCurrentRaf;
			setHighlighted(currentRaf.equals(rafaleNode.getValue()));
		} else {
			setHighlighted(false);
		}
	}
	/**
	 * Sets the rafale node.
	 * @param rafaleNode the rafale node to set
	 */
	@Override
	public void setRafaleNode(final RafaleNode rafaleNode) {
		// The branch runs only on a real change: null to a node, or a node to something unequal,
		// including null. Setting the same node twice fires nothing.
		if ((this.rafaleNode == null && rafaleNode != null)
				|| (this.rafaleNode != null && !this.rafaleNode.equals(rafaleNode))) {
			RafaleNode oldRafaleNode = this.rafaleNode;
			this.rafaleNode = rafaleNode;
			// The global current-rafale listener is added at most once, the first time a node is
			// set. getHighlightPCL creates it lazily, so this check and that method share one
			// instance.
			if (highlightPCL == null) {
				GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentRafaleNode().addPropertyChangeListener("value",
						getHighlightPCL());
				// The current value is checked right away, because the listener only reacts to
				// later changes.
				controlRafalesMatch(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentRafaleNode().getValue());
			}
			fireChangeEvent(PN_RAFALE_NODE, oldRafaleNode, rafaleNode);
		}
	}
	/**
	 * Return the bound rafaleNode.
	 * @return the rafaleNode
	 */
	@Override
	public RafaleNode getRafaleNode() {
		return rafaleNode;
	}
	/**
	 * Gets the rafale property change listener, initialize it if necessary.
	 * @return the property change listener
	 */
	private PropertyChangeListener getHighlightPCL() {
		if (highlightPCL == null) {
			highlightPCL = new PropertyChangeListener() {
				@Override
				public void propertyChange(final PropertyChangeEvent evt) {
					controlRafalesMatch((Rafale) evt.getNewValue());
				}
			};
		}
		return highlightPCL;
	}
	/**
	 * Sets the {@link IView} disposed at a different place.
	 * @param views the {@link IView} list to set
	 */
	@SuppressWarnings("exports")
	@Override
	public void setAdditionnalViews(final List<IView> views) {
		additionnalViews = views;
	}
	/**
	 * Gets the {@link IView} disposed at a different place.
	 * @return the {@link IView} list
	 */
	@SuppressWarnings("exports")
	@Override
	public List<IView> getAdditionnalViews() {
		return additionnalViews;
	}
	/**
	 * This operation is not allowed in the {@link ScanLayeredPane3D}. Use the {@link #setScanView(IView, String, INode)} method to set a panel in the
	 * pane.
	 */
	@Override
	public Component add(final Component comp) {
		// Children may only enter through super.add in setScanView and setToolBar, so the layer
		// and bounds of every child stay under this class's control.
		throw new UnsupportedOperationException(
				"This operation is not allowed in the ScanLayeredPane. Use the setScanView method to set a panel in the pane.");
	}
	/**
	 * This operation is not allowed in the {@link ScanLayeredPane3D}. Use the {@link #setScanView(IView, String, INode)} method to set a panel in the
	 * pane.
	 */
	@Override
	public Component add(final Component comp, final int index) {
		throw new UnsupportedOperationException(
				"This operation is not allowed in the ScanLayeredPane. Use the setScanView method to set a panel in the pane.");
	}
	/**
	 * This operation is not allowed in the {@link ScanLayeredPane3D}. Use the {@link #setScanView(IView, String, INode)} method to set a panel in the
	 * pane.
	 */
	@Override
	public void add(final Component comp, final Object constraints, final int index) {
		throw new UnsupportedOperationException(
				"This operation is not allowed in the ScanLayeredPane. Use the setScanView method to set a panel in the pane.");
	}
	/**
	 * This operation is not allowed in the {@link ScanLayeredPane3D}.
	 */
	@Override
	@SuppressWarnings("hiding")
	public void lock() {
		throw new UnsupportedOperationException("This operation is not allowed in the ScanLayeredPane3D.");
	}
	/**
	 * This operation is not allowed in the {@link ScanLayeredPane3D}.
	 */
	@Override
	@SuppressWarnings("hiding")
	public void unlock() {
		throw new UnsupportedOperationException("This operation is not allowed in the ScanLayeredPane3D.");
	}
	/**
	 * Hides the tool bar if visible, otherwise runs the given action.
	 * @param runnables
	 */
	public void hideToolBar(final Runnable runnables) {
		if (toolBar != null && toolBar.isVisible()) {
			toolBar.setVisible(false);
		} else if (runnables != null) {
			runnables.run();
		}
	}
	/**
	 * Overrides method to resize internal components at the same time.
	 */
	@Override
	public void setBounds(final int x, final int y, final int w, final int h) {
		super.setBounds(x, y, w, h);
		updateComponentsBounds(x, y, w, h);
	}
	/**
	 * Sets the {@link IView} used to show the scan. If another {@link IView} was already set, it is removed.
	 * @param iScanView the {@link IView} to set
	 * @param idView the view's id
	 * @param highlightNode the highlight node
	 */
	@SuppressWarnings("exports")
	@Override
	public void setScanView(final IView iScanView, final String idView, INode<Boolean> highlightNode) {
		// The given highlight node is closed and then ignored. This pane's highlight relies only
		// on selectedNode.
		if (highlightNode != null) {
			highlightNode.close();
			highlightNode = null;
		}
		
		IView oldView = scanView;
		if (oldView != iScanView) {
			// The old panel is removed before scanView is cleared. The new one is added only when
			// non-null, so passing null simply detaches the current view.
			if (scanView != null) {
				super.remove(scanView.getPanelContainer());
			}
			scanView = null;
			// Set the new view.
			if (iScanView != null) {
				int posX = 0;
				int posY = 0;
				int w = getWidth();
				int h = getHeight();
				// The insets match updateComponentsBounds: HIGHLIGHT_WIDTH is taken off each side.
				// For example, a 200x100 pane gives a view at (2, 2) sized 196x96 before the
				// toolbar height is subtracted.
				if (isHighlightPossible()) {
					posX += HIGHLIGHT_WIDTH;
					posY += HIGHLIGHT_WIDTH;
					w -= HIGHLIGHT_WIDTH * 2;
					h -= HIGHLIGHT_WIDTH * 2;
				}
				scanView = iScanView;
				this.idView = idView;
				// uninstall removes the selected-view listener; a pane used again takes it back.
				if (selectedViewListener == null) {
					setSelectedViewListener();
				}
				if (toolBar != null) {
					posY += toolBar.getPreferredSize().height;
					h -= toolBar.getPreferredSize().height;
				}
				// The panel is hidden while being repositioned and then shown only if every
				// ancestor is visible. This avoids displaying it at the old bounds or inside a
				// hidden parent.
				scanView.getPanelContainer().setVisible(false); //turn invisible before re-set bounds.
				scanView.getPanelContainer().setBounds(posX, posY, w, h);
				super.add(scanView.getPanelContainer(), JLayeredPane.DEFAULT_LAYER);
				scanView.getPanelContainer().setVisible(isVisibleRecursively());
				// A view is now present, so the "loading" background is replaced.
				setLoading(false);
			}
		}
		// This fires even when the view is unchanged. firePropertyChange suppresses the event only
		// when the old and new values are equal and non-null.
		firePropertyChange(PN_SCAN_VIEW, oldView, iScanView);
	}
	/**
	 * Returns the visibility of the instance.
	 * @return <code>true</code> if the component is visible
	 */
	private boolean isVisibleRecursively() {
		boolean isVisible = true;
		Container container = getParent();
		// The walk stops at the first hidden ancestor. This pane's own visibility is not checked
		// here.
		while (isVisible && container != null) {
			isVisible = container.isVisible();
			container = container.getParent();
		}
		return isVisible;
	}
	/**
	 * Overrides the setVisible method to set the {@link IView} visible too.
	 * @param aFlag the visibility state
	 */
	@Override
	public void setVisible(final boolean aFlag) {
		super.setVisible(aFlag);
		if (scanView != null) {
			scanView.getPanelContainer().setVisible(aFlag);
		}
	}
	@Override
	public void uninstall() {
		if (selectedNode != null) {
			selectedNode.close();
		}
		if(mousePressListener != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(mousePressListener);
			mousePressListener = null;
		}
		if (selectedViewListener != null) {
			DefaultContext.getGlobalContext().getSelectedViewNode().removePropertyChangeListener("value", selectedViewListener);
			selectedViewListener = null;
		}
		// toolBar is assumed non-null, as initComponents always sets it.
		toolBar.uninstall();
		if (getScanView() != null) {
			setScanView(null, null, null);
		}
		// Setting the node to null fires PN_RAFALE_NODE, then the global rafale listener is
		// unregistered.
		setRafaleNode(null);
		if (highlightPCL != null) {
			GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentRafaleNode().removePropertyChangeListener("value",
					highlightPCL);
			highlightPCL = null;
		}
	}
	/**
	 * Initializes the toolbar (create it, connects listener ...).
	 * @param toolBar the toolbar to set
	 */
	private void setToolBar(final ImpactToolBar3D toolBar) {
		if (this.toolBar != null) {
			// This is a no-op path through remove. add is blocked by this class, but remove is
			// not.
			remove(this.toolBar);
		}
		this.toolBar = null;
		if (toolBar != null) {
			this.toolBar = toolBar;
			this.toolBar.setBounds(0, 0, getWidth(), this.toolBar.getPreferredSize().height);
			// The toolbar sits on PALETTE_LAYER, above the view on DEFAULT_LAYER, so it overlays
			// the view's area.
			super.add(this.toolBar, JLayeredPane.PALETTE_LAYER);
		}
		revalidate();
	}
	/**
	 * Gets the scan view associated to this component.
	 * @return the scan view associated to this component
	 */
	@SuppressWarnings("exports")
	@Override
	public IView getScanView() {
		return scanView;
	}
	/**
	 * Gets the id view associated to this component.
	 * @return the id view associated to this component
	 */
	public String getIdView() {
		return idView;
	}
	/**
	 * Gets the flag indicating if the highlight feature is currently active.
	 * @return the flag indicating if the highlight feature is currently active
	 */
	private boolean isHighlightEnabled() {
		return highlightEnabled;
	}

	/**
	 * Tells if the highlight could be possible, considering the rafale node and the highlight flag.
	 * @return <code>true</code> if the highlight is possible on this scan layered pane
	 */
	private boolean isHighlightPossible() {
		return rafaleNode != null && isHighlightEnabled();
	}
	/**
	 * Updates the components sizes and positions. Use to set the size of the internal components only when necessary.
	 * @param x the x position of the component.
	 * @param y the y position of the component.
	 * @param w the width of the component
	 * @param h the height of the component
	 */
	private void updateComponentsBounds(final int x, final int y, int w, int h) {
		// The x and y arguments are ignored. Children are positioned relative to this pane, so
		// they always start at 0,0 plus the highlight inset.
		int posX = 0;
		int posY = 0;
		// Set the comp on the hilight offsets. The height of this panel can't be contrained by this method, don't use it for this.
		if (isHighlightPossible()) {
			posX += HIGHLIGHT_WIDTH;
			posY += HIGHLIGHT_WIDTH;
			w -= HIGHLIGHT_WIDTH * 2;
			h -= HIGHLIGHT_WIDTH * 2;
		}
		if (scanView != null) {
			// The view is placed below the toolbar.
			scanView.getPanelContainer().setBounds(posX, posY + toolBar.getPreferredSize().height, w, h - toolBar.getPreferredSize().height);
		}
		if (toolBar != null) {
			toolBar.setBounds(posX, posY, w, toolBar.getPreferredSize().height);
		}
		// Force backGround image to be repaint. 
		backgroundImage = null;
	}

	@Override
	public void addServices(final ScanService... services) {
		throw new UnsupportedOperationException("Adding services in a 3D view isn't allowed");
	}

	@Override
	public void updateService(final ScanService service) {
		throw new UnsupportedOperationException("Services are disabled in a 3D view");
	}

	@Override
	public void enableService(final ScanService service, final boolean enabled) {
		throw new UnsupportedOperationException("Services are disabled in a 3D view");
	}

	@Override
	public ScanService removeService(final Class<?> serviceClass) {
		throw new UnsupportedOperationException("Services are disabled in a 3D view");
	}

	@Override
	public void setServices(final ScanService[] services) {
		throw new UnsupportedOperationException("Services are disabled in a 3D view");
	}

	@Override
	public void closeToolBar(final Runnable endCloseAction) {
		hideToolBar(endCloseAction);
	}

	@Override
	public ScanService[] getScanServices() {
		throw new UnsupportedOperationException("Services are disabled in a 3D view");
	}

	@Override
	public List<ScanService> removeServices() {
		throw new UnsupportedOperationException("Services are disabled in a 3D view");
	}

	@Override
	public void fireChangeEvent(final String propertyName, final Object oldValue, final Object newValue) {
		firePropertyChange(propertyName, oldValue, newValue);
	}
	
	/**
	 * Gets an imageAdviserListener which give the Buffered Image.
	 * @return the instance
	 */
	@SuppressWarnings("exports")
	public ImageAdviserListener getImageAdviserListener() {
		if (imageListener == null) {
			imageListener = new BasicComponentImagedListener(this);
		}
		return imageListener;
	}

	@Override
	public ScanService findService(final Class<? extends ScanService> serviceClass) {
		throw new UnsupportedOperationException("This operation isn't authorized on 3D ScanLayeredPane");
	}

	@Override
	public void updateI18n() {
		// The cached background holds translated text, so it is dropped and rebuilt in the new
		// language on the next paint.
		backgroundImage = null;		
	}
	
	@Override
	public void setTCGIndicatorVisible(final boolean visible) {
		// Do nothing for 3D views	
	}
	/**
	 * Returns the ScanLayeredPane3D component.
	 * @return the ScanLayeredPane3D instance
	 */
	@SuppressWarnings("exports")
	@Override
	public JComponent getComponent() {
		return this;
	}
	/**
	 * Gives access to the toolBar.
	 * @return the toolbar instance
	 */
	public ImpactToolBar3D getToolBar() {
		return toolBar;
	}
}
