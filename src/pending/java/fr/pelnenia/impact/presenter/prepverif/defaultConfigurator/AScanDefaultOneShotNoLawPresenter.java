package fr.pelnenia.impact.presenter.prepverif.defaultConfigurator;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.others.PeakViewEssentials;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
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
import fr.pelnenia.impact.presenter.calibration.portes.EquipmentGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.StraightRaypathListNode;
import fr.pelnenia.impact.presenter.tools.PanneauEtapeScanPr;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.BScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.BScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IBScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.navigation.IUiNavigation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.util.Set;

/**
 * @see PanneauEtapeScanPr
 */
@SuppressWarnings("all")
public abstract class AScanDefaultOneShotNoLawPresenter<C extends PanneauEtapeScan<? extends IUiNavigation>> extends PanneauEtapeScanPr<C, IFullSettingsData> {

  /**
   * View context for cursor peak measurement.
   */
  protected IIbstViewContextImpact viewContext;

  /**
   * Gate node context.
   */
  private IGateGrObjNodeContext<Porte> gateNodeContext;

  /**
   * Constructor.
   * 
   * @param context
   *          The global context.
   * @param component
   *          The component.
   */
  public AScanDefaultOneShotNoLawPresenter(final IGlobalContext context, final C component) {
    super(context, component);
  }

  /**
   * Create the raypath list node.
   */
  protected IListRONode<RayPath3D> createRaypathListNode() {
    // The raypath list follows the emission transducer of the current salvo; it is activated and
    // then updated at once so the list holds values before the first change.
    return new StraightRaypathListNode(this.getCurrentRafaleNode().getTransducerEmissionNode()) {

      {
          // Activate the node
    	  AScanDefaultOneShotNoLawPresenter.this.addActivityUpdate(this);

          // Update the node
          update(AScanDefaultOneShotNoLawPresenter.this);
      }
    };
  }

  /**
   * Gets the current transducer node.
   *
   * @return The current transducer node.
   */
  public abstract TransducerNode getCurrentTransducerNode();

  public abstract INavigationParameterNodes getNavigationParameterNodes();
  
  public abstract IRONode<Integer> getShotCountNode();
  
  public abstract Set<Integer> getAllGateIds();
  
  public abstract PorteNode getMeasureGateNode(final int gateId);
  
  public abstract IListRONode<IPeak> getPeakListNode(int gateId);
  
  /**
   * Gets the view context, created on first request.
   *
   * @return The view context.
   */
  protected IIbstViewContextImpact getViewContext() {
      if (this.viewContext == null) {
        // Built lazily so the source node factory and reset node are only requested on first use;
        // the gain preferences are tied to a constant zero node, and the anonymous override marks
        // this context as the preparation and verification one.
        this.viewContext = (new IbstViewContextImpactChildGainPreferences((new IbstViewContextImpact((new SrcNodeFactory(this, this.getResetScansNode(), true)))), NodeFactory.getInstance().getZeroConstNode()) {
          @Override
          protected boolean isPrepVerif() {
            return true;
          }
        });
      }
      return this.viewContext;
  }
  
  /**
   * Create the gate and peak graphic objects of a B-scan.
   * @param bscan The B-scan view.
   * @param idGate The gate ID.
   * @param shotIndexNode The shot index node.
   * @param skewIndexNode The skew index node.
   */
  protected void createBScanGateGrObj(final IView bscan, final int idGate, final IRONode<Integer> shotIndexNode, final IRONode<Integer> skewIndexNode) {
    // Create observable node of porte from data node
    PorteNode gateNode = this.getMeasureGateNode(idGate);
    
    // Create observable node of gate from data node
    INode<Boolean> gateVisibleNode = new GateVisibilityNode(gateNode);
    
    // Create the node provider
    IBScanGateGrObjNodeProvider gateNodeProvider = 
        this.getGateNodeManager().createGateNodeProvider(
            0, 
            idGate, 
            shotIndexNode, 
            skewIndexNode, 
            NodeFactory.getInstance().getTrueConstNode());
    
    // Create B-scan gate graphic object
    IGekkoGrObj bscanGateGrObj = new BScanGateGrObj(gateNodeProvider, gateVisibleNode);
    
    // Create B-scan peak graphic object
    IGekkoGrObj bscanPeakGrObj = new BScanPeakGrObj(gateNodeProvider, gateVisibleNode);
    
    // Add gate and peak graphic objects onto the B-scan
    bscan.addGrObj(bscanGateGrObj);
    bscan.addGrObj(bscanPeakGrObj);
    
    // Graphic objects and the provider are registered so they are released with the presenter's
    // resources; the provider is shared by both objects.
    getResourceManager().add(bscanGateGrObj);
    getResourceManager().add(bscanPeakGrObj);
    getResourceManager().add(gateNodeProvider);
  }
  
  /**
   * Gets the plan number.
   * 
   * @return The plan number.
   */
  protected abstract int getNumPlan();
  
  /**
   * Create the gate and peak graphic objects of an A-scan.
   * @param ascan The A-scan view.
   * @param idGate The gate ID.
   * @param shotIndexNode The shot index node.
   * @param skewIndexNode The skew index node.
   */
  protected void createAScanGateGrObj(final IView ascan, final int idGate, final IRONode<Integer> shotIndexNode, final IRONode<Integer> skewIndexNode) {
    // Create observable node of gate from data node
    PorteNode gateNode = this.getMeasureGateNode(idGate);
    // The measure gate colour is forced on every A-scan creation, overwriting any colour already
    // stored in the gate node.
    gateNode.getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
    
    GateVisibilityNode gateVisibleNode = new GateVisibilityNode(gateNode);
    
    // Create the node provider
    IAScanGateGrObjNodeProvider gateNodeProvider = 
        this.getGateNodeManager().createGateNodeProvider(
            0, 
            idGate, 
            shotIndexNode, 
            skewIndexNode, 
            NodeFactory.getInstance().getTrueConstNode());
    
    // The gate is marked selected so it is the one shown as active on the A-scan.
    gateNodeProvider.getSelectedNode().setValue(true);
    
    // Create A-scan gate graphic object
    IGekkoGrObj ascanGateGrObj = 
        new AScanGateGrObj(
            gateNodeProvider, 
            this.getEnumSignalFormNode(), gateVisibleNode);
    
    // Create A-scan peak graphic object
    IGekkoGrObj ascanPeakGrObj = 
        new AScanPeakGrObj(
            gateNodeProvider, 
            this.getEnumSignalFormNode(), 
            gateVisibleNode);
    
    // Add gate and peak graphic objects onto a scan
    ascan.addGrObj(ascanGateGrObj);
    ascan.addGrObj(ascanPeakGrObj);

    // Same release rule as for the B-scan objects.
    getResourceManager().add(ascanGateGrObj);
    getResourceManager().add(ascanPeakGrObj);
    getResourceManager().add(gateNodeProvider);
  }

  /**
   * Gets the gate node context, created on first request.
   *
   * @return The gate node context.
   */
  protected IGateGrObjNodeContext<Porte> getGateNodeContext() {
    if (gateNodeContext == null) {
      final INode<Integer> selectedSalvoIdNode = getCurrentRafaleIndexProperty();
      // The selected gate id is fixed to the A-scan gate; the salvo follows the current salvo
      // index.
      final INode<Integer> selectedGateIdNode = NodeFactory.getInstance().createExternalNode(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft());
      final IRONode<IHALFirmwareProperties> fwPropertiesNode =
          getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();

      // Created once and kept, so later salvo changes reach it through the node rather than by
      // recreation.
      gateNodeContext = new EquipmentGateNodeContext(this, fwPropertiesNode, selectedSalvoIdNode, selectedGateIdNode);
    }
    return gateNodeContext;
  }
  
  /**
   * Gets the amplitude unit formatter.
   * 
   * @return The amplitude unit formatter.
   */
  public IUnitFormatter getAmpUnitFormatter() {
    final int salvoId = 0;
    // Salvo 0 and gate 32 are fixed here and must match the ids the cursor node manager holds for
    // this screen; the depth formatter uses the same pair.
    final int gateId = 32;
    return UnitFormatterBuilder.build(this.getCursorNodeManager().getAmpUnitNode(salvoId, gateId));
  }
  
  /**
   * Gets the depth (soundpath) unit formatter.
   * 
   * @return The depth unit formatter.
   */
  public IUnitFormatter getDepthUnitFormatter() {
    final int salvoId = 0;
    // Same salvo and gate pair as the amplitude formatter, so both units come from one cursor.
    final int gateId = 32;
    return UnitFormatterBuilder.build(this.getCursorNodeManager().getSoundpathUnitNode(salvoId, gateId));
  }

  /**
   * Create an "a-scan" peak view.
   * @param viewAscan A-scan view.
   * @param dimension The dimension.
   * @param gateId The gate ID.
   * @param peakResult The peak result.
   * @return The created peak view.
   */
  protected IViewPeakResult createAScanPeak(final IView viewAscan,
                                            final int dimension,
                                            final int gateId,
                                            final PeakResult peakResult,
	                                        final IRONode<Boolean> visibleNode)  {
	  final EnumSignalFormNode signalFormNode = getEnumSignalFormNode();
	  
	  final PeakViewEssentials viewAScanPeakEssentials = new PeakViewEssentials(this.getModelImpact(),
              this.getViewContext(),
              this.getFrameReaderManager(),
              0,
              gateId,
              new XToolsValueNode((IROValueNode) this.getViewContext().getCurseurs()[dimension], Integer.class),
              signalFormNode,
              peakResult);
      final IViewPeakResult viewAscanPeak = viewAScanPeakEssentials.createView();
      
      getResourceManager().add(viewAscanPeak);
      
      return viewAscanPeak;
  }
  
  /**
   * Create an "v-scan" peak view.
   * @param viewBScan B-scan view.
   * @param idGate The gate ID.
   * @param vscanPeakResult The echo peak result.
   * @return The created peak view.
   */
  protected IViewEchoPeakResult createBScanPeak(final IView viewBScan,
                                                final int idGate,
                                                final EchoPeakResult vscanPeakResult,
		                                        final INode<Boolean> visibleNode) {
	  // Salvo, skew and shot index are fixed to 0 and the gate id is wrapped as a constant node,
	  // so this view follows only one gate of the first salvo.
	  final EchoPeakViewEssentials viewVScanPeakEssentials = new EchoPeakViewEssentials(getViewContext(),
              getFrameReaderManager(),
              vscanPeakResult,
              getModelImpact(),
              NodeFactory.getInstance().createExternalNode(0),
              getShotCountNode(),
              0,
              idGate);
      final IViewEchoPeakResult viewPeakResult = viewVScanPeakEssentials.createView();
      
      getResourceManager().add(viewPeakResult);
      
      return viewPeakResult;
  }
  
  /**
   * Update boundaries of all gates.
   */
  protected void updateBound() {
	  // Start and range are read once; every gate range is then recomputed from the same pair so
	  // all gates share one bound.
	  final double T0 = (double) this.getStartNode().getValue();
      final double L = (double) this.getRangeNode().getValue();
      for (int gateId : getAllGateIds()) {
        ForEachProcedures.updateGateRange(T0, L, this.getMeasureGateNode(gateId).getRangeNode());
      }
  }

@Override
protected EnumSignalFormNode getEnumSignalFormNode() {
	return this.getContext().getPrepVerifSignalFormNode();
}

/**
 * Gets the current Piece node.
 *
 * @return The current Piece node.
 */
public PieceParametriqueNode getPieceNode() {
	return getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
}
}
