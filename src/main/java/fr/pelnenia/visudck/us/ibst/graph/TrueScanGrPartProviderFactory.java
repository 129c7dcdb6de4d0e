/*
 * Static entry point that creates a TrueScanGrPartControler from outside its package, whose
 * constructor is package-private. The caller passes the display, signal, domain, coordinate, plan
 * and owner nodes. These are forwarded unchanged to the constructor, which wires them into the
 * update chain and builds the background controller from the given factory.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrObjCtrlFactory;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;

/**
 * A factory for building a TrueScanGrPartControler.
 */
public   class TrueScanGrPartProviderFactory {

	/**
	 * Builds a provider for a final Scan graphic part.
	 */
	public static TrueScanGrPartControler  buildProvider(
		final INodesSupport nodes,
		final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode,
		final IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode,
		final IROValueNode<SignalForm> signalFormNode,
		final IROValueNode<Double> seuilNode,
		final IROValueNode<Double> gainNode,
		final IInstanceNode<IDomainDefinition> domainDefNode,
		final IROValueNode<CoordContext> coordContextNode,
		final IInstanceNode<IValuedInstance<CoordSystemImm>> coordSystemNode,
		final IBkgGrObjCtrlFactory<Void> grObjCtrFactory,
		final IIBSTSrcNode srcNode,
		final IROValueNode<EPlan> planNode,
		final TrueScanGrPartControler.IOwner owner) {
		// The constructor's argument order differs from this method's: coordSystemNode comes right
		// after domainDefNode, and coordContextNode follows owner, so a reordering here must track
		// the constructor.
		return new TrueScanGrPartControler(nodes, displayedDataNode,	iterateDataNode, 
				signalFormNode,	seuilNode,	gainNode, domainDefNode,	coordSystemNode, 
				grObjCtrFactory, owner, coordContextNode, planNode);

	}
	
	
}
