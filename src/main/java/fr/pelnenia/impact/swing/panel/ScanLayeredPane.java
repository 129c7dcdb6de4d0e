/*
 * Hosts one scan view panel inside a Swing layered pane, with a transparent blocker panel that
 * lock and unlock show or hide, and paints a black loading placeholder while no view is set.
 * setScanView swaps the view panel, releases the indicator graphic objects, then adds new ones
 * chosen by scan type and rafale node, and rebinds the highlight node. The highlight node's value
 * and the globally selected view together decide the border that updateHighlight draws. A
 * Toolkit-wide mouse listener turns a press inside the pane into a "SelectedView" event bus
 * message and sets the highlight node to true. Scan services are kept in a list that addServices
 * holds to one instance per class, and uninstall undoes the global listener registrations, the
 * view, the services and the indicators.
 */
package fr.pelnenia.impact.swing.panel;

import priroVio.gui.fonts.ICVFontBundle;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.imaging.BasicComponentImagedListener;
import fr.pelnenia.impact.core.imaging.IComponentImageListener;
import fr.pelnenia.impact.core.imaging.IRedrawableComponent;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.indicator.ShotAngleIndicatorGrObj;
import fr.pelnenia.impact.imagerie.vue.common.indicator.SkewIndicatorGrObj;
import fr.pelnenia.impact.imagerie.vue.common.indicator.TcgIndicatorGrObj;
import fr.pelnenia.impact.imagerie.vue.common.indicator.TfmModeIndicatorGrObj;
import fr.pelnenia.impact.imagerie.vue.common.indicator.TofdToolsIndicatorGrObj;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.util.ImpactTools;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.bushe.swing.event.EventBus;

/**
 * Graphical pane managing a view image and a container for superimposed components.
 */
public class ScanLayeredPane extends JLayeredPane
        implements IScanLayeredPane, IEffectStandAlone, IRedrawableComponent, IComponentImageListener, I18nSupport
{
    /** Underline width */
    private static final int HIGHLIGHT_WIDTH = 0;

    /** Underline paint */
    private static final Color HIGHLIGHT_COLOR = UiColorFactory.General.Selection.HIGHLIGHT;

    /** Currently selected resource bundle. */
    private static IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    /** Panel which is used to block components that are below it */
    private JPanel controlPanel;

    /** Inner scan view of this container */
    private IView scanView;

    /** Id of inner scan view of this container */
    private String idView;

    /** Additional views used to draw in this layered pane. */
    private List<IView> additionnalViews;

    /** Inner margin for text. */
    private final int textImageMargin = 5;

    /** List of pane services */
    private List<ScanService> scanServices;

    /** Image adviser listener of this pane */
    private ImageAdviserListener imageListener;

    /** Associated rafale node */
    private RafaleNode rafaleNode;

    /** Loading image */
    private BufferedImage loadingImage;

    /** Is this pane in loading mode ? */
    private boolean loading = true;

    /** TCG gr obj */
    private TcgIndicatorGrObj tcgIndicator;

    /** Skew gr obj */
    private SkewIndicatorGrObj skewIndicator;

    /** TFM mode gr obj */
    private TfmModeIndicatorGrObj tfmModeIndicator;

    /** Shot angle gr obj */
    private ShotAngleIndicatorGrObj shotAngleIndicator;

    /** Tofd tools gr obj */
    private TofdToolsIndicatorGrObj tofdToolsIndicator;

    /** Associated value node, in which the mouse click changes the node pane value. */
    private INode<Boolean> highlightNode;

    /** Listener for Highlight node */
    private PropertyChangeListener selectedListener;

    /** Selected view listener */
    private PropertyChangeListener selectedViewListener;

    /**
     * Toolkit-wide mouse listener, created only for a settable highlight node and null otherwise;
     * it must be removed from the Toolkit before the field is replaced, or the old one keeps
     * reacting to presses in this pane.
     */
    private AWTEventListener mousePressListener;

    /**
     * Constructor
     */
    public ScanLayeredPane() {
        // With a null highlight node, the pane never draws a highlight border and ignores mouse
        // presses until setScanView supplies a node.
        this(null);
    }

    /**
     * Constructor
     */
    public ScanLayeredPane(INode<Boolean> selectedNode) {
        // Listeners are wired before initComponents; updateHighlight only touches the border and
        // the highlight state, so it does not need the blocker panel yet.
        if (selectedNode != null) {
            highlightNode = selectedNode;
            setMouseListener(selectedNode);
        } else {
            // The nulls record that there is nothing to unregister; uninstall and setScanView test
            // these fields before removing anything.
            highlightNode = null;
            selectedListener = null;
            selectedViewListener = null;
            mousePressListener = null;
        }
        initComponents();
        // Registered whatever the constructor argument is, so uninstall can always remove it from
        // the global node.
        this.setSelectedViewListener();
    }

    /**
     * Set the selectedViewListener to link this ScanLayeredPane with the selected IView
     */
    private void setSelectedViewListener() {
        // The listener ignores the event's old and new values and reads the selected view again
        // from the global context.
        this.selectedViewListener = new PropertyChangeListener()
        {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                IView selectedView = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
                // The border is recomputed only when this pane has a view and some view is
                // selected; when the selection becomes null, the border is left as it was.
                if (ScanLayeredPane.this.scanView != null && selectedView != null) {
                    ScanLayeredPane.this.updateHighlight();
                }

            }

        };

        // The global node keeps this listener, and with it this pane, referenced until uninstall
        // removes it.
        DefaultContext.getGlobalContext().getSelectedViewNode().addPropertyChangeListener("value",
                this.selectedViewListener);
    }

    /**
     * Set the mouse listener for the scan layered pane.
     *
     * @param selectedNode
     *            Selected value node
     */
    private void setMouseListener(INode<Boolean> selectedNode) {
        // Every change of the highlight node's value recomputes the border through
        // updateHighlight.
        selectedListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                updateHighlight();
            }
        };

        selectedNode.addPropertyChangeListener("value", selectedListener);

        // Applies the node's current value at once, because the listener only reports later
        // changes.
        updateHighlight();
        if (selectedNode.isSettable()) {
            // The listener receives mouse events from every window of the application, so it
            // filters them by event type and source before acting.
            mousePressListener = new AWTEventListener()
            {
                @Override
                public void eventDispatched(final AWTEvent event) {
                    // Only presses count; releases, clicks and enter or exit events in
                    // MOUSE_EVENT_MASK are ignored.
                    if (event.getID() == MouseEvent.MOUSE_PRESSED) {
                        MouseEvent mouseEvent = (MouseEvent) event;
                        final Component src = mouseEvent.getComponent();
                        // isDescendingFrom is also true when the source is the pane itself, so
                        // presses on the blocker panel or anywhere in the view panel select this
                        // scan.
                        if (SwingUtilities.isDescendingFrom(src, ScanLayeredPane.this)) {
                            // Until setScanView has stored an id, a press is ignored entirely,
                            // including the selection step.
                            if (ScanLayeredPane.this.idView != null) {
                                String infoLog = ScanLayeredPane.this.idView;
                                Logger.getLogger(null)
                                .info("COMMAND SelectedView " + infoLog.getClass().getName() + " " + infoLog
                                        + " TIME " + System.currentTimeMillis());
                                // Publishes the view id string on the "SelectedView" topic, then
                                // sets the highlight node to true, which reaches updateHighlight
                                // through selectedListener.
                                EventBus.publish("SelectedView", infoLog);
                                ScanLayeredPane.this.selectScan();
                                 // Focus goes to the exact component that was pressed, not to the
                                 // pane.
                                 src.requestFocus();
                            }
                        }
                    }
                }

            };

            // MOUSE_EVENT_MASK excludes motion and wheel events, so dragging never reaches this
            // listener.
            Toolkit.getDefaultToolkit().addAWTEventListener(mousePressListener, AWTEvent.MOUSE_EVENT_MASK);
        } else {
            mousePressListener = null;
        }
    }

    /**
     * Select the scan if possible.
     */
    public void selectScan() {
        // Does nothing without a highlight node.
        if (this.highlightNode != null) {
            highlightNode.setValue(true);
        }
    }

    /**
     * Initialize the component.
     */
    private void initComponents() {
        // Initialise ScanServices
        scanServices = new ArrayList<>();

        // Initialise panel

        controlPanel = new ScanBlockerPanel();
        // Transparent and hidden until lock() is called; super.add is used because this class's
        // public add overloads throw.
        controlPanel.setOpaque(false);
        controlPanel.setVisible(false);
        super.add(controlPanel, PALETTE_LAYER - 1);
    }

    // -------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------

    /**
     * Return the loading mode property.
     *
     * @return {@code TRUE} to show that the container is the loading mode and {@code FALSE} if not.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Set the loading mode. The image is repainted if this state changes.
     *
     * @param loading
     *            Loading mode requested.
     */
    @Override
    public void setLoading(final boolean loading) {
        // Only a real change drops the cached placeholder, which getLoadingImage rebuilds on the
        // next paint, with the loading text or as plain black.
        if (this.loading != loading) {
            this.loading = loading;
            loadingImage = null;
            repaint();
        }
    }

    /**
     * getTcgIndicator creates the indicator if it is absent, so this call never meets a null
     * indicator.
     */
    @Override
    public void setTCGIndicatorVisible(final boolean visible) {
        this.getTcgIndicator().setVisible(visible);
    }

    @Override
    public void setRafaleNode(final RafaleNode rafaleNode) {
        // True when the node goes from null to non-null, or from non-null to anything not equal,
        // including null; an equal node or null over null changes nothing. Only existing
        // indicators are updated here; the getters bind later ones to the field.
        if (this.rafaleNode == null && rafaleNode != null || this.rafaleNode != null
                && !this.rafaleNode.equals(rafaleNode)) {
            this.rafaleNode = rafaleNode;
            if (tcgIndicator != null) {
                tcgIndicator.setRafaleNode(this.rafaleNode);
            }
            if (skewIndicator != null) {
                skewIndicator.setRafaleNode(this.rafaleNode);
            }
            if (tfmModeIndicator != null) {
                tfmModeIndicator.setRafaleNode(this.rafaleNode);
            }
            if (shotAngleIndicator != null) {
                shotAngleIndicator.setRafaleNode(this.rafaleNode);
            }
            if (tofdToolsIndicator != null) {
                tofdToolsIndicator.setRafaleNode(this.rafaleNode);
            }
        }
    }

    @Override
    public RafaleNode getRafaleNode() {
        return rafaleNode;
    }

    /**
     * Change the additional views used to draw in this layered pane.
     *
     */
    @Override
    public void setAdditionnalViews(final List<IView> additionnalViews) {
        // Stored as given; no code here reads it except the getter.
        this.additionnalViews = additionnalViews;
    }

    /**
     * Get the additional views used to draw in this layered pane.
     *
     */
    @Override
    public List<IView> getAdditionnalViews() {
        return additionnalViews;
    }

    // -------------------------------------------------------------------------
    // Public graphic methods
    // -------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public Component add(final Component comp) {
        // Every public add overload throws so outside code cannot put components in the pane; the
        // pane's own code goes through super.add.
        throw new UnsupportedOperationException(
                "This operation is not allowed in the ScanLayeredPane. Use the setScan method to set a panel in the pane.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component add(final Component comp, final int index) {
        throw new UnsupportedOperationException(
                "This operation is not allowed in the ScanLayeredPane. Use the setScan method to set a panel in the pane.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void add(final Component comp, final Object constraints, final int index) {
        throw new UnsupportedOperationException(
                "This operation is not allowed in the ScanLayeredPane. Use the setScan method to set a panel in the pane.");
    }

    /**
     * Close tool bar action.
     *
     */
    public void hideToolBar(final Runnable runnables) {
        // Runs the callback at once on the calling thread; null is allowed and does nothing.
        if (runnables != null) {
            runnables.run();
        }
    }

    /**
     * Paint the main scan.
     *
     */
    @Override
    public void paint(final Graphics g) {
        // Clipping to the pane's own size keeps the placeholder and the children from drawing past
        // its bounds.
        g.setClip(0, 0, getWidth(), getHeight());
        // The placeholder is drawn only while no view is set, and before super.paint so the
        // children and the border paint over it.
        if (getScanView() == null) {
            g.drawImage(getLoadingImage(), 0, 0, null);
        }
        super.paint(g);
    }

    /**
     * Return the loading image
     *
     */
    private BufferedImage getLoadingImage() {
        if (loadingImage == null) {
            // Sized to the pane at build time; updateComponentsBounds drops the cache on each
            // resize. BufferedImage rejects a zero width or height with IllegalArgumentException,
            // so the pane must have a positive size when first painted without a view.
            loadingImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
            final Graphics2D g2d = loadingImage.createGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setColor(Color.BLACK);
            g2d.fillRect(0, 0, getWidth(), getHeight());
            // Outside loading mode the placeholder stays plain black.
            if (isLoading()) {
                final String text = resourceBundle
                        .getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING);
                // The font comes from the bundle that is current at build time, while the text
                // comes from the bundle field read when the class loaded.
                final Font f = LocalizationResourceManager.getSingleton().getLangManager().getBundle()
                        .getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 20);
                final FontMetrics fm = ALoadThread.createFontMetrics(f);
                g2d.setColor(HIGHLIGHT_COLOR);
                g2d.setFont(f);
                // Centers the text: for a 400 by 300 pane, a text 80 wide and an ascent of 16, x =
                // 200 - 40 = 160 and the baseline y = 150 + 8 = 158.
                g2d.drawString(text, getWidth() / 2 - fm.stringWidth(text) / 2,
                        getHeight() / 2 + fm.getAscent() / 2);
            }
            // Frees the drawing context; the image itself stays cached in loadingImage.
            g2d.dispose();
        }
        return loadingImage;
    }

    /**
     * Set the layered pane bounds.
     *
     */
    @Override
    public void setBounds(final int x, final int y, final int w, final int h) {
        // Each resize is passed on to the children and clears the cached placeholder.
        super.setBounds(x, y, w, h);
        updateComponentsBounds(w, h);
    }

    /**
     * Steps: detach the old panel and its indicators, release every indicator, clear the view and
     * the mouse listener, then, for a non-null view, add its panel, pick new indicators and rebind
     * the highlight node.
     */
    @Override
    public void setScanView(final IView scanView, final String idView, final INode<Boolean> highlightNode) {
        if (this.scanView != null) {
            super.remove(this.scanView.getPanelContainer());
            try {
                if (tcgIndicator != null) {
                    this.scanView.removeGrObj(tcgIndicator);
                }
                if (skewIndicator != null) {
                    this.scanView.removeGrObj(skewIndicator);
                }
                if (shotAngleIndicator != null) {
                    this.scanView.removeGrObj(shotAngleIndicator);
                }
                if (tfmModeIndicator != null) {
                    this.scanView.removeGrObj(tfmModeIndicator);
                }
                if (tofdToolsIndicator != null) {
                    this.scanView.removeGrObj(tofdToolsIndicator);
                }
            } catch (final Exception e) {
            }
        }
        // Runs even when there was no old view, so the indicators added below are always new
        // objects bound to the current rafale node.
        releaseIndicators();
        this.scanView = null;
        // remove listeners on old view
        if (mousePressListener != null) {
            // Removed on every call; a new listener exists again only if a non-null highlightNode
            // is passed below and that node is settable.
            Toolkit.getDefaultToolkit().removeAWTEventListener(mousePressListener);
            mousePressListener = null;
        }
        // A null view leaves the pane empty and keeps idView and the loading flag, so paint falls
        // back to the placeholder.
        if (scanView != null) {
            // Leaving loading mode clears the cache, so a later null view shows plain black
            // without the loading text.
            setLoading(false);
            int posX, posY, w, h;
            posX = 0;
            posY = 0;
            w = getWidth();
            h = getHeight();

            this.scanView = scanView;
            this.idView = idView;
            // The panel is sized to the full pane now, and updateComponentsBounds resizes it
            // afterwards.
            super.add(this.scanView.getPanelContainer(), DEFAULT_LAYER + 1);
            scanView.getPanelContainer().setBounds(0, 0, w, h);
            final EnumScanType scanType = this.scanView.getViewEssentials().getScanType();
            // TCG is added unless the essentials' scan type is FTP or the view type's scan type is
            // D, C or 3D; the two scan types are read from different places.
            if (scanType != EnumScanType.FTP_SCAN
                    && this.scanView.getViewEssentials().getViewType().getScanType() != EnumScanType.D_SCAN
                    && this.scanView.getViewEssentials().getViewType().getScanType() != EnumScanType.C_SCAN
                    && this.scanView.getViewEssentials().getViewType().getScanType() != EnumScanType.VIEW_3_D) {
                scanView.addGrObj(getTcgIndicator());
            }
            // Exactly one of these three is added: shot angle for a D scan whose rafale node is
            // not electronic scanning, TFM for FTP, and skew for everything else, including a D
            // scan without a rafale node.
            if (scanType == EnumScanType.D_SCAN && rafaleNode != null
                    && !ImpactTools.isBalayageElectronique(rafaleNode.getValue())) {
                scanView.addGrObj(getShotAngleIndicator());
            } else if (scanType == EnumScanType.FTP_SCAN) {
                scanView.addGrObj(getTfmModeIndicator());
            } else {
                scanView.addGrObj(getSkewIndicator());
            }
            // TOFD tools are added in addition, for A, B and mechanical B scans when a rafale node
            // in TOFD mode is set.
            if ((scanType == EnumScanType.B_SCAN || scanType == EnumScanType.B_SCAN_MECA
                    || scanType == EnumScanType.A_SCAN) && rafaleNode != null
                    && ImpactTools.isTOFDMode(rafaleNode.getValue())) {
                scanView.addGrObj(getTofdToolsIndicator());
            }

            // Fetch the view context of the scan view object
            this.scanView.getViewEssentials().getViewContext();

            // update to new Highlight node and associated listeners
            if (highlightNode != null) {
                // Unregisters from the previous node so it no longer changes this pane's border.
                if (this.highlightNode != null) {
                    if (selectedListener != null) {
                        this.highlightNode.removePropertyChangeListener("value",
                                selectedListener);
                    }

                    if (mousePressListener != null) {
                        Toolkit.getDefaultToolkit().removeAWTEventListener(mousePressListener);
                    }
                }

                this.highlightNode = highlightNode;
                // Registers on the new node and applies its current value to the border at once.
                setMouseListener(highlightNode);
            }
        }
        revalidate();
    }

    /**
     * Return the highlight node.
     */
    public INode<Boolean> getHighlightNode() {
        return highlightNode;
    }

    /**
     * Update the view highlight.
     */
    private void updateHighlight() {
        // A line border is drawn only when the node is true and this pane's view is the selected
        // one; every other case gets an empty border.
        if ((highlightNode != null) && (highlightNode.getValue())) {
            final Border outsideBorder = isSelectedView()
                    ? BorderFactory.createLineBorder(HIGHLIGHT_COLOR, HIGHLIGHT_WIDTH)
                    : BorderFactory.createEmptyBorder();
            setBorder(outsideBorder);
        } else {
            setBorder(BorderFactory.createEmptyBorder());
        }
        invalidate();
        repaint();
    }

    /**
     * If the associated view is selected ? (Selected view ** and ** not in full screen mode).
     */
    private boolean isSelectedView() {
        // Full-screen mode forces false; otherwise the global selected view is compared with this
        // pane's view by equals.
        final IView selectedView = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
        if (!GekkoUtil.getFrame().isFullScreen()) {
            if (selectedView != null) {
                if (this.scanView != null) {
                    if (selectedView.equals(this.scanView)) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Lock the usage of the components that are added to the layered pane.
     */
    @Override
    public void lock() {
        // Shows the blocker panel over the view; unlock hides it again.
        this.controlPanel.setVisible(true);
    }

    /**
     * Unlock the components added to the layered pane.
     */
    @Override
    public void unlock() {
        this.controlPanel.setVisible(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IView getScanView() {
        return this.scanView;
    }

    public String getIdView() {
        return this.idView;
    }

    /**
     * Update the bounds of the contained pane.
     *
     * @param w
     *            Total width.
     * @param h
     *            Total height.
     */
    private void updateComponentsBounds(int w, int h) {
        int x, y;

        x = 0;
        y = 0;

        if (controlPanel != null) {
            // The blocker always covers the whole pane from the origin.
            controlPanel.setBounds(x, y, w, h);
        }

        // With a highlight node, the view panel is shifted and enlarged by HIGHLIGHT_WIDTH; with
        // that constant at 0 it gets the same bounds as the blocker.
        if (highlightNode != null) {
            x += HIGHLIGHT_WIDTH;
            y += HIGHLIGHT_WIDTH;
            w += HIGHLIGHT_WIDTH;
            h += HIGHLIGHT_WIDTH;
        }

        if (scanView != null) {
            scanView.getPanelContainer().setBounds(x, y, w, h);
        }
        // Any size change makes the cached placeholder stale.
        loadingImage = null;
    }

    /**
     * Panel which is used to block components that are below it
     */
    public static class ScanBlockerPanel extends JPanel {
    }

    /**
     * Return a boolean which is true if the mode is one of the acquisition modes
     */
    private boolean isAcquisitionOrRelectureMode() {
        // True for recording acquisition, replay and the listed preparation-verification and
        // calibration modes; every other mode gives false.
        boolean flag = false;
        ModelMode mode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
        switch (mode) {
            case Acquisition_Enregistrement:
            case Relecture:
            case PrepVerif_VerificationCaleVitesse:
            case PrepVerif_Equilibrage:
            case PrepVerif_VerificationSabotVitesse:
            case PrepVerif_VerificationSabotAngleHauteur:
                case Calibration_Porte:
                case Calibration_AmplitudeMultiTCG:
                case Calibration_BeamBalancing:
                case Calibration_AmplitudeManual:
            case PrepVerif_ZeroCalibration:
            case Calibration_PorteMono:
            case Calibration_AmplitudeMono:
                case Calibration_TofdConv:
            case Calibration_GridVerification:
                flag = true;
                break;

            default:
                break;
            }
        return flag;
    }

    /**
     * Test if the ScanService is present already
     *
     * @param service
     * @return true if the same scan service is present
     */
    private boolean isServicePresent(final ScanService service) {
        boolean isPresent = false;
        for (final ScanService s : this.getScanServicesList()) {
            // Compares exact runtime classes, so a subclass instance does not count as a duplicate
            // of its parent class.
            if (s.getClass().equals(service.getClass())) {
                isPresent = true;
                break;
            }
        }
        return isPresent;
    }

    /**
     * Adds a list of services in the toolbar.
     */
    @Override
    public void addServices(final ScanService... services) {
        if (services != null) {
            for (final ScanService service : services) {
                // A service of a class already in the list is uninstalled and dropped, and the
                // existing one is kept; two instances of one class in the same call keep the
                // first.
                if (isServicePresent(service)) {
                    service.uninstall();
                } else {
                    this.getScanServicesList().add(service);
                }
            }
        }
    }

    /**
     * Does nothing in this pane.
     */
    @Override
    public void updateService(final ScanService service) {
    }

    /**
     * Return the index in the service array of the pane.
     *
     * @param service
     *            Service to look for.
     * @return Index of the service
     * @throws RuntimeException
     *             When the service is not in the pane.
     */
    protected int findServiceIndex(final ScanService service) {
        int serviceIdx;

        serviceIdx = 0;

        // Matches by equals, unlike the class-based lookups. For the list [A, B], searching B
        // gives 1, and searching C stops at 2 and throws.
        while (serviceIdx < getScanServicesList().size() && !getScanServicesList().get(serviceIdx).equals(service)) {
            ++serviceIdx;
        }

        if (serviceIdx >= getScanServicesList().size()) {
            throw new RuntimeException("Unknown service");
        }
        return serviceIdx;
    }

    /**
     * Returns the service having the same class.
     *
     * @param serviceClass
     *            The service's class we're looking for.
     * @return the service, null if not found.
     */
    @Override
    public ScanService findService(final Class<? extends ScanService> serviceClass) {
        // Iterates over an array copy and returns the first service whose exact class matches, or
        // null.
        for (final ScanService scanService : getScanServices()) {
            if (scanService.getClass().equals(serviceClass)) {
                return scanService;
            }
        }
        return null;
    }

    /**
     * Does nothing in this pane.
     */
    @Override
    public void enableService(final ScanService service, final boolean enabled) {
    }

    private ActionListener addActionService(final ScanService ScanService) {
        return new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e) {
                String type = ScanService.getEnumServiceType().getString();
                // The message is the view id, a "$", then the service type string, published on
                // the "ScanService_Button" topic.
                String infoLog = ScanLayeredPane.this.idView + "$" + type;
                Logger.getLogger(null)
                .info("COMMAND ScanService_Button " + infoLog.getClass().getName() + " " + infoLog
                        + " TIME " + System.currentTimeMillis());

                EventBus.publish("ScanService_Button", infoLog);
            }
        };
    }

    /**
     * Removes all the services from the toolbar.
     *
     * @return the removed services
     */
    @Override
    public List<ScanService> removeServices() {
        // Copies the services before clearing the list, so the caller receives them; they are not
        // uninstalled here.
        final List<ScanService> result = new ArrayList<>();

        // collect services
        for (final ScanService service : getScanServicesList()) {
            result.add(service);
        }

        // clear the service list
        getScanServicesList().clear();

        return result;
    }

    @Override
    public ScanService removeService(final Class<?> serviceClass) {
        for (final ScanService service : getScanServicesList()) {
            // Removes the first exact class match and returns at once, so the loop never continues
            // over the list it has just changed.
            if (service.getClass().equals(serviceClass)) {
                // remove service
                getScanServicesList().remove(service);

                return service;
            }
        }
        return null;
    }

    /**
     * Remove all services from this viewer, uninstall them, and set in input services.
     *
     * @param services
     *            Services to set
     */
    @Override
    public void setServices(final ScanService[] services) {
        // Old services are uninstalled and the list is emptied before the new ones are added, so
        // addServices only rejects duplicates within the new array.
        final List<ScanService> oldServices = removeServices();

        for (final ScanService service : oldServices) {
            service.uninstall();
        }

        addServices(services);
    }

    /**
     * Close tool bar action.
     *
     * @param endCloseAction
     *            End close action.
     */
    @Override
    public void closeToolBar(final Runnable endCloseAction) {
        hideToolBar(endCloseAction);
    }

    /**
     * Return scan services.
     */
    @Override
    public ScanService[] getScanServices() {
        // Returns a copy; changing the array does not change the pane's list.
        return getScanServicesList().toArray(new ScanService[getScanServicesList().size()]);
    }

    /**
     * Return scan services as list. List is created if needed.
     */
    private List<ScanService> getScanServicesList() {
        // initComponents creates the list, so this fallback only matters if the field is null.
        if (scanServices == null) {
            scanServices = new ArrayList<>();
        }
        return scanServices;
    }

    /**
     * Fire a custom property change event.
     */
    @Override
    public void fireChangeEvent(final String propertyName, final Object oldValue, final Object newValue) {
        // Makes the protected firePropertyChange callable through the interface.
        firePropertyChange(propertyName, oldValue, newValue);
    }

    public ImageAdviserListener getImageAdviserListener() {
        // Created on first request, bound to this pane, and reused afterwards.
        if (imageListener == null) {
            imageListener = new BasicComponentImagedListener(this);
        }
        return imageListener;
    }

    @Override
    public void updateI18n() {
        // Drops the cached placeholder so the next paint rebuilds it with the current font and
        // text lookup.
        if (isLoading()) {
            loadingImage = null;
        }
    }

    @Override
    public void uninstall() {
        // Removes the global selected-view listener first, then the highlight and Toolkit
        // listeners, so none of them reacts while the view and services are torn down.
        DefaultContext.getGlobalContext().getSelectedViewNode().removePropertyChangeListener("value", this.selectedViewListener);
        if (this.highlightNode != null) {
            this.highlightNode.removePropertyChangeListener("value", this.selectedListener);
        }
        if (mousePressListener != null) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(mousePressListener);
            mousePressListener = null;
        }
        // A null view removes the panel and indicators; the null highlight node leaves the
        // highlightNode field unchanged.
        if (this.getScanView() != null) {
            setScanView(null, null, null);
        }
        final List<ScanService> services = removeServices();
        for (final ScanService service : services) {
            service.uninstall();
        }
        // Also releases indicators created through the getters when no view was set.
        releaseIndicators();
    }

    /**
     * Release indicators.
     */
    private void releaseIndicators() {
        // Each indicator releases its resources and is set to null, so the next getter call
        // creates a fresh one.
        if (tcgIndicator != null) {
            tcgIndicator.releaseResources();
            tcgIndicator = null;
        }
        if (skewIndicator != null) {
            skewIndicator.releaseResources();
            skewIndicator = null;
        }
        if (tfmModeIndicator != null) {
            tfmModeIndicator.releaseResources();
            tfmModeIndicator = null;
        }
        if (shotAngleIndicator != null) {
            shotAngleIndicator.releaseResources();
            shotAngleIndicator = null;
        }
        if (tofdToolsIndicator != null) {
            tofdToolsIndicator.releaseResources();
            tofdToolsIndicator = null;
        }
    }

    @Override
    public JComponent getComponent() {
        // The pane is its own component.
        return this;
    }

    /**
     * Return TCG indicator
     */
    public TcgIndicatorGrObj getTcgIndicator() {
        // Each indicator getter creates its object on first use, binds it to the current rafale
        // node and reuses it until releaseIndicators.
        if (tcgIndicator == null) {
            tcgIndicator = new TcgIndicatorGrObj();
            tcgIndicator.setRafaleNode(rafaleNode);
        }
        return tcgIndicator;
    }

    /**
     * Return Skew indicator
     */
    public SkewIndicatorGrObj getSkewIndicator() {
        if (skewIndicator == null) {
            skewIndicator = new SkewIndicatorGrObj();
            skewIndicator.setRafaleNode(rafaleNode);
        }
        return skewIndicator;
    }

    /**
     * Return TFM mode indicator
     */
    public TfmModeIndicatorGrObj getTfmModeIndicator() {
        if (tfmModeIndicator == null) {
            tfmModeIndicator = new TfmModeIndicatorGrObj();
            tfmModeIndicator.setRafaleNode(rafaleNode);
        }
        return tfmModeIndicator;
    }

    /**
     * Return Shot angle indicator
     */
    public ShotAngleIndicatorGrObj getShotAngleIndicator() {
        if (shotAngleIndicator == null) {
            shotAngleIndicator = new ShotAngleIndicatorGrObj();
            shotAngleIndicator.setRafaleNode(rafaleNode);
        }
        return shotAngleIndicator;
    }

    /**
     * Return tofdTools indicator
     */
    public TofdToolsIndicatorGrObj getTofdToolsIndicator() {
        if (tofdToolsIndicator == null) {
            tofdToolsIndicator = new TofdToolsIndicatorGrObj();
            tofdToolsIndicator.setRafaleNode(rafaleNode);
        }
        return tofdToolsIndicator;
    }
}
