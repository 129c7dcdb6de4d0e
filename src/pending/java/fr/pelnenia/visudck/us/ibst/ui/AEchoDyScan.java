/*
 * Abstract view that draws a one-dimensional echo curve from IBST source data in two copies: a
 * full curve and a curve over the limited view context. setDataLimited shows exactly one copy at a
 * time. createScan builds one accessor node per copy through AccessorNodeFactory and wraps each in
 * an EchoScan, which clips its path to the user bounds; createSegScan builds the matching segment
 * graphics. Domain definition nodes, the algorithm descriptor and the superposition manager are
 * created on first request and cached in fields. Curves can be dragged into a superposition
 * manager shown on a data board, and a listener clears the superposed curves when that board is
 * removed.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.event.IPropertyListener;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.curve.ACurveScan;
import fr.pelnenia.civavisu.core.graph.curve.algo.PolyLineAlgo;
import fr.pelnenia.civavisu.core.graph.superposition.ADnDSuperpositionMgr;
import fr.pelnenia.civavisu.core.util.LinePanel;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.swing.UIHelper;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.util.TxtFileReadWrite;
import fr.pelnenia.visudck.core.ui.AViewControl;
import fr.pelnenia.visudck.core.ui.EnumRadioButtonControlUI;
import fr.pelnenia.visudck.core.ui.ToolBoxDescFactory;
import fr.pelnenia.visudck.core.ui.serv.ITxtExportService;
import fr.pelnenia.visudck.core.util.awt.GeneralPathClipper;
import fr.pelnenia.visudck.us.ibst.data.DomainDefInstanceNode;
import fr.pelnenia.visudck.us.ibst.data.algo.graph1d.EGraph1DDataAlgoDescriptor;
import fr.pelnenia.visudck.us.ibst.dnd.ScanDataFlavor;
import fr.pelnenia.visudck.us.ibst.graph.EGrScanInfo;
import fr.pelnenia.visudck.us.ibst.graph.IGrScanInfo;
import fr.pelnenia.visudck.us.ibst.graph.seg.GrSegObj;
import fr.pelnenia.visudck.us.ibst.graph.seg.GraphSegFactory;
import fr.pelnenia.visudck.us.ibst.session.desc.EAxe;
import fr.pelnenia.visudck.us.ibst.ui.algodrivernodes.AlgoDescriptor;
import fr.pelnenia.visudck.us.ibst.ui.echody.EchoScanTxtExport;
import fr.pelnenia.visudck.us.ibst.ui.roi.RoiNodeMapController;
import fr.pelnenia.visudck.us.ibst.ui.superposition.IbstScanSuperMgr;
import fr.pelnenia.visudck.us.ibst.ui.superposition.IbstScanSuperUi;
import fr.pelnenia.visudck.us.ibst.ui.superposition.ScanSuperEditor;
import fr.pelnenia.visudck.us.ibst.ui.visitors.IGlobalViewVisitor;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AEchoDyScan extends AIndexedScan {

    private static final long serialVersionUID = 4444848241790384095L;
    private static final Messages UILABELS = new Messages(AEchoDyScan.class,
            "UiLabels");
    private static final Logger LOGGER = Logger.getLogger(AEchoDyScan.class.getName());
    private static final Messages ERRORS = new Messages(AEchoDyScan.class,
            "ErrorMessages");
    /**
     * Created on first use by getIbstScanSuperMgr and stays null while the native type is None, so
     * callers of that getter may receive null.
     */
    private IbstScanSuperMgr echoSuperMgr = null;
    /**
     * Set only by createScan; export, getPolyLineAlgoAccessor and drag-created graphs dereference
     * it, so they need createScan to have run first.
     */
    private GraphicController.AAccessorNode accessor;
    /**
     * Same kind of accessor as the field above, but built over the limited nodes support and its
     * source node.
     */
    private GraphicController.AAccessorNode limitaccessor;
    /**
     * setDataLimited dereferences both curves without a null check, so it must not run before
     * createScan.
     */
    private ACurveScan scan;
    private ACurveScan limitscan;
    /**
     * Segment graphics may stay null if createSegScan has not run; setDataLimited checks for that.
     */
    private GrSegObj scanseg;
    private GrSegObj limitscanseg;
    /**
     * Cached domain definitions, built once by the two getters below and reused afterwards.
     */
    private DomainDefInstanceNode domainDefNode = null;
    private DomainDefInstanceNode limitDomainDefNode = null;
    private AlgoDescriptor algoDescriptor = null;
    /**
     * Key shared by the open and close handlers and by the board listener, so all three refer to
     * the same board.
     */
    private static final String SUPERPOSITION_DATA_BOARD = "SUPERPOSITION_DATA_BOARD";
    /**
     * One listener instance, so the same object is both added and removed by the register and
     * unregister methods.
     */
    private final PropertyListenerDataBoard listener = new PropertyListenerDataBoard();

    /**
     * Constructeur standard de ce ui
     *
     * @param typeView le type de données dans le contexte
     * @param srcCtx le contexte source
     */
    public AEchoDyScan(EIbstTypeView typeView, IIbstViewContext srcCtx, boolean showColorTbl) {
        super(typeView, srcCtx, showColorTbl);
        // Registers the text export so the surrounding UI can trigger export() on the full curve.
        addService(ITxtExportService.class, new TxtExportService());
    }

    public AEchoDyScan(EIbstTypeView typeView, IIbstViewContext srcCtx) {
        this(typeView, srcCtx, true);
    }

    @Override
    public IInstanceNode<IDomainDefinition> getGlobalDomainDefNode() {
        // Built only on the first call; later calls return the same node.
        if (null == domainDefNode) {
            IInstanceNode<IIBSTSrc> srcNode = getNodesSupport().getSourceNode();
            IIntegerNode[] curseurs = getNodesSupport().getCurseurs();
            // Cursor nodes are taken at indices 2, 3 and 0, in that order, so the cursor array
            // must hold at least four entries; the four fixed-cursor nodes come from the subclass.
            domainDefNode = new DomainDefInstanceNode(
                    (IROValueNode) curseurs[2],
                    (IROValueNode) curseurs[3],
                    (IROValueNode) curseurs[0],
                    getNodesSupport().getQteCurseur(7),
                    srcNode,
                    getIncMecFixed(), getBalMecFixed(), getBalElecFixed(), getTirFixed());
        }

        // Raw cast so the concrete node type fits the declared generic return type.
        return (IInstanceNode) domainDefNode;
    }

    /**
     * Subclasses supply the fixed-cursor nodes used when building both domain definitions.
     */
    protected abstract IROValueNode<EFixedCursorID> getIncMecFixed();

    protected abstract IROValueNode<EFixedCursorID> getBalMecFixed();

    protected abstract IROValueNode<EFixedCursorID> getBalElecFixed();

    protected abstract IROValueNode<EFixedCursorID> getTirFixed();

    @Override
    public IInstanceNode<IDomainDefinition> getLimitedDomainDefNode() {
        // Same construction as the global node, but every input comes from the limited nodes
        // support.
        if (null == limitDomainDefNode) {
            IInstanceNode<IIBSTSrc> srcNode = internalGetLimitedNodesSupport().getSourceNode();
            IIntegerNode[] curseurs = internalGetLimitedNodesSupport().getCurseurs();
            limitDomainDefNode = new DomainDefInstanceNode(
                    (IROValueNode) curseurs[2],
                    (IROValueNode) curseurs[3],
                    (IROValueNode) curseurs[0],
                    internalGetLimitedNodesSupport().getQteCurseur(7),
                    srcNode,
                    getIncMecFixed(), getBalMecFixed(), getBalElecFixed(), getTirFixed());
        }
        return (IInstanceNode) limitDomainDefNode;
    }

    @Override
    public final void configUI() {
        super.configUI();
        // A superposition manager is installed only when the type view maps to a real scan type.
        if (getNativeType() != EGrScanInfo.None) {
            this.setSuperpositionManager((ADnDSuperpositionMgr) getIbstScanSuperMgr());
        }
    }

    private IbstScanSuperMgr getIbstScanSuperMgr() {
        if (null == this.echoSuperMgr && this.getNativeType() != EGrScanInfo.None) {
            // The manager receives this view's callbacks, its own scan type and the list of scan
            // types it may accept.
            this.echoSuperMgr = new IbstScanSuperMgr(new EchoScanSuperMgr(),
                    this.getNativeType(), this.getAuthTypes());
        }
        return this.echoSuperMgr;
    }

    private class EchoScanSuperMgr implements IbstScanSuperMgr.IIbstCurveSuperMgr {

        @Override
        public IInstanceNode<IIBSTSrc> getSourceNode() {
            return (IInstanceNode) AEchoDyScan.this.internalGetCurrentViewContext().getSourceNode();
        }

        @Override
        public boolean isSameViewContext(IIbstViewContext dropVC) {
            // Reference comparison: a drop counts as the same context only when it is the
            // identical view context object.
            return dropVC == AEchoDyScan.this.internalGetCurrentViewContext();
        }

        @Override
        public LinePanel buildEditor(IbstScanSuperMgr.GraphInfo graphInfo, IInstanceNode<IIBSTSrc> srcNode) {
            return new ScanSuperEditor(graphInfo, srcNode);
        }
    }

    protected EGrScanInfo getNativeType() {
        // Relies on an EGrScanInfo constant having the same name as the type view; valueOf throws
        // IllegalArgumentException otherwise.
        return EGrScanInfo.valueOf(this.getTypeView().toString());
    }

    protected EGrScanInfo[] getAuthTypes() {
        EAxe xDim = this.getTypeView().getXAxisFromName();
        List<EGrScanInfo> list = new ArrayList<EGrScanInfo>(1);
        for (EGrScanInfo e : EGrScanInfo.values()) {
            // Keeps every scan type whose name starts with the x-axis name; with hypothetical
            // names, x axis "X" accepts "XA" but not "AX", since the match must be at index 0.
            if (e.toString().indexOf(xDim.toString()) == 0) {
                list.add(e);
            }
        }
        // Copies the matches into an array, which is empty rather than null when none match.
        EGrScanInfo[] tmp = new EGrScanInfo[list.size()];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = list.get(i);

        }
        return tmp;
    }

    @Override
    protected final LinePanel buildScanSuperUI() {
        return new IbstScanSuperUi(getIbstScanSuperMgr());
    }

    /**
     * Override de ACurveScan pour ne pas afficher en dehors des userBounds
     */
    public static class EchoScan extends ACurveScan {

        /**
         * Curves are drawn with PolyLineAlgo from the points the accessor provides.
         */
        public EchoScan(GraphicController.AAccessorNode acc) {
            super(acc, new PolyLineAlgo());
        }

        @Override
        protected final GeneralPath internalGetGeneralPath(CoordContext ctx_ro, GeneralPath gp) {
            // Clipping to the context's user bounds keeps the line from being drawn outside the
            // user area.
            return GeneralPathClipper.clip(ctx_ro.getUserBounds().getDirect(), gp);
        }
    }

    @Override
    protected final GrObj createScan() {
        // The full accessor uses the view's main nodes support and its source node.
        accessor = AccessorNodeFactory.createAccessorNode(
                this.getTypeView(),
                this.getNodesSupport(),
                this.getNodesSupport().getSourceNode(),
                this.getCurrentDomainDefNode(),
                this.getAlgoDescriptor().getAlgoDriverNode());

        // The limited accessor uses the limited nodes support, but shares the current domain node
        // and the algorithm driver node with the full one, so changing the displayed-data
        // algorithm affects both curves.
        limitaccessor = AccessorNodeFactory.createAccessorNode(
                this.getTypeView(),
                this.internalGetLimitedNodesSupport(),
                this.internalGetLimitedNodesSupport().getSourceNode(),
                this.getCurrentDomainDefNode(),
                this.getAlgoDescriptor().getAlgoDriverNode());

        scan = new EchoScan(accessor);
        limitscan = new EchoScan(limitaccessor);

        // Both curves read the global curve colour once, at creation.
        scan.setColor((Color) GraphicTools.getInstance().getColorCurveNode().getValue());
        limitscan.setColor((Color) GraphicTools.getInstance().getColorCurveNode().getValue());

        // Curves become drag sources only when the view has a real scan type.
        if (this.getAuthTypes() != null && this.getNativeType() != EGrScanInfo.None) {
            scan.setGraphTransferable(new EchoTransferable());
            limitscan.setGraphTransferable(new EchoTransferable());
        }
        // Both curves stay in the container; setDataLimited decides which one is visible and
        // active.
        GrObjContainer container = new GrObjContainer();
        container.addGraphic(scan);
        container.addGraphic(limitscan);

        return container;
    }

    @Override
    protected final GrObj createSegScan() {
        // The trailing flag is false for the full view context and true for the limited one,
        // matching the two curves.
        scanseg = GraphSegFactory.getGraphSeg(this.getIbstViewContext(),
                this.getAxisQuantities(),
                this.getFixedDimensions(),
                this,
                false);

        limitscanseg = GraphSegFactory.getGraphSeg(
                this.getIbstViewContext().getLimitedViewContext(),
                this.getAxisQuantities(),
                this.getFixedDimensions(),
                this,
                true);

        GrObjContainer container = new GrObjContainer();
        container.addGraphic(scanseg);
        container.addGraphic(limitscanseg);
        return container;
    }

    @Override
    protected final void setDataLimited(boolean limit) {
        super.setDataLimited(limit);
        // With limit true the full curve is hidden and inactive while the limited one is shown and
        // active; limit false reverses this, so exactly one of each pair responds.
        scan.setVisible(!limit);
        scan.setActive(!limit);
        limitscan.setVisible(limit);
        limitscan.setActive(limit);
        if (null != scanseg) {
            scanseg.setVisible(!limit);
            scanseg.setActive(!limit);
        }
        if (null != limitscanseg) {
            limitscanseg.setVisible(limit);
            limitscanseg.setActive(limit);
        }
    }

    @Override
    public AViewControl.IToolBoxDesc getParamComponent(String key) {
        // For "DISPLAYED_DATA", shows radio buttons for the authorised algorithm types bound to
        // the driver node; with no driver node, or for any other key, the parent class decides.
        if (key.equals("DISPLAYED_DATA")) {
            if (null != getAlgoDescriptor().getAlgoDriverNode()) {
                return ToolBoxDescFactory.build(
                        new EnumRadioButtonControlUI(getAlgoDescriptor().getAlgoDriverNode(),
                                (Enum[]) (Object) getAlgoDescriptor().getAuthorizedAlgoTypes()));
            } else {
                return super.getParamComponent(key);
            }
        } else {
            return super.getParamComponent(key);
        }
    }

    private class TxtExportService implements ITxtExportService {

        @Override
        public void export() {
            // Export always reads the full accessor, even while the limited curve is displayed.
            IIBSTSrc src = getNodesSupport().getSourceNode().getInstance();
            PolyLineAlgo.Accessor acc = (PolyLineAlgo.Accessor) accessor.getInstance();
            // No accessor instance yet means there is no data, so the export quietly does nothing.
            if (acc == null) {
                return;
            }
            double[][] values;
            try {
                // An interrupt while reading points logs a warning and abandons the export before
                // any file is chosen.
                values = acc.getPoints(null);
            } catch (InterruptedException e1) {
                LOGGER.log(Level.WARNING, ERRORS.getString("errDataAccess"));
                return;
            }
            double ampRef;
            double dt;
            try {
                // The amplitude reference and time step are written with the points; an interrupt
                // here also abandons the export.
                ampRef = src.getAmpReference();
                dt = src.getDt();
            } catch (InterruptedException e) {
                LOGGER.log(Level.WARNING, ERRORS.getString("errDataAccess"));
                return;
            }
            EchoScanTxtExport txtExport = new EchoScanTxtExport();
            File fichier = TxtFileReadWrite.choixFichier();
            // A null file means the user cancelled the chooser, so nothing is written.
            if (null != fichier) {
                txtExport.export(dt, ampRef, values, getAxisQuantities(), fichier);
            }
        }
    }

    private class EchoTransferable implements Transferable {

        /**
         * Stays null when the ScanDataFlavor constructor throws ClassNotFoundException.
         */
        private DataFlavor scanDataFlavor;

        public EchoTransferable() {
            try {
                // The anonymous subclass looks up the current view context on each call instead of
                // capturing it when built.
                this.scanDataFlavor = new ScanDataFlavor(null, getNativeType()) {
                    @Override
                    public IIbstViewContext getIbstViewContext() {
                        return AEchoDyScan.this.internalGetCurrentViewContext();
                    }
                };
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object getTransferData(DataFlavor flavor)
                throws UnsupportedFlavorException, IOException {
            if (scanDataFlavor.equals(flavor)) {
                // The transferred object describes this view; each createGraph call builds a new
                // EchoScan sharing the full accessor node.
                return new IGrScanInfo() {

                    @Override
                    public IIbstViewContext getIbstViewContext() {
                        return AEchoDyScan.this.internalGetCurrentViewContext();
                    }

                    @Override
                    public EGrScanInfo getTypeScan() {
                        return getNativeType();
                    }

                    @Override
                    public GrObj createGraph() {
                        return new EchoScan(accessor);
                    }
                };
            } else {
                // Any flavor other than the scan flavor is refused, as the Transferable contract
                // requires.
                throw new UnsupportedFlavorException(flavor);
            }
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{this.scanDataFlavor};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return flavor.equals(this.scanDataFlavor);
        }
    }

    @Override
    protected void handleOpenSuperposition() {
        // Does nothing when no data board service is available.
        AViewControl.IServiceUI serviceUI = this.getDataBoardService();
        if (null != serviceUI) {
            // add Superposition Board
            if (!serviceUI.isBoardExisting(SUPERPOSITION_DATA_BOARD)) {
                serviceUI.addBoard(SUPERPOSITION_DATA_BOARD, UILABELS.getString("Superposition"));
                Component comp = UIHelper.createCollapsiblePane(buildScanSuperUI(),
                        UILABELS.getString("SuperpositionParam"),
                        serviceUI.buildDockActionListener("Superposition", (Component) (Object) this), false, false);
                serviceUI.addToolBox(SUPERPOSITION_DATA_BOARD, comp);
            }
            serviceUI.ensureFocusGained((Component) (Object) this);
            serviceUI.ensureDataBoardVisibleOf((Component) (Object) this);
            serviceUI.setSelectedBoard(SUPERPOSITION_DATA_BOARD);
        }
    }

    @Override
    protected final void handleCloseSuperposition() {
        // remove Superposition Board
        AViewControl.IServiceUI serviceUI = this.getDataBoardService();
        if (null != serviceUI) {
            // Checks for the board first so that closing twice does not try to remove a missing
            // board.
            if (serviceUI.isBoardExisting(SUPERPOSITION_DATA_BOARD)) {
                serviceUI.removeBoard(SUPERPOSITION_DATA_BOARD);
            }
        }
    }

    @Override
    protected final void registerDataBoardServiceListener() {
        // The parent's listeners are registered before this view's board listener.
        super.registerDataBoardServiceListener();
        AViewControl.IServiceUI serviceUI = this.getDataBoardService();
        if (null != serviceUI) {
            serviceUI.addPropertyListener(listener);
        }
    }

    @Override
    protected final void unregisterDataBoardServiceListener() {
        super.unregisterDataBoardServiceListener();
        AViewControl.IServiceUI serviceUI = this.getDataBoardService();
        if (null != serviceUI) {
            serviceUI.removePropertyListener(listener);
        }
    }

    private class PropertyListenerDataBoard implements IPropertyListener {

        @Override
        public void propertyChanged(Object source, String propId, Object... objs) {
            // Reacts only to events from this view's own board service, to "BOARD_REMOVED" with
            // exactly one argument, and to the superposition key, removing every superposed curve.
            if (source == AEchoDyScan.this.getDataBoardService()) {
                if (propId.equals("BOARD_REMOVED")) {
                    if (null != objs && objs.length == 1) {
                        String key = (String) objs[0];
                        if (key.equals(AEchoDyScan.SUPERPOSITION_DATA_BOARD)) {
                            AEchoDyScan.this.getIbstScanSuperMgr().removeAll();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int internalGetAuthorizedRoiTypes() {
        // Returns 0, alongside the null ROI controller below.
        return 0;
    }

    public static final EFixedCursorID[] getIBSTDimDefaultDomains(int[] fixedDimensions) {
        // All four dimensions default to WHOLE_DOMAIN; each index listed in fixedDimensions
        // becomes CURRENT_VALUE, so {1, 3} gives WHOLE, CURRENT, WHOLE, CURRENT. Repeated indices
        // are harmless, but an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        EFixedCursorID[] tmp = new EFixedCursorID[4];
        for (int i = 0; i < 4; i++) {
            tmp[i] = EFixedCursorID.WHOLE_DOMAIN;
        }
        for (int i = 0; i < fixedDimensions.length; i++) {
            tmp[fixedDimensions[i]] = EFixedCursorID.CURRENT_VALUE;
        }
        return tmp;
    }
    /*
     * ---------------------------------------------------------------------
     * Acces a l'accessor 
     * ---------------------------------------------------------------------
     */
    public PolyLineAlgo.Accessor getPolyLineAlgoAccessor() {
        // Needs createScan to have run, and assumes the accessor instance is a PolyLineAlgo
        // accessor.
        return (PolyLineAlgo.Accessor) accessor.getInstance();
    }

    public GraphicController.AAccessorNode getAccessor() {
        return this.accessor;
    }

    /**
     * Pairs a node with a factory for the GUI component that edits it.
     */
    public interface IAssoGUIComponentFactory<NODE, GUI> {

        GUI createComponent();

        NODE getNode();
    }

    @Override
    public void accept(IGlobalViewVisitor visitor) {
        // Double dispatch: the visitor receives this view through its echo-specific method.
        visitor.visitEchoDyScan(this);
    }

    @Override
    protected RoiNodeMapController internalBuildRoiNodeController() {
        return null;
    }

    protected AlgoDescriptor getAlgoDescriptor() {
        // Built on first use from the type view and the view context's source node, then reused.
        if (algoDescriptor == null) {
            algoDescriptor = AlgoDescriptor.createAlgoDescriptorNode(getTypeView(),
                    getIbstViewContext().getSourceNode());
        }
        return algoDescriptor;
    }

    public IPropertyValueNode<EGraph1DDataAlgoDescriptor> getAlgoDriverNode() {
        // Exposes the same driver node used by both accessors and by the "DISPLAYED_DATA" radio
        // buttons.
        return getAlgoDescriptor().getAlgoDriverNode();
    }
}
