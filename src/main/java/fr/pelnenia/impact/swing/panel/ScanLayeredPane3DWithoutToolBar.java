package fr.pelnenia.impact.swing.panel;

import priroVio.gui.fonts.ICVFontBundle;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVImagePanel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.effect.ImpactAWTEventListener;
import fr.pelnenia.impact.core.imaging.BasicComponentImagedListener;
import fr.pelnenia.impact.core.imaging.IComponentImageListener;
import fr.pelnenia.impact.core.imaging.IRedrawableComponent;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.core.utils.tools.SwingTools;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.v3d.cameranodes.V3DCameraNode;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.border.EmptyBorder;

/**
 * The central panel displaying the 3D scans
 * @see ScanLayeredPane
 */
public class ScanLayeredPane3DWithoutToolBar
        extends JLayeredPane
        implements IScanLayeredPane, IEffectStandAlone, IRedrawableComponent, IComponentImageListener, I18nSupport {
    /**
     * Property name for the scan view
     */
    public static final String PN_SCAN_VIEW = "scanView";

    /**
     * Property name for the scan rafale node
     */
    public static final String PN_RAFALE_NODE = "rafaleNode";

    /**
     * The current resource bundle to use
     */
    private static IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    /**
     * The current scan displayed
     */
    private IView scanView;

    /**
     * The current view identifier
     */
    private String idView;

    /**
     * The current additionnal views
     */
    private List<IView> additionnalViews;

    /**
     * The current scan rafale
     */
    private RafaleNode rafaleNode;

    /**
     * A listener used to export the panel
     */
    private ImageAdviserListener imageListener;

    /**
     * The loading background image
     */
    private BufferedImage backgroundImage;

    /**
     * The flag that determine the current loading state
     */
    private boolean loading = true;

    /**
     * The listener handling the mouse events over the scan view
     */
    private final MouseEventDispatcher mouseBlocker = new MouseEventDispatcher();

    private CVImagePanel imgProfileImage;

    /**
     * Default constructor
     */
    public ScanLayeredPane3DWithoutToolBar() {
        // Runs before the AWT listener is registered, so the first rafale property change fires
        // with no scan view set.
        initComponents();

        // Add a listener when a mouse event fired
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseBlocker, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

        // The profile image sits one layer above the palette layer so it stays over the scan view,
        // which is added to the default layer; super.add is used because this class's add
        // overloads always throw.
        super.add(getImgProfileImage(), JLayeredPane.PALETTE_LAYER + 1);
        // The profile image starts hidden, so updateComponentsBounds gives the scan view the full
        // height until it is shown.
        getImgProfileImage().setVisible(false);
    }

    /**
     * Tells if the layered pane is in loading mode or not
     * @return True if the layered pane is in loading mode
     */
    private boolean isLoading() {
        return loading;
    }

    /**
     * Sets the loading mode of the layered pane
     * @param loading The new loading mode
     */
    @Override
    public void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            // The cached background holds the loading text or not, so it must be rebuilt whenever
            // the mode flips; repaint is skipped when the mode is unchanged.
            this.backgroundImage = null;
            repaint();
        }
    }

    /**
     * Initilization of the different component of this layered pane
     */
    private void initComponents() {
        setRafaleNode(null);
    }

    /**
     * Gets the image of the background depending on the loading mode.
     * @return The image of the layered pane
     */
    private BufferedImage getBackgroundImage() {
        if (this.backgroundImage == null) {
            // The cache is sized to the pane at creation time; updateComponentsBounds and
            // updateI18n clear it so the next paint rebuilds it at the new size or language. A
            // zero width or height here makes BufferedImage throw.
            this.backgroundImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
            final Graphics2D g2d = this.backgroundImage.createGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setColor(Color.white);
            g2d.fillRect(0, 0, this.backgroundImage.getWidth(), this.backgroundImage.getHeight());

            if (isLoading()) {
                final String text = resourceBundle.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING);
                final Font f = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 20);
                final FontMetrics fm = ALoadThread.createFontMetrics(f);
                g2d.setColor(Color.LIGHT_GRAY);
                g2d.setFont(f);
                // Centres the text: for a 400 wide pane and a 100 pixel wide string, x is 200 - 50
                // = 150; adding half the ascent to the middle lowers the baseline so the glyphs
                // sit roughly centred vertically.
                g2d.drawString(text, getWidth() / 2 - fm.stringWidth(text) / 2, getHeight() / 2 + fm.getAscent() / 2);
            }

            g2d.dispose();
        }

        return this.backgroundImage;
    }

    /**
     * Repaints the pane
     * @param g The current graphics context
     */
    @Override
    public void paint(Graphics g) {
        // The background is drawn first so the child layers painted by super.paint appear on top
        // of it.
        g.drawImage(getBackgroundImage(), 0, 0, null);
        super.paint(g);
    }

    /**
     * Sets the node used by this layered pane as the encapsulated one
     * @param rafaleNode The encapsulated node in this layered pane
     */
    @Override
    public void setRafaleNode(RafaleNode rafaleNode) {
        final RafaleNode oldRafaleNode = this.rafaleNode;
        this.rafaleNode = rafaleNode;
        firePropertyChange(PN_RAFALE_NODE, oldRafaleNode, rafaleNode);
    }

    /**
     * Gets the rafale node used by this layered pane
     * @return The encapsulated rafale node
     */
    @Override
    public RafaleNode getRafaleNode() {
        return this.rafaleNode;
    }

    /**
     * set list of additionnal views
     */
    @Override
    public void setAdditionnalViews(List<IView> additionnalViews) {
        this.additionnalViews = additionnalViews;
    }

    /**
     * get list of additionnal views
     */
    @Override
    public List<IView> getAdditionnalViews() {
        return additionnalViews;
    }

    /**
     * Adds a component to display in this layered pane
     * @param comp The component to add
     * @throws UnsupportedOperationException Always
     */
    @Override
    public Component add(Component comp) {
        // All the add overloads throw so that the only children are the scan view container and
        // the profile image, both added through super.add.
        throw new UnsupportedOperationException("This operation is not allowed in the ScanLayeredPane. Use the setScanView method to set a panel in the pane.");
    }

    /**
     * Adds a component to display in this layered pane
     * @param comp The component to add
     * @param index The index of the added component
     * @throws UnsupportedOperationException Always
     */
    @Override
    public Component add(Component comp, int index) {
        throw new UnsupportedOperationException("This operation is not allowed in the ScanLayeredPane. Use the setScanView method to set a panel in the pane.");
    }

    /**
     * Adds a component to display in this layered pane
     * @param comp The component to add
     * @param constraints The constraints for the added component
     * @param index The index of the added component
     * @throws UnsupportedOperationException Always
     */
    @Override
    public void add(Component comp, Object constraints, int index) {
        throw new UnsupportedOperationException("This operation is not allowed in the ScanLayeredPane. Use the setScanView method to set a panel in the pane.");
    }

    /**
     * Locks the interface
     * @throws UnsupportedOperationException as this operation is not allowed in a 3D pane.
     */
    @Override
    public void lock() {
        throw new UnsupportedOperationException("This operation is not allowed in the ScanLayeredPane3D.");
    }

    /**
     * Unlocks the interface
     * @throws UnsupportedOperationException as this operation is not allowed in a 3D pane.
     */
    @Override
    public void unlock() {
        throw new UnsupportedOperationException("This operation is not allowed in the ScanLayeredPane3D.");
    }

    /**
     * Sets the encapsulated component bounds
     * @param x The new X origin
     * @param y The new Y origin
     * @param w The new width
     * @param h The new height
     */
    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // Runs after super.setBounds so the children are laid out against the new size; the
        // children are placed from the pane's own top-left corner.
        updateComponentsBounds(0, 0, w, h);
    }

    /**
     * Sets a new scan view
     * @param scanView The new scan view
     * @param idView The new view identifier
     * @param highlightNode The highlight node, closed by this method if not null
     */
    @Override
    public void setScanView(IView scanView, String idView, INode<Boolean> highlightNode) {
        // The highlight node is closed even when the view does not change; clearing the parameter
        // only drops the local reference.
        if (highlightNode != null) {
            highlightNode.close();
            highlightNode = null;
        }
        final IView oldView = this.scanView;
        this.idView = idView;
        // Passing the same view again only updates idView and fires an event with equal old and
        // new values, which firePropertyChange does not deliver.
        if (oldView != scanView) {
            if (this.scanView != null) {
                super.remove(this.scanView.getPanelContainer());
            }

            this.scanView = null;

            if (scanView != null) {
                final int posX = 0;
                final int posY = 0;
                final int w = getWidth();
                final int h = getHeight();
                this.scanView = scanView;
                // The container is hidden while its border, bounds and layer are set, then shown
                // only if every ancestor is visible, so it does not appear inside a hidden window.
                this.scanView.getPanelContainer().setVisible(false);
                // The 15 pixel bottom inset and 1 pixel right inset keep the view content off the
                // pane's lower and right edges.
                this.scanView.getPanelContainer().setBorder(new EmptyBorder(0, 0, 15, 1));
                this.scanView.getPanelContainer().setBounds(posX, posY, w, h);
                super.add(this.scanView.getPanelContainer(), JLayeredPane.DEFAULT_LAYER);
                this.scanView.getPanelContainer().setVisible(isVisibleRecursively());
                // Showing a view ends the loading mode, which also drops the cached "loading"
                // background.
                setLoading(false);
            }
        }
        firePropertyChange(PN_SCAN_VIEW, oldView, scanView);
    }

    /**
     * Check is this layered pane is visible recursively
     * @return True if this component is visble recursively, false otherwise
     */
    private boolean isVisibleRecursively() {
        boolean isVisible = true;
        Container container = getParent();
        // Stops at the first hidden ancestor; the pane's own visibility is not checked, only its
        // parents'.
        while ((isVisible == true) && (container != null)) {
            isVisible = container.isVisible();
            container = container.getParent();
        }
        return isVisible;
    }

    /**
     * Sets the visible flag of this layered pane
     * @param aFlag The true flag for the visible value
     */
    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        if (scanView != null) {
            scanView.getPanelContainer().setVisible(aFlag);
        }
    }

    /**
     * Uninstalls the inner components
     */
    @Override
    public void uninstall() {
        if (getScanView() != null) {
            // Going through setScanView removes the container and fires the scan view change
            // before the rafale node is cleared.
            setScanView(null, null, null);
        }

        setRafaleNode(null);
        // Must be called, otherwise the toolkit keeps a reference to this pane and keeps routing
        // mouse events to it.
        Toolkit.getDefaultToolkit().removeAWTEventListener(mouseBlocker);
    }

    /**
     * Gets the current scan view
     * @return The current scan view
     */
    @Override
    public IView getScanView() {
        return this.scanView;
    }

    /**
     * Gets the current view identifier
     * @return The current view identifier
     */
    public String getIdView() {
        return this.idView;
    }

    /**
     * Updates the encapsulated component bounds and the profile image position
     * @param x The new X origin
     * @param y The new Y origin
     * @param w The new width
     * @param h The new height
     */
    private void updateComponentsBounds(int x, int y, int w, int h) {
        if (scanView != null) {
            // The profile image is fixed to 125 by 150 and placed 18 pixels from the bottom-right
            // corner: in a 800 by 600 pane it lands at (657, 432).
            getImgProfileImage().setPreferredSize(new Dimension(125, 150));
            final int imgH = getImgProfileImage().getPreferredSize().height;
            final int imgW = getImgProfileImage().getPreferredSize().width;

            getImgProfileImage().setBounds(w - imgW - 18, h - imgH - 18, imgW, imgH);

            if (getImgProfileImage().isVisible()) {
                // When the profile image is visible the view is shortened by its height plus 20 so
                // they do not overlap: 600 - 150 - 20 = 430 high.
                scanView.getPanelContainer().setBounds(x, y, w, h - imgH - 20);
            } else {
                scanView.getPanelContainer().setBounds(x, y, w, h);
            }
        }

        // Cleared even without a scan view, so the loading background always matches the current
        // size.
        this.backgroundImage = null;
    }

    /**
     * Adds services to this layered pane
     * @param services The array of services to add
     * @throws UnsupportedOperationException Always
     */
    @Override
    public void addServices(ScanService... services) {
        throw new UnsupportedOperationException("Adding services in a 3D view isn't allowed");
    }

    /**
     * update services to this layered pane
     * @throws UnsupportedOperationException Always
     */
    @Override
    public void updateService(ScanService service) {
        throw new UnsupportedOperationException("Services are disabled in a 3D view");
    }

    /**
     * enable services to this layered pane
     * @throws UnsupportedOperationException Always
     */
    @Override
    public void enableService(ScanService service, boolean enabled) {
        throw new UnsupportedOperationException("Services are disabled in a 3D view");
    }

    /**
     * Removes a service from this layered pane
     * @param serviceClass The service class to remove
     * @return The service removed
     * @throws UnsupportedOperationException Always
     */
    @Override
    public ScanService removeService(Class<?> serviceClass) {
        throw new UnsupportedOperationException("Services are disabled in a 3D view");
    }

    /**
     * Sets the list of services to this layered pane
     * @param services The array of services to set in this layered pane
     * @throws UnsupportedOperationException Always
     */
    @Override
    public void setServices(ScanService[] services) {
        throw new UnsupportedOperationException("Services are disabled in a 3D view");
    }

    /**
     * Closes the toolbar
     * @param endCloseAction The runnable to call at the end of the closing action
     */
    @Override
    public void closeToolBar(Runnable endCloseAction) {
        // NOP
    }

    /**
     * Gets the current list of services
     * @return The current list of services
     * @throws UnsupportedOperationException Always
     */
    @Override
    public ScanService[] getScanServices() {
        throw new UnsupportedOperationException("Services are disabled in a 3D view");
    }

    /**
     * Removes all services services added to this layered pane
     * @return The list of services removed
     * @throws UnsupportedOperationException Always
     */
    @Override
    public List<ScanService> removeServices() {
        throw new UnsupportedOperationException("Services are disabled in a 3D view");
    }

    /**
     * Fires a change event for the specified property name
     * @param propertyName The property name to fire
     * @param oldValue The old property value
     * @param newValue The new property value
     */
    @Override
    public void fireChangeEvent(String propertyName, Object oldValue, Object newValue) {
        firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Gets the image adviser of this layered pane
     * @return The image adviser of this layered pane
     */
    public ImageAdviserListener getImageAdviserListener() {
        if (this.imageListener == null) {
            this.imageListener = new BasicComponentImagedListener(this);
        }
        return this.imageListener;
    }

    /**
     * Creates a font metrics for the given font
     * @param font The font from where to create the metrics
     * @return The font metrics created from the given font
     */
    public static final FontMetrics createFontMetrics(Font font) {
        final BufferedImage tmp = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        final Graphics g = tmp.createGraphics();
        final FontMetrics fm = g.getFontMetrics(font);
        g.dispose();
        return fm;
    }

    /**
     * Returns a service which is compatible with the provided type
     * @param serviceClass The service class to look for
     * @throws UnsupportedOperationException Always
     */
    @Override
    public ScanService findService(Class<? extends ScanService> serviceClass) {
        throw new UnsupportedOperationException("This operation isn't authorized on 3D ScanLayeredPane");
    }

    /**
     * Resets the background image so that the loading text is redrawn in the current language
     */
    @Override
    public void updateI18n() {
        // The cache is rebuilt on the next paint with the text from the current bundle; no repaint
        // is requested here.
        this.backgroundImage = null;
    }

    @Override
    public void setTCGIndicatorVisible(boolean visible) {
        // NOP
    }

    /**
     * Listener created to dispatch the mouse events to self
     */
    private class MouseEventDispatcher extends ImpactAWTEventListener {
        /**
         * Handles the event only when no popup is shown and the scan view is showing
         * @param event The dispatched event
         */
        public void dispatchedEvent(AWTEvent event) {
            // Events are ignored while a popup is over the frame or when neither this pane nor the
            // scan view is on screen, so drags elsewhere never move the camera.
            if (GekkoUtil.getFrame().isPopupOver() || !ScanLayeredPane3DWithoutToolBar.this.isShowing()
                    || ScanLayeredPane3DWithoutToolBar.this.getScanView() == null
                    || !ScanLayeredPane3DWithoutToolBar.this.getScanView().getPanelContainer().isShowing()) {
                return;
            }
            final MouseEvent mouseEvent = (MouseEvent) event;
            if (!SwingTools.isSameFrameEvent(ScanLayeredPane3DWithoutToolBar.this.getScanView().getPanelContainer(), mouseEvent)) {
                return;
            }

            final Point currentLocationOnScreen = mouseEvent.getLocationOnScreen();
            final Point scanViewContentLocationOnScreen = ScanLayeredPane3DWithoutToolBar.this.getScanView().getPanelContainer().getLocationOnScreen();
            // Screen coordinates are turned into coordinates relative to the scan view container,
            // which are then tested against this pane's own area; the container sits at the pane's
            // origin.
            final int x = currentLocationOnScreen.x - scanViewContentLocationOnScreen.x;
            final int y = currentLocationOnScreen.y - scanViewContentLocationOnScreen.y;
            switch (mouseEvent.getID()) {
                // A click only consumes the event; it does not record a new drag start point.
                case MouseEvent.MOUSE_CLICKED:
                    if (contains(new Point(x, y))) {
                        mouseEvent.consume();
                    }
                    break;
                case MouseEvent.MOUSE_PRESSED:
                    if (onPress(new Point(x, y))) {
                        mouseEvent.consume();
                    }
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    if (onRelease(new Point(x, y))) {
                        mouseEvent.consume();
                    }
                    break;
                case MouseEvent.MOUSE_ENTERED:
                    if (contains(new Point(x, y))) {
                        mouseEvent.consume();
                    }
                    break;
                case MouseEvent.MOUSE_EXITED:
                    if (contains(new Point(x, y))) {
                        mouseEvent.consume();
                    }
                    break;
                case MouseEvent.MOUSE_MOVED:
                    if (contains(new Point(x, y))) {
                        mouseEvent.consume();
                    }
                    break;
                case MouseEvent.MOUSE_DRAGGED:
                    if (onDrag(new Point(x, y))) {
                        mouseEvent.consume();
                    }
                    break;
                // Any other mouse event, such as wheel events if delivered, is consumed and
                // triggers a repaint.
                default:
                    mouseEvent.consume();
                    ScanLayeredPane3DWithoutToolBar.this.repaint();
            }
        }

        private Point originalPoint = null;
        /**
         * NaN marks that no drag is in progress; onDrag and onRelease do nothing until onPress
         * stores real angles.
         */
        private double originalAzimuth = Double.NaN;
        private double originalElevation = Double.NaN;

        /**
         * Checks if this panel contains the given point
         * @param pt The current mouse position (relative to the scan view)
         * @return True if the point is in this component, false otherwise
         */
        private boolean contains(Point pt) {
            if (ScanLayeredPane3DWithoutToolBar.this.contains(pt)) {
                return true;
            }
            return false;
        }

        private boolean onPress(Point pt) {
            if (ScanLayeredPane3DWithoutToolBar.this.contains(pt)) {
                originalPoint = pt;
                // When the view is not a 3D view these return NaN, so the drag and release
                // handlers stay inactive.
                originalAzimuth = getCameraRotation();
                originalElevation = getCameraElevation();
                return true;
            }
            return false;
        }

        /**
         * If a press point exists, rotates the camera according to the offset from that point
         * @param pt The current mouse position (relative to the scan view)
         * @return True if the event was threated here, false otherwise
         */
        private boolean onDrag(Point pt) {
            if (originalPoint != null && !Double.isNaN(originalAzimuth) && !Double.isNaN(originalElevation)) {
                // A drag across the full width turns the camera 360 degrees and one across the
                // full height changes the elevation 180 degrees; with a 720 wide pane, moving 90
                // pixels right subtracts 45 degrees. The division is integer, so the step is whole
                // degrees.
                setCameraRotation(originalAzimuth - (360 * (pt.x - originalPoint.x) / ScanLayeredPane3DWithoutToolBar.this.getWidth()));
                setCameraElevation(originalElevation + (180 * (pt.y - originalPoint.y) / ScanLayeredPane3DWithoutToolBar.this.getHeight()));
                return true;
            }
            return false;
        }

        private boolean onRelease(Point pt) {
            if (originalPoint != null && !Double.isNaN(originalAzimuth) && !Double.isNaN(originalElevation)) {
                // Release applies the final offset once more and then resets the state so later
                // drags need a new press.
                setCameraRotation(originalAzimuth - (360 * (pt.x - originalPoint.x) / ScanLayeredPane3DWithoutToolBar.this.getWidth()));
                setCameraElevation(originalElevation + (180 * (pt.y - originalPoint.y) / ScanLayeredPane3DWithoutToolBar.this.getHeight()));
                originalPoint = null;
                originalAzimuth = Double.NaN;
                originalElevation = Double.NaN;
                return true;
            }
            return false;
        }
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Gets the camera azimuth of the 3D view
     * @return The camera azimuth, or NaN if the view is not a 3D view
     */
    private double getCameraRotation() {
        if (scanView != null && scanView instanceof IImpactViewVTK3D) {
            final V3DCameraNode cameraNode = ((IImpactViewVTK3D) scanView).getCameraNode();
            return (double) cameraNode.getAzimuthNode().getValue();
        }

        return Double.NaN;
    }

    /**
     * Gets the camera elevation of the 3D view
     * @return The camera elevation, or NaN if the view is not a 3D view
     */
    private double getCameraElevation() {
        if (scanView != null && scanView instanceof IImpactViewVTK3D) {
            final V3DCameraNode cameraNode = ((IImpactViewVTK3D) scanView).getCameraNode();
            return (double) cameraNode.getElevationNode().getValue();
        }

        return Double.NaN;
    }

    /**
     * Sets the camera azimuth of the 3D view, unless the section mode is on
     * @param azimuth The new camera azimuth
     */
    private void setCameraRotation(double azimuth) {
        if (scanView != null && scanView instanceof IImpactViewVTK3D) {
            final V3DCameraNode cameraNode = ((IImpactViewVTK3D) scanView).getCameraNode();
            // While the section mode is on the camera is left unchanged.
            if (!(boolean) cameraNode.getSectionNode().getValue()) {
                cameraNode.getAzimuthNode().setValue(azimuth);
            }
        }
    }

    /**
     * Sets the camera elevation of the 3D view, bounded to [0, 89], unless the section mode is on
     * @param elevation The new camera elevation
     */
    private void setCameraElevation(double elevation) {
        if (scanView != null && scanView instanceof IImpactViewVTK3D) {
            final V3DCameraNode cameraNode = ((IImpactViewVTK3D) scanView).getCameraNode();
            if (!(boolean) cameraNode.getSectionNode().getValue()) {
                // Elevation is clamped to 0 to 89, so a drag can never reach straight overhead.
                if (elevation < 0) {
                    cameraNode.getElevationNode().setValue(0.);
                } else if (elevation > 89) {
                    cameraNode.getElevationNode().setValue(89.);
                } else {
                    cameraNode.getElevationNode().setValue(elevation);
                }
            }
        }
    }

    /**
     * @return the imgProfileImage
     */
    public CVImagePanel getImgProfileImage() {
        if (imgProfileImage == null) {
            imgProfileImage = new CVImagePanel();
            imgProfileImage.setBorder(null);
            imgProfileImage.setOpaque(false);
        }
        return imgProfileImage;
    }

}
