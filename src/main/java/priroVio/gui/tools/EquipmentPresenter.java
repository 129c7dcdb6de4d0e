/*
 * Abstract presenter base for navigation assistant panels that builds A-scan and B-scan imaging
 * pieces over the equipment settings. Subclasses supply the transducer, shot count, gate IDs,
 * per-gate measure nodes, peak lists and plan number, and the shared code here turns them into
 * gate and peak graphic objects, peak views and a raypath list. One view context and one gate node
 * context are created lazily on first use and cached in fields, so every view built by this
 * presenter shares them. Gate graphic objects, their node providers and the peak views are added
 * to the resource manager as they are made.
 */
package priroVio.gui.tools;

import priroVio.gui.panels.assistants.NavigationAssistantPanel;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.others.PeakViewEssentials;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGainPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewEchoPeakResult;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewPeakResult;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.StraightRaypathListNode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.BScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.BScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IBScanGateGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.util.Set;

/**
 * A presenter with navigation related features, comes with the requirement of implementing a navigation assistant
 * @param <C> the navigation assistant panel relevant to the presenter
 */
public abstract class EquipmentPresenter<C extends NavigationAssistantPanel> extends ACVScanPresenter<C, IFullSettingsData>
{	
	/**
	 * Set by getViewContext on its first call; being protected, a subclass may assign it too, and
	 * any non-null value is then returned as is.
	 */
	protected IIbstViewContextImpact viewContext;
	
	/**
	 * Built once by getGateNodeContext and returned unchanged by every later call.
	 */
	private IGateGrObjNodeContext<Porte> gateNodeContext;	

	public EquipmentPresenter(C component)
	{
		super(component);
	}
	
	/**
	 * Returns a straight raypath list over the emission node of the current rafale's transducer;
	 * the anonymous subclass wires itself to this presenter while it is being constructed.
	 */
	protected IListRONode<RayPath3D> createRaypathListNode()
	{
		return new StraightRaypathListNode(getCurrentRafaleNode().getTransducerEmissionNode()) {
			{
				// This instance initializer runs inside the constructor: it registers the list for
				// this presenter's activity updates, then calls update with the presenter once
				// straight away.
				EquipmentPresenter.this.addActivityUpdate(this);
				update(EquipmentPresenter.this);
			}
		};
	}
	
	/**
	 * Subclass hooks: the gate helpers call getMeasureGateNode and updateBound iterates
	 * getAllGateIds, so every ID in that set must resolve to a gate node.
	 */
	public abstract TransducerNode getCurrentTransducerNode();

	public abstract IRONode<Integer> getShotCountNode();
	
	public abstract Set<Integer> getAllGateIds();
	
	public abstract PorteNode getMeasureGateNode(int gateId);

	public abstract IListRONode<IPeak> getPeakListNode(int gateId);
	
	protected IIbstViewContextImpact getViewContext()
	{
		// On the first call this builds an IbstViewContextImpact over a SrcNodeFactory fed by this
		// presenter and its reset-scans node, wraps it with child gain preferences using the zero
		// constant node, and stores it; later calls return that same instance.
		if(viewContext == null)
		  viewContext = new IbstViewContextImpactChildGainPreferences(new IbstViewContextImpact(new SrcNodeFactory(this, getResetScansNode(), true)), 
				                                                      NodeFactory.getInstance().getZeroConstNode())
		  {
			 		  // Forced to true, so the wrapped context always reports the prep-verif case.
			 		  @Override
					  protected boolean isPrepVerif()
			 		  {
				  		return true;
					  }			  					  
		  };
		
		return viewContext;
	}
	           
	
	/**
	 * Adds a gate outline and its peak marker to a B-scan for one gate ID; both objects get the
	 * same node provider and the same visibility node derived from that gate's measure node.
	 */
	protected void createBScanGateGrObj(IView bscan, int idGate, IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode)
	{		
		final PorteNode gateNode = getMeasureGateNode(idGate);
		
		final INode<Boolean> gateVisibleNode = new GateVisibilityNode(gateNode);
		
		// The shot and skew index nodes are passed straight through, with the true constant node
		// as the last argument.
		final IBScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(0, 
		                                                                                                 idGate, 
				                                                                                         shotIndexNode, 
				                                                                                         skewIndexNode,
				                                                                                         NodeFactory.getInstance().getTrueConstNode());
		
		final IGekkoGrObj bscanGateGrObj = new BScanGateGrObj(gateNodeProvider, gateVisibleNode);
		final IGekkoGrObj bscanPeakGrObj = new BScanPeakGrObj(gateNodeProvider, gateVisibleNode);
		
		bscan.addGrObj(bscanGateGrObj);
		bscan.addGrObj(bscanPeakGrObj);
		
		// The provider is registered along with both graphic objects that were built from it.
		getResourceManager().add(bscanGateGrObj);
		getResourceManager().add(bscanPeakGrObj);
		getResourceManager().add(gateNodeProvider);
	}
	
	protected abstract int getNumPlan();
	
	/**
	 * A-scan counterpart of createBScanGateGrObj; unlike it, this recolours the gate, marks the
	 * provider as selected and hands the signal form node to both graphic objects.
	 */
	protected void createAScanGateGrObj(IView ascan, int idGate, IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode)
	{		
		final PorteNode gateNode = getMeasureGateNode(idGate);
		// Writes the measure-gate colour into the gate's own colour node, so the change is seen by
		// anything else reading that node, not only this A-scan.
		gateNode.getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
		
		final GateVisibilityNode gateVisibleNode = new GateVisibilityNode(gateNode);
		
		final IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(0, 
		                                                                                                 idGate, 
				                                                                                         shotIndexNode, 
				                                                                                         skewIndexNode,
				                                                                                         NodeFactory.getInstance().getTrueConstNode());
		// the A-scan gate is always displayed as selected
		gateNodeProvider.getSelectedNode().setValue(true);
		
		// Both objects take the signal form from getEnumSignalFormNode, which this class maps to
		// the prep-verif signal form.
		final IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, getEnumSignalFormNode(), gateVisibleNode);	
		final IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, getEnumSignalFormNode(), gateVisibleNode);
		
		ascan.addGrObj(ascanGateGrObj);
		ascan.addGrObj(ascanPeakGrObj);
		
		getResourceManager().add(ascanGateGrObj);
		getResourceManager().add(ascanPeakGrObj);
		getResourceManager().add(gateNodeProvider);
	}
	
	protected IGateGrObjNodeContext<Porte> getGateNodeContext()
	{
		// Built on the first call from the current rafale index property as salvo selection, a new
		// external node starting at the A-scan gate's soft ID as gate selection, and the current
		// HAL firmware properties node from the facade's global context.
		if(gateNodeContext == null)
		{
			final INode<Integer> selectedSalvoIdNode = getCurrentRafaleIndexProperty();
			final INode<Integer> selectedGateIdNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft()));
			final IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
			
			gateNodeContext = new CVEquipmentGateNodeContext(this, fwPropertiesNode, selectedSalvoIdNode, selectedGateIdNode);			
		}
		
		return gateNodeContext;
	}
	
	
	/**
	 * Obtains the unit formatter of the amplitude axes
	 */
	public IUnitFormatter getAmpUnitFormatter()
	{		
		// Reads the amplitude unit of salvo 0 on the numerization gate; UnitFormatterBuilder.build
		// runs on every call and nothing is cached here.
		int salvoId = 0, gateId = ModelConstants.NUMERIZATION_GATE_ID;
		return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId, gateId));
	}
	
	/**
	 * Obtains the unit formatter of depth (soundpath) axis
	 */
	public IUnitFormatter getDepthUnitFormatter()
	{
		// Uses the same salvo and gate as getAmpUnitFormatter but reads the soundpath unit node
		// instead.
		int salvoId = 0, gateId = ModelConstants.NUMERIZATION_GATE_ID;
		return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId, gateId));
	}
	
	/**
	 * Creates an A-scan peak view through PeakViewEssentials and registers it with the resource
	 * manager; the cursor comes from the view context's cursor array at index dimension, so
	 * dimension must lie within that array.
	 */
	protected IViewPeakResult createAScanPeak(IView viewAscan, final int dimension, int gateId, PeakResult peakResult, IRONode<Boolean> visibleNode)
	{
		final EnumSignalFormNode signalFormNode = getEnumSignalFormNode();

		// The chosen cursor is cast to IROValueNode and wrapped as an Integer-valued node; a
		// cursor of another type throws ClassCastException at this cast.
		final PeakViewEssentials viewAScanPeakEssentials = new PeakViewEssentials(getModelImpact(), 
		                                                                          getViewContext(), 
		                                                                          getFrameReaderManager(), 
		                                                                          0,
		                                                                          gateId, 
		                                                                          new XToolsValueNode((IROValueNode) getViewContext().getCurseurs()[dimension], Integer.class), 
		                                                                          signalFormNode, 
		                                                                          peakResult);
		
		final IViewPeakResult viewAscanPeak = viewAScanPeakEssentials.createView();
		getResourceManager().add(viewAscanPeak);
		
		return viewAscanPeak;
	}
	           
	/**
	 * Builds a B-scan peak view from the given echo peak result and registers it with the resource
	 * manager before returning it.
	 */
	protected IViewEchoPeakResult createBScanPeak(IView viewBScan, int idGate, EchoPeakResult vscanPeakResult, INode<Boolean> visibleNode)
	{		
		// A fresh external node holding 0 is passed next to this presenter's shot count node, and
		// the gate ID goes last.
		final EchoPeakViewEssentials viewVScanPeakEssentials = new EchoPeakViewEssentials(getViewContext(),
				                                                                          getFrameReaderManager(),
				                                                                          vscanPeakResult,
				                                                                          getModelImpact(),
                                                                                          NodeFactory.getInstance().createExternalNode(Integer.valueOf(0)),
				                                                                          getShotCountNode(),
                                                                                          0,
                                                                                          idGate);
                                                                                         
		final IViewEchoPeakResult viewPeakResult = viewVScanPeakEssentials.createView();
		getResourceManager().add(viewPeakResult);		
		
		return viewPeakResult;
	}	
	
	/**
	 * Pushes the current start and range into the range node of every gate that getAllGateIds
	 * reports.
	 */
	protected void updateBound() 
	{
		// Both values are read once before the loop, so every gate gets the same pair: with start
		// 10 and range 50, each updateGateRange call receives 10.0 and 50.0 plus that gate's own
		// range node.
		double T0 = (double)getStartNode().getValue();
		double L = (double)getRangeNode().getValue();
		
		for(int gateId : getAllGateIds())
		  ForEachProcedures.updateGateRange(T0, L, getMeasureGateNode(gateId).getRangeNode());
	}
	
	@Override
	protected EnumSignalFormNode getEnumSignalFormNode()
	{
		// Points the signal form at the prep-verif setting of the global context; the A-scan gate
		// graphics and A-scan peak views both read it through this method.
		return getGlobalContext().getPrepVerifSignalFormNode(); 
	}
	
	public PieceParametriqueNode getPieceNode()
	{
		// Walks from the impact node through the prep-verif node and piece node down to the
		// parametric piece node; the chain is followed again on every call.
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	@Override
	protected void entryRoutine()
	{
		// The parent routine runs first, then the percent button is shown; getComponent is cast to
		// NavigationAssistantPanel to reach that button.
		super.entryRoutine();
		((NavigationAssistantPanel) getComponent()).getBtnPercent().setVisible(true);
	}
		
	@Override
	protected IRONode<Double> buildTimeStartMinNode()
	{
		// Returns NodeFactory's shared zero constant node, so this lower bound on the time start
		// stays at zero.
		return NodeFactory.getInstance().getZeroConstNode();
	}
}
