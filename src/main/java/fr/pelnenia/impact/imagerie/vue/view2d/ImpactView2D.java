package fr.pelnenia.impact.imagerie.vue.view2d;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.core.MouseEventRecognizer;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import java.awt.event.ComponentAdapter;
import fr.pelnenia.impact.imagerie.algo.common.IImageResult;
import fr.pelnenia.impact.imagerie.vue.common.AViewAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.math.IntDimension;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Vue 2D affichant l'image résultat d'un algo.
 */
public class ImpactView2D<R extends IImageResult, A extends IAlgoImpact<?, R>>
        extends AViewAlgo<R, A> implements IView
{

    /** vue principale */
    private final ViewPanel viewPanel;
    /** Objet principal de dessin */
    private final GrImage image;
    /** liste de listeners liés au changement du zoom */
    private final List<PropertyChangeListener> coordContextChangeListeners = new ArrayList<>();
    /** noeud de coordContext servant à définir les paramètres du zoom */
    private INode<CoordContext> coordNode = null;
    /**
     * Transformée du repère local -> utilisateur.
     * Elle est externe c-a-d sa valeur est imposée par les composants externes à partir de leur
     * propre évaluation. Elle n'est accédée que pour être injectée dans le ctx.
     */
    private final INode<AffineTransform> normTrNode = NodeFactory.getInstance().createExternalNode(new AffineTransform());
    /** composant qui gère le zoom de la vue */
    private final IViewZoomManager zoomMgr;
    /** Paramètre d'iso metrie */
    private final IRONode<Boolean> isometryNode;
    /** Displayable Object Root */
    private final CaptureContainerGrObj grObjRoot = new CaptureContainerGrObj();
    /** Displayable Object Scale */
    private final CaptureContainerGrObj grObjScales = new CaptureContainerGrObj();
    /**
     * Vue encore active ou non.
     */
    private final IRONode<Boolean> activatedViewNode;
    /** Indique que la vue est de type scan curve.
     *
     * Cela permet notamment d'apposer à la vue une rotation
     * supplémentaire.
     */
    private final boolean isCurveScan;
    /** indique que la vue est de type ECHO_PROFILE */
    // cela permet notamment de fixer une certaine rotation a appliquer
    // dans le repere local utilisateur
    private final boolean isEchoProfile;
    /**
     * Indique que la palette de la vue est montrée.
     */
    private final INode<Boolean> paletteShowedNode;

    /**
     * Constructeur.
     *
     * @param idName nomAffichage
     * @param viewEssentials contexte de la vue
     * @param salvoId numero de salvo
     * @param gateId numero de porte
     * @param algo algo associé
     * @param zoomMgr gestionnaire de zoom
     * @param isometryNode etat d'iso metrie
     * @param activatedViewNode etat d'active
     * @param paletteShowedNode élement permettant de savoir si la palette est présente
     * @param isCurveScan boolean indiquant si le scan est une courbe
     */
    public ImpactView2D(final String idName, final IViewEssentialsBase<?> viewEssentials,
            final int salvoId, final int gateId, final A algo, final IViewZoomManager zoomMgr,
            final IRONode<Boolean> isometryNode, final INode<Boolean> paletteShowedNode,
            final boolean isCurveScan, final IRONode<Boolean> activatedViewNode)
    {
        super(idName, viewEssentials, salvoId, gateId, algo);
        this.zoomMgr = zoomMgr;
        this.activatedViewNode = activatedViewNode;
        this.isometryNode = isometryNode;
        this.paletteShowedNode = paletteShowedNode;

        // Affichage résultat
        this.image = new GrImage();

        // These flags are read by the compute node; they are set before its first value is
        // requested just below.
        this.isCurveScan = isCurveScan;
        this.isEchoProfile = viewEssentials.getViewType().getScanType() == EnumScanType.ECHO_PROFILE;

        // Affichage Image
        this.viewPanel = new ViewPanel(this.grObjRoot, this.grObjScales);
        // The panel needs a context before the first paint; calling getCoordContextNode here also
        // builds the compute node, which reads viewPanel, so viewPanel must already be assigned.
        this.viewPanel.setCoordContext(this.getCoordContextNode().getValue());
        this.addGrObj(this.image);

        // On every coordinate context change, scan bounds, scan transform, algo sizing and the
        // panel's cached context are refreshed together, so clicks and drawing use the same
        // context.
        this.addCoordContextChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
                // Each getValue call may re-read the node; the four steps assume the value does
                // not change in between.
                grObjRoot.updateScanBounds(getCoordContextNode().getValue().getUserBounds());
                grObjRoot.updateScanTransform(getCoordContextNode().getValue().getLocalTransform());
                updateAlgo(getCoordContextNode().getValue());
                viewPanel.setCoordContext(getCoordContextNode().getValue());
            }
        });
        // pour inialiser les tailles des items dans la vue
        this.updateAlgo(this.getCoordContextNode().getValue());
    }


    @Override
    public JComponent getPanelContainer()
    {
        return this.viewPanel;
    }

    @Override
    protected void requestRepaintAlgoResult(final R algoResult)
    {
        this.image.updateAlgoResult(algoResult);
        this.viewPanel.repaint();
    }

    // GESTION DES OBJETS GRAPHIQUES

    /**
     * Ajoute un objet graphique à la zone des échelles de la vue.
     *
     * @param grObj l'objet graphique
     */
    public void addGrObjScales(final IGekkoGrObj grObj)
    {
        this.grObjScales.addSubGrObj(grObj);
    }

    /**
     * Ajoute un sous objet graphique.
     *
     * @param grObj le sous objet à ajouter
     * @see #addGrObj(IGekkoGrObj, IRONode)
     */
    @Override
    public void addGrObj(final IGekkoGrObj grObj)
    {
        this.grObjRoot.addSubGrObj(grObj);
    }

    @Override
    public void addGrObj(final IGekkoGrObj grObj, final IRONode<Integer> priority)
    {
        this.grObjRoot.addSubGrObj(grObj, priority);
    }

    /**
     * Retire un sous objet graphique.
     *
     * @param grObj le sous objet à retirer.
     */
    @Override
    public void removeGrObj(final IGekkoGrObj grObj)
    {
        this.grObjRoot.removeSubGrObj(grObj);
    }

    /**
     * Retire tous les sous objets graphiques.
     */
    @Override
    public void clearGrObjs()
    {
        this.grObjRoot.clearSubGrObj();
    }

    // GESTION DU ZOOM

    /**
     * Renvoie le noeud contenant le système de coordonnées local : {@link CoordContext}.
     *
     * @return le noeud contenant le système de coordonnées local .
     */
    @Override
    public IRONode<CoordContext> getCoordContextNode()
    {
        if (null == this.coordNode)
        {
            // Lazily built because it depends on viewPanel's dimension node; any change to frame,
            // panel size, normalization, isometry or palette visibility recomputes the context.
            this.coordNode = new AComputeNode<CoordContext>(CoordContext.class, this.zoomMgr.getCurrentFrameNode(),
                    this.viewPanel.getDimensionNode(), this.normTrNode, this.isometryNode, this.paletteShowedNode)
            {
                @Override
                protected CoordContext computePropertyValue()
                {
                    AffineTransform normTr = normTrNode.getValue();

                    // axe de profondeur vers le bas de valeurs croissantes
                    // Pour les vues qui ne sont pas des vues de type ECHO_PROFILE
                    if (isCurveScan && !isEchoProfile)
                    {
                        // Copied so that the external normalization node's value is not mutated by
                        // concatenate.
                        normTr = new AffineTransform(normTr);
                        // Flips Y inside the unit square: y' = 1 - y, so y = 0.2 maps to 0.8,
                        // giving a depth axis that grows downward.
                        normTr.concatenate(new AffineTransform(1.0, 0.0, 0.0, -1.0, 0.0, 1.0));
                    }

                    /* cadre sur les données */
                    RectangularArea viewport = zoomMgr.getCurrentFrameNode().getValue();

                    IntDimension dimension = viewPanel.getDimensionNode().getValue();
                    final double marginRight;
                    // A null palette flag counts as hidden; curve scans never reserve room for the
                    // palette selector.
                    if (isCurveScan || paletteShowedNode.getValue() == null
                            || !paletteShowedNode.getValue())
                    {
                        marginRight = 0.0;
                    }
                    else
                    {
                        // sélecteur de palette de couleurs
                        marginRight = 30.0;
                    }
                    // Margins are left 30, right 0 or 30, top 0, bottom 30 pixels, in the order
                    // the constructor takes them.
                    final CoordContext.MarginDimension margin = new CoordContext.MarginDimension(30.0, marginRight, 0.0, 30.0);

                    // With isometry, the viewport is enlarged on the short side so data units per
                    // pixel match on both axes; the panel dimension must be known.
                    if ((dimension != null) && (isometryNode.getValue() != null) && isometryNode.getValue())
                    {
                        // Example: a 600x300 panel gives ratio 2.0; a 10x10 viewport then widens
                        // its X range to 20.
                        final double ratio = dimension.getWidth() / (double) dimension.getHeight();

                        // When the viewport is wider than the panel ratio, Y is enlarged to width
                        // / ratio, otherwise X is enlarged to height * ratio; the frame is only
                        // ever grown, never cropped.
                        if (viewport.getWidth() > (viewport.getHeight() * ratio))
                        {
                            // Ajuster height et taille en x
                            viewport = viewport.getWithYRange(
                                    viewport.getYRange().getEnlargedBothSides(viewport.getWidth() / ratio));
                        }
                        else
                        {
                            // Ajuster width et taille en y
                            viewport = viewport.getWithXRange(
                                    viewport.getXRange().getEnlargedBothSides(viewport.getHeight() * ratio));
                        }
                    }

                    return new CoordContext(viewport, dimension, margin, normTr);
                }
            };

        }
        return this.coordNode;
    }

    /**
     * Ajout un composant d'écoute de la transformée locale/utilisateur
     *
     * @param listener le composant d'écoute
     */
    @Override
    public void addCoordContextChangeListener(final PropertyChangeListener listener)
    {
        // Registers on the node only if the list accepted it, keeping the list and node
        // registrations paired for removal.
        if (this.coordContextChangeListeners.add(listener))
        {
            this.getCoordContextNode().addPropertyChangeListener("value", listener);
        }
    }

    /**
     * Supprime un composant d'écoute de la transformée locale/utilisateur
     *
     * @param listener le composant d'écoute
     */
    @Override
    public void removeCoordContextChangeListener(final PropertyChangeListener listener)
    {
        // Unregisters from the node only a listener that was actually recorded here.
        if (this.coordContextChangeListeners.remove(listener))
        {
            this.getCoordContextNode().removePropertyChangeListener("value", listener);
        }
    }

    @Override
    public void addGraphicService(final GrObj grObj)
    {
        // Sans effet pour cette vue
    }

    @Override
    public void addGraphicService(final GrObj grObj, final CvViewGroup viewGrp)
    {
        // Sans effet pour cette vue
    }

    @Override
    public void removeGraphicService(final GrObj figure)
    {
        // Sans effet pour cette vue
    }

    @Override
    public void clearGraphicServices()
    {
        // Sans effet pour cette vue
    }

    @Override
    public void setZoomedUserBounds(final Line2D frame)
    {
        // The line's two ends are taken as opposite corners of the zoom frame.
        final Point2d depart = new Point2d(frame.getX1(), frame.getY1());
        final Point2d arrival = new Point2d(frame.getX2(), frame.getY2());
        final RectangularArea area = new RectangularArea(depart, arrival);
        this.zoomMgr.setZoomedFrame(area);
    }

    /**
     * Accesseur du noeud de lien du zoom.
     *
     * @return le noeud indicant l'autorisation du lien du zoom
     */
    @Override
    public INode<Boolean> getZoomLinkNode()
    {
        return this.zoomMgr.getZoomLinkNode();
    }

    /**
     * Accesseur de GetPaletteShowedNode.
     *
     * @return le noeud indicant la présence de la palette de couleurs.
     */
    @Override
    public INode<Boolean> getPaletteShowedNode()
    {
        return this.paletteShowedNode;
    }

    /**
     * Getter du noeud USERBOUNDS.
     *
     * @return le RO_USERBOUND.
     */
    @Override
    public IRONode<RectangularArea> getUserBoundNode()
    {
        return this.zoomMgr.getCurrentFrameNode();
    }

    @Override
    public <T> T getServiceComponent(final Class<T> cls)
    {
        return null;
    }

    @Override
    public IScanContext getScanContext()
    {
        return null;
    }

    @Override
    public void resetZoom()
    {
        this.zoomMgr.cancelZoom();
    }

    /**
     * Dessine le résultat de l'algo sur la vue Image.
     */
    private class GrImage
            extends ACaptureGrObj
    {
        /** cache de l'image a afficher */
        private R currentResult;

        /**
         * Mise a jour de l'image pour l'affichage.
         *
         * @param algoResult l'image
         */
        public void updateAlgoResult(R algoResult)
        {
            this.currentResult = algoResult;
            this.notifyUpdate();
        }

        @Override
        public void draw(final Graphics2D gr, final CoordContext ctx)
        {
            if (this.currentResult != null)
            {
                // paint image
                gr.drawImage(this.currentResult.getImage(), 0, 0, null);
                // Completion is signalled only when an image was drawn; a null result leaves the
                // repaint pending.
                ImpactView2D.this.repaintDone();
            }
        }
    }

    /**
     * Vue (JPanel) défini pour afficher l'image
     */
    public class ViewPanel
            extends JPanel
            implements IEffectStandAlone
    {

        /** noeud indiquant les dimensions de la vue */
        private final INode<IntDimension> dimensionNode;
        /** reconnaissance des mouvements de la souris */
        private MouseEventRecognizer mouseEventRecognizer;
        /** {@link IGekkoGrObj} superieur contenant tous les autres {@link IGekkoGrObj} */
        private final CaptureContainerGrObj grObjRoot;
        private final CaptureContainerGrObj grObjScales;
        /** System de coordonnées */
        private CoordContext ctx;

        private BufferedImage imageEmpty;

        /**
         * Constructeur.
         *
         * @param grObjRoot conteneur des objets graphiques de la zone de scan
         * @param grObjScales conteneur des objets graphiques des échelles
         */
        public ViewPanel(CaptureContainerGrObj grObjRoot, CaptureContainerGrObj grObjScales)
        {
            this.grObjRoot = grObjRoot;
            this.grObjScales = grObjScales;

            this.grObjRoot.addContentPropertyChangeListener(new PropertyChangeListener()
            {
                @Override
                public void propertyChange(final PropertyChangeEvent evt)
                {
                    repaint();
                }
            });
            this.grObjScales.addContentPropertyChangeListener(new PropertyChangeListener()
            {
                @Override
                public void propertyChange(final PropertyChangeEvent evt)
                {
                    repaint();
                }
            });

            // Stays unset until the panel first has a positive size, so the coordinate context can
            // see a null dimension.
            this.dimensionNode = NodeFactory.getInstance().createExternalNode(IntDimension.class);

            this.addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentResized(final ComponentEvent e)
                {
                    updateDimension();
                }
            });

            this.mouseEventRecognizer = new MouseEventRecognizer()
            {
                private IGrObjGrabHandler grabHandler;
                private AffineTransform transform;

                @Override
                public void onClick(final Point point, final int clickCount,
                        final CaptureModifiersUtil.ICaptureModifiers modifiers)
                {
                    // Events outside the scan area go to the scale objects; inside, to the scan
                    // objects.
                    final CaptureContainerGrObj grObj = isInsideMarginZone(point) ? ViewPanel.this.grObjScales : ViewPanel.this.grObjRoot;
                    // A double click first offers itself as such; if no handler accepts it, it
                    // falls through to the single-click handling.
                    if (clickCount > 1)
                    {
                        final IGrObjClickHandler clickHandler = grObj.tryDoubleClick(getCoordContext(), point, modifiers);
                        if (clickHandler.isClickEnabled(modifiers))
                        {
                            final Point2d pos = new Point2d(point.getX(), point.getY());
                            clickHandler.click(pos.getTransformed(getTransform(point)), getCoordContext().getLocalTransform());
                            return;
                        }
                    }
                    final IGrObjClickHandler clickHandler = grObj.tryClick(getCoordContext(), point, modifiers);
                    if (clickHandler.isClickEnabled(modifiers))
                    {
                        final Point2d pos = new Point2d(point.getX(), point.getY());
                        clickHandler.click(pos.getTransformed(getTransform(point)), getCoordContext().getLocalTransform());
                    }
                }

                @Override
                public void onGrab(final Point point, final int clickCount,
                        final CaptureModifiersUtil.ICaptureModifiers modifiers)
                {
                    final CaptureContainerGrObj grObj = isInsideMarginZone(point) ? ViewPanel.this.grObjScales : ViewPanel.this.grObjRoot;
                    // The transform is fixed at grab time so the whole drag and release use the
                    // same mapping even if the context changes.
                    transform = getTransform(point);
                    if (clickCount > 0)
                    {
                        final IGrObjGrabHandler grabHandler = grObj.tryDoubleGrab(getCoordContext(), point, modifiers);
                        if (grabHandler.isGrabEnabled(modifiers))
                        {
                            final Point2d pos = new Point2d(point.getX(), point.getY());
                            grabHandler.grab(pos.getTransformed(transform), getCoordContext().getLocalTransform());
                            this.grabHandler = grabHandler;
                            return;
                        }
                    }
                    final IGrObjGrabHandler grabHandler = grObj.tryGrab(getCoordContext(), point, modifiers);
                    if (grabHandler.isGrabEnabled(modifiers))
                    {
                        final Point2d pos = new Point2d(point.getX(), point.getY());
                        grabHandler.grab(pos.getTransformed(transform), getCoordContext().getLocalTransform());
                        this.grabHandler = grabHandler;
                    }

                }

                @Override
                public void onDrag(final Point point, final long time)
                {
                    if (this.grabHandler != null)
                    {
                        final Point2d pos = new Point2d(point.getX(), point.getY());
                        this.grabHandler.drag(pos.getTransformed(transform));
                    }
                }

                @Override
                public void onReleased(final Point point, final long time)
                {
                    if (this.grabHandler != null)
                    {
                        final Point2d pos = new Point2d(point.getX(), point.getY());
                        // The release point is sent as a last drag before release so the final
                        // position is not lost.
                        this.grabHandler.drag(pos.getTransformed(transform));
                        this.grabHandler.release();
                        this.grabHandler = null;
                        this.transform = null;
                    }
                }
            };
            this.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mousePressed(final MouseEvent e)
                {
                    ViewPanel.this.mouseEventRecognizer.mousePressed(e.getPoint(), e.getWhen(), CaptureModifiersUtil.build(e));
                }

                @Override
                public void mouseReleased(final MouseEvent e)
                {
                    ViewPanel.this.mouseEventRecognizer.mouseReleased(e.getPoint(), e.getWhen(), CaptureModifiersUtil.build(e));
                }
            });

            this.addMouseMotionListener(new MouseMotionAdapter()
            {
                @Override
                public void mouseDragged(final MouseEvent e)
                {
                    ViewPanel.this.mouseEventRecognizer.mouseMoved(e.getPoint(), e.getWhen(), CaptureModifiersUtil.build(e));
                }
            });

            ImpactView2D.this.activatedViewNode.addPropertyChangeListener("value", new PropertyChangeListener()
            {
                @Override
                public void propertyChange(final PropertyChangeEvent evt)
                {
                    repaint();
                }
            });
        }

        private AffineTransform getTransform(final Point point)
        {
            final boolean isInsideMarginZone = isInsideMarginZone(point);
            if (isInsideMarginZone)
            {
                // Margin-zone mapping to normalized drawing space: x' = (x - lmargin) / drawWidth,
                // y' = 1 - y / drawHeight. With drawWidth 500 and lmargin 30, x = 280 maps to 0.5.
                return new AffineTransform(1.0 / getCoordContext().getDrawWidth(), 0.0, 0.0, -(1.0
                        / getCoordContext().getDrawHeight()), -getCoordContext().getLmargin() / getCoordContext().getDrawWidth(),
                        1.0);
            }
            // Inside the scan area, device coordinates go through the context's device-to-user
            // transform.
            return getCoordContext().getDev2UserTransform();
        }

        private boolean isInsideMarginZone(final Point point)
        {
            final CoordContext ctx = getCoordContext();
            final Point2d origin = new Point2d(ctx.getLmargin(), ctx.getTmargin());
            // The scan area is the panel minus its four margins; points on the margins count as
            // outside.
            final Point2d extremity = new Point2d(ctx.getPixwidth() - ctx.getRmargin(), ctx.getPixheight() - ctx.getBmargin());
            final RectangularArea scanArea = new RectangularArea(origin, extremity);
            final Point2d point2d = new Point2d(point);
            return !scanArea.isInside(point2d);
        }

        private void setCoordContext(CoordContext ctx)
        {
            this.ctx = ctx;
        }

        private CoordContext getCoordContext()
        {
            return this.ctx;
        }

        /**
         * Mise a jour du noeud de dimension de la vue si elle est correctement chargée.
         */
        private void updateDimension()
        {
            // Resize events with a zero size are ignored so the context is never computed for an
            // empty panel.
            if ((this.getWidth() > 0) && (this.getHeight() > 0))
            {
                this.dimensionNode.setValue(new IntDimension(this.getWidth(), this.getHeight()));
            }
        }

        /**
         * Retourne le noeud de dimension.
         *
         * @return le noeud de dimension.
         */
        public IRONode<IntDimension> getDimensionNode()
        {
            return this.dimensionNode;
        }

        @Override
        protected final void paintComponent(final Graphics g)
        {
            // An inactive view still reports completion so callers waiting on the repaint are
            // released.
            if (activatedViewNode.getValue())
            {
                this.paintView(g);
            }
            else
            {
                this.paintEmpty(g);
                ImpactView2D.this.repaintDone();
            }
        }

        protected void paintView(final Graphics g)
        {
            final CoordContext ctx = this.getCoordContext();

            /*** SCALES ***/
            final Graphics2D gr = (Graphics2D) g.create();
            // cleaning entire panel
            gr.setBackground(UiColorFactory.General.View.Scale.BACKGROUND);
            // Clears the whole panel with the scale color, then the scan area is cleared again
            // with its own color, leaving only the margins in the scale color.
            gr.clearRect(0, 0, this.getWidth(), this.getHeight());

            // translate pour se caler sur le zonescan par rapport au panel
            gr.translate(ctx.getLmargin(), ctx.getTmargin());
            this.grObjScales.draw(gr, ctx);
            /*** Scan ***/
            gr.setBackground(UiColorFactory.General.View.BACKGROUND);
            gr.clearRect(0, 0, (int) ctx.getDrawWidth(), (int) ctx.getDrawHeight());
            // on definit le rectangle des elements à afficher pour éviter que tout ne soit draw
            gr.clipRect(0, 0, (int) ctx.getDrawWidth(), (int) ctx.getDrawHeight());
            this.grObjRoot.draw(gr, ctx);
            gr.dispose();
        }

        /**
         * Dessine la vue lorsqu'elle est désactivée.
         *
         * @param g le contexte graphique
         */
        protected void paintEmpty(final Graphics g)
        {

            /*** Scan ***/
            final Graphics2D gr = (Graphics2D) g.create();
            gr.setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
            gr.clearRect(0, 0, this.getWidth(), this.getHeight());
            // The placeholder image is rebuilt only when the panel size changes.
            if ((imageEmpty == null) || (imageEmpty.getWidth() !=this.getWidth()) || (imageEmpty.getHeight() !=this.getHeight()))
            {
                imageEmpty =buildNoActivatedImage(this.getWidth(), this.getHeight());
            }
            g.drawImage(imageEmpty, 0, 0, null);
            gr.dispose();
        }

    }

    /**
     * Prépare l'image lorsque la vue est désactivée.
     *
     * Pour le moment, tous les réglages (couleurs, police) sont fixes.
     *
     * @param width largeur de l'image
     * @param height hauteur de l'image
     * @return l'image
     */
    private static BufferedImage buildNoActivatedImage(final int width, final int height)
    {

        final BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2d = result.createGraphics();

        /*
         * Paramétrage rendering antialiasing
         */
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        /*
         * Fond d'écran
         */
        g2d.setColor(Color.BLACK);
        g2d.fillRect(0, 0, width, height);

        /*
         * Texte au milieu
         */
        final String text = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.Views.LBL_NOT_ACTIVATED);

        final Font f = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 20);
        final FontMetrics fm = ALoadThread.createFontMetrics(f);

        final Color orangeColor = new Color(255, 162, 0);
        g2d.setColor(orangeColor);
        g2d.setFont(f);

        // Centers the text: half its width left of center and half the ascent below the vertical
        // middle.
        g2d.drawString(text, width / 2 - fm.stringWidth(text) / 2, height / 2 + fm.getAscent() / 2);

        g2d.dispose();

        return result;
    }

    @Override
    public void setNormalizationTransform(AffineTransform normalizationTransform)
    {
        // Setting this external value triggers recomputation of the coordinate context.
        this.normTrNode.setValue(normalizationTransform);
    }

    @Override
    public void releaseResources()
    {
        super.releaseResources();
        this.grObjRoot.releaseResources();
        this.grObjScales.releaseResources();

        // The node only exists if it was requested at least once.
        if (this.coordNode != null)
        {
            this.coordNode.close();
        }
    }

}
