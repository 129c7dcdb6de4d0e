/*
 * Builds and wires the two scan views of the Bart server test mode from a given model: an A-scan
 * in the bottom-right pane and a B-scan in the top-right pane. createScans first drops the cached
 * view context and the cursor manager, then reinstalls them for the new model. For each view it
 * builds an accessor factory and a view-essential object, creates the view, gives the pane its
 * services and an identity transform node, and registers the cursor graphics. It then publishes
 * both views to the application. The view context and the signal-form node are built lazily and
 * kept. The signal-form node is shared by the A-scan accessor and both panes' services, and the
 * two views map to the ids "AScan" and "BScan" in both directions.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import priroVio.gui.tools.ACVScanSlavePresenter;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPA;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.NotTruePatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.palette.PaletteManager;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;

/**
 * Presenter fixed to the TEST_PA mode. It drives the two internal scan panes of its component.
 */
public final class UiBartTestPAPr extends ACVScanSlavePresenter<UiBartTestPA> {
  /**
   * Null until createScans runs. getIdFromView compares against it by reference, not equals.
   */
  private IView viewAscan;

  private IView viewBscan;

  /**
   * Cached context. Null means the next getViewContext call builds a new one.
   */
  private IIbstViewContextImpact viewContext;

  private INode<EnumSignalForm> bartServerSignalFormNode;

  public UiBartTestPAPr(final UiBartTestPA component) {
    super(component, UiBartServer.EnumBartMode.TEST_PA);
  }

  @Override
  protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
    // The bottom-right A-scan pane comes first, then the top-right B-scan pane.
    return new IScanLayeredPane[] { getComponent().getBottomRightScanPane(), getComponent().getTopRightScanPane() };
  }

  public void createScans(IModelImpact bartModelImpact) {
    // Must run before getViewContext. Otherwise the context cached for the previous model would be
    // reused for the new one.
    resetViewContext();
    // The cursor manager is uninstalled here so it can be installed again below on the new
    // context.
    unstallBartServerCursorNodeManager();

    this.bartModelImpact = bartModelImpact;
    IIbstViewContextImpact ctx = getViewContext(bartModelImpact);
    getBartServerCursorNodeManager().install(ctx, 0);
    getZoomNodeManager().install(getZoomNodeContext(bartModelImpact));

    // The shot index follows the time-slot cursor of the context and is read through a value node.
    IRONode<Integer> shotIndexNode = new XToolsValueNode<Integer>(
        new CurseurTimeSlotNode(ctx), Integer.class);
    // The same sample gate id is passed to the A-scan accessor, both view essentials, the B-scan
    // accessor and the color scale provider.
    int sampleSoftId = ModelConstants.NUMERIZATION_GATE_ID;

    IAScanAccessorFactory fact = new AScanAccessorFactory(
        bartModelImpact,
        ctx,
        getApplication().getHAL().getPlatformTools(),
        getFrameReaderManager(),
        shotIndexNode,
        getEnumSignalFormNode(),
        0,
        sampleSoftId);

    AScanViewEssential essentials;

    essentials = new AScanViewEssential(
        ctx,
        fact,
        getBartServerCursorNodeManager(),
        getZoomNodeManager(),
        NodeFactory.getInstance().createExternalNode(false),
        0,
        sampleSoftId,
        ViewType.AScan,
        false); 
    
    // The field must be set before the next line, because getIdFromView matches the pane id
    // against this field.
    viewAscan = essentials.createView();

    getComponent().getBottomRightScanPane().setScanView(viewAscan, getIdFromView(viewAscan), new ScanAssistantSelectedNode(viewAscan));
    getComponent().getBottomRightScanPane().setServices(ScanServicesFactory.createServices(getComponent().getBottomRightScanPane(), EnumScanType.A_SCAN, getEnumSignalFormNode()));

    // The same transform node goes to the pane's transformation services and to the cursor
    // graphics, so both work with one transform.
    final ScanTransformNode viewAscanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();

    getComponent().getBottomRightScanPane().addServices(
        ScanServicesFactory.createTransformationServices(
            getComponent().getBottomRightScanPane(), viewAscanTransformNode, this));

    getBartServerCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, viewAscanTransformNode);

    final PaletteManager paletteManager = getFacade().getPaletteManager();
    // Created with null arguments and filled at once with the default amplitude palette. The
    // B-scan accessor and the color scale provider share this node.
    final ColorMapNode colorMapNode = (ColorMapNode) NodeFactory.getInstance().createPropertyNode(
        null,
        null,
        ColorMap.class);
    colorMapNode.setValue(paletteManager.getPaletteMap().get(paletteManager.getDefaultAmpPaletteKey()));

    final IPatchWorkAccessorFactory bScan2DAccessorFactory = new NotTruePatchWorkAccessorFactory(
        bartModelImpact,
        ctx,
        getFrameReaderManager(),
        0,
        sampleSoftId,
        colorMapNode);

    // Fixed settings for the B-scan: amplitude dimension, not TOFD, isometry off, palette hidden
    // and zoom linked.
    final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
    final INode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
    IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
    final INode<Boolean> paletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
    INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);

    final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(
        colorMapNode,
        dimNode,
        paletteShowedNode,
        isTofdNode,
        getZoomNodeManager(),
        0, 
        sampleSoftId,
        getBartServerCursorNodeManager()) {
      // Builds a new unit node on every call. It reads the model's amplitude reference value at
      // that moment and expresses amplitude in percent of it.
      @Override
      public IRONode<IUnit> getUnitNode() {
        IRONode<Double> ampRefNode = NodeFactory.getInstance().createExternalNode(bartModelImpact.getAmplitudeRefValue());
        return new AmplitudeImpactUnitNode(
            NodeFactory.getInstance().createExternalNode(EnumUnit.PERCENT),
            ampRefNode);
      }
    };

    final PatchWorkScanViewEssential bScanEssentials = new PatchWorkScanViewEssential(
        ctx,
        bScan2DAccessorFactory,
        colorScaleGrObjNodeProvider,
        null,
        getBartServerCursorNodeManager(),
        getZoomNodeManager(),
        zoomLinkedNode,
        isometryNode,
        0,
        sampleSoftId,
        ViewType.BScan_BalElec_Temps,
        false);
    // As for the A-scan, the field is set before the pane asks getIdFromView for the id.
    viewBscan = bScanEssentials.createView();

    getComponent().getTopRightScanPane().setScanView(viewBscan, getIdFromView(viewBscan), new ScanAssistantSelectedNode(viewBscan));
    getComponent().getTopRightScanPane().setServices(ScanServicesFactory.createServices(getComponent().getTopRightScanPane(), EnumScanType.B_SCAN, getEnumSignalFormNode()));

    final ScanTransformNode viewBscanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();

    getComponent().getTopRightScanPane().addServices(
        ScanServicesFactory.createTransformationServices(
            getComponent().getTopRightScanPane(), viewBscanTransformNode, this));

    getBartServerCursorNodeManager().setAssistantCursorGrObj(viewBscan, ViewType.BScan_BalElec_Temps, viewBscanTransformNode);

    // Records both views, then hands the same list to the application.
    setViews(viewAscan, viewBscan);

    addCaptureZoomInService(viewAscan);
    addCaptureZoomInService(viewBscan);

    getApplication().setViews(getViews());
  }
  
  /**
   * Nothing to prepare before the model is initialised.
   */
  @Override
  protected void preInitModel() {
  }

  @Override
  public void install() {
    super.install();
    // Resets the scans node only after the superclass has installed.
    getResetScansNode().reset();
  }

  private void resetViewContext() {
    this.viewContext = null;
  }

  /**
   * Builds a chain of three contexts. A base context is fed by a gate source factory on the given
   * model. A preferences child wraps it and reports Bart mode. A gain child wraps that with a
   * constant zero node. Once the context is cached the argument is ignored until resetViewContext
   * clears it.
   */
  protected IIbstViewContextImpact getViewContext(final IModelImpact bartModel) {
    if (viewContext == null) {
      IbstViewContextImpact viewContextImpact = new IbstViewContextImpact(new SrcNodePorteFactory(bartModel,
          getResetScansNode(), getFrameReaderManager(), 0, 0, ModelConstants.NUMERIZATION_GATE_ID));
      IbstViewContextImpactChildPreferences viewContextImpactChildPreferences = new IbstViewContextImpactChildPreferences(
          viewContextImpact) {
        @Override
        protected boolean isBart() {
          return true;
        }
      };
      viewContext = new IbstViewContextImpactChildGain(viewContextImpactChildPreferences,
          NodeFactory.getInstance().getZeroConstNode());
    }
    return viewContext;
  }

  @Override
  public IView getViewFromId(final String idView) {

    // A null id throws NullPointerException here. An id other than "AScan" or "BScan" reaches the
    // exception below.
    if (idView.equals("AScan")) {
      return viewAscan;
    }

    if (idView.equals("BScan")) {
      return viewBscan;
    }

    throw new UnsupportedOperationException();
  }

  @Override
  public String getIdFromView(final IView view) {
    // Compares by reference. Before createScans both fields are null, so a null view matches this
    // first test and gets "AScan".
    if (view == viewAscan) {
      return "AScan";
    }

    if (view == viewBscan) {
      return "BScan";
    }

    throw new UnsupportedOperationException();
  }

  @Override
  public INode<EnumSignalForm> getEnumSignalFormNode() {
    // Created once with WAVE. Later calls return the same node, so a change to its value is seen
    // by every holder.
    if (this.bartServerSignalFormNode == null) {
      this.bartServerSignalFormNode = NodeFactory.getInstance().createExternalNode(EnumSignalForm.WAVE);
    }
    return this.bartServerSignalFormNode;
  }
}
