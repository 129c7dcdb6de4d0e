package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.annotation.InvokableFromConstructor;
import fr.pelnenia.civa.util.SmartAssert;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.core.ui.ctbl.AmpDbTickLabelGrObj;
import fr.pelnenia.civavisu.core.ui.ctbl.ColTblView;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.IIbstViewVisitor;
import fr.pelnenia.common.util.units.AmplitudeDbUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.MmUnit;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.visudck.core.data.EConnectionState;
import fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj;
import fr.pelnenia.visudck.core.ui.ACvMultiViewControl2D;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AMiseEnFormeService;
import fr.pelnenia.visudck.us.ibst.ui.context.ScanIndexContext;
import fr.pelnenia.visudck.us.ibst.ui.factories.IBiStandardCursorFactory;
import fr.pelnenia.visudck.us.ibst.ui.factories.IScalesFactory;
import fr.pelnenia.visudck.us.ibst.ui.scales.Ascan2DScalesFactory;
import fr.pelnenia.visudck.us.ibst.ui.support.IAscanFscanNodesSupport;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.visudck.us.ibst.ui.support.NodesSupport;
import fr.pelnenia.visudck.us.ibst.ui.support.UnitNodeAccessor;
import fr.pelnenia.visudck.us.ibst.ui.visitors.IGlobalViewVisitor;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.RefInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.List;

/**
 * Classe de base des représentations Ascans
 */
public abstract class AScan2D extends ACvMultiViewControl2D<IGlobalViewVisitor> implements IIbstViewVisitor {

    private static final long serialVersionUID = 1664128667778812979L;

    /**
     * scans différents : 1 ou 2 scans
     */
    public static final int SEGMENT = 0;
    public static final int ENVELOPPE = 1;

    /**
     * --------------------------------
     * Behaviour atributes
     * --------------------------------
     */

    /**
     * Contexte de la source instanciée
     */
    private final IIbstViewContext viewCtx;

    /**
     * Contexte du scan courant
     */
    private IScanContext scanContext = null;

    /**
     * graphics element containing the curve
     */
    private GrObj scan = null;
    private GrObj segscan = null;

    private GrObj auxscan = null;
    private GrObj caoscan = null;

    private double auxScanAlpha = 0.0;
    private double scanAlpha = 1.0;

    /**
     * composant qui écoute les événement sur frontières des écrans
     */
    private ABoundListener boundListener;

    /**
     * Type de présentation des données
     */

    private final EIbstTypeView typeView;

    private final IValueNode<Boolean> isLimitedNode = new ValueNode<Boolean>(Boolean.valueOf(true));

    /**
     * Graphics representing the horizontal scale
     */
    private ABasicScaleGrObj bottomScale = null;

    /**
     * Graphics representing the Ordinate scale
     */
    private ABasicScaleGrObj leftScale = null;

    private final ColorScaleNodeListener colorScaleNodeListener = new ColorScaleNodeListener();

    // Cached graphic tools instance
    private final static GraphicTools gt = GraphicTools.getInstance();

    private final IValueNode<Color> colorTextAxis1Node;

    private final IValueNode<Color> colorTextAxis2Node;

    private final IValueNode<Color> colorBackgroundAxis1Node;

    private final IValueNode<Color> colorBackgroundAxis2Node;

    /**
     * Private class listening to graphic tool color scales to update the Ticks
     * and axis nodes
     */
    private class ColorScaleNodeListener extends ANodeListener {

        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            // The scales may still be null when the colours change before configUI or after a
            // clear. In those cases the update is skipped.
            if (null != bottomScale) {
                bottomScale.setBackgroundColor(colorBackgroundAxis1Node.getValue());
                bottomScale.setTextColor(colorTextAxis1Node.getValue());
                bottomScale.setLabelColor(gt.getValueColorScale());
            }

            if (null != leftScale) {
                leftScale.setBackgroundColor(colorBackgroundAxis2Node.getValue());
                leftScale.setTextColor(colorTextAxis2Node.getValue());
                leftScale.setLabelColor(gt.getValueColorScale());
            }
        }
    }

    private final NodesSupport nodesLibrary;
    private final NodesSupport limitedNodesLibrary;

    /**
     * Contexte graphique : fabrique d'axes, contexte scan...
     */
    private IScalesFactory scalesFactory = null;
    private IBiStandardCursorFactory cursorFactory = null;

    /**
     * Critère utilisé pour le cumul de vue
     */
    private final IValueNode<AGridAlgo.CritereCumul> critereCumulNode = new ValueNode<AGridAlgo.CritereCumul>(AGridAlgo.CritereCumul.MAX_AMP);

    /**
     * --------------------------------------------
     * Constructeurs et Destructeurs de la classe
     * --------------------------------------------
     **/

    /**
     * Constructeur
     * @param typeView
     *            : type de la vue (voir {@link EIbstTypeView})
     * @param srcCtx
     *            : contexte d'instance où récupérer les noeuds utiles
     */
    public AScan2D(EIbstTypeView typeView, IIbstViewContext srcCtx) {
        this(typeView, srcCtx, true);
    }

    /**
     * Constructeur
     * @param typeView
     *            : type de la vue (voir {@link EIbstTypeView})
     * @param srcCtx
     *            : contexte d'instance où récupérer les noeuds utiles
     * @param useColorTbl
     *            : doit-on utiliser la table de couleur et le noeud
     *            d'amplitude/energie?
     */
    public AScan2D(EIbstTypeView typeView, IIbstViewContext srcCtx, boolean useColorTbl) {
        // When useColorTbl is false, the superclass receives no colour table or amplitude unit.
        // The constructor still sets both from the view context just below.
        super((useColorTbl ? srcCtx.getTablesCouleurs() : null), (useColorTbl ? srcCtx.getAmpUnitNode() : null),
                srcCtx.getCursorStateNode());
        viewCtx = srcCtx;
        this.typeView = typeView;

        // The global node support and the limited node support are built from separate contexts.
        // They are chosen between by isLimited.
        nodesLibrary = NodesSupport.build(viewCtx);
        limitedNodesLibrary = NodesSupport.build(viewCtx.getLimitedViewContext());

        // Axis 1 colours come from the first axis quantity and axis 2 colours from the second.
        // They match the bottom and left scales respectively.
        int[] axes = typeView.getAxisQuantities();
        colorBackgroundAxis1Node = gt.getColorNode(ColorNodeHelper.getBackgroundColorNodeKey(axes[0], typeView.isTrue()));
        colorBackgroundAxis2Node = gt.getColorNode(ColorNodeHelper.getBackgroundColorNodeKey(axes[1], typeView.isTrue()));
        colorTextAxis1Node = gt.getColorNode(ColorNodeHelper.getTextColorNodeKey(axes[0], typeView.isTrue()));
        colorTextAxis2Node = gt.getColorNode(ColorNodeHelper.getTextColorNodeKey(axes[1], typeView.isTrue()));

        colorScaleNodeListener.listenTo(colorBackgroundAxis1Node);
        colorScaleNodeListener.listenTo(colorBackgroundAxis2Node);
        colorScaleNodeListener.listenTo(colorTextAxis1Node);
        colorScaleNodeListener.listenTo(colorTextAxis2Node);
        // The listener also follows the global colour scale, which sets the label colour on both
        // scales. releaseResources stops listening to this node.
        colorScaleNodeListener.listenTo(gt.getColorScaleNode());

        // signalFormNode is declared final below and must be assigned here, before the service
        // that wraps it is created.
        signalFormNode = new ValueNode<SignalForm>(SignalForm.HF);
        final AMiseEnFormeService miseEnFormeService = new MiseEnFormeService(signalFormNode);
        // The same service instance is registered on the view and on its service contributor.
        addService(AMiseEnFormeService.class, miseEnFormeService);
        getServiceContributor().addService(AMiseEnFormeService.class, miseEnFormeService);

        // Par défaut la palette de couleur ainsi que l'unité utilisée
        // sont celles du contexte de vue
        setRampColorMapNode(nodesLibrary.getTablesCouleurs());
        setRefUnitNode(nodesLibrary.getAmpUnitNode());
    }

    @Override
    public void accept(IGlobalViewVisitor visitor) {
        visitor.visitScan2D(this);
    }

    /**
     * Méthode permettant de modifier son attribut en lui passant le paramètre en
     * entrée
     * @param scalesFactory
     *            : the scale factory to set
     */
    public final void customizeScalesFactory(IScalesFactory scalesFactory) {
        this.scalesFactory = scalesFactory;
    }

    /**
     * Méthode permettant de retourner la fabrique d'échelles, construite à la
     * demande.
     * @return the scales factory
     */
    protected final IScalesFactory getScalesFactory() {
        // The factory is built lazily on first use unless customizeScalesFactory set one
        // beforehand. A custom factory must therefore be supplied before configUI.
        if (scalesFactory == null)
            scalesFactory = internalGetScaleFactory();
        return scalesFactory;
    }

    /**
     * Méthode permettant de modifier son attribut en lui passant le paramètre en
     * entrée
     * @param cursorFactory
     *            : the cursor factory to set
     */
    public final void customizeCursorFactory(IBiStandardCursorFactory cursorFactory) {
        this.cursorFactory = cursorFactory;
    }

    /**
     * Méthode permettant de retourner la valeur de son attribut.
     * @return the scan context
     */
    public final IScanContext getScanContext() {
        // The scan context is built once on first access and then reused.
        if (scanContext == null)
            scanContext = buildScanContext();
        return scanContext;
    }

    /**
     * Construction du contexte du scan
     */
    protected IScanContext buildScanContext() {
        return new ScanIndexContext(nodesLibrary, getAxisQuantities());
    }

    /**
     * Méthode permettant de retourner la valeur de son attribut.
     * @return the cursor factory
     */
    protected IBiStandardCursorFactory getCursorFactory() {
        // The cursor factory is built lazily, like the scales factory. A custom factory must
        // therefore be set before the cursors are configured.
        if (cursorFactory == null)
            cursorFactory = internalGetBiStandardCursorFactory();
        return cursorFactory;
    }

    /**
     * Put the construction of a {@link IBiStandardCursorFactory} in a protected
     * method.
     * @return the constructed cursor factory
     */
    protected IBiStandardCursorFactory internalGetBiStandardCursorFactory() {
        return new ABasicScan.BasicScanBiStandardCursorFactory(internalGetNodesSupport());
    }

    /**
     * --------------------------------------------
     * Gestion du cycle de vie du graphique
     * --------------------------------------------
     **/

    /**
     * Méthode permettant de compléter les opérations de suppression du
     * graphique
     */
    @Override
    protected void internalClearGraph() {
        super.internalClearGraph();
        // Each curve's resources are released, then the curve is removed and detached, and the
        // field is nulled. This lets configureScans recreate it.
        if (null != scan) {
            scan.releaseResources();
            removeGraphic(scan);
            scan.setGraphTransferable(null);
            scan = null;
        }
        if (null != auxscan) {
            auxscan.releaseResources();
            removeGraphic(auxscan);
            auxscan.setGraphTransferable(null);
            auxscan = null;
        }
        if (null != caoscan) {
            caoscan.releaseResources();
            removeGraphic(caoscan);
            caoscan.setGraphTransferable(null);
            caoscan = null;
        }

        if (null != segscan) {
            segscan.releaseResources();
            removeGraphic(segscan);
            segscan.setGraphTransferable(null);
            segscan = null;
        }

        if (null != bottomScale) {
            bottomScale.releaseResources();
            removeGraphic(bottomScale);
            bottomScale = null;
        }
        if (null != leftScale) {
            leftScale.releaseResources();
            removeGraphic(leftScale);
            leftScale = null;
        }
    }

    /**
     * Release resources of the boundListener when the view is closed
     */
    @Override
    public void releaseResources() {
        super.releaseResources();

        colorScaleNodeListener.stopListening(colorBackgroundAxis1Node);
        colorScaleNodeListener.stopListening(colorBackgroundAxis2Node);
        colorScaleNodeListener.stopListening(colorTextAxis1Node);
        colorScaleNodeListener.stopListening(colorTextAxis2Node);
        colorScaleNodeListener.stopListening(gt.getColorScaleNode());

        // The bound listener is released once and nulled, so a repeated call does not release it
        // again.
        if (boundListener != null) {
            boundListener.releaseResources();
            boundListener = null;
        }
    }

    @Override
    public final void setActive(boolean active) {
        if (scan != null)
            scan.setActive(active);
        if (auxscan != null)
            auxscan.setActive(active && auxScanAlpha > 0.01);
        if (caoscan != null)
            caoscan.setActive(active);
        if (segscan != null)
            segscan.setActive(active);
    }

    @Override
    public void configUI() {
        super.configUI();

        // The current domain reference must be set before the scans, cursors and scales are
        // configured, because they may read it.
        internalGetCurrentDomainDefNode().setReferenceNode(isLimited() ? getLimitedDomainDefNode() : getGlobalDomainDefNode());

        int[] axisQtes = getAxisQuantities();

        // The bound listener is created first so the external user bounds exist before the curves
        // and scales are built.
        configureViewBounds();
        configureScans();
        configureCursors(axisQtes);
        configureScales(axisQtes);
        configureMultiView();
        configureColorBar();
    }

    private void configureColorBar() {
        ColTblView colTblView = getRampColorPanel();
        // The colour bar receives ticks at -3 dB and -6 dB. They are recomputed whenever the
        // source signal data changes.
        colTblView.addGraphic(new AmpDbTickLabelGrObj(getRefUnitNode(), new TickNode(internalGetNodesSupport().getSourceNode(), new int[] { -3, -6 })));

    }

    /**
     * nodeModel decorator
     */
    private static class TickNode extends ValueNode<double[]> {

        private final IInstanceNode<IIBSTSrc> srcNode;
        private final int[] TICK;

        public TickNode(IInstanceNode<IIBSTSrc> srcNode, int[] tICK) {
            this.srcNode = srcNode;
            TICK = tICK;
            listenTo(srcNode);
            cancelInstance();
        }

        @Override
        public boolean isSettable() {
            return false;
        }

        @Override
        protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
            // A SignalDataChange event invalidates the tick values before the normal handling
            // runs. postProcessTransaction then recomputes them from the current amplitude
            // reference.
            if (evt.getPropertyName().equals("SignalDataChange"))
                cancelInstance();
            super.handlePropertyChangeEvent(evt);
        }

        @Override
        protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
            // If the source is not valid, the previous tick values are kept. They may still be the
            // cancelled instance.
            if (srcNode.isValid()) {
                AmplitudeDbUnit unit = new AmplitudeDbUnit(srcNode.getInstance().getAmpReference());

                // Each dB tick is converted to a raw amplitude against the source's amplitude
                // reference. The ticks {-3, -6} therefore become the raw amplitudes at -3 dB and
                // -6 dB from that reference.
                double[] tab = new double[TICK.length];
                for (int i = 0; i < tab.length; i++)
                    tab[i] = unit.getRaw(TICK[i]);

                changeCurrentValue(tab);
            }
        }
    }

    /**
     * Configurations diverses par types de vues spécialisées
     */
    protected void configureMultiView() {
        // empty
    }

    /**
     * Méthode de configuration des listeners sur les zones graphiques
     */
    private void configureViewBounds() {
        boundListener = createBoundListener();
        boundListener.initFrame();
    }

    /**
     * Méthode permettant de retourner la valeur de son attribut
     * @return the bound listener
     */
    protected final ABoundListener internalGetBoundListener() {
        return boundListener;
    }

    /**
     * Construction appropriée et ajout des éléments graphiques pour les courbes
     * de représentation
     */
    private void configureScans() {
        // The auxiliary curve is added before the main curve, and the CAO curve after it. This
        // keeps a fixed layering order.
        auxscan = createAuxScan();
        if (auxscan != null)
            addGraphic(auxscan);

        scan = createScan();
        if (scan != null) {
        	addGraphic(scan);
	
	        segscan = createSegScan();
	        if (segscan != null)
	            addGraphic(segscan);
	
	        caoscan = createCaoScan();
	        if (caoscan != null)
	            addGraphic(caoscan);
	
	        // The auxiliary alpha is applied before the main one. When segscan exists, updateAlpha
	        // then overrides the main curve's alpha set here.
	        updateAlphaAux(auxScanAlpha);
	        updateAlpha(scanAlpha);
        } else {
        	// createScan must not return null. In that case the CAO curve is never created and no
        	// alpha is applied.
        	assert false;
        }
    }

    /**
     * Construction appropriée et ajout des éléments graphiques pour les curseurs
     * @param axisQtes
     */
    protected abstract void configureCursors(int[] axisQtes);

    public abstract boolean doCursorsIndicateASignal();

    /**
     * Construction appropriée et ajout des échelles
     * @param axisQtes : les axes du scans bottom pour l'axe horizontal left pour l'axe vertical
     */
    private void configureScales(int[] axisQtes) {
        // Scales may be built only once per graph. internalClearGraph releases them and resets
        // these fields, so configUI can build them again.
        SmartAssert.isNull(bottomScale);
        SmartAssert.isNull(leftScale);

        bottomScale = getScalesFactory().buildScaleAxisH(axisQtes[0]);
        leftScale = getScalesFactory().buildScaleAxisV(axisQtes[1]);

        // The scale factory may return null for an axis, in which case that scale is skipped.
        if (null != bottomScale) {
            bottomScale.setBackgroundColor(colorBackgroundAxis1Node.getValue());
            bottomScale.setTextColor(colorTextAxis1Node.getValue());
            bottomScale.setLabelColor(gt.getValueColorScale());
            addService(bottomScale, CvViewGroup.CURSOR_GROUP);
        }

        if (null != leftScale) {
            leftScale.setBackgroundColor(colorBackgroundAxis2Node.getValue());
            leftScale.setTextColor(colorTextAxis2Node.getValue());
            leftScale.setLabelColor(gt.getValueColorScale());
            addService(leftScale, CvViewGroup.CURSOR_GROUP);
        }
    }

    private void updateAlphaAux(double alpha) {
        auxScanAlpha = alpha;

        // The main curve fades as the auxiliary curve gains opacity, but only when there is no
        // segmentation curve. Both curves use square-root alphas, so alpha 0.25 gives the main
        // curve about 0.87 and the auxiliary curve 0.5.
        if (scan != null && auxscan != null && segscan == null)
            scan.setAlpha(Math.pow(1 - alpha, 0.5));

        if (auxscan != null) {
            auxscan.setAlpha(Math.pow(alpha, 0.5));
            // An auxiliary curve at 1% alpha or less is deactivated. setActive applies the same
            // 0.01 threshold.
            auxscan.setActive(alpha > 0.01);
        }

        repaint();
    }

    private void updateAlpha(double alpha) {
        scanAlpha = alpha;

        // The main curve's alpha follows scanAlpha only when a segmentation curve exists.
        // Otherwise updateAlphaAux controls it.
        if (scan != null && segscan != null) {
            scan.setAlpha(Math.pow(alpha, 0.5));
            scan.setActive(alpha > 0.01);
        }

        repaint();
    }

    /**
     * Méthode de création des balayages courants à afficher.
     * @return the current scan
     */
    protected abstract GrObj createScan();

    /**
     * Méthode de création des balayages auxiliaires à afficher
     * @return the auxiliary scan
     */
    protected GrObj createAuxScan() {
        return null;
    }

    /**
     * Méthode de création des balayages de segmentation à afficher
     * @return the segmentation scan
     */
    protected GrObj createSegScan() {
        return null;
    }

    /**
     * Méthode de création des balayages cao à afficher
     * @return the cao scan
     */
    protected GrObj createCaoScan() {
        return null;
    }

    /**
     * Méthode permettant de retourner la valeur de l'attribut des axes de la vue
     * @return the axis quantities
     */
    public int[] getAxisQuantities() {
        return typeView.getAxisQuantities();
    }

    /**
     * Méthode permettant de retourner la valeur de l'attribut des dimensions
     * fixes de la vue
     * @return the fixed dimensions
     */
    public int[] getFixedDimensions() {
        return typeView.getFixedDimensions();
    }

    /**
     * L'unitée de mesure par défaut est le mm
     */
    @Override
    public final IUnitNode getUnitNodeForMeasurement() {
        return MmUnit.getDefaultNode();
    }

    @Override
    public IROValueNode<RectangularArea> getExternalBoundsNode() {
        return getIbstViewContext().getExternalBoundsNode(getAxisQuantities());
    }

    /**
     * Getter
     * @return critere pour le cumul
     */
    protected IValueNode<AGridAlgo.CritereCumul> getCritereCumulNode() {
        return critereCumulNode;
    }

    /**
     * --------------------------------------------
     * Internal listeners Classes
     * --------------------------------------------
     **/

    /**
     * Création du listener qui recale les scans lors des changements de cadre.
     */
    protected abstract ABoundListener createBoundListener();

    protected abstract class ABoundListener extends ANodeListener {
        /**
         * Libération des ressources du listener
         */
        public abstract void releaseResources();

        /**
         * Méthode d'initialisation du cadre à afficher
         */
        public abstract void initFrame();
    }

    /**
     * --------------------------------------------
     * Internal nodes Classes
     * --------------------------------------------
     **/

    /**
     * Retourner la valeur de l'écart associé
     * @param axisQte
     * @return the interval value
     */
    public final Interval getRange(int axisQte) {
        // The result is an Interval in the units of the given IBST axis code. Its min may exceed
        // its max for reversed axes (codes 12, 13, 16).
        Interval rg = null;
        try {
            final IIBSTSrc src = viewCtx.getSourceNode().getInstance();
            double xmin, xmax;
            // axisQte : code d'axe IBST
            switch (axisQte) {
                // Axis code 2 spans the sequence numbers inclusively: with a first sequence of 5
                // and 3 sequences, the range is [5, 7].
                case 2:
                    xmin = src.getFirstSequenceNum();
                    xmax = xmin + src.getNbSequence() - 1;
                    break;
                // Axis code 3 follows the same inclusive rule, but for shot numbers: first + count
                // - 1.
                case 3:
                    xmin = src.getFirstTirNum();
                    xmax = xmin + src.getNbTir() - 1;
                    break;
                
                case 4:  // colonnes
                {
                    // A null cursor slot falls back to the source's first index for that level.
                    // The channel count is therefore always taken at a definite (line, burst,
                    // sequence, shot) position. The burst fallback depends on the line number
                    // resolved just before it, so these four lines must stay in this order.
                    final IIntegerNode[] curseurs = getNodesSupport().getCurseurs();
                    final int numLig = null != curseurs[0] ? curseurs[0].getValue().intValue() : src.getFirstLigneNum();
                    final int numRaf = null != curseurs[1] ? curseurs[1].getValue().intValue() : src.getFirstRafaleNum(numLig);
                    final int numSeq = null != curseurs[2] ? curseurs[2].getValue().intValue() : src.getFirstSequenceNum();
                    final int numTir = null != curseurs[3] ? curseurs[3].getValue().intValue() : src.getFirstTirNum();
    
                    // Channels are indexed from 0. With 8 channels at the cursor position, the
                    // range is [0, 7].
                    xmin = 0;
                    xmax = src.getNbVoies(numLig, numRaf, numSeq, numTir) - 1;
                }
                break;
                
                case 6:
                    xmin = src.getIncrementMin();
                    xmax = src.getIncrementMax();
                    break;
                
                case 7:
                    xmin = src.getBalayageMin();
                    xmax = src.getBalayageMax();
                    break;
                
                case 10:
                    xmin = src.getTpsMin();
                    xmax = src.getTpsMax();
                    break;

                // The upper bound is half the sampling rate. With a time step of 0.01, xmax is 0.5
                // / 0.01 = 50.
                case 11:
                    xmin = 0;
                    xmax = 0.5 / src.getDt();
                    break;
                    
                // The bounds are deliberately reversed so the axis runs from +dyn down to -dyn.
                // With a dynamic of -40, the range is built as min 40, max -40. Math.abs makes the
                // sign of the stored dynamic irrelevant.
                case 12:
                {
                    double dynAmp = getNodesSupport().getDynamiqueNode().getValue();
                    dynAmp = Math.abs(dynAmp);
                    xmax = -dynAmp;
                    xmin = dynAmp;
                }
                break;
                // The axis is reversed, from |dyn| down to 0. A dynamic of 40 gives min 40, max 0.
                case 13:
                {
                    double dynAmp = getNodesSupport().getDynamiqueNode().getValue();
                    dynAmp = Math.abs(dynAmp);
                    xmax = 0;
                    xmin = dynAmp;
                }
                break;
                // This axis is reversed as well and padded by 5% on each side of the unit
                // interval, from 1.05 down to -0.05.
                case 16:
                    xmax = -0.05;
                    xmin = 1.05;
                    break;
                    
                case 21:
                    xmin = src.getTpsMin();
                    xmax = src.getTpsMax();
                    break;

                    
                case 23:
                    xmin = src.getUserBoundsReference().getDepthMin();
                    xmax = src.getUserBoundsReference().getDepthMax();
                    // Infinite or NaN depth bounds fall back to [-1, 1], so the Interval is always
                    // built from finite numbers.
                    if (Double.isInfinite(xmin) || Double.isInfinite(xmax) || Double.isNaN(xmin) || Double.isNaN(xmax)) {
                        xmin = -1;
                        xmax = 1;
                    }
                    break;
                    
                // Any axis code not listed here throws, instead of returning null like the
                // unavailable-source path does.
                default:
                    throw new UnsupportedOperationException();
            }
            rg = new Interval(xmin, xmax);
        } catch (UnavailableInstanceException e) {} catch (InterruptedException e) {}
        return rg;
    }

    /**
     * Méthode retournant le cadre courant de la vue affiché (à utiliser en cas de changement du
     * contexte d'affichage)
     * @return the user frame
     */
    protected RectangularArea getUserFrame() {
        // The first axis quantity drives x and the second drives y. Each getRange result is
        // dereferenced without a null check, so an unavailable source makes this method throw.
        int[] axisQtes = getAxisQuantities();

        Interval xrg = getRange(axisQtes[0]);
        Interval yrg = getRange(axisQtes[1]);

        return new RectangularArea(xrg.getMin(), yrg.getMin(), xrg.getMax(), yrg.getMax());
    }

    /**
     * Classe utilisée pour écouter l'évènement de motif de la source courante
     */
    protected class GridBoundListener extends ABoundListener {
        public GridBoundListener() {
            super();
            listenTo(getNodesSupport().getSourceNode());
            listenTo(getNodesSupport().getDynamiqueNode());
        }

        /**
         * @see fr.pelnenia.visudck.us.ibst.ui.AScan2D.ABoundListener#initFrame()
         */
        @Override
        public void initFrame() {
            RectangularArea fr1 = getUserFrame();
            setExternalUserBounds(fr1);
        }

        /**
         * @see fr.pelnenia.visudck.us.ibst.ui.AScan2D.ABoundListener#releaseResources()
         */
        @Override
        public void releaseResources() {
            stopListening(getNodesSupport().getSourceNode());
            stopListening(getNodesSupport().getDynamiqueNode());
        }

        @Override
        protected void postProcessTransaction() {
            setExternalUserBounds(getUserFrame());
        }

        /**
         * At this level of view, we consider only the change of the grid
         *
         */
        @Override
        public void handlePropertyChangeEvent(PropertyChangeEvent evt) {
            if (evt != null) {
                final IIBSTSrcNode srcNode = viewCtx.getSourceNode();
                final Object evtsrc = evt.getSource();
                final String propnam = evt.getPropertyName();
                // The property name is compared with == rather than equals. It only matches when
                // the event carries the same String instance as this literal. On a match the
                // listener is marked changing, so postProcessTransaction re-applies the user
                // frame.
                if (evtsrc == srcNode && propnam == "GridChange") {
                    setChanging();
                }
            }
            super.handlePropertyChangeEvent(evt);
        }
    }

    /**
     * Listener qui maintien à jour les bornes du node entre l'appli et le gr
     *
     */
    protected final class UserBoundNode extends ValueNode<RectangularArea> {
        public UserBoundNode() {
            // The instance is cancelled before listening starts, so the node begins with no value
            // until a transaction computes one.
            cancelInstance();
            listenTo(internalGetNodesSupport().getSourceNode());
            listenTo(internalGetNodesSupport().getDynamiqueNode());
        }

        @Override
        protected void postProcessTransaction() {
        	setExternalUserBounds(getUserFrame());
        }

        /**
         * At this level of view, we consider only the change of the grid
         *
         */
        @Override
        public void handlePropertyChangeEvent(PropertyChangeEvent evt) {
            if (evt != null) {
                final IIBSTSrcNode srcNode = viewCtx.getSourceNode();
                final Object evtsrc = evt.getSource();
                final String propnam = evt.getPropertyName();
                // Same identity comparison of the property name as in GridBoundListener. Here a
                // match cancels the node's instance instead of marking it changing.
                if (evtsrc == srcNode && propnam == "GridChange") {
                    cancelInstance();
                }
            }
            super.handlePropertyChangeEvent(evt);
        }
    }

    /**
     * Listener qui recale les scans lors des changements de grille et de
     * curseurs.
     */
    protected class GridAndCursorsBoundListener extends GridBoundListener {
        public GridAndCursorsBoundListener() {
            super();

            final IIntegerNode[] curseurs = internalGetNodesSupport().getCurseurs();
            // All four cursor slots are listened to, so every slot must be non-null here.
            // getRange, by contrast, tolerates null slots.
            listenTo(curseurs[0]);
            listenTo(curseurs[1]);
            listenTo(curseurs[2]);
            listenTo(curseurs[3]);
        }

        /**
         * @see fr.pelnenia.visudck.us.ibst.ui.AScan2D.ABoundListener#releaseResources()
         */
        @Override
        public void releaseResources() {
            final IIntegerNode[] curseurs = internalGetNodesSupport().getCurseurs();
            stopListening(curseurs[0]);
            stopListening(curseurs[1]);
            stopListening(curseurs[2]);
            stopListening(curseurs[3]);
            // The cursors are released first, then the superclass stops listening to the source
            // and dynamic nodes.
            super.releaseResources();
        }
    }

    /**
     * @return the typeView
     */
    @InvokableFromConstructor
    public EIbstTypeView getTypeView() {
        return typeView;
    }

    /**
     * Bascule entre le domaine limité et le domaine global
     * @param limit
     */
    protected void setDataLimited(boolean limit) {
        // The limited flag and the domain reference are updated together, so they stay consistent
        // with the choice made in configUI.
        isLimitedNode.setValue(limit);
        internalGetCurrentDomainDefNode().setReferenceNode(limit ? getLimitedDomainDefNode() : getGlobalDomainDefNode());
    }

    protected void internalConnectionStateChanged(EConnectionState state) {
        // Default implementation does nothing
    }

    protected final IROValueNode<Boolean> internalGetIsLimitedNode() {
        return isLimitedNode;
    }

    public final INodesSupport getNodesSupport() {
        return nodesLibrary;
    }

    protected final IIbstViewContext getIbstViewContext() {
        return viewCtx;
    }

    /** The view context, for the objects outside the view that work on it. */
    public final IIbstViewContext getIbstViewContextForExt() {
        return viewCtx;
    }

    /** The context of the data shown now: the limited one when the view is limited. */
    protected final IIbstViewContext internalGetCurrentViewContext() {
        return isLimited() ? viewCtx.getLimitedViewContext() : viewCtx;
    }

    protected final INodesSupport internalGetNodesSupport() {
        return nodesLibrary;
    }

    protected final INodesSupport internalGetLimitedNodesSupport() {
        return limitedNodesLibrary;
    }

    protected final IAscanFscanNodesSupport internalGetAscanFscanNodesSupport() {
        return nodesLibrary.getAscanFscanNodesSupport();
    }

    protected final IAscanFscanNodesSupport internalGetAscanFscanVoiesNodesSupport() {
        return nodesLibrary.getAscanFscanVoiesNodesSupport();
    }

    protected final IAscanFscanNodesSupport internalGetLimitedAscanFscanNodesSupport() {
        return limitedNodesLibrary.getAscanFscanNodesSupport();
    }

    protected final IAscanFscanNodesSupport internalGetLimitedAscanFscanVoiesNodesSupport() {
        return limitedNodesLibrary.getAscanFscanVoiesNodesSupport();
    }

    public final boolean isLimited() {
        return isLimitedNode.getValue().booleanValue();
    }

    /**
     * Retourner une instance concrète de scalesFactory
     * @return the default scales factory
     */
    protected IScalesFactory internalGetScaleFactory() {
        return defaultScalesFactory(viewCtx, nodesLibrary);
    }

    /**
     * Fabrique d'échelles par défaut
     */
    private static IScalesFactory defaultScalesFactory(IIbstViewContext viewCtx, NodesSupport nodesLibrary) {
        // The source instance is read at this point. It must therefore be available when the
        // scales factory is first requested.
        return new Ascan2DScalesFactory(nodesLibrary, viewCtx.getSourceNode().getInstance().isConcatenation());
    }

    /**
     * Retourner l'unité associée à l'axe spécifié
     * @param nodesSupport
     *            (nodes library)
     * @param axisIbstCode
     * @return the unit node
     */
    public static IUnitNode getUnitNode(INodesSupport nodesSupport, int axisIbstCode) {
        return UnitNodeAccessor.getUnitNode(nodesSupport, axisIbstCode);
    }

    /// Domain definition node part

    /**
     * @return a node holding the whole domain definition for the current data node
     */
    public IInstanceNode<IDomainDefinition> getGlobalDomainDefNode() {
        // Subclasses that use the domain nodes must override this. configUI calls either it or the
        // limited variant.
        throw new UnsupportedOperationException();
    }

    /**
     * @return a node holding the limited domain definition for the current data node
     */
    public IInstanceNode<IDomainDefinition> getLimitedDomainDefNode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Simple reference node toward one of the two above domain nodes
     */
    private RefInstanceNode<IDomainDefinition> refDomainDefinitionNode = null;

    /**
     * Internal getter
     * @return the ref instance node
     */
    private final RefInstanceNode<IDomainDefinition> internalGetCurrentDomainDefNode() {
        // The reference node is created once, with no target, bound to the source node.
        // setReferenceNode chooses the domain it points to.
        if (refDomainDefinitionNode == null)
            refDomainDefinitionNode = new RefInstanceNode<IDomainDefinition>(null, getIbstViewContext().getSourceNode());
        return refDomainDefinitionNode;
    }

    public final IInstanceNode<IDomainDefinition> getCurrentDomainDefNode() {
        return internalGetCurrentDomainDefNode();
    }

    /// Signal form service node part

    private final IValueNode<SignalForm> signalFormNode;

    /**
     * Getter
     * @return the signal form node
     */
    protected IValueNode<SignalForm> internalGetSignalFormNode() {
        return signalFormNode;
    }

    /**
     * Retourner les paramètres acceptées pour être utilisé comme forme de
     * signal.
     * @return the accepted parameters
     */
    protected List<SignalForm> getAcceptedSignalFormParameters() {
        // By default only the HF signal form is accepted and enabled. This matches the initial
        // value of signalFormNode.
        return Arrays.asList(SignalForm.HF);
    }

    /**
     * @return the enabled parameters
     */
    protected List<SignalForm> getEnabledSignalFormParameters() {
        return Arrays.asList(SignalForm.HF);
    }

    /**
     * Appelée lors d'un changement de forme de signal
     */
    protected void handleSignalFormChanged() {
        // Nothing by default
    }

    /**
     * Service de mise en forme du signal, délégant à la vue
     *
     */
    private final class MiseEnFormeService extends AMiseEnFormeService {

        /**
         * Constructeur d'initialisation
         * @param miseEnFormeNode
         */
        public MiseEnFormeService(IValueNode<SignalForm> miseEnFormeNode) {
            super(miseEnFormeNode);
        }

        @Override
        public List<SignalForm> getAcceptedParameters() {
            return getAcceptedSignalFormParameters();
        }

        @Override
        public List<SignalForm> getEnabledParameters() {
            return getEnabledSignalFormParameters();
        }

        @Override
        protected void handleStateChanged() {
            handleSignalFormChanged();
        }
    }

}
