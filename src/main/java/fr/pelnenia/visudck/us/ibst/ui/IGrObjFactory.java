/*
 * Declares a factory contract for building a ScanGrObj from a large set of inputs. Most inputs are
 * passed as read-only value nodes or instance nodes rather than plain values, so an implementation
 * receives sources it can observe over time. Only the view type, the filling algorithm, the axis
 * and the opposite-axis flag are fixed values, chosen once when the object is built.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.graph.ScanGrObj;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.geom.g1d.Interval;

public interface IGrObjFactory {

	/**
	 * Each call takes sixteen arguments in a fixed order. The caller also chooses which envelope
	 * computer factory the built object receives, alongside the nodes for the current signal
	 * domain, the IBST source, the label and the cumulation criterion.
	 */
	ScanGrObj buildScanGrObj(INodesSupport nodesSupport,
			IROValueNode<IDisplayedDataService.DisplayedData> displayedData,
			IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iteratePolicy,
			IROValueNode<SignalForm> signalForm, IROValueNode<Double> step,
			IInstanceNode<IDomainDefinition> domainDefinition,
			IROValueNode<CoordContext> coordContext,
			EIbstTypeView typeView, FillingProcessor.FillingAlgo fillingAlgo,
			EIbstAxis axis, boolean calcul_sur_axe_oppose,
			IEnvelopeComputerFactory envelopeComputerFactory,
			IInstanceNode<IValuedInstance<Interval>> signalCurrentDomainNode,
			IIBSTSrcNode fluxCurrentValueNode,
			IROValueNode<String> labelNode, IROValueNode<AGridAlgo.CritereCumul> critereCumulNode);

}
