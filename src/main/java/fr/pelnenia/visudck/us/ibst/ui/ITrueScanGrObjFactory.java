/*
 * Declares a factory contract that builds a TrueScanGrObj from display, iteration, signal-form and
 * domain nodes plus a coordinate context. Unlike IGrObjFactory, every input except the nodes
 * support is a node, with no fixed enum or flag settings. It takes two separate step nodes, a
 * value node for the plan and an instance node for the object coordinate system.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.graph.TrueScanGrObj;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;

public interface ITrueScanGrObjFactory {
	TrueScanGrObj buildScanGrObj(INodesSupport nodesSupport,
			IROValueNode<IDisplayedDataService.DisplayedData> displayedData,
			IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iteratePolicy,
			IROValueNode<SignalForm> signalForm,
			IROValueNode<Double> pasBalayageMecaniqueNode,
			IROValueNode<Double> pasIncrementMecaniqueNode,
			IInstanceNode<IDomainDefinition> domainDefinition,
			IROValueNode<CoordContext> coordContext, 
			IInstanceNode<IValuedInstance<CoordSystemImm>> objectCoordSystemInstance,
			IIBSTSrcNode fluxCurrentValueNode,
			IROValueNode<EPlan> planNode);
}
