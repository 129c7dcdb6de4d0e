/*
 * Keeps a two-axis scan view's zoom tied to shared quantity limits by default, letting the user
 * switch to a free standard zoom manager and back while the visible bounds carry over. The scan
 * registers a limitation service and a synchro service both on itself and with its service
 * contributor, and registers them again after a reconnection. It builds parameter panels by key,
 * adding hyperbolic cursor controls when the source model is TOFD and the second axis quantity is
 * 10. For TOFD sources it also supplies a hyperbolic cursor factory. The panels and the factory
 * share the cursor size and display nodes.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.civavisu.core.graph.curseur.serv.ABiStandardCursor;
import fr.pelnenia.civavisu.core.roi.data.IQtyContext;
import fr.pelnenia.civavisu.core.ui.LimitZoomManager;
import fr.pelnenia.civavisu.core.util.Arrays;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.roi.USQtyContextProvider;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.data.axis.IbstAxisHelper;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.MmUnit;
import fr.pelnenia.visudck.core.data.EConnectionState;
import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;
import fr.pelnenia.visudck.core.ui.AViewControl;
import fr.pelnenia.visudck.core.ui.CtbPanelControle;
import fr.pelnenia.visudck.core.ui.ToolBoxDescFactory;
import fr.pelnenia.visudck.core.ui.board.ToolBoxDiff;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.ALimitationService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AVueOrthoService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.SynchroService;
import fr.pelnenia.visudck.us.ibst.ui.factories.IBiStandardCursorFactory;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.visudck.us.ibst.ui.visitors.IGlobalViewVisitor;
import fr.pelnenia.visudck.us.tofd.data.ETofdWaveType;
import fr.pelnenia.visudck.us.tofd.data.TofdTimeValue;
import fr.pelnenia.visudck.us.tofd.graph.curseurs.BiHVhyperbolicGraphCursor;
import fr.pelnenia.visudck.us.tofd.ui.editor.HyperbolicCursorControlUi;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IntegerNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.util.Messages;

import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A basic scan associated to limited indexes on an axis
 *
 */
public abstract class AIndexedScan extends ABasicScan {
    private static final long serialVersionUID = 757008393160480761L;
    private static final Logger LOGGER = Logger.getLogger(AIndexedScan.class.getName());
    private static final Messages ERRORS = new Messages(AIndexedScan.class, "ErrorMessages");
    private static final Messages UI_LABELS = new Messages(AIndexedScan.class, "UiLabels");

    private LimitZoomManager limitZoomMgr;
    /**
     * Starts at 50 and is shared by the HyperbolicCursorControlUi panel and the cursors built by
     * HyperbolicBiStandardCursorFactory, so a size set in the panel reaches the drawn cursors.
     */
    private final IValueNode<Integer> percentCursorSizeNode = (IValueNode) new IntegerNode(50);
    /**
     * The display flags for the first and second cursor start false; the checkboxes in the
     * MesureCurseurs panels write them and buildCursors hands them to BiHVhyperbolicGraphCursor.
     */
    private final IValueNode<Boolean> displayCursor1Node = new ValueNode(false);
    private final IValueNode<Boolean> displayCursor2Node = new ValueNode(false);
    /**
     * Stays null until getIsTofdCalibratedNode first builds it.
     */
    private IValueNode<Boolean> isTofdCalibratedNode;

    /**
     * Constructor
     * 
     * @param typeView type of view
     * @param srcCtx the source context
     * @param showColorTbl whether a palette is associated to the scan (true if so)
     */
    public AIndexedScan(EIbstTypeView typeView, IIbstViewContext srcCtx, boolean showColorTbl) {
        super(typeView, srcCtx, showColorTbl);
        // Must run before the services are created, because LimitationService and SynchroService
        // both receive limitZoomMgr when they are constructed and would otherwise get null.
        initZoomManagers();
        // These services are provided locally, but also globally
        ALimitationService limitationService = new LimitationService();
        // The synchro service is given the same limitation instance, so both services act on one
        // zoom manager and one synchronized state.
        SynchroService synchroService = new SynchroService(limitationService, limitZoomMgr);
        addService(ALimitationService.class, limitationService);
        addService(SynchroService.class, synchroService);
        getServiceContributor().addService(ALimitationService.class, limitationService);
        getServiceContributor().addService(SynchroService.class, synchroService);
    }

    /**
     * Constructor with a palette associated to the scan
     * 
     * @param typeView type of view
     * @param srcCtx the source context
     */
    public AIndexedScan(EIbstTypeView typeView, IIbstViewContext srcCtx) {
        this(typeView, srcCtx, true);
    }

    @Override
    public void accept(IGlobalViewVisitor visitor) {
        visitor.visitIndexedScan(this);
    }

    @Override
    protected void internalConnectionStateChanged(EConnectionState state) {
        super.internalConnectionStateChanged(state);
        if (state == EConnectionState.CONNECTED) {
            if (!getServiceProvider().hasServiceComponent(ALimitationService.class)) {
                ALimitationService limitationService = new LimitationService();
                SynchroService synchroService = new SynchroService(limitationService, limitZoomMgr);
                addService(ALimitationService.class, limitationService);
                addService(SynchroService.class, synchroService);
                if (!getServiceContributor().isServiceAvailable(ALimitationService.class)) {
                    getServiceContributor().addService(ALimitationService.class, limitationService);
                    getServiceContributor().addService(SynchroService.class, synchroService);
                }
            }
        } else {
            removeService(ALimitationService.class);
        }
    }

    @Override
    public void configUI() {
        super.configUI();
        // Matches the initial isSynchro value of true, under which the limited zoom manager is
        // active.
        setDataLimited(true);
    }

    @Override
    public boolean doCursorsIndicateASignal() {
        boolean ligneFixee;
        boolean rafaleFixee;
        boolean sequenceFixee;
        boolean tirFixe;

        int[] fixedDimensions = getFixedDimensions();
        int[] axisQuantities = getAxisQuantities();
        if (fixedDimensions == null) {
            fixedDimensions = new int[0];
        }
        if (axisQuantities == null) {
            axisQuantities = new int[0];
        }

        // Ligne and rafale are matched against fixed dimension codes 0 and 1 but against axis
        // codes 6 and 7, while sequence and tir use 2 and 3 in both arrays.
        ligneFixee = Arrays.contains(fixedDimensions, 0);
        ligneFixee = ligneFixee || Arrays.contains(axisQuantities, 6);
        ligneFixee = ligneFixee || !internalGetNodesSupport().hasLignes();

        rafaleFixee = Arrays.contains(fixedDimensions, 1);
        rafaleFixee = rafaleFixee || Arrays.contains(axisQuantities, 7);
        rafaleFixee = rafaleFixee || !internalGetNodesSupport().hasRafales();

        sequenceFixee = Arrays.contains(fixedDimensions, 2);
        sequenceFixee = sequenceFixee || Arrays.contains(axisQuantities, 2);
        sequenceFixee = sequenceFixee || !internalGetNodesSupport().hasSequences();

        tirFixe = Arrays.contains(fixedDimensions, 3);
        tirFixe = tirFixe || Arrays.contains(axisQuantities, 3);
        tirFixe = tirFixe || !internalGetNodesSupport().hasTirs();

        return ligneFixee && rafaleFixee && sequenceFixee && tirFixe;

    }

    /**
     * Is true while limitZoomMgr is the active zoom manager; it starts true because
     * initZoomManagers installs that manager.
     */
    private boolean isSynchro = true;

    /**
     * The XOR makes the call a no-op when the state does not change. On a change, the outgoing
     * manager's external user bounds are copied into the incoming one so the visible area is kept,
     * then the active manager is swapped and data limitation follows the new state.
     */
    private void setSynchronize(boolean isSynchronized) {
        if (isSynchro ^ isSynchronized) {
            isSynchro = isSynchronized;
            if (isSynchro) {
                limitZoomMgr.setExternalUserBounds(stdZoomMgr.getExternalUserBounds());
                setZoomManager(limitZoomMgr);
            } else {
                RectangularArea externalUserBounds = limitZoomMgr.getExternalUserBounds();
                stdZoomMgr.setExternalUserBounds(externalUserBounds);
                setZoomManager(stdZoomMgr);
            }
            setDataLimited(isSynchro);
        }
    }

    private void initZoomManagers() {
        int[] axisQuantities = getAxisQuantities();
        // Uses the first two axis quantities as x and y, so getAxisQuantities must return at least
        // two entries while the constructor is still running.
        limitZoomMgr = new LimitZoomManager(getNodesSupport().getQtesLimitsNode(), axisQuantities[0], axisQuantities[1]);
        setZoomManager(limitZoomMgr);
    }

    /**
     * The inner class reads and writes the enclosing scan's isSynchro, so the service and the scan
     * always report the same state.
     */
    private class LimitationService extends ALimitationService {

        public LimitationService() {
            super(limitZoomMgr);
        }

        @Override
        public void resetZoom() {
            // Synchronizes first so the limited manager is active, then clears the shared quantity
            // limits node to null.
            setSynchronize(true);
            getNodesSupport().getQtesLimitsNode().setValue(null);
        }

        @Override
        protected void setSynchronize(boolean isSynchronized) {
            AIndexedScan.this.setSynchronize(isSynchronized);
        }

        @Override
        public boolean isSynchronized() {
            return isSynchro;
        }
    }

    @Override
    public AViewControl.IToolBoxDesc getParamComponent(String key) {
        boolean isModelTOFD = false;
        try {
            if (null != ((IIBSTSrc) getIbstViewContext().getSourceNode().getInstance()).getModel()) {
                isModelTOFD = ((IIBSTSrc) getIbstViewContext().getSourceNode().getInstance()).getModel().isTOFDModel();
            }
        } catch (InterruptedException e) {
            LOGGER.log(Level.WARNING, ERRORS.getString("errDataAccess"), e);
        }

        int[] axis = getAxisQuantities();
        
        switch (key) {
            case "CursorsSource":
                CtbPanelControle ctbCursor = ToolBoxProvider.buildCursorDomaine(internalGetNodesSupport());
                return ToolBoxDescFactory.build(ctbCursor);
            case "CursorsSource2":
                return ToolBoxDescFactory.build(ToolBoxProvider.buildCursorDomaine2(internalGetNodesSupport()));
            case "MesureCurseurs1":
                CtbPanelControle ctbMeasureCourseur1 = ToolBoxProvider.buildMesureCurseurs1(internalGetNodesSupport());
                if (isModelTOFD && null != axis && axis[1] == 10) {
                    String hyperbol = UI_LABELS.getString("hyperbolicCursor");
                    // Only the first cursor panel gets the size control. Both checkboxes take the
                    // calibration node, which is true only once the TOFD settings are complete.
                    ctbMeasureCourseur1.addCheckBox(hyperbol, displayCursor1Node, getIsTofdCalibratedNode());
                    ctbMeasureCourseur1.addPanelItem(new HyperbolicCursorControlUi(percentCursorSizeNode, getIsTofdCalibratedNode()));
                }
                return ToolBoxDescFactory.build(ctbMeasureCourseur1);
            case "MesureCurseurs2":
                CtbPanelControle ctbMeasureCourseur2 = ToolBoxProvider.buildMesureCurseurs2(internalGetNodesSupport());
                if (isModelTOFD && null != axis && axis[1] == 10) {
                    String hyperbol = UI_LABELS.getString("hyperbolicCursor");
                    ctbMeasureCourseur2.addCheckBox(hyperbol, displayCursor2Node, getIsTofdCalibratedNode());
                }
                return ToolBoxDescFactory.build(ctbMeasureCourseur2);
            case "CurseurDiff":
                // Builds the difference toolbox from the first and second cursors on the x and y
                // axis quantities, with their unit nodes; the last two arguments are passed as
                // null.
                int[] axisQtes = getAxisQuantities();
                IValueNode<Double> xCurs = internalGetNodesSupport().getQteCurseur(axisQtes[0]);
                IValueNode<Double> yCurs = internalGetNodesSupport().getQteCurseur(axisQtes[1]);
                IValueNode<Double> x2Curs = internalGetNodesSupport().getQte2Curseur(axisQtes[0]);
                IValueNode<Double> y2Curs = internalGetNodesSupport().getQte2Curseur(axisQtes[1]);
                IUnitNode xUnitNode = getUnitNode(internalGetNodesSupport(), axisQtes[0]);
                IUnitNode yUnitNode = getUnitNode(internalGetNodesSupport(), axisQtes[1]);
                return ToolBoxDescFactory.build(new ToolBoxDiff(xCurs, yCurs, x2Curs, y2Curs, xUnitNode, yUnitNode, null, null));
            case "hyperbolicCursor":
                if (isModelTOFD && null != axis && axis[1] == 10) {
                    CtbPanelControle ctbCursorTofd = new CtbPanelControle();
                    String hyperbol = UI_LABELS.getString("hyperbolicCursor");
                    ctbCursorTofd.addCheckBox(hyperbol, displayCursor1Node, getIsTofdCalibratedNode());
                    ctbCursorTofd.addPanelItem(new HyperbolicCursorControlUi(percentCursorSizeNode, getIsTofdCalibratedNode()));
                    return ToolBoxDescFactory.build(ctbCursorTofd);
                }
                break;
            default:
                break;
        }
        return super.getParamComponent(key);
    }

    /**
     * Ortho means that the standard zoom manager does not treat the axes independently. The
     * constructor copies that state into the isometric read-only node so the node starts
     * consistent.
     */
    protected class VueOrthoService extends AVueOrthoService {

        private final AIndexedScan basicScan;

        public VueOrthoService(AIndexedScan basicScan) {
            super(basicScan.internalGetIsIsometricRONode());
            this.basicScan = basicScan;
            this.basicScan.internalGetIsIsometricRONode().setValue(!basicScan.stdZoomMgr.isAxisIndependant());
        }

        @Override
        public boolean isOrtho() {
            return !basicScan.stdZoomMgr.isAxisIndependant();
        }

        @Override
        protected void setOrtho(boolean activated) {
            // Applied to both zoom managers so isometry survives a switch between synchronized and
            // free zoom; the frame is reinitialized only if a bound listener exists.
            basicScan.stdZoomMgr.setIsometric(activated);
            basicScan.limitZoomMgr.setIsometric(activated);
            basicScan.internalGetIsIsometricRONode().setValue(activated);
            if (null != basicScan.internalGetBoundListener()) {
                basicScan.internalGetBoundListener().initFrame();
            }
        }
    }

    @Override
    public boolean isMeasurementAvailable() {
        return isIsometricScanAvailable();
    }

    /**
     * True only when the axis quantities contain both 7 and 6 and the units of both display axes
     * have the same name as MmUnit. Example: axes {7,6} with both in mm give true; if either axis
     * uses another unit, the result is false.
     */
    protected final boolean isIsometricScanAvailable() {
        int[] axis = getAxisQuantities();
        return Arrays.contains(axis, 7)
                && Arrays.contains(axis, 6)
                && Objects.equals(((IUnit) getUnitNode(getNodesSupport(), axis[0]).getValue()).getName(), MmUnit
                        .getInstance().getName())
                && Objects.equals(((IUnit) getUnitNode(getNodesSupport(), axis[1]).getValue()).getName(), MmUnit
                        .getInstance().getName());
    }
    
    @Override
    protected IBiStandardCursorFactory internalGetBiStandardCursorFactory() {
        boolean isModelTOFD = false;
        try {
            if (null != ((IIBSTSrc) getIbstViewContext().getSourceNode().getInstance()).getModel()) {
                isModelTOFD = ((IIBSTSrc) getIbstViewContext().getSourceNode().getInstance()).getModel().isTOFDModel();
            }
        } catch (InterruptedException e) {
            LOGGER.log(Level.WARNING, ERRORS.getString("errDataAccess"), e);
        }
        if (isModelTOFD) {
            int[] axis = getTypeView().getAxisQuantities();
            if (null != axis) {
                return new HyperbolicBiStandardCursorFactory(internalGetNodesSupport());
            }
        }

        return super.internalGetBiStandardCursorFactory();

    }

    protected class HyperbolicBiStandardCursorFactory implements IBiStandardCursorFactory {
        private final INodesSupport nodesLibrary;

        /**
         * Constructor.
         * 
         * @param nodesLibrary the node library
         */
        public HyperbolicBiStandardCursorFactory(INodesSupport nodesLibrary) {
            this.nodesLibrary = nodesLibrary;
        }
        
        @Override
        public ABiStandardCursor buildCursors(int[] axisQtes) {
            IValueNode<Double> xCurs = nodesLibrary.getQteCurseur(axisQtes[0]);
            IValueNode<Double> yCurs = nodesLibrary.getQteCurseur(axisQtes[1]);
            IValueNode<Double> x2Curs = nodesLibrary.getQte2Curseur(axisQtes[0]);
            IValueNode<Double> y2Curs = nodesLibrary.getQte2Curseur(axisQtes[1]);
            IUnitNode xUnitNode = AScan2D.getUnitNode(nodesLibrary, axisQtes[0]);
            IUnitNode yUnitNode = AScan2D.getUnitNode(nodesLibrary, axisQtes[1]);
            return BiHVhyperbolicGraphCursor.build(getIbstViewContext().getSourceNode(), getIbstViewContext()
                    .getTofdModelNode(), percentCursorSizeNode, xCurs, x2Curs, xUnitNode, yCurs, y2Curs, yUnitNode,
                    getIbstViewContext().getTofdModelNode().getVelocityValueNode(), true, displayCursor1Node, displayCursor2Node);
        }

    }

    /**
     * Builds the node once and reuses it. It listens to the TOFD Lat, Back and wave-type nodes, so
     * it is computed again whenever any of them changes.
     */
    private IROValueNode<Boolean> getIsTofdCalibratedNode() {
        if (null == isTofdCalibratedNode) {
            isTofdCalibratedNode = new ValueNode<Boolean>() {
                {
                    listenTo(getIbstViewContext().getTofdModelNode().getTofdLatNode());
                    listenTo(getIbstViewContext().getTofdModelNode().getTofdBackNode());
                    listenTo(getIbstViewContext().getTofdModelNode().getTofdWaveTypeNode());
                    cancelInstance();
                }

                @Override
                protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
                    TofdTimeValue latTimeValue = getIbstViewContext().getTofdModelNode().getTofdLatNode().getValue();
                    TofdTimeValue backTimeValue = getIbstViewContext().getTofdModelNode().getTofdBackNode().getValue();
                    ETofdWaveType waveType = getIbstViewContext().getTofdModelNode().getTofdWaveTypeNode()
                            .getValue();
                    // Calibrated when at least one of the Lat or Back time values is set and a
                    // wave type is set. Example: Lat set, Back null, wave type set gives true;
                    // both times null gives false.
                    changeCurrentValue((null != latTimeValue || null != backTimeValue) && null != waveType);
                }
            };
        }
        return isTofdCalibratedNode;
    }

    @Override
    public void populateQtyContextsForRoi(
            Map<EIbstAxis, IQtyContext<EIbstAxis>> qtyContextMap,
            IValueNode<? extends IRoiInstance> roiInstanceNode) {

        EIbstAxis[] xYAxis = IbstAxisHelper
                .convertToAxis(getTypeView().getAxisQuantities());
        EIbstAxis[] fixedAxis = IbstAxisHelper
                .convertToAxis(getTypeView().getFixedDimensions());

        USQtyContextProvider.populateQtyContextMapForIBSTRoi(xYAxis,
                fixedAxis, internalGetCurrentViewContext(), getNodesSupport(),
                roiInstanceNode, qtyContextMap);
    }
}
