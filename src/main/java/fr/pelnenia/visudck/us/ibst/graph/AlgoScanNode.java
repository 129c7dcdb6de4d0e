/*
 * Supplies a scan algorithm instance, built by an IAlgoBuilder from the current values of several
 * upstream nodes, as a node in the xtools dependency graph. The constructor stores the inputs and
 * passes a subset of them to listenTo. newInstance then pulls the current instance or value from
 * each node and hands them to the builder, together with the fixed filling algorithm. The
 * projector factory node is the only input allowed to be null.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.civavisu.us.common.algo.ICellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoBuilder;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.visudck.us.ibst.data.algo.IProjectorFactory;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public class AlgoScanNode extends AInstanceNode<IAlgoScan<? extends ICellData>> {
	
	private final IInstanceNode<IProjectorFactory> projectorFactoryNode;
	private final IInstanceNode<IAccessor<DataAcquisition>> accessorNode;
	private final IAlgoBuilder algoBuilder;
	private final IInstanceNode<IIBSTSrc> srcNode;
	private final IROValueNode<CoordContext> coordContextNode;
	/**
	 * Fixed for the life of the node, unlike the other inputs, which are read from their nodes at
	 * each build.
	 */
	private final FillingProcessor.FillingAlgo fillingAlgo;
	private final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode;
	private final IROValueNode<IRampColorMap.RampShape> rampShapeNode;
	private final IROValueNode<AGridAlgo.CritereCumul> critereCumulNode;
	
	public AlgoScanNode(IInstanceNode<IProjectorFactory> projectorFactoryNode, IInstanceNode<IAccessor<DataAcquisition>> accessorNode, 
			IInstanceNode<IIBSTSrc> srcNode, IAlgoBuilder algoBuilder, IROValueNode<CoordContext> coordContextNode, FillingProcessor.FillingAlgo fillingAlgo, IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode, 
			IROValueNode<IRampColorMap.RampShape> rampShapeNode, IROValueNode<AGridAlgo.CritereCumul> critereCumulNode) {
		this.projectorFactoryNode = projectorFactoryNode;
		this.accessorNode = accessorNode;
		this.srcNode = srcNode;
		this.algoBuilder = algoBuilder;
		this.coordContextNode = coordContextNode;
		this.fillingAlgo = fillingAlgo;
		this.displayedDataNode = displayedDataNode;
		this.rampShapeNode = rampShapeNode;
		this.critereCumulNode = critereCumulNode;
		// Only the accessor, coordinate context, cumulation criterion and, if present, projector
		// factory are passed to listenTo. The source, displayed data and ramp shape are read at
		// build time without being listened to here.
		this.listenTo(accessorNode);
		this.listenTo(coordContextNode);
		this.listenTo(critereCumulNode);
		if(null != projectorFactoryNode) this.listenTo(projectorFactoryNode);
	}

	@Override
	protected IAlgoScan<? extends ICellData> newInstance() throws UnavailableInstanceException {
		// A null projectorFactoryNode becomes a null factory argument. Every other node is
		// dereferenced here, so they must be non-null, and an unavailable source or accessor
		// instance propagates as UnavailableInstanceException.
		return algoBuilder.build(null != projectorFactoryNode ? projectorFactoryNode.getInstance() : null, srcNode.getInstance(), accessorNode.getInstance(),
				coordContextNode.getValue(), displayedDataNode.getValue(), rampShapeNode.getValue(), fillingAlgo, critereCumulNode.getValue());
	}
	
}
