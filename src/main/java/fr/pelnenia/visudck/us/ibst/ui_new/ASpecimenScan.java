/*
 * Shows a specimen-space scan built from an algorithm result and keeps the acquisition cursors in
 * step with the cell picked in that view. The constructor registers the displayed-data service,
 * the cursor-sync service and, when the displayed axes pass isIsometricScanAvailable, the
 * orthonormal-view service. createScan then builds the ScanGrObj, whose algorithm-result node
 * feeds the lazily built cell-data node. postConfigUI creates a listener that, whenever the link
 * flag is true, writes the picked cell's indices back into the context cursors. A second listener
 * on displayedDataNode swaps the colour map and unit node, and subclasses supply the axis,
 * threshold node and iteration-policy node.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.curseur.serv.ABiStandardCursor;
import fr.pelnenia.civavisu.core.util.Arrays;
import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor.FillingAlgo;
import fr.pelnenia.civavisu.mt.common.graph.BkgGrObjCtrlFactory;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.algo.ICellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.civavisu.us.ibst.data.acc.DomainDefinitionNodeProvider;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.core.data.IIndexationTool;
import fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.BottomLinearScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.DynLeftScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.LeftLinearScaleGrObj;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService.DisplayedData;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AVueOrthoService;
import fr.pelnenia.visudck.us.ibst.data.CellDataNode;
import fr.pelnenia.visudck.us.ibst.data.DataAccessorNode;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.EnvelopeComputerFactoryProvider;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder.ITERATE_POLICY;
import fr.pelnenia.visudck.us.ibst.graph.IAlgoResult;
import fr.pelnenia.visudck.us.ibst.graph.ScanGrObj;
import fr.pelnenia.visudck.us.ibst.graph.ScanGrPartProviderFactory;
import fr.pelnenia.visudck.us.ibst.ui.ABasicScan;
import fr.pelnenia.visudck.us.ibst.ui.AScan2D;
import fr.pelnenia.visudck.us.ibst.ui.BundleTool;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.visudck.us.ibst.ui.factories.IBiStandardCursorFactory;
import fr.pelnenia.visudck.us.ibst.ui.factories.IScalesFactory;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.visudck.us.ibst.ui.visitors.IGlobalViewVisitor;
import fr.pelnenia.visudck.us.ibst.ui_new.serv.ISynchronizeCursorsService;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.ConstInstanceNode;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.RefROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

/**
 * <p>
 * 
 * Le code est complété pour faire les indications du curseur s / index t par
 * rapport aux index i / b
 * 
 * 
 * </p>
 * 
 */
public abstract class ASpecimenScan extends ABasicScan {

	private static final long serialVersionUID = 613267141754741589L;
	
	/**
	 * Fixed frame shared by every specimen scan through specimenCoordSystemNode below.
	 */
	public static final CoordSystemImm COORD_SYSTEM_IMM = new CoordSystemImm(0., 0., 0., 1., 0., 0., 0., 1., 0., 0., 0., 1.);
	/**
	 * Static, so one node serves all panels; its instance hands back the same COORD_SYSTEM_IMM
	 * object each time.
	 */
	public static final IInstanceNode<IValuedInstance<CoordSystemImm>> specimenCoordSystemNode = 
			new ConstInstanceNode<IValuedInstance<CoordSystemImm>>(new ASpecimenScanCoordSystemImmInstance());
	
	/**
	 * getValue returns the static constant on every call and never actually throws, despite its
	 * declared InterruptedException.
	 */
	public static final class ASpecimenScanCoordSystemImmInstance implements IValuedInstance<CoordSystemImm> {
		@Override
		public CoordSystemImm getValue() throws InterruptedException { return COORD_SYSTEM_IMM; }
	}

	protected final ValueNode<Integer> tofRangeNode = new ValueNode<Integer>(1);
	protected final ValueNode<Double> maxWideningDistNode = new ValueNode<Double>(Double.valueOf(15));

	/**
	 * Set only by createScan. getRefAlgoResultNode and getCellDataNode dereference it, so
	 * createScan must have run before either is called.
	 */
	private ScanGrObj scanGrObj = null;

	/**
	 * Starts at AMPLITUDE; the constructor attaches displayDataNodeListener to it, so each change
	 * swaps the colour map and unit node.
	 */
	protected final ValueNode<DisplayedData> displayedDataNode = new ValueNode<DisplayedData>(DisplayedData.AMPLITUDE);
	protected final IValueNode<FillingAlgo> fillingAlgoNode = new ValueNode<FillingAlgo>(FillingAlgo.KERNEL_SHAPE);
	/**
	 * Starts at HF and is passed to both the scan builder and the accessor builder.
	 */
	protected final ValueNode<SignalForm> signalFormNode = new ValueNode<SignalForm>(SignalForm.HF);
	
	protected static final FillingAlgo[] lstFillingAlgoType = new FillingAlgo[]{FillingAlgo.KERNEL_SHAPE};
	
	
	/**
	 * Built on the first call to getLimitedDomainDefNode and then reused, so every later caller
	 * shares one node.
	 */
	private IInstanceNode<IDomainDefinition> domainDefNode = null;
	/**
	 * Built on the first call to getCellDataNode from the scan's algorithm-result node, then
	 * reused.
	 */
	private CellDataNode cellDataNode = null;

	private MultiViewSpecimenScanController multiViewSpecimenScanController = null;
	private final DisplayDataNodeListener displayDataNodeListener = new DisplayDataNodeListener();

	/**
	 * This constant, not fillingAlgoNode, is what internalCreateScan and buildAccessorNode pass
	 * on.
	 */
	protected final FillingProcessor.FillingAlgo fillingAlgo = FillingAlgo.KERNEL_SHAPE;
	
	/**
	 * Kept as a field as well as registered as a service, because CursorDataNodeListener calls it
	 * directly.
	 */
	private final ISynchronizeCursorsService synchronizeCursorsService ;
	
	/**
	 * Created in postConfigUI. Its constructor calls getCellDataNode, which reads scanGrObj, so
	 * createScan must have run by then.
	 */
	private CursorDataNodeListener cursorDataListener;

	/**
	 * Constructeur d'un panel de visualisation spécimen (VUE H et VUE V
	 * confondues)
	 */
	public ASpecimenScan(final EIbstTypeView typeView, IIbstViewContext srcCtx) {
		// NB : ici is auto composed = true
		super(typeView, srcCtx, true);

		// Stays null and is never registered unless the displayed axes allow isometry. When it
		// exists, it is added both to this panel and to the service contributor.
		AVueOrthoService orthoServ = null;
		if(isIsometricScanAvailable()) {
			orthoServ = new VueOrthoService(this);
			addService(AVueOrthoService.class, orthoServ);
			getServiceContributor().addService(AVueOrthoService.class, orthoServ);
			
		}
		addService(IDisplayedDataService.class, new DisplayedDataService());

		synchronizeCursorsService = new SynchronizeCursorsService();
		addService(ISynchronizeCursorsService.class, synchronizeCursorsService);
		
		// Registered after the services exist; from here on, each transaction on displayedDataNode
		// runs DisplayDataNodeListener.postProcessTransaction.
		displayDataNodeListener.listenTo(displayedDataNode);
	}

	protected abstract EIbstAxis internalGetAxis();

	@Override
	public void accept(IGlobalViewVisitor visitor) {
		visitor.visitSpecimenScan(this);
	}

	/**
	 * These four accessors forward the fixed-cursor nodes held by the view context;
	 * getLimitedDomainDefNode passes all four to the domain builder.
	 */
	protected IValueNode<EFixedCursorID> getIncMecFixed() {
		return this.getIbstViewContext().getIncMecFixedNode();
	}
	protected IValueNode<EFixedCursorID> getBalElecFixed() {
		return this.getIbstViewContext().getBalElecFixedNode();
	}
	protected IValueNode<EFixedCursorID> getTirFixed() {
		return this.getIbstViewContext().getTirFixedNode();
	}
	protected IValueNode<EFixedCursorID> getBalMecFixed() {
		return this.getIbstViewContext().getBalMecFixedNode();
	}

	
	/**
	 * Supplied by the subclass and handed to both the scan builder and the accessor builder.
	 */
	protected abstract IDoubleNode getSeuilNode();


	protected abstract IValueNode<ITERATE_POLICY> getIterateDataNode();
	

	/**
	 * Returns a new reference node on each call, pointed at the scan's current algorithm-result
	 * node; callers holding an older one keep their own reference.
	 */
	public RefROValueNode<IAlgoResult> getRefAlgoResultNode() {
		RefROValueNode<IAlgoResult> refAlgoResultNode = new RefROValueNode<IAlgoResult>();
		refAlgoResultNode.setReferenceNode(scanGrObj.getAlgoResultNode());
		return refAlgoResultNode;
	}
	

	@Override
	public IInstanceNode<IDomainDefinition> getLimitedDomainDefNode() {
		// The domain is built from the limited node support: its source node, its cursors, the
		// cursor quantity for 7, and the four fixed-cursor nodes, with null as the last argument.
		if (null == this.domainDefNode) {
			this.domainDefNode = DomainDefinitionNodeProvider.buildDomainDefNode(
					internalGetLimitedNodesSupport().getSourceNode(), 
					internalGetLimitedNodesSupport().getCurseurs(), 
					internalGetLimitedNodesSupport().getQteCurseur(7),
					getIncMecFixed(), getBalMecFixed(), getBalElecFixed(), getTirFixed(), null);
		}
		return this.domainDefNode;
	}


	public CellDataNode getCellDataNode() {
		if (null == this.cellDataNode) {
			this.cellDataNode =  buildCellDataNode(scanGrObj.getAlgoResultNode());
		}
		return this.cellDataNode;
	}
	
	/**
	 * Builds a new factory on each call from the view context and view type; nothing is cached.
	 */
	public final IEnvelopeComputerFactory getEnvelopeComputerFactory() {
		return EnvelopeComputerFactoryProvider.buildEnvelopeComputerFactory(getIbstViewContext(), getTypeView());
	}

	/**
	 * The first two axis quantities pick the x and y cursor nodes. For example, axis quantities
	 * {17, 18} give getQteCurseur(17) as x and getQteCurseur(18) as y, so the cell is the one
	 * under that cursor position in the algorithm result.
	 */
	protected CellDataNode buildCellDataNode(IROValueNode<IAlgoResult> algoResultNode) {
		int[] axisQtes = getAxisQuantities();
		IROValueNode<Double> xCursorNode = getNodesSupport().getQteCurseur(axisQtes[0]);
		IROValueNode<Double> yCursorNode = getNodesSupport().getQteCurseur(axisQtes[1]);
		return CellDataNode.buildCartesianCellDataNode(
				algoResultNode, 
				xCursorNode, 
				yCursorNode);
	}
	
	/**
	 * Same construction as buildCellDataNode, but the cursor nodes come from getQte2Curseur for
	 * the same two axis quantities.
	 */
	protected CellDataNode buildCellDataNode2(IROValueNode<IAlgoResult> algoResultNode) {
		int[] axisQtes = getAxisQuantities();
		IROValueNode<Double> xCursorNode = getNodesSupport().getQte2Curseur(axisQtes[0]);
		IROValueNode<Double> yCursorNode = getNodesSupport().getQte2Curseur(axisQtes[1]);
		return CellDataNode.buildCartesianCellDataNode(
				algoResultNode, 
				xCursorNode, 
				yCursorNode);
	}
	
	@Override
	public void configUI() {
		super.configUI();
		if (this.scanGrObj != null) {
		}
		// The zoom manager is forced isometric only when the axis-pair test passes; otherwise it
		// keeps whatever the base configuration set.
		if(isIsometricScanAvailable()) {
			stdZoomMgr.setIsometric(true);
		}
	}

	@Override
	public void postConfigUI() {
		super.postConfigUI();
		// Created after the base post-configuration. Its constructor may synchronize the cursors
		// at once if the link flag is already true.
		cursorDataListener = new CursorDataNodeListener();
	}	

	@Override
	protected final boolean isMultiViewAvailable() {
		return true;
	}

	@Override
	protected IScalesFactory internalGetScaleFactory() {
		// The concatenation flag is read once here, so the scales keep the labels chosen from the
		// source at this moment.
		boolean isConc = getIbstViewContext().getSourceNode().getInstance().isConcatenation();
		return new ASpecimenScanScalesFactory(getNodesSupport(), isConc, internalGetMultiViewEnableNode());
	}

	/**
	 * Each scale gets its label from BundleTool, its unit from AScan2D.getUnitNode for the axis
	 * quantity, and the multi-view enable node.
	 */
	private static class ASpecimenScanScalesFactory implements IScalesFactory {

		private final boolean isConc;
		private final INodesSupport nodesLibrary;
		private final IROValueNode<Boolean> multiViewEnableNode;

		public ASpecimenScanScalesFactory(INodesSupport nodesLibrary, boolean isConc, IROValueNode<Boolean> multiViewEnableNode) {
			this.nodesLibrary = nodesLibrary;
			this.isConc = isConc;
			this.multiViewEnableNode = multiViewEnableNode;
		}

		@Override
		public ABasicScaleGrObj buildScaleAxisH(int axisQte) {
			ABasicScaleGrObj bottomScale = null;
			String label = BundleTool.getAxisName(axisQte, isConc);
			if (null != label) {
				switch (axisQte) {
				case 22:
					bottomScale = BottomLinearScaleGrObj.build(label, AScan2D.getUnitNode(this.nodesLibrary, axisQte), multiViewEnableNode);
					break;
				default:
					bottomScale = BottomLinearScaleGrObj.build(label, AScan2D.getUnitNode(this.nodesLibrary, axisQte), multiViewEnableNode);
				}
				bottomScale.setUnitVisible(true);

			}

			return bottomScale;
		}

		@Override
		public ABasicScaleGrObj buildScaleAxisV(int axisQte) {
			ABasicScaleGrObj vScale = null;
			String label = BundleTool.getAxisName(axisQte, isConc);
			switch (axisQte) {
			case 12:
			case 13:
				vScale = new DynLeftScaleGrObj(label, AScan2D.getUnitNode(this.nodesLibrary, axisQte), multiViewEnableNode);
				break;
			case 22:
					vScale = LeftLinearScaleGrObj.build(label, AScan2D.getUnitNode(this.nodesLibrary, axisQte),multiViewEnableNode);
					break;
			default:
				vScale = LeftLinearScaleGrObj.build(label, AScan2D.getUnitNode(this.nodesLibrary, axisQte),
						multiViewEnableNode);
			}
			vScale.setUnitVisible(true);
			return vScale;
		}
	}

	@Override
	protected final GrObj createScan() {
		// Storing the result is what makes getCellDataNode and getRefAlgoResultNode usable
		// afterwards.
		scanGrObj = internalCreateScan();
		return scanGrObj;
	}

	protected ScanGrObj internalCreateScan() {
		
		IIbstViewContext ctx = getIbstViewContext();		
		// getLimitedDomainDefNode is called here, so the domain node is built by the time the scan
		// exists if it was not built before.
		ScanGrObj scanGrObj = getGrObjFactory().buildScanGrObj(
								this.internalGetLimitedNodesSupport(), 
								this.displayedDataNode, 
								this.getIterateDataNode(), 
								this.signalFormNode,
								this.getSeuilNode(), 
								this.getLimitedDomainDefNode(), 
								this.getCoordContextNode(), 
								this.getTypeView(), 
								this.fillingAlgo,
								null, 
								false, 
								getEnvelopeComputerFactory(),
								null, 
								ctx.getSourceNode(), 
								ctx.getNameTagNode(), 
								getCritereCumulNode());
		new ScanGrPartProviderFactory(
								this.internalGetLimitedNodesSupport(), 
								this.displayedDataNode, 
								this.getIterateDataNode(), 
								this.signalFormNode,
								this.getSeuilNode(), 
								this.getLimitedDomainDefNode(), 
								this.getCoordContextNode(), 
								this.getTypeView(), 
								this.fillingAlgo, 
								null, 
								false,
								getEnvelopeComputerFactory(), 
								new BkgGrObjCtrlFactory(),
								null, 
								ctx.getSourceNode(), 
								ctx.getNameTagNode(),
								getCritereCumulNode());
		return scanGrObj;
	}

	@Override
	protected IBiStandardCursorFactory internalGetBiStandardCursorFactory() {
		return new SpecimenScanBiStandardCursorFactory(getNodesSupport(), getIbstViewContext());
	}

	protected static class SpecimenScanBiStandardCursorFactory extends
			ABasicScan.BasicScanBiStandardCursorFactory {

		private final IIbstViewContext ctx;

		SpecimenScanBiStandardCursorFactory(INodesSupport nodesLibrary,
				IIbstViewContext ctx) {
			super(nodesLibrary);
			this.ctx = ctx;
		}

		/**
		 * After the base cursors are built, the x cursor takes the context's section-thickness
		 * node for axisQtes[0] and the y cursor the one for axisQtes[1].
		 */
		@Override
		public ABiStandardCursor buildCursors(int[] axisQtes) {
			ABiStandardCursor biHVGraphCursor = super.buildCursors(axisQtes);
			IDoubleNode xThickNode = this.ctx.getSectionThicknessNode(axisQtes[0]);
			IDoubleNode yThickNode = this.ctx.getSectionThicknessNode(axisQtes[1]);
			biHVGraphCursor.initSectionThickness(xThickNode, yThickNode);
			return biHVGraphCursor;
		}				
	}

	/**
	 * The scan is detached from graph transfer before its resources are released. The cursor
	 * listener stops listening to the context nodes. The multi-view controller is released once
	 * and then cleared so a repeated call skips it.
	 */
	@Override
	public void releaseResources() {
		super.releaseResources();
		if (this.scanGrObj != null) {
			this.scanGrObj.setGraphTransferable(null);
			this.scanGrObj.releaseResources();
		}
		if (null != this.cursorDataListener) {
			this.cursorDataListener.stopAllListening();
		}
		if (null != this.multiViewSpecimenScanController) {
			this.multiViewSpecimenScanController.releaseResources();
			this.multiViewSpecimenScanController = null;
		}
	}

	@Override
	public boolean doCursorsIndicateASignal() {
		// Specimen scans always report that their cursors do not point at a signal.
		return false;
	}

	protected static class VueOrthoService extends AVueOrthoService {

		private final ASpecimenScan basicScan;

		public VueOrthoService(ASpecimenScan basicScan) {
			super(basicScan.stdZoomMgr);
			this.basicScan = basicScan;
			// Initialises the read-only isometric node from the zoom manager's current state, using
			// the same value as isOrtho.
			this.basicScan.internalGetIsIsometricRONode().setValue(!this.basicScan.stdZoomMgr.isAxisIndependant());
		}

		@Override
		public boolean isOrtho() {
			// Ortho here means the zoom manager does not treat the axes independently, the same
			// test used to seed the read-only node in the constructor.
			return !basicScan.stdZoomMgr.isAxisIndependant();
		}

		@Override
		protected void setOrtho(boolean activated) {
			// Order matters: the zoom manager is switched first, then the read-only node mirrors
			// it, then the frame is rebuilt. The bound listener may still be null before
			// createBoundListener has run.
			basicScan.stdZoomMgr.setIsometric(activated);
			basicScan.internalGetIsIsometricRONode().setValue(activated);
			if (null != this.basicScan.internalGetBoundListener()) {
				basicScan.internalGetBoundListener().initFrame();
			}
		}

	}

	@Deprecated
	protected AInstanceNode<IAccessor<DataAcquisition>> buildAccessorNode() {
		// Because fillingAlgo is fixed to KERNEL_SHAPE, the envelope factory is passed here on
		// every call, and the last argument is a constant true node.
		return DataAccessorNode.buildAccessorNode(
				internalGetLimitedNodesSupport().getSourceNode(), 
				this.getLimitedDomainDefNode(),
				this.getSeuilNode(), 
				internalGetLimitedNodesSupport().getGainNode(), 
				this.getIterateDataNode(),
				signalFormNode, 
				fillingAlgo == FillingAlgo.KERNEL_SHAPE ? this.getEnvelopeComputerFactory() : null,
				null, null, false, new ConstValueNode<Boolean>(true));
	}
	

	@Override
	public final boolean isMeasurementAvailable() {
		// Measurement follows the same axis-pair test as isometric display.
		return isIsometricScanAvailable();

	}

	@Override
	protected final boolean isIsometricScanAvailable() {
		// Membership is checked regardless of order. For example, axes {19, 17} match the second
		// pair and give true, while {19, 22} match none and give false.
		int[] axis = getAxisQuantities();
		boolean isIsometricScanAvailable = false;

		// Available as soon as one of these pairs of axes is displayed
		isIsometricScanAvailable |= Arrays.contains(axis, 17) && Arrays.contains(axis, 18);
		isIsometricScanAvailable |= Arrays.contains(axis, 17) && Arrays.contains(axis, 19);
		isIsometricScanAvailable |= Arrays.contains(axis, 18) && Arrays.contains(axis, 19);
		isIsometricScanAvailable |= Arrays.contains(axis, 20) && Arrays.contains(axis, 18);
		isIsometricScanAvailable |= Arrays.contains(axis, 20) && Arrays.contains(axis, 22);

		return isIsometricScanAvailable;
	}

	
	/**
	 * Both methods go straight to displayedDataNode, so setting a type through this service
	 * triggers DisplayDataNodeListener.
	 */
	private class DisplayedDataService implements IDisplayedDataService {

		@Override
		public DisplayedData getDataType() {
			return displayedDataNode.getValue();
		}

		@Override
		public void setDataType(DisplayedData type) {
			displayedDataNode.setValue(type);
		}

	}

	private class DisplayDataNodeListener extends ANodeListener {

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			// Each of the three handled types sets a matching colour-map and unit node pair; any
			// other value leaves both unchanged.
			DisplayedData data = displayedDataNode.getValue();
			switch (data) {
			case AMPLITUDE:
				setRampColorMapNode(getNodesSupport().getTablesCouleurs());
				setRefUnitNode(getNodesSupport().getAmpUnitNode());
				break;
			case TEMPS_VOL:
				setRampColorMapNode(getNodesSupport().getTofColorMapNode());
				setRefUnitNode(getNodesSupport().getTempsUnitNode());
				break;
			case PROFONDEUR:
				setRampColorMapNode(getNodesSupport().getDepthColorMapNode());
				setRefUnitNode(getNodesSupport().getDepthUnitNode());
				break;

			default:
				break;
			}

		}

	}

	@Override
	protected AScan2D.ABoundListener createBoundListener() {
		return new SpecimenGridBoundListener();
	}

	protected class SpecimenGridBoundListener extends AScan2D.GridBoundListener {
		public SpecimenGridBoundListener() {
			super();
		}

		@Override
		public void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			if (null != evt) {
				IIBSTSrcNode srcNode = getIbstViewContext().getSourceNode();
				Object evtsrc = evt.getSource();
				String propnam = evt.getPropertyName();
				// Only RayPathChange or FrameChange events coming from the source node mark the
				// listener as changing; every event, matching or not, still reaches the base
				// handler.
				if(evtsrc == srcNode && (propnam == "RayPathChange" || propnam == "FrameChange")) {				
					setChanging();
				}
			}
			super.handlePropertyChangeEvent(evt);
		}
	}

	private class SynchronizeCursorsService implements ISynchronizeCursorsService{

		public SynchronizeCursorsService() {
		}

		@Override
		public void synchronizeCursors() {
			try {
				// A null cell or a null source leaves every cursor unchanged.
				ICellData cell = getCellDataNode().getInstance().getValue();
				if(null != cell) {
					IIBSTSrc src = getIbstViewContext().getSourceNode().getInstance();
					if(null != src) {
						IIndexationTool<IBSTIndices> iTool = src.getIndexationTool();

						IBSTIndices ind = iTool.getIndicesFromIndex(cell.getIndex()) ;
						IIntegerNode[] curseurs = getIbstViewContext().getCurseurs();

						curseurs[2].setValue(ind.getS());
						curseurs[3].setValue(ind.getT());

						curseurs[0].setValue(ind.getI());
						curseurs[1].setValue(ind.getB());

						// Slot 4 is made relative to the source's first sample number. For
						// example, a relative sample number of 120 with a first sample number of
						// 20 gives 100.
						curseurs[4].setValue(cell.getNumEch_relative() - src.getFirstEchNum());
						
						// The V index is written to slot 5 only when the source has them;
						// otherwise slot 5 keeps its value.
						if(src.hasVoies())
							curseurs[5].setValue(ind.getV());
					}
				}
			} catch (InterruptedException e) {
			}
		}

	}
	
	private class CursorDataNodeListener extends ANodeListener {

		public CursorDataNodeListener() {
			// The listener watches the link flag, the picked cell and the source node; a change to
			// any of them ends in postProcessTransaction.
			listenTo(getIbstViewContext().areCursorsSpecimenAndIndexLinkedNode());
			listenTo(getCellDataNode());
			listenTo(getIbstViewContext().getSourceNode());
			
			// Syncs at once when the link is already on, instead of waiting for the first change.
			if( getIbstViewContext().areCursorsSpecimenAndIndexLinkedNode().getValue())
				synchronizeCursorsService.synchronizeCursors();
		}
		
		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			
			Object src = evt.getSource();
			String prop = evt.getPropertyName();
			// From the source node, only GridChange, SignalDataChange and RayPathChange mark a
			// change, and its other properties are dropped. Events from the other watched nodes go
			// to the base handler.
			if(src == getIbstViewContext().getSourceNode()) {
				if(prop == "GridChange"){ 
					setChanging();
				}else if(prop == "SignalDataChange"){
					setChanging();
				}else if(prop == "RayPathChange"){
					setChanging();
				}
			}
			else
			{
				super.handlePropertyChangeEvent(evt);
			}
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
				// The link flag is checked again after every transaction, so turning it off stops
				// further cursor updates.
				if( getIbstViewContext().areCursorsSpecimenAndIndexLinkedNode().getValue())
					synchronizeCursorsService.synchronizeCursors();
		}
	}
}
