/*
 * Main application window: it hosts the UiImpact panel in its content pane and stacks overlays on
 * its JLayeredPane, including modal panels, error panels, edition bars, ribbons, the splash
 * screen, the loading mask and the processing popups. Modal overlays share one counter,
 * nbLayersAdded, and one mouse blocker: each new overlay goes one layer above PALETTE_LAYER per
 * open overlay, and the blocker moves into that same layer just behind it. The on-screen keyboard
 * and the numeric popup live in two undecorated, transparent helper frames that follow the content
 * pane. Event-bus topics open and close them, and they use the same counter. The helper frames
 * read the content pane's screen position, so they can only be built once the frame is showing,
 * that is after doShow.
 */
package fr.pelnenia.impact.gui.main;

import priroVio.gui.editionBars.ACVEditionBar;
import priroVio.gui.editionBars.CVMenuModePopup;
import priroVio.gui.editionBars.UiAnalysisEditionBar;
import priroVio.gui.editionBars.UiCursorEditionBar;
import priroVio.gui.editionBars.UiGateEditionBar;
import priroVio.gui.editionBars.UiMotionEditionBar;
import priroVio.gui.editionBars.UiScanEditionBar;
import priroVio.gui.editionBars.UiSoftGateEditionBar;
import priroVio.gui.editionBars.UiSpecimenEditionBar;
import priroVio.gui.editionBars.UiTofdToolsEditionBar;
import priroVio.gui.editionBars.UiUTEditionBar;
import priroVio.gui.editionBars.UiViewToolsEditionBar;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.passwordField.ACVPasswordField;
import priroVio.gui.passwordField.CVPasswordField;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.CVNumericPopup;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.textFields.CVTextField;
import priroVio.gui.toolbar.UiFirstRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVKeyboard;
import priroVio.gui.tools.ICVPresenter;
import priroVio.presenter.panels.assistants.calibrationTofd.UiCalibrationTofdConvPr;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.effect.ComponentWithEffect;
import fr.pelnenia.impact.core.effect.ILoadingListener;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.swing.panel.BlockerComponent;
import fr.pelnenia.impact.core.utils.imaging.MessageDisplay;
import fr.pelnenia.impact.core.utils.tools.SwingTools;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.controle.UiAnalysis;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.jobdetails.TextAreaPanel;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.calibration.calibbalatfm.UiCalibrationBalayageATFMPr;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiSondePr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiDistancePr;
import fr.pelnenia.impact.resources.SizeResources;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.util.threads.ThreadTools;
import fr.pelnenia.v3d.basevtk.panel.V3DPanelVTK;
import fr.m2m.capture.license.ProductType;
import fr.m2m.hal.exceptions.HALException;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

import vtk.vtkImageData;
import vtk.vtkUnsignedCharArray;

public class FrameImpact extends JFrame implements IFrameImpact {
    /**
     * Set by createUiContext as the frame's glass pane and kept hidden there; CvView components
     * are registered on it as forbidden.
     */
    private ComponentWithEffect componentEffect;
    private final JPanel contentPane;
    /**
     * One blocker shared by every modal overlay and keyboard session. It is moved between layers
     * instead of being duplicated, so it always sits directly behind the topmost counted overlay.
     */
    private JComponent mouseBlockerComponent;
    /**
     * Nombre de couches supplémentaires
     */
    private int nbLayersAdded = 0;
    /**
     * True from putErrorPanel until removeErrorPanel. It makes isPopupOver true without changing
     * nbLayersAdded, and it makes getPopupOver look in DRAG_LAYER.
     */
    private boolean errorPopupDisplayed = false;
    private final UiImpact uiImpact;
    private CVKeyboardFrame cvKeyboardFrame;
    private NumericPopupFrame numericPopupFrame;
    private TaskLoadSupport taskLoadSupport;
    private MaskLoadComponent gradientComponent;
    /**
     * Set only when putPanel has paused a running acquisition for the first overlay. removePanel
     * resumes the acquisition and clears this flag once the overlay count is back to zero.
     */
    private boolean mustResumeAcquisition;
    private SplashScreenPanel splashScreenComponent;
    private MessageWaitingPopup processingPopup;
    private MessageWaitingPopup processingPopupCancel;
    private MessageDisplay textSlider;
    /**
     * Mode of the edition bar currently on the layered pane, or null when none is shown.
     * updateEditionBarSize does nothing while it is null.
     */
    private EditionMode currentEditionMode = null;
    /**
     * Translucent blocker placed directly behind the current edition bar. It is separate from
     * mouseBlockerComponent, so modal overlays and edition bars do not move each other's blocker.
     */
    private JComponent editionBarMouseBlocker;
    /**
     * Cache of edition bars keyed by the converted mode, so each bar is built once and reused on
     * later show and hide calls.
     */
    private final Map<EditionMode, ACVEditionBar> mapCVEditionBar = new HashMap<>();
    /**
     * Only stored here; createScreenShot reads it to hide the 3D panel while the screenshot is
     * taken.
     */
    private boolean isFullScreen = false;
    private IFrameImpact frameIndicationExternal;
    /**
     * External node holding the frame size. It is seeded here and afterwards written only by
     * componentResized, so readers see the size after each resize event.
     */
    private final INode<Dimension> dimFrameNode;

    public FrameImpact(boolean windowDecorated) {
        // Closing the window never disposes it. The close only reaches listenerWindow, and only
        // when the window is decorated.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconImage(ImageProviderManager.getImageFor(getApplication().getAppProperties().getInternalRepositoryPath() + "/CaptureIcon.png"));
        setTitle(getProductName(getApplication().getLicenseManager().getProductTypeNode().getValue()));

        // Registers every @EventTopicSubscriber method of this object on the EventBus. Without
        // this call, none of the on... handlers below would receive their topics.
        AnnotationProcessor.process(this);

        // Creates the shared blocker early because doShow sizes it and adds it directly through
        // the field.
        getMouseBlockerComponent();
        contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout(0, 0));
        contentPane.setPreferredSize(new Dimension(SizeResources.General.Frame.GEKKO_FRAME_MIN_WIDTH, SizeResources.General.Frame.GEKKO_FRAME_MIN_HEIGHT));
        setMinimumSize(new Dimension(SizeResources.General.Frame.GEKKO_FRAME_MIN_WIDTH, SizeResources.General.Frame.GEKKO_FRAME_MIN_HEIGHT));
        dimFrameNode = NodeFactory.getInstance().createExternalNode(getSize());

        // setUndecorated must run before the frame becomes displayable; AWT rejects it on a
        // displayable frame. That is why it comes before anything that packs or shows the frame.
        setUndecorated(!windowDecorated);
        setContentPane(contentPane);
        if(windowDecorated) {
            setResizable(true);
            // Field initialisers run before the constructor body, so listenerWindow and adapter
            // are already set here even though they are declared further down.
            addWindowListener(listenerWindow);
        }

        // Debug shortcut that calls the collector, runs pending finalizers, then calls the
        // collector again, so objects freed by finalization can be reclaimed in the same pass.
        KeyboardShortcuts.addKeyboardShorcut("Run JVM Garbage collector",true,true,false,KeyEvent.VK_G,new Runnable() {
            @Override
            public void run() {
                System.gc();
                System.runFinalization();
                System.gc();
            }
        });

        // Three shortcuts share key H and differ only in their flag arguments. start(true)
        // monitors with recording, start(false) monitors without recording, and stop ends
        // monitoring. A HALException is only printed, so a failing shortcut has no other visible
        // effect.
        KeyboardShortcuts.addKeyboardShorcut("Start HAL Hardware Monitoring with recording",true,true,false,KeyEvent.VK_H,new Runnable() {
            @Override
            public void run() {
                try {
                    getApplication().getCaptureMonitoring().start(true);
                } catch (HALException e) {
                    e.printStackTrace();
                }
            }
        });

        KeyboardShortcuts.addKeyboardShorcut("Start HAL Hardware Monitoring",true,false,false,KeyEvent.VK_H,new Runnable() {
            @Override
            public void run() {
                try {
                    getApplication().getCaptureMonitoring().start(false);
                } catch (HALException e) {
                    e.printStackTrace();
                }
            }
        });

        KeyboardShortcuts.addKeyboardShorcut("Stop HAL Hardware Monitoring",true,false,true,KeyEvent.VK_H,new Runnable() {
            @Override
            public void run() {
                try {
                    getApplication().getCaptureMonitoring().stop();
                } catch (HALException e) {
                    e.printStackTrace();
                }
            }
        });

        KeyboardShortcuts.addKeyboardShorcut("Screen copy",true,false,false,KeyEvent.VK_PRINTSCREEN,new Runnable() {
            @Override
            public void run() {
                // Publishes the screenshot request with a null payload, then logs the command name
                // with the current time in milliseconds. Unlike the other shortcuts, this one is
                // registered with two extra boolean arguments.
                EventBus.publish("_Screenshot", null);
                long l = System.currentTimeMillis();
                String infoLog = "noinfoclass noinfo";
                Logger.getLogger(null).info("COMMAND "+"_Screenshot" + " " + infoLog+" TIME "+(l));
            }
        },true,false);

        addComponentListener(adapter);
        // UiImpact is created last, after the shortcuts and listeners are in place. Every getUi...
        // accessor below reaches its panels through this instance.
        uiImpact = new UiImpact();
    }

    /**
     * Closing the window only logs and publishes Home_Quit; whatever subscribes to that topic
     * decides whether the application actually quits.
     */
    private final WindowListener listenerWindow = new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
            long l = System.currentTimeMillis();
            String infoLog = "noinfoclass noinfo";
            Logger.getLogger(null).info("COMMAND "+"Home_Quit" + " " + infoLog+" TIME "+(l));
            EventBus.publish("Home_Quit", null);
        }
    };

    private final ComponentAdapter adapter = new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
           // Pushes each new frame size into dimFrameNode so observers of getFrameSizeNode follow
           // resizes.
           dimFrameNode.setValue(getSize());
        }
    };

    @Override
    public final IRONode<Dimension> getFrameSizeNode() {
        return dimFrameNode;
    }

    @Override
    public void doRevalidate() {
        super.revalidate();
    }

    @Override
    public IFrameImpact getExternalIndicationFrame() {
        // Built lazily on first use. It receives this frame's UiImpact and UiEquipment, so both
        // windows share the same panels.
        if (frameIndicationExternal == null) {
            frameIndicationExternal = new IndicationFrameImpact(true, getUiImpact(), getUiEquipment());
        }
        return frameIndicationExternal;
    }

    /**
     * When true, createScreenShot skips copying the 3D pixels even if the 3D panel is visible.
     */
    private boolean hideView3D = false;

    @Override
    public void hideView3D(boolean hideView3D) {
        this.hideView3D = hideView3D;
    }

    private IImpactViewVTK3D getViewVTK3D() {
        // Picks the presenter whose 3D view matches the global model mode. The method returns null
        // for a null mode or for any mode without a case below, and the screenshot then has no 3D
        // overlay.
        ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
        if (modelMode == null) {
            return null;
        }
        switch (modelMode) {
            case Relecture: {
                UiRelecturePr relecturePr = ACVPresenter.getUiPresenter(getUiAnalysis().getUiRelecture(), UiRelecturePr.class);
                return relecturePr.getView3D();
            }
            case Acquisition_Enregistrement: {
                UiAcquisitionDepartPr acquisitionDepartPr = ACVPresenter.getUiPresenter(getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
                return acquisitionDepartPr.getView3D();
            }
            case Reglage_Deplacement:
                return ACVPresenter.getUiPresenter(getUiReglage().getUiDistance(), UiDistancePr.class).getView3D();
            case Calibration_PosBal:
                return ACVPresenter.getUiPresenter(getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class).getView3D();
            // In this mode the probe presenter's view wins if it is showing, then the specimen
            // presenter's. If neither is showing, the TOFD calibration view is used.
            case PrepVerif_Piece:
                UiSondePr uiSondePr = ACVPresenter.getUiPresenter(getUiEquipment().getUiSonde(), UiSondePr.class);
                UiSpecimenPr uiSpecimenPr = ACVPresenter.getUiPresenter(getUiEquipment().getUiSpecimen(), UiSpecimenPr.class);
                if (uiSondePr.isPresenterShowing()) {
                    return uiSondePr.getView3D();
                } else if (uiSpecimenPr.isPresenterShowing()) {
                    return uiSpecimenPr.getView3D();
                } else {
                    return ACVPresenter.getUiPresenter(getUiCalibration().getUiCalibrationTofdConv(), UiCalibrationTofdConvPr.class).getView3D();
                }
            case Calibration_TofdConv:
                return ACVPresenter.getUiPresenter(getUiCalibration().getUiCalibrationTofdConv(), UiCalibrationTofdConvPr.class).getView3D();
            case Calibration_PosBalATFM:
                return ACVPresenter.getUiPresenter(getUiCalibration().getUiCalibrationBalayageATFM(), UiCalibrationBalayageATFMPr.class).getView3D();
        }
        return null;
    }

    /**
     * Capture d'écran de la fenêtre, avec le rendu de la vue 3D et le clavier ou la popup numérique s'ils sont ouverts
     */
    @Override
    public BufferedImage createScreenShot() {
        // The capture is the size of the root pane, and its RGB type has no alpha, so any
        // transparent pixels end up opaque.
        BufferedImage bi = new BufferedImage(this.getRootPane().getWidth(), this.getRootPane().getHeight(), BufferedImage.TYPE_INT_RGB);
        BufferedImage biEditor = null;
        // paint the rootPane of the JFrame
        Graphics biGraphics = bi.getGraphics();
        // paintAll renders the whole Swing tree into the image. The 3D area is then overwritten
        // from the VTK image data, and the helper frames are painted over it last.
        getRootPane().paintAll(biGraphics);

        IImpactViewVTK3D v3dPanelVtk = getViewVTK3D();
        if (v3dPanelVtk != null) {
            V3DPanelVTK view3DComponent = v3dPanelVtk.getView3DVTK().getPanel();
            boolean view3DMasked = false;
            // While a modal overlay is up or full screen is on, the 3D panel is hidden for the
            // length of the capture. The visibility test below then fails and the overlay painted
            // by paintAll is not covered by 3D pixels; visibility is restored further down.
            if ((isPopupOver() || isFullScreen()) && view3DComponent != null && view3DComponent.isVisible()) {
                view3DComponent.setVisible(false);
                view3DMasked = true;
            }
            if (view3DComponent != null && view3DComponent.isVisible() && view3DComponent.isParentActive() && !hideView3D) {
                // paint the 3D overlay JComponent of the JFrame
                Point pos = SwingTools.getPositionRelativeTo(view3DComponent, getRootPane());
                // A null position means no position relative to the root pane was found for the
                // panel, and the 3D copy is skipped.
                if (pos != null) {
                    int x = pos.x;
                    int y = pos.y;

                    int width = view3DComponent.getWidth();
                    int height = view3DComponent.getHeight();

                    vtkImageData imageData;
                    try {
                        // getDeclaredMethod only searches the panel's exact runtime class, not its
                        // superclasses. setAccessible allows calling it even if it is not public.
                        // Any lookup or call failure is rethrown unchecked and aborts the
                        // screenshot.
                        Method vtkImageGetter = ((Object) view3DComponent).getClass().getDeclaredMethod("getCurrentImageData");
                        vtkImageGetter.setAccessible(true);
                        imageData = (vtkImageData) vtkImageGetter.invoke(view3DComponent);
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                        throw new RuntimeException(e);
                    }

                    // The scalars are read as unsigned-char triples, one RGB tuple per pixel,
                    // stored row by row; for example, with width 400, pixel (i=5, j=2) is tuple
                    // 2*400+5 = 805.
                    vtkUnsignedCharArray scalars = (vtkUnsignedCharArray) imageData.GetPointData().GetScalars();
                    for (int j = 0; j < height; j++) {
                        for (int i = 0; i < width - 1; i++) {
                            double[] color = scalars.GetTuple3(j * width + i);
                            // Packs the tuple into an opaque ARGB int, for example (10, 20, 30)
                            // gives 0xFF0A141E. The doubles are truncated by the int casts.
                            int rgb = 255 << 24 | ((int) color[0]) << 16 | ((int) color[1]) << 8 | ((int) color[2]);
                            // Row j of the image data is written to screen row height-1-j, so the
                            // first data row lands at the bottom of the panel area.
                            bi.setRGB(x + i, y + height - 1 - j, rgb);
                        }
                    }
                }
            }
            if (view3DMasked) {
                view3DComponent.setVisible(true);
            }
        }
        // The numeric popup takes precedence over the keyboard, so at most one helper frame is
        // composited. ARGB keeps their transparent backgrounds from hiding the capture underneath.
        if (getNumericPopupFrame().isOpen()) {
            biEditor = new BufferedImage(this.getRootPane().getWidth(), this.getRootPane().getHeight(), BufferedImage.TYPE_INT_ARGB);
            getNumericPopupFrame().paintAll(biEditor.getGraphics());
        } else if (getCVKeyboardFrame().isOpen()) {
            biEditor = new BufferedImage(this.getRootPane().getWidth(), this.getRootPane().getHeight(), BufferedImage.TYPE_INT_ARGB);

            getCVKeyboardFrame().paintAll(biEditor.getGraphics());
        }
        if (biEditor != null) {
            biGraphics.drawImage(biEditor, 0, 0, biEditor.getWidth(), biEditor.getHeight(), null);
        }
        return bi;
    }

    @Override
    public void diffuseMessage(String msg) {
        // Does nothing until initializeDiffuseMessage has created the slider, which happens in
        // doShow.
        if (textSlider != null) {
            textSlider.setText(msg);
            textSlider.setVisible(true);
        }
    }

    private void initializeDiffuseMessage() {
        textSlider = new MessageDisplay("", null, null);
        textSlider.setVisible(false);
        getLayeredPane().add(textSlider);
        // Puts the message in DRAG_LAYER (400) at the back of that layer, above every counted
        // modal layer.
        getLayeredPane().setLayer(textSlider, JLayeredPane.DRAG_LAYER.intValue(), -1);
    }

    @Override
    public void doShow() {
        // pack sizes the frame to the content pane's preferred size, and that packed size then
        // becomes the minimum, so the window cannot shrink below it.
        pack();
        setMinimumSize(getSize());

        // With DRAG_LAYER at 400, the task bar goes to layer 398 and the loading mask to 399, both
        // below the splash and the message strip.
        getLayeredPane().add(getTaskLoadSupport(), JLayeredPane.DRAG_LAYER.intValue() - 2, -1);
        getLayeredPane().add(getGradientComponent(), JLayeredPane.DRAG_LAYER.intValue() - 1, -1);
        // Ordre important : le blocker doit être sous le panel de processing
        // => on l'ajoute avant
        Dimension lpSize = getLayeredPane().getSize();
        // The blocker is sized to the layered pane after pack, so it covers the whole window until
        // updateMouseBlockerBounds changes it.
        mouseBlockerComponent.setBounds(0, 0, lpSize.width, lpSize.height);
        getLayeredPane().add(mouseBlockerComponent, JLayeredPane.PALETTE_LAYER, -1);
        getLayeredPane().add(getSplashScreenComponent(), JLayeredPane.DRAG_LAYER, 1);
        // The splash goes to DRAG_LAYER at position 1 and starts animating before the frame is
        // made visible, so it is the first thing shown.
        getSplashScreenComponent().startAnimate();
        initializeDiffuseMessage();
        setVisible(true);
        toFront();
    }

    @Override
    public void stopSplash() {
        // After the panel is removed, the field is cleared. A later setProgress or getProgress
        // call builds a fresh, unattached splash panel through the lazy getter.
        getSplashScreenComponent().stopAnimate();
        getLayeredPane().remove(getSplashScreenComponent());
        splashScreenComponent = null;
        validate();
    }

    @Override
    public boolean isLightweight() {
        return false;
    }

    @Override
    public void setProgress(final float progress) {
        // Runs at once on the event thread (callers off it wait through ThreadTools), before the
        // caller goes on loading; paintImmediately forces a repaint while the event thread is busy.
        ThreadTools.invokeNow(new Runnable() {
            @Override
            public void run() {
                getSplashScreenComponent().setProgress(progress);
                getSplashScreenComponent().paintImmediately(getSplashScreenComponent().getBounds());
            }
        });
    }

    @Override
    public float getProgress() {
        return getSplashScreenComponent().getProgress();
    }

    private IApplication getApplication() {
        return LaunchApp.getApplication();
    }

    /**
     * Resolves a localized display name for the first four product types from the current language
     * bundle. The other listed types get an empty string, and any type without a case throws a
     * RuntimeException.
     */
    public static String getProductName(ProductType productType) {
        String value = "";
        switch (productType) {
            case PT_Capture_Viewer:
                value = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
                        LocalizedResources.General.Application.CAPTURE_PC_VIEWER_NAME).getValue();
                break;
            case PT_Capture_Companion:
                value = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
                        LocalizedResources.General.Application.CAPTURE_PC_GO_NAME).getValue();
                break;
            case PT_Capture_Pro:
                value = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
                        LocalizedResources.General.Application.CAPTURE_PC_PRO_NAME).getValue();
                break;
            case PT_Capture_Desktop:
                value = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
                        LocalizedResources.General.Application.CAPTURE_PC_DESKTOP_NAME).getValue();
                break;
            case PT_Gekko_32x128:
            case PT_Gekko_64x128:
            case PT_Gekko_64x64:
            case PT_Gekko_64x64_RevC:
            case PT_Mantis_Adept:
            case PT_Mantis_Basic:
            case PT_Mantis_Master:
            case PT_Mantis_RemoteOnly:
                break;
            default:
                throw new RuntimeException();
        }
        return value;
    }

    private SplashScreenPanel getSplashScreenComponent() {
        // Built lazily for the current licensed product type and sized to the content pane as it
        // is at creation time.
        if (splashScreenComponent == null) {
            splashScreenComponent = new SplashScreenPanel(getApplication().getLicenseManager().getProductTypeNode().getValue());
            splashScreenComponent.setBounds(0, 0, getContentPane().getWidth(), getContentPane().getHeight());
        }
        return splashScreenComponent;
    }

    private MessageWaitingPopup getProcessingPopup() {
        // Plain waiting popup used by enterProcessingMode. The cancellable variant below is built
        // with the true flag and used by the advanced processing mode.
        if (processingPopup == null) {
            processingPopup = new MessageWaitingPopup();
        }
        return processingPopup;
    }

    private MessageWaitingPopup getProcessingPopupCancel() {
        if (processingPopupCancel == null) {
            processingPopupCancel = new MessageWaitingPopup(true);
        }
        return processingPopupCancel;
    }

    @Override
    public void enterProcessingMode() {
        // The popup goes through putPanel with its default flags, so it counts as a modal layer,
        // raises the blocker and may pause an acquisition. Wait mode then shows the busy cursor.
        putPanel(getProcessingPopup());
        getProcessingPopup().startAnimation();
        enterWaitMode();
    }

    @Override
    public void exitProcessingMode() {
        // The animation and wait mode are only undone if the popup really was on the layered pane,
        // so an unmatched exit does not touch the counter. The request service is completed either
        // way.
        if (removePanel(getProcessingPopup())) {
            getProcessingPopup().stopAnimation();
            exitWaitMode();
        }
        RequestServiceProvider.getInstance().complete();
    }

    @Override
    public void exitProcessingMode(String topic) {
        if (removePanel(getProcessingPopup())) {
            getProcessingPopup().stopAnimation();
            exitWaitMode();
        }
        // A null topic skips completion entirely, unlike the no-argument variant, which always
        // completes.
        if (topic != null) {
            RequestServiceProvider.getInstance().complete(topic);
        }
    }

    @Override
    public boolean isProcessing() {
        // Processing state is read from the popup animation, not from the layer count.
        return getProcessingPopup().isAnimationRunning();
    }

    @Override
    public IProcessingMode enterProcessingAdvancedMode() {
        putPanel(getProcessingPopupCancel());
        getProcessingPopupCancel().startAnimation();
        enterWaitMode();
        return getProcessingPopupCancel();
    }

    @Override
    public void exitProcessingAdvancedMode(IProcessingMode processingMode) {
        // The handle passed in must be the very popup returned by enterProcessingAdvancedMode; any
        // other object throws.
        if (getProcessingPopupCancel() != processingMode) {
            throw new RuntimeException("exitProcessingAdvancedMode");
        }
        if (removePanel(getProcessingPopupCancel())) {
            getProcessingPopupCancel().stopAnimation();
            exitWaitMode();
        }
    }

    @Override
    public boolean isAdvancedProcessing() {
        return getProcessingPopupCancel().isAnimationRunning();
    }

    @Override
    public void enterWaitMode() {
        // The flag is atomic, so other threads can read isWaitMode; the busy cursor is set on the
        // whole frame.
        waitMode.set(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    @Override
    public void exitWaitMode() {
        waitMode.set(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private final AtomicBoolean waitMode = new AtomicBoolean();

    @Override
    public boolean isWaitMode() {
        return waitMode.get();
    }

    /**
     * Full-size, translucent black mask shown while a task is loading. It registers itself as a
     * loading listener on construction, and while loading it blocks mouse input through
     * ComponentWithEffect.
     */
    public static class MaskLoadComponent extends JComponent implements ILoadingListener {
        private BufferedImage backgroundImage;

        public MaskLoadComponent() {
            TaskLoadSupport.addLoadingListener(this);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // The overlay image is built on the first paint at the current size, black at alpha
            // 100 out of 255 (about 39 percent opacity), and then reused for every later paint.
            if (backgroundImage == null) {
                backgroundImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2d = backgroundImage.createGraphics();
                g2d.setColor(new Color(0, 0, 0, 100));
                g2d.fillRect(0, 0, getWidth(), getHeight());
                g2d.dispose();
            }
            g.drawImage(backgroundImage, 0, 0, null);
        }

        @Override
        public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x, y, width, height);
            // Dropping the cached image on every bounds change makes the next paint rebuild it at
            // the new size.
            backgroundImage = null;
        }

        @Override
        public void startLoading() {
            ComponentWithEffect.blockMouseEvent(true);
        }

        @Override
        public void stopLoading() {
            // Ending a load hides the shared task-load bar and re-enables mouse events. Starting a
            // load only blocks the mouse and does not show either component.
            TaskLoadSupport.getSingleton().setVisible(false);
            ComponentWithEffect.blockMouseEvent(false);
        }
    }

    @Override
    public MaskLoadComponent getGradientComponent() {
        if (gradientComponent == null) {
            gradientComponent = new MaskLoadComponent();
            Dimension taskLoadSupportSize = getTaskLoadSupport().getPreferredSize();
            // The mask covers the frame except the bottom strip taken by the task bar. For
            // example, a 1280x800 frame with a 40-pixel bar gives a 1280x760 mask.
            gradientComponent.setBounds(0, 0, getFrameSize().width, (getFrameSize().height - taskLoadSupportSize.height));
            gradientComponent.setVisible(false);
        }
        return gradientComponent;
    }

    @Override
    public TaskLoadSupport getTaskLoadSupport() {
        if (taskLoadSupport == null) {
            taskLoadSupport = TaskLoadSupport.getSingleton();
            Dimension taskLoadSupportSize = taskLoadSupport.getPreferredSize();
            // The singleton bar is placed as a full-width strip at the bottom of the frame, using
            // the frame size at the time of the first call; updateTaskLoadSupportBounds moves it
            // later.
            taskLoadSupport.setBounds(0, this.getHeight() - taskLoadSupportSize.height, this.getWidth(), taskLoadSupportSize.height);
        }
        return taskLoadSupport;
    }

    @Override
    public void updateTaskLoadSupportBounds(Dimension size) {
        // Uses the field directly, so getTaskLoadSupport must have run first (doShow does this);
        // before that the field is null.
        Dimension taskLoadSupportSize = taskLoadSupport.getPreferredSize();
        taskLoadSupport.setBounds(0, size.height - taskLoadSupportSize.height, size.width, taskLoadSupportSize.height);
    }

    @Override
    public UiAnalysis getUiAnalysis() {
        return getUiImpact().getUiAnalysis();
    }

    @Override
    public UiAcquisitionDepart getUiAcquisitionDepart() {
        return getUiImpact().getUiAcquisitionDepart();
    }

    @Override
    public UiCalibration getUiCalibration() {
        return getUiImpact().getUiCalibration();
    }

    @Override
    public UiImpact getUiImpact() {
        return uiImpact;
    }

    @Override
    public CVKeyboard getCVKeyBoard() {
        return getCVKeyboardFrame().getCVKeyboard();
    }

    @Override
    public CVNumericPopup getNumericPopup() {
        return getNumericPopupFrame().getNumericPopup();
    }

    @Override
    public UiEquipment getUiEquipment() {
        // The equipment panel is the UiImpact panel returned by getUiPrepVerif.
        return getUiImpact().getUiPrepVerif();
    }

    @Override
    public UiReglage getUiReglage() {
        return getUiImpact().getUiReglage();
    }

    @Override
    public UiGateEditionBar getUiGateEditionBar() {
        // Each typed getter casts the cached bar. It relies on getCVEditionBar building, after
        // convertedMode, the bar class that matches the requested mode; otherwise the cast fails.
        return (UiGateEditionBar) getCVEditionBar(EditionMode.Gate);
    }

    @Override
    public UiSoftGateEditionBar getUiSoftGateEditionBar() {
        return (UiSoftGateEditionBar) getCVEditionBar(EditionMode.SoftGate);
    }

    @Override
    public UiCursorEditionBar getUiCursorEditionBar() {
        return (UiCursorEditionBar) getCVEditionBar(EditionMode.Cursor);
    }

    @Override
    public UiTofdToolsEditionBar getUiTofdToolsEditionBar() {
        return (UiTofdToolsEditionBar) getCVEditionBar(EditionMode.TofdTools);
    }

    @Override
    public UiViewToolsEditionBar getUiViewToolsEditionBar() {
        return (UiViewToolsEditionBar) getCVEditionBar(EditionMode.ViewTools);
    }

    @Override
    public UiUTEditionBar getUiUTEditionBar() {
        return (UiUTEditionBar) getCVEditionBar(EditionMode.UTSettings);
    }

    @Override
    public UiSpecimenEditionBar getUiSpecimenEditionBar() {
        return (UiSpecimenEditionBar) getCVEditionBar(EditionMode.Specimen);
    }

    @Override
    public UiMotionEditionBar getUiMotionEditionBar() {
        return (UiMotionEditionBar) getCVEditionBar(EditionMode.Motion);
    }

    @Override
    public UiIndicationEditionBar getUiIndicationEditionBar() {
        return (UiIndicationEditionBar) getCVEditionBar(EditionMode.Indication);
    }

    @Override
    public JPanel getBackgroundPanel() {
        return contentPane;
    }

    @Override
    public void updateSize() {
        getUiFirstRibbon().updateSize();
        // After the first ribbon resizes itself, SizeChanged is published with no payload so
        // subscribers can relayout.
        EventBus.publish("SizeChanged", null);
    }

    @Override
    public void updateMouseBlockerBounds(int x, int y, Dimension bounds) {
        getMouseBlockerComponent().setBounds(x, y, bounds.width, bounds.height);
    }

    @Override
    public Dimension getFrameSize() {
        return this.getSize();
    }

    @Override
    public void createUiContext() {
        // UiImpact fills the centre of the content pane. The effect component becomes the glass
        // pane, stays hidden and excludes CvView.
        contentPane.add(getUiImpact(), BorderLayout.CENTER);
        componentEffect = ComponentWithEffect.getComponentWithEffect();
        componentEffect.addComponentClassForbidden(CvView.class);
        setGlassPane(componentEffect);
        componentEffect.setVisible(false);
        // Forces the keyboard helper frame to be built now. Its constructor needs the content
        // pane's screen location, so this must run while the frame is showing.
        getCVKeyBoard();
    }

    @Override
    public final void initUiDisplay() {
        getUiImpact().init();
    }

    @Override
    @EventTopicSubscriber(topic = "HidePanelOnModalLayer")
    public void onHidePanelOnModalLayer(String topic, JPanel data) {
        // The ShowPanelOnModalLayer and HidePanelOnModalLayer topics map to putPanel and
        // removePanel, so a panel published on one should later be published on the other to keep
        // nbLayersAdded balanced.
        removePanel(data);
    }

    @Override
    @EventTopicSubscriber(topic = "CVKeyboardGlassPaneEnter")
    public void onCVKeyboardGlassPaneEnter(String topic, CVTextField data) {
        // Each Enter topic opens the keyboard frame for the given field type, and each matching
        // Exit topic closes it. Every start raises nbLayersAdded by one and every stop lowers it
        // by one.
        getCVKeyboardFrame().startKeyboard(data);
    }

    @Override
    @EventTopicSubscriber(topic = "CVKeyboardGlassPaneExit")
    public void onCVKeyboardGlassPaneExit(String topic, AWTEvent data) {
        getCVKeyboardFrame().stop();
    }

    @Override
    @EventTopicSubscriber(topic = "CVKeyboardTextAreaEnter")
    public void onCVKeyboardTextAreaEnter(String topic, TextAreaPanel data) {
        getCVKeyboardFrame().startTextAreaKeyboard(data);
    }

    @Override
    @EventTopicSubscriber(topic = "CVKeyboardTextAreaExit")
    public void onCVKeyboardTextAreaExit(String topic, AWTEvent data) {
        getCVKeyboardFrame().stop();
    }

    @Override
    @EventTopicSubscriber(topic = "CVKeyboardPasswordFieldEnter")
    public void onCVKeyboardPasswordFieldEnter(String topic, CVPasswordField data) {
        getCVKeyboardFrame().startKeyboard(data);
    }

    @Override
    @EventTopicSubscriber(topic = "CVKeyboardPasswordFieldExit")
    public void onCVKeyboardPasswordFieldExit(String topic, AWTEvent data) {
        getCVKeyboardFrame().stop();
    }

    @Override
    @EventTopicSubscriber(topic = "CVNumericPadGlassPaneEnter")
    public <N extends Number & Comparable<N>> void onCVNumericPadGlassPaneEnter(String topic, CVNumberTextField<N> data) {
        getCVKeyboardFrame().startNumericPad(data);
    }

    @Override
    @EventTopicSubscriber(topic = "CVNumericPadGlassPaneExit")
    public void onCVNumericPadGlassPaneExit(String topic, AWTEvent data) {
        // Only the numeric-pad exit passes its event on to the keyboard's stop method; the other
        // exits pass null.
        getCVKeyboardFrame().stop(data);
    }

    @Override
    @EventTopicSubscriber(topic = "ShowPanelOnModalLayer")
    public void onShowPanelOnModalLayer(String topic, JPanel data) {
        putPanel(data);
    }

    @Override
    @EventTopicSubscriber(topic = "NumericPopupEnter")
    public <N extends Number & Comparable<N>> void onNumericPopupEnter(String topic, CVNumberTextField<N> data) {
        startNumericPopup(data);
    }

    @Override
    @EventTopicSubscriber(topic = "NumericPopupExit")
    public <N extends Number & Comparable<N>> void onNumericPopupExit(String topic, AWTEvent data) {
        stopNumericPopup();
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Wheel_OK")
    public void onWheelOK(String topic, AWTEvent data) {
        // The OK key on the front-panel wheel first closes an open numeric popup. Otherwise it
        // presses the keyboard's OK button if the keyboard is showing and the button is enabled.
        // With neither open, it asks the current edition bar to close.
        if (getNumericPopupFrame().isOpen()) {
            getNumericPopupFrame().stop();
        } else {
            if (getCVKeyBoard().isShowing()) {
                if (getCVKeyBoard().getBtnOk().isEnabled()) {
                    getCVKeyBoard().getBtnOk().doClick();
                }
            } else {
                EventBus.publish("Close_Edition_Bar", null);
            }
        }
    }

    @Override
    public void putPanel(JComponent comp) {
        // Defaults: pause a running acquisition if needed and block the mouse behind the panel.
        putPanel(comp, true);
    }

    @Override
    public void putPanel(JComponent comp, boolean stopAcqIfRunning) {
        putPanel(comp, stopAcqIfRunning, true);
    }

    @Override
    public void putPanel(JComponent comp, boolean stopAcqIfRunnig, boolean blockMouse) {
        // Adding the same panel twice is ignored, so the overlay counter is not raised twice for
        // one panel.
        if (comp.getParent() == getLayeredPane()) {
            return;
        } // Déjà ajouté
        // The acquisition is paused only for the first overlay, only for ACVPopup panels that are
        // not CVMenuModePopup, only while the acquisition-start presenter is inactive, and only if
        // an acquisition is started and not already paused. mustResumeAcquisition then lets
        // removePanel resume it.
        if (stopAcqIfRunnig && nbLayersAdded == 0 && comp instanceof ACVPopup && !(comp instanceof CVMenuModePopup) && !ACVPresenter.getUiPresenter(getUiImpact().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class).isActive() && getApplication().getControleAcquisition().isStarted() && !getApplication().getControleAcquisition().isPaused()) {
            mustResumeAcquisition = true;
            getApplication().getControleAcquisition().pause();
        }
        if (comp instanceof CVPanel) {
            ((CVPanel) comp).doShow();
        }
        nbLayersAdded++;
        // Each counted overlay gets its own layer above PALETTE_LAYER (100): the first goes to 101
        // and a second stacked one to 102.
        int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
        getLayeredPane().add(comp, layerToSet);
        if (blockMouse) {
            getMouseBlockerComponent().setVisible(true);
            // Position -1 puts the blocker at the back of the panel's layer and position 0 puts
            // the panel at the front, so the blocker covers everything below without hiding the
            // panel. With blockMouse false, the blocker stays where it was.
            getLayeredPane().setLayer(getMouseBlockerComponent(), layerToSet, -1);
        }
        getLayeredPane().setLayer(comp, layerToSet, 0);
        invalidate();
        getContentPane().repaint();
    }

    private ACVEditionBar getCVEditionBar(EditionMode mode) {
        // A null mode returns null. Otherwise the mode is first mapped through convertedMode, so
        // modes that convert to the same value share one cached bar.
        if (mode == null) {
            return null;
        }
        mode = mode.convertedMode();
        ACVEditionBar editionBar = mapCVEditionBar.get(mode);
        if (editionBar == null) {
            switch (mode) {
                case ViewTools:
                    editionBar = new UiViewToolsEditionBar();
                    break;
                case Scan:
                    editionBar = new UiScanEditionBar();
                    break;
                case Cursor:
                    editionBar = new UiCursorEditionBar();
                    break;
                case UTSettings:
                    editionBar = new UiUTEditionBar();
                    break;
                case Gate:
                    editionBar = new UiGateEditionBar();
                    break;
                case SoftGate:
                    editionBar = new UiSoftGateEditionBar();
                    break;
                case Motion:
                    editionBar = new UiMotionEditionBar();
                    break;
                case Analysis:
                    editionBar = new UiAnalysisEditionBar();
                    break;
                case Specimen:
                    editionBar = new UiSpecimenEditionBar();
                    break;
                case TofdTools:
                    editionBar = new UiTofdToolsEditionBar();
                    break;
                case Indication:
                    editionBar = new UiIndicationEditionBar();
                    break;
                default:
                    // Any converted mode without a bar class here throws, and nothing is cached
                    // for it.
                    throw new UnsupportedOperationException();
            }
            mapCVEditionBar.put(mode, editionBar);
        }
        return editionBar;
    }

    @Override
    public void updateEditionBarSize() {
        if (currentEditionMode != null) {
            ACVEditionBar currentEditionBar = getCVEditionBar(currentEditionMode);
            // Keeps the bar as a full-width strip at the bottom of the content pane. For example,
            // with a 760-pixel-high pane and an 80-pixel bar, it sits at y=680. The bar's blocker
            // is given the same bounds.
            currentEditionBar.setBounds(0, getContentPane().getHeight() - currentEditionBar.getPreferredSize().height, getContentPane().getWidth(), currentEditionBar.getPreferredSize().height);
            editionBarMouseBlocker.setBounds(currentEditionBar.getBounds());
        }
    }

    @Override
    public JComponent getEditionBarMouseBlocker() {
        if (editionBarMouseBlocker == null) {
            // Built once and added at layer 99, just under PALETTE_LAYER. Its background is black
            // at alpha 50 of 255.
            editionBarMouseBlocker = new BlockerComponent();
            editionBarMouseBlocker.setBackground(new Color(0, 0, 0, 50));
            getLayeredPane().add(editionBarMouseBlocker, JLayeredPane.PALETTE_LAYER.intValue() - 1, -1);
        }
        return editionBarMouseBlocker;
    }

    @Override
    public EditionMode getCurrentEditionMode() {
        return currentEditionMode;
    }

    @Override
    public void showEditionBar(EditionMode mode) {
        // Normal modes have no edition bar, so showing one is a no-op.
        if (mode.isNormalMode()) {
            return;
        }
        ACVEditionBar cvEditionBar = getCVEditionBar(mode);
        cvEditionBar.doShow();
        // The bar is shown and sized before it is added, so its first layout already uses the
        // bottom-strip bounds.
        cvEditionBar.setBounds(0, (getContentPane().getHeight() - cvEditionBar.getPreferredSize().height), getContentPane().getWidth(), cvEditionBar.getPreferredSize().height);
        cvEditionBar.updateSize();

        // On ajoute le panel d'édition et son bloqueur
        getEditionBarMouseBlocker().setBounds(cvEditionBar.getBounds());
        ICVPresenter<CVPanel> uiBartServPr = getUiImpact().getUiBartServer().getPresenter();
        int layerToSet;
        // si l'UiBartServer est affiché, l'update des edition bar est sous le panel
        if (uiBartServPr.isPresenterShowing()) {
            layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + 1;
        } else {
            layerToSet = JLayeredPane.PALETTE_LAYER.intValue() - 1;
        }
        getEditionBarMouseBlocker().setVisible(true);
        getLayeredPane().add(cvEditionBar, layerToSet);
        getLayeredPane().setLayer(getEditionBarMouseBlocker(), layerToSet, -1);
        getLayeredPane().setLayer(cvEditionBar, layerToSet, 0);
        invalidate();
        getContentPane().repaint();

        // The current mode is recorded last. The bar shown before this one is not removed here.
        currentEditionMode = mode;
    }

    @Override
    public void hideEditionBar(EditionMode mode) {
        if (mode.isNormalMode()) {
            return;
        }
        ACVEditionBar editionBar = getCVEditionBar(mode);
        ICVPresenter<CVPanel> pr = editionBar.getPresenter();
        // Hiding a bar whose presenter is missing or not showing is a no-op, so repeated hide
        // calls are harmless.
        if (pr == null || !pr.isPresenterShowing()) {
            return;
        }
        pr.leave();
        int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() - 1;
        getLayeredPane().remove(editionBar);
        // Uses the blocker field directly, which showEditionBar has always created before the
        // presenter can be showing. The blocker goes back to layer 99 and is hidden, and the
        // current mode is cleared whichever mode was current.
        getLayeredPane().setLayer(editionBarMouseBlocker, layerToSet, -1);
        editionBarMouseBlocker.setVisible(false);
        invalidate();
        getContentPane().repaint();
        currentEditionMode = null;
    }

    @Override
    public boolean isNumericPopupOpen() {
        return getNumericPopupFrame().isOpen();
    }

    @Override
    public boolean isPopupOver() {
        // True while any counted overlay, including a keyboard session, or an error panel is up.
        return nbLayersAdded > 0 || errorPopupDisplayed;
    }

    @Override
    public java.awt.Component getPopupOver() {
        java.awt.Component popupOver = null;
        java.awt.Component[] components = null;
        if (nbLayersAdded > 0) {
            // Reads the topmost counted layer, for example 102 with two overlays. Within a layer,
            // index 0 is the front-most component, which putPanel reserves for the panel.
            int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
            components = getLayeredPane().getComponentsInLayer(layerToSet);
        } else if (errorPopupDisplayed) {
            // Error panels live in DRAG_LAYER, which is only consulted when no counted overlay is
            // up.
            components = getLayeredPane().getComponentsInLayer(JLayeredPane.DRAG_LAYER);
        }
        if (components != null && components.length > 0){
            popupOver = components[0];
        }
        return popupOver;
    }

    @Override
    public void putErrorPanel(JComponent comp) {
        if (comp.getParent() == getLayeredPane()) {
            return;
        }
        // Error panels go to DRAG_LAYER (400), above every counted layer, and leave nbLayersAdded
        // unchanged. Popups are resized after being shown so they fit the current frame.
        errorPopupDisplayed = true;
        if (comp instanceof CVPanel) {
            ((CVPanel) comp).doShow();
            if (ACVPopup.class.isAssignableFrom(comp.getClass())) {
                ((ACVPopup) comp).updateSize();
            }
        }
        getLayeredPane().add(comp, JLayeredPane.DRAG_LAYER);
        getMouseBlockerComponent().setVisible(true);
        getLayeredPane().setLayer(getMouseBlockerComponent(), JLayeredPane.DRAG_LAYER.intValue(), -1);
        getLayeredPane().setLayer(comp, JLayeredPane.DRAG_LAYER.intValue(), 0);
        invalidate();
        getContentPane().repaint();
    }

    @Override
    public boolean removePanel(JComponent comp) {
        // A panel that is not on the layered pane returns false and leaves the counter alone, so
        // unmatched or repeated removals do not unbalance it.
        if (comp.getParent() != getLayeredPane()) {
            return false;
        }
        nbLayersAdded--;
        int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
        // Example: with two overlays, removing the top one leaves one, so the blocker moves to
        // layer 101 and stays visible. Removing the last one hides the blocker.
        boolean blockerVisible = nbLayersAdded > 0;

        if (comp instanceof CVPanel) {
            ICVPresenter<? extends CVPanel> pr = ((CVPanel) comp).getPresenter();
            if (pr != null) {
                // The panel's presenter is told it is leaving before the panel is detached.
                pr.leave();
            }
        }
        getLayeredPane().remove(comp);
        getMouseBlockerComponent().setVisible(blockerVisible);
        if (blockerVisible) {
            getLayeredPane().setLayer(getMouseBlockerComponent(), layerToSet, -1);
        }
        // The acquisition is only resumed once every counted overlay is gone, and only if it is
        // still paused. The flag is cleared in both cases.
        if (nbLayersAdded == 0 && mustResumeAcquisition) {
            if (getApplication().getControleAcquisition().isPaused()) {
                getApplication().getControleAcquisition().resume();
            }
            mustResumeAcquisition = false;
        }
        invalidate();
        getContentPane().repaint();
        return true;
    }

    @Override
    public boolean removeErrorPanel(JComponent comp) {
        if (comp.getParent() != getLayeredPane()) {
            return false;
        }

        if (comp instanceof CVPanel) {
            ICVPresenter<? extends CVPanel> pr = ((CVPanel) comp).getPresenter();
            if (pr != null) {
                pr.leave();
            }
        }
        getLayeredPane().remove(comp);
        // Hides the shared blocker and clears errorPopupDisplayed; nbLayersAdded is not changed.
        getMouseBlockerComponent().setVisible(false);
        invalidate();
        getContentPane().repaint();
        errorPopupDisplayed = false;
        return true;
    }

    @Override
    public final <N extends Number & Comparable<N>> void startNumericPopup(CVNumberTextField<N> data) {
        // The keyboard is pointed at the field even when the field can no longer be edited, and
        // then nothing is opened.
        getCVKeyBoard().setCurrentTextField(data);
        // On open uniquement si le composant est toujours en mode édition
        if (data.isEditable() && data.isEnabled()) {
            // si l'on veut utiliser le mode popup !
            if (getCVKeyBoard().isSliderAvailable()) {
                getNumericPopupFrame().start(data);
            } else {
                // on ouvre directement le pavé numérique
                getCVKeyboardFrame().startNumericPad(data);
            }
        }
    }

    @Override
    public void stopNumericPopup() {
        getNumericPopupFrame().stop();
    }

    @Override
    public void updateDiffuseMessage(Dimension size) {
        if (textSlider != null) {
            // The message strip is the bottom 40 pixels of the given size; for example, a height
            // of 800 puts it at y=760.
            textSlider.setBounds(0, size.height - 40, size.width, 40);
        }
    }

    @Override
    public Point getLocalLocationOnScreen() {
        return getLocationOnScreen();
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    @Override
    public void stopKeyboard() {
        getCVKeyboardFrame().stop();
    }

    private NumericPopupFrame getNumericPopupFrame() {
        if (numericPopupFrame == null) {
            numericPopupFrame = new NumericPopupFrame();
        }
        return numericPopupFrame;
    }

    /**
     * Undecorated, transparent frame that holds the numeric popup over the content pane. It
     * follows the main frame's resizes and moves through a listener on the outer frame, and it
     * closes itself when it loses activation. started tracks whether it is open.
     */
    private class NumericPopupFrame extends JFrame {
        private CVNumericPopup numericPopup;
        private boolean started;
        public JPanel numericPanel;

        private NumericPopupFrame() {
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            setUndecorated(true);
            setBackground(new Color(0, 0, 0, 0));
            getContentPane().add(getNumericPanel());
            setSize(FrameImpact.this.getContentPane().getSize());
            // getLocationOnScreen only works on a showing component, so this frame can only be
            // created after the main frame is visible.
            setLocation(FrameImpact.this.getContentPane().getLocationOnScreen());
            FrameImpact.this.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    setSize(FrameImpact.this.getContentPane().getSize());
                }

                @Override
                public void componentMoved(ComponentEvent e) {
                    setLocation(FrameImpact.this.getContentPane().getLocationOnScreen());
                }
            });
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowDeactivated(WindowEvent e) {
                    stop();
                }
            });
        }

        private boolean isOpen() {
            return started;
        }

        private void start(JFormattedTextField data) {
            // Opening it again while it is open first stops the current popup, so only one field
            // is edited at a time.
            if (started) {
                getNumericPopup().stop();
            }
            getNumericPopup().start(data);
            getNumericPopup().refreshPopupLocation();
            setVisible(true);
            started = true;
        }

        private void stop() {
            // A stop while not started does nothing, so the deactivation listener and explicit
            // stops can overlap safely.
            if (started) {
                setVisible(false);
                getNumericPopup().stop();
                started = false;
            }
        }

        public JPanel getNumericPanel() {
            if (numericPanel == null) {
                numericPanel = new JPanel();
                numericPanel.setOpaque(false);
                numericPanel.add(getNumericPopup());
                // Both the panel and the popup are sized from the content pane of the frame
                // returned by GekkoUtil.getFrame().
                numericPanel.setBounds(0, 0, GekkoUtil.getFrame().getContentPane().getWidth(), GekkoUtil.getFrame().getContentPane().getHeight());
                getNumericPopup().setBounds(GekkoUtil.getFrame().getContentPane().getWidth() - CVNumericPopup.width, GekkoUtil.getFrame().getContentPane().getHeight() - CVNumericPopup.width, CVNumericPopup.width, CVNumericPopup.height);
            }
            return numericPanel;
        }

        public CVNumericPopup getNumericPopup() {
            CVNumericPopup popup;
            if (numericPopup == null) {
                // Built lazily with this helper frame passed to its constructor, and reused
                // afterwards.
                numericPopup = popup = new CVNumericPopup(this);
            } else {
                popup = numericPopup;
            }
            return popup;
        }
    }

    private CVKeyboardFrame getCVKeyboardFrame() {
        if (cvKeyboardFrame == null) {
            cvKeyboardFrame = new CVKeyboardFrame();
        }
        return cvKeyboardFrame;
    }

    /**
     * Transparent, undecorated frame for the on-screen keyboard. Its content panel has a null
     * layout, so the keyboard keeps the bounds it sets itself. Like the numeric frame, it follows
     * the main frame and stops when it loses activation, but only while it is started.
     */
    private class CVKeyboardFrame extends JFrame {
        private CVKeyboard cvKeyboard;
        private boolean started;

        private CVKeyboardFrame() {
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            setUndecorated(true);
            setBackground(new Color(0, 0, 0, 0));
            JPanel panel = new JPanel(null);
            panel.setOpaque(false);
            panel.add(getCVKeyboard());
            getContentPane().add(panel);
            setSize(FrameImpact.this.getContentPane().getSize());
            setLocation(FrameImpact.this.getContentPane().getLocationOnScreen());
            FrameImpact.this.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    setSize(FrameImpact.this.getContentPane().getSize());
                }

                @Override
                public void componentMoved(ComponentEvent e) {
                    setLocation(FrameImpact.this.getContentPane().getLocationOnScreen());
                }
            });
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowDeactivated(WindowEvent e) {
                    if (started) {
                        stop();
                    }
                }
            });
        }

        private void startKeyboard(CVTextField data) {

// evite le click en dessous du popup du clavier
            nbLayersAdded++;
            // The counter and blocker are raised before the editable check, so each start must be
            // matched by exactly one stop even when the field was not editable and no keyboard
            // appeared.
            int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
            getMouseBlockerComponent().setVisible(true);
            FrameImpact.this.getLayeredPane().setLayer(getMouseBlockerComponent(), layerToSet, -1);

            // On open uniquement si le composant est toujours en mode édition
            if (data.isEditable() && data.isEnabled()) {

                // Restart trace: with one session open (count 1), a new start raises the count to
                // 2. beforeStart then stops the old session, bringing the count back to 1 with the
                // blocker at layer 101.
                beforeStart();
                getCVKeyBoard().start(data);
                getCVKeyBoard().selectTextFieldContent();
                getCVKeyBoard().revalidate();
                afterStart();
            }
        }

        public boolean isOpen() {
            return started;
        }

        private void startKeyboard(ACVPasswordField data) {

// evite le click en dessous du popup du clavier
            nbLayersAdded++;
            int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
            getMouseBlockerComponent().setVisible(true);
            FrameImpact.this.getLayeredPane().setLayer(getMouseBlockerComponent(), layerToSet, -1);
            // On open uniquement si le composant est toujours en mode édition
            if (data.isEditable() && data.isEnabled()) {
                beforeStart();
                getCVKeyBoard().start(data);
                getCVKeyBoard().revalidate();
                afterStart();
            }
        }

        private void startTextAreaKeyboard(TextAreaPanel data) {

// evite le click en  dessous du popup du clavier
            nbLayersAdded++;
            int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
            getMouseBlockerComponent().setVisible(true);
            FrameImpact.this.getLayeredPane().setLayer(getMouseBlockerComponent(), layerToSet, -1);

            // On open uniquement si le composant est toujours actif
            if (data.isEnabled()) {
                beforeStart();
                getCVKeyBoard().startTextArea(data);
                getCVKeyBoard().selectTextFieldContent();
                afterStart();
            }
        }

        private final <N extends Number & Comparable<N>> void startNumericPad(CVNumberTextField<N> data) {

// evite le click en  dessous du popup du clavier
            nbLayersAdded++;
            int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
            getMouseBlockerComponent().setVisible(true);
            FrameImpact.this.getLayeredPane().setLayer(getMouseBlockerComponent(), layerToSet, -1);

            // On open uniquement si le composant est toujours en mode édition
            if (data.isEditable() && data.isEnabled()) {
                beforeStart();
                getCVKeyBoard().startNumericKeyboard(data);
                getCVKeyBoard().selectTextFieldContent();
                afterStart();
            }
        }

        private void beforeStart() {
            if (started) {
                stop();
            }
        }

        private void afterStart() {
            setVisible(true);
            started = true;
        }

        private void stop() {
            stop(null);
        }

        private void stop(Object data) {
            // Every stop lowers the counter and repositions or hides the blocker, whether or not
            // the keyboard was started. Only a started keyboard is hidden and handed the data.
            nbLayersAdded--;
            boolean blockerVisible = nbLayersAdded > 0;
            getMouseBlockerComponent().setVisible(blockerVisible);
            int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
            getMouseBlockerComponent().setVisible(blockerVisible);
            if (blockerVisible) {
                FrameImpact.this.getLayeredPane().setLayer(getMouseBlockerComponent(), layerToSet, -1);
            }
            if (started) {
                setVisible(false);
                getCVKeyBoard().stop(data);
                started = false;
            }
        }

        private CVKeyboard getCVKeyboard() {
            if (cvKeyboard == null) {
                // Wraps the keyboard singleton, so every keyboard frame drives the same keyboard
                // instance.
                cvKeyboard = CVKeyboard.getSingleton();
            }
            return cvKeyboard;
        }
    }

    @Override
    public Container asContainer() {
        return this;
    }

    public JComponent getMouseBlockerComponent() {
        if (mouseBlockerComponent == null) {
            mouseBlockerComponent = new BlockerComponent();
            // The blocker's alpha comes from the panel resource Opacity property, which must be an
            // Integer. The blocker starts hidden until an overlay needs it.
            mouseBlockerComponent.setBackground(new Color(0, 0, 0, (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.Opacity)));
            mouseBlockerComponent.setVisible(false);
        }
        return mouseBlockerComponent;
    }

    private UiFirstRibbon uiFirstRibbon;

    @Override
    public UiFirstRibbon getUiFirstRibbon() {
        if (uiFirstRibbon == null) {
            uiFirstRibbon = new UiFirstRibbon();
        }
        return uiFirstRibbon;
    }

    @Override
    public void showFirstRibbon() {
        // Showing the ribbon while its presenter is already showing is a no-op, which stops it
        // being added twice.
        if (getUiFirstRibbon().getPresenter().isPresenterShowing()) {
            return;
        }
        UiFirstRibbon firstRibbon = getUiFirstRibbon();
        firstRibbon.doShow();
        // The ribbon is a full-width strip at the top of the content pane, placed at layer 99 so
        // counted overlays and their blocker cover it.
        firstRibbon.setBounds(0, 0, getContentPane().getWidth(), firstRibbon.getPreferredSize().height);
        firstRibbon.updateSize();
        int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() - 1;
        getLayeredPane().add(firstRibbon, layerToSet);
        getLayeredPane().setLayer(firstRibbon, layerToSet, 0);
        invalidate();
        getContentPane().repaint();
    }

    @Override
    public void hideFirstRibbon() {
        if (!getUiFirstRibbon().getPresenter().isPresenterShowing()) {
            return;
        }
        UiFirstRibbon firstRibbon = getUiFirstRibbon();
        ICVPresenter<? extends CVPanel> pr = firstRibbon.getPresenter();
        // Checks the presenter again for null before leaving it, then detaches the ribbon.
        if (pr == null || !pr.isPresenterShowing()) {
            return;
        }
        pr.leave();
        getLayeredPane().remove(firstRibbon);
        invalidate();
        getContentPane().repaint();
    }

    private WorkflowRibbon workflowRibbon;

    @Override
    public final WorkflowRibbon getWorkflowRibbon() {
        if (workflowRibbon == null) {
            workflowRibbon = new WorkflowRibbon();
        }
        return workflowRibbon;
    }

    @Override
    public void showWorkflowRibbon() {
        // Unlike the first ribbon, there is no guard here. Adding the ribbon again to the same
        // layered pane moves it rather than duplicating it.
        WorkflowRibbon workflowRibbon = getWorkflowRibbon();
        workflowRibbon.updateSize();
        workflowRibbon.setVisible(true);
        int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() - 1;
        getLayeredPane().add(workflowRibbon, layerToSet);
        getLayeredPane().setLayer(workflowRibbon, layerToSet, 0);
        invalidate();
        getContentPane().repaint();
    }

    @Override
    public void hideWorkflowRibbon() {
        WorkflowRibbon workflowRibbon = getWorkflowRibbon();
        // Hiding removes the ribbon and also makes it invisible, while the presenter is left as it
        // is.
        getLayeredPane().remove(workflowRibbon);
        workflowRibbon.setVisible(false);
        invalidate();
        getContentPane().repaint();
    }
}
