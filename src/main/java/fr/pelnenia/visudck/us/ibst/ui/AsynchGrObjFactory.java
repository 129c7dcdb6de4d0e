/*
 * Builds a ScanGrObj whose parts come from a controller made by ScanGrPartProviderFactory. Every
 * input node is passed on unchanged, together with one background controller factory. The graphic
 * object must exist first because the provider factory takes it as its last argument. Only then is
 * the returned controller attached to it with useScanGrPartControler. The BkgGrObjCtrlFactory is
 * static, so all instances of this class give the same one to every provider. ABasicScan uses this
 * class as its default GrObj factory.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor;
import fr.pelnenia.civavisu.mt.common.graph.BkgGrObjCtrlFactory;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.graph.ScanGrObj;
import fr.pelnenia.visudck.us.ibst.graph.ScanGrPartControler;
import fr.pelnenia.visudck.us.ibst.graph.ScanGrPartProviderFactory;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Fabrique asynchrone de GrObj.
 * 
 */
public final class AsynchGrObjFactory implements IGrObjFactory {

	/** Fabrique pour les controler asynchrone */
	private static final BkgGrObjCtrlFactory BKG_GR_OBJ_CTRL_FACTORY = new BkgGrObjCtrlFactory();
	


	/**
	 * Apart from the static factory the class holds no state, so one instance can serve several
	 * scans. Each call returns a new ScanGrObj with its own controller, built from the nodes, view
	 * type, filling algorithm, axis, pseudoProj flag, envelope factory, filter, source, name tag
	 * and cumulation criterion given here.
	 */
	@Override
	public ScanGrObj buildScanGrObj(
			final INodesSupport nodes, 
			final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode,
			final IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode,
			final IROValueNode<SignalForm> signalFormNode, 
			final IROValueNode<Double> seuilNode,
			final IInstanceNode<IDomainDefinition> domainDefNode,
			final IROValueNode<CoordContext> coordContextNode,
			final EIbstTypeView viewType, 
			final FillingProcessor.FillingAlgo fillingAlgo, 
			final EIbstAxis axis,
			final boolean pseudoProj,
			final IEnvelopeComputerFactory envelopeComputerFactory,
			final IInstanceNode<IValuedInstance<Interval>> filterNode,
			final IIBSTSrcNode srcNode,
			final IROValueNode<String> nameTagNode, final IROValueNode<AGridAlgo.CritereCumul> critereCumulNode){


		
		//creation rendu maitre
		final ScanGrObj scanGrObj = new ScanGrObj();
		
		//creartion provider
		final ScanGrPartControler controler = ScanGrPartProviderFactory.buildProvider(nodes, displayedDataNode, iterateDataNode, signalFormNode, seuilNode,
				domainDefNode,coordContextNode, viewType, fillingAlgo, axis, pseudoProj, envelopeComputerFactory,AsynchGrObjFactory.BKG_GR_OBJ_CTRL_FACTORY, filterNode, srcNode, nameTagNode, critereCumulNode, scanGrObj);
		
		//utilisation
		scanGrObj.useScanGrPartControler(controler);
		
		// The controller is already attached when the object is returned, so callers do not have
		// to wire it.
		return scanGrObj;
	}

}
