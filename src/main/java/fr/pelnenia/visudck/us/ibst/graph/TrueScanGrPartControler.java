/*
 * Keeps a scan image graphic part in step with its color map, ramp shape, algorithm and
 * displayed-data nodes. Node events set flags in GraphUpdateController. When a transaction ends,
 * the flags are read and cleared, and updateGraph either builds a new
 * DoubleBufferedImageScanGrPart or refreshes the cached one. The part is then wrapped with the
 * current IndexColorModel and CoordContext and handed to the controller made by the factory.
 * DisplayedDataNodeListener points refColorMapNode at the amplitude, time-of-flight or depth color
 * map, while activity and finished graphics go through the owner.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civa.util.IActivable;
import fr.pelnenia.civa.util.IActivableListener;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.graph.part.IGraphicPart;
import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.data.IndexColorModelNode;
import fr.pelnenia.civavisu.mt.common.graph.EReloadOption;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrObjCtrl;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrObjCtrlFactory;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrPart;
import fr.pelnenia.civavisu.mt.common.graph.IGraphicPartProcess;
import fr.pelnenia.civavisu.mt.common.graph.ImageCacheGrPart;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.MutableCellData;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.RefInstanceValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.beans.PropertyChangeEvent;
import java.util.logging.Logger;

/** This class is responsible of:
 * <ul>
 * <li> (1) keep graphic part (graphical representation of scan data) up to date 
 * as long as it is active (receiving requests for update). 
 * When we write keep graphic part up to date, it means than we have to
 * rebuild graph as soon as we detect a needed change. </li>
 * <li> (2) update final graphic part</li>
 * </ul>
 */
public final class TrueScanGrPartControler implements IBkgGrPart<Void> {
	/** logger */
	private static final Logger LOGGER = Logger.getLogger(TrueScanGrPartControler.class.getName());
	
	/* graphic part */
	private final RampShapeNode rampShapeNode;
	/** identification of the algorithm used for building the Scan graphic part */
	private final IInstanceNode<IAlgoScan<MutableCellData>> algoNode;
	/** factory of algorithm results, rebuilt when the algorithm changes */
	private final AlgoScanResultNode algoScanResultsNode;
	/** indicate that the current displayed data have changed */
	private final ValueNode<Boolean> algoDisplayedDataNode;
	/** definition of color map used for register the image */
	private final IndexColorModelNode indexColorModelNode;
	/** color map used for amplitude data */
	private final IRampColorMapNode ampColorMapNode;
	/** color map used for time of flight data */
	private final IRampColorMapNode tofColorMapNode;
	/** color map used for depth data */
	private final IRampColorMapNode depthColorMapNode;
	/** reference (!= copy) of the color map currently used */
	private final RefInstanceValueNode<IRampColorMap> refColorMapNode = new RefInstanceValueNode<IRampColorMap>();
	
	/**
	 * Collects change flags from the color model, ramp shape and algorithm nodes and turns them
	 * into one updateGraph call per transaction.
	 */
	private final GraphUpdateController graphUpdateController;
	
	private final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode;
	private final DisplayedDataNodeListener displayedDataNodeListener;
	/** source node this graph part belongs to */
	private final IInstanceNode<IIBSTSrc> srcNode;
	
	/**
	 * Set to null before each complete build and given to the new DoubleBufferedImageScanGrPart;
	 * read outside through getAlgoResultNode.
	 */
	private final IValueNode<IAlgoResult> algoResultNode;
	
	/**
	 * Null until the first updateGraph; replaced on a complete build and reused for a refresh.
	 */
	private DoubleBufferedImageScanGrPart scanGrPartCache = null;

	/**
	 * Supplies the activity state and progress object and receives every finished graphic.
	 */
	private final IOwner owner;
	/**
	 * Receives each ImageCacheGrPart built by updateGraph.
	 */
	private final IBkgGrObjCtrl<Void> controller;
	private final IROValueNode<CoordContext> coordContextNode;
	
	TrueScanGrPartControler(final INodesSupport nodes,	final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode,
			final IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode,final IROValueNode<SignalForm> signalFormNode,
			final IROValueNode<Double> seuilNode,final IROValueNode<Double> gainNode,
			final IInstanceNode<IDomainDefinition> domainDefNode,final IInstanceNode<IValuedInstance<CoordSystemImm>> coordSystemImmNode, 
			final IBkgGrObjCtrlFactory<Void> grObjCtrFactory, final IOwner owner, final IROValueNode<CoordContext> coordContextNode, 
			IROValueNode<EPlan> planNode) {
		this.owner = owner;
		this.coordContextNode = coordContextNode;
		srcNode = nodes.getSourceNode();
		/* graphic part */
		this.displayedDataNode = displayedDataNode;
		this.tofColorMapNode = nodes.getTofColorMapNode();
		this.ampColorMapNode = nodes.getTablesCouleurs();
		this.depthColorMapNode = nodes.getDepthColorMapNode();
		// The reference is set before the index color model and ramp shape nodes are built on
		// refColorMapNode, so both start from the color map of the current displayed data.
		refColorMapNode.setReferenceNode(getRefColorNode(displayedDataNode.getValue()));		
		indexColorModelNode = new IndexColorModelNode(refColorMapNode);
		rampShapeNode = new RampShapeNode(refColorMapNode);
		graphUpdateController = new GraphUpdateController();
		graphUpdateController.listenTo(indexColorModelNode);
		graphUpdateController.listenTo(rampShapeNode);
		/* algorithm */
		displayedDataNodeListener = new DisplayedDataNodeListener();
		displayedDataNodeListener.listenTo(this.displayedDataNode);
		algoNode = new AlgoTrueScanNode(domainDefNode, srcNode, coordContextNode, displayedDataNode, coordSystemImmNode, gainNode, rampShapeNode);
		// AlgoScanResultNode listens to algoNode in its own constructor, so algoNode must already
		// be assigned here.
		algoScanResultsNode = new AlgoScanResultNode();
		// AlgoDisplayedDataNode listens to the displayedDataNode field in its constructor, which
		// is assigned earlier in this constructor.
		algoDisplayedDataNode = new AlgoDisplayedDataNode();
		graphUpdateController.listenTo(algoNode);
		algoResultNode = new ValueNode<IAlgoResult>();
		// Built last, once every node this object reads is in place; the factory receives this
		// object as the IBkgGrPart.
		controller = grObjCtrFactory.build(this, owner.getOwnerDataProgress());
	}

	public boolean isUpToDate() {
		return controller.isUpToDate();
	}

	public IndexColorModelNode getIndexColorModelNode() {
		return indexColorModelNode;
	}
	
	/**
	 * Detaches the update and displayed-data listeners from the nodes they were registered on.
	 */
	public void releaseResources() {
		if (algoNode != null)
			graphUpdateController.stopListening(algoNode);
		if (algoScanResultsNode != null)
			graphUpdateController.stopListening(algoScanResultsNode);
		if (algoDisplayedDataNode != null)
			graphUpdateController.stopListening(algoDisplayedDataNode);
		graphUpdateController.stopListening(indexColorModelNode);
		displayedDataNodeListener.stopListening(displayedDataNode);
	}

	/** Determine color map used, according to data displayed
	 * @return Color map node
	 */
	public IRampColorMapNode getRefColorNode(final IDisplayedDataService.DisplayedData dispData) {
		IRampColorMapNode toReturn = null;
		
		// A null dispData makes the switch throw NullPointerException; an unlisted value logs a
		// warning and returns null.
		switch (dispData) {
		case AMPLITUDE:
			toReturn = ampColorMapNode;
			break;
		case TEMPS_VOL:
			toReturn = tofColorMapNode;
			break;
		case PROFONDEUR:
			toReturn = depthColorMapNode;
			break;
		default:
			LOGGER.warning("No color map existing for specified DisplayedData");
			break;
		}
		return toReturn;
	}
	
	/**
	 * Callback side of the controller: gives activity and progress, and displays the graphics
	 * produced.
	 */
	public static interface IOwner extends IActivable {

		 /** data progress management of the owner */
		 IDataProgress getOwnerDataProgress();
		
		 void updateGraphic(IGraphicPart<? super Void> graphic);
	}
	
	private class GraphUpdateController extends ADataNodeListener {	
		
		/**
		 * Set by events and consumed in postProcessTransaction.
		 */
		private boolean updateColorMap = false;
		/** said that algo may have changed */
		private boolean buildAlgo = true;
		
		private boolean displayedDataAlgo = false;
		
		public GraphUpdateController() {
			// nothing
		}

		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			// Sources are matched by identity against the nodes this controller built or holds.
			final Object src = evt.getSource();
			if (src == indexColorModelNode) {
				updateColorMap = true;
			} else if (src == algoNode || src == algoScanResultsNode) {
				buildAlgo = true;
			} else if (src == algoDisplayedDataNode) {
				displayedDataAlgo = true;
			} else if (src == rampShapeNode) {
				// A ramp shape change is treated like a displayed-data change: a refresh of the
				// cached part, not a new build.
				displayedDataAlgo = true;
			}
			super.handlePropertyChangeEvent(evt);
		}
		
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			/* Updates are processed once the transaction is over, from the flags collected by the events */
			boolean algoNeedUpdate = buildAlgo;
			// Example: only the color model changed, so algoNeedUpdate is false and justRebuild is
			// true; a finished cached part is kept and reloaded with REFRESH.
			boolean justRebuild = (displayedDataAlgo | updateColorMap);
			/* reset states */
			updateColorMap = false;
			buildAlgo = false;
			displayedDataAlgo = false;
			// An unavailable input skips this update; the cleared flags are not restored.
			try {
				updateGraph(algoNeedUpdate, justRebuild);
			} catch (UnavailableInstanceException notOfInterest) {
				// nothing
			}
		}        
	}

	private void updateGraph(final boolean algoNeedUpdate, final boolean justRebuild) throws UnavailableInstanceException {
		/* Build part if the algo has changed or if it is currently not processed */
		boolean needCompleteBuild = scanGrPartCache == null || algoNeedUpdate || ! scanGrPartCache.isDone();
		if (needCompleteBuild) {
			final IAlgoScan<MutableCellData> algo = algoNode.getInstance();
			/* Reset */
			algoResultNode.setValue(null);
			/* Algorithm result node */
			final AlgoResultFactory algoResultFactory = algoScanResultsNode.getInstance();
			// Two AlgoResult buffers from the factory back the double-buffered part.
			this.scanGrPartCache = new DoubleBufferedImageScanGrPart(algo, algoResultFactory.build(), algoResultNode);
		}
		// A refresh pushes the current displayed data and ramp shape into the algorithm before
		// reloading.
		if (justRebuild) {
			scanGrPartCache.getAlgo().setDisplayedData(displayedDataNode.getValue());
			scanGrPartCache.getAlgo().setRampShape(rampShapeNode.getValue());
			scanGrPartCache.reload(EReloadOption.REFRESH);
		}
		// Called on every update, with false when only the algorithm triggered it.
		scanGrPartCache.justRebuild(justRebuild);
		final IndexColorModel indexColorModel = indexColorModelNode.getInstance();

		// The color model is fetched on each update, so color changes reach the image without
		// rebuilding the algorithm part.
		rebuild(new ImageCacheGrPart(scanGrPartCache, indexColorModel, coordContextNode.getValue()));
	}

	
	private void rebuild(final IGraphicPartProcess<? super Void> grPart) {
		/* this updating process is done by "controller" */
		controller.handle(grPart);
	}
	
	/** Listener of displayedData node.
	 * Keeps the reference color map node in line with the displayed data.
	 */
	private class DisplayedDataNodeListener extends ADataNodeListener {

		public DisplayedDataNodeListener() {
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			refColorMapNode.setReferenceNode(getRefColorNode(displayedDataNode.getValue()));
		}
		
	}
	
	/**
	 * Example: a 400 by 300 draw area gives two TYPE_BYTE_INDEXED images and two int arrays of
	 * 120000 entries each.
	 */
	private class AlgoResultFactory {
		private final CoordContext ctx;

		public AlgoResultFactory(final CoordContext ctx) {
			this.ctx = ctx;
		}

		public AlgoResult[]  build() {
			int gridWidth = ctx.getDevDrawWidth();
			int gridHeight = ctx.getDevDrawHeight();
			final AlgoResult[] result = new AlgoResult[2];
			for(int i = 0; i < result.length; i++) {
				final BufferedImage newImage = new BufferedImage(ctx.getDevDrawWidth(), ctx.getDevDrawHeight(), BufferedImage.TYPE_BYTE_INDEXED);
				final int [] dstIds = new int[gridWidth * gridHeight];
				result[i] = new AlgoResult(newImage, dstIds);				
			}
			return result;
		}
	}
	
	/**
	 * Recomputed whenever algoNode changes, which yields a new factory sized from the algorithm's
	 * CoordContext.
	 */
	private final class AlgoScanResultNode extends AInstanceNode<AlgoResultFactory> {

		private AlgoScanResultNode() {
			this.listenTo(algoNode);
		}

		@Override
		protected AlgoResultFactory newInstance() throws UnavailableInstanceException {
			final IAlgoScan<MutableCellData> algoScan = algoNode.getInstance();
			final CoordContext ctx = algoScan.getCoordContext();
			if (ctx == null)
				throw new UnavailableInstanceException();
			return new AlgoResultFactory(ctx);
		}		
	}
	
	/**
	 * A dummy node revealing that displayed has changed.
	 * See {@linkplain TrueScanGrPartControler.GraphUpdateController#postProcessTransaction()}.
	 */
	private final class AlgoDisplayedDataNode extends ValueNode<Boolean> {

		/**
		 * Only carries change events of displayedDataNode; it holds no meaningful value.
		 */
		private AlgoDisplayedDataNode() {
			this.listenTo(displayedDataNode);
		}		
	}
	
	/**
	 * Always returns null.
	 */
	@Deprecated
	public ImageScanGrPart getImageCache() {
		return null;
	}
	
	public IROValueNode<IAlgoResult> getAlgoResultNode() {
		return algoResultNode;
	}

	/**
	 * IActivable calls are answered by the owner.
	 */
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
	 * Forces a complete build without a refresh; an unavailable input is ignored.
	 */
	public void rebuild() {
		try {
			updateGraph(true, false);
		} catch (UnavailableInstanceException inactive) {
			// nothing
		}
	}
	
	/**
	 * This node is switching from default algorithm node to optimized algorithm node
	 * according to value of the strategy node.
	 */
	public final class StrategicAlgoNode
			extends ADataNode
			implements IInstanceNode<IAlgoScan<MutableCellData>> {

		private final IROValueNode<Boolean> strategicNode;
		private final IInstanceNode<IAlgoScan<MutableCellData>> defaultAlgoNode;
		private final IInstanceNode<IAlgoScan<MutableCellData>> optimizedAlgoNode;
		/**
		 * Null until the constructor picks the first reference.
		 */
		private IInstanceNode<IAlgoScan<MutableCellData>> currentAlgoNode = null;

		public StrategicAlgoNode(
				final IROValueNode<Boolean> strategicNode,
				final IInstanceNode<IAlgoScan<MutableCellData>> defaultAlgoNode,
				final IInstanceNode<IAlgoScan<MutableCellData>> optimizedAlgoNode) {
			this.strategicNode = strategicNode;
			this.defaultAlgoNode = defaultAlgoNode;
			this.optimizedAlgoNode = optimizedAlgoNode;
			this.listenTo(strategicNode);
			// Unboxing throws NullPointerException if the strategy node has no value.
			final boolean strategy = strategicNode.getValue();
			setReferenceNode(strategy);
		}

		@Override
		public final IAlgoScan<MutableCellData> getInstance() throws UnavailableInstanceException {
			// Returns null instead of throwing when no node is current or the current one is
			// invalid.
			return currentAlgoNode != null && currentAlgoNode.isValid() ? currentAlgoNode.getInstance() : null;
		}
		
		/**
		 * On a switch it stops listening to the old node (null on the first call), listens to the
		 * new one and cancels the instance so dependents recompute.
		 */
		private void setReferenceNode(final boolean strategy) {
			final IInstanceNode<IAlgoScan<MutableCellData>> newRefNode = strategy ? optimizedAlgoNode : defaultAlgoNode;
			if (newRefNode != currentAlgoNode) {
				stopListening(currentAlgoNode);
				currentAlgoNode = newRefNode;
				this.listenTo(newRefNode);
				cancelInstance();
			}
		}
		
		@Override
		protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
				final Object evtsrc = evt.getSource();
				// Strategy events are consumed here; events from the current algorithm node go on
				// to the base class.
				if (evtsrc == strategicNode) {
					setReferenceNode(strategicNode.getValue());
					return;
				}
				super.handlePropertyChangeEvent(evt);
		}
	}
}
