/*
 * Builds TrueScanGrObj instances in the same two steps as the ordinary scan factory. The graphic
 * object is created first and handed to TrueScanGrPartProviderFactory, which also receives the
 * gain, coordinate-system and plan nodes. The controller it returns is then attached to that
 * object. The background controller factory here is a separate static instance, shared by every
 * call of this class.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.graph.BkgGrObjCtrlFactory;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.graph.TrueScanGrObj;
import fr.pelnenia.visudck.us.ibst.graph.TrueScanGrPartControler;
import fr.pelnenia.visudck.us.ibst.graph.TrueScanGrPartProviderFactory;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;

/**
 * Fabrique asynchrome de GrObj pour le TrueScan
 *
 */
public final class AsynchTrueScanGrObjFactory implements ITrueScanGrObjFactory  {


	/** Fabrique pour les controler asynchrone */
	private static final BkgGrObjCtrlFactory BKG_GR_OBJ_CTRL_FACTORY = new BkgGrObjCtrlFactory();


	/**
	 * Each call builds a new TrueScanGrObj and its controller. Nothing is cached between calls, so
	 * separate views never share a controller.
	 */
	@Override
	public TrueScanGrObj buildScanGrObj(
			final INodesSupport nodes, 
			final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode,
			final IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode,
			final IROValueNode<SignalForm> signalFormNode, 
			final IROValueNode<Double> seuilNode,
			final IROValueNode<Double> gainNode,
			final IInstanceNode<IDomainDefinition> domainDefNode,
			final IROValueNode<CoordContext> coordContextNode,
			final IInstanceNode<IValuedInstance<CoordSystemImm>> coordSystemNode, 
			final IIBSTSrcNode srcNode, 
			final IROValueNode<EPlan> planNode) {
		//creation rendu maitre
		final TrueScanGrObj scanGrObj = new TrueScanGrObj();

		//creation provider
		final TrueScanGrPartControler controler = TrueScanGrPartProviderFactory.buildProvider(nodes, displayedDataNode, iterateDataNode, signalFormNode, 
				seuilNode, gainNode, domainDefNode,coordContextNode, coordSystemNode, AsynchTrueScanGrObjFactory.BKG_GR_OBJ_CTRL_FACTORY, srcNode, planNode, scanGrObj);

		//utilisation
		scanGrObj.useScanGrPartControler(controler);

		// The controller is attached before the object is returned, so the object is ready to use.
		return scanGrObj;
	}

}
