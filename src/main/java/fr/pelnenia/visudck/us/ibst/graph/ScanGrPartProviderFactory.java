/*
 * Builds ScanGrPartControler instances for one IBST view from a fixed set of nodes and settings.
 * The constructor only stores its arguments. build(owner) reuses the stored coordinate context,
 * while build(coordContextNode, owner) swaps in another context and keeps the rest. Both end in
 * the static buildProvider, which first asks ScanGrPartControlerEssentialsBuilder for the
 * view-dependent settings, then passes them with most stored values to the controller constructor.
 * Each build call creates a new essentials object and a new controller.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor.FillingAlgo;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrObjCtrlFactory;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo.CritereCumul;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService.DisplayedData;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder.ITERATE_POLICY;
import fr.pelnenia.visudck.us.ibst.graph.ScanGrPartControler.IOwner;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class ScanGrPartProviderFactory {

	/**
	 * All fields are final and set once, so every controller from one factory shares the same node
	 * instances.
	 */
	private final INodesSupport nodes;
	private final IROValueNode<DisplayedData> displayedDataNode;
	private final IROValueNode<ITERATE_POLICY> iterateDataNode;
	private final IROValueNode<SignalForm> signalFormNode;
	private final IInstanceNode<IDomainDefinition> domainDefNode;
	/**
	 * Default coordinate context for build(owner); it reaches the projector factory nodes created
	 * by the essentials builder.
	 */
	private final IROValueNode<CoordContext> coordContextNode;
	/**
	 * viewType, pseudoProj and srcNode reach the controller only through the essentials built from
	 * them.
	 */
	private final EIbstTypeView viewType;
	private final FillingAlgo fillingAlgo;
	private final EIbstAxis axis;
	private final boolean pseudoProj;
	private final IEnvelopeComputerFactory envelopeComputerFactory;
	private final IInstanceNode<IValuedInstance<Interval>> filterNode;
	private final IIBSTSrcNode srcNode;
	private final IROValueNode<String> nameTagNode;
	private final IROValueNode<Double> seuilNode;
	private final IROValueNode<CritereCumul> critereCumulNode;

	private final IBkgGrObjCtrlFactory<Void> grObjCtrFactory;
	
	/**
	 * Stores arguments without checks; nulls are accepted here and only meet the essentials
	 * builder's assertion and null checks when a controller is built.
	 */
	public ScanGrPartProviderFactory (
			INodesSupport nodes,
			IROValueNode<DisplayedData> displayedDataNode,
			IROValueNode<ITERATE_POLICY> iterateDataNode, 
			IROValueNode<SignalForm> signalFormNode,
			IROValueNode<Double> seuilNode,
			IInstanceNode<IDomainDefinition> domainDefNode, 
			IROValueNode<CoordContext> coordContextNode,
			EIbstTypeView viewType,
			FillingAlgo fillingAlgo, 
			EIbstAxis axis,
			boolean pseudoProj,
			IEnvelopeComputerFactory envelopeComputerFactory,
			IBkgGrObjCtrlFactory<Void> grObjCtrFactory,
			IInstanceNode<IValuedInstance<Interval>> filterNode,
			IIBSTSrcNode srcNode,
			IROValueNode<String> nameTagNode,
			IROValueNode<CritereCumul> critereCumulNode) {
		
		this.nodes = nodes;
		this.displayedDataNode = displayedDataNode;
		this.iterateDataNode = iterateDataNode;
		this.signalFormNode = signalFormNode;
		this.domainDefNode = domainDefNode;
		this.coordContextNode = coordContextNode;
		this.viewType = viewType;
		this.fillingAlgo = fillingAlgo;
		this.axis = axis;
		this.pseudoProj = pseudoProj;
		this.envelopeComputerFactory = envelopeComputerFactory;
		this.grObjCtrFactory = grObjCtrFactory;
		this.filterNode = filterNode;
		this.srcNode = srcNode;
		this.nameTagNode = nameTagNode;
		this.seuilNode = seuilNode;
		this.critereCumulNode = critereCumulNode;
	}

	/**
	 * Usable without a factory instance. The essentials must come first because their algorithm
	 * builder, ray-path flag, index-only flag and projector factory node are controller
	 * constructor arguments.
	 */
	static public ScanGrPartControler buildProvider (
			INodesSupport nodes,
			IROValueNode<DisplayedData> displayedDataNode,
			IROValueNode<ITERATE_POLICY> iterateDataNode, 
			IROValueNode<SignalForm> signalFormNode,
			IROValueNode<Double> seuilNode,
			IInstanceNode<IDomainDefinition> domainDefNode, 
			IROValueNode<CoordContext> coordContextNode,
			EIbstTypeView viewType,
			FillingAlgo fillingAlgo, 
			EIbstAxis axis,
			boolean pseudoProj,
			IEnvelopeComputerFactory envelopeComputerFactory,
			IBkgGrObjCtrlFactory<Void> grObjCtrFactory,
			IInstanceNode<IValuedInstance<Interval>> filterNode,
			IIBSTSrcNode srcNode,
			IROValueNode<String> nameTagNode,
			IROValueNode<CritereCumul> critereCumulNode,
			IOwner owner) {

		// Throws UnsupportedOperationException for a view type with no case, or RuntimeException
		// when no algorithm builder results, before any controller exists.
		ScanGrPartControlerEssentials essentials = ScanGrPartControlerEssentialsBuilder.buildScanGrPartControlerEssentials(seuilNode, coordContextNode, viewType, fillingAlgo, axis, pseudoProj, filterNode, srcNode, nameTagNode);
		
		// planProj and isSection from the essentials are not passed on; the controller gets axis
		// and filterNode directly.
		return new ScanGrPartControler(
				nodes,
				displayedDataNode,
				essentials.getAlgoBuilder(),
				iterateDataNode,
				signalFormNode,
				seuilNode,
				domainDefNode,
				envelopeComputerFactory,
				grObjCtrFactory,
				essentials.isNeedAlwaysRayPath(),
				fillingAlgo,
				axis,
				filterNode,
				essentials.isIndexOnly(),
				owner,
				essentials.getProjectorFactoryNode(),
				critereCumulNode);
	}
	
	/**
	 * Lets a caller use another coordinate context with the same factory; only the projector
	 * factory node depends on that context.
	 */
	public ScanGrPartControler build(IROValueNode<CoordContext> coordContextNode, IOwner owner) {
		return buildProvider(nodes,
				displayedDataNode,
				iterateDataNode, 
				signalFormNode,
				seuilNode,
				domainDefNode,
				coordContextNode,
				viewType,
				fillingAlgo,
				axis,
				pseudoProj,
				envelopeComputerFactory,
				grObjCtrFactory, 
				filterNode, 
				srcNode, 
				nameTagNode,
				critereCumulNode,
				owner);
	}
	
	/**
	 * Same as build(coordContextNode, owner) with the context given to the constructor.
	 */
	public ScanGrPartControler build(IOwner owner) {
		return build(coordContextNode, owner);
	}

}
