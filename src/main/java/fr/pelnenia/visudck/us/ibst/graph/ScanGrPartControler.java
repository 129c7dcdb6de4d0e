/*
 * Builds and refreshes the background graphic for a scan image. The constructor wires source,
 * gain, threshold, domain and filter nodes into a data accessor node, feeds it to an algorithm
 * node, and ties a reference color map and its ramp shape to the displayed data (AMPLITUDE,
 * TEMPS_VOL or PROFONDEUR). GraphUpdateController collects change events from these nodes during a
 * transaction and at its end calls updateGraph. updateGraph rebuilds or refreshes a cached scan
 * part, wraps it with the current color model and coordinate context, and hands it to the
 * background controller. Activation state and finished graphics are passed to the owner.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.IActivable;
import fr.pelnenia.civa.util.IActivableListener;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.graph.part.IGraphicPart;
import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.mt.common.data.IndexColorModelNode;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor;
import fr.pelnenia.civavisu.mt.common.graph.EReloadOption;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrObjCtrl;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrObjCtrlFactory;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrPart;
import fr.pelnenia.civavisu.mt.common.graph.IGraphicPartProcess;
import fr.pelnenia.civavisu.mt.common.graph.ImageCacheGrPart;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.civavisu.us.common.algo.ICellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.DataAccessorNode;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoBuilder;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.visudck.us.ibst.data.algo.IProjectorFactory;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.RefInstanceValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.beans.PropertyChangeEvent;
import java.util.logging.Logger;

public final class ScanGrPartControler implements IBkgGrPart<Void> {
	
	private static final Logger LOGGER = Logger.getLogger(ScanGrPartControler.class.getName());
	
	private final AlgoScanNode 						algoNode;
	private final AlgoScanResultNode 				algoScanResultsNode;
	private final ValueNode<Boolean>				algoDisplayedDataNode;
	private final IndexColorModelNode 				indexColorModelNode;
	private final IRampColorMapNode 				ampColorMapNode;
	private final IRampColorMapNode 				tofColorMapNode;
	private final IRampColorMapNode 				depthColorMapNode;
	private final IROValueNode<IDisplayedDataService.DisplayedData> 		displayedDataNode;
	private final RefInstanceValueNode<IRampColorMap>	refColorMapNode = new RefInstanceValueNode<>();
	private final GraphUpdateController 			graphUpdateController;
	private final DisplayedDataNodeListener 		displayedDataNodeListener;
	private final IAlgoBuilder						algoBuilder;
	private final IInstanceNode<IIBSTSrc>			srcNode;
	private final IInstanceNode<IAccessor<DataAcquisition>>			accessorNode;
	private final IsStoringRayPathNode 				isStoringRayPathNode;
	/**
	 * Set to null at each complete build and then given to the new cached part; exposed read-only
	 * through getAlgoResultNode.
	 */
	private final IValueNode<IAlgoResult>			algoResultNode;
	private final IOwner							owner;
	private final IBkgGrObjCtrl<Void>		controller;
	/**
	 * Null until the first complete build in updateGraph, and replaced whenever that method
	 * decides a complete build is needed.
	 */
	private DoubleBufferedImageScanGrPart			scanGrPartCache = null;
	private final RampShapeNode						rampShapeNode;

	/**
	 * Supplies the coordinate context and the progress object given to the controller factory, and
	 * receives finished graphics; the IActivable calls of this class are forwarded to it.
	 */
	public interface IOwner extends IActivable {
		IROValueNode<CoordContext>	getCoordContextROValueNode();
		IDataProgress 				getOwnerDataProgress();
		/**
		 * Update the displayed graphic component. 
		 * @param graphic	the current graphic part 
		 */
		void updateGraphic(IGraphicPart<? super Void> graphic);
	}
	
	ScanGrPartControler(final INodesSupport nodes, 
			final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode,
			final IAlgoBuilder 		algoBuilder,
			final IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode,
			final IROValueNode<SignalForm> signalFormNode,
			final IROValueNode<Double>	seuilNode,
			final IInstanceNode<IDomainDefinition> domainDefNode,
			final IEnvelopeComputerFactory	envelopeComputerFactory,
			final IBkgGrObjCtrlFactory<Void>	grObjCtrFactory,
			final boolean needAlwaysRayPath,
			final FillingProcessor.FillingAlgo                             fillingAlgo,
			final EIbstAxis	filterAxis,
			final IInstanceNode<IValuedInstance<Interval>>	filterNode,
			final boolean indexOnly,
			final IOwner	owner,
			final IInstanceNode<IProjectorFactory> projectorFactoryNode,
			final IROValueNode<AGridAlgo.CritereCumul> critereCumulNode) 
	{
		this.owner = owner;
		this.algoBuilder = algoBuilder;
		// nodes
		this.srcNode = nodes.getSourceNode();
		this.displayedDataNode = displayedDataNode;
		this.tofColorMapNode = nodes.getTofColorMapNode();
		this.ampColorMapNode = nodes.getTablesCouleurs();
		this.depthColorMapNode = nodes.getDepthColorMapNode();
		// init reference color map: important to do this before color model determination.
		this.refColorMapNode.setReferenceNode(this.getRefColorNode(displayedDataNode.getValue()));
		// RampShapeNode below also reads the referenced map's ramp shape in its constructor, so
		// the initial displayed data must map to an existing color map here.
		this.indexColorModelNode = new IndexColorModelNode(this.refColorMapNode);
		/* RampShape filler*/
		this.rampShapeNode = new RampShapeNode(this.refColorMapNode);
		/* Graphic update */
		this.graphUpdateController = new GraphUpdateController();
		this.graphUpdateController.listenTo(this.indexColorModelNode);
		this.graphUpdateController.listenTo(this.rampShapeNode);
		/* The listener of the displayed data */
		this.displayedDataNodeListener = new DisplayedDataNodeListener();
		this.displayedDataNodeListener.listenTo(this.displayedDataNode);

		// Initialize Accessor
		this.isStoringRayPathNode = new IsStoringRayPathNode(needAlwaysRayPath, displayedDataNode);
		// The envelope computer factory reaches the accessor only for KERNEL_SHAPE filling; every
		// other filling algorithm gets null.
		boolean computeEnvelope = fillingAlgo == FillingProcessor.FillingAlgo.KERNEL_SHAPE;
		this.accessorNode = DataAccessorNode.buildAccessorNode(srcNode, domainDefNode, seuilNode, nodes.getGainNode(), 
				iterateDataNode, signalFormNode, 
				computeEnvelope? envelopeComputerFactory : null, 
				filterAxis, filterNode, indexOnly, this.isStoringRayPathNode);

		// init algo result = new Algo => needing update
		this.algoNode = new AlgoScanNode(projectorFactoryNode, this.accessorNode, this.srcNode, algoBuilder, 
				this.owner.getCoordContextROValueNode(), fillingAlgo, displayedDataNode, this.rampShapeNode, critereCumulNode);
		
		//init algo result node
		this.algoScanResultsNode = new AlgoScanResultNode();
		// Holds no value of its own: it only relays displayedDataNode events, so the update
		// controller can tell a displayed-data change apart from an algorithm change.
		this.algoDisplayedDataNode = new AlgoDisplayedDataNode();
		this.graphUpdateController.listenTo(this.algoNode);
		this.graphUpdateController.listenTo(this.algoScanResultsNode);
		this.graphUpdateController.listenTo(this.algoDisplayedDataNode);
		// init algo result value node: usefull to notify nodes listeners when computed
		// here instead of null
		this.algoResultNode = new ValueNode<>();
		
		// Built last, once every node it may react to exists, because the factory receives this
		// instance as the graphic part.
		this.controller = grObjCtrFactory.build(this, this.owner.getOwnerDataProgress());
	}
	
	public boolean isUpToDate() {
		return this.controller.isUpToDate();
	}
	
	public IndexColorModelNode getIndexColorModelNode() {
		return this.indexColorModelNode;
	}
	
	/**
	 * Detaches the update and displayed-data listeners, so later node changes no longer reach
	 * updateGraph or switch the reference color map.
	 */
	public void releaseResources() {
		// Avoid update
		if (this.algoNode != null)
			this.graphUpdateController.stopListening(this.algoNode);
		if (this.algoScanResultsNode != null)
			this.graphUpdateController.stopListening(this.algoScanResultsNode);
		if (this.algoDisplayedDataNode != null)
			this.graphUpdateController.stopListening(this.algoDisplayedDataNode);
		this.graphUpdateController.stopListening(this.indexColorModelNode);
		this.graphUpdateController.stopListening(this.rampShapeNode);
		this.displayedDataNodeListener.stopListening(this.displayedDataNode);
	}
	
	/**
	 * Chooses the color map node that matches the displayed data; any other value logs a warning
	 * and returns null. Used at construction and by DisplayedDataNodeListener.
	 */
	public IRampColorMapNode getRefColorNode(IDisplayedDataService.DisplayedData dispData){
		IRampColorMapNode toReturn = null; 
		switch(dispData){
			case AMPLITUDE : toReturn = this.ampColorMapNode;break;
			case TEMPS_VOL: toReturn = this.tofColorMapNode;break;
			case PROFONDEUR: toReturn = this.depthColorMapNode;break;
			default:
				LOGGER.warning("No color map existing for specified DisplayedData");break;
		}
		return toReturn;
	}
	
	/**
	 * Transform listener of color model / algorithm needed nodes.
	 *
	 */
	private class GraphUpdateController extends ADataNodeListener {
		private boolean updateColorMap 		= false;
		/**
		 * Starts true so the first transaction end always performs a complete build.
		 */
		private boolean	buildAlgo 			= true;
		private boolean	displayedDataAlgo	= false;
		@Override
		protected void	handlePropertyChangeEvent(PropertyChangeEvent evt) {
			final Object 	src	= evt.getSource();
			if (src == indexColorModelNode) {
				this.updateColorMap = true;
			} else
			if (src == algoNode || src == algoScanResultsNode)
				this.buildAlgo 	= true;
			else if(src == algoDisplayedDataNode)
				this.displayedDataAlgo  = true;
			else if(src == rampShapeNode){
				this.displayedDataAlgo  = true;
			}
			super.handlePropertyChangeEvent(evt);
		}
		
		@Override
		protected void	postProcessTransaction() 
				throws UnavailableInstanceException, InterruptedException {
			// Flags are copied and cleared before updateGraph runs, so a transaction that fails
			// for an unavailable instance does not carry its flags into the next one. Example: a
			// change of color model alone gives algoNeedUpdate false and justRebuild true, so the
			// cached part is kept and only refreshed.
			final boolean algoNeedUpdate	= this.buildAlgo;
			/* concatenate both true or false if updateColorMap =false */
			final boolean justRebuild		=  displayedDataAlgo | updateColorMap;
			this.updateColorMap 		= false;
			this.buildAlgo				= false;
			this.displayedDataAlgo 	= false;
			try {
				updateGraph(algoNeedUpdate, justRebuild);
			} catch (UnavailableInstanceException e) {}
		}
	}
	
	private void updateGraph(boolean algoNeedUpdate, boolean justRebuild) throws UnavailableInstanceException {
		// A complete build happens when there is no cache yet, when the algorithm or the result
		// buffers changed (for instance after a resize of the coordinate context), or when the
		// previous cache has not finished.
		final boolean needCompleteBuild = this.scanGrPartCache == null
				|| algoNeedUpdate
				|| !this.scanGrPartCache.isDone(); 
		if (needCompleteBuild) {
			@SuppressWarnings("unchecked")
			final IAlgoScan<? extends ICellData> 
				algo = (IAlgoScan<? extends ICellData>) this.algoNode.getInstance();
			// load algo result and generator into cache graphic part
			this.algoResultNode.setValue(null);
			AlgoResultFactory algoResultFactory = this.algoScanResultsNode.getInstance();
			
			this.scanGrPartCache = new DoubleBufferedImageScanGrPart(algo, algoResultFactory.build(), this.algoResultNode);
		}
		// Pushes the current displayed data and ramp shape into the algorithm before the REFRESH
		// reload.
		if(justRebuild){// rebuild map with computed indexes
			this.scanGrPartCache.getAlgo().setDisplayedData(this.displayedDataNode.getValue());
			this.scanGrPartCache.getAlgo().setRampShape(this.rampShapeNode.getValue());
			this.scanGrPartCache.reload(EReloadOption.REFRESH);
		}
		// Passed even when false, so the cached part always knows whether this pass is only a
		// refresh.
		this.scanGrPartCache.justRebuild(justRebuild);
		final IndexColorModel indexColorModel = this.indexColorModelNode.getInstance();
		// A new wrapper is made on every call, pairing the cache with the latest color model and
		// coordinate context.
		rebuild(new ImageCacheGrPart(this.scanGrPartCache, indexColorModel, this.owner.getCoordContextROValueNode().getValue()));
	}
	
	private void rebuild(IGraphicPartProcess<? super Void> grPart) {
		this.controller.handle(grPart);
	}
	
	/**
	 * Re-points refColorMapNode whenever the displayed data changes; RampShapeNode listens to it,
	 * and its changes then reach the update controller.
	 */
	private class DisplayedDataNodeListener extends ADataNodeListener {
		@Override
		protected void postProcessTransaction() 
				throws UnavailableInstanceException, InterruptedException {
			refColorMapNode.setReferenceNode(getRefColorNode(displayedDataNode.getValue()));
		}
	}
	
	private class AlgoResultFactory {
		private final CoordContext	ctx;
		
		public AlgoResultFactory(CoordContext	ctx) {
			this.ctx	= ctx;
		}
		
		/**
		 * Allocates two indexed images with matching index arrays, sized to the drawing area and
		 * clamped to at least 1. Example: a 0 x 300 area gives 1 x 300 images and 300 ids each.
		 */
		public AlgoResult[] build() {
			final int gridWidth		= Math.max(1, this.ctx.getDevDrawWidth());
			final int gridHeight	= Math.max(1, this.ctx.getDevDrawHeight());
			final AlgoResult[] result	= new AlgoResult[2];
			for (int i=0; i<result.length; ++i) {
				final BufferedImage newImage = 
						new BufferedImage(gridWidth, gridHeight, BufferedImage.TYPE_BYTE_INDEXED);
				final int[] dstIds = new int[gridWidth*gridHeight];
				result[i]	= new AlgoResult(newImage, dstIds);
			}
			return result;
		}
	}
	
	/**
	 * Yields a new AlgoResultFactory whenever the coordinate context changes; a null context
	 * throws UnavailableInstanceException, so updateGraph stops before it creates any cache.
	 */
	private final class AlgoScanResultNode extends AInstanceNode<AlgoResultFactory> {
		private AlgoScanResultNode() {
			this.listenTo(owner.getCoordContextROValueNode());
		}
		
		@Override
		protected AlgoResultFactory newInstance() throws UnavailableInstanceException {
			final CoordContext ctx = owner.getCoordContextROValueNode().getValue();
			if (ctx == null) throw new UnavailableInstanceException();
			
			return new AlgoResultFactory(ctx);
		}
	}
	
	private final class AlgoDisplayedDataNode extends ValueNode<Boolean> {
		private AlgoDisplayedDataNode() {
			this.listenTo(displayedDataNode);
		}
	}
	
	@Deprecated
	public IAlgoBuilder getAlgoBuilder() {
		return this.algoBuilder;
	}
	
	@Deprecated
	public ImageScanGrPart getImageCache() {
		return null;
	}
	
	public IROValueNode<IAlgoResult> getAlgoResultNode() {
		return this.algoResultNode;
	}
	
	@Override
	public void addActivableListener(IActivableListener listener) {
		owner.addActivableListener(listener);
	}

	@Override
	public boolean isActive() {
		return owner.isActive();
	}

	@Override
	public void updateGraphic(IGraphicPart<? super Void> graphic) {
		owner.updateGraphic(graphic);
	}
	
	/** 
	 * Recompute part, but do not change data programs.
	 */
	public void rebuild() {
		try {
			updateGraph(true, false);
		} catch (UnavailableInstanceException e) {}
	}
	
	/**
	 * Tells the accessor whether to store ray paths: true when the constructor default asks for it
	 * or when PROFONDEUR is displayed.
	 */
	private static class IsStoringRayPathNode extends ValueNode<Boolean> {
		private final boolean defaultValue;
		private final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode;
		private boolean displayedDataNodeChanged = false ;
		
		public IsStoringRayPathNode(boolean defaultValue, IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode) {
			this.defaultValue = defaultValue;
			this.displayedDataNode = displayedDataNode;
			this.listenTo(this.displayedDataNode);
			cancelInstance();
		}
		
		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			if(evt.getSource() == this.displayedDataNode) {
				this.displayedDataNodeChanged = true;
			}
			super.handlePropertyChangeEvent(evt);
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			// After a displayed-data change, the value is forced to true only for PROFONDEUR and
			// is otherwise left unchanged. Example: with a false default, switching to PROFONDEUR
			// gives true, and switching back to AMPLITUDE keeps true. Any other transaction,
			// including the first one after cancelInstance, recomputes defaultValue or PROFONDEUR.
			if(this.displayedDataNodeChanged){
				this.displayedDataNodeChanged = false;
				if( this.displayedDataNode.getValue() == IDisplayedDataService.DisplayedData.PROFONDEUR){
					this.changeCurrentValue(true);
				}
			}
			else
			{
				this.changeCurrentValue(defaultValue || this.displayedDataNode.getValue() == IDisplayedDataService.DisplayedData.PROFONDEUR);
			}
		}
		
	}
	
	/**
	 * Tracks the ramp shape of the referenced color map and starts from its value at construction
	 * time.
	 */
	private static class RampShapeNode extends AROValueNode<IRampColorMap.RampShape> {
		
		private final RefInstanceValueNode<IRampColorMap> colorModelNode;

		public RampShapeNode(RefInstanceValueNode<IRampColorMap> colorModelNode) {
			super(colorModelNode.getValue().getRampShape());
			this.colorModelNode = colorModelNode;
			this.listenTo(this.colorModelNode);
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			// While the reference is invalid or null, the last known shape is kept.
			if(colorModelNode.isValid() && colorModelNode.getValue() != null)
				changeCurrentValue(this.colorModelNode.getValue().getRampShape());
		}
	}
}
