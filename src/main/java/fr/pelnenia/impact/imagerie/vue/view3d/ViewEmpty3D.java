/*
 * Builds the VTK 3D scene shown by this view and gives it a square coordinate context sized from
 * the application's 3D image size. createScene adds the specimen, the selectable transducer list,
 * the trajectory, the focusing rays, four angular dimension lists and a scene dimension list. It
 * then adds either one FTP zone or two ATFM zones, depending on which node of the selected rafale
 * holds a value. Last come four reference spheres, three of which are also wired to panel
 * listeners. Most objects are built from the same activity, context and state-node registerer, and
 * each wraps a state node in a VTK object.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.properties.V3DTrajectoryProperties;
import fr.pelnenia.impact.v3d.referencenodes.V3DAreaReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.V3DAreaStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DRayFocusingStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DTrajectoryStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DSceneDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DWeldRayAngularDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenReflexionStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.V3DSelectableTransducerListStateNode;
import fr.pelnenia.impact.v3d.vtk.V3DAdaptiveSphereVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactRaysVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneAtfmVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneVTK;
import fr.pelnenia.impact.v3d.vtk.V3DSelectableTransducerListVTK;
import fr.pelnenia.impact.v3d.vtk.V3DTrajectoryVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DWeldRayAngularDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.specimen.V3DSpecimenReflexionVTK;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DBasicManipProperties;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.v3d.basevtk.scene.V3DSceneModifiableVTK;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * 3D view with no extra algorithm overlay; the scene and its contents are supplied to the
 * AViewEmpty3D base through createScene.
 */
public class ViewEmpty3D extends AViewEmpty3D implements IImpactViewVTK3D {

  /**
   * Image edge length, read once in the constructor and used for all four size arguments of the
   * coordinate context; since it is final, later changes to the application property do not reach
   * this instance.
   */
  private final int IMAGE_SIZE;
  
  public ViewEmpty3D(final String name,
                     final IViewEssentials viewEssentials,
                     final IV3DImpactContext context,
                     final IActivity activity,
                     final Camera3D camera3D) {
    super(name, viewEssentials, context, activity, camera3D);
    // Read after super returns, so anything the base constructor triggers that calls
    // getCoordContextNode would see the default value 0 instead of the configured size.
    this.IMAGE_SIZE = GekkoUtil.getApplication().getAppProperties().getImage3dSize();
  }
  
  @Override
  public IRONode<CoordContext> getCoordContextNode() {
    // A new external node is created on each call, not cached; with an image size of 512 the
    // context is built as (0, 0, 512, 512, 512, 512, 0.0, 0.0, 0.0, 0.0).
    return NodeFactory.getInstance().createExternalNode(new CoordContext(0, 0, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, 0.0, 0.0, 0.0, 0.0));
  }
  
  @Override
  protected IV3DSceneVTK<?> createScene(IV3DImpactContext context, IActivity activity, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
    
    // The spheres are created first and kept in locals because each one is used twice: added to
    // the scene after the other objects, then (for three of them) registered as panel listeners.
    final V3DAdaptiveSphereVTK specimenReferenceSphere = AViewAlgo3D.createSpecimenReferenceSphere(activity, context, stateNodeRegisterer);
    final V3DAdaptiveSphereVTK groupReferenceSphere = AViewAlgo3D.createGroupReferenceSphere(activity, context, stateNodeRegisterer);
    final AViewAlgo3D.V3DTransducerReferenceSphereListVTK transducerReferenceSphereListVTK = AViewAlgo3D.createTransducerReferenceSphereList(activity, context, stateNodeRegisterer);
    // Unlike the other three, this sphere factory takes no registerer, and its result is cast; a
    // factory result of another type would make this line throw ClassCastException.
    final V3DAdaptiveSphereVTK zoneReferenceSphereListVTK = (V3DAdaptiveSphereVTK) AViewAlgo3D.createFTPReferenceSphere(activity, context);
    
    V3DSceneModifiableVTK scene = new V3DSceneModifiableVTK();
    
    scene.addV3DObject(createV3DPiece(activity, context, stateNodeRegisterer));
    scene.addV3DObject(createV3DListeTraducteurs(activity, context, stateNodeRegisterer));
    scene.addV3DObject(createV3DTrajectory(activity, context, stateNodeRegisterer));
    scene.addV3DObject(createV3DFocusing(activity, context, stateNodeRegisterer));
    // Four angular dimension lists, one per scene type (first chamfer, second chamfer, specimen
    // bottom, specimen top), each with its own state node built by createV3DAngularDimensionList.
    scene.addV3DObject(createV3DAngularDimensionList(activity, context, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.FIRST_CHAMFER));
    scene.addV3DObject(createV3DAngularDimensionList(activity, context, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SECOND_CHAMFER));
    scene.addV3DObject(createV3DAngularDimensionList(activity, context, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SPECIMEN_BOT));
    scene.addV3DObject(createV3DAngularDimensionList(activity, context, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SPECIMEN_TOP));
    scene.addV3DObject(createV3DDimensionList(activity, context, stateNodeRegisterer));

    // Both nodes are read from the rafale selected at the time createScene runs, so the FTP/ATFM
    // branch below reflects that selection only.
    final FTPNode ftpNode  = getFTPNode(context.getSelectedRafaleNode());
    final ATFMNode atfmNode = getATFMNode(context.getSelectedRafaleNode());
    
    // FTP takes precedence: if both nodes hold a value only the FTP zone is added, and if neither
    // does no zone object is added at all.
    if (ftpNode.getValue() != null) {
    	scene.addV3DObject(createV3DZoneFTP(activity, context, stateNodeRegisterer));
    }
    else if (atfmNode.getValue() != null) {
    	// The ATFM case adds two separate wire zones, the profile zone (blue) and the inspection
    	// zone (red).
    	scene.addV3DObject(createV3DZoneProfileATFM(activity, context, stateNodeRegisterer));
    	scene.addV3DObject(createV3DZoneInspectionATFM(activity, context, stateNodeRegisterer));
    }
    
    scene.addV3DObject(specimenReferenceSphere);
    scene.addV3DObject(groupReferenceSphere);
    scene.addV3DObject(transducerReferenceSphereListVTK);
    scene.addV3DObject(zoneReferenceSphereListVTK);
    
    // Only three spheres get panel listeners; the FTP reference sphere is placed in the scene
    // without one.
    addV3DObjectWithPanelListener(specimenReferenceSphere);
    addV3DObjectWithPanelListener(groupReferenceSphere);
    addV3DObjectWithPanelListener(transducerReferenceSphereListVTK);
    
    return scene;
  }

  /**
   * Specimen reflection object, drawn with grey colour properties built with a 0.5 value; its
   * state node receives the collector so it shares the scene's registration.
   */
  private static IV3DObjectVTK<?, ?> createV3DPiece(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeCollector) {
    final V3DSpecimenReflexionVTK piece = new V3DSpecimenReflexionVTK(new V3DSpecimenReflexionStateNode(activity, context, stateNodeCollector),
                                                                      new V3DPropertiesWithColor(0.5, V3DColorRGB.GREY));
    return piece;
  }

  private static IV3DObjectVTK<?, ?> createV3DListeTraducteurs(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeCollector) {
    // Transducer list with delay laws shown and opacity set to 0.5 through its own properties
    // object after construction.
    final V3DSelectableTransducerListVTK listeTraducteurs = new V3DSelectableTransducerListVTK(new V3DSelectableTransducerListStateNode(activity, context, stateNodeCollector));
    listeTraducteurs.getProperties().setDelayLawsVisible(true);
    listeTraducteurs.getProperties().setOpacity(0.5);
    return listeTraducteurs;
  }

  private static IV3DObjectVTK<?, ?> createV3DTrajectory(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeCollector) {
    final V3DTrajectoryVTK trajectory = new V3DTrajectoryVTK(new V3DTrajectoryStateNode(activity, context, stateNodeCollector));

    // Axis colours are taken from the 2D view tools, so the trajectory's first and second axes use
    // the same scan and index colours as the 2D views.
    final V3DColorRGB firstAxisColor = V3DColorRGB.fromAWTColor(ImpactView2DTools.getScanAxisColor());
    final V3DColorRGB secondAxisColor = V3DColorRGB.fromAWTColor(ImpactView2DTools.getIndexAxisColor());
    final V3DColorRGB surfaceColor = V3DColorRGB.fromAWTColor(UiColorFactory.Specific.Motion.Trajectory.SURFACE_COLOR);

    trajectory.getProperties().setFirstAxisColor(firstAxisColor);
    trajectory.getProperties().setSecondAxisColor(secondAxisColor);
    trajectory.getProperties().setSurfaceColor(surfaceColor);
    // The surface is nearly transparent (0.1) and the axes are drawn 3 units thick.
    trajectory.getProperties().setSurfaceOpacity(0.1);
    trajectory.getProperties().setAxisThickness(3);

    return trajectory;
  }
  
  private static IV3DObjectVTK<?, ?> createV3DFocusing(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> collector) {
    // The focusing state node is bound explicitly to the currently selected rafale, fixing it at
    // build time.
    final V3DRayFocusingStateNode focusingStateNode = new V3DRayFocusingStateNode(activity, context, context.getSelectedRafaleNode(), collector);
    // This is the only factory in this class that calls register itself; the others only pass the
    // registerer into their state node constructors.
    collector.register(focusingStateNode);
    final V3DImpactRaysVTK focusing = new V3DImpactRaysVTK(focusingStateNode);

    return focusing;
  }
  
  /**
   * Création de la zone contrôlée FTP à partir d'un contexte (RafaleNode)
   * @param activity
   * @param context
   * @param stateNodeRegisterer
   * @return la zone FTP contrôlée, en représentation filaire
   */
  public final static IV3DObjectVTK<?, ?> createV3DZoneFTP(final IActivity activity,
                                                           final IV3DImpactContext context,
                                                           final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
      // Same navigation chain as getFTPNode, starting from the selected rafale; the FTP width and
      // height nodes set the area size.
      final FTPNode ftpNode = context.getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
      final V3DStandardProperties properties = new V3DStandardProperties();
      // The area is anchored at the scan origin reference of the selected rafale and its
      // visibility follows the context's area visibility node; index and depth axis colours from
      // the 2D tools are passed for the two edges.
      final V3DImpactZoneVTK zone = new V3DImpactZoneVTK(new V3DAreaStateNode(activity, context, 
          stateNodeRegisterer,
          ftpNode.getLargeurNode(),
          ftpNode.getHauteurNode(),
          context.getScanOriginReferenceNode(context.getSelectedRafaleNode()),
          context.getAreaVisibilityNode()), properties,
          V3DColorRGB.fromAWTColor(ImpactView2DTools.getIndexAxisColor()),
          V3DColorRGB.fromAWTColor(ImpactView2DTools.getDepthAxisColor()));
      // Set after construction so the zone shows as wireframe instead of the default
      // representation.
      zone.setRepresentation(IRepresentationModifiable.Representation.WIRE);
      return zone;
  }
  
  /**
   * Builds the ATFM inspection zone; it mirrors createV3DZoneProfileATFM but reads the inspection
   * offset, depth, width and height nodes.
   */
  private final static IV3DObjectVTK<?, ?> createV3DZoneInspectionATFM(final IActivity activity,
          											  final IV3DImpactContext context,
          											  final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
	  
	// The ATFM node and emission transducer both come from the selected rafale, so the zone is
	// placed relative to the transducer that emits for it.
	final ATFMNode atfmNode = context.getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
	final TransducerNode transducerNode = context.getSelectedRafaleNode().getTransducerEmissionNode();
	
	// The reference node places the zone from the transducer's positioning and origin reference,
	// the piece and its weld STS node, a constant CENTER origin, the ATFM inspection X offset,
	// depth, width and height, and a constant 0.0.
	final V3DAreaReferenceNode refereceNode = new V3DAreaReferenceNode(activity,
        																	transducerNode,
        																	context.getTransducerPositionningNode(transducerNode),
        																	context.getTransducerOriginReferenceNode(transducerNode),
        																	context.getPieceNode(),
        																	context.getPieceNode().getWeldNode().getWeldSTSNode(),
        																	NodeFactory.getInstance().createExternalNode(EnumFTPOrigin.CENTER),
        																	atfmNode.getZoneInspectionXOffsetNode(),
        																	atfmNode.getZoneInspectionDepthNode(),
        																	atfmNode.getZoneInspectionWidthNode(),
        																	atfmNode.getZoneInspectionHeightNode(),
        																	NodeFactory.getInstance().createExternalNode(0.0));
	  
	  final V3DBasicManipProperties properties = new V3DBasicManipProperties();
	  // Visibility is the constant true node, so the inspection zone is not toggled by any context
	  // flag, unlike the profile zone; it is drawn in red.
	  final IV3DObjectVTK<?, ?> zone2dVtk = new V3DImpactZoneAtfmVTK(new V3DAreaStateNode(activity, context,
        																								stateNodeRegisterer,
        																								atfmNode.getZoneInspectionWidthNode(),
        																								atfmNode.getZoneInspectionHeightNode(),
        																								refereceNode,
        																								NodeFactory.getInstance().getTrueConstNode()),
        																						properties,
        																						V3DColorRGB.RED);
	  zone2dVtk.setRepresentation(IRepresentationModifiable.Representation.WIRE);
	  
	  return zone2dVtk;
  }

  /**
   * Builds the ATFM profile zone, placed in the same way as the inspection zone but from the
   * profile offset, depth, width and height nodes.
   */
  private final static IV3DObjectVTK<?, ?> createV3DZoneProfileATFM(final IActivity activity,
          											  				final IV3DImpactContext context,
          											  				final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
	   
	   final ATFMNode atfmNode = context.getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
	   final TransducerNode transducerNode = context.getSelectedRafaleNode().getTransducerEmissionNode();
	   
	   final V3DAreaReferenceNode refereceNode = new V3DAreaReferenceNode(activity,
	           															  transducerNode,
	           															  context.getTransducerPositionningNode(transducerNode),
	           															  context.getTransducerOriginReferenceNode(transducerNode),
	           															  context.getPieceNode(),
	           															  context.getPieceNode().getWeldNode().getWeldSTSNode(),
	           															  NodeFactory.getInstance().createExternalNode(EnumFTPOrigin.CENTER),
	           															atfmNode.getZoneProfileXOffsetNode(),
	           															  atfmNode.getZoneProfileDepthNode(),
	           															  atfmNode.getZoneProfileWidthNode(),
	           															  atfmNode.getZoneProfileHeightNode(),
	           															  NodeFactory.getInstance().createExternalNode(0.0));
	   
	   final V3DBasicManipProperties properties = new V3DBasicManipProperties();
	   // Visibility follows the context's profile area visibility node, and the zone is drawn in
	   // blue so it can be told apart from the red inspection zone.
	   final IV3DObjectVTK<?, ?> zone2dVtk = new V3DImpactZoneAtfmVTK(new V3DAreaStateNode(activity, context,
	           																						stateNodeRegisterer,
	           																						atfmNode.getZoneProfileWidthNode(),
	           																						atfmNode.getZoneProfileHeightNode(),
	           																						refereceNode,
	           																						context.getProfileAreaVisibilityNode()),
	           																				properties,
	           																				V3DColorRGB.BLUE);
	   zone2dVtk.setRepresentation(IRepresentationModifiable.Representation.WIRE);

	   return zone2dVtk;
   }
  
  
  /**
   * Walks the rafale's calibration chain down to the FTP node; createScene calls getValue on the
   * result to decide whether an FTP zone exists.
   */
  private static FTPNode getFTPNode(final RafaleNode rafaleNode) {
    return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
  }
  
  /**
   * Same chain as getFTPNode, ending at the ATFM node; it is consulted only when the FTP node
   * holds no value.
   */
  private static ATFMNode getATFMNode(final RafaleNode rafaleNode) {
	  return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
  }
  
  /**
   * Public so other views can build the same angular dimension list; the scene type chooses which
   * chamfer or specimen face the dimensions refer to.
   */
  public static V3DWeldRayAngularDimensionListVTK createV3DAngularDimensionList(final IActivity activity,
                                                                                final IV3DImpactContext context,
                                                                                final Registerer<IV3DStateNode<?>> stateNodeRegisterer,
                                                                                final V3DWeldRayAngularDimensionListStateNode.EnumSceneType sceneType) {
    final V3DWeldRayAngularDimensionListStateNode stateNode = new V3DWeldRayAngularDimensionListStateNode(activity,
                                                                                                          context,
                                                                                                          stateNodeRegisterer,
                                                                                                          sceneType);
    return new V3DWeldRayAngularDimensionListVTK(stateNode);
  }
  
  /**
   * Public factory for the scene dimension list, wrapping a new state node built with the given
   * registerer.
   */
  public static V3DDimensionListVTK createV3DDimensionList(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
    final V3DSceneDimensionListStateNode stateNode = new V3DSceneDimensionListStateNode(activity, context, stateNodeRegisterer);
    return new V3DDimensionListVTK(stateNode);
  }
}
